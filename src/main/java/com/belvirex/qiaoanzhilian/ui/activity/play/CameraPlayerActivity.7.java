package com.belvirex.qiaoanzhilian.ui.activity.play;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;

import butterknife.BindView;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.util.Buglys;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.DateUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.common.util.SDCardUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.p2p.view.SoftMonitor;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.presenter.cloud.CloudVideoListPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.four_picture.PopupWindowRight;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.SnapshotHelper;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.LivePlayCloudVideoView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.PrivacyHideView;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.tutk.IOTC.OnAudioListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 视频播放界面
 */
public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener,
        CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener,
        UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener {

    @Nullable
    @BindView(R.id.soft_monitor1)
    SoftMonitor mSoftMonitor1;
    @Nullable
    @BindView(R.id.soft_monitor2)
    SoftMonitor mSoftMonitor2;
    @Nullable
    @BindView(R.id.soft_monitor3)
    SoftMonitor mSoftMonitor3;
    @Nullable
    @BindView(R.id.soft_monitor4)
    SoftMonitor mSoftMonitor4;

    @Nullable
    @BindView(R.id.rl_four_view)
    RelativeLayout rl_four_view;

    @Nullable
    @BindView(R.id.iv_four_pictures)
    ImageView iv_four_pictures;
    protected FrameLayout mFrameLayoutDefinition;
    protected boolean mShowItemCloud = false;//是否显示云存储
    protected boolean mShowItemSDCard = true;//是否显示SD卡录像
    public boolean isLocalMonitor;

    private CloudVideoListPresenterImpl mCloudVideoListPresenter;
    private LivePlayCloudVideoView mCloudVideoView;
    private String mDate;
    private TextView mSelectedDateTextView;
    private List<CloudThumbnailListRsp.EventImageInfo> mListData;
    private PrivacyHideView privacyHideView;
    PopupWindowRight popupWindowRight;
    private boolean isOnTouchCall;
    private boolean isTimeChangedListener;
    private boolean mCheckingPermission;
    public boolean isFourPicture;
    public boolean isFourPictureStatus;
    public boolean isOnClickFourImg;

    /**
     * Leaving full screen from the four-picture view closes all four extra sessions, then rebinds
     * mCamera to the device from the intent and restarts live play. Otherwise only the live-mode
     * layout is restored. Orientation, full-screen state and the cached frame are reset on both
     * paths.
     */
    private void cancelFullScreenClick() {
        if (isFourPicture && isOnClickFourImg) {
            if (mCamera != null) {
                if (mVolumeOn) {
                    stopListening(mSelectedChannel);
                }
                stopSpeaking();
            }
            if (mCamera1 != null) {
                // A session is stopped and disconnected only when both the session and channel 0
                // are connected; otherwise the camera is just dropped and its monitor detached.
                if (mCamera1.TK_isSessionConnected() && mCamera1.TK_isChannelConnected(0)) {
                    mCamera1.TK_stopShow(0);
                    mCamera1.TK_stop(0);
                    mCamera1.TK_disconnect();
                }
                mCamera1 = null;
                mSoftMonitor1.TK_deattachCamera();
                Log.e("CameraPlayerActivity", "mCamera1关闭连接和出图");
            }
            if (mCamera2 != null) {
                if (mCamera2.TK_isSessionConnected() && mCamera2.TK_isChannelConnected(0)) {
                    mCamera2.TK_stopShow(0);
                    mCamera2.TK_stop(0);
                    mCamera2.TK_disconnect();
                }
                mCamera2 = null;
                mSoftMonitor2.TK_deattachCamera();
                Log.e("CameraPlayerActivity", "mCamera2关闭连接和出图");
            }
            if (mCamera3 != null) {
                if (mCamera3.TK_isSessionConnected() && mCamera3.TK_isChannelConnected(0)) {
                    mCamera3.TK_stopShow(0);
                    mCamera3.TK_stop(0);
                    mCamera3.TK_disconnect();
                }
                mCamera3 = null;
                mSoftMonitor3.TK_deattachCamera();
                Log.e("CameraPlayerActivity", "mCamera3关闭连接和出图");
            }
            if (mCamera4 != null) {
                if (mCamera4.TK_isSessionConnected() && mCamera4.TK_isChannelConnected(0)) {
                    mCamera4.TK_stopShow(0);
                    mCamera4.TK_stop(0);
                    mCamera4.TK_disconnect();
                }
                mCamera4 = null;
                mSoftMonitor4.TK_deattachCamera();
                Log.e("CameraPlayerActivity", "mCamera4关闭连接和出图");
            }
            if (popupWindowRight != null && popupWindowRight.isShowing()) {
                popupWindowRight.dismiss();
            }
            newPlayBackUIHide();
            mFrameLayoutDefinition.setVisibility(View.VISIBLE);
            mVideoType = PlayerStatus.VideoType.LIVING;
            // Playback entries from the four-picture mode are cleared so live mode starts without
            // them.
            if (mPlaybackBeanList != null) {
                mPlaybackBeanList.clear();
            }
            isFourPictureStatus = false;
            isOnClickFourImg = false;
            iv_four_pictures.setBackgroundResource(R.drawable.img_four_pictures);
            mSoftMonitor.setFourPictureStatus(isFourPictureStatus);
            rl_four_view.setVisibility(View.GONE);
            mSoftMonitor.setVisibility(View.VISIBLE);
            String deviceUuid = parseIntent();
            // The UID match ignores case. If no camera in the list matches, mCamera keeps its
            // current value, but the channel is still reset to 0 only on a match.
            for (P2PCamera camera: P2PManager.mP2PCameraList) {
                if (deviceUuid.equalsIgnoreCase(camera.getUID())) {
                    mCamera = camera;
                    mSelectedChannel = 0;
                    break;
                }
            }
            restartLivePlay();
        } else {
            if (mVideoType == PlayerStatus.VideoType.LIVING) {
                newPlayBackUIHide();
                mFrameLayoutDefinition.setVisibility(View.VISIBLE);
            }
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // 取消全屏
        cancelFullScreen(CameraPlayerActivity.this);
        isFullScreen = false;
        MyBitmapUtil.recycleBitmap(mBitmap);
        if (mTextureView != null) {
            mTextureView.setBackground(null);
        }
    }

    private void addDateAndSearch(int days) {
        // Calendar is lenient by default, so adding past the month end rolls over (e.g. the 31st
        // of January plus 1 gives the 1st of February), and negative days go back.
        mCalendar.set(Calendar.DATE, mCalendar.get(Calendar.DATE) + days);
        searchCloud();
    }

    private void getCloudData() {
        mCloudVideoView.clearCloudData();
        mDate = DateUtil.getDateStr(mCalendar, "-","-","");
        mSelectedDateTextView.setText(mDate);
        LogUtil.i("切换时间: " + mDate);
        // The SD card list is used whenever the SD card item is shown or cloud is hidden; the
        // cloud list is fetched only when cloud is shown and the SD card item is hidden.
        if (!mShowItemCloud || mShowItemSDCard) {
            // Midnight of the selected date in the device's GMT zone, adjusted by the
            // daylight-time flag.
            long time = CommonUtil.getZeroTimestamp(mDate, gmtTimeZone, isDayLightTime);
            LogUtil.e("playbackTime", "currentDate=" + mDate + "time=" + time);
            getVideoEventList(time, 0, mSelectedChannel, mDate, isLocalMonitor);//去获取本地数据
        } else {
            // Without thumbnail display no request is sent, so the cloud view stays cleared and no
            // waiting dialog appears.
            if (CSDisplay.showThumbnail(mDeviceInfo.getCSDisplay())) {
                NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading_please_wait), true);
                mCloudVideoListPresenter.getCloudVideoList("0", "", "", mDate, "50", mDeviceInfo.getUId());
                Buglys.LogInString("info", "云存储列表", null);
            }
        }
    }

    /**
     * 云：日期今天
     */
    private void getTodayDataCloudDataList() {
        mCloudVideoView.clearCloudData();
        //获取当前日期
        mCalendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        // Now is shifted from the phone's zone to the device's zone, so "today" is the device's
        // date, not the phone's.
        Date date1 = CommonUtil.transformTime(date, TimeZone.getDefault(), TimeZone.getTimeZone(gmtTimeZone), isDayLightTime);
        mDate = MainUtil.getLocalDate(date1.getTime());//获取当前日期
        mCalendar.setTime(date1);
        mSelectedDateTextView.setText(mDate);
        dateFormat.setTimeZone(TimeZone.getTimeZone(deviceTimeZone));
        if (CSDisplay.showThumbnail(mDeviceInfo.getCSDisplay())) {
            NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading_please_wait), true);
            mCloudVideoListPresenter.getCloudVideoList("0", "", "", mDate, "50", mDeviceInfo.getUId());
        }
    }

    private void selectDateClick() {
        TimeDownUtil.getInstance().selectDateClick(this, new TimeDownUtil.SelectDateCallback() {
            @Override
            public void onDateSuccess(String formatDate, String showText, Calendar calendar) {
                mCalendar = calendar;
                mSelectedDateTextView.setText(formatDate);
                if (!mShowItemCloud || mShowItemSDCard) {
                    //去获取SD卡数据
                    if (dateFormat == null) {
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    }
                    long time = CommonUtil.getZeroTimestamp(formatDate, gmtTimeZone, isDayLightTime);
                    LogUtil.e("playbackTime", "currentDate=" + formatDate + "time=" + time);
                    isTimeChangedListener = false;
                    getVideoEventList(time, 0, mSelectedChannel, formatDate, isLocalMonitor);//去获取本地数据
                } else {
                    // Only the cloud branch updates mDate; the SD card branch passes formatDate
                    // directly and leaves mDate as it was.
                    mDate = DateUtil.getDateStr(calendar, "-","-","");
                    mCloudVideoView.clearCloudData();
                    NormalDialog.getInstance().showWaitingDialog(CameraPlayerActivity.this, getString(R.string.loading_please_wait), true);
                    mCloudVideoListPresenter.getCloudVideoList("0", "", "", mDate, "50", mDeviceInfo.getUId());
                }
            }
        });
    }

    /**
     * Checks run in order: 4G data used up, privacy mask shown, storage permission. Each one
     * returns silently. mCheckingPermission is set before the permission check, so it is true even
     * when permission is missing.
     */
    protected void videoClick() {
        if (is4GDataRunsOut()) {
            return;
        }
        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }
        mCheckingPermission = true;
        if (!hasWriteExternalStoragePermission(this)) {
            return;
        }
        // A tap while recording goes to initRecord instead of starting a new recording.
        if (mRecording) {
            initRecord();
        } else {
            // Playback state 1 counts as playing, like live. State 2 gets the paused tip and any
            // other state gets the poor-network tip.
            if (mStatusManager.getLivingStatus() || mPlaybackState == 1) {
                // Recording starts only when the reported available size is above 300; the current
                // volume state decides whether sound is recorded.
                if (PlayerUtil.getAvailableSize() > 300) {
                    startRecord(mVolumeOn);
                } else {
                    ToastUtil.showToast(getText(R.string.recording_tips_size).toString());
                }
            } else {
                if (mPlaybackState == 2) {
                    ToastUtil.showToast(getResources().getString(R.string.playback_pause));
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.network_poor));
                }
            }
        }
    }

    private void handlerSpeakingClick() {
        if (is4GDataRunsOut()) return;
        if (privacyHideView.getVisibility() == View.VISIBLE) return;
        // Talking is refused in both playback states 1 and 2.
        if (mPlaybackState == 1 || mPlaybackState == 2) {
            ToastUtil.showToast(R.string.feature_not_support_in_playback, Toast.LENGTH_SHORT);
            return;
        }
        // The noise warning is shown while the preference is unset or true, unless the click came
        // from a touch call. That click then ends without speaking.
        if (SharedPrefsManager.getBoolean("is_show_whistling_noise_dialog", true) && !isOnTouchCall) {
            showWhistlingNoiseDialog();
            return;
        }
        if (mStatusManager.getLivingStatus()) {
            // The button stays disabled while toggling. It is re-enabled by stopSpeaking, or here
            // when the audio permission is not yet granted.
            enableSpeakingBtn(false);
            if (mSpeaking) {
                ToastUtil.showToast(getString(R.string.stopping));
                stopSpeaking();
            } else {
                mCheckingPermission = true;
                // Request code 2 identifies this audio permission request in the result callback.
                if (PermissionUtil.checkPermissionsWithCode(this, PermissionConstant.RECORD_AUDIO_PERMISSIONS, 2)) {
                    startSpeaking();
                } else {
                    enableSpeakingBtn(true);
                }
            }
        } else {
            ToastUtil.showToast(getResources().getString(R.string.network_poor), Toast.LENGTH_SHORT);
        }
    }

    //停止讲话
    protected void stopSpeaking() {
        // The guard makes repeated calls harmless; sound to the device is always stopped on
        // channel 0.
        if (mSpeaking) {
            mSpeaking = false;
            mCamera.TK_stopSoundToDevice(0);
            updateSpeakingUI(mSpeaking);
            enableSpeakingBtn(true);
        }
    }

    /**
     * 截图
     */
    protected void shotScreenClick() {
        LogUtil.i("hwq shotScreenClick");
        if (is4GDataRunsOut()) {
            return;
        }
        if (privacyHideView.getVisibility() == View.VISIBLE) {
            return;
        }

        mCheckingPermission = true;
        if (!hasWriteExternalStoragePermission(this)) {
            return;
        }

        if (mStatusManager.getLivingStatus() || mPlaybackState == 1) {
            if (SDCardUtil.isSDCardValid()) {
                if (CommonUiHelper.interruptOverClick()) {
                    mSnapshotPath = SnapshotHelper.getSnapshotPath();
                    mImgFile = new File(mSnapshotPath);
                    // The file is created before the snapshot command is sent, so the path exists
                    // when the image is written.
                    OtherUtil.createNewFile(mImgFile.getAbsolutePath());
                    sendSnapshotCommand(mSnapshotPath, true );//截图
                }
            }
        } else {
            if (mPlaybackState == 2) {
                ToastUtil.showToast(getResources().getString(R.string.playback_pause));
            } else {
                ToastUtil.showToast(getResources().getString(R.string.network_poor));
            }
        }
    }

    //获取云数据成功监听
    @Override
    public void onGetDataSuccess(final CloudThumbnailListRsp cloudImageListData) {
        // Views are updated on the UI thread. A null response leaves mListData at its previous
        // value but is still passed to updateCloudData.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cloudImageListData != null) {
                    mListData = cloudImageListData.getImage_info();
                }
                mCloudVideoView.updateCloudData(cloudImageListData);
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
    }

    /**
     * 获取云存缩略图列表失败
     */
    @Override
    public void onGetDataFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
        // This toast is posted through ToastUtil's own UI helper, outside the runnable above.
        ToastUtil.showMsgOnUi(this, getResources().getString(R.string.toast_get_data_failed));
    }

    //获取数据失败结果
    @Override
    public void onGetDataFailedResult(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(result);
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
    }

    /**
     * Token错误
     */
    @Override
    public void onCameraPlayerViewTokenError() {
        tokenErrorToLogin();
    }

}
