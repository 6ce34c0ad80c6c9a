// Stand-in for the TUTK IOTC SDK's session info (com.tutk.IOTC.St_SInfo).
package com.tutk.IOTC;

public class St_SInfo {
    /** 0 P2P, 1 relay, 2 LAN. */
    public byte Mode;
}
