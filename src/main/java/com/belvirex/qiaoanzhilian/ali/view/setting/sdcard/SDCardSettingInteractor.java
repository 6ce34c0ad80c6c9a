/*
 * Drives a device's memory-card settings screen. It decides which rows show from the device's
 * capabilities, turns card query results into status text and capacity figures, and runs the
 * format flow. The adapter built in initAdapter makes the device calls (query, record plan,
 * format, progress). Their results come back through the callback methods here, which update the
 * shared entity and the bound views. The hosting activity must implement SDCardActivityCallback
 * because the constructor casts it; format outcomes, error dialogs and progress are forwarded to
 * it. A loading dialog with a five-second timeout covers the wait between confirming a format and
 * getting its result.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.arch.ext.BasePlatformAdapter;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.common.CommonManager;
import com.belvirex.lib_common_ui.dialog.LoadingDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_common_data.bean.ali.FunctionListBean;

/**
 * Serves both as the screen's function API and as the callback target the adapter reports into.
 */
public class SDCardSettingInteractor extends BaseInteractor implements SDCardSettingFunction, SDCardWrapperCallback {

    /**
     * Stays null until initAdapter runs, so every method that forwards to the adapter must be
     * called after that.
     */
    private SDCardSettingAdapter mAdapter;
    private Activity mActivity;
    /**
     * Shared with the adapter. It holds the card state flags, sizes, progress and record type that
     * the callbacks below read and write.
     */
    private SDCardSettingEntity mEntity;
    private SDCardUserInterface mInterface;
    private SDCardActivityCallback mCallback;

    public SDCardSettingInteractor(Activity activity, SDCardSettingEntity entity, SDCardUserInterface userInterface) {
        mActivity = activity;
        mEntity = entity;
        mInterface = userInterface;
        // Throws ClassCastException if the activity does not implement SDCardActivityCallback.
        mCallback = (SDCardActivityCallback) activity;
    }

    @Override
    protected BasePlatformAdapter initAdapter() {
        // Passes this interactor as the adapter's callback, so query and format results return to
        // the callback methods of this class.
        mAdapter = new SDCardSettingAdapter(mActivity, mEntity, this);
        return mAdapter;
    }


    public void initView() {
        // The title string is chosen by the running app's package name.
        if (CommonManager.isF360App(mActivity.getPackageName())) {
            mInterface.titleName.setText(R.string.memory_card_status); //存储卡状态

        } else {
            mInterface.titleName.setText(R.string.sd_status);
        }


        // For non-local devices the record-plan row is hidden only for S1 models; the
        // full-day-video check further down sets this row's visibility again.
        if (!mEntity.mSetting.mDevice.isLocalMode()) {
            // S1 设备不显示录像策略
            if (mEntity.mSetting.mDevice != null && DeviceConfig.isS1Device(mEntity.mSetting.mDevice.getDeviceModel())) {
                mInterface.record_time_rl.setVisibility(View.GONE);
            } else {
                mInterface.record_time_rl.setVisibility(View.VISIBLE);
            }
        }

        //本地录像
        if (mEntity.mSetting.mLocalMode) {
            setRecordQuality();
        }

        // Without a function list, the sdcard feature flag decides (local mode or "0" hides the
        // capacity rows). With a function list, local mode or the device's hide-capacity flag
        // hides them.
        if (mEntity.mSetting.mDevice.getFunctionList() == null) {
            if (isShowSdCapacity()) {
                mInterface.rl_sd_total_capacity.setVisibility(View.VISIBLE);
                mInterface.rl_sd_remaining_capacity.setVisibility(View.VISIBLE);
            } else {
                mInterface.rl_sd_total_capacity.setVisibility(View.GONE);
                mInterface.rl_sd_remaining_capacity.setVisibility(View.GONE);
            }
        } else if (mEntity.mSetting.mLocalMode || mEntity.mSetting.mDevice.getHideMemoryCardCapcity()) {
            mInterface.rl_sd_total_capacity.setVisibility(View.GONE);
            mInterface.rl_sd_remaining_capacity.setVisibility(View.GONE);
        } else {
            mInterface.rl_sd_total_capacity.setVisibility(View.VISIBLE);
            mInterface.rl_sd_remaining_capacity.setVisibility(View.VISIBLE);
        }


        // The red-mark row appears only on supporting devices that do not also offer the
        // event/full-day record setting.
        if (DeviceConfig.isSupportVideoMarkRed(mEntity.mSetting.mDevice)) {

            if (DeviceConfig.supportEventVideoFullDayVideoSet(mEntity.mSetting.mDevice)) {
                mInterface.rl_video_mark_red.setVisibility(View.GONE);
            } else {
                mInterface.rl_video_mark_red.setVisibility(View.VISIBLE);
            }

        } else {
            mInterface.rl_video_mark_red.setVisibility(View.GONE);
        }

        // Devices with the event/full-day setting get the record-mode row in place of the
        // record-plan row, overriding the visibility chosen earlier.
        if (DeviceConfig.supportEventVideoFullDayVideoSet(mEntity.mSetting.mDevice)) {
            mInterface.mRlRecordMode.setVisibility(View.VISIBLE);
            mInterface.record_time_rl.setVisibility(View.GONE);
        } else {
            mInterface.mRlRecordMode.setVisibility(View.GONE);
            mInterface.record_time_rl.setVisibility(View.VISIBLE);
        }

        // Pre-allocating devices show a status text row instead of the progress view, and without
        // a function list they also drop the remaining-capacity row.
        if (DeviceConfig.supportPredistribution(mEntity.mSetting.mDevice)) {
            //预分配
            if (mEntity.mSetting.mDevice.getFunctionList() == null) {
                mInterface.rl_sd_remaining_capacity.setVisibility(View.GONE);
            }
            mInterface.fl_progress.setVisibility(View.GONE);
            mInterface.rl_sd_status.setVisibility(View.VISIBLE);

        } else {
            mInterface.fl_progress.setVisibility(View.VISIBLE);
            mInterface.rl_sd_status.setVisibility(View.GONE);
        }
        setVideoMarkRedUI();
    }

    public void setVideoMarkRedUI() {
        // Sets the red-mark text to open or closed, then labels the record mode from recordType.
        // Any recordType value not matched below leaves the previous text in place.
        if (DeviceConfig.isVideoMarkRed(mEntity.mSetting.mDevice)) {
            mInterface.tx_video_mark_red.setText(R.string.open);

        } else {
            mInterface.tx_video_mark_red.setText(R.string.close);
        }
        // Power-saving devices map 2 to intelligent and 1 to super power saving. Other devices map
        // 1 to motion-detect, 2 to all-day and 3 to timed recording.
        if (DeviceConfig.supportLowPowerPowerSavingMode(mEntity.mSetting.mDevice)) {
            if (mEntity.mSetting.mDevice.getRecordType() == 2) {
                //智能省电模式
                mInterface.tx_record_mode.setText(R.string.intelligent_power_saving_mode);
            } else if (mEntity.mSetting.mDevice.getRecordType() == 1) {
                //超级省电
                mInterface.tx_record_mode.setText(R.string.super_power_saving_mode);
            }
        } else {
            //正常设备
            if (mEntity.mSetting.mDevice.getRecordType() == 1) {
                mInterface.tx_record_mode.setText(R.string.detect_video);
            } else if (mEntity.mSetting.mDevice.getRecordType() == 2) {
                mInterface.tx_record_mode.setText(R.string.all_day_video);
            } else if (mEntity.mSetting.mDevice.getRecordType() == 3) {
                mInterface.tx_record_mode.setText(R.string.time_video_record);
            }
        }
    }


    private boolean isShowSdCapacity() {
        // Local mode never shows capacity. Otherwise any feature value other than "0", including
        // null, shows it.
        if (mEntity.mSetting.mLocalMode) return false;
        return !"0".equals(mEntity.mSetting.mDevice.getSdcardFeature());
    }


    /**
     * Capacity is shown multiplied by four when the sdcard feature is "2" and the total is at most
     * 64. Both branches test the same condition, so the function list does not change the outcome.
     * For example, a total of 32 with feature "2" gives true, while 128 gives false.
     */
    private boolean isShow4XSdCapacity(float totalSize) { //4倍容量展示逻辑
        FunctionListBean functionList = mEntity.mSetting.mDevice.getFunctionList();
        if (functionList == null) {
            return mEntity.mSetting.mDevice != null && "2".equals(mEntity.mSetting.mDevice.getSdcardFeature()) && totalSize <= 64;
        } else {
            return mEntity.mSetting.mDevice != null && "2".equals(mEntity.mSetting.mDevice.getSdcardFeature()) && totalSize <= 64; // 2 需要*4 展示
        }
    }


    /**
     * 录像质量为 0 或 -1 时显示较高的清晰度
     */
    @Override
    public void setRecordQuality() {
        // Quality 0 or -1 counts as the higher setting. On three-clarity, non-panoramic devices
        // the labels are super-clear and HD; on other devices they are HD and SD.
        if (mEntity.mSetting.mDevice.getRecordQuality() == 0 | mEntity.mSetting.mDevice.getRecordQuality() == -1) {
            if (DeviceConfig.supportClarity3(mEntity.mSetting.mDevice) && !DeviceConfig.panoDevice(mEntity.mSetting.mDevice)) {
                mInterface.record_mode_tv.setText(mActivity.getString(R.string.super_clear_mode));
            } else {
                mInterface.record_mode_tv.setText(mActivity.getString(R.string.hd_mode));
            }
        } else {
            if (DeviceConfig.supportClarity3(mEntity.mSetting.mDevice) && !DeviceConfig.panoDevice(mEntity.mSetting.mDevice)) {
                mInterface.record_mode_tv.setText((mActivity.getString(R.string.hd_mode)));
            } else {
                mInterface.record_mode_tv.setText((mActivity.getString(R.string.sd_mode)));
            }
        }
    }

    @Override
    public void showSdCardFormatSuccess() {
        mCallback.showSdCardFormatSuccess();
    }

    @Override
    public void setRunnable(Runnable run) {
        // Each forwarding method below needs mAdapter, which exists only after initAdapter.
        mAdapter.setRunnable(run);
    }

    @Override
    public void querySDCard() {
        mAdapter.querySDCard();
    }

    @Override
    public void setRecordPlan() {
        mAdapter.setRecordPlan();
    }

    @Override
    public void doSDCardFormat() {
        mAdapter.doSDCardFormat();
    }

    @Override
    public void getSDCardFormatProgress() {
        mAdapter.getSDCardFormatProgress();
    }


    public void setRecordSwitch() {
        // A negative recordType means the value was never loaded, so a toast asks the user to
        // re-enter. A value of 0 or 1 flips and pushes the new plan; other values do nothing.
        if (mEntity.recordType >= 0) {
            if (mEntity.recordType == 0) {
                mEntity.recordType = 1;
                setRecordPlan();
            } else if (mEntity.recordType == 1) {
                mEntity.recordType = 0;
                setRecordPlan();
            }
        } else {
            ToastUtil.showToast(R.string.get_failed_back_re_enter, Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void setRecordSwitchBackground() {
        // Only 0 (off) and 1 (on) change the switch background; other values keep the current
        // image.
        if (mEntity.recordType == 0) {
            //关闭
            mInterface.record_switch.setBackgroundResource(R.drawable.show_off);
        } else if (mEntity.recordType == 1) {
            //打开
            mInterface.record_switch.setBackgroundResource(R.drawable.show_turn);
        }
    }


    @Override
    public void sdcardFormatCallback(int result) {
        // The wait dialog is closed first so it never covers the result. The codes are 0 for
        // success, -1 for unsupported, -2 to hand over to the activity, and any other value for
        // failure.
        dismissFormatSdWaitDialog();
        try {
            if (result == 0) {
                showSdCardFormatSuccess();
            } else if (result == -1) {  //不支持格式化操作
                ToastUtil.showToast(R.string.format_not_supported, Toast.LENGTH_SHORT);
            } else if (result == -2) {
                mCallback.sdCardFormatResult();
            } else {
                ToastUtil.showToast(mActivity.getString(R.string.tips_format_sdcard_failed), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshViewsData() {
        // Only the text differs between the branches; progress is set the same way. Floats
        // concatenate with a decimal, so a total of 32 and free of 10 with feature "2" display
        // "128.0 G" and "40.0 G".
        if (isShow4XSdCapacity(mEntity.mTotalSize)) {

            mInterface.sd_total_capacity_tv.setText(mEntity.mTotalSize * 4 + " G");
            mInterface.sd_residual_capacity_tv.setText(mEntity.mFreeSize * 4 + " G");

            mInterface.myProgressView.setmShowProgress(mEntity.mProgress);
        } else {

            mInterface.sd_total_capacity_tv.setText(mEntity.mTotalSize + " G");
            mInterface.sd_residual_capacity_tv.setText(mEntity.mFreeSize + " G");

            mInterface.myProgressView.setmShowProgress(mEntity.mProgress);
        }
    }

    @Override
    public void getSdCardCallBack(float total, float free) {

        // Sign-coded result: a positive total means a usable card, -1 a damaged card, -2 a card
        // being formatted, and 0 or any other negative no card. Sizes are refreshed only for a
        // usable card and only while isSetSdCard is false.
        mEntity.mSDCardIsGet = true;

        if (total > 0) {
            mEntity.mSDCardExist = true;
            mInterface.sd_use_capacity_tv.setText(R.string.memory_card_has_been_recognized);
            mInterface.tx_sd_status.setText(R.string.memory_card_has_been_recognized);
            //sd卡存在成功
            if (!mEntity.isSetSdCard) {
                mEntity.refreshSDCardData(total, free);
                refreshViewsData();
            }
        } else if (total == -1) {
            mEntity.mSDCardExist = true;
            // Free values 2 or 20 mark an unrecoverable card error. Any other value prompts a
            // format, auto-opening the format dialog unless a format is already flagged in
            // isFormatSd.
            if (free == 2 || free == 20) {
                mInterface.sd_use_capacity_tv.setText(R.string.sd_error);
                mInterface.tx_sd_status.setText(R.string.sd_error);
                mCallback.showSdCardErrorDialog();

            } else {
                mInterface.sd_use_capacity_tv.setText(R.string.please_format_memory_card);
                mInterface.tx_sd_status.setText(R.string.please_format_memory_card);
                // 自动拉起格式化
                if (!mEntity.isFormatSd) {
                    startFormatSDCard(mActivity.getString(R.string.format_sd_card), mActivity.getString(R.string.delete_sd_remind), true);
                }
            }

        } else if (total == -2) {
            //sd卡正在格式化
            mEntity.mSDCardExist = true;
            mInterface.sd_use_capacity_tv.setText(R.string.formatting_memory_card);
            mInterface.tx_sd_status.setText(R.string.formatting_memory_card);
        } else {
            mEntity.mSDCardExist = false;
            mInterface.sd_use_capacity_tv.setText(R.string.memory_card_not_recognized);
            mInterface.tx_sd_status.setText(R.string.memory_card_not_recognized);
            mInterface.sd_residual_capacity_tv.setText("0");
            mInterface.sd_total_capacity_tv.setText("0");
        }
        // The capacity loading spinners are hidden whatever the result was.
        mInterface.pbTotalCapacity.setVisibility(View.GONE);
        mInterface.pbRemainingCapacity.setVisibility(View.GONE);
    }

    @Override
    public void getSdCardCallBack(float total, float free, int status, int errorCode) {
        // Status-coded result: 0 is recognized, 1 formatting, 2 damaged, 3 needs optimization, and
        // 4 absent. Error codes 1 and 7 under status 2 mean an unrecoverable error.
        mEntity.mSDCardIsGet = true;
        if (status == 0) {
            mEntity.mSDCardExist = true;
            mInterface.sd_use_capacity_tv.setText(R.string.memory_card_has_been_recognized);
            mInterface.tx_sd_status.setText(R.string.memory_card_has_been_recognized);

            if (!mEntity.isSetSdCard) {
                mEntity.refreshSDCardData(total, free);
                refreshViewsData();
            }
        } else if (status == 1) {
            mEntity.mSDCardExist = true;
            mInterface.sd_use_capacity_tv.setText(R.string.formatting_memory_card);
            mInterface.tx_sd_status.setText(R.string.formatting_memory_card);
        } else if (status == 2) {
            mEntity.mSDCardExist = true;
            if (errorCode == 1 || errorCode == 7) {
                mInterface.sd_use_capacity_tv.setText(R.string.sd_error);
                mInterface.tx_sd_status.setText(R.string.sd_error);
                mCallback.showSdCardErrorDialog();

            } else {
                mInterface.sd_use_capacity_tv.setText(R.string.please_format_memory_card);
                mInterface.tx_sd_status.setText(R.string.please_format_memory_card);
                // 自动拉起格式化
                if (!mEntity.isFormatSd) {
                    startFormatSDCard(mActivity.getString(R.string.format_sd_card), mActivity.getString(R.string.delete_sd_remind), true);

                }
            }

        } else if (status == 3) {
            mEntity.mSDCardExist = true;
            mInterface.sd_use_capacity_tv.setText(R.string.memory_card_has_been_recognized);
            mInterface.tx_sd_status.setText(R.string.memory_card_has_been_recognized);
            if (!mEntity.isFormatSd) {
                // Status 3 asks the user to confirm a wipe for optimization, using the same format
                // flow.
                startFormatSDCard(mActivity.getString(R.string.tips), mActivity.getString(R.string.this_optimization_clear_videos_please_confirm), true);

            }
        } else if (status == 4) {
            mEntity.mSDCardExist = false;
            mInterface.sd_use_capacity_tv.setText(R.string.memory_card_not_recognized);
            mInterface.tx_sd_status.setText(R.string.memory_card_not_recognized);
            mInterface.sd_residual_capacity_tv.setText("0");
            mInterface.sd_total_capacity_tv.setText("0");
        }
        // Unlike the other overload, sizes are refreshed after every status, including unknown
        // ones. For status 4 this replaces the "0" texts just set, and status 0 refreshes twice.
        if (!(mEntity.isSetSdCard)) {
            mEntity.refreshSDCardData(total, free);
            refreshViewsData();
        }
        mInterface.pbTotalCapacity.setVisibility(View.GONE);
        mInterface.pbRemainingCapacity.setVisibility(View.GONE);
    }

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * interactor.
     */
    Handler handler = new Handler();

    /**
     * Fires five seconds after the wait dialog opens. If that dialog is still up, it closes it and
     * reports a connection timeout.
     */
    Runnable runnableTimeOut = new Runnable() {
        @Override
        public void run() {
            // 五秒后还是正在连接，则显示连接失败
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                ToastUtil.showShort(R.string.device_connect_time_out);
            }
        }
    };

    /**
     * 关闭等待格式化设备结果提示框
     */
    @Override
    public void dismissFormatSdWaitDialog() {
        // Does nothing when no dialog was ever shown or it is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void sdcardFormatProgress(int progress) {
        mCallback.sdcardFormatProgress(progress);
    }

    @Override
    public void sdcardFormatProgressFail() {
        mCallback.sdcardFormatProgressFail();
    }

    @Override
    public void sdCardFormatResult() {
        mCallback.sdCardFormatResult();
    }

    @Override
    public void startFormatSDCard(String titleName, String content, boolean isResetAndClean) {
        // NormalDialog is a shared instance, so the OK listener set next replaces any listener set
        // earlier. Cancel is handled by the dialog itself.
        NormalDialog.getInstance().showFunctionDialog(mActivity, titleName, content, mActivity.getString(R.string.ok), mActivity.getString(R.string.cancel), isResetAndClean);
        NormalDialog.getInstance().setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                // The wait dialog opens before the format request is sent, so its timeout covers
                // the whole round trip.
                showWaitFormatDialog();
                doSDCardFormat();
            }
        });
    }

    /**
     * Shared by showWaitFormatDialog, the timeout runnable and dismissFormatSdWaitDialog. It is
     * null until the first format confirmation.
     */
    LoadingDialog loadingDialog;

    /**
     * 显示等待格式化设备结果提示框
     */
    public void showWaitFormatDialog() {
        // The early return keeps repeated confirmations from stacking dialogs or posting extra
        // timeouts.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        loadingDialog = new LoadingDialog(mActivity, mActivity.getString(R.string.format));
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (handler != null) {
                    // Cancels the pending timeout on any dismissal, so a stale timeout cannot
                    // close a later wait dialog.
                    handler.removeCallbacks(runnableTimeOut);
                }

            }
        });
        loadingDialog.show();
        if (handler != null) {
            handler.postDelayed(runnableTimeOut, 5000);
        }
    }


    @Override
    public void showSdCardProgressDialog(String text) {
        // Closes the wait dialog so the activity's progress dialog replaces it rather than
        // stacking on top.
        dismissFormatSdWaitDialog();
        mCallback.showSdCardProgressDialog(text);
    }
}
