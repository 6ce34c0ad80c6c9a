/*
 * Base for the camera player screens. It turns P2P camera callbacks into Messages on mP2PHandler
 * and sizes the video view for portrait, landscape and playback. It also takes snapshots, sends
 * playback and audio commands, parses device time zone replies and opens the share, settings and
 * cloud screens. Subclasses set mCamera, mDeviceInfo, mP2PHandler and the views (mSoftMonitor,
 * mLiveMonitorLayout, mPlayBtn and others) before the methods that read them run, and supply
 * timeStopPlay and isShowGuide. Frame callbacks keep mVideoWidth/mVideoHeight current and drive
 * the snapshot flags mFirstSnapShot/mExitSnapShot, which onPause resets.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.common.bean.base.AlarmRecordTimeBean;
import com.belvirex.common.bean.base.PlaybackBean;
import com.belvirex.common.util.MainUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.camera.AVIOCtrlDefine;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.CameraListener;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.belvirex.p2p.presenter.MediaCodecListener;
import com.belvirex.p2p.presenter.MonitorClickListener;
import com.belvirex.p2p.view.HardMonitor;
import com.belvirex.p2p.view.SoftMonitor;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudCardActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.NewShareDeviceActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.status.StatusManager;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.ue.UERefresher;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.SnapshotHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PlayLoadingView;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.TimeZoneClass;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.constant.SharePermission;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the P2P listener interfaces so one activity instance receives session, channel, IO
 * control, frame and snapshot callbacks; most of them only package the data into a Message for
 * mP2PHandler, where the subclass decides what to do.
 */
public abstract class PlayerBaseActivity extends BelvirexBaseActivity implements IRegisterIOTCListener,
        MediaCodecListener, MonitorClickListener, CameraListener {

    protected P2PCommander mP2PCommander;

    protected StatusManager mStatusManager;

    protected UERefresher mUERefresher;
    protected PlayLoadingView mPlayerLoadingView;

    protected LinearLayout mPlayerPortController;

    /**
     * Playback channel constant offered to subclasses; the methods here use mSelectedChannel or
     * channel 0 instead.
     */
    protected static final int DEFAULT_PLAYBACK_CHANNEL = 1;   // 默认回放通道


    public P2PCamera mCamera = null;                                            // P2P摄像头
    public NewDeviceInfo mDeviceInfo = null;                                           // Include camera information
    public boolean mP2PConnecting = false;
    public String mDevUID;
    public Handler mP2PHandler;

    public HardMonitor mHardMonitor = null;
    public SoftMonitor mSoftMonitor = null;

    public int mPreviewDefinition = 1;
    public int mTmpDefinition = 1;
    public int mPosition = -1;
    public long searchTime = 0;
    public long mCurrentTime = -1;
    /**
     * Locale.ENGLISH keeps the digits and separators of the formatted date independent of the
     * phone language.
     */
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public Calendar mCalendar;
    /**
     * These flags are static, so their values carry over between instances of every player screen
     * in the same process.
     */
    public static boolean isRunSoft = false;
    public static boolean isNoTimeVideo = false;
    public static boolean isGunBall = false;//是否是枪球机
    public String searchDate;
    protected int mPlaybackState = 0;
    protected boolean mLoadingVideo = false;
    public boolean mVolumeOn = false;
    public ImageView mButtonVolume;
    public ImageView mButtonVolumeLandscape;
    public Bitmap mBitmap;
    public boolean mSpeaking = false;
    public boolean mC9ESpeaking = false;

    public boolean isFullScreen = false;
    public boolean isFirstSwitch = false;


    /**
     * 播放相关
     */

    public P2PCamera mCamera1 = null;                                          // P2P摄像头1
    public P2PCamera mCamera2 = null;                                          // P2P摄像头2
    public P2PCamera mCamera3 = null;                                          // P2P摄像头3
    public P2PCamera mCamera4 = null;                                          // P2P摄像头4
    /**
     * When isSetSurface is true, receiveFrameData counts frames of the selected channel in
     * isSetCount and, from the third such frame on, sends MSG_SETSURFACE to mP2PHandler on every
     * frame.
     */
    public boolean isSetSurface = false;
    public int isSetCount = 0;

    //支持多通道的P2P摄像头的通道选择器
    public int mSelectedChannel = -1;
    /**
     * Monitor height used by switchLandAndPort when returning to portrait on devices without fake
     * PTZ; it is passed to updateTextureParams as the texture height.
     */
    protected int mMonitorPortInitHeight = 0;  // 横竖屏切换为竖屏时的监视器高度

    //播放界面中 播放窗口的自适应
    public int mScreenWidth, mScreenHeight;
    /**
     * Taken from the measured height of mLiveMonitorLayout after a switch to portrait, and left
     * unchanged if that layout has not been measured yet (height 0).
     */
    public int mMonitorHeight;
    /**
     * Set first to the view size by updateTextureParams, then replaced by the real frame size in
     * the frame callbacks once frames arrive.
     */
    public int mVideoWidth = 0, mVideoHeight = 0;

    //更新横竖屏都要用到的mMonitor实例
    public TextureView mTextureView;
    public RelativeLayout mLiveMonitorLayout;
    public RelativeLayout mCloudPlayMonitorLayout;

    /**
     * Updated only by switchLandAndPort: PORTRAIT, or one of the two landscape modes depending on
     * whether the texture was wider than the screen.
     */
    public PlayerStatus.ScreenMode mScreenMode = PlayerStatus.ScreenMode.PORTRAIT;

    //截图
    public String mSnapshotPath = null;
    public String mItemBgPath = null;
    private Date mDate;
    /**
     * Holds the 256-byte time zone name copied from the reply in handleDeviceTimezone; the size
     * matches the copy length there.
     */
    public byte[] szTimeZoneString = new byte[256];
    public String deviceTimeZone;
    public String gmtTimeZone;
    protected long startTimeMillis;

    //点播相关
    public List<PlaybackBean> mPlaybackBeanList = Collections.synchronizedList(new ArrayList<PlaybackBean>());
    public TextView btn_ConnectionStatus;
    public TextView mTxBitRate;

    /**
     * Recording state for subclasses; nothing in this class reads or changes it.
     */
    protected boolean mRecording = false;
    protected PlayerStatus.VideoType mVideoType = PlayerStatus.VideoType.LIVING;

    //SharePermission 分享权限
    protected boolean sharedDeviceCanPlaybackVideo = false;
    protected boolean sharedDeviceCanVoiceIntercom = false;
    protected boolean sharedDeviceCanCloudControl = false;

    //IPC的回放倍速
    protected boolean isPlayBackFast = false;

    //点播记录查询
    public List<AlarmRecordTimeBean> mAlarmRecordBeanList = new ArrayList<>();

    public int isDayLightTime = 0;

    protected File mImgFile ;

    public SharedPreferences mCodecSettings;

    protected TextView tx_offline;
    public int audioFormat;

    public ImageView mPlayBtn;
    public View mPlayerBg;

    /**
     * Writes the audio input codec for the selected channel only when it differs from the camera's
     * current value; the result is true in every case, so callers cannot use it to detect failure.
     */
    protected boolean initAudioFormat(int format) {
        LogUtil.i("hwq, init audioFormat = " + format + ", channel = " + mSelectedChannel);
        if (format != mCamera.TK_getAudioInputCodecId(mSelectedChannel)) {
            mCamera.TK_setAudioInputCodecId(mSelectedChannel, format);
        }
        return true;
    }

    /**
     * Asks the device for audio output format and QVGA settings on channel 0, then for the flip
     * state if a commander exists; the replies come back through receiveIOCtrlData.
     */
    public void initVoiceAndVideoParams() {
        mCamera.commandGetAudioOutFormatWithChannel(0);
        mCamera.commandGetQVGAWithChannel(0);

        if (mP2PCommander != null) mP2PCommander.getFlip();
    }

    /**
     * Orientation is derived from the display size, not from Configuration: height >= width counts
     * as portrait. mSoftMonitor, when present, replaces mTextureView so the sizing below acts on
     * the soft monitor.
     */
    public void switchLandAndPort() {
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        mScreenWidth = outPoint.x;
        mScreenHeight = outPoint.y;
        if (mSoftMonitor != null) {
            mTextureView = mSoftMonitor;
        }
        // Without any texture view there is nothing to size, so the screen mode is left unchanged.
        if (mTextureView == null) return;

        if (mScreenHeight >= mScreenWidth) {//竖屏
            // Fake-PTZ devices use fixed pixel heights: live view gets the enlarged live layout,
            // and otherwise the playback layout is restored through switchToPlayback. Other
            // devices go back to the weighted layout and mMonitorPortInitHeight.
            if (DeviceConfig.supportFakePtzControl(mDeviceInfo)) {
                if (mStatusManager.getLivingStatus()) {
                    fakePtzUpdateSoftMonitorPortraitSize();
                } else {
                    switchToPlayback();
                }
            } else {
                updateSoftMonitorPortraitSize();
                updateTextureParams(mScreenWidth, mMonitorPortInitHeight);
            }
            mScreenMode = PlayerStatus.ScreenMode.PORTRAIT;
            if (mLiveMonitorLayout != null && mLiveMonitorLayout.getMeasuredHeight() != 0) {
                mMonitorHeight = mLiveMonitorLayout.getMeasuredHeight();
            }
            LogUtil.e("hwq, switchLandAndPort() mMonitorHeight = " + mMonitorHeight);
            LogUtil.e("hwq, mMonitorPortInitHeight = " + mMonitorPortInitHeight);

            // The 200 ms delay lets the new layout settle before the soft monitor switches to
            // portrait mode and repositions its fake-PTZ controls.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSoftMonitor != null) {
                        mSoftMonitor.switchPort();
                    }

                    if (DeviceConfig.supportFakePtzControl(mDeviceInfo)) {
                        if (mSoftMonitor != null) {
                            mSoftMonitor.setFakePTZControlTop();
                        }
                    }
                }
            }, 200);

        } else {//横屏
            // Landscape mode choice: a texture wider than the screen (for example a layout width
            // of 1920 on a 1600-wide display) gives LANDSCAPE_COL_MAJOR, otherwise ROW_MAJOR. The
            // width is read before updateTextureParams resets it to MATCH_PARENT.
            updateSoftMonitorLandscapeSize();
            if (mTextureView.getLayoutParams().width > mScreenWidth) {
                mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_COL_MAJOR;
            } else {
                mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_ROW_MAJOR;
            }
            updateTextureParams(mScreenWidth, mScreenHeight);

            // mSoftMonitor is used here without the null check of the portrait branch, so fake-PTZ
            // devices need a soft monitor by this point.
            if (DeviceConfig.supportFakePtzControl(mDeviceInfo)) {
                mSoftMonitor.updatePosition();
            }
        }
    }

    /**
     * Width is always MATCH_PARENT, so only the height argument changes the view. The width
     * argument only seeds mVideoWidth until real frame sizes arrive.
     */
    private void updateTextureParams(int width, int height) {
        mTextureView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mTextureView.getLayoutParams().height = height;
        mVideoWidth = width;//在receiveFrameData接收后会更新
        mVideoHeight = height;
    }

    /**
     * Reads the first four bytes as a little-endian int, so src needs at least four entries.
     * Example: {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513. A last byte of 0x80 or more makes the
     * result negative.
     */
    public static int toInt(byte[] src) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value += ((src[i] & 0xFF) << (8 * i));
        }
        return value;
    }


    /**
     * Height 0 with a weight lets the parent LinearLayout share its free space by weight: 2.667
     * for 4:3 devices and 2.0 otherwise, so 4:3 devices get a larger share. This needs
     * mLiveMonitorLayout to sit in a LinearLayout, or the cast fails.
     */
    public void updateSoftMonitorPortraitSize() {
        if (mDeviceInfo == null) return;

        if (DeviceConfig.is4Bi3PlayRatio(mDeviceInfo)) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mLiveMonitorLayout.getLayoutParams();
            layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams1.weight = 2.667f;
            layoutParams1.height = 0;
            mLiveMonitorLayout.setLayoutParams(layoutParams1);
        } else {

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mLiveMonitorLayout.getLayoutParams();
            layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams1.weight = 2.0f;
            layoutParams1.height = 0;
            mLiveMonitorLayout.setLayoutParams(layoutParams1);
        }

    }

    /**
     * 初始化竖屏时候的窗口大小
     */
    public void initMonitorPortraitSize() {

        // Chooses the same portrait layout that switchLandAndPort would use for live view, without
        // touching the texture height.
        if (DeviceConfig.supportFakePtzControl(mDeviceInfo)) {
            fakePtzUpdateSoftMonitorPortraitSize();
        } else {
            updateSoftMonitorPortraitSize();
        }
    }


    /**
     * Only fake-PTZ devices in portrait get this fixed playback layout; the current zoom/pan
     * matrix is saved first so switchToLivePLay can restore it.
     */
    public void switchToPlayback() {//进入点播
        if (mDeviceInfo == null) return;
        if (!DeviceConfig.supportFakePtzControl(mDeviceInfo)) return;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) return;

        getLiveMatrix();

        // Tells the soft monitor it is no longer showing live video and stores the same state in
        // isLive.
        mSoftMonitor.setLive(false);
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        mScreenWidth = outPoint.x;
        mScreenHeight = outPoint.y;
        isLive = false;
        /*设置回放4：3*/
        if (DeviceConfig.is4Bi3PlayRatio(mDeviceInfo)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLiveMonitorLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 4:3 playback: for a 1080-pixel width the layout and texture are both (int)(1080 *
            // 0.75) = 810.
            layoutParams.height = (int) (mScreenWidth * 3.0f / 4.0f);
            layoutParams.weight = 0.0f;
            mLiveMonitorLayout.setLayoutParams(layoutParams);
            updateTextureParams(mScreenWidth, (int) (mScreenWidth * 3.0f / 4.0f));
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLiveMonitorLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 16:9 playback adds one pixel: for width 1080, 1080 * 9 / 16 = 607.5, so the layout
            // is 1 + 607 = 608 and the texture (int)(607.5 + 1) = 608.
            layoutParams.height = 1 + (int) (mScreenWidth * 9.0f / 16.0f);
            layoutParams.weight = 0.0f;
            mLiveMonitorLayout.setLayoutParams(layoutParams);

            updateTextureParams(mScreenWidth, (int) (mScreenWidth * 9.0f / 16.0f + 1));
        }
    }

    /**
     * Copy of the soft monitor's matrix taken when leaving live view; stays null until
     * switchToPlayback has run once.
     */
    Matrix matrix;

    /**
     * Copies the nine matrix values into a new Matrix, so later changes to the monitor's own
     * matrix do not alter the saved one.
     */
    private void getLiveMatrix() {
        matrix = new Matrix();
        float[] f = new float[9];
        Matrix bufferMatrix = mSoftMonitor.getMatrix();
        bufferMatrix.getValues(f);
        matrix.setValues(f);
    }

    /**
     * Reverse of switchToPlayback, with the same fake-PTZ and portrait guards; it reapplies the
     * live layout and restores the saved matrix if one was taken.
     */
    public void switchToLivePLay() {//回到直播
        if (!DeviceConfig.supportFakePtzControl(mDeviceInfo)) return;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) return;

        isLive = true;
        fakePtzUpdateSoftMonitorPortraitSize();
        if (matrix != null) mSoftMonitor.setMatrix(matrix);
    }

    /**
     * Only fake-PTZ or 4:3 devices get an explicit full-screen height in landscape; other devices
     * keep the layout params they already have.
     */
    public void updateSoftMonitorLandscapeSize() {//横屏
        if (mDeviceInfo == null) return;

        if (DeviceConfig.supportFakePtzControl(mDeviceInfo) || DeviceConfig.is4Bi3PlayRatio(mDeviceInfo)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLiveMonitorLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = mScreenHeight;
            mLiveMonitorLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Set by switchToPlayback and switchToLivePLay; mirrors the live flag given to the soft
     * monitor there.
     */
    boolean isLive = false;

    /**
     * Live portrait layout for fake-PTZ devices. The texture is taller than its container, which
     * leaves room for the fake pan, and the PTZ controls are moved to the top afterwards.
     */
    public void fakePtzUpdateSoftMonitorPortraitSize() {//竖屏
        if (mDeviceInfo == null) return;
        if (mSoftMonitor != null) {
            mTextureView = mSoftMonitor;
        }
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        mScreenWidth = outPoint.x;
        mScreenHeight = outPoint.y;
        mSoftMonitor.setLive(true);
        if (DeviceConfig.is4Bi3PlayRatio(mDeviceInfo)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLiveMonitorLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 4:3 live: for width 1080 the container is 1080 * 3 / 5 = 648 while the texture is
            // 1080 * 3 / 4 = 810.
            layoutParams.height = (int) (mScreenWidth * 3.0f / 5.0f);
            layoutParams.weight = 0.0f;
            mLiveMonitorLayout.setLayoutParams(layoutParams);

            updateTextureParams(mScreenWidth, (int) (mScreenWidth * 3.0f / 4.0f));
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLiveMonitorLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (mScreenWidth * 9.0f / 16.0f);
            layoutParams.weight = 0.0f;
            mLiveMonitorLayout.setLayoutParams(layoutParams);
            // 16:9 live: for width 1080 the container is (int)607.5 = 607 and the texture
            // (int)(607.5 * 1.25) = 759.
            updateTextureParams(mScreenWidth, (int) (mScreenWidth * 9.0f / 16.0f * 1.25));
        }

        if (mSoftMonitor != null)
            mSoftMonitor.setFakePTZControlTop();
    }

    /**
     * Saves a snapshot of the bitmap on screen to path; the camera listener is set first so
     * OnSnapshotComplete reaches this activity. isCurrent marks a snapshot taken for the user;
     * otherwise the result is broadcast through handleSnapShowSuccess.
     */
    public void sendSnapshotCommand(String path, boolean isCurrent) {
        if (mCamera != null) {
            mCamera.setCameraListener(this);
            LogUtil.i("hwq sendSnapshotCommand snapshotPath = " + path);
            boolean result = false;
            // Live view always snapshots channel 0, while playback uses the selected channel.
            if (mVideoType == PlayerStatus.VideoType.LIVING) {
                result = mCamera.TK_setSnapshotByCurrentBitmap(0, path, 9000000000L, false);
            } else {//点播
                result = mCamera.TK_setSnapshotByCurrentBitmap(mSelectedChannel, path, 9000000000L, false);
            }

            LogUtil.i("hwq setSnapshotByCurrentBitmap, mVideoWidth = " + mVideoWidth + ", " +
                    "mVideoHeight = " + mVideoHeight + ", success = " + result);

            if (result) {
                if (isCurrent) {
                    ToastUtil.showToast(getText(R.string.tips_snapshot_ok).toString());
                    // The 5-megapixel resolution change returns early, so handleMsgSnapshotPic
                    // runs only on the other paths. A 3-megapixel device gets its resolution
                    // changed and still continues to handleMsgSnapshotPic.
                    if (DeviceConfig.supportScreenshot5MillionPixels(mDeviceInfo)) {
                        SnapshotHelper.modify5millonPictureResolution(this, mImgFile.getAbsolutePath());
                        return;
                    }
                    if (DeviceConfig.supportScreenshot3MillionPixels(mDeviceInfo)) {
                        SnapshotHelper.modifyPictureResolution(this, mImgFile.getAbsolutePath());
                    }
                    if (mImgFile != null) {
                        if (mImgFile.exists()) {
                            SnapshotHelper.handleMsgSnapshotPic(this, mImgFile);
                        }
                    }
                } else {
                    // A snapshot not requested as current only triggers the broadcast with the
                    // list position and UID.
                    handleSnapShowSuccess();
                }
            } else {
                LogUtil.d("截图失败");
            }
        }
    }

    /**
     * Only live view takes this snapshot, through the camera's own setSnapshotByCurrentBitmap. In
     * playback the result stays false and is only logged.
     */
    public void presetSnapshotCommand(String path) {
        if (mCamera != null) {
            mCamera.setCameraListener(this);
            LogUtil.i("hwq sendSnapshotCommand snapshotPath = " + path);
            boolean result = false;
            if (mVideoType == PlayerStatus.VideoType.LIVING) {
                result = mCamera.setSnapshotByCurrentBitmap(this, 0, path);
            }

            LogUtil.i("hwq setSnapshotByCurrentBitmap, mVideoWidth = " + mVideoWidth +
                    ", mVideoHeight = " + mVideoHeight + ", success = " + result);
        }
    }

    /**
     * Broadcasts the "changeMainBitmap" action with the list position and the device UID, and does
     * nothing when no device info is set.
     */
    public void handleSnapShowSuccess() {
        LogUtil.i("hwq, handleSnapShowSuccess()");
        if (mDeviceInfo == null) return;

        Intent intent = new Intent("changeMainBitmap");
        intent.putExtra("position", mPosition);
        intent.putExtra("dev_uid", mDeviceInfo.getUId());
        sendBroadcast(intent);
    }


    @Override
    public void OnClick() {
        LogUtil.i("OnClick");
    }

    /**
     * A non-empty mSnapshotPath and a non-empty mItemBgPath are each scanned into the media store,
     * so both can be handled in one call.
     */
    @Override
    public void OnSnapshotComplete() {
        LogUtil.i("hwq OnSnapshotComplete");
        //主动截图
        if (!TextUtils.isEmpty(mSnapshotPath)) {
            LogUtil.i("hwq 主动截图 mSnapshotPath = " + mSnapshotPath);
            MediaScannerConnection.scanFile(this,
                    new String[]{mSnapshotPath}, new String[]{"image/*"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            LogUtil.i("hwq 主动截图 onScanCompleted, Scanned path = " + path);
                            LogUtil.i("hwq 主动截图 onScanCompleted, Scanned uri = " + uri);
                        }
                    });

            // STS_SNAPSHOT_SCANED is sent right after the scan is requested, not after it
            // finishes.
            if (mP2PHandler != null) {
                Message message = mP2PHandler.obtainMessage();
                message.what = PlayerConstant.STS_SNAPSHOT_SCANED;
                mP2PHandler.sendMessage(message);
            }
        }

        //被动主图
        if (!TextUtils.isEmpty(mItemBgPath)) {
            LogUtil.i("hwq 被动主图 mItemBgPath = " + mItemBgPath);
            MediaScannerConnection.scanFile(this,
                    new String[]{mItemBgPath}, new String[]{"image/*"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            LogUtil.i("hwq 被动主图 onScanCompleted, Scanned path = " + path);
                            LogUtil.i("hwq 被动主图 onScanCompleted, Scanned uri = " + uri);
                            // For the item background, MSG_SNAPSHOT_DEVICE_ITEM_BG is sent only
                            // once the scanner reports completion, from the scanner's callback.
                            if (mP2PHandler != null) {
                                Message message = mP2PHandler.obtainMessage();
                                message.what = PlayerConstant.MSG_SNAPSHOT_DEVICE_ITEM_BG;
                                mP2PHandler.sendMessage(message);
                            }
                        }
                    });
        }
    }

    /**
     * Cancels delayRunIFrame if it is waiting on mP2PHandler; the private sendSnapshotCommand
     * calls this on every I-frame except the first.
     */
    public void removeDelayRunIFrame() {
        if( mP2PHandler != null ){
            mP2PHandler.removeCallbacks(delayRunIFrame);
        }
    }

    /**
     * Closes the player: it records which audio mode was active, restores the idle UI, broadcasts
     * the live view state and finishes the activity.
     */
    Runnable delayRunIFrame = new Runnable() {

        @Override
        public void run() {
            // Audio mode values: 1 when listening, 2 when speaking, 0 otherwise. Listening wins if
            // both flags are set.
            if( mVolumeOn ){
                mCamera.LastAudioMode = 1;
            }
            else if( mSpeaking ){
                mCamera.LastAudioMode = 2;
            }
            else{
                mCamera.LastAudioMode = 0;
            }
            setupIdleUI();
            sendLiveViewBroadcast();
            finish();
        }
    };

    /**
     * Resetting here means the next resume skips its first I-frame again and allows a new current
     * snapshot.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resetSnapshot();
    }

    // 判断什么时候执行返回操作
    public boolean mExitSnapShot = false;
    /**
     * mFirstSnapShot makes the first I-frame after a reset be ignored; mExitSnapShot, once true,
     * makes the frame callbacks pass isCurrent as false.
     */
    public boolean mFirstSnapShot = true;
    private void resetSnapshot(){
        mExitSnapShot = false;
        mFirstSnapShot = true;
    }

    /**
     * Only I-frames change state. The first one after a reset just clears mFirstSnapShot. Later
     * ones cancel delayRunIFrame and, if the frame counts as current and a handler exists, set
     * mExitSnapShot.
     */
    private void sendSnapshotCommand(boolean isIFrame,boolean isCurrentSnapshot){
        if( isIFrame ){
            if( mFirstSnapShot ){
                mFirstSnapShot = false;
                return;
            }

            removeDelayRunIFrame();
            if( isCurrentSnapshot && ( mP2PHandler != null ) ){
                mExitSnapShot = true;
            }
        }
    }


    /**
     * Called through MediaCodecListener to move playback to software decoding. The static
     * isRunSoft guard means only the first call in a process does the work until the flag is
     * cleared.
     */
    @Override
    public void unavailable() {
        LogUtil.i("==== Unavailable() isRunSoft = " + isRunSoft);
        //切换为软解码
        if (isRunSoft) return;
        isRunSoft = true;
        // Stores the soft decoding choice under "unavailable" in the "CodecSettings" preferences,
        // using a synchronous commit.
        mCodecSettings = this.getSharedPreferences("CodecSettings", 0);
        if (mCodecSettings != null) {
            mCodecSettings.edit().putBoolean("unavailable", isRunSoft).commit();
        }
        // The monitor is detached before showing the soft monitor so no frames reach it while the
        // stream restarts.
        detachCameraMonitor();


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlayerBg.setVisibility(View.VISIBLE);
                setupLoadingWidget();
                showSoftMonitor();
            }
        });


        // Both orientation branches run the same restart; an orientation that is neither portrait
        // nor landscape skips the restart.
        Configuration mConfiguration = this.getResources().getConfiguration();

        if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCamera != null) {
                        mCamera.stopShow(mSelectedChannel);
                        if (mP2PHandler != null) {
                            // After one second the monitor is reattached and the stream restarted
                            // with the soft decoding flag; without mP2PHandler the stream stays
                            // stopped.
                            mP2PHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    attachCameraMonitor(mSelectedChannel);
                                    mCamera.TK_startShow(mSelectedChannel, true, isRunSoft, false);
                                }
                            }, 1000);
                        }
                    }
                }
            });
        } else if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mCamera != null) {
                        mCamera.stopShow(mSelectedChannel);
                        if (mP2PHandler != null) {
                            mP2PHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    attachCameraMonitor(mSelectedChannel);
                                    mCamera.TK_startShow(mSelectedChannel, true, isRunSoft, false);
                                }
                            }, 1000);
                        }
                    }
                }
            });
        }
    }

    /**
     * Detaching first keeps the soft monitor bound to one camera channel at a time; without a soft
     * monitor nothing is attached.
     */
    protected void attachCameraMonitor(int avChannel) {

        detachCameraMonitor();

        if (mSoftMonitor != null) {
            LogUtil.i("hwq 软解码");
            mSoftMonitor.TK_attachCamera(mCamera, avChannel);
            mSoftMonitor.SetOnMonitorClickListener(this);
        }
    }

    protected void detachCameraMonitor() {
        if (mSoftMonitor != null) {
            mSoftMonitor.TK_deattachCamera();
        }
    }

    /**
     * slingle selects which of mCamera1..mCamera4 drives the bitrate text in receiveFrameInfo; 0
     * means single view.
     */
    public int getSlingle() {
        return slingle;
    }

    public void setSlingle(int slingle) {
        this.slingle = slingle;
    }

    public int slingle = 0;

    /**
     * Frame callback used for soft decoding with a decoded bitmap; frames from channels other than
     * mSelectedChannel are ignored.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp, boolean isIFrame) {

        LogUtil.i("runSoft receiveFrameData, isIframe = " + isIFrame);
        if (avChannel == mSelectedChannel) {
            // A frame counts as current for snapshots only while mExitSnapShot is false and the
            // bitmap is present.
            boolean isCurrent = !mExitSnapShot && bmp != null;
            sendSnapshotCommand(isIFrame, isCurrent);
            if (isSetSurface) {
                isSetCount++;
                if (isSetCount >= 3) {
                    if (mP2PHandler != null) {
                        mP2PHandler.sendEmptyMessage(PlayerConstant.MSG_SETSURFACE);
                    }
                }
            }

            // The video size is updated from the bitmap only when it differs, and isFirstSwitch
            // becomes true on the first change.
            if (bmp != null && (bmp.getWidth() != mVideoWidth
                    || bmp.getHeight() != mVideoHeight)) {
                mVideoWidth = bmp.getWidth();
                mVideoHeight = bmp.getHeight();
                LogUtil.i("receiveFrameData即将设置播放器");
                if (!isFirstSwitch) {
                    isFirstSwitch = true;
                }
            }
        }
    }

    public boolean isPLaying = false;
    public boolean isStartPlay = false;
    public boolean isTimePlay = false;


    /**
     * Restores the stopped player UI and lets the subclass stop through timeStopPlay; mPlayBtn
     * must be set, as it is used without a check.
     */
    Runnable stopPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayerLoadingView != null) mPlayerLoadingView.setVisibility(View.GONE);
            mPlayBtn.setVisibility(View.VISIBLE);
            timeStopPlay();
            isStartPlay = false;
            isTimePlay = false;
        }
    };

    public void removeStopPLayRunnable() {
    }

    /**
     * Subclass hook run by stopPlayRunnable to stop the current playback.
     */
    protected abstract void timeStopPlay();

    /**
     * Size-only frame callback: for the selected channel it records a new width/height when either
     * value changes.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, int width, int height, boolean isIFrame) {
        if (avChannel == mSelectedChannel) {
            if (width != mVideoWidth
                    || height != mVideoHeight) {
                mVideoWidth = width;
                mVideoHeight = height;
                LogUtil.i("==== receiveFrameData ==== mVideoWidth = " + mVideoWidth + " mVideoHeight = " + mVideoHeight);
            }
        }
    }

    /**
     * Hardware decoding callback. The video size is taken from mHardMonitor, not from the buffer,
     * and the snapshot flags are updated without a bitmap check.
     */
    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frmNo, byte[] sps, boolean isIfram, int decode) {
        //硬解码
        if (mHardMonitor == null || !(mHardMonitor instanceof HardMonitor)) return;
        if (mVideoWidth != mHardMonitor.getVideoWidth()
                || mVideoHeight != mHardMonitor.getVideoHeight()) {
            mVideoWidth = mHardMonitor.getVideoWidth();
            mVideoHeight = mHardMonitor.getVideoHeight();
        }
        sendSnapshotCommand(isIfram, !mExitSnapShot);
    }

    /**
     * Bitrate text is built on the UI thread through the BitRateCounter singleton's averaging and
     * shown with a "KB/S" suffix, only in visible views and only when the averaged text is
     * non-empty.
     */
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int i2, int i3, int timeStamp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String strNetBps = BitRateCounter.getInstance().averaging(bitRate);

                // In single view (slingle 0) both status views are updated. With slingle 1 to 4
                // only mTxBitRate changes, and only for callbacks from the matching camera. Other
                // values update nothing.
                if (getSlingle() == 0) {
                    if (btn_ConnectionStatus != null && btn_ConnectionStatus.getVisibility() == View.VISIBLE) {
                        if (!TextUtils.isEmpty(strNetBps)) {
                            btn_ConnectionStatus.setText(strNetBps + "KB/S");
                        }
                    }
                    if (mTxBitRate != null && mTxBitRate.getVisibility() == View.VISIBLE) {
                        if (!TextUtils.isEmpty(strNetBps)) {
                            mTxBitRate.setText(strNetBps + "KB/S");
                        }
                    }
                } else if (getSlingle() > 0) {
                    if (mTxBitRate != null && mTxBitRate.getVisibility() == View.VISIBLE) {
                        if (!TextUtils.isEmpty(strNetBps)) {
                            if (getSlingle() == 1 && camera == mCamera1) {
                                mTxBitRate.setText(strNetBps + "KB/S");
                            } else if (getSlingle() == 2 && camera == mCamera2) {
                                mTxBitRate.setText(strNetBps + "KB/S");
                            } else if (getSlingle() == 3 && camera == mCamera3) {
                                mTxBitRate.setText(strNetBps + "KB/S");
                            } else if (getSlingle() == 4 && camera == mCamera4) {
                                mTxBitRate.setText(strNetBps + "KB/S");
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Session state is forwarded with the result code as msg.what and an empty bundle, so the
     * handler must tell states apart by code alone.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        //p2p与设备的通道建立
        LogUtil.i("hwq ==== receiveSessionInfo ==== stat = " + resultCode);
        if (mP2PHandler != null) {
            Bundle bundle = new Bundle();
            Message msg = mP2PHandler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            mP2PHandler.sendMessage(msg);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        //p2p与设备的通道
        LogUtil.i("hwq ==== receiveChannelInfo ==== avChannel = " + avChannel + ", mSelectedChannel = " + mSelectedChannel + ", resultCode = " + resultCode);

        // Channel results for channels other than the selected one are dropped; forwarded messages
        // carry the channel in the bundle under "avChannel".
        if (avChannel == mSelectedChannel) {
            if (mP2PHandler != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("avChannel", avChannel);
                Message msg = mP2PHandler.obtainMessage();
                msg.what = resultCode;
                msg.setData(bundle);
                mP2PHandler.sendMessage(msg);
            }
        }


    }

    /**
     * Every IO control reply is forwarded for any channel, with the reply type as msg.what and the
     * raw bytes under "data".
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int resultCode, byte[] data) {
        LogUtil.i("hwq ==== receiveIOCtrlData ==== type = " + resultCode);
        if (mP2PHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);
            Message msg = mP2PHandler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            mP2PHandler.sendMessage(msg);
        }

    }

    /**
     * The talk channel start result goes out as START_CHANNEL_RET with the code under "ret".
     */
    @Override
    public void retStartChannel(Camera camera, int avChannel, int ret) {
        LogUtil.i("hwq ====对讲底层通道建立回调 retStartChannel ==== result = " + ret);
        if (mP2PHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("ret", ret);
            Message msg = mP2PHandler.obtainMessage();
            msg.what = PlayerConstant.START_CHANNEL_RET;
            msg.setData(bundle);
            mP2PHandler.sendMessage(msg);
        }
    }

    /**
     * The listen result goes out as START_LISTEN_RET with the Boolean under "listenRet".
     */
    @Override
    public void retStartListen(Camera camera, int avChannel, Boolean ret) {

        if (mP2PHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("listenRet", ret);
            Message msg = mP2PHandler.obtainMessage();
            msg.what = PlayerConstant.START_LISTEN_RET;
            msg.setData(bundle);
            mP2PHandler.sendMessage(msg);
        }
    }

    /**
     * All three debug callbacks share STS_CHANGE_DEBUGINFO and put their result in arg1, so the
     * handler cannot tell which one sent it.
     */
    @Override
    public void debugSessionInfo(Camera camera, int resultCode) {
        //p2p与设备的通道建立
        LogUtil.i("hwq ==== debugSessionInfo ==== stat = " + resultCode);
        if (mP2PHandler != null) {
            Message msg = mP2PHandler.obtainMessage();
            msg.what = PlayerConstant.STS_CHANGE_DEBUGINFO;
            msg.arg1 = resultCode;
            mP2PHandler.sendMessage(msg);
        }
    }

    @Override
    public void debugChannelInfo(Camera camera, int avChannel, int resultCode) {
        LogUtil.i("hwq debugChannelInfo:resultCode = " + resultCode);
        if (mP2PHandler != null) {
            Message msg = mP2PHandler.obtainMessage();
            msg.what = PlayerConstant.STS_CHANGE_DEBUGINFO;
            msg.arg1 = resultCode;
            mP2PHandler.sendMessage(msg);
        }
    }

    @Override
    public void debugIOCtrlData(Camera camera, int avChannel, int type, int result, byte[] data) {
        LogUtil.i("hwq debugIOCtrlData:result = " + result);
        if (mP2PHandler != null) {
            Message msg = mP2PHandler.obtainMessage();
            msg.what = PlayerConstant.STS_CHANGE_DEBUGINFO;
            msg.arg1 = result;
            mP2PHandler.sendMessage(msg);
        }
    }


    /**
     * Own devices, or calls with ignoreNoCard, always search. Shared devices need the playback
     * permission from initSharePermission, and nothing happens without device info.
     */
    public void getVideoEventList(long startTime, int eventType, int channel, String searchDate, boolean ignoreNoCard) {
        LogUtil.e("hwq 搜索回放文件，开始时间戳: " + startTime + ", eventType: " + eventType);
        this.searchDate = searchDate;
        if (mDeviceInfo != null) {
            if (ignoreNoCard || mDeviceInfo.selfDevice()) {
                getVideoData(startTime, eventType, channel);
            } else if (sharedDeviceCanPlaybackVideo) {
                getVideoData(startTime, eventType, channel);
            }
        }
    }


    /**
     * Starts a new playback search: old results are cleared so replies for the new day are not
     * mixed with earlier ones, then the playback list and possibly the alarm marks are requested.
     */
    private void getVideoData(long startTime, int eventType, int channel) {
        searchTime = startTime;
        if (mPlaybackBeanList != null && mPlaybackBeanList.size() > 0) {
            mPlaybackBeanList.clear();
        }
        if (mAlarmRecordBeanList != null && mAlarmRecordBeanList.size() > 0) {
            mAlarmRecordBeanList.clear();
        }
        mP2PCommander.getPlaybackList(channel, startTime, eventType);
        if (DeviceConfig.isVideoMarkRed(mDeviceInfo) || mDeviceInfo.getVieoStandardRed()) {
            // The alarm record request takes seconds, so startTime in milliseconds is divided by
            // 1000 (for example 5000 ms becomes 5).
            mP2PCommander.getAlarmRecordTimeList(channel, startTime / 1000);
        }
        try {
            // mDate is created once and reused, set to the search start time on each call.
            if (mDate == null) {
                mDate = new Date(startTime);
            }
            mDate.setTime(startTime);
            LogUtil.i("hwq 搜索日期：" + searchDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only shared devices read permissions, and flags are only switched on here, never back off.
     * Voice intercom also requires a device that supports talk.
     */
    protected void initSharePermission() {
        if (!mDeviceInfo.selfDevice()) {
            if (mDeviceInfo.getSharePermission() != null) {
                List<Integer> code = mDeviceInfo.getSharePermission();
                if (code.contains(SharePermission.PERMISSION_201_PLAYBACK_VIDEO)) {
                    sharedDeviceCanPlaybackVideo = true;
                }
                if (code.contains(SharePermission.PERMISSION_202_VOICE_INTERCOM)) {
                    if (!DeviceConfig.notSupportTalk(mDeviceInfo)) {
                        sharedDeviceCanVoiceIntercom = true;
                    }
                }
                if (code.contains(SharePermission.PERMISSION_203_CLOUD_CONTROL)) {
                    sharedDeviceCanCloudControl = true;
                }
            }
        }
    }

    protected void shareBtnClick(Context context) {
        Intent intent = new Intent(context, NewShareDeviceActivity.class);
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        // Request code 22 identifies the share screen's result when it returns to this activity.
        startActivityForResult(intent, 22);
    }


    protected void stopListening(final int avChannel) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops device audio only when listening is on, then resets both volume buttons to
                // the off image and marks listening off, all on the UI thread.
                if (mVolumeOn) {
                    mCamera.TK_stopSoundToPhone(avChannel);
                    mButtonVolume.setBackgroundResource(R.drawable.audio_off);
                    mButtonVolume.setEnabled(true);
                    mButtonVolumeLandscape.setBackgroundResource(R.drawable.landscape_audio_off);
                    mButtonVolumeLandscape.setEnabled(true);
                    mVolumeOn = false;
                }
            }
        });
    }

    /**
     * Sends on channel 0 the play-record command with cmd and startTimeMillis as bytes. The IO
     * control type depends on whether live and playback share a channel on this device.
     */
    protected void sendPlaybackCommand(int cmd) {
        if (mCamera != null) {
            if (DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo)) {
                mCamera.sendIOCtrl(0, 66332,
                        AVIOCtrlDefine.SMsgAVIoctrlPlayRecord.parseContent(cmd, P2PPacket.LongToBytes(startTimeMillis)));
            } else {
                mCamera.sendIOCtrl(0, 66330,
                        AVIOCtrlDefine.SMsgAVIoctrlPlayRecord.parseContent(cmd, P2PPacket.LongToBytes(startTimeMillis)));
            }
            LogUtil.i("sendPlaybackCommand = " + cmd + " isSameChannel=" + DeviceConfig.supportLivePlaybackSameChannel(mDeviceInfo));
            LogUtil.i("发送给设备的回放时间秒", startTimeMillis + "");
        }
    }

    /**
     * Broadcasts "IpcLiveViewReceiver" with the list position, type 0 and the device UID;
     * mDeviceInfo must be set.
     */
    protected void sendLiveViewBroadcast() {
        Intent intent = new Intent("IpcLiveViewReceiver");
        intent.putExtra("position", mPosition);
        intent.putExtra("type", 0);
        intent.putExtra("dev_uid", mDeviceInfo.getUId());
        sendBroadcast(intent);
    }

    /**
     * Old time zone reply layout: daylight flag at 0, GMT at 4, minutes at 8, each 4 bytes, and a
     * 256-byte name from offset 12. A reply shorter than 268 bytes throws inside the try and
     * changes nothing.
     */
    protected void handleDeviceTimezone(byte[] result) {
        if (result == null || result.length <= 0) return;
        try {
            byte[] daylight = new byte[4];
            byte[] gmt = new byte[4];
            byte[] mintues = new byte[4];
            System.arraycopy(result, 0, daylight, 0, 4);
            System.arraycopy(result, 4, gmt, 0, 4);
            System.arraycopy(result, 8, mintues, 0, 4);
            System.arraycopy(result, 12, szTimeZoneString, 0, 256);
            String timeZone = MainUtil.getString(szTimeZoneString);
            if (TextUtils.isEmpty(timeZone)) return;
            // The first TimeZoneClass from OtherUtil.getDateEn whose name appears inside the
            // device string sets both deviceTimeZone and gmtTimeZone; without a match both keep
            // their old values.
            List<TimeZoneClass> mList = OtherUtil.getDateEn();
            if (mList == null || mList.isEmpty()) return;
            for (int i = 0; i < mList.size(); i++) {
                TimeZoneClass mSelectTimeZone = mList.get(i);
                if (timeZone.contains(mSelectTimeZone.getName())) {
                    deviceTimeZone = mSelectTimeZone.getName();
                    gmtTimeZone = mSelectTimeZone.getTime();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * New time zone reply layout: a 4-byte little-endian daylight flag at 0, a 12-byte GMT text at
     * 4 and a 64-byte zone name at 16, so at least 80 bytes are needed.
     */
    protected void handleNewDeviceTimezone(byte[] result) {
        if (result == null || result.length <= 0) return;
        try {
            byte[] daylight = new byte[4];
            byte[] gmt = new byte[12];
            byte[] zoneInfo = new byte[64];
            System.arraycopy(result, 0, daylight, 0, 4);
            System.arraycopy(result, 4, gmt, 0, 12);
            System.arraycopy(result, 16, zoneInfo, 0, 64);
            String timeZone = MainUtil.getString(zoneInfo);
            // isDayLightTime is set before the text checks, so it changes even when both strings
            // turn out empty.
            isDayLightTime = Packet.byteArrayToInt_Little(daylight);
            String gmtTime = MainUtil.getString(gmt);
            if (!TextUtils.isEmpty(timeZone)) {
                deviceTimeZone = timeZone;
            }
            if (!TextUtils.isEmpty(gmtTime)) {
                gmtTimeZone = gmtTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Window flags are set right after super.onCreate, before the subclass builds its views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    /**
     * On API 21 and later the player can show over the lock screen, turns the screen on and keeps
     * it on while visible; older versions get no flags.
     */
    private void initWindow() {
        try {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //锁屏时也显示
                window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                //点亮并保持屏幕常亮
                window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing opens when the device has no cloud service display text. "OLD_CS", compared ignoring
     * case, opens the card screen with page type "2"; other types set the buy guide to "OPEN" and
     * go through the Router.
     */
    protected void toBuyCloudActivity() {
        if (mDeviceInfo == null || TextUtils.isEmpty(mDeviceInfo.getCSDisplay())) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        if ("OLD_CS".equalsIgnoreCase(mDeviceInfo.getCSType())) {
            intent = new Intent(this, CloudCardActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("page_type", "2");
            bundle.putSerializable("DEVICE_INFO", mDeviceInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            //新接口
            mDeviceInfo.setCsBuyGuide("OPEN");
            Router.toBuyCloudActivity(this, mDeviceInfo, mPosition, false);
        }
    }


    /**
     * Request code 2 identifies the settings screen's result; isLocalMonitor is passed on in the
     * bundle with the device info.
     */
    protected void toSettingActivity(boolean isLocalMonitor) {

        if (mDeviceInfo == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", mDeviceInfo);
        bundle.putBoolean("isLocalMonitor", isLocalMonitor);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, NewDeviceSettingActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Gives "online" only when a camera exists and its session is connected, otherwise "offline".
     */
    @NonNull
    private String getDeviceOnLine() {
        String bOnline = "offline";
        if (mCamera != null && mCamera.isSessionConnected()) {
            bOnline = "online";
        }
        return bOnline;
    }

    /**
     * Posted to the UI thread, so frame or P2P threads can call it. The play button is hidden for
     * no-time videos, and the offline label is shown only for devices that are offline and not in
     * local mode.
     */
    protected void setupIdleUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPlayerLoadingView != null)
                    mPlayerLoadingView.setVisibility(View.GONE);
                if (!isNoTimeVideo)
                    mPlayBtn.setVisibility(View.VISIBLE);
                if (mDeviceInfo != null && !mDeviceInfo.isDeviceOnline() && !mDeviceInfo.isLocalMode())
                    tx_offline.setVisibility(View.VISIBLE);
                removeStopPLayRunnable();
            }
        });
    }

    /**
     * Unlike setupIdleUI this is not posted, so it must run on the UI thread; unavailable calls it
     * inside runOnUiThread.
     */
    protected void setupLoadingWidget() {

        if (mPlayerLoadingView != null)
            mPlayerLoadingView.setVisibility(View.VISIBLE);
        mPlayBtn.setVisibility(View.GONE);
    }

    /**
     * Hides both the loading view and the play button while video plays; like setupLoadingWidget
     * it touches views directly.
     */
    protected void setupPlayingUI() {
        if (mPlayerLoadingView != null)
            mPlayerLoadingView.setVisibility(View.GONE);
        mPlayBtn.setVisibility(View.GONE);
    }

    //展示软监视器
    private void showSoftMonitor() {
        // Gun-ball devices keep the cloud play layout as it is in every monitor mode; the other
        // devices have it hidden here.
        mLiveMonitorLayout.setVisibility(View.VISIBLE);
        mSoftMonitor.setVisibility(View.VISIBLE);
        if (!isGunBall) {
            mCloudPlayMonitorLayout.setVisibility(View.GONE);
        }

    }

    //展示硬监视器
    private void showHardMonitor() {
        mLiveMonitorLayout.setVisibility(View.VISIBLE);
        mSoftMonitor.setVisibility(View.GONE);
        if (!isGunBall) {
            mCloudPlayMonitorLayout.setVisibility(View.GONE);
        }
    }

    //展示全景监视器
    private void showPanoMonitor() {
        mLiveMonitorLayout.setVisibility(View.VISIBLE);
        mSoftMonitor.setVisibility(View.GONE);
        if (!isGunBall) {
            mCloudPlayMonitorLayout.setVisibility(View.GONE);
        }
    }

    //展示IJK监视器
    private void showIjkMonitor() {
        // IJK mode hides the background, live layout, soft monitor and portrait controller, and
        // shows the cloud play layout unless the device is a gun-ball camera.
        mPlayerBg.setVisibility(View.GONE);
        mLiveMonitorLayout.setVisibility(View.GONE);
        mSoftMonitor.setVisibility(View.GONE);
        mPlayerPortController.setVisibility(View.GONE);
        if (!isGunBall) {
            mCloudPlayMonitorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps each MonitorType to its visibility setup; HARD and PANO set the same visibility here.
     */
    protected void showMonitor(PlayerStatus.MonitorType monitorType) {
        switch (monitorType) {
            case IJK:
                showIjkMonitor();
                break;
            case HARD:
                showHardMonitor();
                break;
            case PANO:
                showPanoMonitor();
                break;
            case SOFT:
                showSoftMonitor();
                break;
        }
    }

    /**
     * Subclass hook that reports whether the guide should be shown.
     */
    protected abstract boolean isShowGuide();
}
