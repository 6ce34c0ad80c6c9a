/*
 * Wraps the IOTC camera SDK behind one shared instance: initSDK configures and starts the SDK,
 * searchLan turns raw LAN search results into LanSearchInfo objects, and most other calls forward
 * to whichever P2PCamera was last passed to setCamera. Video is drawn through a software Monitor
 * and a MediaCodec-based monitor held in public fields; the attach helpers pick one or both, copy
 * the camera's dither flag onto them and bind the current camera on a channel. Call initSDK first,
 * then setCamera, before using the camera or monitor methods.
 */
package com.belvirex.p2p;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceView;

import com.belvirex.p2p.bean.LanSearchInfo;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.exception.CameraNullException;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.NewMediaCodecMonitor;
import com.tutk.IOTC.st_LanSearchInfo;
import com.tutk.kalay.camera.CameraAllChannel;
import com.tutk.kalay.camera.DeviceInfo;
import com.tutk.kalay.camera.MyCamera;
import com.tutk.utils.TK_Listener;

import java.util.ArrayList;
import java.util.List;

public class P2PManager implements IP2PManager {

    /**
     * Static and shared by every caller; initSDK may replace it based on the package name,
     * otherwise it keeps the value set in the static block below.
     */
    public static String privateKey;
    public static String sdkLicensekey;
    private final static String TAG = "P2PManager";

    static {
        privateKey = "";
        sdkLicensekey = "YOUR_SDK_LICENSE_KEY";
    }

    public static List<P2PCamera> mP2PCameraList = new ArrayList<>();
    public static List<CameraAllChannel> mAllChannelArrayList = new ArrayList<>();
    public static List<DeviceInfo> mDeviceInfoList = new ArrayList<>();

    /**
     * Neither monitor is assigned in this class, so both stay null until set directly through
     * these public fields; every monitor helper below skips a monitor that is null.
     */
    public Monitor mSoftMonitor = null;

    public NewMediaCodecMonitor mHardMonitor = null;

    /**
     * Target of all forwarding calls; only setCamera changes it, and most forwarding methods
     * dereference it without a null check, so they throw NullPointerException until it is set.
     */
    private P2PCamera mCurrentCamera;

    private P2PManager() {

    }

    public static P2PManager getInstance() {
        return Inner.INSTANCE;
    }

    /**
     * Holder class: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation happen once even across threads.
     */
    private static class Inner {
        private static P2PManager INSTANCE = new P2PManager();
    }

    /**
     * 初始化
     *
     * @param context context
     */
    public void initSDK(Context context, String packageName) {
        // Set before the SDK is initialized on the next lines so the SDK starts with this session
        // timeout already in place.
        IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(20);

        // 根据包名，加载privateKey
        if (packageName.equals("com.lieju.lws.escanu")) {
            privateKey = "YOUR_PRIVATE_KEY_A";
        } else if (packageName.equals("com.ypfun.yiban")) {
            privateKey = "YOUR_PRIVATE_KEY_B";
        }

        // tk_listener is an instance field, so it is already built when this runs, even though it
        // is declared further down; the outcome reaches the caller only through its log lines.
        P2PCamera.TK_initIOTCWithLicenseKey(context, privateKey, sdkLicensekey, tk_listener);
        IOTCAPIs.IOTC_WakeUp_Setup_Auto_WakeUp(1);
    }

    /**
     * Reports the SDK initialization result only to the log; failure's error code is not logged or
     * passed on.
     */
    TK_Listener tk_listener = new TK_Listener() {
        @Override
        public void success() {
            Log.i(TAG, "IOTCamera初始化成功");
        }

        @Override
        public void failure(int i) {
            Log.i(TAG, "IOTCamera初始化失败");

        }

        @Override
        public void doInBackground() {

        }
    };

    /**
     * 搜索局域网
     *
     * @return List<LanSearchInfo>
     */
    @Override
    public List<LanSearchInfo> searchLan() {
        return searchLan(2);
    }

    /**
     * 搜索局域网
     */
    @Override
    public List<LanSearchInfo> searchLan(int result) {
        // Returns an empty list rather than null when the SDK search yields no array.
        List<LanSearchInfo> infos = new ArrayList<LanSearchInfo>();
        st_LanSearchInfo[] st_LanSearchInfos = MyCamera.SearchLAN();
        if (st_LanSearchInfos == null) return infos;
        for (st_LanSearchInfo st_LanSearchInfo : st_LanSearchInfos) {
            LanSearchInfo info = new LanSearchInfo();
            // The SDK gives fixed-size byte buffers; trim drops the trailing NUL padding, since
            // String.trim removes every character at or below a space.
            info.UID = new String(st_LanSearchInfo.UID).trim();
            info.IP = new String(st_LanSearchInfo.IP).trim();
            info.port = st_LanSearchInfo.port;
            infos.add(info);
        }
        return infos;
    }


    @Override
    public P2PCamera createCamera(int deviceRole, String id, String nickName, String userName, String psw) {
        // LastAudioMode and the type are set before the camera is returned; the new camera does
        // not become current until it is passed to setCamera.
        P2PCamera camera = new P2PCamera(id, nickName, userName, psw);
        camera.LastAudioMode = 1;
        camera.setType(deviceRole);
        return camera;
    }

    public void setCamera(P2PCamera camera) {
        mCurrentCamera = camera;
    }

    @Override
    public P2PCamera getCamera() {
        return mCurrentCamera;
    }

    @Override
    public void startShow() throws CameraNullException {
        // Unlike stopShow, start and the other forwarding methods, this one and stop(int) check
        // for a missing camera and throw CameraNullException instead of a NullPointerException.
        if (mCurrentCamera != null) {
            mCurrentCamera.startShow(0, true, true, false);
        } else {
            throw new CameraNullException();
        }
    }

    @Override
    public void stopShow(int av_channel) {
        mCurrentCamera.stopShow(av_channel);
    }

    @Override
    public void start(int av_channel, String accountOrID, String password) {
        mCurrentCamera.start(av_channel, accountOrID, password);
    }

    @Override
    public void stop() {
        // Always stops channel 0 and, unlike stop(int), has no null check.
        mCurrentCamera.stop(0);
    }

    @Override
    public void stop(int av_channel) throws CameraNullException {
        if (mCurrentCamera != null) {
            mCurrentCamera.stop(av_channel);
        } else {
            throw new CameraNullException();
        }
    }

    @Override
    public void connect(String uid) {
        mCurrentCamera.connect(uid);
    }

    @Override
    public void disConnect() {
        mCurrentCamera.disconnect();
    }

    @Override
    public void registerIOTCListener(IRegisterIOTCListener listener) {
        mCurrentCamera.registerIOTCListener(listener);
    }

    @Override
    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        mCurrentCamera.unregisterIOTCListener(listener);
    }

    @Override
    public void sendIOCtrl(int av_channel, int moreFlag, byte[] cmd) {
        mCurrentCamera.sendIOCtrl(av_channel, moreFlag, cmd);
    }

    @Override
    public String getUid() {
        return mCurrentCamera.getUID();
    }

    @Override
    public void setPassword(String accountNumber) {
        mCurrentCamera.setPassword(accountNumber);
    }


    public void setMoniter(boolean hard) {
    }

    public void setupMonitor(boolean useSoftDecoder) {
        // Always binds channel 0; use attachCamera or attachCameraToOneMonitor for another
        // channel.
        if (useSoftDecoder) {
            if (mSoftMonitor != null) {
                mSoftMonitor.enableDither(mCurrentCamera.mEnableDither);
                mSoftMonitor.attachCamera(mCurrentCamera, 0);
            }
        } else {
            if (mHardMonitor != null) {
                mHardMonitor.enableDither(mCurrentCamera.mEnableDither);
                mHardMonitor.attachCamera(mCurrentCamera, 0);
            }
        }
    }

    /**
     * Detaches whichever monitors exist, so it is harmless to call when only one, or none, is set.
     */
    public void dettachCamera() {
        if (mSoftMonitor != null) {
            mSoftMonitor.deattachCamera();
        }
        if (mHardMonitor != null) {
            mHardMonitor.deattachCamera();
        }
    }

    public void attachCamera(boolean useSoftDecoder, int av_channel) {
        if (useSoftDecoder) {
            if (mSoftMonitor != null) {
                mSoftMonitor.attachCamera(mCurrentCamera, av_channel);
            }
        } else {
            if (mHardMonitor != null) {
                mHardMonitor.attachCamera(mCurrentCamera, av_channel);
            }
        }
    }

    /**
     * Each monitor is detached before its zoom limit of 3 is set, so the camera must be attached
     * again afterwards for video to show.
     */
    public void setMaxZoom() {
        if (mSoftMonitor != null) {
            mSoftMonitor.deattachCamera();
            mSoftMonitor.setMaxZoom(3.0f);
        }
        if (mHardMonitor != null) {
            mHardMonitor.deattachCamera();
            mHardMonitor.setMaxZoom(3.0f);
        }
    }

    public void setMonitorBackgourndColor() {
        if (mSoftMonitor != null) {
            mSoftMonitor.setMonitorBackgroundColor(Color.WHITE);
        }
    }

    /**
     * With useSoftDecoder true and mSoftMonitor null, the camera goes to the hardware monitor
     * instead; with both monitors set and useSoftDecoder true, only the software one gets it.
     * attachCamera, by contrast, does nothing when the chosen monitor is null.
     */
    public void attachCameraToOneMonitor(boolean useSoftDecoder, int av_channel) {
        if (useSoftDecoder) {
            if (mSoftMonitor != null) {
                mSoftMonitor.enableDither(mCurrentCamera.mEnableDither);
                mSoftMonitor.attachCamera(mCurrentCamera, av_channel);
                return;
            }
        }
        // Falls back to the hardware monitor when no software monitor is used
        if (mHardMonitor != null) {
            mHardMonitor.enableDither(mCurrentCamera.mEnableDither);
            mHardMonitor.attachCamera(mCurrentCamera, av_channel);
        }
    }

    /**
     * Returns the field as is, so it is null unless a monitor was assigned.
     */
    public Monitor getSoftMonitor() {
        return mSoftMonitor;
    }

    public NewMediaCodecMonitor getMediaCodecMonitor() {
        return mHardMonitor;
    }

    /**
     * Unlike attachCameraToOneMonitor, this applies dither to both monitors and attaches the
     * camera to each on the given channel.
     */
    public void enableDither(int av_channel) {
        // Each monitor is handled on its own, so if only one is set, just that one is configured
        // and attached.
        if (mSoftMonitor != null) {
            mSoftMonitor.enableDither(mCurrentCamera.mEnableDither);
            mSoftMonitor.attachCamera(mCurrentCamera, av_channel);
        }

        if (mHardMonitor != null) {
            mHardMonitor.enableDither(mCurrentCamera.mEnableDither);
            mHardMonitor.attachCamera(mCurrentCamera, av_channel);
        }
    }

    public void initSoftMonitor(Monitor mSoftMonitor, int av_channel) {

    }

    public SurfaceView getSurfaceView(boolean useHardDecoder) {
        return null;
    }

}
