// Stand-in for the TUTK Kalay SDK's monitor zoom callback (com.tutk.IOTC.MoniterScaleChangeListener).
package com.tutk.IOTC;

public interface MoniterScaleChangeListener {
    void onScaleChange(float scale);
}
