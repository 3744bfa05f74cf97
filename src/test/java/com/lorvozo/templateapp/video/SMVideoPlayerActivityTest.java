/*
 * Checks SMVideoPlayerActivity and the AndroidMediaPlayer wrapper under Robolectric's
 * ShadowMediaPlayer. play() registers media info for the URL, builds the activity through create,
 * start, postCreate and resume, and calls the surface's callbacks by hand because no real surface
 * is created. It then idles so preparation and playback can begin. Tests move the clock with
 * idleFor and read the activity's result, or the latest alert dialog shown. The last test uses the
 * wrapper alone, with a Callbacks context that records prepared and error events in order.
 */
package com.lorvozo.templateapp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorvozo.core.BaseTestApp;
import com.lorvozo.core.app.AppContext;
import com.lorvozo.player.api.MediaPlayerApi;
import com.lorvozo.player.api.PlayerCallbacks;
import com.lorvozo.player.impl.AndroidMediaPlayer;
import com.lorvozo.templateapp.activity.R;
import com.lorvozo.templateapp.video.activity.SMVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The native test player: plays a URL through the project's player wrapper and returns where it stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class SMVideoPlayerActivityTest {

    /**
     * The shadow plays this URL from its registered media info and does not connect to it.
     */
    private static final String URL = "http://127.0.0.1:9/video.mp4";

    private SMVideoPlayerActivity play(ShadowMediaPlayer.MediaInfo info) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), info);
        Intent intent = new Intent(AppContext.getInstance(), SMVideoPlayerActivity.class)
                .putExtra("videoUrl", URL).putExtra("videoPlaybackPosition", 30000);
        // Not made visible: the share menu needs a package monitor Robolectric lacks.
        SMVideoPlayerActivity activity = Robolectric.buildActivity(SMVideoPlayerActivity.class, intent)
                .create().start().postCreate(null).resume().get();
        // The surface comes up: the player gets the URL and prepares.
        SurfaceView surface = activity.findViewById(R.Ids.surface);
        // The activity's surface callbacks are called directly; surfaceCreated is where the player
        // gets the URL and prepares.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsFromTheGivenPositionAndReturnsWhereItStopped() {
        SMVideoPlayerActivity activity = play(new ShadowMediaPlayer.MediaInfo(600000, 0));
        assertTrue(activity.isPlaying());

        // Ten seconds after starting at 30000 the position is about 40000; the test allows up to
        // 42000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        activity.finish();

        // Finishing returns RESULT_OK with the stop position and the duration of 600000 from the
        // media info.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        int position = shadowOf(activity).getResultIntent().getIntExtra("videoPlaybackPosition", -1);
        assertTrue("position " + position, position >= 40000 && position < 42000);
        assertEquals(600000, shadowOf(activity).getResultIntent().getIntExtra("videoDuration", -1));
    }

    @Test
    public void aServerErrorShowsItsMessageAndOkCloses() {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
        // The error falls at 35000, five seconds after the start position and inside the ten
        // seconds the test idles.
        info.scheduleErrorAtOffset(35000, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        SMVideoPlayerActivity activity = play(info);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(activity.isPlaying());
        assertEquals(activity.getString(R.Strings.video_error_server_died),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // OK on the error dialog finishes the activity once the looper runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    // Find 35: a source that cannot be opened was only logged; no error reached the screen.
    @Test
    public void aSourceThatCannotBeOpenedShowsAnError() {
        // Setting this data source throws, so no playback starts and the unknown-error message is
        // shown.
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL), new IOException("cannot open"));
        SMVideoPlayerActivity activity = play(new ShadowMediaPlayer.MediaInfo(600000, 0));

        assertFalse(activity.isPlaying());
        assertEquals(activity.getString(R.Strings.video_error_unknown),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The wrapper's listener: a context (it sends the music-pause broadcast) that notes what it hears. */
    static class Callbacks extends ContextWrapper implements PlayerCallbacks {
        /**
         * Appended in the order the wrapper calls back.
         */
        final List<String> events = new ArrayList<>();
        Callbacks() { super(AppContext.getInstance()); }
        @Override public void onBuffering(MediaPlayerApi player, int percent) { }
        @Override public void onCompletion(MediaPlayerApi player) { }
        /**
         * Returns false after noting the error.
         */
        @Override public boolean onError(MediaPlayerApi player, int what, int extra) { events.add("error"); return false; }
        @Override public void onPrepared(MediaPlayerApi player) { events.add("prepared"); }
        @Override public void onSeekComplete(MediaPlayerApi player) { }
    }

    // Finds 42 and 58: a new source on a used wrapper stayed "ready" while preparing, and stopping a
    // player that is still preparing is illegal, so the newest source was never set.
    @Test
    public void aNewSourceStartsOverEvenWhileTheLastOneIsPreparing() {
        String other = URL + "?other";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(other), new ShadowMediaPlayer.MediaInfo(300000, 0));
        Callbacks callbacks = new Callbacks();
        AndroidMediaPlayer player = new AndroidMediaPlayer(callbacks, null);
        player.setDataSource(URL);
        // Calls a real player rejects in its state throw here, as they fail on a device.
        shadowOf((MediaPlayer) player.getNativePlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        shadowOf(Looper.getMainLooper()).idle();
        player.start();

        player.setDataSource(other);
        // While the second source is preparing, the wrapper reports a duration of 0.
        assertEquals(0, player.getDuration()); // not ready while the new source prepares
        // The first URL is set again before the looper runs, so the other source never finishes
        // preparing.
        player.setDataSource(URL);
        shadowOf(Looper.getMainLooper()).idle();

        // One prepared event for the first URL and one for the final URL; none for the other
        // source.
        assertEquals(List.of("prepared", "prepared"), callbacks.events);
        // The duration of 600000 belongs to the first URL, not the 300000 of the other source.
        assertEquals(600000, player.getDuration());
    }
}
