package com.belvirex.p2p.camera;

import android.content.Context;
import android.graphics.Bitmap;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.p2p.presenter.CameraListener;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.camera.InterfaceCtrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A camera of the maker's platform over TUTK P2P: keeps the device's uid, name and login, and builds
 * the app's IOCTRL requests.
 */
public class P2PCamera extends Camera {

    private final String mUUID = UUID.randomUUID().toString();
    private final String mUID;
    private String mName;
    private String mAccount;
    private String mPassword;
    private int mType;
    private CameraListener mCameraListener;
    private String mThumbnailPath;
    private CameraListener mThumbnailListener;
    private final List<IRegisterVideoDataListener> mVideoDataListeners = new CopyOnWriteArrayList<>();

    /** As the SDK's sample camera: the display name first, then the device uid. */
    public P2PCamera(String name, String uid, String account, String password) {
        mUID = uid;
        mName = name;
        mAccount = account;
        mPassword = password;
    }

    public String getUID() {
        return mUID;
    }

    public String getUUID() {
        return mUUID;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void TK_connect(String uid, String account, String password) {
        mAccount = account;
        mPassword = password;
        super.TK_connect(uid, account, password);
    }

    /** Logs the channel in with this camera's account and password. */
    @Override
    public void TK_start(int avChannel) {
        start(avChannel, mAccount, mPassword);
    }

    public void startShow(int avChannel, boolean avNoClearBuf, boolean runSoftwareDecode, boolean outputFrameData) {
        TK_startShow(avChannel, avNoClearBuf, runSoftwareDecode, outputFrameData);
    }

    public void stopShow(int avChannel) {
        TK_stopShow(avChannel);
    }

    public void sendIOCtrl(int avChannel, int type, byte[] data) {
        LogUtil.i("P2PCamera", "sendIOCtrl " + mUID + " type=" + type);
        TK_sendIOCtrlToChannel(avChannel, type, data);
    }

    public void removeAllCmd() {
        TK_removeAllCmd();
    }

    public void setCameraListener(CameraListener listener) {
        mCameraListener = listener;
    }

    /** Writes the channel's current picture to path, then tells the camera listener. */
    @Override
    public boolean TK_setSnapshotByCurrentBitmap(int avChannel, String path, long maxSize, boolean keepRatio) {
        boolean result = super.TK_setSnapshotByCurrentBitmap(avChannel, path, maxSize, keepRatio);
        if (result && mCameraListener != null) {
            mCameraListener.OnSnapshotComplete();
        }
        return result;
    }

    public boolean setSnapshotByCurrentBitmap(Context context, int avChannel, String path) {
        return TK_setSnapshotByCurrentBitmap(avChannel, path, 0, false);
    }

    /**
     * The recording at videoPath gets a thumbnail (same name, .jpg) when it stops; the listener is told
     * once it is written.
     */
    public void setThumbnailPath(String videoPath, CameraListener listener) {
        mThumbnailPath = videoPath;
        mThumbnailListener = listener;
    }

    public int getVideoCodecId(int avChannel) {
        return TK_getVideoCodecId(avChannel);
    }

    public boolean stopRecording(int avChannel) {
        Bitmap frame = getLastFrame(avChannel);
        boolean stopped = stopRecordingForChannel(avChannel);
        if (stopped && mThumbnailPath != null && frame != null) {
            String thumbnail = mThumbnailPath.replaceAll("\\.mp4$", "") + ".jpg";
            boolean written;
            try (OutputStream out = new FileOutputStream(new File(thumbnail))) {
                written = frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (IOException e) {
                written = false;
                LogUtil.e("P2PCamera", "thumbnail failed: " + e);
            }
            if (written && mThumbnailListener != null) {
                mThumbnailListener.OnSnapshotComplete();
            }
        }
        mThumbnailPath = null;
        mThumbnailListener = null;
        return stopped;
    }

    public void startListening(int avChannel, boolean listening) {
        TK_startSoundToPhone(avChannel, listening);
    }

    public boolean startAcousticEchoCanceler() {
        return TK_startAcousticEchoCanceler();
    }

    public void stopAcousticEchoCanceler() {
        TK_stopAcousticEchoCanceler();
    }

    /**
     * listener gets the shown channels' pictures raw (as a YUV show hands them on): I420 bytes, with the
     * picture's width and height as two little-endian ints for info.
     */
    public void registerVideoDataListeners(IRegisterVideoDataListener listener) {
        if (!mVideoDataListeners.contains(listener)) {
            mVideoDataListeners.add(listener);
        }
        registerIOTCListener(mRawVideoOutput);
    }

    public void unregisterVideoDataListeners(IRegisterVideoDataListener listener) {
        mVideoDataListeners.remove(listener);
    }

    private final InterfaceCtrl.SimpleIRegisterIOTCListener mRawVideoOutput = new InterfaceCtrl.SimpleIRegisterIOTCListener() {
        @Override
        public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp, boolean isIFrame) {
            if (mVideoDataListeners.isEmpty() || bmp == null) {
                return;
            }
            byte[] yuv = toI420(bmp);
            byte[] info = new byte[8];
            System.arraycopy(Packet.intToByteArray_Little(bmp.getWidth()), 0, info, 0, 4);
            System.arraycopy(Packet.intToByteArray_Little(bmp.getHeight()), 0, info, 4, 4);
            for (IRegisterVideoDataListener listener : mVideoDataListeners) {
                listener.onReceiveVideoData(camera, avChannel, yuv, info, System.currentTimeMillis(), isIFrame);
            }
        }
    };

    /** The picture as I420: the Y plane, then U and V at half width and height (BT.601). */
    private static byte[] toI420(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] argb = new int[width * height];
        bmp.getPixels(argb, 0, width, 0, 0, width, height);
        int chroma = (width / 2) * (height / 2);
        byte[] yuv = new byte[width * height + 2 * chroma];
        int uIndex = width * height;
        int vIndex = uIndex + chroma;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                yuv[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (j % 2 == 0 && i % 2 == 0 && i / 2 < width / 2 && j / 2 < height / 2) {
                    yuv[uIndex++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[vIndex++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    /** Stream quality, 66338: int channel, 4 reserved; reply 66339 (quality at byte 4). */
    public void commandGetQVGAWithChannel(int avChannel) {
        sendIOCtrl(avChannel, 66338, channelPayload(avChannel));
    }

    /** Set stream quality, 66336: int channel, byte quality, 3 reserved; reply 66337 (int result, 0 = ok). */
    public void commandSetStreamReq(int avChannel, byte quality) {
        byte[] data = channelPayload(avChannel);
        data[4] = quality;
        sendIOCtrl(avChannel, 66336, data);
    }

    /** Speaker audio format, 810: int channel, 4 reserved; reply 811 (int codec at byte 4). */
    public void commandGetAudioOutFormatWithChannel(int avChannel) {
        sendIOCtrl(avChannel, 810, channelPayload(avChannel));
    }

    /** Detection type (motion/human), 32790 on channel 0; reply 32791. */
    public void commandGetDetectType() {
        sendIOCtrl(0, 32790, channelPayload(0));
    }

    /** Motion detection sensitivity, 66342 on channel 0; reply 66343 (int at byte 4). */
    public void commandGetMotionDetect() {
        sendIOCtrl(0, 66342, channelPayload(0));
    }

    /** Join a Wi-Fi, 66370: 32-byte SSID, 32-byte password, byte mode, byte encryption, 10 reserved; reply 66371. */
    public void commandSetWifiReq(byte[] ssid, byte[] password, byte mode, byte enctype) {
        byte[] data = new byte[76];
        System.arraycopy(ssid, 0, data, 0, Math.min(32, ssid.length));
        System.arraycopy(password, 0, data, 32, Math.min(32, password.length));
        data[64] = mode;
        data[65] = enctype;
        sendIOCtrl(0, 66370, data);
    }

    private static byte[] channelPayload(int avChannel) {
        byte[] data = new byte[8];
        System.arraycopy(P2PPacket.intToByteArray_Little(avChannel), 0, data, 0, 4);
        return data;
    }
}
