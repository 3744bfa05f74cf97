// Stand-in for the Adobe Primetime TVSDK player item (com.adobe.mediacore.MediaPlayerItem): the resource being played.
package com.adobe.mediacore;

public class MediaPlayerItem {

	private final MediaResource resource;

	public MediaPlayerItem(MediaResource resource) {
		this.resource = resource;
	}

	public MediaResource getResource() {
		return resource;
	}
}
