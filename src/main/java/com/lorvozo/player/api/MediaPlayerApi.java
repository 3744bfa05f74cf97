/*
 * Playback contract that players implement and listeners receive back; positions, durations and
 * video sizes are ints.
 */
package com.lorvozo.player.api;

public interface MediaPlayerApi
{
	int getPosition();
	void setDataSource(String url);
	int getDuration();
	void seekTo(int position);
    boolean isPlaying();
    void start();
    void pause();
    void release();
    int getVideoWidth();
    int getVideoHeight();
}
