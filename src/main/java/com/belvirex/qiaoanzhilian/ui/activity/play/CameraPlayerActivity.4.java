package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.config.OldDeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.util.Buglys;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.camera.AVIOCtrlDefine;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.CameraHandler;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.ZoomRuleView;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.OnAudioListener;

/**
 * Player screen for one camera or a four-picture grid: P2P messages arrive on mP2PHandler and are
 * sent to the live, playback, SD-card, PTZ and talk handlers below.
 */
public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener,
        CameraPlayerView, GestureCallback, VideoDataCallback,
        OnAudioListener, UploadUserHabitsView,
        QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener,
        IRegisterVideoDataListener {

    protected RelativeLayout mRl_sdCard_error;
    protected RelativeLayout mRl_cloud_error;
    private TextView mTv_sdCard_error;

    @BindView(R.id.tv_open_recharge_now)
    @Nullable
    TextView tv_open_recharge_now;
    @BindView(R.id.tv_open_cloud_services)
    @Nullable
    TextView tv_open_cloud_services;


    //四画面的离线提示
    @BindView(R.id.tv_four1_offline)
    @Nullable
    TextView tv_four1_offline;
    @BindView(R.id.tv_four2_offline)
    @Nullable
    TextView tv_four2_offline;
    @BindView(R.id.tv_four3_offline)
    @Nullable
    TextView tv_four3_offline;
    @BindView(R.id.tv_four4_offline)
    @Nullable
    TextView tv_four4_offline;


    //云空间播放
    private boolean mCloudPlaying = false;



    //显示SD卡视图
    protected boolean mShowItemSDCard = true;
    //SD卡是否可用
    private boolean mIsSDCardReady = false;
    private boolean mIsSDCardNotDetected = false;




    private ImageView mSpeakingPortraitImgView;

    private ImageView mSpeakingPortraitImgViewNew;
    //判断头像是默认头像，还是自定义头像
    public static boolean isDefaulthead;




    //判断是否触控了通话按钮
    private boolean isOnTouchCall;

    private TextView tv_scan_time;


    //时间显示视图
    @BindView(R.id.timeRuleViewPort)
    TimeRuleView timeRuleViewPort;
    @BindView(R.id.zoom_rule_view)
    ZoomRuleView zoom_rule_view;
    CameraHandler cameraHandler;

    //低电量提示
    ConstraintLayout cl_low_battery;

    //回放面板是否打开
    protected boolean mPlaybackPanelOpened;

    //判断是否是四宫格
    public boolean isFourPicture;
    //四宫格状态下的值
    public boolean isFourPictureStatus;


    String deviceModel;

    @SuppressLint("HandlerLeak")
    protected void initHandler() {
        mP2PHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bd = msg.getData();
                // Missing keys fall back to defaults: avChannel 0, data null, ret -1, listenRet
                // false. Cases that index data directly assume the sender filled it.
                int avChannel = bd.getInt("avChannel");
                byte[] data = bd.getByteArray("data");
                int ret = bd.getInt("ret", -1);
                boolean listenRet = bd.getBoolean("listenRet", false);
                LogUtil.i("CameraPlayerActivity", "hwq mP2PHandler.handleMessage what = " + msg.what);

                switch (msg.what) {
                    case 1:
                        LogUtil.e("CameraPlayerActivity", "hwq, CONNECTION_STATE_CONNECTING，P2P连接中...");
                        handleConnecting();
                        break;
                    case 2:
                        LogUtil.e("CameraPlayerActivity", "hwq, CONNECTION_STATE_CONNECTED，P2P连接上了");
                        handleConnected(avChannel);
                        break;

                    case 3:
                        LogUtil.e("CameraPlayerActivity", "hwq, CONNECTION_STATE_DISCONNECTED，P2P连接断开了");
                        handleDisconnected();
                        break;

                    case 4:
                    case 6:
                    case 8:
                        LogUtil.e("CameraPlayerActivity", "hwq, _CONNECTION_STATE_ = " + msg.what);
                        // In four-picture mode these states leave the session open, so one failing
                        // channel does not stop the other views.
                        if (!isFourPicture && !isFourPictureStatus)
                            stopPlayAndDisconnect();
                        break;

                    case 5:
                        LogUtil.e("CameraPlayerActivity", "hwq, CONNECTION_STATE_WRONG_PASSWORD，密码错误");
                        handlePasswordError();
                        break;

                    case 10:
                        LogUtil.e("CameraPlayerActivity", "hwq, CONNECTION_STATE_SLEEP，休眠了");
                        handleConnectSleep();
                        break;

                    case 11:
                        LogUtil.e("CameraPlayerActivity", "hwq, CONNECTION_STATE_DEVICE_MAX_SESSION，超过最大连接了？");
                        break;

                    case 95:
                        handleSidCmd(msg);
                        break;

                    case 96:
                        audioVolumeCallback(listenRet);
                        break;
                    case 97:
                        handleSpeakingCallback(ret);
                        break;

                    case 100:
                        handleSnapShowSuccess();
                        break;
                    //初始化视频数据
                    case 101:
                        initVoiceAndVideoParams();
                        mMonitorPortInitHeight = mSoftMonitor.getHeight();
                        LogUtil.e("CameraPlayerActivity", "hwq mMonitorPortInitHeight = " + mMonitorPortInitHeight+"  isOnTouchCall:"+isOnTouchCall);
                        // A call button pressed before the stream was ready is replayed here:
                        // volume first, then whichever portrait button is active. The flag is
                        // cleared so the replay happens once.
                        if (isOnTouchCall) {
                            mButtonVolume.performClick();
                            if (isDefaulthead) {
                                mSpeakingPortraitImgViewNew.performClick();
                            } else {
                                mSpeakingPortraitImgView.performClick();
                            }
                            isOnTouchCall = false;
                        }
                        break;

                    case 120:
                        receiveSnapshotCommand();
                        break;

                    case 121:
                        handleMsgSetSurface();
                        break;

                    case 501:
                        // When flip is supported and flipMirror is non-zero, 501 and 502 send each
                        // other's PTZ argument. 503 and 504 swap the same way.
                        if (DeviceConfig.notSupportImageFlip(mDeviceInfo)
                                || mDeviceInfo.getFlipMirror() == 0) {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(6, 1));
                        } else {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(3, 1));
                        }
                        break;

                    case 502:
                        if (DeviceConfig.notSupportImageFlip(mDeviceInfo)
                                || mDeviceInfo.getFlipMirror() == 0) {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(3, 1));
                        } else {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(6, 1));
                        }
                        break;

                    case 503:
                        // Devices with fake PTZ move the soft monitor view instead, and return
                        // without sending any command.
                        if (DeviceConfig.supportFakePtzControl(mDeviceInfo)) {
                            setFakePTZControl(503);
                            return;
                        }
                        if (DeviceConfig.notSupportImageFlip(mDeviceInfo)
                                || mDeviceInfo.getFlipMirror() == 0) {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(2, 1));
                        } else {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(1, 1));
                        }
                        break;

                    case 504:
                        if (DeviceConfig.supportFakePtzControl(mDeviceInfo)) {
                            setFakePTZControl(504);
                            return;
                        }
                        if (DeviceConfig.notSupportImageFlip(mDeviceInfo)
                                || mDeviceInfo.getFlipMirror() == 0) {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(1, 1));
                        } else {
                            mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(2, 1));
                        }
                        break;

                    case 811:
                        handleAudioOutputStream(data);
                        break;

                    case 829:
                        handleRecordProgress(data);
                        break;

                    //获取设备时区
                    case 5025:
                        handleDeviceTimezone(data);
                        break;
                    case 5043:
                        handleNewDeviceTimezone(data);
                        break;

                    case 10001:
                        // The offline labels for the four panes are only ever shown here, never
                        // hidden.
                        tv_four1_offline.setVisibility(View.VISIBLE);
                        break;
                    case 10002:
                        tv_four2_offline.setVisibility(View.VISIBLE);
                        break;
                    case 10003:
                        tv_four3_offline.setVisibility(View.VISIBLE);
                        break;
                    case 10004:
                        tv_four4_offline.setVisibility(View.VISIBLE);
                        break;

                    //低电量提示
                    case 32787:
                        // Only byte 0 == 1 shows the low-battery banner; any other value hides it.
                        // Empty data or an absent layout changes nothing.
                        if (data != null && data.length > 0) {
                            if (cl_low_battery != null) {
                                if (data[0] == 0X01) {
                                    cl_low_battery.setVisibility(View.VISIBLE);
                                } else {
                                    cl_low_battery.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;

                    case 66073:
                        // Reads the first 4 bytes little-endian into the shared
                        // CameraStatus.SESSION_ID.
                        CameraStatus.SESSION_ID = P2PPacket.byteArrayToInt_Little(data, 0);
                        break;

                    case 66329:
                        handleVideoEventList(data);
                        break;

                    case 66331:
                    case 66333:
                        handlePlaybackCallback(data);
                        Log.e("CameraPlayerActivity", "回放回调");
                        break;

                    case 66337:
                        handleVideoDefinition(data);
                        break;

                    case 66339:
                        //保存当前的视频质量
                        mPreviewDefinition = data[4];
                        //获取切换后的视频质量
                        getVideoQualitySwitch(mPreviewDefinition);
                        break;

                    //SD卡更新
                    case 66353:
                        try {
                            // Bytes 0..15 hold the model name that the flip callback reads. If the
                            // copy fails, the previous deviceModel stays and SD handling still
                            // runs.
                            byte[] model = new byte[16];
                            System.arraycopy(data, 0, model, 0, 16);
                            deviceModel = MainUtil.getString(model);
                            LogUtil.i("设备信息：设备型号：" + deviceModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handleSDCardCallback(data);
                        break;

                    case 66419: {
                        LogUtil.i("获取翻转回调:" + data.length);
                        // Flip state is only taken from this callback in local mode. For models
                        // whose flip status is reported inverted, byte 4 == 0 means flipped.
                        if (mDeviceInfo.isLocalMode()) {
                            if (OldDeviceConfig.flipStatusIsOpposite(deviceModel)) {
                                int flipMirror;
                                if (data[4] == 0) {
                                    flipMirror = 1;
                                } else {
                                    flipMirror = 0;
                                }
                                mDeviceInfo.setFlipMirror(flipMirror);
                                // The monitor is mirrored only when the device supports flip and
                                // flipMirror is non-zero.
                                setHardSoftMonitorFlip(!DeviceConfig.notSupportImageFlip(mDeviceInfo) && flipMirror != 0);
                            } else {
                                int flipMirror;
                                if (data[4] == 0) {
                                    flipMirror = 0;
                                } else {
                                    flipMirror = 1;
                                }
                                mDeviceInfo.setFlipMirror(flipMirror);
                                setHardSoftMonitorFlip(!DeviceConfig.notSupportImageFlip(mDeviceInfo) && flipMirror != 0);
                            }
                        }

                        break;
                    }

                    //视频缩放回调
                    case 69636:
                        // Updates only while live, on a non-empty payload, for zoom-capable
                        // devices. Byte 0 is read as a signed byte, so values above 127 come out
                        // negative.
                        if (mStatusManager.getLivingStatus() && data != null && data.length > 0 && DeviceConfig.supportZoom(mDeviceInfo)) {
                            try {
                                zoom_rule_view.setCurrentValue((int) data[0]);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                // A value the rule view rejects is replaced with 1.
                                zoom_rule_view.setCurrentValue(1);
                            }
                            // The zoom rule stays hidden while the playback panel is open.
                            if (mPlaybackPanelOpened)
                                zoom_rule_view.setVisibility(View.GONE);
                            else
                                zoom_rule_view.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 327697:
                        handleAlarmRecord(data);
                        break;

                }
            }
        };
        // Must run after mP2PHandler is assigned, because CameraHandler is built with that handler
        // and posts decode results back through it.
        initVideoAudio();
    }

    /**
     * Maps 503 to fake PTZ direction 1 and 504 to 2; any other value does nothing.
     */
    private void setFakePTZControl(int flip) {
        if (flip == 503) {
            if (mSoftMonitor != null)
                mSoftMonitor.setFakePTZControl(1);
        } else if (flip == 504) {
            if (mSoftMonitor != null)
                mSoftMonitor.setFakePTZControl(2);
        }
    }

    /**
     * 音视频解码回调交给 CameraHandler 处理
     */
    protected void initVideoAudio() {
        cameraHandler = new CameraHandler(mP2PHandler, mUERefresher, this);
        mCamera.setOnDecodeListener(cameraHandler);
    }

    /**
     * Any non-zero status in byte 0 means the seek failed.
     */
    private void handleRecordProgress(byte[] data) {
        if (data[0] != 0) {
            ToastUtil.showToast(getString(R.string.jump_fail));
        }
    }

    /**
     * Payload version flag at byte 48: 0 uses the old layout, 1 the new. Any other value, or a
     * payload too short to read, leaves the SD flags as they were, and the view update below still
     * runs on those flags.
     */
    private void handleSDCardCallback(byte[] data) {
        // 第48字节区分新老版本的SD卡数据
        try {
            byte sdCard = data[48];
            if (sdCard == 0) oldSDCard(data);
            else if (sdCard == 1) newSDCard(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A ready card shows the time rule and hides both error panels. The monitor follows
        // mCloudPlaying: IJK while cloud playback is on, otherwise hard or soft decoding.
        if (mShowItemSDCard) {
            if (mIsSDCardReady) {
                tv_scan_time.setVisibility(View.VISIBLE);
                timeRuleViewPort.setVisibility(View.VISIBLE);
                mRl_sdCard_error.setVisibility(View.GONE);
                mRl_cloud_error.setVisibility(View.GONE);
                if (!mCloudPlaying) {
                    showHardOrSoftMonitor();
                } else {
                    showMonitor(PlayerStatus.MonitorType.IJK);
                }
            } else {
                tv_scan_time.setVisibility(View.GONE);
                mRl_sdCard_error.setVisibility(View.VISIBLE);
                mRl_cloud_error.setVisibility(View.GONE);
            }
        }
        // The cloud offer buttons appear only when no card is detected, cloud is supported and not
        // yet opened, the service is claimable or not opened, and the UI is in Chinese. This
        // branch never hides them once shown.
        if (mIsSDCardNotDetected) {
            if (DeviceConfig.notSupportCloudFunctionV2(mDeviceInfo)) {
                tv_open_cloud_services.setVisibility(View.GONE);
                tv_open_recharge_now.setVisibility(View.GONE);
            } else {
                if (CSDisplay.vasOpenedTure(mDeviceInfo.getCSDisplay())) {
                    tv_open_cloud_services.setVisibility(View.GONE);
                    tv_open_recharge_now.setVisibility(View.GONE);
                } else {
                    if ("true".equalsIgnoreCase(mDeviceInfo.getIsClaimVas()) || CSDisplay.vasNotOpened(mDeviceInfo.getCSDisplay())) {
                        if (CommonUtil.isZhLanguage()) {
                            tv_open_cloud_services.setVisibility(View.VISIBLE);
                            tv_open_recharge_now.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    private void oldSDCard(byte[] data) {
        try {
            // Little-endian int at 40 is the storage state and at 44 the error code. State 0 means
            // no card, -1 means error, and any other value means ready.
            int mStorageSate = P2PPacket.byteArrayToInt_Little(data, 40);
            int mErrorCode = P2PPacket.byteArrayToInt_Little(data, 44);
            if (mStorageSate == 0) {
                mIsSDCardReady = false;
                mIsSDCardNotDetected = true;
                mTv_sdCard_error.setText(getString(R.string.sd_card_not_detected));
            } else if (mStorageSate == -1) {
                mIsSDCardReady = false;
                mIsSDCardNotDetected = false;
                // Codes 2 and 20 also raise the error dialog; the panel text is the same either
                // way.
                if (mErrorCode == 2 || mErrorCode == 20) {
                    showSdErrorDialog();
                    mTv_sdCard_error.setText(getString(R.string.sd_card_exception));
                } else {
                    mTv_sdCard_error.setText(getString(R.string.sd_card_exception));
                }
            } else {
                mIsSDCardReady = true;
                mIsSDCardNotDetected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Buglys.LogInException("Error", "SD卡设置（2002005）", e);
        }
    }

    private void newSDCard(byte[] data) {
        try {
            // New layout: byte 49 is the stage, byte 50 the current percentage (reused as an error
            // code in stage 2), byte 51 the total percentage.
            byte stage = data[49];

            byte currentPercentage = data[50];

            byte totalPercentage = data[51];

            //stage: 0 正常状态, 1 格式化, 2 扫描异常, 3 扫描进度, 4 没有SD卡
            if (stage == 0) {
                mIsSDCardReady = true;
                mIsSDCardNotDetected = false;
            } else if (stage == 4) {
                mIsSDCardReady = false;
                mIsSDCardNotDetected = true;
                mTv_sdCard_error.setText(getString(R.string.sd_card_not_detected));
            } else if (stage == 2) {
                mIsSDCardReady = false;
                mIsSDCardNotDetected = false;
                // In stage 2, values 1 and 7 also raise the error dialog.
                if (currentPercentage == 1 || currentPercentage == 7) {
                    showSdErrorDialog();
                    mTv_sdCard_error.setText(getString(R.string.sd_card_exception));
                } else {
                    mTv_sdCard_error.setText(getString(R.string.sd_card_exception));
                }
            } else if (stage == 3) {
                // A card that is scanning counts as ready, so playback stays available during the
                // scan.
                mIsSDCardReady = true;
                mIsSDCardNotDetected = false;
            } else if (stage == 1) {
                mIsSDCardReady = false;
                mIsSDCardNotDetected = false;
                mTv_sdCard_error.setText(getString(R.string.formatting_memory_card));
            } else {
                // Unknown stages are treated as ready.
                mIsSDCardReady = true;
                mIsSDCardNotDetected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Buglys.LogInException("Error", "SD卡设置（2002005）", e);
        }
    }

}
