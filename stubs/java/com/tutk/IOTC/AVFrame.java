// Stand-in for the TUTK AV SDK's frame record (com.tutk.IOTC.AVFrame); frameInfo is the SDK's 24-byte header.
package com.tutk.IOTC;

public class AVFrame {
    private final long mFrmNo;
    private final byte mFrmState;
    private final byte[] mFrameInfo;
    private final byte[] mFrmData;
    private final int mFrmSize;

    public AVFrame(long frmNo, byte frmState, byte[] frameInfo, byte[] frmData, int frmSize) {
        mFrmNo = frmNo;
        mFrmState = frmState;
        mFrameInfo = frameInfo;
        mFrmData = frmData;
        mFrmSize = frmSize;
    }

    /** Byte 2 of the header holds the I-frame flag. */
    public static boolean parseIfIFrame(byte[] frameInfo) {
        return frameInfo != null && frameInfo.length > 2 && frameInfo[2] != 0;
    }

    public boolean isIFrame() {
        return parseIfIFrame(mFrameInfo);
    }

    public short getCodecId() {
        return Packet.byteArrayToShort_Little(mFrameInfo, 0);
    }

    public byte getOnlineNum() {
        return mFrameInfo[4];
    }

    public int getTimeStamp() {
        return Packet.byteArrayToInt_Little(mFrameInfo, 12);
    }
}
