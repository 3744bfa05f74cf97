/*
 * Part of the stand-in for the app's content server (see ContentServer): computes the config, update, feed, sign-in,
 * and page answers from the data files and the request. "${base}" in a data file becomes the base URL of the
 * request ("http://<Host>/"), so every URL points back at the server that was asked.
 */
package contentserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Feeds {

	static final long DAY_MS = 24L * 60 * 60 * 1000;

	private final File dataDir;

	Feeds(File dataDir) {
		this.dataDir = dataDir;
	}

	File getDataDir() {
		return dataDir;
	}

	// --- data files ------------------------------------------------------------------------------------------------

	private String read(String name, String base) throws IOException {
		String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
		return text.replace("${base}", base);
	}

	private JSONObject object(String name, String base) throws IOException, JSONException {
		return new JSONObject(read(name, base));
	}

	private JSONArray array(String name, String base) throws IOException, JSONException {
		return new JSONArray(read(name, base));
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(array.getJSONObject(i));
		}
		return items;
	}

	// --- config and update -----------------------------------------------------------------------------------------

	/** Every key of config.json as a string; ${rootTitle} is the title of the categories' root. */
	JSONObject config(String base, Map<String, String> changes) throws IOException, JSONException {
		JSONObject data = object("config.json", base);
		String rootTitle = object("categories.json", base).getJSONObject("root").getString("title");
		JSONObject config = new JSONObject();
		for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
			String key = keys.next();
			config.put(key, data.getString(key).replace("${rootTitle}", rootTitle));
		}
		for (Map.Entry<String, String> change : changes.entrySet()) {
			if (change.getValue() == null) {
				config.remove(change.getKey());
			} else {
				config.put(change.getKey(), change.getValue().replace("${base}", base));
			}
		}
		return config;
	}

	/** A flat object as an Apple property list of key/string pairs. */
	static String plist(JSONObject flat) throws JSONException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n");
		for (Iterator<String> keys = flat.keys(); keys.hasNext(); ) {
			String key = keys.next();
			xml.append("\t<key>").append(escapeHtml(key)).append("</key>\n\t<string>")
					.append(escapeHtml(flat.getString(key))).append("</string>\n");
		}
		return xml.append("</dict>\n</plist>\n").toString();
	}

	JSONObject update(String base, boolean force, boolean suggest) throws IOException, JSONException {
		JSONObject update = object("update.json", base);
		update.put("ForceUpdate", force ? "yes" : "no");
		update.put("SuggestUpdate", suggest ? "yes" : "no");
		return update;
	}

	// --- regions, categories ---------------------------------------------------------------------------------------

	JSONArray regions(String base) throws IOException, JSONException {
		return array("regions.json", base);
	}

	/** Root, then each show followed by its seasons; fullTitle and depth follow the tree of categories.json. */
	JSONObject categories(String base) throws IOException, JSONException {
		JSONObject data = object("categories.json", base);
		JSONObject root = data.getJSONObject("root");
		String rootTitle = root.getString("title");
		JSONArray entries = new JSONArray();
		entries.put(category(root.getString("id"), "0", rootTitle, rootTitle, 0, root.optString("description")));

		List<JSONObject> shows = list(data.getJSONArray("shows"));
		for (int i = 0; i < shows.size(); i++) {
			JSONObject show = shows.get(i);
			String title = show.getString("title");
			String fullTitle = rootTitle + "/" + title;
			String image = base + "img/shows/" + show.getString("image").toLowerCase(Locale.ROOT);
			JSONObject entry = category(show.getString("id"), root.getString("id"), title, fullTitle, i + 1, show.optString("description"));
			entry.put("pl1$displaytitle", title);
			entry.put("pl1$showStatus", show.optString("status", "active"));
			entry.put("pl1$showStatusMessage", show.optString("statusMessage"));
			entry.put("pl1$showSubHeader", show.optString("subHeader"));
			entry.put("pl1$imageiPadShowThumbnail", image + "_thumb.png");
			entry.put("pl1$imageiPadShowThumbnail2x", image + "_thumb_2x.png");
			entry.put("pl1$imageShowLogoHighRes", image + "_logo.png");
			entry.put("pl1$imageShowDetailHighRes", image + "_detail.png");
			entry.put("pl1$imageShowHighRes", image + "_large.png");
			entries.put(entry);

			List<JSONObject> seasons = list(show.optJSONArray("seasons"));
			for (int j = 0; j < seasons.size(); j++) {
				JSONObject season = seasons.get(j);
				entries.put(category(season.getString("id"), show.getString("id"), season.getString("title"),
						fullTitle + "/" + season.getString("title"), j + 1, season.optString("description")));
			}
		}
		JSONObject feed = new JSONObject();
		feed.put("startIndex", 1);
		feed.put("entryCount", entries.length());
		feed.put("entries", entries);
		return feed;
	}

	private static JSONObject category(String id, String parentId, String title, String fullTitle, int order, String description)
			throws JSONException {
		JSONObject entry = new JSONObject();
		entry.put("id", id);
		entry.put("parentId", parentId);
		entry.put("title", title);
		entry.put("fullTitle", fullTitle);
		entry.put("order", order);
		entry.put("description", description);
		return entry;
	}

	/** The show entry of categories.json with this id, or null. */
	private JSONObject show(JSONObject categories, String id) throws JSONException {
		for (JSONObject show : list(categories.getJSONArray("shows"))) {
			if (show.getString("id").equals(id)) {
				return show;
			}
		}
		return null;
	}

	// --- releases --------------------------------------------------------------------------------------------------

	/** Midnight UTC of today: release dates are whole days before or after it. */
	static long today() {
		long now = System.currentTimeMillis();
		return now - now % DAY_MS;
	}

	/** All releases of releases.json in feed form, in file order. */
	List<JSONObject> releases(String base) throws IOException, JSONException {
		JSONObject categories = object("categories.json", base);
		List<JSONObject> releases = new ArrayList<JSONObject>();
		for (JSONObject data : list(object("releases.json", base).getJSONArray("releases"))) {
			releases.add(release(base, data, categories));
		}
		return releases;
	}

	private JSONObject release(String base, JSONObject data, JSONObject categories) throws JSONException {
		long id = data.getLong("id");
		long available = today() - data.optLong("availableDaysAgo") * DAY_MS;
		long expiration = today() + data.optLong("expiresInDays", 365) * DAY_MS;
		JSONObject show = show(categories, data.getString("show"));
		String categoryId = data.optString("category", data.getString("show"));
		String seasonNumber = "";
		for (JSONObject season : list(show == null ? null : show.optJSONArray("seasons"))) {
			if (season.getString("id").equals(categoryId)) {
				seasonNumber = season.optString("number");
			}
		}

		JSONObject release = new JSONObject();
		release.put("id", base + "media/" + id);
		release.put("guid", "release-" + id);
		release.put("title", data.getString("title"));
		release.put("description", data.optString("description"));
		release.put("pl1$shortDescription", data.optString("shortDescription"));
		release.put("availableDate", available);
		release.put("expirationDate", expiration);
		release.put("pubDate", available);
		release.put("defaultThumbnailUrl", base + "img/episodes/ep" + id + ".png");
		if (data.has("restrictionId")) {
			release.put("restrictionId", data.getString("restrictionId"));
		}
		release.put("pl1$show", show == null ? "" : show.getString("title"));
		release.put("pl1$clipType", data.optString("clipType", "episode"));
		release.put("pl1$episode", data.optString("episode"));
		release.put("pl1$season", seasonNumber);
		release.put("categoryIds", new JSONArray().put(categoryId));
		JSONObject content = new JSONObject();
		content.put("url", base + "smil/" + id + "?mbr=true");
		content.put("id", "content-" + id);
		content.put("duration", data.optString("duration", "0"));
		content.put("assetTypes", new JSONArray().put("HLS"));
		release.put("content", new JSONArray().put(content));
		return release;
	}

	/** The release whose numeric id (last path segment of its feed id) is given, or null. */
	JSONObject release(String base, String id) throws IOException, JSONException {
		for (JSONObject release : releases(base)) {
			String releaseId = release.getString("id");
			if (releaseId.substring(releaseId.lastIndexOf('/') + 1).equals(id)) {
				return release;
			}
		}
		return null;
	}

	private static JSONObject feed(List<JSONObject> entries, int startIndex) throws JSONException {
		JSONObject feed = new JSONObject();
		feed.put("startIndex", startIndex);
		feed.put("itemsPerPage", entries.size());
		feed.put("entryCount", entries.size());
		feed.put("entries", new JSONArray(entries));
		return feed;
	}

	JSONObject highProfileReleases(String base) throws IOException, JSONException {
		List<JSONObject> featured = new ArrayList<JSONObject>();
		List<JSONObject> data = list(object("releases.json", base).getJSONArray("releases"));
		List<JSONObject> releases = releases(base);
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).optBoolean("highProfile")) {
				featured.add(releases.get(i));
			}
		}
		return feed(featured, 1);
	}

	/** range "a-b": entries a to b, 1-based and inclusive ("a-" = to the end); no range = all. */
	JSONObject allReleases(String base, String range) throws IOException, JSONException {
		List<JSONObject> releases = releases(base);
		int first = 1;
		int last = releases.size();
		if (range != null && range.matches("\\d+-\\d*")) {
			String[] bounds = range.split("-", -1);
			first = Math.max(1, Integer.parseInt(bounds[0]));
			if (!bounds[1].isEmpty()) {
				last = Math.min(last, Integer.parseInt(bounds[1]));
			}
		}
		List<JSONObject> page = first <= last ? releases.subList(first - 1, last) : new ArrayList<JSONObject>();
		JSONObject feed = feed(page, first);
		feed.put("totalResults", releases.size());
		return feed;
	}

	/**
	 * The templateapp flavour's media feed (feed base + ?form=json&byCategories=...): SeriesMetadata gives one entry
	 * per show (categories "Series/<show>" and "Series/<show>/<season>"), Series gives the releases in media$ form.
	 */
	JSONObject platformFeed(String base, String byCategories) throws IOException, JSONException {
		JSONObject categories = object("categories.json", base);
		List<JSONObject> entries = new ArrayList<JSONObject>();
		if (byCategories.equals("SeriesMetadata")) {
			for (JSONObject show : list(categories.getJSONArray("shows"))) {
				String title = show.getString("title");
				JSONObject entry = new JSONObject();
				entry.put("id", base + "series/" + show.getString("id"));
				entry.put("guid", "series-" + show.getString("id"));
				entry.put("title", title);
				entry.put("description", show.optString("description"));
				entry.put("plmedia$defaultThumbnailUrl", base + "img/shows/" + show.getString("image").toLowerCase(Locale.ROOT) + "_thumb.png");
				entry.put("$sortTitle", title);
				JSONArray names = new JSONArray().put(new JSONObject().put("media$name", "Series/" + title));
				JSONArray ids = new JSONArray().put(base + "categories/" + show.getString("id"));
				for (JSONObject season : list(show.optJSONArray("seasons"))) {
					names.put(new JSONObject().put("media$name", "Series/" + title + "/" + season.getString("title")));
					ids.put(base + "categories/" + season.getString("id"));
				}
				entry.put("media$categories", names);
				entry.put("categoryIds", ids);
				entries.add(entry);
			}
		} else if (byCategories.equals("Series")) {
			for (JSONObject release : releases(base)) {
				JSONObject content = release.getJSONArray("content").getJSONObject(0);
				JSONObject file = new JSONObject();
				file.put("plfile$url", content.getString("url"));
				file.put("plfile$format", "M3U");
				file.put("plfile$contentType", "video");
				file.put("plfile$duration", content.getString("duration"));
				file.put("plfile$assetTypes", content.getJSONArray("assetTypes"));
				JSONObject entry = new JSONObject();
				entry.put("id", release.getString("id"));
				entry.put("guid", release.getString("guid"));
				entry.put("title", release.getString("title"));
				entry.put("description", release.getString("description"));
				entry.put("plmedia$defaultThumbnailUrl", release.getString("defaultThumbnailUrl"));
				entry.put("media$availableDate", release.getLong("availableDate"));
				entry.put("media$expirationDate", release.getLong("expirationDate"));
				entry.put("pl1$episode", release.getString("pl1$episode"));
				entry.put("pl1$season", release.getString("pl1$season"));
				entry.put("media$categories", new JSONArray().put(new JSONObject().put("media$name", "Series/" + release.getString("pl1$show"))));
				entry.put("categoryIds", new JSONArray().put(base + "categories/" + release.getJSONArray("categoryIds").getString(0)));
				entry.put("media$content", new JSONArray().put(file));
				entries.add(entry);
			}
		}
		return feed(entries, 1);
	}

	// --- restrictions ----------------------------------------------------------------------------------------------

	JSONObject restrictions(String base) throws IOException, JSONException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		JSONObject restrictions = new JSONObject();
		restrictions.put("timestamp", format.format(new Date()));
		restrictions.put("items", object("restrictions.json", base).getJSONArray("items"));
		return restrictions;
	}

	/**
	 * True when the release's restrictionId names an item that enforces entitlements and now lies in
	 * [availableDate + start, availableDate + end).
	 */
	boolean needsAuthorization(String base, JSONObject release) throws IOException, JSONException {
		String restrictionId = release.optString("restrictionId");
		if (restrictionId.isEmpty()) {
			return false;
		}
		long releaseTime = release.optLong("availableDate") > 0 ? release.optLong("availableDate") : release.optLong("pubDate");
		long now = System.currentTimeMillis();
		for (JSONObject item : list(object("restrictions.json", base).getJSONArray("items"))) {
			if (item.getString("id").equals(restrictionId) && item.optBoolean("enforceEntitlements")
					&& now >= releaseTime + item.getLong("relativeEnforcementStart") * 1000
					&& now < releaseTime + item.getLong("relativeEnforcementEnd") * 1000) {
				return true;
			}
		}
		return false;
	}

	// --- rotator, live, providers ----------------------------------------------------------------------------------

	/** Rotator items of rotator.json whose show or release exists. */
	JSONArray rotator(String base) throws IOException, JSONException {
		JSONObject categories = object("categories.json", base);
		String rootTitle = categories.getJSONObject("root").getString("title");
		JSONArray items = new JSONArray();
		for (JSONObject data : list(array("rotator.json", base))) {
			JSONObject target = data.getJSONObject("target");
			String actionTarget;
			if (target.has("show")) {
				JSONObject show = show(categories, target.getString("show"));
				actionTarget = show == null ? null : rootTitle + "/" + show.getString("title");
			} else if (target.has("release")) {
				JSONObject release = release(base, target.getString("release"));
				actionTarget = release == null ? null : release.getString("id");
			} else {
				actionTarget = target.optString("url", null);
			}
			if (actionTarget == null) {
				continue;
			}
			JSONObject item = new JSONObject();
			item.put("ActionType", data.getString("ActionType"));
			item.put("ActionTarget", actionTarget);
			for (String key : new String[] {"Title", "FeatureItemImage", "ImageiPad", "Subtitle", "Synopsis", "ButtonText"}) {
				if (data.has(key)) {
					item.put(key, data.getString(key));
				}
			}
			items.put(item);
		}
		return items;
	}

	List<JSONObject> liveData(String base) throws IOException, JSONException {
		return list(object("live.json", base).getJSONArray("channels"));
	}

	JSONObject liveChannels(String base) throws IOException, JSONException {
		JSONObject data = object("live.json", base);
		List<JSONObject> entries = new ArrayList<JSONObject>();
		for (JSONObject channel : liveData(base)) {
			String guid = channel.getString("guid");
			JSONObject entry = new JSONObject();
			entry.put("guid", guid);
			entry.put("title", channel.getString("name") + " - " + channel.getString("call"));
			entry.put("description", channel.optString("description"));
			entry.put("author", channel.optString("author"));
			entry.put("plmedia$defaultThumbnailUrl", base + "img/live/" + guid + ".png");
			entry.put("pl1$latitude", channel.getString("latitude"));
			entry.put("pl1$longitude", channel.getString("longitude"));
			JSONObject content = new JSONObject();
			content.put("plfile$format", "M3U");
			content.put("plfile$url", base + "smil/" + guid + "?mbr=true");
			entry.put("media$content", new JSONArray().put(content));
			entries.add(entry);
		}
		JSONObject feed = feed(entries, 1);
		feed.put("title", data.optString("title", "Live"));
		return feed;
	}

	JSONObject providers(String base) throws IOException, JSONException {
		return object("providers.json", base);
	}

	// --- schedule --------------------------------------------------------------------------------------------------

	/**
	 * Listings of one channel (no channelID: defaultChannel) for `days` days from `date` (MM/dd/yyyy, else today): each day's lineup of
	 * schedule.json, with the show's releases rotating day by day. Times are "/Date(<epoch ms><offset>)/".
	 */
	JSONArray schedule(String base, String date, String days, String channelId) throws IOException, JSONException {
		JSONObject data = object("schedule.json", base);
		ZoneId zone = ZoneId.of(data.optString("timeZone", "America/Toronto"));
		JSONObject channels = data.getJSONObject("channels");
		Object lineup = channels.opt(channelId == null ? data.optString("defaultChannel") : channelId);
		if (lineup instanceof String) {
			lineup = channels.opt((String) lineup);
		}
		JSONArray listings = new JSONArray();
		if (!(lineup instanceof JSONArray)) {
			return listings;
		}

		LocalDate start;
		try {
			start = LocalDate.parse(date, DateTimeFormatter.ofPattern("MM/dd/yyyy"));
		} catch (DateTimeParseException | NullPointerException e) {
			start = LocalDate.now(zone);
		}
		int dayCount = 21;
		try {
			dayCount = Math.max(1, Math.min(62, Integer.parseInt(days)));
		} catch (NumberFormatException e) {
			// keep 21
		}

		JSONObject categories = object("categories.json", base);
		List<JSONObject> releaseData = list(object("releases.json", base).getJSONArray("releases"));
		List<JSONObject> releases = releases(base);
		List<JSONObject> slots = list((JSONArray) lineup);
		for (int d = 0; d < dayCount; d++) {
			LocalDate day = start.plusDays(d);
			DayOfWeek weekday = day.getDayOfWeek();
			for (JSONObject slot : slots) {
				JSONArray onDays = slot.optJSONArray("days");
				if (onDays != null && !contains(onDays, weekday.getValue())) {
					continue;
				}
				JSONObject show = show(categories, slot.getString("show"));
				if (show == null) {
					continue;
				}
				List<JSONObject> episodes = new ArrayList<JSONObject>();
				for (int i = 0; i < releaseData.size(); i++) {
					if (releaseData.get(i).getString("show").equals(show.getString("id"))) {
						episodes.add(releases.get(i));
					}
				}
				ZonedDateTime startTime = day.atTime(LocalTime.parse(slot.getString("start"))).atZone(zone);
				ZonedDateTime endTime = startTime.plusMinutes(slot.optInt("minutes", 60));
				JSONObject item = new JSONObject();
				item.put("ProgramStartTime", dotNetDate(startTime));
				item.put("ProgramEndTime", dotNetDate(endTime));
				item.put("RootTitleName", show.getString("title"));
				item.put("RootTitleId", show.getString("id"));
				if (episodes.isEmpty()) {
					item.put("EpisodeName", slot.optString("episodeName", show.getString("title")));
					item.put("Synopsis", "<p>" + escapeHtml(show.optString("description")) + "</p>");
					item.put("TitleId", "");
				} else {
					JSONObject episode = episodes.get((int) Math.floorMod(day.toEpochDay(), (long) episodes.size()));
					String id = episode.getString("id");
					item.put("EpisodeName", episode.getString("title"));
					item.put("Synopsis", "<p>" + escapeHtml(episode.optString("description")) + "</p>");
					item.put("TitleId", id.substring(id.lastIndexOf('/') + 1));
				}
				listings.put(item);
			}
		}
		return listings;
	}

	private static boolean contains(JSONArray array, int value) {
		for (int i = 0; i < array.length(); i++) {
			if (array.optInt(i, Integer.MIN_VALUE) == value) {
				return true;
			}
		}
		return false;
	}

	/** "/Date(1700000000000-0500)/": epoch ms, then the zone's offset at that time as ±hhmm. */
	static String dotNetDate(ZonedDateTime time) {
		ZoneOffset offset = time.getOffset();
		int minutes = offset.getTotalSeconds() / 60;
		String sign = minutes < 0 ? "-" : "+";
		minutes = Math.abs(minutes);
		return String.format(Locale.ROOT, "/Date(%d%s%02d%02d)/", time.toInstant().toEpochMilli(), sign, minutes / 60, minutes % 60);
	}

	// --- trusted-app sign-in ---------------------------------------------------------------------------------------

	/**
	 * Checks username, password and realm (a realm matches the user's account kind when it ends with it) against
	 * users.json and answers with the user's tokens and parental settings.
	 */
	JSONObject login(String base, Map<String, String> body) throws IOException, JSONException {
		JSONObject data = object("users.json", base);
		JSONObject messages = data.optJSONObject("messages");
		String realm = body.get("realm");
		JSONObject found = null;
		for (JSONObject user : list(data.getJSONArray("users"))) {
			if (user.getString("username").equals(body.get("username")) && user.getString("password").equals(body.get("password"))
					&& (realm == null || realm.endsWith(user.optString("realm")))) {
				found = user;
				break;
			}
		}
		JSONObject answer = new JSONObject();
		if (found == null) {
			answer.put("IsAuthorized", false);
			answer.put("IsAuthenticated", false);
			answer.put("Status", status(message(messages, "badCredentials"), "401", "InvalidCredentials"));
			return answer;
		}
		boolean authorized = found.optBoolean("authorized");
		answer.put("IsAuthorized", authorized);
		answer.put("IsAuthenticated", true);
		answer.put("Status", authorized ? status("", "0", "") : status(message(messages, "notAuthorized"), "403", "NotAuthorized"));
		answer.put("PlatformToken", found.optString("platformToken"));
		answer.put("AppToken", found.optString("appToken"));
		answer.put("UserToken", found.optString("userToken"));
		answer.put("UserEntitlement", found.optString("entitlement"));
		JSONObject parental = found.optJSONObject("parental");
		answer.put("ParentalSetting", parental == null ? new JSONObject() : parental);
		answer.put("AlternateId", found.optString("alternateId"));
		return answer;
	}

	/** Authorization of the user with this alternateId. */
	JSONObject checkAuthorization(String base, Map<String, String> body) throws IOException, JSONException {
		JSONObject data = object("users.json", base);
		JSONObject messages = data.optJSONObject("messages");
		JSONObject answer = new JSONObject();
		for (JSONObject user : list(data.getJSONArray("users"))) {
			if (user.optString("alternateId").equals(body.get("alternateId"))) {
				boolean authorized = user.optBoolean("authorized");
				answer.put("IsAuthorized", authorized);
				answer.put("IsAuthenticated", true);
				answer.put("Status", authorized ? status("", "0", "") : status(message(messages, "notAuthorized"), "403", "NotAuthorized"));
				return answer;
			}
		}
		answer.put("IsAuthorized", false);
		answer.put("IsAuthenticated", false);
		answer.put("Status", status(message(messages, "unknownAccount"), "404", "UnknownAccount"));
		return answer;
	}

	private static String message(JSONObject messages, String key) {
		return messages == null ? key : messages.optString(key, key);
	}

	private static JSONObject status(String message, String code, String exception) throws JSONException {
		JSONObject status = new JSONObject();
		status.put("Message", message);
		status.put("Code", code);
		status.put("Exception", exception);
		return status;
	}

	// --- pages -----------------------------------------------------------------------------------------------------

	/**
	 * The page pages/<name>.html with ${base}, ${params} (a table of the query) and ${param:<name>} filled in
	 * (HTML-escaped), or null when there is no such page.
	 */
	String page(String base, String name, Map<String, String> query) throws IOException {
		if (!name.matches("[a-z0-9-]+") || !new File(dataDir, "pages/" + name + ".html").isFile()) {
			return null;
		}
		String html = read("pages/" + name + ".html", escapeHtml(base));
		StringBuilder params = new StringBuilder();
		for (Map.Entry<String, String> param : query.entrySet()) {
			params.append("<tr><td>").append(escapeHtml(param.getKey())).append("</td><td>")
					.append(escapeHtml(param.getValue())).append("</td></tr>");
		}
		html = html.replace("${params}", params.toString());
		StringBuilder filled = new StringBuilder();
		int from = 0;
		for (int at = html.indexOf("${param:"); at >= 0; at = html.indexOf("${param:", from)) {
			int end = html.indexOf('}', at);
			if (end < 0) {
				break;
			}
			String value = query.get(html.substring(at + "${param:".length(), end));
			filled.append(html, from, at).append(value == null ? "" : escapeHtml(value));
			from = end + 1;
		}
		return filled.append(html.substring(from)).toString();
	}

	static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
