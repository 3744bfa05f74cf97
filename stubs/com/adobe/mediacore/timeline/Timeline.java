// Stand-in for the Adobe Primetime TVSDK timeline (com.adobe.mediacore.timeline.Timeline): the markers of the current item.
package com.adobe.mediacore.timeline;

import java.util.Iterator;

public interface Timeline<T extends TimelineMarker> {
	Iterator<T> timelineMarkers();
}
