// Stand-in for the TUTK AV SDK's channel API (com.tutk.IOTC.AVAPIs); frames and IOCTRLs go through Camera.
package com.tutk.IOTC;

public class AVAPIs {
    public static final int AV_ER_INVALID_SID = -20014;
    public static final int AV_ER_DATA_NOREADY = -20012;

    public static String avGetAVApiVersionString() {
        return "4.0.0.0-standin";
    }

    /** Hands an IOCTRL to the camera whose channel has this AV index. */
    public static int avSendIOCtrl(int avIndex, int ioType, byte[] data, int size) {
        AVChannel channel = AVChannel.byIndex(avIndex);
        if (channel == null) {
            return AV_ER_INVALID_SID;
        }
        byte[] payload = new byte[Math.min(size, data.length)];
        System.arraycopy(data, 0, payload, 0, payload.length);
        channel.getCamera().TK_sendIOCtrlToChannel(channel.getChannel(), ioType, payload);
        return 0;
    }

    /** Encoded frames are not carried: the in-process device delivers decoded pictures through Camera. */
    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] actualSize, int[] expectedSize,
                                       byte[] frameInfo, int frameInfoSize, int[] actualInfoSize, int[] frameIndex) {
        return AVChannel.byIndex(avIndex) == null ? AV_ER_INVALID_SID : AV_ER_DATA_NOREADY;
    }

    public static void avClientCleanVideoBuf(int avIndex) {
    }
}
