// Stand-in for the Adobe Primetime TVSDK timeline marker (com.adobe.mediacore.timeline.TimelineMarker): stream time and length in ms.
package com.adobe.mediacore.timeline;

public interface TimelineMarker {
	long getTime();

	long getDuration();
}
