// Stand-in for the old Adobe media-measurement state passed to a media delegate.
package com.adobe.adms.mediameasurement;

public class ADMS_MediaState {
}
