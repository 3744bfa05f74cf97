/*
 * Checks StreamTrackingUtil's ordering, counting and lookup of ad breaks, MarkableSeekBar.Marker's
 * mapping of stream times to seek-bar units, the markers PlayerControlBar draws, and
 * PeriodicTimer's handling of a listener added during a tick. The fixtures are three break
 * placements handed out of order by a Timeline lambda; each call makes a new iterator, so the same
 * timeline can be read more than once. Every stream time includes the breaks played before it.
 */
package com.lorvozo.smadobeprimetime.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.adobe.mediacore.timeline.Timeline;
import com.adobe.mediacore.timeline.TimelineMarker;
import com.adobe.mediacore.timeline.advertising.AdBreak;
import com.adobe.mediacore.timeline.advertising.AdBreakPlacement;
import com.lorvozo.core.BaseTestApp;
import com.lorvozo.smadobeprimetime.PlayerControlBar;
import com.lorvozo.templateapp.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Ad breaks: sorted and counted for tracking, and drawn as markers on the control bar's seek bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseTestApp.class)
public class AdMarkersTest {

    // Content (local) times 0, 30 s, 60 s; stream times include the breaks before them.
    private final AdBreakPlacement pre = new AdBreakPlacement(new AdBreak(AdBreak.Type.PRE_ROLL, 0, "pre"), 0, 15000);
    /**
     * Content time 30000 plus the 15000 pre-roll gives stream time 45000; the break lasts 30000.
     */
    private final AdBreakPlacement mid1 = new AdBreakPlacement(new AdBreak(AdBreak.Type.MID_ROLL, 30000, "mid1"), 45000, 30000);
    /**
     * Content time 60000 plus 15000 and 30000 of earlier breaks gives stream time 105000; it lasts
     * 15000.
     */
    private final AdBreakPlacement mid2 = new AdBreakPlacement(new AdBreak(AdBreak.Type.MID_ROLL, 60000, "mid2"), 105000, 15000);
    /**
     * Given in the order mid2, pre, mid1 so that sorting has work to do.
     */
    private final Timeline<TimelineMarker> timeline = () -> Arrays.<TimelineMarker>asList(mid2, pre, mid1).iterator();

    @Test
    public void breaksAreSortedAndCountedByContentTime() {
        ArrayList<TimelineMarker> sorted = StreamTrackingUtil.getSortedMarkers(timeline);
        assertEquals(Arrays.asList(pre, mid1, mid2), sorted);
        assertTrue(StreamTrackingUtil.isPreRoll(sorted));

        // Past the first mid-roll in content time: the pre-roll at stream time 0 is not counted.
        assertEquals(1, StreamTrackingUtil.countMarkersBefore(45000, sorted));
        // Nothing lies before time 0, and a null list also counts as zero breaks.
        assertEquals(0, StreamTrackingUtil.countMarkersBefore(0, sorted));
        assertEquals(0, StreamTrackingUtil.countMarkersBefore(0, null));

        // A break is found by its tag; an unknown one counts as the first.
        assertEquals(2, StreamTrackingUtil.getAdBreakIndex(new AdBreak(AdBreak.Type.MID_ROLL, 0, "mid2"), timeline));
        assertEquals(0, StreamTrackingUtil.indexOfAdBreak(new AdBreak(AdBreak.Type.MID_ROLL, 0, "x"), sorted));
    }

    @Test
    public void markersMapOntoTheSeekBar() {
        // The time minus the offset, over the duration, times the maximum: (70000 − 10000) /
        // 120000 × 1000 = 500 and (70000 − 10000 + 30000) / 120000 × 1000 = 750.
        MarkableSeekBar.Marker marker = MarkableSeekBar.Marker.fromTimelineMarker(
                new AdBreakPlacement(null, 70000, 30000), 10000, 120000, 1000);
        assertEquals(500, marker.getStartIndex());
        assertEquals(750, marker.getEndIndex());
        // A zero-width break is widened to one unit; an end past the band is cut at the maximum.
        assertEquals(1, MarkableSeekBar.Marker.fromTimelineMarker(new AdBreakPlacement(null, 0, 0), 0, 120000, 1000).getEndIndex());
        // The break ends at 140000, which maps to 1166, so it is cut to the maximum 1000.
        assertEquals(1000, MarkableSeekBar.Marker.fromTimelineMarker(new AdBreakPlacement(null, 110000, 30000), 0, 120000, 1000).getEndIndex());

        // The control bar draws the player's sorted breaks over the stream's duration.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PlayerControlBar bar = new PlayerControlBar();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bar).commitNow();
        // With duration 120000 and a maximum of 1000: pre 0–15000 gives 0–125, mid1 45000–75000
        // gives 375–625, mid2 105000–120000 gives 875–1000.
        bar.setMarkers(StreamTrackingUtil.getSortedMarkers(timeline), 120000);

        MarkableSeekBar seekBar = (MarkableSeekBar) activity.findViewById(R.Ids.sbPlayerControlSeekBar);
        List<String> ranges = new ArrayList<>();
        for (MarkableSeekBar.Marker m : seekBar.getMarkers()) {
            ranges.add(m.getStartIndex() + "-" + m.getEndIndex());
        }
        assertEquals(Arrays.asList("0-125", "375-625", "875-1000"), ranges);
    }

    @Test
    public void aListenerAddedDuringATickGetsTheLaterTicks() throws Exception {
        // Tag progress and period 10; each tick calls onTick with the tag.
        final PeriodicTimer timer = new PeriodicTimer("progress", 10);
        final AtomicInteger lateTicks = new AtomicInteger();
        // On its first tick this listener adds a second one while the timer is dispatching; the
        // timer must accept the change and call the new listener on later ticks.
        timer.addListener(new PeriodicTimer.Listener() {
            boolean added;

            @Override
            public void onTick(String tag) {
                if (!added) {
                    added = true;
                    timer.addListener(t -> lateTicks.incrementAndGet());
                }
            }
        });
        timer.start();
        // Ticks come from the timer, not the test thread, so the test polls until at least two
        // late ticks have arrived before stopping it.
        BaseTestApp.await(() -> lateTicks.get() >= 2);
        timer.stop();
        assertTrue("late ticks " + lateTicks.get(), lateTicks.get() >= 2);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMarkerBeyondTheBarIsRejected() {
        MarkableSeekBar seekBar = new MarkableSeekBar(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        seekBar.setMax(100);
        // The bar's maximum is 100 but the marker is mapped with a maximum of 200: 200 / 100 × 200
        // = 400 is past the bar, so addMarker throws IllegalArgumentException.
        seekBar.addMarker(MarkableSeekBar.Marker.fromTimelineMarker(new AdBreakPlacement(null, 200, 10), 0, 100, 200));
    }
}
