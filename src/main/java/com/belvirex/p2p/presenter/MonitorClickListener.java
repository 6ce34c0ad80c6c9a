package com.belvirex.p2p.presenter;

/**
 * A tap on the video monitor.
 */
public interface MonitorClickListener extends com.tutk.IOTC.MonitorClickListener {
}
