package com.lorvozo.smadobeprimetime.utils;

import com.adobe.mediacore.timeline.Timeline;
import com.adobe.mediacore.timeline.TimelineMarker;
import com.adobe.mediacore.timeline.advertising.AdBreak;
import com.adobe.mediacore.timeline.advertising.AdBreakPlacement;
import com.lorvozo.core.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Provides the commonly used utility Functions
 */
public class StreamTrackingUtil
{
    private static String logTag = "StreamTrackingUtil";

    /**
     * Returns the number of markers before given stream time ( in msec )
     *
     * @param time                  Stream time in msec
     * @param sortedTimeLineMarkers All sorted time line markers, any subset of sortedTimeLineMarkers should also be sorted
     * @return the number of markers before given stream time ( in msec )
     */
    public static int countMarkersBefore(final long time, ArrayList<TimelineMarker> sortedTimeLineMarkers)
    {
        // Every marker must be an AdBreakPlacement, or the cast fails. Counting stops at the first
        // break at or after time, which relies on the list being sorted. Example: breaks at 0,
        // 30000 and 60000 with time 45000 count 2, then drop to 1 for the marker at 0.
        int markerCount = 0;
        int size = sortedTimeLineMarkers != null ? sortedTimeLineMarkers.size() : 0;

        if (size != 0) {
            int i = 0;
            while (i < size) {
                AdBreakPlacement placement = (AdBreakPlacement) sortedTimeLineMarkers.get(i);
                long markerTime = placement.getAdBreak().getLocalTime();

                i++;

                if (time > markerTime) {
                    markerCount++;
                    continue;
                }

                break;
            }

            //a marker at stream time 0 is not counted
            if (sortedTimeLineMarkers.get(0).getTime() == 0) {
                markerCount--;
            }
        }

        // Never negative. For example, time 0 with a marker at 0 would give -1.
        markerCount = Math.max( markerCount, 0 );
        return markerCount;
    }

    /**
     * Returns the `AdBreak` index.
     *
     * @param adBreak               AdBreak object
     * @param timeLine              Timeline object for current broadcast
     * @return the 0 based index of `AdBreak`
     */
    public static int getAdBreakIndex(final AdBreak adBreak, Timeline<TimelineMarker> timeLine)
    {
        ArrayList<TimelineMarker> timeLineMarkers = getSortedMarkers(timeLine);
        int index = indexOfAdBreak(adBreak, timeLineMarkers);

        AppLogger.logDebug(logTag,"getAdBreakIndex: Tag:"+adBreak.getTag()+"::index::"+index+" timeLineMarkersSize:"+timeLineMarkers.size());

        return index;
    }

    /**
     * Matches a break by identity or by equal tag, so adBreak's tag must be non-null. A break that
     * is not found yields 0, the same as the first break.
     */
    public static int indexOfAdBreak(final AdBreak adBreak, final ArrayList<TimelineMarker> sortedTimeLineMarkers)
    {
        int index = -1;

        for (int i = 0; i < sortedTimeLineMarkers.size(); i++)
        {
            AdBreakPlacement adBreakPlacement = (AdBreakPlacement) sortedTimeLineMarkers.get(i);
            AdBreak tempAdBreak = adBreakPlacement.getAdBreak();
            if (adBreak == tempAdBreak || adBreak.getTag().equals(tempAdBreak.getTag()))
            {
                index = i;
                break;
            }
        }

        AppLogger.logDebug(logTag,"getAdBreakIndex: Tag:"+adBreak.getTag()+"::index::"+index+" sortedTimeLineMarkers:"+sortedTimeLineMarkers.size());
        return (index >= 0) ? index : 0;
    }

    /**
     * A null timeline gives an empty list. Markers are sorted by their ad break's local time,
     * ascending. Collections.sort is stable, so equal times keep iterator order.
     */
    public static ArrayList<TimelineMarker> getSortedMarkers(Timeline<TimelineMarker> timeLine)
    {
        Comparator<TimelineMarker> timelineMarkerComparator = new Comparator<TimelineMarker>()
        {
            @Override
            public int compare(TimelineMarker lhs, TimelineMarker rhs)
            {
                AdBreakPlacement adBreakPlacementLHS = (AdBreakPlacement) lhs;
                AdBreakPlacement adBreakPlacementRHS = (AdBreakPlacement) rhs;

                return (int) (adBreakPlacementLHS.getAdBreak().getLocalTime() - adBreakPlacementRHS.getAdBreak().getLocalTime());
            }
        };

        ArrayList<TimelineMarker> timeLineMarkers = new ArrayList<>();
        if (timeLine != null)
        {
            Iterator<TimelineMarker> markerIterator = timeLine.timelineMarkers();
            while (markerIterator.hasNext())
            {
                timeLineMarkers.add(markerIterator.next());
            }
        }

        Collections.sort(timeLineMarkers, timelineMarkerComparator );

        return timeLineMarkers;
    }

    /**
     * @return true if the ad break of the first sorted marker is a pre-roll, otherwise false
     */
    public static boolean isPreRoll(final ArrayList<TimelineMarker> sortedTimeLineMarkers )
    {
        boolean isPreRoll = false;

        if ( sortedTimeLineMarkers != null && sortedTimeLineMarkers.size() > 0 )
        {
            final AdBreakPlacement firstAdBreakPlacement = (AdBreakPlacement) sortedTimeLineMarkers.get(0);

            isPreRoll = firstAdBreakPlacement.getAdBreak().getType() == AdBreak.Type.PRE_ROLL;
        }

        return isPreRoll;
    }
}
