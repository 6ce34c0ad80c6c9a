// Stand-in for the TUTK Kalay SDK's monitor tap callback (com.tutk.IOTC.MonitorClickListener).
package com.tutk.IOTC;

public interface MonitorClickListener {
    void OnClick();
}
