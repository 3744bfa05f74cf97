// Stand-in for the Adobe Primetime TVSDK ad break (com.adobe.mediacore.timeline.advertising.AdBreak):
// its kind, its position in content time (local time) and its tag.
package com.adobe.mediacore.timeline.advertising;

public class AdBreak {

	public enum Type {
		PRE_ROLL, MID_ROLL
	}

	private final Type type;
	private final long localTime;
	private final String tag;

	public AdBreak(Type type, long localTime, String tag) {
		this.type = type;
		this.localTime = localTime;
		this.tag = tag;
	}

	public long getLocalTime() {
		return localTime;
	}

	public String getTag() {
		return tag;
	}

	public Type getType() {
		return type;
	}
}
