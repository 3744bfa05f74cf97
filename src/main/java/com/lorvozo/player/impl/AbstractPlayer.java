/*
 * Base player that pairs each playback step with a call to OmnitureTrackingHelper and leaves the
 * real playback to subclasses. create builds the concrete player, attaches the episode and runs
 * prepare, which records the prepare event. Subclasses override the MediaPlayerApi methods, the
 * base versions return 0 or false for queries, and the tracked position comes from the subclass's
 * getPosition. setDataSource records a ResourceUtils index that release resets, and both read the
 * media field set in create.
 */
package com.lorvozo.player.impl;

import android.media.MediaPlayer;
import android.os.Build;
import android.view.SurfaceHolder;

import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.core.ResourceUtils;
import com.lorvozo.player.api.MediaPlayerApi;
import com.lorvozo.player.api.PlayerCallbacks;

public abstract class AbstractPlayer implements MediaPlayerApi
{
	/*
	 * Player types the factory method can create.
	 */
	public enum PlayerType
	{
		ANDROID_NATIVE_MEDIA_PLAYER,
	}

	protected EpisodeSummary media;
	private int trackingId = -1;
	
	/*
	 * Factory method that hides the details of differences between
	 * various player types.
	 *
	 * @param listener
	 *            Receiver of the message callbacks from this player.
	 * @param holder
	 *            Surfaces to use for rendering.
	 * @param type
	 *            The type of player needed.
	 * @return
	 *            The setup player instance.
	 */
	public static MediaPlayerApi create( PlayerCallbacks listener, SurfaceHolder holder,
	                                     PlayerType type, EpisodeSummary mediaInfo )
	{
		AbstractPlayer player;

		switch ( type )
		{
			// default shares the native case, so any type yields an AndroidMediaPlayer.
			default :
			case ANDROID_NATIVE_MEDIA_PLAYER :
				player = new AndroidMediaPlayer( listener, holder );
				break;
		}
		
		// media is set before prepare because prepare reads it; mediaInfo must be non-null since
		// its title is logged next.
		player.media = mediaInfo;
		player.prepare();

		AppLogger.logDebug("AbstractSMMediaPlayer", "ready to play title: " + mediaInfo.getTitle());

		return player;
	}

	public void onPlayerError( int errorCode, int errorData )
	{
		// On both SDK paths only timed-out and server-died codes are tracked; other codes, and
		// errorData, are ignored.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
		{
			switch ( errorCode )
			{
				case MediaPlayer.MEDIA_ERROR_TIMED_OUT :
					OmnitureTrackingHelper.trackPlayerTimeout();
					break;

				case MediaPlayer.MEDIA_ERROR_SERVER_DIED :
					OmnitureTrackingHelper.trackServerDied();
					break;
			}
		}
		else
		{
			switch ( errorCode )
			{
				case MediaPlayer.MEDIA_ERROR_TIMED_OUT :
					OmnitureTrackingHelper.trackPlayerTimeout();
					break;

				case MediaPlayer.MEDIA_ERROR_SERVER_DIED :
					OmnitureTrackingHelper.trackServerDied();
					break;
			}
		}
	}

	public void reportProgress( long finalPosition )
	{
		OmnitureTrackingHelper.trackFinalPosition( media, finalPosition );
	}

	public void reportStart( final EpisodeSummary mediaInfo )
	{
		OmnitureTrackingHelper.trackStartPosition( mediaInfo, getPosition() );
	}

	@Override
	public void setDataSource( String url )
	{
		if ( null != getNativePlayer() )
		{
			// trackingId stays -1 while no native player exists.
			trackingId = ResourceUtils.findIndex( media, getNativePlayer() );
		}
	}

	public void trackCommand( String label )
	{
		OmnitureTrackingHelper.trackEventLabel( media, label );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvozo.player.api.MediaPlayerApi#seekTo(int)
	 */
	@Override
	public void seekTo( int msec )
	{
		// No-op by default
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvozo.player.api.MediaPlayerApi#isPlaying()
	 */
	@Override
	public boolean isPlaying()
	{
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvozo.player.api.MediaPlayerApi#start()
	 */
	@Override
	public void start()
	{
		// Records the position before the play event; pause below likewise records the position,
		// then the pause event.
		OmnitureTrackingHelper.trackPlayPosition( media, getPosition() );
		OmnitureTrackingHelper.trackMediaPlay( media );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvozo.player.api.MediaPlayerApi#pause()
	 */
	@Override
	public void pause()
	{
		OmnitureTrackingHelper.trackPausePosition( media, getPosition() );
		OmnitureTrackingHelper.trackMediaPause( media );
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvozo.player.api.MediaPlayerApi#release()
	 */
	@Override
	public void release()
	{
		OmnitureTrackingHelper.trackMediaRelease( media );
		// Only an id above 0 is reset; setting it back to -1 keeps a repeated release from
		// resetting it twice.
		if ( 0 < trackingId )
		{
			ResourceUtils.reset( trackingId );
			trackingId = -1;
		}
	}

	public abstract Object getNativePlayer();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvozo.player.api.MediaPlayerApi#getVideoWidth()
	 */
	@Override
	public int getVideoWidth()
	{
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorvozo.player.api.MediaPlayerApi#getVideoHeight()
	 */
	@Override
	public int getVideoHeight()
	{
		return 0;
	}

	public void prepare()
	{
		if ( null != media )
		{
			OmnitureTrackingHelper.trackMediaPrepare( media );
		}
	}

	public void notifyProgress()
	{
		// Reads duration and position from the subclass; AndroidMediaPlayer returns 0 for both
		// until it is ready.
		OmnitureTrackingHelper.trackVideoStart( media, getDuration(), getPosition() );
	}

	public void reset()
	{
		OmnitureTrackingHelper.trackMediaReset( media );
	}

	/**
	 * Unlike pause and start, onSuspend and onResume record only the position, with no pause or
	 * play event; AndroidMediaPlayer's pause and start call these instead of the base versions.
	 */
	public void onSuspend()
	{
		OmnitureTrackingHelper.trackPausePosition( media, getPosition() );
	}
	
	public void onResume()
	{
		OmnitureTrackingHelper.trackPlayPosition( media, getPosition() );
	}
}
