/*
 * Runs the camera detail screen. It fills labels and row visibility from the device in
 * CameraDetailEntity, offers a confirmed reboot, and runs firmware upgrades. A check result lands
 * in mEntity.updateData or fwUpdateInfo. After the user confirms in FirmwareUpdateDialog, the
 * command goes out as an MQTT dispatch, through the adapter's P2P path, or through
 * AliFirmwareUpgradeImpl callbacks. Progress comes back as EventBus events or Ali callbacks and
 * drives a ProgressDialog stored on mInterface, and countdown timers fill the second half of the
 * bar. onCreate registers with EventBus so responses reach onResponse, and onDestroy unregisters
 * and clears pending handler work.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.google.gson.Gson;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.arch.ext.BasePlatformAdapter;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.firmware_update.FirmwarePresenterImpl;
import com.belvirex.biz.firmware_update.FirmwareUpdateDialog;
import com.belvirex.biz.firmware_update.FirmwareUpdateView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.common.bean.FirmwareUpdateData;
import com.belvirex.common.bean.FirmwareUpdateResponse;
import com.belvirex.common.util.VersionCompareUtil;
import com.belvirex.lib_common_ui.dialog.CommonOptionDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.manager.IPCManager;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.restart.DeviceRebootSetActivity;
import com.raldatro.lib_common_data.bean.ali.AliFirmwareInfo;
import com.raldatro.lib_common_data.constant.DeviceConstant;
import com.raldatro.lib_mqtt.bean.device_upgrade.DeviceUpgradeResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Drives the camera detail screen: device info, security entry, reboot, and firmware upgrade for
 * Belvirex (MQTT or P2P) and Ali devices, with progress dialogs and timeouts.
 */
public class CameraDetailInteractor extends BaseInteractor implements FirmwareUpdateView, DetailAdapterInterface, DetailWrapperCallback {
    private static final String TAG = "CameraDetailInteractor";

    /**
     * View holder for this screen. Its mProgressDialog field is replaced and nulled by the methods
     * here, and callbacks check it to decide whether an upgrade is still on screen.
     */
    private CameraDetailInterface mInterface;
    private Activity mActivity;
    /**
     * State shared with the adapter: device, update data, progress value, time index and the
     * newUpdate/mqtt/isLocalMonitor flags that choose code paths below.
     */
    private CameraDetailEntity mEntity;

    /**
     * Assigned only in initAdapter. doUpgrade and getFirmwareStates check it for null, but
     * p2pSendInstruction and doFirmwareUpdate assume initAdapter has already run.
     */
    private CameraDetailAdapter mAdapter;
    /**
     * Created with the interactor, so it is bound to the constructing thread's looper. It carries
     * the reboot auto-dismiss, upgradeTimeOutRunnable and upgradeRunnable, and onDestroy clears
     * all of them.
     */
    private Handler upgradeHandler = new Handler();
    /**
     * Holds the shared NormalDialog singleton while the upgrade result prompt is shown.
     */
    private NormalDialog upgradePromptDialog;
    private AliFirmwareUpgradeImpl mUpgradePresenter;
    //升级阿里设备
    AliFirmwareUpgradeImpl aliFirmwareUpgrade;

    /**
     * Only stores its arguments. The adapter is built later in initAdapter, and EventBus
     * registration happens in onCreate.
     */
    public CameraDetailInteractor(Activity activity, CameraDetailInterface callback, CameraDetailEntity entity) {
        this.mInterface = callback;
        this.mActivity = activity;
        this.mEntity = entity;
    }

    @Override
    protected BasePlatformAdapter initAdapter() {
        // Passes this interactor to the adapter as its callback, so adapter results return through
        // the overridden interface methods below.
        mAdapter = new CameraDetailAdapter(mEntity, this, mActivity);
        return mAdapter;
    }

    //启动 MainDeviceList页面
    private void toMainDeviceListActivity() {
        Intent intent = new Intent(mActivity, NewMainDeviceListActivity.class);
        // CLEAR_TOP drops any activities above an existing device list instance. The refresh extra
        // uses the same string as both key and value.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("OnRefresh", "OnRefresh");
        mActivity.startActivity(intent);
    }


    @Override
    public void openProgressDialog() {
        // Default firmware title and hint, used when the adapter asks for a progress dialog.
        openProgressDialog(mActivity.getString(R.string.firmware_upgrade), mActivity.getString(R.string.download_progress));
    }

    public void openProgressDialog(String title, String hinds) {
        // A dialog that is still showing is dismissed before the reference is replaced, so
        // mInterface only ever points at one live progress dialog. A dialog that exists but is
        // hidden is simply overwritten.
        if (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing()) {
            mInterface.mProgressDialog.dismiss();
            mInterface.mProgressDialog = null;
        }
        mInterface.mProgressDialog = new ProgressDialog(mActivity);
        mInterface.mProgressDialog.setIcon(R.mipmap.ic_launcher);

        mInterface.mProgressDialog.setTitle(title);

        // Horizontal style with max 100 lets every setProgress call below take a plain percentage.
        mInterface.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back and outside taps cannot close the dialog. It goes away only through dismissDialog
        // or openProgressDialog.
        mInterface.mProgressDialog.setCancelable(false);
        mInterface.mProgressDialog.setCanceledOnTouchOutside(false);
        mInterface.mProgressDialog.setMax(100);
        mInterface.mProgressDialog.show();
        // Resumes at the stored progress, with negatives clamped to 0. For example, mProgressValue
        // 30 opens the bar at 30.
        mInterface.mProgressDialog.setProgress(mEntity.mProgressValue > 0 ? mEntity.mProgressValue : 0);
    }

    @Override
    public void showWaitingDialog(String msg, boolean autoDismiss) {
        NormalDialog.getInstance().showWaitingDialog(mActivity, msg, autoDismiss);
    }

    //关闭进度框
    private void dismissDialog() {
        // Nulling the field matters as much as dismissing it. Later progress and success callbacks
        // test for a non-null, showing dialog, so they do nothing once this has run.
        if (mInterface.mProgressDialog != null) {
            if (mInterface.mProgressDialog.isShowing()) {
                mInterface.mProgressDialog.dismiss();
            }
            mInterface.mProgressDialog = null;
        }
    }

    /**
     * Uses fwUpdateInfo from the adapter's check, not updateData. firmwareUpdateClick reaches this
     * path when mEntity.newUpdate is false.
     */
    public void firmwareOnClick() {
        if (mEntity.fwUpdateInfo != null && mEntity.fwUpdateInfo.isHasNew()) {
            FirmwareUpdateDialog dialog = new FirmwareUpdateDialog(mActivity);
            dialog.showUpdateDialog(mEntity.fwUpdateInfo);
            dialog.setButtonOkListener(new FirmwareUpdateDialog.ButtonOkListener() {
                @Override
                public void onClick() {
                        // Confirmation goes through doUpgrade, which shows the waiting dialog
                        // before handing off to the adapter.
                        doUpgrade();
                }
            });
        } else {
            // Reached when no update info exists yet or it reports nothing new.
            ToastUtil.showToast(R.string.good_current_latest_version, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onFirmSuccess(FirmwareUpdateResponse data) {
        LogUtil.i("luoxi", "FirmwareResultBean:" + new Gson().toJson(data));
        // hasNew is set and the red dot shown only after parsing. If parsing throws, for example on
        // an empty upgrade_task list at get(0), the flag and dot are left as they were.
        try {
            String url = "";
            String updateLog = "";
            String version = "";

            // Only the first upgrade task is read.
            List<FirmwareUpdateResponse.UpgradeTaskBean> upgrade_task = data.getUpgrade_task();
            FirmwareUpdateResponse.UpgradeTaskBean upgradeTaskBean = upgrade_task.get(0);
            String remark = upgradeTaskBean.getMain_version().getRemark();
            // The remark is split on a full-width semicolon, giving one update log entry per
            // piece.
            String a = "；";
            List<String> updateLogList = Arrays.asList(remark.split(a));

            if (upgradeTaskBean.getSub_versions().size() > 0) { //存在子版本，url、version、updateLog需要特殊处理
                for (int i = 0; i < upgradeTaskBean.getSub_versions().size(); i++) {

                    // Despite its name, updateLog collects the sub-version URLs and ends up in
                    // url. The log list comes from the remark instead.
                    updateLog += "|" + upgradeTaskBean.getSub_versions().get(i).getUrl();
                    version += "|" + VersionCompareUtil.versionFormat(upgradeTaskBean.getSub_versions().get(i).getSubversion());

                }
                // The loop ran at least once, so both strings start with a bar. For example, two
                // subs with URLs u1, u2 and versions v1, v2 build "|u1|u2" and "|v1|v2", and
                // substring(1) leaves "u1|u2" and "v1|v2".
                version = version.substring(1, version.length());
                url = updateLog.substring(1, updateLog.length());
            } else { //不存在子版本
                // Without sub-versions, the main version's device version and URL are used as they
                // are.
                version = upgradeTaskBean.getMain_version().getDevice_version();
                url = upgradeTaskBean.getMain_version().getUrl();
            }

            mEntity.updateData.setUpdateLogList(updateLogList);
            mEntity.updateData.setUpdateUrl(url);
            mEntity.updateData.setNewVersion(version);
            // The current version is taken from the device, so the dialog can compare old and new.
            mEntity.updateData.setCurrentVersion(mEntity.mDevice.getDeviceVersion());
            mEntity.updateData.setMd5(upgradeTaskBean.getMain_version().getMd5sum());
            mEntity.updateData.setHasNew(true);
            showHasNew();
            // When the entity's guard flag is set, the update dialog opens by itself. It is posted
            // with runOnUiThread so it is built on the UI thread whichever thread delivered the
            // result.
            if (mEntity.mGuardFirmwareUpdate) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFirmwareDialog();
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onFirmSuccessMore(FirmwareUpdateResponse updateInfo) {
        LogUtil.i(TAG, "onFirmSuccessMore");
    }

    @Override
    public void onInternetFailed() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onNoFirmware() {
        // Clears the flag and hides the red dot, undoing an earlier onFirmSuccess.
        mEntity.updateData.setHasNew(false);
        showHasNew();
    }

    //显示小红点
    private void showHasNew() {
        // Posted to the UI thread because it is called from presenter result callbacks.
        mActivity.runOnUiThread(new Runnable()

        {
            @Override
            public void run() {
                // INVISIBLE keeps the dot's layout space, whereas getFirmwareStates hides it with
                // GONE.
                if (mEntity.updateData.isHasNew()) {
                    mInterface.ivFwNew.setVisibility(View.VISIBLE);
                } else {
                    mInterface.ivFwNew.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    /**
     * Built from updateData, which onFirmSuccess fills, unlike firmwareOnClick, which uses
     * fwUpdateInfo.
     */
    public void showFirmwareDialog() {
        FirmwareUpdateDialog dialog = new FirmwareUpdateDialog(mActivity);
        dialog.showUpdateDialog(mEntity.updateData);
        dialog.setButtonOkListener(new FirmwareUpdateDialog.ButtonOkListener() {
            @Override
            public void onClick() {

                // The online check runs at confirm time. An offline device gets a toast and no
                // upgrade command is sent.
                if (!mEntity.mDevice.isDeviceOnline()) {
                    ToastUtil.showShort(mActivity.getResources().getString(R.string.off_line_warming_tips));
                    return;
                }

                doFirmwareUpdate(mEntity.updateData);


            }
        });
    }

    private void doFirmwareUpdate(FirmwareUpdateData updateData) {
        // Only isPlatformBelvirex and isPlatformAli devices are handled. For any other device this
        // method does nothing.
        if (mEntity.mDevice.isPlatformBelvirex()) {
            // The waiting dialog auto-dismisses. No timeout runnable is posted on this branch,
            // unlike the Ali branch.
            NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.trying_to_upgrade), true);
            // MQTT is used only when both newUpdate and mqtt are set; every other Belvirex case goes
            // over P2P.
            if (mEntity.newUpdate) {
                if (mEntity.mqtt) {
                    // The global CameraStatus.UID is set to this device right before dispatch, as
                    // rebootDevice also does before its dispatch.
                    CameraStatus.UID = mEntity.mDevice.getUId();
                    String md5 = updateData.getMd5();
                    String updateUrl = updateData.getUpdateUrl();
                    String newVersion = updateData.getNewVersion();
                    // The result is not awaited here. onResponse reacts to the
                    // DeviceUpgradeResponseEvent posts that follow.
                    DeviceListUtil.getInstance().dispatch(CommandFactory.getFirmwareUpdateCommand(updateUrl, newVersion, md5));
                    LogUtil.i("Drew", "MQTT固件升级");
                } else {
                    mAdapter.p2pSendInstruction(updateData);
                }
            } else {
                mAdapter.p2pSendInstruction(updateData);
            }
        } else if (mEntity.mDevice.isPlatformAli()) {
            // Shows the waiting dialog with a 5-second timeout, and creates a new
            // AliFirmwareUpgradeImpl for each attempt. The callbacks below read that field.
            showUpdateWaitDialog(mActivity.getString(R.string.trying_to_upgrade));
            aliFirmwareUpgrade = new AliFirmwareUpgradeImpl();
            // Flow of the callbacks: updateWait starts polling, each updateProgress polls again,
            // and updateSuccess or updateFail closes the dialogs.
            aliFirmwareUpgrade.confirmUpgrade(mEntity, new AliFirmwareUpgradeImpl.ConfirmUpgradeCallback() {
                @Override
                public void updateWait() {
                    // Acts only while the waiting dialog is still up, meaning the timeout has not
                    // fired yet. It then cancels the timeout and asks for upgrade info, which
                    // feeds updateProgress.
                    if (NormalDialog.getInstance().isShowWaitingDialog()) {
                        if (upgradeHandler != null) {
                            upgradeHandler.removeCallbacks(upgradeTimeOutRunnable);
                        }
                        if (aliFirmwareUpgrade != null) {
                            aliFirmwareUpgrade.getFirmwareUpgradeInfo(mEntity.mDevice.getUId(), mEntity.updateData.getNewVersion());
                        }
                    }
                }

                @Override
                public void updateProgress(AliFirmwareInfo info) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The Ali step is halved, so device steps fill only the first half of
                            // the bar. A step of 60 gives 30.
                            mEntity.mProgressValue = info.getStep() / 2;
                            if (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing()) {//超过50%后 按每秒增加0.5%来更新
                                // At step 100 or more, the bar stops following the device and
                                // aliFalseProgress drives it from mTimeIndex.
                                if (info.getStep() >= 100) {
                                    aliFalseProgress();
                                } else {
                                    mInterface.mProgressDialog.setProgress(mEntity.mProgressValue);
                                }
                                // Each progress callback requests the next info, so polling
                                // continues only while one of the two dialogs is on screen. With
                                // neither showing, the chain stops.
                                if (aliFirmwareUpgrade != null) {
                                    aliFirmwareUpgrade.getFirmwareUpgradeInfo(mEntity.mDevice.getUId(), mEntity.updateData.getNewVersion());
                                }
                            } else if (NormalDialog.getInstance().isShowWaitingDialog()) {
                                NormalDialog.getInstance().dismissWaitingDialog();
                                mEntity.mProgressValue = info.getStep() / 2;
                                openProgressDialog(mActivity.getString(R.string.firmware_upgrade), mActivity.getString(R.string.download_progress));
                                if (aliFirmwareUpgrade != null) {
                                    aliFirmwareUpgrade.getFirmwareUpgradeInfo(mEntity.mDevice.getUId(), mEntity.updateData.getNewVersion());
                                }
                            }
                        }
                    });
                }

                @Override
                public void updateSuccess() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success counts only while the progress dialog is still shown. It
                            // then fills the bar, closes it, clears newUpdate and hasNew, and
                            // stores the new version on the device as an int.
                            if (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing()) {
                                mInterface.mProgressDialog.setProgress(100);
                                dismissDialog();
                                mEntity.newUpdate = false;
                                mEntity.updateData.setHasNew(false);
                                mEntity.mDevice.setDeviceVersion(VersionCompareUtil.versionFormatInt(mEntity.updateData.getNewVersion()));
                                mInterface.firmwareVersionTv.setText(mEntity.updateData.getNewVersion());
                                showHasNew();
                                ToastUtil.showShort(R.string.device_upgrade_success);
                            }
                        }
                    });
                }

                @Override
                public void updateFail() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failure is reported only if either dialog is still visible. A
                            // failure that arrives after both are gone shows no toast.
                            if (NormalDialog.getInstance().isShowWaitingDialog()
                                    || (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing())) {
                                NormalDialog.getInstance().dismissWaitingDialog();
                                dismissDialog();
                                ToastUtil.showShort(R.string.update_fail);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Set on the first call to aliFalseProgress. No code here sets it back to false.
     */
    boolean isAliFalseProgree = false;

    private void aliFalseProgress() {
        if (!isAliFalseProgree) {
            isAliFalseProgree = true;
            // Each even tick adds one to mTimeIndex. Values of 100 or more show 99, so only
            // updateSuccess can show a full bar.
            TimeDownUtil.getInstance().onTimeStart(100, 1, new TimeDownUtil.TimeListenerCallBack() {
                @Override
                public void onTimeTick(long second) {
                    if (second % 2 == 0) {//每2秒，进度条自动增长1%
                        mEntity.mTimeIndex++;
                        if (mEntity.mTimeIndex >= 100) {
                            if (mInterface.mProgressDialog != null) {
                                mInterface.mProgressDialog.setProgress(99);
                            }
                        } else {
                            if (mInterface.mProgressDialog != null) {
                                mInterface.mProgressDialog.setProgress(mEntity.mTimeIndex);
                            }
                        }
                    }
                }

                @Override
                public void onTimeFinish() {
                    // Reset to 50, matching the half-full bar that device progress ends on.
                    mEntity.mTimeIndex = 50;
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(DeviceUpgradeResponseEvent event) {
        LogUtil.i("Drew", event.getCmd_type() + "-----------" + event.getStatus());
        // Reply to command code 66400. Status 0 means accepted: progress polling starts and the
        // dialog opens. Status 1 means already up to date. Any other status shows an error toast.
        if (event.getCmd() == 66400) {
            switch (event.getStatus()) {
                case 0:
                    // The progress request is sent before the dialog opens. Its reply comes back
                    // in the else-if branch below.
                    DeviceListUtil.getInstance().dispatch(CommandFactory.getFirmwareProgress());
                    openProgressDialog(mActivity.getString(R.string.firmware_upgrade), mActivity.getString(R.string.download_progress));
                    break;
                case 1:
                    ToastUtil.showToast(mActivity.getString(R.string.current_version_up_to_date));
                    break;
                default:
                    ToastUtil.showToast(mActivity.getString(R.string.firmware_upgrade_abnormal));
                    break;
            }
        } else if (event.getCmd() == CommandFactory.CMD_FIRMWARE_PROGRESS && event.getStatus() == 0) {
            // The device's download fills the first half of the bar; from 100 the install time
            // (onTimeTick / onTimeFinish) fills the rest.
            mEntity.mProgressValue = event.getValue();
            // upgradeProgress halves the value for display. A reported 40 shows 20.
            upgradeProgress();
            if (mEntity.mProgressValue < 100) {
                // Below 100, each reply requests the next report, so MQTT progress is a chain of
                // request and reply.
                DeviceListUtil.getInstance().dispatch(CommandFactory.getFirmwareProgress());
            } else {
                // mTimeIndex starts at 50 so that onTimeTick's increments continue from the
                // half-full bar. onTimeFinish closes the dialog and returns to the device list.
                mEntity.mTimeIndex = 50;
                TimeDownUtil.getInstance().onTimeStart(100, 1, new TimeDownUtil.TimeListenerCallBack() {
                    @Override
                    public void onTimeTick(long time) {
                        CameraDetailInteractor.this.onTimeTick(time);
                    }

                    @Override
                    public void onTimeFinish() {
                        CameraDetailInteractor.this.onTimeFinish();
                    }
                });
            }
        }
    }


    /**
     * Asks for confirmation, then reboots through the MQTT dispatch or the Ali device's reboot,
     * depending on the platform.
     */
    public void rebootDevice() {
        final CommonOptionDialog optionDialog = new CommonOptionDialog(mActivity);
        optionDialog.setContent(mActivity.getResources().getString(R.string.reboot_device_tips));
        optionDialog.setOkClickListener(new CommonOptionDialog.OkClickListener() {
            @Override
            public void okClick() {
                optionDialog.dismissDialog();

                // The waiting dialog closes by itself after 5 seconds whether or not the reboot
                // reports back.
                showToDismissDialog(mActivity.getString(R.string.please_wait));

                CameraStatus.UID = mEntity.mDevice.getUId();
                if (mEntity.mDevice.isPlatformBelvirex()) {
                    DeviceListUtil.getInstance().dispatch(CommandFactory.getFirmwareReboot());
                } else if (mEntity.mDevice.isPlatformAli()) {
                    // A successful Ali reboot closes the waiting dialog and shows a toast on the
                    // UI thread. A failure is only logged, and the 5-second timer closes the
                    // dialog.
                    IPCManager.getInstance().getDevice(mEntity.mDevice.getUId()).reboot(new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                            LogUtil.d(TAG, "reboot: " + b + " o:" + (o != null ? String.valueOf(o) : "null"));
                            if (b) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        NormalDialog.getInstance().dismissWaitingDialog();
                                        ToastUtil.showLong(mActivity.getResources().getString(R.string.ipc_setting_reboot_success));
                                    }
                                });
                            }

                        }
                    });
                }


            }
        });
        optionDialog.showDialog();
    }

    /**
     * The posted Runnable is anonymous, so only onDestroy's removeCallbacksAndMessages(null) can
     * cancel it.
     */
    private void showToDismissDialog(String s) {
        NormalDialog.getInstance().showWaitingDialog(mActivity, s, true);
        if (upgradeHandler != null) upgradeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        }, 5 * 1000);
    }

    /**
     * Removed by the dismiss listener set in showUpdateWaitDialog and by updateWait. It runs only
     * when neither happens within 5 seconds.
     */
    Runnable upgradeTimeOutRunnable = new Runnable() {//防止设备吧升级失败的消息丢了，出现Loading一直不关闭的问题
        @Override
        public void run() {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(R.string.update_time_out);
        }
    };

    private void showUpdateWaitDialog(String msg) {
        // The listener is set on the shared NormalDialog singleton. Any later dismissal of its
        // waiting dialog, including from updateProgress or updateFail, cancels the pending
        // timeout.
        NormalDialog.getInstance().setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (upgradeHandler != null) {
                    upgradeHandler.removeCallbacks(upgradeTimeOutRunnable);
                }
            }
        });
        NormalDialog.getInstance().showWaitingDialog(mActivity, msg, true);
        // The timeout fires 5 seconds after the waiting dialog opens, unless it is removed first.
        if (upgradeHandler != null) upgradeHandler.postDelayed(upgradeTimeOutRunnable, 5 * 1000);
    }


    @Override
    public void onResume() {
        super.onResume();
        //支持定时重启的设备
        if (mEntity.mDevice != null && mEntity.mDevice.isDeviceOnline() && !mEntity.mDevice.isLocalMode()) {
            // Each resume recomputes these rows, so a device that went offline or into local mode
            // loses all reboot entries. Otherwise exactly one of the scheduled-reboot row and the
            // plain reboot button is shown.
            if (DeviceConfig.supportTimingReboot(mEntity.mDevice)) {
                mInterface.tx_restart_device.setVisibility(View.VISIBLE);
                mInterface.rl_restart_device.setVisibility(View.VISIBLE);
                mInterface.btnRebootDevice.setVisibility(View.GONE);
            } else {
                mInterface.tx_restart_device.setVisibility(View.GONE);
                mInterface.rl_restart_device.setVisibility(View.GONE);
                mInterface.btnRebootDevice.setVisibility(View.VISIBLE);
            }
        } else {
            mInterface.btnRebootDevice.setVisibility(View.GONE);
            mInterface.tx_restart_device.setVisibility(View.GONE);
            mInterface.rl_restart_device.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any upgrade command, or onResponse never receives device replies.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (upgradeHandler != null) {
            // removeCallbacksAndMessages(null) also drops upgradeTimeOutRunnable and the reboot
            // auto-dismiss, so no runnable touches this activity after destroy.
            upgradeHandler.removeCallbacks(upgradeRunnable);
            upgradeHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reached from upgradeRunnable when progress stalled below 100 after passing 92. Confirm
     * treats the upgrade as done and returns to the device list. Cancel only shows a failure
     * toast.
     */
    private void showUpgradeDialog() {

        upgradePromptDialog = NormalDialog.getInstance();
        upgradePromptDialog.showFunctionDialog(mActivity, mActivity.getResources().getString(R.string.device_upgrade), mActivity.getResources().getString(R.string.device_upgrade_prompt),
                mActivity.getString(R.string.confirm), mActivity.getString(R.string.cancel), true);
        upgradePromptDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                mEntity.updateData.setHasNew(false);
                ToastUtil.showToast(R.string.device_upgrade_success, Toast.LENGTH_SHORT);
                toMainDeviceListActivity();
            }
        });
        upgradePromptDialog.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {
            @Override
            public void onClick() {
                ToastUtil.showToast(R.string.device_upgrade_fail, Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Fills the labels and creates FirmwarePresenterImpl with this as its FirmwareUpdateView, so
     * check results arrive in onFirmSuccess and onNoFirmware.
     */
    public void initData(Intent data) {
        mInterface.deviceNameTv.setText(mEntity.mDevice.getNickName());
        mEntity.deviceModel = mEntity.mDevice.getDeviceModel();
        mInterface.cameraModelTv.setText(mEntity.mDevice.getDeviceModel());
        // In local monitor mode on Belvirex, the version must come from the launching intent's extras
        // under "deviceFirmwareVersion". Otherwise it is formatted from the device's int version.
        if (mEntity.isLocalMonitor && mEntity.mDevice.isPlatformBelvirex()) {
            // In this branch both the intent and its extras must be non-null, or reading the
            // version throws.
            Bundle extras = data.getExtras();
            mEntity.deviceFirmwareVersion = extras.getString("deviceFirmwareVersion");
        } else {
            mEntity.deviceFirmwareVersion = VersionCompareUtil.versionFormat(mEntity.mDevice.getDeviceVersionInt());
        }
        mInterface.firmwareVersionTv.setText(mEntity.deviceFirmwareVersion);
        mInterface.ipAddressTv.setText(mEntity.mDevice.getIPAddress());
        mInterface.macAddressTv.setText(mEntity.mDevice.getMacAddress());
        mEntity.firmwarePresenter = new FirmwarePresenterImpl(this);
    }

    @Override
    public void getFirmwareStates(Activity activity, CameraDetailEntity entity, GetFirmwareCallback callback) {
        if (mAdapter != null)
            mAdapter.getFirmwareStates(activity, entity, new GetFirmwareCallback() {
                @Override
                public void getFirmwareSuccess(FirmwareUpdateData updateData) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mInterface.firmwareVersionTv.setText(updateData.getCurrentVersion());
                            if (updateData.isHasNew()) {
                                mInterface.ivFwNew.setVisibility(View.VISIBLE);
                            } else {
                                mInterface.ivFwNew.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public void getFirmwareFailed() {

                }
            });
    }

    @Override
    public void onGetFirmwareSuccess(FirmwareUpdateResponse firmwareUpdateResponse) {

    }

    @Override
    public void onGetFirmwareFailed() {

    }

    @Override
    public void doUpgrade() {
        if (mAdapter != null) {
            // The waiting dialog is shown before the adapter call, and only when an adapter
            // exists.
            NormalDialog.getInstance().showWaitingDialog(mActivity,
                    mActivity.getString(R.string.trying_to_upgrade), true);
            mAdapter.doUpgrade();
        }
    }

    @Override
    public void p2pSendInstruction(FirmwareUpdateData updateData) {
        // Requires initAdapter to have run, because mAdapter is not checked here.
        mAdapter.p2pSendInstruction(updateData);
    }

    public void initView() {
        mInterface.titleTv.setText(R.string.camera_details);
        mInterface.cameraIdTv.setText(mEntity.mDevice.getUId());
        mInterface.deviceNameTv.setText(mEntity.mDevice.getNickName());
        mInterface.firmwareVersionTv.setText(mEntity.deviceFirmwareVersion);
        // In local monitor mode the name and firmware rows stop responding to taps. The security
        // row depends only on the RTSP auth flag being exactly "Y".
        if (mEntity.isLocalMonitor) {
            mInterface.rlName.setClickable(false);
            mInterface.rlFwUpdate.setClickable(false);
            //局域网显示
            if ("Y".equals(DeviceConstant.getRtspAuth())) {
                mInterface.tv_camer_anquan.setVisibility(View.VISIBLE);
                mInterface.rl_changepwd.setVisibility(View.VISIBLE);
            } else {
                mInterface.tv_camer_anquan.setVisibility(View.GONE);
                mInterface.rl_changepwd.setVisibility(View.GONE);
            }
        } else {
            if (DeviceConfig.supportSecurityEnhance(mEntity.mDevice)) {
                mInterface.tv_camer_anquan.setVisibility(View.VISIBLE);
                mInterface.rl_changepwd.setVisibility(View.VISIBLE);
            } else {
                mInterface.tv_camer_anquan.setVisibility(View.GONE);
                mInterface.rl_changepwd.setVisibility(View.GONE);
            }
        }

        //局域网 修改为 修改视频密码 入口


        if (mEntity.mDevice.isLocalMode()) {
            mInterface.tv_changepwd_the.setText(R.string.change_the_device_password);
        } else {
            mInterface.tv_changepwd_the.setText(R.string.security_settings);
        }
    }

    public void firmwareUpdateClick() {
        // newUpdate chooses the updateData path and its dialog. Otherwise the fwUpdateInfo path in
        // firmwareOnClick is used.
        if (mEntity.newUpdate) {
            if (mEntity.updateData.isHasNew()) {
                showFirmwareDialog();
            } else {
                ToastUtil.showToast(mActivity.getString(R.string.current_latest_version_no_need_update));
            }
        } else {
            firmwareOnClick();
        }
    }

    @Override
    public void updateFirmwareStatus() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(new Gson().toJson(mEntity.fwUpdateInfo));
                // Only ever shows the dot, never hides it. fwUpdateInfo must be non-null when this
                // runs.
                if (mEntity.fwUpdateInfo.isHasNew()) {
                    mInterface.ivFwNew.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    Runnable upgradeRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 5 seconds after progress reaches 92. If the dialog is gone or progress hit 100,
            // it does nothing. Otherwise the dialog is replaced by the result prompt.
            if (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing() && mEntity.mProgressValue < 100) {
                dismissDialog();
                showUpgradeDialog();
            }
        }
    };

    @Override
    public void onTimeTick(long second) {
        // Unlike the tick in aliFalseProgress, this one has no cap at 99. The bar value just
        // follows mTimeIndex upward from 50.
        if (second % 2 == 0) {//每2秒，进度条自动增长1%
            mEntity.mTimeIndex++;
            if (mInterface.mProgressDialog != null) {
                mInterface.mProgressDialog.setProgress(mEntity.mTimeIndex);
            }
        }
    }

    @Override
    public void onTimeFinish() {
        // Acts only if the progress dialog is still up. It clears the new-firmware flag, closes
        // the dialog, returns to the device list, and resets the index for the next upgrade.
        if (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing()) {
            mEntity.updateData.setHasNew(false);
            dismissDialog();
            toMainDeviceListActivity();
            mEntity.mTimeIndex = 50;
        }
    }

    @Override
    public void updateNetworkInfo(String ip, String mac) {
        mInterface.ipAddressTv.setText(ip);
        mInterface.macAddressTv.setText(mac);
    }

    @Override
    public void updateFirmwareInfo(String deviceModel) {
        mInterface.cameraModelTv.setText(deviceModel);
        // The version label comes from the entity field, not from the argument.
        mInterface.firmwareVersionTv.setText(mEntity.deviceFirmwareVersion);
    }

    @Override
    public void upgradeProgress() {
        if (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing()) {
            // isUpgradeErrorHandler makes the stall check post only once per upgrade, even as
            // later reports pass 92 again.
            if (mEntity.mProgressValue >= 92 && !mEntity.isUpgradeErrorHandler) {
                //进度达到92后，5秒后若进度框仍显示则弹出升级结果提示
                mEntity.isUpgradeErrorHandler = true;
                upgradeHandler.postDelayed(upgradeRunnable, 5 * 1000);
            }
            mInterface.mProgressDialog.setProgress(mEntity.mProgressValue / 2);//进度按一半显示
            // A reported 0 is shown as 1, so the bar is not empty. For example, 50 shows 25 and 0
            // shows 1.
            if (mEntity.mProgressValue == 0) {
                mInterface.mProgressDialog.setProgress(1);
            }
        }
    }


    public void timeRestartDevice() {
        Intent intent = new Intent(mActivity, DeviceRebootSetActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        // Starts the scheduled reboot screen with the device under DEVICE_INFO and request code 9.
        mActivity.startActivityForResult(intent, 9);
    }

}
