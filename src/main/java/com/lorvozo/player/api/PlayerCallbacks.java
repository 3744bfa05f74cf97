package com.lorvozo.player.api;

/*
 * Bundles all the possible callbacks the player should notify
 * the caller.
 */
public interface PlayerCallbacks extends BufferingListener,
CompletionListener, ErrorListener, PreparedListener, SeekListener
{
}
