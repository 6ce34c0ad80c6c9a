package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.NetworkUtil;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.OnAudioListener;

public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener,
        CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener,
        UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener {

    /**
     * Cached so the receiver can read the music stream volume; the receiver does nothing with
     * volume while this is null.
     */
    AudioManager audioManager;
    /**
     * Last non-zero music stream volume seen by the receiver.
     */
    int currentVolume;
    private NetworkInfo wifiNetworkInfo;
    private boolean mCloudPlaying = false;
    protected String mCloudUrl;
    protected boolean mShowCloudPlayMonitor = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_player_tutk;
    }

    @Override
    protected boolean isShowGuide() {
        return true;
    }

    protected void stopLiveRender() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onReceiveVideoData(Camera camera, int sessionChannel, byte[] yuvdata, byte[] videoInfo, long timestamp, boolean keyFrame) {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void uploadUserHabitsSuccess(UserHabitInfoBean userHabitInfoBean) {

    }

    @Override
    public void uploadUserHabitsFail() {

    }

    @Override
    public void monitorIsReady() {

    }

    @Override
    public void onRecvAudioData(Camera camera, int sessionChannel, int samplerate, long timestamp, byte[] pcm) {

    }

    @Override
    public void didRecvAudioOutput(byte[] data, int samplerate, int channel) {

    }

    @Override
    public void receiveJsonIOCtrlData(Camera camera, int sessionChannel, String jsBody, String[] jsName, int nByType, int nParam) {

    }

    @Override
    public void zoomSurface(float scaleFactor) {

    }

    private void initHardMonitor() {
    }

    private void updateHardDecode() {
    }

    /**
     * Handles media volume-change broadcasts as well as wifi-state and connectivity broadcasts;
     * the action string decides which branch runs.
     */
    public class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i( "网络状态发生变化");
            if (intent != null && "android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                int type = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (type == AudioManager.STREAM_MUSIC) {
                    if (audioManager != null) {
                        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // A zero reading is skipped so that muting never overwrites the last
                        // audible music volume kept in the outer field.
                        if (currentVolume != 0) {
                            CameraPlayerActivity.this.currentVolume = currentVolume;
                        }
                    }
                }
            } else {
                ConnectivityManager conn = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                if (conn != null && intent != null) {
                    if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()) |
                            ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                        // With no usable network, playback stops and no wifi or cloud handling
                        // follows.
                        if (!NetworkUtil.isAvailable()) {
                            stopPlay();
                            return;
                        }
                        // Cloud playback is restarted before the mCloudPlaying check, so it is
                        // restarted even when live handling is skipped below.
                        if (mShowCloudPlayMonitor) {
                            setupIdleUI();
                            startShowCloudVideo(mCloudUrl);
                        }
                        if (mCloudPlaying) {
                            return;
                        }
                        // Connectivity broadcasts carry no wifi-state extra, so they always reach
                        // handleWifiState with 10.
                        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 10);

                        // Up to Android M the per-type lookup is used. Later releases scan every
                        // network and pick the wifi one.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                            wifiNetworkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        } else {
                            Network[] networks = conn.getAllNetworks();
                            if (networks != null) {
                                for (int i = 0; i < networks.length; i++) {
                                    if (networks[i] != null) {
                                        NetworkInfo networkInfo = conn.getNetworkInfo(networks[i]);
                                        if (networkInfo == null) {
                                            // A network without NetworkInfo ends this broadcast's
                                            // handling entirely, so handleWifiState is not
                                            // reached.
                                            return;
                                        }
                                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                            // When several wifi networks exist, the last one in
                                            // the list wins. If none is found, the value from an
                                            // earlier broadcast is kept.
                                            wifiNetworkInfo = conn.getNetworkInfo(networks[i]);
                                        }
                                    }
                                }
                            }
                        }
                        handleWifiState(context, wifiState);
                    }
                }
            }
        }

        private void handleWifiState(Context context, int wifiState) {

            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLING:
                    // While live viewing is active, wifi shutting down is ignored here.
                    if (mStatusManager.getLivingStatus()) {
                        return;
                    }
                    if (MainUtil.isWifiOrMobileConnected(CameraPlayerActivity.this, false)) {
                        stopPlay();
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    // With no wifi NetworkInfo recorded yet, an enabled radio triggers nothing.
                    if (wifiNetworkInfo != null) {
                        if (wifiNetworkInfo.isConnected()) {
                            networkConnected();
                        } else {
                            wifiConnected();
                        }
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    // A disabled wifi radio only switches to mobile handling when not live and
                    // some connection is still up.
                    if (mStatusManager.getLivingStatus()) {
                        return;
                    }
                    if (MainUtil.isWifiOrMobileConnected(context, false)) {
                        mobileConnected();
                    }
                    break;
                // 10 is also the fallback when the intent carries no wifi state
                case 10:
                    if (mStatusManager.getLivingStatus()) {
                        return;
                    }
                    if (MainUtil.isWifiOrMobileConnected(context, false)) {
                        mobileConnected();
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
