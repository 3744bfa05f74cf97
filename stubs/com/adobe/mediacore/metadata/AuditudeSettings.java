// Stand-in for the Adobe Primetime TVSDK ad-server settings (com.adobe.mediacore.metadata.AuditudeSettings):
// plain values kept for the ad request; the stand-in resolves no ads.
package com.adobe.mediacore.metadata;

public class AuditudeSettings extends MetadataNode {

	public void setDomain(String domain) {
		setValue("domain", domain);
	}

	public void setZoneId(String zoneId) {
		setValue("zoneId", zoneId);
	}

	public String getZoneId() {
		return getValue("zoneId");
	}

	public void setMediaId(String mediaId) {
		setValue("mediaId", mediaId);
	}

	public void setDefaultMediaId(String defaultMediaId) {
		setValue("defaultMediaId", defaultMediaId);
	}
}
