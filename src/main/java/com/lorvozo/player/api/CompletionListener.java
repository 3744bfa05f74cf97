package com.lorvozo.player.api;

/*
 * Callback interface to notify done playing.
 */
public interface CompletionListener
{
	/**
	 * The Android player reports the final position before calling this.
	 */
	void onCompletion( MediaPlayerApi mp );
}
