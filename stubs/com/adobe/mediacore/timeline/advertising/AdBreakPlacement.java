// Stand-in for the Adobe Primetime TVSDK ad break placement (com.adobe.mediacore.timeline.advertising.AdBreakPlacement):
// an ad break placed on the stream timeline.
package com.adobe.mediacore.timeline.advertising;

import com.adobe.mediacore.timeline.TimelineMarker;

public class AdBreakPlacement implements TimelineMarker {

	private final AdBreak adBreak;
	private final long time;
	private final long duration;

	public AdBreakPlacement(AdBreak adBreak, long time, long duration) {
		this.adBreak = adBreak;
		this.time = time;
		this.duration = duration;
	}

	public AdBreak getAdBreak() {
		return adBreak;
	}

	@Override
	public long getTime() {
		return time;
	}

	@Override
	public long getDuration() {
		return duration;
	}
}
