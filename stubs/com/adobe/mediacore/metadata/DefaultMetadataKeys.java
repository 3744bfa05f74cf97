// Stand-in for the Adobe Primetime TVSDK metadata keys (com.adobe.mediacore.metadata.DefaultMetadataKeys).
package com.adobe.mediacore.metadata;

public enum DefaultMetadataKeys {
	AUDITUDE_METADATA_KEY("auditude_metadata"),
	ADVERTISING_METADATA("advertising_metadata"),
	VIDEO_ANALYTICS_METADATA_KEY("video_analytics_metadata");

	private final String value;

	DefaultMetadataKeys(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
