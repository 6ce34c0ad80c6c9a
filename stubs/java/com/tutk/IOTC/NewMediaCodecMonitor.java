// Stand-in for the TUTK Kalay SDK's hardware-decoding monitor (com.tutk.IOTC.NewMediaCodecMonitor).
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;

public class NewMediaCodecMonitor extends VideoMonitor {
    public NewMediaCodecMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
