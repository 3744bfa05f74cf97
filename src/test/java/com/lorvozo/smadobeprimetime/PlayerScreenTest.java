/*
 * Runs the player activity against a local ContentServer, with Robolectric's ShadowMediaPlayer in
 * place of real playback. TestPlayerActivity builds two frames with the ids the activity looks up
 * and commits TestPlayerFragment and PlayerControlBar into them. TestPlayerFragment keeps the
 * MediaPlayer passed to onPlayerReady in a static field, and when held is set it forces its state
 * to IDLE just before resuming. Each test registers media info or an exception for the stream
 * before start(), so the shadow knows what to play, then waits with BaseTestApp.await for playback
 * or a dialog. The held flag is static and reset in setUp; the local server is stopped in
 * tearDown.
 */
package com.lorvozo.smadobeprimetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adobe.mediacore.MediaPlayer;
import com.adobe.mediacore.timeline.TimelineMarker;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.core.BaseTestApp;
import com.lorvozo.core.PreferencesHelper;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.smadobeprimetime.util.PlayerErrorHandler;
import com.lorvozo.templateapp.activity.R;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;

/** The player screen: pausing and resuming, captions, the cellular checks and a player error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class PlayerScreenTest {

    /** The app's player activity, with the player and the control bar added by code (the app's layout holds the top-layer subclasses). */
    public static class TestPlayerActivity extends PlayerActivity {
        @Override
        protected void setupContentView() {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            FrameLayout player = new FrameLayout(this);
            player.setId(R.Ids.playerFragment);
            FrameLayout bar = new FrameLayout(this);
            bar.setId(R.Ids.playerCtrlBarFragment);
            // The player frame gets a fixed height of 400 pixels with the control bar stacked
            // under it in a vertical layout.
            root.addView(player, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            root.addView(bar);
            setContentView(root);
            // commitNow attaches both fragments before setupContentView returns, so
            // getPlayerFragment finds the player fragment as soon as the activity is set up.
            getSupportFragmentManager().beginTransaction().add(R.Ids.playerFragment, new TestPlayerFragment())
                    .add(R.Ids.playerCtrlBarFragment, new PlayerControlBar()).commitNow();
        }
    }

    public static class TestPlayerFragment extends BasePlayerFragment {
        /**
         * Static so a test can reach the player the fragment was given; it keeps the last player
         * set and is never cleared between tests.
         */
        static MediaPlayer player;
        /** Held as the app's player fragment holds playback while authorizing. */
        static boolean held;

        @Override
        protected void onPlayerReady(String smil, String seriesId, EpisodeSummary info, long resumePosition,
                                     ArrayList<TimelineMarker> markers, MediaPlayer mediaPlayer) {
            player = mediaPlayer;
        }

        @Override
        public void onResume() {
            // With held set, the state is IDLE when the base onResume runs, and the test expects
            // the player to stay paused in that case.
            if (held) {
                playerState = MediaPlayer.PlayerState.IDLE;
            }
            super.onResume();
        }
    }

    private ContentServer server;
    /** The stream of release 1001, as the server's SMIL names it. */
    private DataSource stream;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port; every URL below is built from its base URL.
        server = ContentServer.start(0);
        stream = DataSource.toDataSource(server.getBaseUrl() + "hls/1001/master.m3u8");
        // Concurrency heartbeat and unlock requests go to the same local server, so playback makes
        // no outside calls.
        BaseTestApp.config.put("ConcurrencyHeartbeatURL", server.getBaseUrl() + "concurrency/update");
        BaseTestApp.config.put("ConcurrencyUnlockURL", server.getBaseUrl() + "concurrency/unlock");
        AppContext.getInstance().markAppLoaded(); // the splash has run
        // Set up before each test so a player error can show its message dialog.
        PlayerErrorHandler.initialize(AppContext.getInstance());
        TestPlayerFragment.held = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<TestPlayerActivity> start() {
        Intent intent = new Intent(AppContext.getInstance(), TestPlayerActivity.class)
                .putExtra("SmilURL", server.getBaseUrl() + "smil/1001?x=1").putExtra("videoContentId", "c1");
        return Robolectric.buildActivity(TestPlayerActivity.class, intent).setup();
    }

    private static TestPlayerFragment player(TestPlayerActivity activity) {
        return (TestPlayerFragment) activity.getPlayerFragment();
    }

    @Test
    public void leavingPausesAndComingBackPlaysUnlessHeldAndCaptionsFollowThePreference() throws Exception {
        ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(600000, 0));
        ActivityController<TestPlayerActivity> controller = start();
        TestPlayerFragment fragment = player(controller.get());
        // Preparation runs asynchronously against the server, so the test polls until the fragment
        // reports PLAYING.
        BaseTestApp.await(() -> fragment.playerState == MediaPlayer.PlayerState.PLAYING);

        // Pause and resume of the activity pause and restart the fragment's playback.
        controller.pause();
        assertEquals(MediaPlayer.PlayerState.PAUSED, fragment.playerState);
        controller.resume();
        assertEquals(MediaPlayer.PlayerState.PLAYING, fragment.playerState);
        controller.pause();
        TestPlayerFragment.held = true;
        controller.resume();
        // Read from the player itself, since the fragment's state was forced to IDLE by the held
        // flag.
        assertEquals(MediaPlayer.PlayerState.PAUSED, TestPlayerFragment.player.getStatus());

        // The caption preference is written first, then refreshCaptions reads it and shows the
        // player's captions.
        PreferencesHelper.putBoolean("CLOSE_CAPTION_ENABLED", true);
        fragment.refreshCaptions();
        assertEquals(MediaPlayer.Visibility.VISIBLE, TestPlayerFragment.player.getCCVisibility());
    }

    @Test
    public void onCellularEveryCheckPausesAndShowsTheWarning() throws Exception {
        ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Wi-Fi-only off and cellular alert on: playback on mobile data is allowed but warned
        // about; Robolectric's default active network is mobile.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit()
                .putBoolean("wifiOnlySwitch", false).putBoolean("cellularAlertSwitch", true).commit();
        TestPlayerActivity activity = start().get();
        TestPlayerFragment fragment = player(activity);
        BaseTestApp.await(() -> fragment.playerState == MediaPlayer.PlayerState.PLAYING);

        activity.onConnectivityChanged(); // the first report only arms the checks
        activity.onConnectivityChanged(); // on mobile data
        assertEquals(MediaPlayer.PlayerState.PAUSED, fragment.playerState);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        // The positive button continues; idling runs the posted resume so the state is PLAYING
        // again.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // continue
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaPlayer.PlayerState.PLAYING, fragment.playerState);

        activity.onConnectivityChanged(); // still on mobile data: paused again, with the warning
        assertEquals(MediaPlayer.PlayerState.PAUSED, fragment.playerState);
        // The same dialog object is shown again, so the earlier reference is checked.
        assertTrue(warning.isShowing());
    }

    @Test
    public void aPlayerErrorEndsPlaybackWithAMessage() throws Exception {
        // Setting this data source throws, so the player reports an error instead of preparing.
        ShadowMediaPlayer.addException(stream, new IOException("gone"));
        TestPlayerActivity activity = start().get();
        // The error dialog appears asynchronously; the test polls until one exists, then checks
        // its message and the ERROR state.
        BaseTestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.Strings.video_error_unknown),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(MediaPlayer.PlayerState.ERROR, player(activity).playerState);
    }
}
