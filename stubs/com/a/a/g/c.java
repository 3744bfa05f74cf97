// Stand-in for an internal Adobe Primetime TVSDK helper that the SDK's DefaultURLTransformer imports (com.a.a.g.c):
// builds the repackaged-creative URL. No creative repackaging service exists here, so the creative URL stays as given.
package com.a.a.g;

public final class c {

	private c() {
	}

	public static String a(String url, String format, String zoneId) {
		return url;
	}
}
