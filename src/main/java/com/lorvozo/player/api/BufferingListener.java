package com.lorvozo.player.api;

/*
 * Callback interface to notify the buffering status update.
 */
public interface BufferingListener
{
	/**
	 * percentage is passed through from MediaPlayer's buffering update, 0 to 100.
	 */
	void onBuffering( MediaPlayerApi mp, int percentage );
}
