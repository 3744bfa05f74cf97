// Stand-in for the Adobe Primetime TVSDK metadata type (com.adobe.mediacore.metadata.Metadata).
package com.adobe.mediacore.metadata;

public interface Metadata {
	String getValue(String key);

	void setValue(String key, String value);
}
