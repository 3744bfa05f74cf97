/*
 * Process-wide flag that starts false; enable() sets it true and nothing here clears it.
 */
package com.lorvozo.core;

public class TrackingFlag {
	private static boolean enabled = false;

	public static void enable() {
		enabled = true;
	}
}
