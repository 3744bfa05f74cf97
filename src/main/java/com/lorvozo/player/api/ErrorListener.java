package com.lorvozo.player.api;

/*
 * Callback interface to notify error occurs.
 */
public interface ErrorListener
{
	/**
	 * The result goes back to MediaPlayer; returning false makes it also report completion.
	 */
	boolean onError( MediaPlayerApi mp, int what, int extra );
}
