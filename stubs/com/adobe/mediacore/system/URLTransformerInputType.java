// Stand-in for the Adobe Primetime TVSDK URL kinds (com.adobe.mediacore.system.URLTransformerInputType).
package com.adobe.mediacore.system;

public enum URLTransformerInputType {
	CRSCreative
}
