/*
 * Drives one playback per fragment. onActivityCreated reads the intent extras and the stored
 * resume point, then handleLaunchIntent starts the SMIL fetch. onSmilParsed builds the lock
 * heartbeat and the player, and onMediaPrepared enables the controls, starts playing and starts
 * the one-second progress timer. State changes switch the control icon and pause or resume the
 * heartbeat, and errors end in a dialog that finishes the activity. onDetach stores the resume
 * point, unlocks and releases the player; the control bar and ad overlay are sibling fragments
 * found by id and may be absent.
 */
package com.lorvozo.smadobeprimetime;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.mediacore.DefaultMediaPlayer;
import com.adobe.mediacore.MediaPlayer;
import com.adobe.mediacore.MediaPlayerNotification;
import com.adobe.mediacore.MediaResource;
import com.adobe.mediacore.metadata.AuditudeSettings;
import com.adobe.mediacore.metadata.DefaultMetadataKeys;
import com.adobe.mediacore.metadata.MetadataNode;
import com.adobe.mediacore.timeline.TimelineMarker;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.cache.VideoHistoryCache;
import com.lorvozo.cache.VideoHistoryItem;
import com.lorvozo.cache.task.LockHeartbeat;
import com.lorvozo.cache.task.SmilFetchTask;
import com.lorvozo.config.SharedConfig;
import com.lorvozo.core.AppLogger;
import com.lorvozo.core.PreferencesHelper;
import com.lorvozo.core.SmilParser;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.smadobeprimetime.util.PlayerErrorHandler;
import com.lorvozo.smadobeprimetime.utils.PeriodicTimer;
import com.lorvozo.smadobeprimetime.utils.StreamTrackingUtil;
import com.lorvozo.templateapp.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays the stream of the activity's intent: fetches and parses the SMIL, keeps its concurrency lock
 * alive while playing, creates the player and reports to the control bar and the ad overlay.
 * Subclasses decide how the launch intent is handled and add tracking and ad metadata.
 */
public abstract class BasePlayerFragment extends Fragment {

	private static final String tag = "BasePlayerFragment";
	private static final long PROGRESS_INTERVAL_MILLIS = 1000;

	/**
	 * Read from the IsLive extra. A live stream starts at 0, skips the resume point and is never
	 * written to the history cache.
	 */
	protected boolean live = false;
	/**
	 * The player's last state. IDLE, also set by subclasses while authorizing, keeps onResume from
	 * starting playback.
	 */
	protected MediaPlayer.PlayerState playerState = MediaPlayer.PlayerState.IDLE;
	/**
	 * Found by id in onActivityCreated and null when the layout has none, hence the check before
	 * every use.
	 */
	protected PlayerControlBar controlBar;

	private String smilUrl;
	private String videoContentId;
	private EpisodeSummary episodeInfo;
	/**
	 * The position from the history cache for this content, or 0 when there is no entry or the
	 * stream is live.
	 */
	private long resumePosition = 0;

	private MediaPlayer mediaPlayer;
	/**
	 * Created only when the SMIL carries a lockId. Its heartbeats follow the playing and paused
	 * states, and it is unlocked on release.
	 */
	private LockHeartbeat lockHeartbeat;
	private PlayerAdFragment adFragment;
	private ViewGroup playerFrame;
	private View.OnTouchListener touchListener;
	/**
	 * The sorted ad breaks of the timeline, filled in onMediaPrepared. The list is empty before
	 * that, so the overlay stays hidden.
	 */
	private ArrayList<TimelineMarker> markers = new ArrayList<TimelineMarker>();
	/**
	 * False once the user (or the network guard) paused; lifecycle pauses leave it set, so
	 * onResume plays again only what was playing.
	 */
	private boolean playRequested = true;
	/**
	 * Makes onPlayerReady run once even if the player reports prepared again.
	 */
	private boolean playerReadyReported = false;
	/**
	 * The last known position and duration, kept so the control bar and the playback result still
	 * have values once the player is gone.
	 */
	private long lastPosition = 0;
	private long lastDuration = 0;
	private final Handler handler = new Handler();

	/**
	 * Moves the control bar and the ad overlay along; the timer's ticks are handed to the UI thread.
	 */
	private final Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null) {
				lastPosition = mediaPlayer.getCurrentTime();
				lastDuration = mediaPlayer.getDuration();
				if (controlBar != null) {
					controlBar.setProgress(lastPosition, lastDuration);
				}
				updateAdOverlay(lastPosition);
			}
		}
	};
	/**
	 * Started in onMediaPrepared and onResume, and stopped in onPause and releasePlayer.
	 */
	private final PeriodicTimer progressTimer = new PeriodicTimer(tag, PROGRESS_INTERVAL_MILLIS);

	{
		progressTimer.addListener(new PeriodicTimer.Listener() {
			@Override
			public void onTick(String tag) {
				handler.post(progressUpdater);
			}
		});
	}

	private final SmilParser.ParseListener smilListener = new SmilParser.ParseListener() {
		@Override
		public void onParsed(HashMap<String, String> result) {
			onSmilParsed(result);
		}
	};

	private final MediaPlayer.PlaybackEventListener playbackListener = new MediaPlayer.PlaybackEventListener() {
		@Override
		public void onPrepared() {
			onMediaPrepared();
		}

		@Override
		public void onStateChanged(MediaPlayer.PlayerState state, MediaPlayerNotification notification) {
			onPlayerStateChanged(state, notification);
		}

		@Override
		public void onPlayComplete() {
			AppLogger.logDebug(tag, "playback complete");
			// The activity may already be gone when the player calls back.
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	};

	private final PlayerControlBar.PlaybackControl playbackControl = new PlayerControlBar.PlaybackControl() {
		@Override
		public void play() {
			// The wish is recorded even before a player exists, so onMediaPrepared and onResume
			// can honour it.
			playRequested = true;
			if (mediaPlayer != null) {
				mediaPlayer.play();
			}
		}

		@Override
		public void pause() {
			playRequested = false;
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
		}

		@Override
		public boolean isPlaying() {
			return mediaPlayer != null && mediaPlayer.getStatus() == MediaPlayer.PlayerState.PLAYING;
		}

		@Override
		public void seekTo(long position) {
			if (mediaPlayer != null) {
				mediaPlayer.seek(position);
				// The target becomes the fallback position until the next tick or pause reads the
				// player again.
				lastPosition = position;
			}
		}

		@Override
		public long getPosition() {
			return mediaPlayer != null ? mediaPlayer.getCurrentTime() : lastPosition;
		}

		@Override
		public long getDuration() {
			return mediaPlayer != null ? mediaPlayer.getDuration() : lastDuration;
		}

		@Override
		public boolean isLive() {
			return live;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		playerFrame = new FrameLayout(getActivity());
		playerFrame.setId(R.Ids.playerFrame);
		playerFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (touchListener != null) {
					touchListener.onTouch(view, event);
				}
				// Only the end of a gesture counts, and a zero-height view is skipped to avoid
				// dividing by zero; for example, a lift at y 200 in a 1000 px frame gives 0.2.
				if (event.getAction() == MotionEvent.ACTION_UP && view.getHeight() > 0) {
					handleTouchRatio(event.getY() / view.getHeight());
				}
				// Every touch is taken, so the gesture's ACTION_UP comes here.
				return true;
			}
		});
		return playerFrame;
	}

	/**
	 * The activity's views exist from here on: the control bar and the ad overlay are looked up,
	 * the extras read and the launch intent handled.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		controlBar = (PlayerControlBar) getFragmentManager().findFragmentById(R.Ids.playerCtrlBarFragment);
		if (controlBar != null) {
			controlBar.setPlaybackControl(playbackControl);
		}
		adFragment = (PlayerAdFragment) getFragmentManager().findFragmentById(R.Ids.playerAdInfo);

		final Intent intent = getActivity().getIntent();
		live = intent.getBooleanExtra("IsLive", false);
		episodeInfo = intent.getParcelableExtra("videoAnalytics");
		videoContentId = intent.getStringExtra("videoContentId");
		smilUrl = intent.getStringExtra("SmilURL");
		AppLogger.logDebug(tag, "live " + live + ", content " + videoContentId + ", authorization needed "
				+ intent.getBooleanExtra("adobeAuthzNeeded", false));

		// The resume point is looked up before the launch intent is handled, so it is ready by the
		// time prepareToPlay runs.
		if (!live && videoContentId != null) {
			final VideoHistoryItem history = VideoHistoryCache.getInstance().getEntry(videoContentId);
			if (history != null) {
				resumePosition = history.getPlaybackPosition();
			}
		}

		handleLaunchIntent(intent);
	}

	protected void handleLaunchIntent(Intent intent) {
		// Without an override, the SMIL URL extra is fetched at once.
		requestPlaybackSource(intent.getStringExtra("SmilURL"));
	}

	/**
	 * Fetches the SMIL of the given URL; the parsed result arrives on the UI thread.
	 */
	protected void requestPlaybackSource(String smilUrl) {
		AppLogger.logDebug(tag, "requestPlaybackSource " + smilUrl);
		this.smilUrl = smilUrl;
		// Each call starts a new fetch; onSmilParsed drops any result that arrives once a player
		// exists.
		new SmilFetchTask(smilListener).execute(new String[]{smilUrl});
	}

	protected void onPlayerCreated(MediaPlayer mediaPlayer) {
	}

	protected void addAdRequestMetadata(MetadataNode adRequestMetadata, String seriesId, EpisodeSummary episodeInfo) {
	}

	protected void onPlayerReady(String smil, String seriesId, EpisodeSummary episodeInfo, long resumePosition,
	                             ArrayList<TimelineMarker> upcomingMarkers, MediaPlayer mediaPlayer) {
	}

	/**
	 * Called once when playback ends, after the resume point has been stored.
	 */
	protected void savePlaybackPosition(long position, boolean isLive) {
	}

	private void onSmilParsed(HashMap<String, String> smil) {
		// A result that arrives after the fragment has left its activity, or after a player
		// already exists, is ignored.
		if (getActivity() == null || mediaPlayer != null) {
			return;
		}
		final String src = smil.get("src");
		// A missing or empty src, or any exception entry, ends in the error dialog, with the title
		// and message taken from the SMIL result.
		if (src == null || src.isEmpty() || smil.get("exception") != null) {
			showError(smil.get("title"), PlayerErrorHandler.getSmilErrorMessage(smil));
			return;
		}

		if (smil.get("lockId") != null) {
			// Built here on the UI thread, whose looper runs the heartbeats.
			lockHeartbeat = new LockHeartbeat(smil);
		}

		mediaPlayer = DefaultMediaPlayer.create(getActivity());
		mediaPlayer.addEventListener(playbackListener);
		// Index 0 puts the video view beneath any other children of the frame.
		playerFrame.addView(mediaPlayer.getView(), 0, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Subclasses get the player before its resource is set, so their setup comes first.
		onPlayerCreated(mediaPlayer);

		final MetadataNode metadata = createResourceMetadata(smil.get("vttUrl"));
		// Subclasses add their ad parameters to the same node before it is attached to the
		// resource.
		addAdRequestMetadata(metadata, videoContentId, episodeInfo);

		mediaPlayer.replaceCurrentItem(MediaResource.createFromUrl(src, metadata));
		// Preparation starts at the resume point, for example 125000 ms into an on-demand video,
		// and always at 0 for a live stream.
		if (mediaPlayer.getStatus() == MediaPlayer.PlayerState.INITIALIZED) {
			mediaPlayer.prepareToPlay(live ? 0 : resumePosition);
		}
	}

	/**
	 * Ad settings from the config, plus the bit-rate limits and the captions of the SMIL.
	 */
	private MetadataNode createResourceMetadata(String vttUrl) {
		final SharedConfig config = AppContext.getInstance().getConfig();
		final MetadataNode metadata = new MetadataNode();

		final AuditudeSettings adSettings = new AuditudeSettings();
		adSettings.setDomain(config.getAuditudeDomain());
		adSettings.setZoneId(config.getAuditudeZoneId());
		adSettings.setDefaultMediaId(config.getAuditudeDefaultMediaId());
		// Content with an id gets the configured prefix followed by the id; without an id, the
		// default media id is used here too.
		adSettings.setMediaId(videoContentId != null ? config.getAuditudeMediaIdPrefix() + videoContentId
				: config.getAuditudeDefaultMediaId());
		adSettings.setValue("iu", config.getAuditudeIu());
		adSettings.setValue("ignoreClickThroughUrl", config.getAuditudeIgnoreClickThroughUrl());
		adSettings.setValue("cmsId", config.getGooglePublisherTagCmsId());
		adSettings.setValue("descriptionUrl", config.getDescriptionUrl());
		// The custom parameters go either into the ad targeting or into the request's own parameters.
		adSettings.setValue(config.isCustomParamsAsTarget() ? "targetingParameters" : "customParameters",
				AppContext.getInstance().getCustomAdParameters());
		metadata.setNode(DefaultMetadataKeys.ADVERTISING_METADATA.getValue(), adSettings);

		metadata.setValue("minBitRate", String.valueOf(config.getMinBitRate()));
		metadata.setValue("maxBitRate", String.valueOf(config.getMaxBitRate()));
		if (vttUrl != null) {
			metadata.setValue("vttUrl", vttUrl);
		}
		return metadata;
	}

	private void onMediaPrepared() {
		refreshCaptions();
		// Markers are read once the timeline exists; the seek bar and the ad overlay share them.
		markers = StreamTrackingUtil.getSortedMarkers(mediaPlayer.getTimeline());
		lastDuration = mediaPlayer.getDuration();
		if (controlBar != null) {
			controlBar.setControlsEnabled(true);
			controlBar.setMarkers(markers, lastDuration);
			controlBar.setProgress(mediaPlayer.getCurrentTime(), lastDuration);
			controlBar.show();
		}
		if (!playerReadyReported) {
			playerReadyReported = true;
			onPlayerReady(smilUrl, videoContentId, episodeInfo, resumePosition, markers, mediaPlayer);
		}
		// Plays only if the user has not paused and the fragment is resumed; otherwise onResume
		// can start playback later.
		if (playRequested && isResumed()) {
			mediaPlayer.play();
		}
		progressTimer.start();
	}

	private void onPlayerStateChanged(MediaPlayer.PlayerState state, MediaPlayerNotification notification) {
		AppLogger.logDebug(tag, "player state " + state);
		// Stored for onResume, which does nothing while the state is IDLE.
		playerState = state;
		switch (state) {
			case PLAYING:
				if (controlBar != null) {
					controlBar.showPauseIcon();
				}
				if (lockHeartbeat != null) {
					lockHeartbeat.resume();
				}
				break;
			case PAUSED:
				if (controlBar != null) {
					controlBar.showPlayIcon();
				}
				if (lockHeartbeat != null) {
					lockHeartbeat.pause();
				}
				break;
			case COMPLETE:
			case ERROR:
				if (controlBar != null) {
					controlBar.resetPlayIcon();
				}
				if (lockHeartbeat != null) {
					lockHeartbeat.pause();
				}
				// Only ERROR shows a dialog; without a notification, the error code passed on is
				// 0.
				if (state == MediaPlayer.PlayerState.ERROR) {
					showError(null, PlayerErrorHandler.getPlayerErrorMessage(notification != null ? notification.getCode() : 0));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the ad overlay while the position lies inside an ad break, with the time left and the
	 * part of the break already played.
	 */
	private void updateAdOverlay(long position) {
		if (adFragment == null || adFragment.getView() == null) {
			return;
		}
		for (TimelineMarker marker : markers) {
			final long end = marker.getTime() + marker.getDuration();
			// The start is inclusive and the end exclusive, so a 30000 ms break at 60000 covers
			// 60000..89999. The first matching marker wins.
			if (position >= marker.getTime() && position < end) {
				adFragment.showAdView();
				adFragment.showClickButton();
				// Remaining seconds round up: with end 90000 and position 60500, (29500 + 999) /
				// 1000 gives 30.
				adFragment.setRemainingTimeText(String.valueOf((end - position + 999) / 1000));
				// The percent of the break already played, for example 15000 of 30000 ms gives 50;
				// Math.max avoids dividing by a zero duration.
				adFragment.setProgress((int) ((position - marker.getTime()) * 100 / Math.max(1, marker.getDuration())));
				return;
			}
		}
		adFragment.hideAdView();
	}

	private void showError(String title, String message) {
		final Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (controlBar != null) {
			// The controls are disabled so nothing acts on the failed player behind the dialog.
			controlBar.setControlsEnabled(false);
		}
		// The dialog cannot be cancelled, so OK, which also finishes the activity, is the only way
		// out.
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(R.Strings.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				}).setCancelable(false);
		if (title != null && !title.isEmpty()) {
			builder.setTitle(title);
		}
		builder.show();
	}

	/**
	 * A touch at the given height ratio of the picture (0 top, 1 bottom). A touch on the upper half
	 * hides shown controls; any other touch shows them and restarts their timer.
	 */
	public void handleTouchRatio(float ratio) {
		if (controlBar == null) {
			return;
		}
		// Example: with the controls shown, a tap at 0.3 fades them out while a tap at 0.7
		// restarts their timer; with the controls hidden, any tap shows them.
		if (controlBar.isShowing() && ratio < 0.5f) {
			controlBar.hide(true);
		} else {
			controlBar.show();
		}
	}

	/**
	 * The result carries the position and the duration in milliseconds.
	 */
	public void returnPlaybackResult() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		// The player is read once more for the latest values; after release, the last stored ones
		// are used.
		if (mediaPlayer != null) {
			lastPosition = mediaPlayer.getCurrentTime();
			lastDuration = mediaPlayer.getDuration();
		}
		final Intent result = new Intent();
		result.putExtra("videoPlaybackPosition", (int) lastPosition);
		result.putExtra("videoDuration", (int) lastDuration);
		// This only sets the result; finishing the activity is left to the caller.
		activity.setResult(Activity.RESULT_OK, result);
	}

	/**
	 * The ad overlay was clicked: playback pauses while the viewer follows the ad.
	 */
	public void clickPlayerView() {
		// Going through playbackControl also clears playRequested, so onResume after the ad does
		// not restart playback.
		playbackControl.pause();
	}

	/**
	 * The listener sees every touch on the picture first; its result is ignored.
	 */
	public void setTouchListener(View.OnTouchListener listener) {
		touchListener = listener;
	}

	/**
	 * Applies the stored caption choice ("CLOSE_CAPTION_ENABLED") to the player.
	 */
	public void refreshCaptions() {
		if (mediaPlayer != null) {
			// A missing preference means captions are off.
			final boolean enabled = PreferencesHelper.getBoolean("CLOSE_CAPTION_ENABLED", false);
			mediaPlayer.setCCVisibility(enabled ? MediaPlayer.Visibility.VISIBLE : MediaPlayer.Visibility.INVISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (playerState == MediaPlayer.PlayerState.IDLE || mediaPlayer == null) {
			return;
		}
		final MediaPlayer.PlayerState status = mediaPlayer.getStatus();
		// Only PREPARED or PAUSED players are restarted, and only if the user had not paused them.
		if (playRequested && (status == MediaPlayer.PlayerState.PREPARED || status == MediaPlayer.PlayerState.PAUSED)) {
			mediaPlayer.play();
		}
		progressTimer.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		progressTimer.stop();
		if (mediaPlayer != null) {
			// The position is kept before pausing so the playback result has it while the fragment
			// is in the background.
			lastPosition = mediaPlayer.getCurrentTime();
			mediaPlayer.pause();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Releasing here rather than in onPause keeps the player alive across pause and resume.
		releasePlayer();
	}

	/**
	 * Stores the resume point (0 once the video has played to its end), gives up the lock and
	 * releases the player.
	 */
	private void releasePlayer() {
		progressTimer.stop();
		if (mediaPlayer == null) {
			return;
		}
		final boolean completed = mediaPlayer.getStatus() == MediaPlayer.PlayerState.COMPLETE;
		final long position = completed ? 0 : mediaPlayer.getCurrentTime();
		// History is skipped for live streams, for content without an id and for a player in
		// ERROR. The third value is true when the user had paused.
		if (!live && videoContentId != null && mediaPlayer.getStatus() != MediaPlayer.PlayerState.ERROR) {
			VideoHistoryCache.getInstance().addEntry(new VideoHistoryItem(videoContentId, position, !playRequested));
		}
		// Subclasses get the same position and the live flag even when the history entry was
		// skipped.
		savePlaybackPosition(position, live);

		if (lockHeartbeat != null) {
			// The lock is given up before the player is released.
			lockHeartbeat.unlock();
			lockHeartbeat = null;
		}
		mediaPlayer.release();
		// With both references cleared, a second releasePlayer only stops the timer.
		mediaPlayer = null;
	}
}
