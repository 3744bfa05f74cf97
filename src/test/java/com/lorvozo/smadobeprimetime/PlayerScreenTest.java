package com.lorvozo.smadobeprimetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.lorvozo.cache.VideoHistoryCache;
import com.lorvozo.cache.VideoHistoryItem;
import com.lorvozo.core.BaseTestApp;
import com.lorvozo.core.PreferencesHelper;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.smadobeprimetime.util.PlayerErrorHandler;
import com.lorvozo.templateapp.activity.R;
import com.sun.net.httpserver.HttpServer;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The player screen: SMIL → player → control bar, lock, resume point, result, and the error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class PlayerScreenTest {

    private static final String SRC = "http://127.0.0.1:9/hls/1/master.m3u8";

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
            root.addView(player, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            root.addView(bar);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(R.Ids.playerFragment, new TestPlayerFragment())
                    .add(R.Ids.playerCtrlBarFragment, new PlayerControlBar()).commitNow();
        }
    }

    public static class TestPlayerFragment extends BasePlayerFragment {
        static final List<String> events = new ArrayList<>();
        static MediaPlayer player;
        /** Held as the app's player fragment holds playback while authorizing. */
        static boolean held;

        @Override
        protected void onPlayerReady(String smil, String seriesId, EpisodeSummary info, long resumePosition,
                                     ArrayList<TimelineMarker> markers, MediaPlayer mediaPlayer) {
            events.add("ready " + seriesId + " " + resumePosition);
            player = mediaPlayer;
        }

        @Override
        public void onResume() {
            if (held) {
                playerState = MediaPlayer.PlayerState.IDLE;
            }
            super.onResume();
        }

        @Override
        protected void savePlaybackPosition(long position, boolean isLive) {
            events.add("saved " + isLive);
        }
    }

    private final HashMap<String, String> pages = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = BaseTestApp.serve(pages, requests);
        BaseTestApp.config.put("ConcurrencyHeartbeatURL", BaseTestApp.base(server) + "heartbeat");
        BaseTestApp.config.put("ConcurrencyUnlockURL", BaseTestApp.base(server) + "unlock");
        AppContext.getInstance().markInactive(); // the splash has run
        PlayerErrorHandler.initialize(AppContext.getInstance());
        TestPlayerFragment.events.clear();
        TestPlayerFragment.held = false;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ActivityController<TestPlayerActivity> start(String smil) {
        pages.put("/smil/1", smil);
        Intent intent = new Intent(AppContext.getInstance(), TestPlayerActivity.class)
                .putExtra("SmilURL", BaseTestApp.base(server) + "smil/1?x=1").putExtra("videoContentId", "c1");
        return Robolectric.buildActivity(TestPlayerActivity.class, intent).setup();
    }

    private static TestPlayerFragment player(TestPlayerActivity activity) {
        return (TestPlayerFragment) activity.getPlayerFragment();
    }

    private static String smil(String body) {
        return "<smil><head><meta name=\"lockId\" content=\"L1\"/><meta name=\"lockSequenceToken\" content=\"S1\"/>"
                + "<meta name=\"lock\" content=\"E1\"/></head><body><seq>" + body + "</seq></body></smil>";
    }

    @Test
    public void playsFromTheResumePointKeepsTheLockAndControlsReachThePlayer() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SRC), new ShadowMediaPlayer.MediaInfo(600000, 0));
        VideoHistoryCache.getInstance().addEntry(new VideoHistoryItem("c1", 20000, false));

        ActivityController<TestPlayerActivity> controller = start(smil("<video src=\"" + SRC + "\" title=\"Pilot\"/>"));
        TestPlayerActivity activity = controller.get();
        TestPlayerFragment fragment = player(activity);
        BaseTestApp.await(() -> fragment.playerState == MediaPlayer.PlayerState.PLAYING);
        assertEquals("ready c1 20000", TestPlayerFragment.events.get(0));
        PlayerControlBar bar = fragment.controlBar;
        assertTrue(bar.isShowing());

        // While playing the lock is renewed every 15 s; the controls hide by themselves meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        BaseTestApp.await(() -> requests.toString().contains("GET /heartbeat?schema=1.0"));
        assertTrue(requests.toString().contains("&_id=L1&_sequenceToken=S1&_encryptedLock=E1"));
        assertFalse(bar.isShowing());
        fragment.handleTouchRatio(0.9f);   // a touch low on the picture shows them
        assertTrue(bar.isShowing());
        fragment.handleTouchRatio(0.2f);   // a touch high on a shown bar hides them
        assertFalse(bar.isShowing());

        bar.rootView.findViewById(R.Ids.playBtn).performClick();
        assertEquals(MediaPlayer.PlayerState.PAUSED, fragment.playerState);
        bar.rootView.findViewById(R.Ids.player60secBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(TestPlayerActivity.RESULT_OK, shadowOf(activity).getResultCode());
        int position = result.getIntExtra("videoPlaybackPosition", -1);
        assertTrue("position " + position, position >= 95000 && position < 100000);
        assertEquals(600000, result.getIntExtra("videoDuration", -1));

        controller.pause().stop().destroy();
        assertEquals(position, VideoHistoryCache.getInstance().getEntry("c1").getPlaybackPosition());
        assertEquals("saved false", TestPlayerFragment.events.get(1));
        BaseTestApp.await(() -> requests.toString().contains("GET /unlock?schema=1.0"));
    }

    @Test
    public void leavingPausesAndComingBackPlaysUnlessHeldAndCaptionsFollowThePreference() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SRC), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ActivityController<TestPlayerActivity> controller = start(smil("<video src=\"" + SRC + "\"/>"));
        TestPlayerFragment fragment = player(controller.get());
        BaseTestApp.await(() -> fragment.playerState == MediaPlayer.PlayerState.PLAYING);

        controller.pause();
        assertEquals(MediaPlayer.PlayerState.PAUSED, fragment.playerState);
        controller.resume();
        assertEquals(MediaPlayer.PlayerState.PLAYING, fragment.playerState);
        controller.pause();
        TestPlayerFragment.held = true;
        controller.resume();
        assertEquals(MediaPlayer.PlayerState.PAUSED, TestPlayerFragment.player.getStatus());

        PreferencesHelper.putBoolean("CLOSE_CAPTION_ENABLED", true);
        fragment.refreshCaptions();
        assertEquals(MediaPlayer.Visibility.VISIBLE, TestPlayerFragment.player.getCCVisibility());
    }

    @Test
    public void onCellularEveryCheckPausesAndShowsTheWarning() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SRC), new ShadowMediaPlayer.MediaInfo(600000, 0));
        PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit()
                .putBoolean("wifiOnlySwitch", false).putBoolean("cellularAlertSwitch", true).commit();
        TestPlayerActivity activity = start(smil("<video src=\"" + SRC + "\"/>")).get();
        TestPlayerFragment fragment = player(activity);
        BaseTestApp.await(() -> fragment.playerState == MediaPlayer.PlayerState.PLAYING);

        activity.onConnectivityChanged(); // the first report only arms the checks
        activity.onConnectivityChanged(); // on mobile data
        assertEquals(MediaPlayer.PlayerState.PAUSED, fragment.playerState);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // continue
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaPlayer.PlayerState.PLAYING, fragment.playerState);

        activity.onConnectivityChanged(); // still on mobile data: paused again, with the warning
        assertEquals(MediaPlayer.PlayerState.PAUSED, fragment.playerState);
        assertTrue(warning.isShowing());
    }

    @Test
    public void smilAndPlayerErrorsEndPlaybackWithAMessage() throws Exception {
        ActivityController<TestPlayerActivity> controller = start("<smil><body><seq><ref title=\"Expired\" "
                + "abstract=\"This video is no longer available.\" exception=\"Expired\"/></seq></body></smil>");
        BaseTestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This video is no longer available.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());

        ShadowAlertDialog.reset();
        ShadowMediaPlayer.addException(DataSource.toDataSource(SRC), new IOException("gone"));
        TestPlayerActivity second = start(smil("<video src=\"" + SRC + "\"/>")).get();
        BaseTestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(second.getString(R.Strings.video_error_unknown),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(MediaPlayer.PlayerState.ERROR, player(second).playerState);
    }
}
