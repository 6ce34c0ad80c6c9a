package com.belvirex.qiaoanzhilian.ali.view.play;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.common.util.SharedPreferencesUtil;
import com.belvirex.lib_common_ui.CloudStorageDialog;
import com.belvirex.lib_common_ui.FourGQrCodeDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ViewToBitmap;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.LivePlayCloudVideoView;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.TimeRuleView;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.raldatro.lib_common_data.bean.v3.QueryAliCardInfoResponse;
import com.raldatro.lib_qrcode.encoding.EncodingUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the live and playback screen, switching views for local mode, owned versus shared
 * devices, traffic limits and the SD card or cloud recording tabs. Callbacks that may arrive off
 * the main thread post their view updates through runOnUiThread.
 */
public class PlayerInteractor extends BaseInteractor implements CameraPlayerView, View.OnTouchListener,
        PlayStateChangeCallback, QueryFlowPkgView, ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack, UploadUserHabitsView, AliLocalPlayCallBack, QueryAliCardInfoView, PresetPositionCallBack {

    private Activity mActivity;
    private PlayerUserInterface mInterface;
    private PlayerAdapter mAdapter;
    private PlayerEntity mEntity;
    private LivePlayCloudVideoView mCloudVideoView;
    private TokenErrorCallback mTokenErrorCallback;
    private boolean mShowItemSDCard = true;
    boolean mIsSDCardReady = false;
    protected boolean sharedDeviceCanPlaybackVideo;

    @Override
    public void onAliLocalSingleTapClick() {
        // In landscape, a tap toggles the control bar and always hides the zoom panel. In
        // portrait, the zoom panel toggles only while live playback is active.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mInterface.flPlayLandControl != null) {
                if (mInterface.flPlayLandControl.getVisibility() == View.GONE) {
                    showVideoControlBar();
                } else {
                    hideVideoControlBar();
                }
            }
            if (mInterface.cl_zoom.getVisibility()== View.VISIBLE) {
                hideZoomUI();
            }
        } else {
            if (mAdapter.isLive()) {
                if (mInterface.cl_zoom.getVisibility()== View.VISIBLE) {
                    hideZoomUI();
                } else {
                    showZoomUI();
                }
            }
        }
    }

    @Override
    public void aliQueryRecordListEnd(List<TimeRuleView.TimePart> timePartlist) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the list is not empty, both rulers and the time label move to the end time
                // of the last entry. When it is empty, they reset to time 0.
                if (timePartlist.size() > 0) {
                    mInterface.timeRuleViewPort.setTimePartListAndCurrentTime(timePartlist, timePartlist.get(timePartlist.size() - 1).getEndTime());
                    mInterface.timeRuleViewLand.setTimePartListAndCurrentTime(timePartlist, timePartlist.get(timePartlist.size() - 1).getEndTime());

                    mInterface.tvScanTime.setText(TimeUtil.formatTimeHHmmss(timePartlist.get(timePartlist.size() - 1).getEndTime()));
                } else {
                    mInterface.timeRuleViewPort.setCurrentTime(0);
                    mInterface.timeRuleViewLand.setCurrentTime(0);

                    mInterface.tvScanTime.setText(TimeUtil.formatTimeHHmmss(0));
                }
            }
        });

    }

    @Override
    public void aliQueryAlarmRedListEnd(List<TimeRuleView.TimePart> timePartList) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If red marks are not enabled for this device, an empty list is passed so marks
                // from an earlier query are cleared.
                if (DeviceConfig.isVideoMarkRed(mEntity.mDeviceInfo)) {
                    mInterface.timeRuleViewPort.setTimePartRedList(timePartList);
                    mInterface.timeRuleViewLand.setTimePartRedList(timePartList);
                } else {
                    mInterface.timeRuleViewPort.setTimePartRedList(new ArrayList<>());
                    mInterface.timeRuleViewLand.setTimePartRedList(new ArrayList<>());
                }
            }
        });

    }

    @Override
    public void aliPlayBackReady() {
        // Waits 2000 ms after playback reports ready before running the local ready step.
        mLocalHandler.postDelayed(localReadyRunnable, 2000);
    }

    @Override
    public void queryAliCardSuccess(QueryAliCardInfoResponse response) {
        // A null response or missing device info is ignored, and only the first card in the list
        // is checked.
        if (response == null || mEntity.mDeviceInfo == null) {
            return;
        }
        if (response.getFlow_card_info() != null && response.getFlow_card_info().size() > 0) {
            QueryAliCardInfoResponse.FlowCardInfo cardInfo = response.getFlow_card_info().get(0);
            String restOfFlow = cardInfo.getFlow_info().getRest_of_flow();
            // Traffic counts as used up only when the remaining value is exactly the string "0.0"
            // and the network type is "2"; this is a string comparison, so "0" or "0.00" do not
            // match. Both live and VOD playback stop, and the flow package polling is cancelled so
            // it stops re-querying while the banner is shown.
            if ("0.0".equals(restOfFlow) && "2".equals(mEntity.mDeviceInfo.getNetworkType())) {
                mEntity.mDeviceInfo.setLeftUsage(restOfFlow);
                mAdapter.stopLivePlay();
                mAdapter.stopVodPlay();
                setupPlayingUI();
                if (mInterface.outOfTrafficView != null) {
                    mInterface.outOfTrafficView.setVisibility(View.VISIBLE);
                }
                mLocalHandler.removeCallbacks(queryFlowPkgRunnable);
            } else {
                // Playback restarts and flow package polling resumes only if the out-of-traffic
                // banner is currently showing and the remaining flow is no longer "0.0". A
                // positive reply while no banner is shown changes nothing.
                if (mInterface.outOfTrafficView != null && mInterface.outOfTrafficView.getVisibility() == View.VISIBLE && !"0.0".equals(restOfFlow)) {
                    try {
                            mEntity.mDeviceInfo.setLeftUsage(restOfFlow);
                            mInterface.outOfTrafficView.setVisibility(View.GONE);
                            startPlayClick();
                            queryFlowPkg();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    @Override
    public void queryAliCardFail(String errorCode) {
        // Only error code E_000_003 is handled as an expired token. All other failure codes are
        // ignored here.
        if (!TextUtils.isEmpty(errorCode) && "E_000_003".equals(errorCode)) {
            mTokenErrorCallback.onTokenError();
        }
    }

    @Override
    public void onGetDataSuccess(CloudThumbnailListRsp cloudImageListData) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null response keeps the previous mListData but is still passed to the cloud
                // view. The waiting dialog is dismissed in both cases.
                if (cloudImageListData != null) {
                    mEntity.mListData = cloudImageListData.getImage_info();
                }

                mCloudVideoView.updateCloudData(cloudImageListData);
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });

    }

    @Override
    public void onGetDataFailed() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });

        ToastUtil.showMsgOnUi(mActivity, mActivity.getResources().getString(R.string.toast_get_data_failed));
    }

    @Override
    public void onGetDataFailedResult(String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(msg);
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
    }

    @Override
    public void onCameraPlayerViewTokenError() {
        mTokenErrorCallback.onTokenError();
    }

    protected void showPlayerDefaultBg() {

        LogUtil.i("PlayerInteractor", "hwq showPlayerDefaultBg");

        // Uses the device's saved snapshot, scaled to the stored screen size, as the player
        // background. If no snapshot is found, a default drawable is used.
        String snapshotParentPath = PathConfig.getMainSnapshotParentPath(mEntity.mDeviceInfo.getUId());
        int width = ComponentManager.mWidth;
        int height = ComponentManager.mHeight;
        mEntity.mPlayerBgBitmap = MyBitmapUtil.getItemBg(snapshotParentPath, width, height);
        if (mInterface.playerBg != null) {
            if (mEntity.mPlayerBgBitmap != null) {
                mInterface.playerBg.setBackground(new BitmapDrawable(mEntity.mPlayerBgBitmap));
            } else {
                mInterface.playerBg.setBackgroundResource(R.drawable.menu_item_large_bg);
            }
        }
    }

    public void initView() {

        // Local mode shows the local view instead of the cloud texture view and hides share,
        // warnings and the cloud recording tab. The settings text label appears only for Chinese.
        if (mEntity.mLocalMode) {
            mInterface.aliLocalLiveView.setVisibility(View.VISIBLE);
            mInterface.aliLiveTextureview.setVisibility(View.GONE);
            mInterface.shareIv.setVisibility(View.GONE);
            mInterface.tx_share.setVisibility(View.GONE);
            mInterface.warningFl.setVisibility(View.GONE);

            mInterface.rbSdCloudVideo.setVisibility(View.GONE);

            if (mEntity.mDeviceInfo.getHasNew()) {
                mInterface.settingIv.setBackgroundResource(R.drawable.setting_bg_up);
            } else {
                mInterface.settingIv.setBackgroundResource(R.drawable.setting_bg);
            }
            mInterface.settingIv.setVisibility(View.VISIBLE);
            if (CommonManager.isZh()) {
                mInterface.tx_set.setVisibility(View.VISIBLE);
            } else {
                mInterface.tx_set.setVisibility(View.GONE);
            }

        } else {
            // Shared devices hide share and settings. The warning entry appears only when alarm
            // push permission is granted.
            if (!mEntity.mDeviceInfo.selfDevice()) {
                mInterface.shareIv.setVisibility(View.GONE);
                mInterface.tx_share.setVisibility(View.GONE);
                mInterface.settingIv.setVisibility(View.GONE);
                mInterface.tx_set.setVisibility(View.GONE);

                if (mEntity.mDeviceInfo.hasAlarmPushMsgPermission()) {
                    mInterface.warningFl.setVisibility(View.VISIBLE);
                } else {
                    mInterface.warningFl.setVisibility(View.GONE);
                }
            } else {
                if (mEntity.mDeviceInfo.getHasNew()) {
                    mInterface.settingIv.setBackgroundResource(R.drawable.setting_bg_up);
                } else {
                    mInterface.settingIv.setBackgroundResource(R.drawable.setting_bg);
                }
                mInterface.shareIv.setVisibility(View.VISIBLE);
                mInterface.settingIv.setVisibility(View.VISIBLE);
                if (CommonManager.isZh()) {
                    mInterface.tx_share.setVisibility(View.VISIBLE);
                    mInterface.tx_set.setVisibility(View.VISIBLE);
                } else {
                    mInterface.tx_share.setVisibility(View.GONE);
                    mInterface.tx_set.setVisibility(View.GONE);
                }
            }
        }
        supportZoomUI();
        mInterface.seebar_zoom.setSeeckListen(seekBarChangeListener);
        mInterface.seebar_zoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mInterface.tx_zoom.setText("X" + progress);

                // Each progress step adds a third, clamped to the 1x..4x range
                float zoom = (progress - 1) * 0.33333334F + 1;
                // Worked example: progress 1 gives 1x, progress 4 gives about 2.0x, and progress
                // 10 gives 4.0000001, which is clamped to 4x. Progress 0 gives about 0.67, which
                // is clamped to 1x. The label shows the raw progress, not this factor.
                if (zoom < 1) {
                    zoom = 1;
                }
                if (zoom > 4) {
                    zoom = 4;
                }

                if (mInterface.aliLocalLiveView != null) {
                    mInterface.aliLocalLiveView.setElectronicZoom(zoom);
                }
                if (mInterface.aliLiveTextureview != null) {
                    mInterface.aliLiveTextureview.setElectronicZoom(zoom);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Both views use the same scale listener, so zoom state is reported the same way in local
        // and cloud modes.
        mInterface.aliLiveTextureview.setScaleChangeListener(moniterScaleChangeListener);
        mInterface.aliLocalLiveView.setScaleChangeListener(moniterScaleChangeListener);

        //预置点、巡航设置功能显示控制
        if (DeviceConfig.supportPresetPosition(mEntity.mDeviceInfo) && (mEntity.mDeviceInfo.selfDevice() || mEntity.mDeviceInfo.isLocalMode())) {
            mInterface.tx_preset_point.setVisibility(View.VISIBLE);
        } else {
            mInterface.tx_preset_point.setVisibility(View.GONE);
        }

        if (DeviceConfig.supportCruiseSet(mEntity.mDeviceInfo) && (mEntity.mDeviceInfo.selfDevice() || mEntity.mDeviceInfo.isLocalMode())) {
            mInterface.tx_cruise_set.setVisibility(View.VISIBLE);
        } else {
            mInterface.tx_cruise_set.setVisibility(View.GONE);
        }

        //设备离线时，播放画面显示离线图
        if (!mEntity.mDeviceInfo.isDeviceOnline()) {
            mInterface.txOffline.setVisibility(View.VISIBLE);
        } else {
            mInterface.txOffline.setVisibility(View.GONE);
        }
    }

    public interface ClickLiveCallback {
        void startCountDown();
    }

    public void clickLive(ClickLiveCallback callback) {
        // The countdown starts only if the play button exists. performClick runs the button's
        // click listener synchronously first.
        if (mInterface.playBtn != null) {
            mInterface.playBtn.performClick();
            callback.startCountDown();
        }
    }


    public void initRecordPanel() {
        mInterface.mRadioGroup = mActivity.findViewById(R.id.rg_sd_cloud);

        if (mEntity.mDeviceInfo.selfDevice() || mEntity.mDeviceInfo.hasCloudStoragePermission()) {
            mInterface.rbSdCloudVideo.setVisibility(View.VISIBLE);
        } else {
            mInterface.rbSdCloudVideo.setVisibility(View.GONE);
        }

        // This runs after the owner and permission check and overrides it: if cloud is unsupported
        // or disabled in the app, the cloud tab stays hidden.
        if (DeviceConfig.notSupportCloudFunctionV2(mEntity.mDeviceInfo) || !CommonManager.isOpenCloudStorage()) {
            mInterface.rbSdCloudVideo.setVisibility(View.GONE);
        }

        // The radio group is checked before its listener is attached, so the initial selection
        // does not fire onCheckedChanged. That avoids calling aliCloudClick or showItemSDCard
        // during setup.
        if (defaultShowCloud()) {
            mShowItemSDCard = false;
            mInterface.mRadioGroup.check(R.id.rb_sd_cloud_video);
        } else {
            mShowItemSDCard = true;
            mInterface.mRadioGroup.check(R.id.rb_sd_card_video);
        }

        mInterface.mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_sd_card_video) {

                    mInterface.selectedDateTv.setText(mEntity.searchDate);
                    // Moves the calendar back to midnight of the selected search date, using the
                    // device time zone and daylight-saving flag.
                    mEntity.mCalendar.setTimeInMillis(CommonUtil.getZeroTimestamp(mEntity.searchDate, mEntity.gmtTimeZone, mEntity.isDayLightTime));
                    mShowItemSDCard = true;
                    showItemSDCard();

                } else if (checkedId == R.id.rb_sd_cloud_video) {
                    mShowItemSDCard = false;
                    mCloudVideoView.setNewDeviceInfo(mEntity.mDeviceInfo);

                    aliCloudClick();
                }
            }
        });

        if (defaultShowCloud()) {
            boolean redPkg = false;
            if (showRedPkg(mEntity.mDeviceInfo)) {
                mInterface.tv_cloud_error.setText(R.string.free_collection);
                mInterface.tv_open_recharge_now.setText(R.string.free_collection);
                redPkg = true;
            } else {
                mInterface.tv_cloud_error.setText(R.string.open_recharge_now);
                mInterface.tv_open_recharge_now.setText(R.string.open_recharge_now);
            }
            if ("NOT_SUPPORT".equalsIgnoreCase(mEntity.mDeviceInfo.getCSDisplay())) {
                ToastUtil.showShort(R.string.device_not_support_cloud_storage);
            } else if ("UN_OPEN".equalsIgnoreCase(mEntity.mDeviceInfo.getCSDisplay())) {
                // The introduction dialog appears only once. The flag defaults to true and is
                // written as false right after the dialog is shown.
                boolean cloud_first = (boolean) SharedPreferencesUtil.getInstance().getParam(mActivity, "QiaoAnZhiLian_cloud_first", "QiaoAnZhiLian_cloud_first", true);
                if (cloud_first) {
                    CloudStorageDialog mCSDialog = new CloudStorageDialog(mActivity, redPkg);
                    mCSDialog.setButtonOkListener(new CloudStorageDialog.ButtonOkListener() {
                        @Override
                        public void onClick() {
                            // The claim flow is offered only to owners with an unclaimed package.
                            // Other users get the open page only on Ali-platform devices;
                            // otherwise the button does nothing.
                            if (mEntity.mDeviceInfo.selfDevice() && showRedPkg(mEntity.mDeviceInfo)) {
                                VasProvisionModelImpl.getInstance().vasOpenDetail(mActivity, mEntity.mDeviceInfo, true, null, false);
                            } else if (mEntity.mDeviceInfo.isPlatformAli()) {
                                VasProvisionModelImpl.getInstance().vasOpenDetail(mActivity, mEntity.mDeviceInfo, false, null, false);
                            }
                        }
                    });
                    mCSDialog.showUnattendedDialog(mActivity);
                    SharedPreferencesUtil.getInstance().setData(mActivity, "QiaoAnZhiLian_cloud_first", "QiaoAnZhiLian_cloud_first", false);
                }
            }

        }

        if (DeviceConfig.is4GDevice(mEntity.mDeviceInfo)) {
            // The pending QR code is shown once and then cleared to an empty string, so reopening
            // the screen does not show it again. The bitmap is a 200dp square.
            String ResultQrCode = SharedPrefsManager.getString("ResultQrCode", "");
            if (!TextUtils.isEmpty(ResultQrCode)) {
                int widthAndHeight = (int) MainUtil.dip2px(mActivity, 200);
                Bitmap mBitmap = EncodingUtils.createQRCode(ResultQrCode, widthAndHeight, widthAndHeight, null);
                FourGQrCodeDialog mCSDialog = new FourGQrCodeDialog(mActivity, ResultQrCode, mBitmap, mEntity.mDeviceInfo);
                mCSDialog.setButtonOkListener(new FourGQrCodeDialog.ButtonOkListener() {
                    @Override
                    public void onClick(RelativeLayout erweima_layout) {
                        ViewToBitmap.saveErweima(erweima_layout, mEntity.mDeviceInfo.getDeviceid(), mActivity);
                    }
                });
                mCSDialog.showUnattendedDialog(mActivity);
                SharedPrefsManager.putString("ResultQrCode", "");
            }
        }
    }

    private boolean showRedPkg(NewDeviceInfo deviceInfo) {
        // Both conditions must hold: the claim flag equals "true", ignoring case, and the cloud
        // storage display state counts as not opened.
        return "true".equalsIgnoreCase(deviceInfo.getIsClaimVas()) && CSDisplay.vasNotOpened(deviceInfo.getCSDisplay());
    }

    /**
     * Local mode, app-wide disabled cloud storage, unsupported cloud v2 or panoramic devices never
     * open on the cloud tab. Owners follow the app default. Shared devices need cloud permission,
     * and then open on cloud either by app default or when SD playback is not allowed for them.
     * Without permission the result is false.
     */
    private boolean defaultShowCloud() {
        if (mEntity.mDeviceInfo.isLocalMode() || !CommonManager.isOpenCloudStorage() || DeviceConfig.notSupportCloudFunctionV2(mEntity.mDeviceInfo) || DeviceConfig.panoDevice(mEntity.mDeviceInfo)) {
            return false;
        }
        if (mEntity.mDeviceInfo.selfDevice()) {
            return CommonManager.isDefaultShowCloudStorage(mActivity.getPackageName());
        } else {
            if (mEntity.mDeviceInfo.hasCloudStoragePermission()) {
                if (CommonManager.isDefaultShowCloudStorage(mActivity.getPackageName())) {
                    return true;
                } else {
                    return !sharedDeviceCanPlaybackVideo;
                }
            }
        }
        return false;
    }

    private void showItemSDCard() {
        // If the SD card is not ready, the no-card or error UI is shown instead and the timeline
        // is left untouched.
        if (!mIsSDCardReady) {
            showNoOrErrorSdCardUI();
            return;
        }
        mInterface.tvScanTime.setVisibility(View.VISIBLE);
        mInterface.tvGetMoreVideo.setVisibility(View.GONE);
        mInterface.llSdcardVideoPictureShow.setVisibility(View.VISIBLE);
        mInterface.llDefaultCloudButton.setVisibility(View.GONE);
        mInterface.cl_cloud_video.setVisibility(View.GONE);
        mInterface.rlCloudError.setVisibility(View.GONE);
        mInterface.timeRuleViewPort.setVisibility(View.VISIBLE);
        // Record buttons are enabled only after the SD card panel has replaced the cloud panel.
        recordBtnClickable(true);
    }
}
