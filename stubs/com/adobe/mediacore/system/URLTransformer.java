// Stand-in for the Adobe Primetime TVSDK URL rewriting hook (com.adobe.mediacore.system.URLTransformer).
package com.adobe.mediacore.system;

import com.adobe.mediacore.MediaPlayerItem;

public interface URLTransformer {
	void configure(MediaPlayerItem item);

	String transform(String url, URLTransformerInputType inputType);
}
