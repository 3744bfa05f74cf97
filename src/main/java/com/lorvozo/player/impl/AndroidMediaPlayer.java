package com.lorvozo.player.impl;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.lorvozo.core.AppLogger;
import com.lorvozo.player.api.PlayerCallbacks;

/**
 * Wraps android.media.MediaPlayer and forwards its callbacks to PlayerCallbacks, with this wrapper
 * as the source.
 */
public class AndroidMediaPlayer extends AbstractPlayer implements
	MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
	MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener
{
	private MediaPlayer player;

	private PlayerCallbacks listener;
	private SurfaceHolder holder;

	/**
	 * Set by onPrepared and start, cleared by setDataSource and onError. Until it is set, the
	 * queries return 0 or false and seek and pause do nothing.
	 */
	private boolean isPrepared;

	public AndroidMediaPlayer( PlayerCallbacks listener, SurfaceHolder holder )
	{
		this.listener = listener;
		this.holder = holder;
	}

	private boolean isReady()
	{
		return ( null != player ) && isPrepared;
	}

	@Override
	public int getPosition()
	{
		return isReady() ? player.getCurrentPosition() : 0;
	}

	@Override
	public void setDataSource( String url )
	{
		super.setDataSource( url );
		reset();

		try
		{
			// Ask the music service to pause its playback.
			final String SERVICECMD = "com.android.music.musicservicecommand";
			final String CMDNAME = "command";
			final String CMDPAUSE = "pause";

			// listener must also be a Context, because it is cast to send this broadcast. Any
			// exception is caught below, left unprepared and reported as an error.
			Intent i = new Intent(SERVICECMD);
			i.putExtra(CMDNAME, CMDPAUSE);
			((Context)listener).sendBroadcast(i);

            if ( null == player )
            {
                player = new MediaPlayer();
            }
            else
            {
                // A reused player is reset first, since MediaPlayer accepts a new data source only
                // in its idle state. Stop is legal only once prepared, not while preparing or after
                // an error.
                if ( isPrepared )
                {
                    player.stop();
                }
                player.reset();
            }
            // Not ready again until the new source is prepared.
            isPrepared = false;

            player.setDataSource(url);

            AppLogger.logDebug("SMAndroidMediaPlayer", "mPlayer.setDataSource(url) :" + url );

            player.setDisplay( holder );
            player.setScreenOnWhilePlaying(true);
            player.setAudioStreamType( AudioManager.STREAM_MUSIC );
            player.setOnPreparedListener( this );
            player.setOnErrorListener( this );
            // Preparation runs asynchronously, and onPrepared reports when playback can begin.
            player.prepareAsync();
            player.setOnBufferingUpdateListener( this );
            player.setOnCompletionListener( this );
            player.setOnSeekCompleteListener( this );

		} catch ( Throwable t ) {
			AppLogger.logException("SMAndroidMediaPlayer", "Exception in media prep", t);
			onError( player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0 );
		}
	}

	@Override
	public int getDuration()
	{
		return isReady() ? player.getDuration() : 0;
	}

	@Override
	public Object getNativePlayer()
	{
		return player;
	}

	@Override
	public void seekTo( int msec )
	{
		if ( isReady() )
		{
			player.seekTo( msec );
		}
	}

	@Override
	public boolean isPlaying()
	{
		return isReady() ? player.isPlaying() : false;
	}

	@Override
	public void start()
	{
		super.onResume();

		if ( null != player )
		{
			player.start();
			// start sets the ready flag itself, so the queries work after start even if onPrepared
			// has not yet arrived.
			isPrepared = true;
			AppLogger.logWarning("SMAndroidMediaPlayer", "start set isPlayerPrepared to " + isPrepared);
		}
	}

	@Override
	public void pause()
	{
		super.onSuspend();

		if ( isReady() )
		{
			player.pause();
		}
	}

	@Override
	public void release()
	{
		super.release();
		if ( null != player )
		{
			player.release();
			// The reference is cleared, so the next setDataSource builds a fresh MediaPlayer.
			player = null;
		}
	}

	@Override
	public int getVideoWidth()
	{
		return isReady() ? player.getVideoWidth() : 0;
	}

	@Override
	public int getVideoHeight()
	{
		return isReady() ? player.getVideoHeight() : 0;
	}

	/*
	 * * * * * * * * * * Listener Callbacks * * * * * * * * * *
	 */

	@Override
	public void onBufferingUpdate( MediaPlayer mp, int percent )
	{
		if ( null != listener )
		{
			listener.onBuffering( this, percent );
		}
	}

	@Override
	public void onCompletion( MediaPlayer mp )
	{
		// The final position is reported before the listener hears of completion.
		super.reportProgress( getPosition() );

		if ( null != listener )
		{
			listener.onCompletion( this );
		}
	}

	@Override
	public boolean onError( MediaPlayer mp, int what, int extra )
	{
		super.onPlayerError( what, extra );
		// After an error the player counts as not ready until start or onPrepared sets the flag
		// again.
		isPrepared = false;
		AppLogger.logWarning("SMAndroidMediaPlayer", "onError set isPlayerPrepared to " + isPrepared);
		return null != listener ? listener.onError( this, what, extra )	: false;
	}

	@Override
	public void onPrepared( MediaPlayer mp )
	{
		// isPrepared is still false here (setDataSource cleared it), so the duration and position
		// tracked now are both 0.
		super.notifyProgress();
		listener.onPrepared( this );
		isPrepared = true;
		AppLogger.logWarning("SMAndroidMediaPlayer", "onPrepared set isPlayerPrepared to " + isPrepared);
	}

	@Override
	public void onSeekComplete( MediaPlayer mp )
	{
		if ( null != listener )
		{
			listener.onSeekComplete( this );
		}
	}
}
