// Stand-in for the TUTK IOTC SDK's session API (com.tutk.IOTC.IOTCAPIs); sessions are kept by Camera.
package com.tutk.IOTC;

public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_INVALID_SID = -14;

    private static int sAliveTimeout = 60;
    private static int sAutoWakeUp = 0;

    public static int IOTC_Setup_Session_Alive_Timeout(int seconds) {
        sAliveTimeout = seconds;
        return IOTC_ER_NoERROR;
    }

    public static int IOTC_WakeUp_Setup_Auto_WakeUp(int enable) {
        sAutoWakeUp = enable;
        return IOTC_ER_NoERROR;
    }

    /** Fills the info of a session opened by a Camera; the in-process device is always on the LAN. */
    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        if (sid < 0) {
            return IOTC_ER_INVALID_SID;
        }
        info.Mode = 2;
        return IOTC_ER_NoERROR;
    }
}
