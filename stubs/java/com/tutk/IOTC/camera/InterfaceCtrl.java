// Stand-in for the TUTK Kalay SDK's listener interfaces (com.tutk.IOTC.camera.InterfaceCtrl).
package com.tutk.IOTC.camera;

import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;

/**
 * Groups the callback interfaces through which a Camera reports session, channel, frame, IOCTRL,
 * decode and monitor events, plus an adapter class that implements IRegisterIOTCListener with an
 * empty body for every method, so a listener can extend it and override only the events it needs.
 */
public class InterfaceCtrl {

    /** Session, channel, frame and IOCTRL events of a Camera. */
    public interface IRegisterIOTCListener {
        void receiveSessionInfo(Camera camera, int resultCode);

        void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

        void receiveFrameData(Camera camera, int avChannel, int bufSize, int frameIndex, boolean isIFrame);

        void receiveFrameData(Camera camera, int avChannel, Bitmap bmp, boolean isIFrame);

        void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frmNo,
                                           byte[] sps, boolean isIFrame, int codecId);

        void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum,
                              int frameCount, int incompleteFrameCount);

        void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);

        void retStartListen(Camera camera, int avChannel, Boolean success);

        void retStartChannel(Camera camera, int avChannel, int ret);

        void debugSessionInfo(Camera camera, int resultCode);

        void debugChannelInfo(Camera camera, int avChannel, int resultCode);

        void debugIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, int result, byte[] data);

        /** An IOCTRL whose payload is JSON (body, the names it holds, type, parameter). */
        void receiveJsonIOCtrlData(Camera camera, int avChannel, String jsonBody, String[] jsonNames, int type, int param);
    }

    /** Adapter of IRegisterIOTCListener: override the events wanted. */
    public static class SimpleIRegisterIOTCListener implements IRegisterIOTCListener {
        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        }

        @Override
        public void receiveFrameData(Camera camera, int avChannel, int bufSize, int frameIndex, boolean isIFrame) {
        }

        @Override
        public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp, boolean isIFrame) {
        }

        @Override
        public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frmNo,
                                                  byte[] sps, boolean isIFrame, int codecId) {
        }

        @Override
        public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum,
                                     int frameCount, int incompleteFrameCount) {
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        }

        @Override
        public void retStartListen(Camera camera, int avChannel, Boolean success) {
        }

        @Override
        public void retStartChannel(Camera camera, int avChannel, int ret) {
        }

        @Override
        public void debugSessionInfo(Camera camera, int resultCode) {
        }

        @Override
        public void debugChannelInfo(Camera camera, int avChannel, int resultCode) {
        }

        @Override
        public void debugIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, int result, byte[] data) {
        }

        @Override
        public void receiveJsonIOCtrlData(Camera camera, int avChannel, String jsonBody, String[] jsonNames, int type, int param) {
        }
    }

    /** Raw-frame and decode statistics of a Camera. */
    public interface SimpleKYSDKListener {
        void TK_DecodeVideoFramInfo(String uid, int avChannel, byte mode, int width, int height, int fps,
                                    int videoBps, int audioBps, byte onlineNum, int frameCount,
                                    int incompleteFrameCount, boolean isHwDecode);

        void TK_ReceiveFrameData(Camera camera, int avChannel, byte[] frameInfo, byte[] frameData);
    }

    /** Events of a video monitor view. */
    public interface SimpleMonitorListener {
        void monitorIsReady(int avChannel, boolean isSupported);

        void OnClick();

        void returnScaleLevel(float scaleLevel);
    }

    /** The 24-byte header of each received frame. */
    public interface FrameDataInfoListener {
        void frameDataInfo(int avChannel, byte[] frameInfo);
    }

    /** Result of handing a frame to the decoder. */
    public interface DecodeResultListener {
        void onDecodeResult(Camera camera, int avChannel, long frameIndex, int timestamp, boolean success,
                            boolean dropped, boolean isIFrame, boolean fromRecvThread);
    }
}
