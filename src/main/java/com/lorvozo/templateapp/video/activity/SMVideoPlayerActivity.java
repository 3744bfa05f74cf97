package com.lorvozo.templateapp.video.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.ShareActionProvider;
import android.widget.ToggleButton;

import com.lorvozo.core.app.AppContext;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.player.api.MediaPlayerApi;
import com.lorvozo.player.api.PlayerCallbacks;
import com.lorvozo.player.impl.AbstractPlayer;
import com.lorvozo.templateapp.activity.R;
import com.lorvozo.templateapp.video.view.AspectSurfaceView;
import com.lorvozo.templateapp.video.view.ProgressSeekListener;
import com.lorvozo.templateapp.video.view.SMMediaControllerView;
import com.lorvozo.templateapp.video.view.VolumeSeekListener;

import java.util.Date;
import java.util.HashMap;

/**
 * Single Video Player view. This can play any standard video.
 **/

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SMVideoPlayerActivity extends Activity implements SurfaceHolder.Callback, PlayerCallbacks, AspectSurfaceView.TouchupListener {

	/**
	 * Every AbstractPlayer.create call in this class uses this type.
	 */
	public static final AbstractPlayer.PlayerType playerType = AbstractPlayer.PlayerType.ANDROID_NATIVE_MEDIA_PLAYER;

	private SurfaceHolder surfaceHolder;

	private AspectSurfaceView surfaceView;

	protected SMMediaControllerView mediaController;

	private MediaPlayerApi player;

	private boolean paused;

	private String videoUrl;

	private View loadingView;

	private Handler handler;

	private VolumeSeekListener volumeListener;

	private ProgressSeekListener seekListener;

	private EpisodeSummary analytics;

	/**
	 * Read once per instance. It is the delay in ms before hiding the system UI and is also passed
	 * to the volume listener.
	 */
	private final int controlShowDuration = AppContext.getInstance().getResources().getInteger(R.Integers.DefaultControlShowDuration);

	private long lastActionTime = 0;

	/**
	 * Position in ms to resume from. 0 means start from the beginning, since onPrepared seeks only
	 * when it is positive. It is filled from the intent, onPause and releasePlayer.
	 */
	private int savedPosition = 0;
	private int duration = 0;
	/**
	 * Counts progress ticks still to skip. seekTo sets it to 3, and each playing, non-seeking tick
	 * decrements it.
	 */
	private int skipTicks = 0; // HACK to prevent seeking back in time.

	private boolean toggleVideoOnTouch = false;

	/**
	 * Set in onCreate, so token age is measured from creation, not from the last pause.
	 */
	private Date startTime = null;

	/**
	 * From the "IsLive" extra. When true, touches never toggle playback and the controller stays
	 * hidden when the system UI appears.
	 */
	private boolean live = false;

	// update the progress every 1 second
	private Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			AppLogger.logDebug("onEverySecond", "lastActionTime " + lastActionTime + " duringProgressSeeking " + seekListener.isSeeking());

			if (player != null) {
				// NOTE: if we are paused AND seeking is occuring then we must skip updating the progress bar
				// otherwise if the user is frantically seeking then the video position can go BACK in time
				// if a new seek request is sent before the player seeks to the final position.

				final int position = player.getPosition();

				// The first positive position while the loading view is still showing swaps it for
				// the controller. removeCallbacks drops any other queued copies of this runnable,
				// and the post below still schedules the next tick unless paused.
				if (position > 0) {
					if (!seekListener.isSeeking() && (loadingView.getVisibility() == View.VISIBLE)) {
						setControlsVisible(false);
						handler.removeCallbacks(progressUpdater);
					}
				}

				if (!seekListener.isSeeking() && player.isPlaying()) // show progress
				{
					// After a seek, this many bar updates are dropped so the bar does not jump
					// back while the player settles. The time labels below keep updating.
					if (SMVideoPlayerActivity.this.skipTicks > 0) {
						SMVideoPlayerActivity.this.skipTicks--; // HACK to eat first 3 seconds worth of progress updates.
					} else {
						mediaController.setProgress(position);
						mediaController.setProgressMax(player.getDuration());
					}
				}

				// Remaining time is duration minus position, e.g. 600000 and 150000 give 450000
				// ms.
				mediaController.updateTimes(position, player.getDuration() - position);

				// Setting paused ends the chain after the current tick. onResume, onSeekComplete
				// and the system UI listener post it again.
				if (!paused) {
					handler.postDelayed(progressUpdater, 1000);
				}
			}
		}
	};

	/**
	 * Event triggered whenever the surface changes.
	 *
	 * @param holder
	 * @param format
	 * @param width
	 * @param height
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Event triggered whenever the surface is created.
	 *
	 * @param holder
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Fires again when the surface returns. playVideo recreates the player if releasePlayer
		// cleared it.
		playVideo(videoUrl);
	}

	/**
	 * Event triggered whenever the surface is destroyed.
	 *
	 * @param holder
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The surface is gone, so the player is released. Its position and duration are kept for
		// onPrepared and putResult.
		releasePlayer();
	}

	/**
	 * Starts playing the given video filePath with the media player.
	 */
	private void playVideo(String inVideoUrl) {
		AppLogger.logDebug("SMVideoPlayerActivity", "playVideo");

		if (player == null) {
			player = AbstractPlayer.create(SMVideoPlayerActivity.this, surfaceHolder, playerType, analytics);
		}

		player.setDataSource(inVideoUrl);
	}

	/**
	 * show an error dialog
	 *
	 */
	private void showErrorDialog(int msg) {
		// Back and outside touches cannot dismiss the dialog. OK finishes the activity, which
		// reports the position through putResult.
		new AlertDialog.Builder(SMVideoPlayerActivity.this).setMessage(msg).setPositiveButton(R.Strings.OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setCancelable(false).show();
	}

	/**
	 * Stops and releases the player freeing resources.
	 *
	 */
	private void releasePlayer() {
		AppLogger.logDebug("SMVideoPlayerActivity", "releasePlayerAndCancelCallback : the player will be destroyed ....");
		if (player != null) {
			// save the time and duration for use later if necessary
			savedPosition = player.getPosition();
			duration = player.getDuration();
			AppLogger.logDebug("SMVideoPlayerActivity", "releasePlayerAndCancelCallback saving the current position : " + savedPosition
					+ ", and duration : " + duration);
			player.release();
			player = null;
		}

		// NOTE: if not removed, this callback can still trigger
		handler.removeCallbacks(progressUpdater);
	}

	/**
	 * Check if the token is there for more than 4mn30sec or not
	 *
	 */
	private boolean isTokenExpired() {

		// start the timer
		final Date nowTime = new Date();
		// Logs the elapsed time as minutes:seconds, e.g. 200000 ms gives "3:20".
		AppLogger.logDebug("SMVideoPlayerActivity", "time before expiration : " + ((nowTime.getTime() - startTime.getTime()) / 60000) + ":"
				+ ((nowTime.getTime() - startTime.getTime()) / 1000) % 60);
		final long TIME_FOR_4MN30S = 4 * 60 * 1000 + 30 * 1000;
		// The limit is 4*60*1000 + 30*1000 = 270000 ms, counted from onCreate. Only a strictly
		// longer gap counts as expired. startTime is set in onCreate before either caller can run.
		if ((nowTime.getTime() - startTime.getTime()) > TIME_FOR_4MN30S) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Force video to landscape often if required by config switch.
	 *
	 */
	public void updateOrientation() {
		@SuppressWarnings("deprecation")
		final int rot = ((WindowManager) getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

		// Rotation 0 leaves the requested orientation untouched. 90 and 270 lock landscape, and
		// 180 locks reverse landscape.
		if ((rot == Surface.ROTATION_90) || (rot == Surface.ROTATION_270)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (rot == Surface.ROTATION_180) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		}
	}

	/**
	 * Hides the system UI after the given delay unless seeking or volume tracking is in progress.
	 *
	 */
	public void hideControlsAfter(int duration) {
		// Each call posts an independent task that is never cancelled. The check runs when the
		// task fires, so a drag on the progress or volume bar at that moment keeps the system UI
		// up. The parameter is a delay in ms and shadows the duration field.
		final Runnable task = new Runnable() {
			@Override
			public void run() {
				AppLogger.logVerbose("SMVideoPlayerActivity", "duringSeeking  " + seekListener.isSeeking());
				if (!seekListener.isSeeking() && !volumeListener.isTracking()) {
					setSystemUiVisible(false);
				}
			}
		};

		handler.postDelayed(task, duration);
	}

	/**
	 * Updates the last recorded time an action in the activity took place.
	 *
	 * @param time
	 */
	public void setLastActionTime(long time) {
		lastActionTime = time;
	}

	/**
	 * When a touchup occurs on the screen, reset the controls inactivity time forward.
	 *
	 * @param event
	 */
	@Override
	public void onTouchup(MotionEvent event) {
		lastActionTime = SystemClock.elapsedRealtime();

		// A tap toggles playback only for non-live video, when the ToggleVideoOnTouch switch is on
		// and the controller is showing.
		if (!live && toggleVideoOnTouch && (mediaController.getVisibility() == View.VISIBLE)) {
			mediaController.onPlayPauseClick();
		}
	}

	/**
	 * Toggles playback if the play/pause button was pressed.
	 *
	 * @param togglePlayback
	 */
	public void togglePlayback(ToggleButton togglePlayback) {
		// player must not be null here. The screen is kept on only while playing.
		if (player.isPlaying()) {
			surfaceView.setKeepScreenOn(false);

			OmnitureTrackingHelper.trackMediaPause(null);
			player.pause();
		} else {
			OmnitureTrackingHelper.trackMediaPlay(null);
			player.start();
			surfaceView.setKeepScreenOn(true);
		}
		// The button is set from the player state after the call, so it shows what the player
		// actually did.
		togglePlayback.setChecked(player.isPlaying());
		AppLogger.logDebug("SMVideoPlayerActivity", "is playing: " + player.isPlaying());
	}

	/**
	 * Triggered when the media player has finished playing the video.
	 *
	 * @param mplayer
	 */
	@Override
	public void onCompletion(MediaPlayerApi mplayer) {
		finish();
	}

	/**
	 * Triggered when the media player buffers data.
	 *
	 * @param mplayer
	 * @param percent
	 */
	@Override
	public void onBuffering(MediaPlayerApi mplayer, int percent) {
		// Buffered amount in ms, e.g. 600000 ms at 25 percent gives 150000. Multiplying first
		// keeps integer division from rounding the percent away. The product stays within int for
		// durations up to 21474836 ms.
		final int buffer = player.getDuration() * percent / 100;
		mediaController.setBufferProgress(buffer);
	}

	/**
	 * Shows or hides the system control UI.
	 *
	 * @param visible
	 */
	@SuppressLint("NewApi")
	void setSystemUiVisible(boolean visible) {
		// The system UI listener in onCreate reacts to this change by showing or hiding the
		// controller.
		surfaceView.setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	public boolean onError(MediaPlayerApi mplayer, int what, int extra) {
		AppLogger.logError("SMVideoPlayerActivity", "onError: " + what + "," + extra);

		int errorMsg;
		// While paused, no dialog is shown. The player is still released below, which also stops
		// progress updates.
		if (!paused) {
			switch (what) {

				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					errorMsg = R.Strings.video_error_server_died;
					break;

				case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
					errorMsg = R.Strings.video_error_not_valid_for_progressive_playback;
					break;

					// MEDIA_ERROR_UNKNOWN and any unlisted code share the generic message.
					case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				default:
					errorMsg = R.Strings.video_error_unknown;
			}

			showErrorDialog(errorMsg);
		}

		releasePlayer();
		return false;
	}

	/**
	 * Initializes the media controller.
	 */
	public void showMediaController() {
		if (mediaController != null) {
			mediaController.initialize(this, 0, live);
		}
	}

	/**
	 * Seek back to the given position
	 *
	 * @param position
	 */
	public void seekTo(int position) {
		// timer events causing a seek can stutter the currentposition around 1 second worth if changes. Eat the first
		// three timer updates.
		skipTicks = 3;

		if (player != null) {
			player.seekTo(position);

			// If the player has not reached the target right away, a background task keeps
			// re-requesting the seek.
			if (player.getPosition() != position) {
				new SeekToRetryTask().execute(position);
			}
		}

		// onSeekComplete restarts the updates one second after the seek lands.
		handler.removeCallbacks(progressUpdater); // timer will resume after the seek completes...
		hideControlsAfter(controlShowDuration);
	}

	@Override
	public void onPrepared(MediaPlayerApi mplayer) {
		int videoWidth = mplayer.getVideoWidth();
		int videoHeight = mplayer.getVideoHeight();

		// set the proper aspect ratio once we know the size
		if ((videoWidth != 0) && (videoHeight != 0)) {
			surfaceHolder.setFixedSize(videoWidth, videoHeight);
		}

		duration = mplayer.getDuration();

		// start the player
		mplayer.start();

		// set the initial time progress/total time
		mediaController.setProgress(mplayer.getPosition());
		mediaController.setProgressMax(mplayer.getDuration());

		// Resumes a position restored from the intent or saved before release. seekTo also sets
		// skipTicks.
		if (savedPosition > 0) {
			seekTo(savedPosition);
		}
	}

	/**
	 * A retry task that will attempt to seek to a given video position for up to 5 seconds.
	 *
	 */
	class SeekToRetryTask extends AsyncTask<Integer, Long, Long> {
		/**
		 * Retries up to 10 times, 500 ms apart, so about 5 seconds in all, and the target must
		 * match exactly. doInBackground runs off the main thread and reads the activity's player
		 * field. Exceptions are caught and printed, and the result is always 0.
		 */
		private int retryCount = 0;

		/**
		 * Attempts to seek to the desired location, if unable to seek to the applicable position either the task times
		 * out or is canceled.
		 *
		 * @param position
		 * @return
		 */
		@Override
		protected Long doInBackground(Integer... position) {

			AppLogger.logVerbose("SMVideoPlayerActivity", "Starting SeekToRetryTask task : " + this);
			retryCount = 0;

			try {
				while ((retryCount < 10) && (player.getPosition() != position[0])) {
					retryCount++;

					if (player != null) {
						Thread.sleep(500);

						// request the mediaplayer to seek again
						player.seekTo(position[0]);
					}
				}

				AppLogger.logDebug("SMVideoPlayerActivity", "Stopping task after " + retryCount + " retry.");
			} catch (InterruptedException e) {
				AppLogger.logVerbose("SMVideoPlayerActivity", "Timeout task canceled by exception ; " + this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return (long) 0;
		}

		/**
		 * This method is called if the call to cancel() is made during execution.
		 * 
		 * @param result
		 */
		@Override
		protected void onCancelled(Long result) {
			onRetryCancelled(result);
		}

		@Override
		protected void onPostExecute(Long result) {
			onRetryFinished(result);
		}

		/**
		 * Empty hooks, called on the main thread when retrying ends, that subclasses can override.
		 */
		protected void onRetryCancelled(Long result) {
		}

		protected void onRetryFinished(Long result) {
		}
	}

	/**
	 * true shows the loading view and hides the controller. false hides the loading view and shows
	 * the controller.
	 */
	public void setControlsVisible(boolean visible) {
		if (visible) {
			// set invisible
			loadingView.setVisibility(View.VISIBLE);
			mediaController.setVisible(View.INVISIBLE);
			AppLogger.logWarning("SMVideoPlayerActivity", "set invisible");
		} else {
			// set visible
			loadingView.setVisibility(View.GONE);
			mediaController.setVisible(View.VISIBLE);
			AppLogger.logWarning("SMVideoPlayerActivity", "set visible");
		}
	}

	public SeekBar.OnSeekBarChangeListener getVolumeListener() {
		return volumeListener;
	}

	@Override
	public void onSeekComplete(MediaPlayerApi mplayer) {
		AppLogger.logDebug("SMVideoPlayerActivity", "onSeekComplete. seeked to :" + mplayer.getPosition());

		// Ends the drag state first so the progress updater resumes moving the bar.
		seekListener.onSeekComplete(null);
		handler.postDelayed(progressUpdater, 1000);
	}

	public SeekBar.OnSeekBarChangeListener getSeekListener() {
		return seekListener;
	}

	public boolean isPlaying() {
		return (player == null) ? false : player.isPlaying();
	}

	public void closeActivity() {
		finish();
	}

	@Override
	public void finish() {
		// The result must be set before super.finish for the caller to receive it.
		putResult();

		super.finish();
	}

	/**
	 * Returns "videoPlaybackPosition" and "videoDuration" in ms. They come from the live player
	 * or, once it is released, from the saved fields. RESULT_CANCELED is set only when paused and
	 * the token has expired.
	 */
	protected void putResult() {

		Intent intent = new Intent();
		int currentPos;
		if (player == null) {
			currentPos = savedPosition;
		} else {
			currentPos = player.getPosition();
		}
		AppLogger.logDebug("SMVideoPlayerActivity", "mplayer is  : " + player);
		AppLogger.logDebug("SMVideoPlayerActivity", "currentPos is before closing the video : " + currentPos);
		intent.putExtra("videoPlaybackPosition", currentPos);

		int currentDuration;
		if (player == null) {
			currentDuration = duration;
		} else {
			currentDuration = player.getDuration();
		}
		AppLogger.logDebug("SMVideoPlayerActivity", "duration is before closing the video : " + currentDuration);
		intent.putExtra("videoDuration", currentDuration);

		if (!paused) {
			setResult(RESULT_OK, intent);

		} else {
			if (isTokenExpired()) {
				setResult(RESULT_CANCELED, intent);
			} else {
				setResult(RESULT_OK, intent);
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}

		super.onConfigurationChanged(newConfig);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startTime = new Date();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestFeature must run before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		setContentView(R.Layouts.sm_video_player);
		handler = new Handler();

		final Intent intent = getIntent();

		if (intent != null) {

			live = intent.getBooleanExtra("IsLive", false);
			AppLogger.logDebug("SMVideoPlayerActivity", "is live: " + live);

			// With a "SmilHash" extra, only its "src" entry is used and no start position is read,
			// so playback starts at 0.
			HashMap<String, Object> object = (HashMap<String, Object>) intent.getSerializableExtra("SmilHash");

			analytics = intent.getParcelableExtra("videoAnalytics");

			if (object != null) {
				AppLogger.logDebug("SMVideoPlayerActivityAt PlayerFragemnt  smilHash: ", object.toString());

				videoUrl = (String) object.get("src");

				if ((object.get("lockSequenceToken") != null) && (object.get("lockId") != null))
				{
				}
			} else {
				videoUrl = intent.getStringExtra("videoUrl");
				savedPosition = intent.getIntExtra("videoPlaybackPosition", 0);

				final String videoLockId = intent.getStringExtra("lockId");
				final String videolockSequenceToken = intent.getStringExtra("lockSequenceToken");
				final String videolock = intent.getStringExtra("lock");

				final HashMap<String, String> videoMap = new HashMap<String, String>();
				videoMap.put("lockId", videoLockId);
				videoMap.put("lockSequenceToken", videolockSequenceToken);
				videoMap.put("lock", videolock);

			}
		}

		AppLogger.logDebug("SMVideoPlayerActivity", "videoUrl is: " + videoUrl);

		this.surfaceView = (AspectSurfaceView) findViewById(R.Ids.surface);
		this.surfaceView.setSurfaceTouchupListener(this);

		surfaceHolder = surfaceView.getHolder();
		// surfaceCreated later sets the data source on the player created below.
		surfaceHolder.addCallback(this);

		// A new EpisodeSummary is used when the caller passed none, so the player always receives
		// a summary object.
		if (analytics == null) {
			analytics = new EpisodeSummary();
		}

		player = AbstractPlayer.create(SMVideoPlayerActivity.this, surfaceHolder, playerType, analytics);

		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		volumeListener = new VolumeSeekListener(this, audioManager, controlShowDuration);
		seekListener = new ProgressSeekListener(this);
		loadingView = findViewById(R.Ids.loadingView);
		loadingView.findViewById(R.Ids.loadingText).setVisibility(View.VISIBLE);

		mediaController = (SMMediaControllerView) findViewById(R.Ids.mediaController);
		showMediaController();

		toggleVideoOnTouch = AppContext.getInstance().getResources().getBoolean(R.Booleans.ToggleVideoOnTouch);

		// override default app co-ordinate for video views if configuration config requires it.
		if (AppContext.getInstance().getResources().getBoolean(R.Booleans.ForceVideoInLandscape)) {
			updateOrientation();
		}

		getActionBar().hide();
		surfaceView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				// With navigation hidden, the window goes fullscreen with no controller. With
				// navigation shown, the controller returns unless loading or live, progress
				// updates restart and hiding is scheduled again.
				if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}

				if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
					mediaController.setVisibility(View.GONE);
				} else {
					if ((loadingView.getVisibility() != View.VISIBLE) && !live) {
						mediaController.setVisibility(View.VISIBLE);
						mediaController.syncPlayPause();
					}

					// One updater chain at a time: a chain already running is replaced.
					handler.removeCallbacks(progressUpdater);
					handler.post(progressUpdater);
					hideControlsAfter(controlShowDuration);
				}

				// Whenever the system UI is shown or hidden, make sure the volume is in sync.
				mediaController.syncVolume();
			}
		});

		// Playback starts with the system UI hidden.
		setSystemUiVisible(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.Menus.activity_simple_video_test, menu);

		// Locate MenuItem with ShareActionProvider
		MenuItem shareItem = menu.findItem(R.Ids.menu_item_share_action_provider_action_bar);
		ShareActionProvider shareActionProvider = (ShareActionProvider) shareItem.getActionProvider();
		shareActionProvider.setShareHistoryFileName(ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		// Shares the file "shared.png" from the app's private files directory as an image.
		Uri uri = Uri.fromFile(getFileStreamPath("shared.png"));
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareActionProvider.setShareIntent(shareIntent);

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing here also removes pending progress updates.
		releasePlayer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppLogger.logDebug("SMVideoPlayerActivity", "keycode ===: " + keyCode);

		// volume keys resync the volume; any other key updates the timer and shows the system UI.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			mediaController.syncVolume();
		} else {
			lastActionTime = SystemClock.elapsedRealtime();
			setSystemUiVisible(true);
		}

		// The event always goes to super, so keys such as back keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isConsumed = true;

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				isConsumed = super.onOptionsItemSelected(item);
				break;
		}

		return isConsumed;
	}

	@Override
	protected void onPause() {
		super.onPause();

		OmnitureTrackingHelper.pauseLifecycle();

		// only pause the player if this activity has been paused or killed in background.
		if (player != null) {
			// Saved because the activity may be killed while in the background.
			savedPosition = player.getPosition(); // remember position in case activity terminates.
			AppLogger.logDebug("SMVideoPlayerActivity", "onPause : Saving mSartPosition to : " + savedPosition);
			player.pause();
		}
		// Stops progress rescheduling, suppresses error dialogs and is read by putResult.
		paused = true;

		// force the media controller timer to stop.
		handler.removeCallbacks(progressUpdater);
	}

	@Override
	protected void onResume() {
		super.onResume();
		OmnitureTrackingHelper.resumeLifecycle(this);

		// The loading view stays up until the progress updater sees a positive position.
		setControlsVisible(true);
		// paused is still true from onPause when this branch finishes, so putResult reports
		// RESULT_CANCELED; the flag is cleared only on the resume path below.
		if (isTokenExpired()) {
			// token is not valid, close so the video can be restarted
			AppLogger.logInfo("SMVideoPlayerActivity", "Token is expired. Need to restart the video.");
			finish();

		} else {
			// Token is valid, resume the video at its last position
			AppLogger.logInfo("SMVideoPlayerActivity", "Token is still valid. Resume the video ...");
			// override default app co-ordinate for video views if configuration config requires it.
			if (AppContext.getInstance().getResources().getBoolean(R.Booleans.ForceVideoInLandscape)) {
				updateOrientation();
			}

			paused = false;
			// surfaceDestroyed may have released the player while in the background.
			if (player == null) {
				player = AbstractPlayer.create(SMVideoPlayerActivity.this, surfaceHolder, playerType, analytics);
			}

			handler.post(progressUpdater);
		}
	}
}
