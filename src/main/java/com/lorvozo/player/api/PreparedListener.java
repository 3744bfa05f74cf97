package com.lorvozo.player.api;

/*
 * Callback interface to notify readiness to play.
 */
public interface PreparedListener
{
	/**
	 * Fires before the ready flag is set, so position and duration read 0 inside it.
	 */
	void onPrepared( MediaPlayerApi mp );
}
