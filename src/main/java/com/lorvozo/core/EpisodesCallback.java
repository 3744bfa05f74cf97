/*
 * Reports whether a requested episode load filled the cache.
 */
package com.lorvozo.core;

public interface EpisodesCallback {
	void onEpisodesResult(boolean success);
}
