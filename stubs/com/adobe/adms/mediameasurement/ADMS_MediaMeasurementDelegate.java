// Stand-in for the old Adobe media-measurement delegate interface.
package com.adobe.adms.mediameasurement;

import com.adobe.adms.measurement.ADMS_Measurement;

public interface ADMS_MediaMeasurementDelegate {
    void ADMS_MediaMeasurementMonitor(ADMS_Measurement measurement, ADMS_MediaState mediaState);
}
