package com.lorvozo.player.api;

/*
 * Callback interface to notify seek completes.
 */
public interface SeekListener
{
	/**
	 * Called when MediaPlayer reports a finished seek; it passes the wrapper, not the native
	 * player.
	 */
	void onSeekComplete( MediaPlayerApi mp );
}
