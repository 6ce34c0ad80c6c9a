// Stand-in for the TUTK Kalay SDK's software-decoding monitor (com.tutk.IOTC.Monitor).
package com.tutk.IOTC;

import android.content.Context;
import android.util.AttributeSet;

public class Monitor extends VideoMonitor {
    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
