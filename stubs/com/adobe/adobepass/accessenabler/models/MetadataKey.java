/*
 * Stand-in for the metadata key model of the Adobe Pass AccessEnabler (TV-provider sign-in SDK).
 * A plain key; the AccessEnabler stand-in answers every key with the signed-in provider's id.
 */
package com.adobe.adobepass.accessenabler.models;

public class MetadataKey {
	private final int key;

	public MetadataKey(int key) {
		this.key = key;
	}

	public int getKey() {
		return key;
	}
}
