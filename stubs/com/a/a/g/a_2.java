// Stand-in for an internal Adobe Primetime TVSDK helper that the SDK's DefaultURLTransformer imports (com.a.a.g.a_2):
// maps a MIME type to the format token of a creative URL.
package com.a.a.g;

public final class a_2 {

	private a_2() {
	}

	public static String b(String mime) {
		if (mime == null) {
			return null;
		}
		if (mime.equalsIgnoreCase("application/x-mpegurl") || mime.equalsIgnoreCase("application/vnd.apple.mpegurl")) {
			return "m3u8";
		}
		int slash = mime.indexOf('/');
		return slash >= 0 ? mime.substring(slash + 1) : mime;
	}
}
