/*
 * Plays a video inline in a VideoView with a stock MediaController, taking its URL from the
 * launching intent: the "src" entry of a serialized "SmilHash" map if present, else the "videoUrl"
 * extra. A button pauses the inline view and opens SMVideoPlayerActivity with the same URL, using
 * startActivity, so the position that activity returns as its result is not read here. onPause and
 * onResume pause and resume the view alongside the tracking lifecycle calls.
 */
package com.lorvozo.templateapp.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lorvozo.core.AppLogger;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.templateapp.activity.R;

import java.util.HashMap;

/**
 * This is a test activity - it shows how to set up a default VideoView for media playback.
 */
public class SimpleVideoTestActivity extends Activity {

	VideoView videoView;

	String videoUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.Layouts.activity_simple_video_test);

		// get the video playback values
		final Intent intent = getIntent();

		// A missing extra yields null and falls back to "videoUrl"; when the map exists, its "src"
		// wins.
		HashMap<String, Object> object = (HashMap<String, Object>) intent.getSerializableExtra("SmilHash");

		if (object != null) {
			AppLogger.logDebug("SimpleVideoTestActivityAt SimpleVideoTestActivity  smilHash: ", object.toString());

			videoUrl = (String) object.get("src");

		} else {
			videoUrl = intent.getStringExtra("videoUrl");
		}

		final Button playVideoButton = (Button) findViewById(R.Ids.button1);
		playVideoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// pause the VideoView before launching the player activity
				videoView.pause();

				final Intent intent = new Intent(SimpleVideoTestActivity.this, SMVideoPlayerActivity.class);
				// Only the URL is sent, so the player starts at position 0 and treats the video as
				// not live.
				intent.putExtra("videoUrl", videoUrl);

				startActivity(intent);

			}
		});

		AppLogger.logDebug("SimpleVideoTestActivity", "video url for videoView: " + videoUrl);

		videoView = (VideoView) findViewById(R.Ids.videoView1);

		videoView.setVideoPath(videoUrl);
		videoView.setMediaController(new MediaController(this));
		videoView.requestFocus();
		videoView.start();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.Menus.activity_simple_video_test, menu);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		OmnitureTrackingHelper.pauseLifecycle();
		videoView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		OmnitureTrackingHelper.resumeLifecycle(this);
		videoView.resume();

	}
}
