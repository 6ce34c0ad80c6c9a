// Stand-in for the TUTK AV SDK's pending IOCTRL queue (com.tutk.IOTC.IOCtrlQueue); enqueued requests go straight to the device.
package com.tutk.IOTC;

public class IOCtrlQueue {
    public void enqueue(int avIndex, int type, byte[] data) {
        AVAPIs.avSendIOCtrl(avIndex, type, data, data.length);
    }
}
