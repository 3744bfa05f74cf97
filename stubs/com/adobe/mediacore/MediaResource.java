// Stand-in for the Adobe Primetime TVSDK media resource (com.adobe.mediacore.MediaResource): a stream URL with its metadata.
package com.adobe.mediacore;

import com.adobe.mediacore.metadata.Metadata;

public class MediaResource {

	private final String url;
	private final Metadata metadata;

	private MediaResource(String url, Metadata metadata) {
		this.url = url;
		this.metadata = metadata;
	}

	public static MediaResource createFromUrl(String url, Metadata metadata) {
		if (url == null || url.isEmpty()) {
			throw new IllegalArgumentException("url must not be empty");
		}
		return new MediaResource(url, metadata);
	}

	public String getUrl() {
		return url;
	}

	public Metadata getMetadata() {
		return metadata;
	}
}
