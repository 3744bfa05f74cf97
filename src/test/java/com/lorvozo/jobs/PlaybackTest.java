/*
 * Plays content end to end under Robolectric. setUp installs a media-info provider that accepts
 * and records every source the device player is given, and grants the permissions that playback
 * needs. network() sets whether Wi-Fi or mobile data is connected before start() launches a new
 * host and takes the settled home screen. A test finds a home tile by its stream URL and taps its
 * cover; player() then waits until the player screen plays or shows a dialog, and mediaPlayer
 * reads the video SDK's player out of the player fragment by reflection. Tracking swaps the static
 * tracker for a recorder, and the server's request log shows the SMIL and concurrency-lock
 * traffic.
 */
package com.lorvozo.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.mediacore.MediaPlayer;
import com.lorvozo.cache.EpisodeSummary;
import com.lorvozo.core.AbstractTracker;
import com.lorvozo.core.OmnitureTrackingHelper;
import com.lorvozo.host.AppHost;
import com.lorvozo.smadobepass.lib.ui.MvpdPickerActivity;
import com.lorvozo.smadobeprimetime.BasePlayerFragment;
import com.lorvozo.templateappglobal.R;
import com.lorvozo.templateappglobal.activity.GlobalPlayerActivity;
import com.lorvozo.templateappglobal.data.MediaTitle;
import com.lorvozo.templateappglobal.view.SMGenericTileView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/** Playback from the app's start: an episode tile and live TV, through the network check and the SMIL to the player. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Prefix of every URL the server hands out, used both to match tile stream URLs and to name
     * expected played sources.
     */
    private static final String BASE = "http://127.0.0.1:" + AppHost.SERVER_PORT + "/";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the media-info provider with each source the device player opened, in order.
     */
    private final List<DataSource> played = new ArrayList<>();
    private AppHost host;
    private Activity home;

    @Before
    public void setUp() {
        // The device plays any stream it is handed: ten minutes of video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("region", "Toronto").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Exactly one network is connected: true gives Wi-Fi up and mobile down, false the
        // reverse.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, !wifi));
    }

    private static NetworkInfo info(int type, boolean up) {
        // Arguments are detailed state, network type, subtype 0, available, and state; the two
        // states always agree.
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private void start() {
        host = new AppHost(false);
        host.server.reset();
        host.launch();
        home = host.settle(60000);
    }

    /** The home tile that plays the given release. */
    private SMGenericTileView tile(String release) {
        List<SMGenericTileView> all = new ArrayList<>();
        tiles(home.getWindow().getDecorView(), all);
        for (SMGenericTileView t : all) {
            // The ? after the release id keeps "1001" from matching a longer id such as 10010;
            // String.valueOf turns a missing URL into "null", which never matches.
            if (t.getItem() != null && String.valueOf(t.getItem().getStreamUrl()).startsWith(BASE + "smil/" + release + "?")) {
                return t;
            }
        }
        throw new AssertionError("no tile plays " + release);
    }

    /**
     * Depth-first walk of the whole view tree, collecting every tile in layout order.
     */
    private static void tiles(View v, List<SMGenericTileView> out) {
        if (v instanceof SMGenericTileView) {
            out.add((SMGenericTileView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tiles(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private GlobalPlayerActivity tap(SMGenericTileView tile) {
        tile.getCoverArt().performClick();
        return player();
    }

    /**
     * The player screen the app went to, once it plays or shows a message (the app's own background tasks may hold
     * the SMIL and lock requests back for a few seconds); null when it stayed where it was.
     */
    private GlobalPlayerActivity player() {
        host.settle(20000);
        // Null means the app stayed on its current screen, for example behind a network dialog.
        if (!(host.current() instanceof GlobalPlayerActivity)) {
            return null;
        }
        GlobalPlayerActivity player = (GlobalPlayerActivity) host.current();
        // Up to 60 seconds for either a dialog or PLAYING; the result is not checked here, so
        // callers assert on the player's state themselves.
        host.waitFor(() -> host.dialog() != null || mediaPlayer(player) != null && mediaPlayer(player).getStatus() == MediaPlayer.PlayerState.PLAYING, 60000);
        return player;
    }

    /** The player the app created for the screen (the video SDK's, handing on to android.media.MediaPlayer). */
    private static MediaPlayer mediaPlayer(Activity player) {
        Object fragment = ((GlobalPlayerActivity) player).getSupportFragmentManager().findFragmentById(R.id.playerFragment);
        try {
            // Reads the private mediaPlayer field of BasePlayerFragment; a renamed field turns
            // into an AssertionError rather than a null.
            Field field = BasePlayerFragment.class.getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            return (MediaPlayer) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's tracking facade, pointed at a recorder for the playback events. */
    private static final class Tracking extends OmnitureTrackingHelper {
        /**
         * Assigns the facade's static tracker field, which is reachable from this subclass; the
         * recorder stays in place until something assigns it again.
         */
        static void use(AbstractTracker recorder) {
            tracker = recorder;
        }
    }

    private String text(int id) {
        return app.getString(id);
    }

    @Test
    public void anEpisodePlaysFromItsSmilAndTheControlsReachThePlayer() throws Exception {
        network(true);
        start();
        List<String> tracked = new ArrayList<>();
        Tracking.use(new AbstractTracker() {
            // Records the episode number and start position, so the expected list pins both
            // values.
            @Override public void onVideoStart(EpisodeSummary info, double from, double to) { tracked.add("start " + info.getEpisodeNumber() + " " + from); }
            @Override public void onVideoSegment(EpisodeSummary info, int segment) { tracked.add("segment " + segment); }
        });
        GlobalPlayerActivity player = tap(tile("1001"));
        assertNotNull(host.describe(), player);
        // Exactly one SMIL request for release 1001 is expected, with these query parameters and
        // an empty client id at the end.
        assertEquals(1, host.server.getRequests("/smil/1001?mbr=true&manifest=m3u&format=smil&clientid=").size());
        assertTrue(played.contains(DataSource.toDataSource(BASE + "hls/1001/master.m3u8")));
        MediaPlayer media = mediaPlayer(player);
        assertEquals(MediaPlayer.PlayerState.PLAYING, media.getStatus());
        assertEquals("[start 1 0.0, segment 0]", tracked.toString());
        // While it plays the concurrency lock is renewed.
        assertTrue(host.waitFor(() -> !host.server.getRequests("/concurrency/update").isEmpty(), 60000));

        // The video is playing, so the play button pauses it.
        player.findViewById(R.id.playBtn).performClick();
        assertEquals(MediaPlayer.PlayerState.PAUSED, media.getStatus());
        long before = media.getCurrentTime();
        player.findViewById(R.id.player60secBtn).performClick();
        // Skips 60000 ms forward from the paused position; it is polled because the seek completes
        // later.
        assertTrue(host.waitFor(() -> media.getCurrentTime() == before + 60000, 2000));
        player.findViewById(R.id.muteVolumeButton).performClick();
        // Mute is checked on the music stream volume of the audio service, which must read 0.
        assertEquals(0, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        player.onOptionsItemSelected(new RoboMenuItem(R.id.actionBarCC));
        assertEquals(MediaPlayer.Visibility.VISIBLE, media.getCCVisibility());
        player.onOptionsItemSelected(new RoboMenuItem(R.id.actionBarInfo));
        assertEquals(View.VISIBLE, player.findViewById(R.id.episodeDescriptionLayout).getVisibility());
        assertEquals("The Keeper", ((TextView) player.findViewById(R.id.episodeTitle)).getText().toString());
        player.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_gmail));
        // The share action starts a chooser, and the share intent is found in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("The Keeper"));

        player.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // Up navigation hands back the position reached, which is the paused position plus the
        // 60000 ms skip.
        assertEquals(before + 60000, shadowOf(player).getResultIntent().getIntExtra("videoPlaybackPosition", -1));
        host.settle(10000);
        assertEquals(home, host.current());
        // Leaving playback is expected to release the lock with exactly one unlock request.
        assertTrue(host.waitFor(() -> host.server.getRequests("/concurrency/unlock").size() == 1, 60000));
    }

    @Test
    public void liveTvPlaysTheNearestZoneOnceAuthorized() throws Exception {
        network(true);
        Location halifax = new Location(LocationManager.GPS_PROVIDER);
        halifax.setLatitude(44.65);
        halifax.setLongitude(-63.57);
        // The fix is timestamped now so the app does not treat the last known location as old.
        halifax.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, halifax);
        start();

        assertTrue(home.findViewById(R.id.live_tv).performClick());
        // The live player is expected to send the user to provider selection before it requests
        // any SMIL.
        host.settle(20000);
        // Live always needs authorization: the player asks, and the user signs in with a provider.
        assertTrue(host.describe(), host.current() instanceof MvpdPickerActivity);
        assertTrue(host.server.getRequests("/smil").isEmpty());
        ((Spinner) host.current().findViewById(R.id.mvpd_picker)).setSelection(0);
        host.settle(10000);
        WebView page = (WebView) host.current().findViewById(R.id.mvpd_login_webview);
        // Hands the login page the decoded redirect URL, which the app takes as a completed
        // provider sign-in.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, URLDecoder.decode(AccessEnabler.ADOBEPASS_REDIRECT_URL));

        assertNotNull(host.describe(), player());
        // The zone is chosen again when the device's location comes in after the time-zone guess: the nearest one plays.
        List<String> smil = host.server.getRequests("/smil/");
        // Several SMIL requests can be made, one per zone choice, so only the last one is checked.
        String last = smil.get(smil.size() - 1);
        assertTrue(smil.toString(), last.startsWith("GET /smil/live-hfx?") && last.contains("&auth=ProviderOne"));
        assertTrue(played.contains(DataSource.toDataSource(BASE + "hls/live-hfx/master.m3u8")));
        assertEquals(MediaPlayer.PlayerState.PLAYING, mediaPlayer(host.current()).getStatus());
    }

    @Test
    public void cellularAndMissingSmilStopWithTheirMessages() throws Exception {
        network(false);
        start();
        // Wi-Fi only (the default): a dialog, no player.
        assertEquals(null, tap(tile("1001")));
        assertTrue(AppHost.texts(host.top()).contains(text(R.string.error_wifi_service_message)));
        assertTrue(host.click(text(R.string.OK)));
        assertTrue(host.server.getRequests("/smil").isEmpty());

        // Cellular alert (the default) without Wi-Fi only: the user is asked and may go on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("wifiOnlySwitch", false).commit();
        tile("1001").getCoverArt().performClick();
        host.settle(5000);
        assertTrue(AppHost.texts(host.top()).contains(text(R.string.video_error_cellular_data_warning)));
        assertFalse(host.current() instanceof GlobalPlayerActivity);
        assertTrue(host.click(text(R.string.warning_continue)));
        assertNotNull(host.describe(), player());
        // The player is closed before the next case so the home tiles are current again.
        host.current().finish();
        host.settle(10000);

        // A release the platform no longer has: its SMIL is an error, whose text the player shows before closing.
        SMGenericTileView gone = tile("1003");
        Field url = MediaTitle.class.getDeclaredField("streamUrl");
        url.setAccessible(true);
        // Points the tile's item at release 1099, which the server does not serve, and turns the
        // cellular alert off so only the error dialog appears.
        url.set(gone.getItem(), BASE + "smil/1099?mbr=true");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cellularAlertSwitch", false).commit();
        Activity player = tap(gone);
        assertNotNull(player);
        List<String> error = AppHost.texts(host.top());
        assertTrue(error.toString(), error.contains("Content not found") && error.contains("The video you asked for could not be found."));
        assertTrue(host.click(text(R.string.OK)));
        host.settle(10000);
        // OK on the error closes the player and returns to the home screen.
        assertTrue(player.isFinishing());
        assertEquals(home, host.current());
    }
}
