/*
 * Part of the stand-in for the app's content server (see ContentServer): SMIL for releases and live channels, the
 * HLS playlists and placeholder segments they point at, the concurrency lock (heartbeat/unlock) and images.
 */
package contentserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class Playback {

	static final int SEGMENT_SECONDS = 10;
	static final int LIVE_WINDOW = 6;
	static final int LOCK_INTERVAL_MS = 15000;

	private final Feeds feeds;
	private final Map<String, Lock> locks = new HashMap<String, Lock>();
	private final SecureRandom random = new SecureRandom();
	private int lockCount = 0;

	/** A concurrency lock: each heartbeat with the current sequence token gets a new token and encrypted lock. */
	private static final class Lock {
		final String id;
		int sequence = 1;
		String sequenceToken;
		String encryptedLock;

		Lock(String id) {
			this.id = id;
		}
	}

	Playback(Feeds feeds) {
		this.feeds = feeds;
	}

	synchronized void clearLocks() {
		locks.clear();
	}

	// --- SMIL ------------------------------------------------------------------------------------------------------

	/**
	 * SMIL for release `id` (numeric) or live channel `id` (guid): lock metas and a video whose src is the HLS
	 * playlist. Unknown ids, releases outside their availability and releases that need authorization while `auth`
	 * is empty get a ref with title, abstract and exception instead.
	 */
	String smil(String base, String id, String auth, String clientId) throws IOException, JSONException {
		JSONObject release = feeds.release(base, id);
		JSONObject channel = liveChannel(base, id);
		long now = System.currentTimeMillis();
		if (release == null && channel == null) {
			return errorSmil("Content not found", "The video you asked for could not be found.", "InvalidContent", "404");
		}
		if (release != null && now < release.getLong("availableDate")) {
			return errorSmil("Not yet available", "This video is not available yet.", "NotYetAvailable", "403");
		}
		if (release != null && now >= release.getLong("expirationDate")) {
			return errorSmil("Expired", "This video is no longer available.", "Expired", "403");
		}
		if (release != null && feeds.needsAuthorization(base, release) && auth.isEmpty()) {
			return errorSmil("Sign-in required", "Sign in with your TV provider to watch this video.", "AuthorizationRequired", "403");
		}

		Lock lock = newLock(clientId);
		StringBuilder smil = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		smil.append("<smil xmlns=\"http://www.w3.org/2005/SMIL21/Language\">\n<head>\n");
		synchronized (this) {
			meta(smil, "lockId", lock.id);
			meta(smil, "lockSequenceToken", lock.sequenceToken);
			meta(smil, "lock", lock.encryptedLock);
		}
		meta(smil, "updateLockInterval", String.valueOf(LOCK_INTERVAL_MS));
		smil.append("</head>\n<body>\n<seq>\n");
		String hls = base + "hls/" + id + "/";
		if (release != null) {
			long durationMs = Math.round(Double.parseDouble(release.getJSONArray("content").getJSONObject(0).getString("duration")) * 1000);
			smil.append("<video src=\"").append(Feeds.escapeHtml(hls + "master.m3u8")).append("\" title=\"")
					.append(Feeds.escapeHtml(release.getString("title"))).append("\" abstract=\"")
					.append(Feeds.escapeHtml(release.optString("description"))).append("\" dur=\"").append(durationMs)
					.append("ms\" guid=\"").append(Feeds.escapeHtml(release.getString("guid")))
					.append("\" type=\"application/x-mpegURL\"/>\n");
			smil.append("<textstream src=\"").append(Feeds.escapeHtml(hls + "captions.vtt")).append("\" lang=\"en\" type=\"text/vtt\"/>\n");
		} else {
			String title = channel.getString("name") + " - " + channel.getString("call");
			smil.append("<video src=\"").append(Feeds.escapeHtml(hls + "master.m3u8")).append("\" title=\"")
					.append(Feeds.escapeHtml(title)).append("\" abstract=\"").append(Feeds.escapeHtml(channel.optString("description")))
					.append("\" guid=\"").append(Feeds.escapeHtml(id)).append("\" type=\"application/x-mpegURL\"/>\n");
		}
		return smil.append("</seq>\n</body>\n</smil>\n").toString();
	}

	private static void meta(StringBuilder smil, String name, String content) {
		smil.append("<meta name=\"").append(name).append("\" content=\"").append(Feeds.escapeHtml(content)).append("\"/>\n");
	}

	private static String errorSmil(String title, String description, String exception, String code) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<smil xmlns=\"http://www.w3.org/2005/SMIL21/Language\">\n<head/>\n"
				+ "<body>\n<seq>\n<ref title=\"" + Feeds.escapeHtml(title) + "\" abstract=\"" + Feeds.escapeHtml(description)
				+ "\" exception=\"" + exception + "\" responseCode=\"" + code + "\"/>\n"
				+ "<param name=\"isException\" value=\"true\"/>\n</seq>\n</body>\n</smil>\n";
	}

	private JSONObject liveChannel(String base, String guid) throws IOException, JSONException {
		for (JSONObject channel : feeds.liveData(base)) {
			if (channel.getString("guid").equals(guid)) {
				return channel;
			}
		}
		return null;
	}

	// --- concurrency lock ------------------------------------------------------------------------------------------

	private synchronized Lock newLock(String clientId) {
		lockCount++;
		Lock lock = new Lock("lock-" + lockCount + "-" + Integer.toHexString((clientId + lockCount).hashCode() & 0xffff));
		advance(lock);
		locks.put(lock.id, lock);
		return lock;
	}

	private void advance(Lock lock) {
		lock.sequenceToken = "seq-" + lock.id + "-" + lock.sequence++;
		lock.encryptedLock = "enc-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	/** Heartbeat: the lock's current sequence token gets a new one ({"updateResponse":{...}}). */
	synchronized JSONObject heartbeat(String id, String sequenceToken, String encryptedLock) throws JSONException {
		JSONObject refused = refusal(id, sequenceToken, encryptedLock);
		if (refused != null) {
			return refused;
		}
		Lock lock = locks.get(id);
		advance(lock);
		JSONObject update = new JSONObject();
		update.put("encryptedLock", lock.encryptedLock);
		update.put("id", lock.id);
		update.put("sequenceToken", lock.sequenceToken);
		return new JSONObject().put("updateResponse", update);
	}

	/** Unlock: releases a lock given with its current sequence token. */
	synchronized JSONObject unlock(String id, String sequenceToken, String encryptedLock) throws JSONException {
		JSONObject refused = refusal(id, sequenceToken, encryptedLock);
		if (refused != null) {
			return refused;
		}
		locks.remove(id);
		return new JSONObject().put("unlockResponse", new JSONObject().put("id", id).put("success", true));
	}

	/** The exception for an unknown lock or an out-of-date token or lock; null when the request holds the current lock. */
	private JSONObject refusal(String id, String sequenceToken, String encryptedLock) throws JSONException {
		Lock lock = id == null ? null : locks.get(id);
		if (lock == null) {
			return exception("InvalidLock", "There is no lock " + id + ".", 404);
		}
		if (!lock.sequenceToken.equals(sequenceToken) || !lock.encryptedLock.equals(encryptedLock)) {
			return exception("InvalidSequenceToken", "The sequence token or lock of " + id + " is out of date.", 409);
		}
		return null;
	}

	private static JSONObject exception(String title, String description, int code) throws JSONException {
		JSONObject exception = new JSONObject();
		exception.put("isException", true);
		exception.put("title", title);
		exception.put("description", description);
		exception.put("responseCode", code);
		return exception;
	}

	// --- HLS -------------------------------------------------------------------------------------------------------

	/** master.m3u8, index.m3u8 (VOD: whole length; live: a sliding window), seg<n>.ts, captions.vtt; else null. */
	ContentServer.Response hls(String base, String id, String file) throws IOException, JSONException {
		JSONObject release = feeds.release(base, id);
		JSONObject channel = release == null ? liveChannel(base, id) : null;
		if (release == null && channel == null) {
			return null;
		}
		String playlistType = "application/vnd.apple.mpegurl";
		if (file.equals("master.m3u8")) {
			return ContentServer.Response.text(200, playlistType,
					"#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1200000,RESOLUTION=640x360\nindex.m3u8\n");
		}
		if (file.equals("index.m3u8")) {
			StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n");
			if (release != null) {
				double duration = Double.parseDouble(release.getJSONArray("content").getJSONObject(0).getString("duration"));
				playlist.append("#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MEDIA-SEQUENCE:0\n");
				for (int n = 0; n * SEGMENT_SECONDS < duration; n++) {
					double length = Math.min(SEGMENT_SECONDS, duration - n * SEGMENT_SECONDS);
					playlist.append(String.format(Locale.ROOT, "#EXTINF:%.3f,\nseg%d.ts\n", length, n));
				}
				playlist.append("#EXT-X-ENDLIST\n");
			} else {
				long first = System.currentTimeMillis() / (SEGMENT_SECONDS * 1000L) - LIVE_WINDOW;
				playlist.append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
				for (long n = first; n < first + LIVE_WINDOW; n++) {
					playlist.append(String.format(Locale.ROOT, "#EXTINF:%d.000,\nseg%d.ts\n", SEGMENT_SECONDS, n));
				}
			}
			return ContentServer.Response.text(200, playlistType, playlist.toString());
		}
		if (file.matches("seg\\d+\\.ts")) {
			return new ContentServer.Response(200, "video/mp2t", segment());
		}
		if (file.equals("captions.vtt") && release != null) {
			return ContentServer.Response.text(200, "text/vtt; charset=utf-8",
					"WEBVTT\n\n00:00:00.000 --> 00:00:05.000\n" + release.getString("title") + "\n");
		}
		return null;
	}

	/** A placeholder MPEG transport stream segment: null packets only (sync byte 0x47, PID 0x1FFF). */
	static byte[] segment() {
		byte[] ts = new byte[188 * 16];
		for (int packet = 0; packet < 16; packet++) {
			int at = packet * 188;
			ts[at] = 0x47;
			ts[at + 1] = 0x1F;
			ts[at + 2] = (byte) 0xFF;
			ts[at + 3] = (byte) (0x10 | (packet & 0x0F));
			for (int i = 4; i < 188; i++) {
				ts[at + i] = (byte) 0xFF;
			}
		}
		return ts;
	}

	// --- images ----------------------------------------------------------------------------------------------------

	/** A 64x36 PNG in one colour taken from the path, so different images differ. */
	static byte[] png(String path) {
		int width = 64;
		int height = 36;
		int rgb = path.toLowerCase(Locale.ROOT).hashCode();
		try {
			ByteArrayOutputStream pixels = new ByteArrayOutputStream();
			try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
				byte[] row = new byte[1 + width * 3];
				for (int x = 0; x < width; x++) {
					row[1 + x * 3] = (byte) (rgb >> 16);
					row[2 + x * 3] = (byte) (rgb >> 8);
					row[3 + x * 3] = (byte) rgb;
				}
				for (int y = 0; y < height; y++) {
					deflater.write(row);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			byte[] header = {0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0};
			chunk(png, "IHDR", header);
			chunk(png, "IDAT", pixels.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(png, data.length);
		png.write(typeBytes, 0, 4);
		png.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		writeInt(png, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}
}
