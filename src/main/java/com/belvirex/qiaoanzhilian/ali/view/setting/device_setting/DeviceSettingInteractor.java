/*
 * Drives the device settings screen. It shows or hides each setting row from the device's
 * capability checks, fills in current values from mEntity.mDevice, and turns clicks into requests
 * made through a DeviceSettingAdapter. initSettingAdapter builds that adapter with mHandler and a
 * SettingWrapperCallback, so device replies return either as Handler messages that handleMsg
 * decodes or as callback calls that update mEntity and the views. mEntity is the shared state: the
 * device record, cached flip, buzzer, PIR and progress values, and mode flags such as mLocalMode.
 * Firmware updates use the static FirmwareUpdateData on NewDeviceSettingActivity and are sent by
 * MQTT command, by P2P instruction or through SettingAliFirmwareUpgradeImpl, with progress shown
 * in a ProgressDialog held by mInterface. initSettingAdapter must run before onCreate, which
 * registers for EventBus upgrade events that onDestroy unregisters.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.device_setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.arch.ext.BasePlatformAdapter;
import com.belvirex.basic.arch.ext.BaseUserInterface;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.firmware_update.FirmwarePresenterImpl;
import com.belvirex.biz.firmware_update.FirmwareUpdateDialog;
import com.belvirex.biz.firmware_update.FirmwareUpdateView;
import com.belvirex.biz_dm.bean.SettingBean;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.config.OldDeviceConfig;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.biz_vas.cloud_storage.v2.CloudStorageCloseDialog;
import com.belvirex.common.CommonManager;
import com.belvirex.common.bean.FirmwareUpdateData;
import com.belvirex.common.bean.FirmwareUpdateResponse;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.common.util.MyFileUtil;
import com.belvirex.common.util.VersionCompareUtil;
import com.belvirex.lib_common_ui.dialog.ConfirmDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.FirmwareUtil;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.TransferDeviceActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.battery.BatteryStatusActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail.DetailWrapperCallback;
import com.belvirex.qiaoanzhilian.ali.view.setting.camera_detail.GetFirmwareCallback;
import com.belvirex.qiaoanzhilian.ali.view.setting.phone_reminder.PhoneReminderSetActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sensor.Sensor433ListActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.TimeZoneClass;
import com.raldatro.lib_common_data.bean.ali.AliFirmwareInfo;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.raldatro.lib_mqtt.bean.device_upgrade.DeviceUpgradeResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the FirmwareUpdateView that initData hands to FirmwarePresenterImpl, as a
 * DetailWrapperCallback, and as a SettingAdapterInterface whose operation methods are left empty
 * here.
 */
public class DeviceSettingInteractor extends BaseInteractor implements FirmwareUpdateView,
        DetailWrapperCallback, SettingAdapterInterface {

    private SettingUserInterface mInterface;
    private Activity mActivity;
    private DeviceSettingAdapter mAdapter;
    /**
     * State shared with the adapter: the device record mDevice, cached reply values, upgrade
     * progress and mode flags. Several onActivityResult branches and callbacks replace mDevice
     * outright, so other code should read it through mEntity each time rather than keep its own
     * reference.
     */
    private DeviceSettingEntity mEntity;
    /**
     * Bound to the looper of the thread that builds the interactor. It runs the 5-second upgrade
     * time-outs and upgradeRunnable, and onDestroy removes only upgradeRunnable from it.
     */
    private Handler upgradeHandler = new Handler();

    public DeviceSettingInteractor(Activity activity, DeviceSettingEntity entity, BaseUserInterface bui) {
        // The cast throws ClassCastException when the interface passed in is not a
        // SettingUserInterface.
        this.mInterface = (SettingUserInterface) bui;
        this.mActivity = activity;
        this.mEntity = entity;
    }

    @Override
    protected BasePlatformAdapter initAdapter() {
        // Returns null until initSettingAdapter has run, because mAdapter is assigned only there.
        return mAdapter;
    }

    /**
     * Maps the yellow-light mode to a label. A mode outside 0..2 keeps the empty string, which
     * clears the text view.
     */
    public void initSetLightControlUI(int mode) {
        //黄光控制    0：关闭黄光  |  1：开启黄光  | 2：自动控制
        String mLightControl = "";
        switch (mode) {
            case 0:
                mLightControl = mActivity.getString(R.string.close);
                break;
            case 1:
                mLightControl = mActivity.getString(R.string.open);
                break;
            case 2:
                mLightControl = mActivity.getString(R.string.automatic);
                break;
            default:
                break;
        }
        mInterface.tvLightControl.setText(mLightControl);
    }

    /**
     * Shared by every toggle row. The switch is drawn only through its background drawable,
     * show_turn for on and show_off for off, so the on/off state itself must be kept in mEntity or
     * mDevice.
     */
    public void switchOn(View v, boolean isOn) {
        if (isOn) {
            v.setBackgroundResource(R.drawable.show_turn);
        } else {
            v.setBackgroundResource(R.drawable.show_off);
        }
    }

    /**
     * Only a person_track_enable of exactly 1 counts as on; 0, -1 or any other value draws the
     * switch off.
     */
    private void setPersonTrackSwitch() {
        boolean isOpen = mEntity.mDevice.getPerson_track_enable() == 1;
        switchOn(mInterface.personTrackingSwitch, isOpen);
    }

    public void setVideoMode(boolean isFlip) {
        switchOn(mInterface.rotationTv, isFlip);
    }

    public void setCloudStoragePauseState(boolean isOn) {
        switchOn(mInterface.vCloundSwitch, isOn);
    }

    public void updateBuyCloud(boolean isUse) {
        if (isUse) {
            mInterface.tvDeviceSettingBuyCloud.setText(mActivity.getResources().getString(R.string.cloud_storage_using));
        } else {
            mInterface.tvDeviceSettingBuyCloud.setText(mActivity.getResources().getString(R.string.cloud_storage_onpause));
        }
    }

    /**
     * Unlike initSetLightControlUI, a mode outside 0..2 leaves the existing text unchanged instead
     * of clearing it.
     */
    public void setLightModelUi(int mode) {
        //灯模式:0正常红外补光 1全彩 2智能全彩
        switch (mode) {
            case 0:
                mInterface.tvLightModel.setText(mActivity.getString(R.string.normal_night_vision));
                break;
            case 1:
                mInterface.tvLightModel.setText(mActivity.getString(R.string.full_day_full_color));
                break;
            case 2:
                mInterface.tvLightModel.setText(mActivity.getString(R.string.intelligent_full_color));
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null zoom value leaves the label as it was. "1" shows open, and any other
     * non-empty string shows close.
     */
    public void setAutoFocusUi() {
        if (!TextUtils.isEmpty(mEntity.mDevice.getVariableZoom())) {
            if ("1".equals(mEntity.mDevice.getVariableZoom())) {
                mInterface.txAutoFocus.setText(R.string.open);
            } else {
                mInterface.txAutoFocus.setText(R.string.close);
            }
        }
    }

    /**
     * The switch shows on for pause state "0" and off for "1". The row is hidden when the state is
     * empty or any other value, or when CSDisplay.vasOpened reports that cloud storage is not
     * opened. Nothing in this class sets rlCloundSwitch visible again, so once hidden here it
     * stays hidden.
     */
    public void dealCloudSwitch() {
        if (mEntity.mDevice == null) {
            return;
        }
        String pauseState = mEntity.mDevice.getCloudStoragePauseState();
        if (!TextUtils.isEmpty(pauseState)
                && CSDisplay.vasOpened(mEntity.mDevice.getCSDisplay())
        ) {
            if ("0".equals(pauseState)) {
                mInterface.vCloundSwitch.setBackgroundResource(R.drawable.show_turn);
            } else if ("1".equals(pauseState)) {
                mInterface.vCloundSwitch.setBackgroundResource(R.drawable.show_off);
            } else {
                mInterface.rlCloundSwitch.setVisibility(View.GONE);
            }
        } else {
            mInterface.rlCloundSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * 更新继电器开关UI
     */
    public void updateLocalRelaySwitchUI() {
        if (mEntity.mDevice == null) {
            return;
        }
        // Both relays share one try block. If relay 1's value is not an integer, the
        // NumberFormatException also skips the relay 2 update. Example: "1" draws on, while "0" or
        // "2" draws off.
        try {
            if (DeviceConfig.supportRelaySwitchOne(mEntity.mDevice)) { //继电器1
                if (!TextUtils.isEmpty(mEntity.mDevice.getRelay1Switch())) {
                    boolean relaySwitch1Open = 1 == Integer.parseInt(mEntity.mDevice.getRelay1Switch());
                    switchOn(mInterface.vRelaySwitch1, relaySwitch1Open);
                }
            }
            if (DeviceConfig.supportRelaySwitchTwo(mEntity.mDevice)) { //继电器2
                if (!TextUtils.isEmpty(mEntity.mDevice.getRelay2Switch())) {
                    boolean relaySwitch2Open = 1 == Integer.parseInt(mEntity.mDevice.getRelay2Switch());
                    switchOn(mInterface.vRelaySwitch2, relaySwitch2Open);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void initSettingHeaderItem() {
        // The work is posted to the UI thread, so callers on other threads can use this method.
        // Both platform branches fill the same two fields. A device on neither platform keeps its
        // old texts but still gets its header background.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mEntity.mDevice.isPlatformBelvirex()) {
                    //官网
                    String alias = mEntity.mDevice.getNickName();
                    String deviceModel = mEntity.mDevice.getDeviceModel();
                    updateHeaderItemValue(alias, deviceModel);
                } else if (mEntity.mDevice.isPlatformAli()) {
                    String alias = mEntity.mDevice.getNickName();
                    String deviceModel = mEntity.mDevice.getDeviceModel();
                    updateHeaderItemValue(alias, deviceModel);
                }
                // Loads the device's last snapshot scaled to 106 x 60 dp as the header background.
                // When no bitmap comes back, the plain menu_item_small_bg drawable is used.
                Bitmap itemBg = MyBitmapUtil.getItemBg(PathConfig.getMainSnapshotParentPath(mEntity.mDevice.getUId()),
                        (int) MainUtil.dip2px(mActivity, 106), (int) MainUtil.dip2px(mActivity, 60));
                if (itemBg != null) {
                    mInterface.icLogoGray.setBackground(new BitmapDrawable(itemBg));
                } else {
                    mInterface.icLogoGray.setBackgroundResource(R.drawable.menu_item_small_bg);
                }
            }
        });
    }

    /**
     * Turns null or empty into "" before setText.
     */
    private void updateHeaderItemValue(String alias, String deviceModel) {
        if (TextUtils.isEmpty(alias)) {
            alias = "";
        }
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = "";
        }
        mInterface.nickNameTv.setText(alias);
        mInterface.tvDeviceType.setText(deviceModel);
    }

    /**
     * 隐藏一些item
     */
    public void hideSomeItem() {
        // The PIR row, PIR setting row and power management row move together as one group, as
        // they do in the PIR reply case of handleMsg.
        if (DeviceConfig.supportPirAndPowerManage(mEntity.mDevice)) {
            mInterface.llPir.setVisibility(View.VISIBLE);
            mInterface.rlPirSetting.setVisibility(View.VISIBLE);
            mInterface.rlElectricManage.setVisibility(View.VISIBLE);
        } else {
            mInterface.llPir.setVisibility(View.GONE);
            mInterface.rlPirSetting.setVisibility(View.GONE);
            mInterface.rlElectricManage.setVisibility(View.GONE);
        }
        // With cloud storage off app-wide, both cloud rows are hidden. Otherwise only
        // rlCloundLayout follows the device's cloud support, and rlCloundSwitch is left as it is.
        if (!CommonManager.isOpenCloudStorage()) {
            mInterface.rlCloundLayout.setVisibility(View.GONE);
            mInterface.rlCloundSwitch.setVisibility(View.GONE);
        } else {
            if (DeviceConfig.notSupportCloudFunctionV2(mEntity.mDevice)) {//隐藏
                mInterface.rlCloundLayout.setVisibility(View.GONE);
            } else {
                mInterface.rlCloundLayout.setVisibility(View.VISIBLE);
            }
        }

        if (DeviceConfig.notSupportLight(mEntity.mDevice)) {
            mInterface.indicatorLightRl.setVisibility(View.GONE);
        } else {
            mInterface.indicatorLightRl.setVisibility(View.VISIBLE);
        }

        //不支持自动跟踪时不显示自动跟踪项
        if (!DeviceConfig.supportAutoTrack(mEntity.mDevice)) {
            mInterface.automaticTrackingRl.setVisibility(View.GONE);
        } else {
            mInterface.automaticTrackingRl.setVisibility(View.VISIBLE);
        }
        //如果是支持人形追踪功能
        if (DeviceConfig.supportPersonTrack(mEntity.mDevice)) {
            mInterface.rlPersonTracking.setVisibility(View.VISIBLE);
        } else {
            mInterface.rlPersonTracking.setVisibility(View.GONE);
        }
        if (DeviceConfig.supportPhoneReminder(mEntity.mDevice)) {
            mInterface.rl_phone_reminder.setVisibility(View.VISIBLE);
        } else {
            mInterface.rl_phone_reminder.setVisibility(View.GONE);
        }
        if (DeviceConfig.supportBatteryPower(mEntity.mDevice)) {
            mInterface.rl_battery.setVisibility(View.VISIBLE);
        } else {
            mInterface.rl_battery.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the sharing, cloud, time zone, network and delete rows and stops header clicks.
     * initDeviceSettingViews calls it first in local-monitor mode.
     */
    public void hideShowLoadView() {
        mInterface.rlShare.setVisibility(View.GONE);
        mInterface.rlCloundLayout.setVisibility(View.GONE);
        mInterface.rlCloundSwitch.setVisibility(View.GONE);
        mInterface.rlTimeZone.setVisibility(View.GONE);
        mInterface.rlNet.setVisibility(View.GONE);
        mInterface.btDelete.setVisibility(View.GONE);
        mInterface.rlHead.setClickable(false);
    }

    /**
     * When the pause state parses to 1, the label reads paused whatever cSDisplay says. Otherwise
     * cSDisplay is mapped to an intermediate status and then to text. For example, "EXPIRED" gives
     * status 4 and the cloud_storage_expired_ string, while an unknown value stays at -1 and sets
     * an empty label.
     */
    public void setDeviceSetCloudVideoText(String cSDisplay) {
        if (cSDisplay == null) {
            return;
        }
        String text = "";
        DeviceListUtil queryListUtil = DeviceListUtil.getInstance();
        int cloudState = queryListUtil.parseToInteger(mEntity.mDevice.getCloudStoragePauseState());
        boolean cloudPause = (cloudState == 1);
        if (cloudPause) {
            text = mActivity.getResources().getString(R.string.cloud_storage_onpause);
        } else {
            int status = -1;
            switch (cSDisplay) {
                case "OPEN":
                    status = 2;
                    break;
                case "UN_OPEN":
                    status = 1;
                    break;
                case "EXPIRED":
                    status = 4;
                    break;
                case "NOT_SUPPORT":
                    status = 0;
                    break;
                case "EXPIRE_SOON":
                    status = 3;
                    break;
            }
            switch (status) {
                case 1:
                    text = mActivity.getResources().getString(R.string.cloud_storage_buy);
                    break;
                case 2:
                    text = mActivity.getResources().getString(R.string.cloud_storage_using);
                    break;
                case 3:
                    text = mActivity.getResources().getString(R.string.cloud_storage_almost_expired);
                    break;
                case 4:
                    text = mActivity.getResources().getString(R.string.cloud_storage_expired_);
                    break;
                case 0:
                    text = mActivity.getResources().getString(R.string.cloud_storage_exception);
                    break;
                default:
                    break;
            }
        }
        mInterface.tvDeviceSettingBuyCloud.setText(text);
    }

    /**
     * Any exception from the capability check or the light value is swallowed, and the row's
     * visibility stays as it was.
     */
    public void showYellowLightControl() {
        try {
            if (DeviceConfig.supportYellowLightControl(mEntity.mDevice)) {
                initSetLightControlUI(mEntity.mDevice.getYellowLight());
                mInterface.rlYellowLightControl.setVisibility(View.VISIBLE);
            } else {
                mInterface.rlYellowLightControl.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as showYellowLightControl: the row is made visible before its label is set, and
     * exceptions are swallowed.
     */
    public void showF8QUI() {
        try {
            if (DeviceConfig.supportWhiteLightModel(mEntity.mDevice)) {//灯模式
                mInterface.rlLightModel.setVisibility(View.VISIBLE);
                setLightModelUi(mEntity.mDevice.getLightMode());
            } else {
                mInterface.rlLightModel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when the carrier is "CU" or "CT", the network type is "2" and the remaining usage
     * is exactly the string "0" or "0.0". For example, "CT", "2", "0.0" gives true, but "0.00"
     * gives false because the comparison is textual.
     */
    private boolean is4GDataRunsOut() {
        if (mEntity.mDevice == null) {
            return false;
        }
        return ("CU".equals(mEntity.mDevice.getNetworkCarrier()) || "CT".equals(mEntity.mDevice.getNetworkCarrier()))
                && "2".equals(mEntity.mDevice.getNetworkType())
                && ("0".equals(mEntity.mDevice.getLeftUsage()) || "0.0".equals(mEntity.mDevice.getLeftUsage()));
    }

    /**
     * Local mode always takes the online layout. Otherwise an offline device, or one whose 4G data
     * has run out, gets the offline layout. In that branch the offline cloud row is only ever
     * shown, never hidden.
     */
    public void offLineUI() {
        if (!mEntity.mLocalMode && (!mEntity.mDevice.isDeviceOnline() || is4GDataRunsOut())) {
            //云智能界面
            if (mEntity.mDevice != null && mEntity.mDevice.getDeviceModel() != null
                    && CommonManager.isOpenCloudStorage() && !DeviceConfig.notSupportCloudFunctionV2(mEntity.mDevice)) {
                mInterface.rlCloundLayoutOffline.setVisibility(View.VISIBLE);

            }
            if (DeviceConfig.supportFlowCardRecharge(mEntity.mDevice)) {
                mInterface.rlTrafficRechargeOffline.setVisibility(View.VISIBLE);
            } else {
                mInterface.rlTrafficRechargeOffline.setVisibility(View.GONE);
            }
            //设备详情
            mInterface.llOnlineShow.setVisibility(View.GONE);
            //离线显示
            mInterface.tvOfflineNull.setVisibility(View.VISIBLE);
        } else {
            //设备详情
            mInterface.llOnlineShow.setVisibility(View.VISIBLE);
            //离线显示
            mInterface.tvOfflineNull.setVisibility(View.GONE);
            //云智能界面
            mInterface.rlCloundLayoutOffline.setVisibility(View.GONE);
        }
    }

    /**
     * The offline buy-cloud prompt is hidden once cloud storage is opened for the device, and
     * shown otherwise.
     */
    public void cloudStatusUI() {
        if (CSDisplay.vasOpened(mEntity.mDevice.getCSDisplay())) {
            mInterface.tvDeviceSettingBuyCloudOffline.setVisibility(View.GONE);
        } else {
            mInterface.tvDeviceSettingBuyCloudOffline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The 4G detail item and the WiFi network row are shown one at a time, never both.
     */
    public void init4GConfigUI() {
        //如果是4G模块,则隐藏Wifi设置
        if (DeviceConfig.support4GDetail(mEntity.mDevice)) {
            mInterface.config4gItem.setVisibility(View.VISIBLE);
            mInterface.rlNet.setVisibility(View.GONE);
        } else {
            mInterface.config4gItem.setVisibility(View.GONE);
            mInterface.rlNet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示并在一定时间后关闭加载对话框
     * 显示设置中的对话框
     */
    public void showToDismissDialog(Handler handler, String message) {
        // The 5000 ms auto-dismiss applies only when handler is non-null. With a null handler the
        // waiting dialog stays until something else closes it, for example the dismissal at the
        // end of handleMsg.
        NormalDialog.getInstance().showWaitingDialog(mActivity, message, true);
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                }
            }, 5000);
        }
    }

    /**
     * 自动跟踪状态改变
     *
     * @param isChecked
     */
    public void setAutoTrackBg(int isChecked) {
        // -1 leaves the switch untouched; 1 draws it on, and any other value draws it off.
        if (isChecked != -1) {
            if (isChecked == 1) {
                mInterface.automaticTrackingSwitch.setBackgroundResource(R.drawable.show_turn);
                // When tracking is turned on while the buzzer is on, newer firmware is sent a
                // buzzer-off command, with CameraStatus.UID set to this device first. The
                // ConfirmDialog is shown on every firmware version.
                int buzzerStatus = mEntity.mDevice.getBuzzer();
                if (buzzerStatus == 1) {
                    if (!FirmwareUtil.isOldVersion()) {
                        CameraStatus.UID = mEntity.mDevice.getUId();
                        DeviceListUtil.getInstance().dispatch(CommandFactory.setBuzzerStatusCommand(0));
                    }
                    new ConfirmDialog(mActivity).showDialog();
                }
            } else {
                mInterface.automaticTrackingSwitch.setBackgroundResource(R.drawable.show_off);
            }
        }
    }

    /**
     * Image flip and the automatic-tracking separator view are shown or hidden together.
     */
    public void initImageFlip() {
        if (DeviceConfig.notSupportImageFlip(mEntity.mDevice)) {
            //视频翻转
            mInterface.imgFlip.setVisibility(View.GONE);
            mActivity.findViewById(R.id.automatic_tracking_view).setVisibility(View.GONE);
        } else {
            mInterface.imgFlip.setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.automatic_tracking_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the remaining status rows from mDevice. It runs through the InitCallback that
     * initDeviceStatus passes to the adapter.
     */
    public void initUIStatusA() {
        //获取时区
        if (mEntity.mDevice != null) {
            mEntity.timeZone = mEntity.mDevice.getTimeZone();
        }
        mInterface.timeZoneTv.setText(mEntity.timeZone);

        //获取wifi名称
        mEntity.wifiSSID = mEntity.mDevice.getSSID();
        //显示WiFi名称
        mInterface.networkWifiSetTv.setText(mEntity.mDevice.getSSID());

        //获取镜像翻转状态
        int flipStatus = mEntity.mDevice.getFlipMirror();
        // Any nonzero value counts as flipped; updateImageFlipUI stores 3 for isPlatformBelvirex
        // devices and 1 otherwise.
        mEntity.isFlip = flipStatus != 0;
        setVideoMode(mEntity.isFlip);
        //自动跟踪状态
        setAutoTrackBg(mEntity.mDevice.getAutoTrack());
        //初始化指示灯状态
        initIndicatorStatus();

        setPersonTrackSwitch();
    }

    /**
     * 必须先去隐藏，再去显示
     */
    public void initDeviceSettingViews(boolean isLocalMonitor) {
        // In local-monitor mode the talk row is hidden even when the device supports talk.
        if (isLocalMonitor) {
            hideShowLoadView();
        }
        //判断是否支持时间同步
        if (DeviceConfig.supportSyncPhoneTime(mEntity.mDevice)) {
            mInterface.rlDeviceTimeSyn.setVisibility(View.VISIBLE);
        } else {
            mInterface.rlDeviceTimeSyn.setVisibility(View.GONE);
        }
        //判断是否支持对讲
        if (isLocalMonitor || DeviceConfig.notSupportTalk(mEntity.mDevice)) {//隐藏
            mInterface.rlIntercomSet.setVisibility(View.GONE);
        } else {
            mInterface.rlIntercomSet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Most branches adopt the returned NewDeviceInfo as mEntity.mDevice, so later reads see the
     * edited record. Codes 153 and 137 are handled whatever the result code, as long as data is
     * present. Codes 2 and 6 change nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) { //更新昵称
            String cameraName = data.getStringExtra("nickName");
            NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
            // An empty nickname leaves the name unchanged. A returned device record then replaces
            // mDevice, so the name in that record wins over the setNickName call.
            if (!TextUtils.isEmpty(cameraName)) {
                mEntity.mDevice.setNickName(cameraName);
                mInterface.nickNameTv.setText(cameraName);
            }
            if (deviceInfo != null) {
                mEntity.mDevice = deviceInfo;
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null) { //更新WiFi
            // The SSID from the connected_WiFi extra replaces both the device field and the label,
            // with no emptiness check, unlike the nickname branch.
            String newWiFi = data.getStringExtra("connected_WiFi");
            mEntity.mDevice.setSSID(newWiFi);
            mInterface.networkWifiSetTv.setText(newWiFi);

        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            NewDeviceInfo updataDevice = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
            mEntity.mDevice = updataDevice;
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {

        } else if (requestCode == 7 && resultCode == Activity.RESULT_OK && data != null) { //更新时区信息
            mEntity.mDevice = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
            // The returned record replaces mDevice before the zone is read; an empty zone keeps
            // the old label.
            String timeZoneStr = mEntity.mDevice.getTimeZone();
            if (!TextUtils.isEmpty(timeZoneStr)) {
                mInterface.timeZoneTv.setText(timeZoneStr);
            }
        } else if (requestCode == 8 && resultCode == Activity.RESULT_OK && data != null) {
            mEntity.mDevice = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
        } else if (requestCode == 153 && data != null) { //黄光控制设置
            // A missing "light" extra falls back to 0, which is shown as close.
            int status = data.getIntExtra("light", 0);
            mEntity.mDevice.setYellowLight(status);
            initSetLightControlUI(status);
        } else if (requestCode == 137 && data != null) { //灯模式设置
            // The label comes from the "lightModel" extra, not from the returned device record; a
            // missing extra falls back to mode 0.
            int mode = data.getIntExtra("lightModel", 0);
            NewDeviceInfo newDevice = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
            if (newDevice != null) {
                mEntity.mDevice = newDevice;
            }
            setLightModelUi(mode);
        } else if (requestCode == 257 && resultCode == Activity.RESULT_OK) { //变焦设置
            mEntity.mDevice = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
            setAutoFocusUi();
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                NewDeviceInfo mDev = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (mDev != null)
                    mEntity.mDevice = mDev;
            }
        } else if ((requestCode == 9 || requestCode == 16) && data != null) {
            // Codes 9 and 16 are handled whatever the result code. 16 is the request code
            // phoneReminder uses for PhoneReminderSetActivity.
            NewDeviceInfo mDev = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
            if (mDev != null)
                mEntity.mDevice = mDev;
        }
    }

    /**
     * Sets visibility for the capability-driven rows and fills the traffic and phone-reminder
     * texts. It always returns null.
     */
    public View initViews() {
        mInterface.titleTv.setText(mActivity.getString(R.string.device_set));
        // S1 devices hide the tracking, indicator, sense-warning and cloud rows. hideSomeItem also
        // sets the tracking, indicator and cloud rows from other checks, so whichever call runs
        // last decides.
        if (mEntity.mDevice != null && DeviceConfig.isS1Device(mEntity.mDevice.getDeviceModel())) {
            mInterface.automaticTrackingRl.setVisibility(View.GONE);
            mInterface.indicatorLightRl.setVisibility(View.GONE);
            mInterface.rlSenseWarmLayout.setVisibility(View.GONE);
            mInterface.rlCloundLayout.setVisibility(View.GONE);
        } else {
            mInterface.automaticTrackingRl.setVisibility(View.VISIBLE);
            mInterface.indicatorLightRl.setVisibility(View.VISIBLE);
            mInterface.rlSenseWarmLayout.setVisibility(View.VISIBLE);
            mInterface.rlCloundLayout.setVisibility(View.VISIBLE);
        }

        if (DeviceConfig.supportFlowCardRecharge(mEntity.mDevice)) {
            mInterface.rlTrafficRecharge.setVisibility(View.VISIBLE);
        } else {
            mInterface.rlTrafficRecharge.setVisibility(View.GONE);
        }
        //是否支持变倍
        if (DeviceConfig.supportZoom(mEntity.mDevice)) {
            mInterface.rlAutoFocus.setVisibility(View.VISIBLE);
        } else {
            mInterface.rlAutoFocus.setVisibility(View.GONE);
        }
        //支持隐私保护模式
        if (DeviceConfig.supportPrivacyMaskMode(mEntity.mDevice)) {
            mInterface.rlPrivavyMask.setVisibility(View.VISIBLE);
        } else {
            mInterface.rlPrivavyMask.setVisibility(View.GONE);
        }
        // 继电器开关模块功能
        if (DeviceConfig.supportRelaySwitchOne(mEntity.mDevice)) {
            mInterface.rlRelaySwitch1.setVisibility(View.VISIBLE);
        } else {
            mInterface.rlRelaySwitch1.setVisibility(View.GONE);
        }
        if (DeviceConfig.supportRelaySwitchTwo(mEntity.mDevice)) {
            mInterface.rlRelaySwitch2.setVisibility(View.VISIBLE);
        } else {
            mInterface.rlRelaySwitch2.setVisibility(View.GONE);
        }
        // The transfer button appears only outside local mode and only for isPlatformBelvirex
        // devices.
        if (mEntity.mLocalMode || !mEntity.mDevice.isPlatformBelvirex()) {
            mInterface.bt_transfer_device.setVisibility(View.GONE);
        } else {
            mInterface.bt_transfer_device.setVisibility(View.VISIBLE);
        }

        if (DeviceConfig.supportPager433(mEntity.mDevice)) {
            mInterface.rl_add_sensor.setVisibility(View.VISIBLE);
        } else {
            mInterface.rl_add_sensor.setVisibility(View.GONE);
        }
        // One package name switches the traffic rows to query wording; every other package shows
        // recharge wording.
        if (mActivity.getPackageName().equals("com.belvirex.smarteye.lenovo")) {
            mInterface. tx_traffic_recharge.setText(mActivity.getString(R.string.traffic_query));
            mInterface.tx_traffic_recharge_offline.setText(mActivity.getString(R.string.traffic_query));
            mInterface.tvVTrafficRecharge.setText(mActivity.getString(R.string.enquire_now));
            mInterface.tvVTrafficRechargeOffline.setText(mActivity.getString(R.string.enquire_now));

        } else {
            mInterface. tx_traffic_recharge.setText(mActivity.getString(R.string.traffic_recharge));
            mInterface.tx_traffic_recharge_offline.setText(mActivity.getString(R.string.traffic_recharge));
            mInterface.tvVTrafficRecharge.setText(mActivity.getString(R.string.instant_recharge));
            mInterface.tvVTrafficRechargeOffline.setText(mActivity.getString(R.string.instant_recharge));
        }
        //隐藏PIR设置和电量管理
        mInterface.llPir.setVisibility(View.GONE);
        mInterface.rlPirSetting.setVisibility(View.GONE);
        mInterface.rlElectricManage.setVisibility(View.GONE);

        //隐藏声音设置
        mInterface.rlVoiceSetting.setVisibility(View.GONE);
        // Compares case-insensitively with "unopen", "open" and "expired". Any other status leaves
        // the label as it was. getTelephoneCallInfoStatus must return a non-null value here.
        if (mEntity.mDevice.getTelephoneCallInfoStatus().equalsIgnoreCase("unopen")) {
            mInterface.tx_phone_reminder.setText(R.string.cloud_storage_buy);
        } else if (mEntity.mDevice.getTelephoneCallInfoStatus().equalsIgnoreCase("open")) {
            mInterface.tx_phone_reminder.setText(R.string.use);
        } else if (mEntity.mDevice.getTelephoneCallInfoStatus().equalsIgnoreCase("expired")) {
            mInterface.tx_phone_reminder.setText(R.string.renew_now);
        }
        return null;
    }

    @Override
    public void onCreate() {
        // mAdapter must already exist, so initSettingAdapter has to be called before onCreate.
        // This register is paired with the unregister in onDestroy.
        mAdapter.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        if (mAdapter != null)
            mAdapter.onResume();
    }

    @Override
    public void onPause() {
        if (mAdapter != null)
            mAdapter.onPause();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Clearing and nulling mHandler drops queued device replies. It also makes the delete
        // callbacks in removeCamera skip their broadcast and finish.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mAdapter != null)
            mAdapter.onDestroy();
        if (upgradeHandler != null)
            upgradeHandler.removeCallbacks(upgradeRunnable);
        // Must match the register in onCreate; onResponse gets no events after this.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handler() binds to the looper of the constructing thread. The adapter receives this handler
     * in initSettingAdapter, and each message goes to handleMsg with a callback that forwards WiFi
     * fetch and release to mAdapter.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(mActivity, msg, new HandleMsgCallback() {
                @Override
                public void initGetNetWorkWiFi() {
                    mAdapter.initGetNetWorkWiFi();
                }

                @Override
                public void release() {
                    mAdapter.release();
                }
            });
        }
    };

    /**
     * Decodes one device reply. The payload is the "data" byte array in the message bundle,
     * multi-byte integers are read little-endian through P2PPacket, and msg.what selects the
     * layout. Cases wrapped in try only log a parsing failure.
     */
    public void handleMsg(Activity activity, Message msg, HandleMsgCallback callback) {
        Bundle bundle = msg.getData();
        byte[] data = bundle.getByteArray("data");
        int channel = bundle.getInt("sessionChannel");
        int value;
        LogUtil.i("what=" + msg.what + ",channel:" + channel);
        switch (msg.what) {
            case 66353: //设备信息
                //获取模型号，固件版本号
                try {
                    // The reads need at least 36 bytes: 16 model bytes and a 4-byte version at
                    // offset 32. A shorter payload throws inside the try and leaves model and
                    // version as they were.
                    if (data != null && data.length > 3) {
                        byte[] modelBytes = new byte[16];
                        System.arraycopy(data, 0, modelBytes, 0, modelBytes.length);
                        mEntity.deviceModel = MainUtil.getString(modelBytes);
                        int deviceFwVersion = P2PPacket.byteArrayToInt_Little(data, 32);
                        String deviceVersion = Integer.toString(deviceFwVersion);
                        deviceVersion = VersionCompareUtil.versionFormat(deviceVersion);
                        mEntity.deviceFirmwareVersion = deviceVersion;
                        LogUtil.i("摄像头型号" + mEntity.deviceModel + ";固件版本：" + deviceVersion);
                        // Any model string containing "C6" marks regional detection unsupported;
                        // every other model marks it supported.
                        if (mEntity.deviceModel.contains("C6")) {
                            mEntity.mDevice.setIsSupportRegionalDetection("false");
                        } else {
                            mEntity.mDevice.setIsSupportRegionalDetection("true");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 66373: //获取WiFi
                // p2p获取WiFi回调
                if (data != null && data.length > 0) {
                    try {
                        // The SSID comes from the first 32 bytes. byteToSsid produces the stored
                        // name; getString is used only for the log.
                        byte[] ssidByte = new byte[32];
                        System.arraycopy(data, 0, ssidByte, 0, ssidByte.length);
                        LogUtil.e("获取WiFi名称: " + MainUtil.getString(ssidByte) + ",详细:" + Arrays.toString(ssidByte));
                        mEntity.wifiSSID = MainUtil.byteToSsid(ssidByte);
                        mInterface.networkWifiSetTv.setText(mEntity.wifiSSID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5025: //时区
                LogUtil.i("设备时区回调" + (data != null ? data.length : 0));
                if (data != null && data.length > 0) {
                    try {
                        // The raw payload is kept in timeZoneData first. The layout is three
                        // little-endian ints at offsets 0, 4 and 8, then 256 bytes of zone text
                        // from offset 12, so at least 268 bytes are needed; a shorter payload
                        // throws and is caught after timeZoneData is already stored.
                        mEntity.timeZoneData = data;
                        byte[] cbSize = new byte[4];
                        byte[] nIsSupportTimeZone = new byte[4];
                        byte[] nGMTDiff = new byte[4];
                        System.arraycopy(data, 0, cbSize, 0, 4);
                        int cbSizeValue = P2PPacket.byteArrayToInt_Little(cbSize);
                        System.arraycopy(data, 4, nIsSupportTimeZone, 0, 4);
                        int nIsSupportTimeZoneValue = P2PPacket.byteArrayToInt_Little(nIsSupportTimeZone);
                        System.arraycopy(data, 8, nGMTDiff, 0, 4);
                        int nGMTDiffValue = P2PPacket.byteArrayToInt_Little(nGMTDiff);
                        System.arraycopy(data, 12, mEntity.szTimeZoneString, 0, 256);
                        LogUtil.i("cbSize:" + cbSizeValue + ",nIsSupportTimeZone:" + nIsSupportTimeZoneValue + ",nGMTDiff:" + nGMTDiffValue + ",时区解析:"
                                + MainUtil.getString(mEntity.szTimeZoneString));
                        String timeZoneStr = MainUtil.getString(mEntity.szTimeZoneString);
                        if (!TextUtils.isEmpty(timeZoneStr)) {
                            // Picks the first zone whose name appears anywhere in the device
                            // string, so list order decides when one name contains another. No
                            // match leaves the shown zone unchanged.
                            List<TimeZoneClass> zoneClassList = OtherUtil.getDateEn();
                            if (zoneClassList != null && !zoneClassList.isEmpty()) {
                                for (int i = 0; i < zoneClassList.size(); i++) {
                                    TimeZoneClass temp = zoneClassList.get(i);
                                    if (timeZoneStr.contains(temp.getName())) {
                                        mEntity.timeZone = temp.getTime();
                                        mInterface.timeZoneTv.setText(temp.getTime());
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5122: //PIR值与灵敏度
                // Two little-endian ints: the PIR value at offset 0 and the sensitivity at offset
                // 4, read through the same reused 4-byte buffer. A valid reply also reveals the
                // PIR and power rows.
                if (data != null && data.length >= 8) {
                    byte[] pirBytes = new byte[4];
                    System.arraycopy(data, 0, pirBytes, 0, 4);
                    int pirValue = P2PPacket.byteArrayToInt_Little(pirBytes);
                    System.arraycopy(data, 4, pirBytes, 0, 4);
                    int pirSensityValue = P2PPacket.byteArrayToInt_Little(pirBytes);
                    mEntity.currentPirValue = pirValue;
                    mEntity.currentPirSensityValue = pirSensityValue;
                    if (mInterface.llPir != null) {
                        mInterface.llPir.setVisibility(View.VISIBLE);
                    }
                    if (mInterface.rlPirSetting != null) {
                        mInterface.rlPirSetting.setVisibility(View.VISIBLE);
                    }
                    if (mInterface.rlElectricManage != null) {
                        mInterface.rlElectricManage.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 66417: //设置翻转
                // Byte 4 is the result. 0 toggles the cached flip state with XOR; any other value
                // leaves it. data must be non-null with at least 5 bytes.
                LogUtil.i("设置翻转回调: " + data[4]);
                if (data[4] == 0) {
                    mEntity.isFlip ^= true;
                    setVideoMode(mEntity.isFlip);
                }
                break;
            case 66419: //获取翻转
                // For models listed by flipStatusIsOpposite, a 0 at byte 4 means flipped; for
                // other models any nonzero byte means flipped. The model comes from
                // mEntity.deviceModel, which the device-info reply or initData sets.
                LogUtil.i("获取翻转回调:" + data.length);
                //部分型号翻转状态相反
                if (OldDeviceConfig.flipStatusIsOpposite(mEntity.deviceModel)) {
                    mEntity.isFlip = data[4] == 0;
                } else {
                    mEntity.isFlip = data[4] != 0;
                }
                setVideoMode(mEntity.isFlip);
                break;
            case 32778: //同步手机时间
                LogUtil.e("miraTest", "IOTYPE_USER_IPCAM_SYNC_PHONE_TIME_RESP=" + Arrays.toString(data));
                // Only byte 0 == 0 brings a success toast; any other result is only logged.
                if (data[0] == 0) {
                    ToastUtil.showToast(R.string.set_success, 0);
                }
                break;
            case 262196: //声音侦测
                LogUtil.i("获取声音侦测");
                try {
                    byte[] audioOutSize = new byte[4];
                    // Only the int at offset 4 is checked. A value above zero sets the notice
                    // label to the sound text; otherwise the label is left as it was.
                    System.arraycopy(data, 4, audioOutSize, 0, 4);
                    if (P2PPacket.byteArrayToInt_Little(audioOutSize) > 0) {
                        String sound = activity.getString(R.string.sound);
                        mInterface.noticeSetTv.setText(sound);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 262200: //网络连接方式
                try {
                    if (data != null && data.length > 0) {
                        // The connection flag is the second-to-last byte. 0 shows the cable text,
                        // 1 asks the callback to fetch the WiFi name, and other values change
                        // nothing. A 1-byte payload indexes -1 and the exception is caught.
                        byte isConnected = data[data.length - 2];
                        if (isConnected == 0) {
                            mInterface.networkWifiSetTv.setText(R.string.network_cable_connection);
                        } else if (isConnected == 1) {
                            // 获取WiFi
                            callback.initGetNetWorkWiFi();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 262281: //获取蜂鸣器状态
                if (data != null && data.length > 3) {
                    // Caches the buzzer state that buzzerAlarmClick later passes to the adapter;
                    // only 1 draws the switch on.
                    this.mEntity.buzzer_status = P2PPacket.byteArrayToInt_Little(data, 0);
                    LogUtil.e("获取蜂鸣器状态: " + this.mEntity.buzzer_status);
                    switchOn(mInterface.buzzerAlarmSwitch, mEntity.buzzer_status == 1);
                }
                break;
            case 262279: //设置蜂鸣器状态
                LogUtil.i("设置蜂鸣器状态:" + this.mEntity.buzzer_status);
                if (data != null && data.length > 3) {
                    // Code 0 is success. Any other code inverts buzzer_status with XOR 1, so 1
                    // becomes 0 and 0 becomes 1, before the switch is redrawn.
                    int code = P2PPacket.byteArrayToInt_Little(data, 0);
                    if (code == 0) {
                        ToastUtil.showToast(R.string.set_buzzer_status_success, 0);
                    } else {
                        ToastUtil.showToast(R.string.set_buzzer_status_fail, 0);
                        mEntity.buzzer_status ^= 1;
                    }
                    switchOn(mInterface.buzzerAlarmSwitch, mEntity.buzzer_status == 1);
                }
                break;
            case 327686: //录像质量
                LogUtil.e("获取录像质量: " + data[0]);
                // Stores byte 0 as the record quality; 0 shows HD and any other value shows SD.
                this.mEntity.mDevice.setRecordQuality(data[0]);
                if (this.mEntity.mDevice.getRecordQuality() == 0) {
                    mInterface.recordPlanFromSdTv.setText(activity.getString(R.string.hd));
                } else {
                    mInterface.recordPlanFromSdTv.setText(activity.getString(R.string.sd));
                }
                break;
            case 327682: //设置自动追踪
                // autoTrack is read before the result is parsed. On success with tracking on, the
                // cached buzzer is forced off, matching the buzzer-off step in setAutoTrackBg. On
                // failure the stored autoTrack is inverted between 0 and 1 and the switch is
                // redrawn.
                int autoTrack = this.mEntity.mDevice.getAutoTrack();
                LogUtil.e("设置自动追踪: " + autoTrack);
                if (data != null && data.length > 3) {
                    int result = P2PPacket.byteArrayToInt_Little(data, 0);
                    if (result == 0) {
                        ToastUtil.showToast(R.string.set_automatic_tracking_success, 0);
                        if (autoTrack == 1) {
                            mEntity.buzzer_status = 0;
                            switchOn(mInterface.buzzerAlarmSwitch, mEntity.buzzer_status == 1);
                        }
                    } else {
                        ToastUtil.showToast(R.string.set_automatic_tracking_failure, 0);
                        if (autoTrack == 0) {
                            this.mEntity.mDevice.setAutoTrack(1);
                        } else {
                            this.mEntity.mDevice.setAutoTrack(0);
                        }
                    }
                    setAutoTrackBg(mEntity.mDevice.getAutoTrack());
                }
                break;
            case 327684: //获取自动追踪
                // In local mode this returns before the waiting dialog is dismissed at the end of
                // handleMsg.
                if (mEntity.mLocalMode) {
                    return;
                }
                if (data != null && data.length > 3) {
                    // A reported 1 also clears the cached buzzer state and redraws the buzzer
                    // switch as off.
                    this.mEntity.mDevice.setAutoTrack(P2PPacket.byteArrayToInt_Little(data, 0));
                    LogUtil.e("获取自动追踪: " + this.mEntity.mDevice.getAutoTrack());
                    int result = this.mEntity.mDevice.getAutoTrack();
                    setAutoTrackBg(result);
                    if (result == 1) {
                        mEntity.buzzer_status = 0;
                        switchOn(mInterface.buzzerAlarmSwitch, mEntity.buzzer_status == 1);
                    }
                }
                break;
            case 262277: //获取指示灯状态
                // Same local-mode early return as the auto-track reply, which also skips the final
                // dialog dismissal.
                if (mEntity.mLocalMode) {
                    return;
                }
                // 获取指示灯状态
                if (data != null && data.length > 0) {
                    // The LED value is stored on the device record and drawn through
                    // setP2PIndicatorLightSwitch, where 0 draws the switch on.
                    value = P2PPacket.byteArrayToInt_Little(data, 0);
                    mEntity.mDevice.setLed(value);
                    LogUtil.e("获取LED灯指示状态: " + value);
                    setP2PIndicatorLightSwitch(value);
                }
                break;
            case 262275: //设置指示灯状态
                // 指示灯
                if (data != null && data.length > 3) {
                    // value 0 means success. p2pLED starts as switchValues of the stored LED value
                    // and is XOR-ed with 1 on failure. Either way the result is written back to
                    // mDevice and drawn.
                    value = P2PPacket.byteArrayToInt_Little(data, 0);
                    int p2pLED = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getLed());
                    if (value == 0) {
                        ToastUtil.showToast(R.string.set_indicator_status_success, 0);
                    } else {
                        p2pLED ^= 1;
                        ToastUtil.showToast(R.string.set_indicator_status_fail, 0);
                    }
                    mEntity.mDevice.setLed(p2pLED);
                    setP2PIndicatorLightSwitch(p2pLED);
                }
                break;
            case 327695: //删除设备
                // Deletion order: adapter resources are released, the device's snapshot folder is
                // deleted, and the device is removed from P2PManager.mDeviceInfoList. Then a
                // "deviceSetting" broadcast carries position, type 1 and dev_uid, and the activity
                // finishes with RESULT_CANCELED.
                callback.release();
                String path = PathConfig.getMainSnapshotDevicePath(mEntity.mDevice.getUId());
                MyFileUtil.deleteFile(new File(path));
                P2PManager.mDeviceInfoList.remove(mEntity.mDevice);
                ToastUtil.showToast(activity.getResources().getString(R.string.vsaas_tips_remove_camera_ok), 0);
                Intent intent = new Intent("deviceSetting");
                intent.putExtra("position", mEntity.mDeviceIndex);
                intent.putExtra("type", 1);
                intent.putExtra("dev_uid", mEntity.mDevice.getUId());
                activity.sendBroadcast(intent);
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            default:
                break;
        }
        // Reached after each case unless it returned early or threw, including unknown message
        // codes.
        NormalDialog.getInstance().dismissWaitingDialog();
    }

    /**
     * Copies the PIR values, firmware version and model cached in mEntity into a new SettingBean.
     * Fields that handleMsg or initData have not yet filled are copied as they stand.
     */
    @NonNull
    public SettingBean getSettingBean() {
        SettingBean bean = new SettingBean();
        bean.setCurrentPirSensityValue(mEntity.currentPirSensityValue);
        bean.setCurrentPirValue(mEntity.currentPirValue);
        bean.setDeviceFirmwareVersion(mEntity.deviceFirmwareVersion);
        bean.setDeviceModel(mEntity.deviceModel);
        return bean;
    }

    /**
     * The current pause state sets the direction. "0" (in use) sets mUseCloudStorage and asks for
     * confirmation in CloudStorageCloseDialog before switching; any other state switches at once.
     * With a null device the previous mUseCloudStorage is reused.
     */
    public void cloudSwitchClick() {
        if (mEntity.mDevice != null) {
            mEntity.mUseCloudStorage = DeviceListUtil.getInstance().parseToInteger(mEntity.mDevice.getCloudStoragePauseState()) == 0;
        }
        if (mEntity.mUseCloudStorage) {
            CloudStorageCloseDialog dialog = new CloudStorageCloseDialog(mActivity);
            dialog.setButtonOkListener(new CloudStorageCloseDialog.ButtonOkListener() {
                @Override
                public void onClick() {
                    switchCloud();
                }
            });
            dialog.showUpdateDialog();
        } else {
            switchCloud();
        }
    }

    /**
     * Passes the current mUseCloudStorage to the adapter. The adapter's dismissDialog callback
     * shows the setting dialog with its 5-second auto-dismiss. The new state comes back through
     * updateCloudStorage in initSettingAdapter.
     */
    public void switchCloud() {
        mAdapter.switchCloudStorageState(new DeviceSettingAdapter.SwitchCloudCallback() {
            @Override
            public void dismissDialog() {
                showToDismissDialog(mHandler, mActivity.getString(R.string.setting));
            }
        }, mEntity.mUseCloudStorage);
    }

    /**
     * The flip callback is handled on the UI thread. There only flipMirror == 1 counts as flipped,
     * and the raw value is stored on the device as it came.
     */
    public void imgFlipClick() {
        showToDismissDialog(mHandler, mActivity.getString(R.string.setting));
        mAdapter.imgFlip(mEntity.isFlip, mEntity.mLocalMode, new DeviceSettingAdapter.ImgFlipCallback() {
            @Override
            public void flipCallback(final int flipMirror) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEntity.isFlip = (flipMirror == 1);
                        mEntity.mDevice.setFlipMirror(flipMirror);
                        setVideoMode(mEntity.isFlip);
                        NormalDialog.getInstance().dismissWaitingDialog();
                    }
                });
            }
        });
    }

    /**
     * Sends the current LED value. updateStatus stores the returned mode and draws it with
     * openIndicator, where 1 means on.
     */
    public void lightSwitchClick() {
        showToDismissDialog(mHandler, mActivity.getString(R.string.setting));
        mAdapter.lightSwitch(mEntity.mDevice.getLed(), new DeviceSettingAdapter.LightSwitchCallback() {
            @Override
            public void dismissDialog() {
                showToDismissDialog(mHandler, mActivity.getString(R.string.setting));
            }

            @Override
            public void deviceParamFail() {
                ToastUtil.showToast(mActivity.getResources().getString(R.string.get_device_param_failed), 0);
            }

            @Override
            public void updateStatus(final int mode) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEntity.mDevice.setLed(mode);
                        openIndicator(mode);
                        NormalDialog.getInstance().dismissWaitingDialog();
                    }
                });
            }
        });
    }

    /**
     * 设置P2P指示灯状态
     *
     * @param led
     */
    public void setP2PIndicatorLightSwitch(int led) {
        // -1 means unknown and changes nothing. On this P2P path an LED value of 0 draws the
        // switch on, the reverse of openIndicator. The indicator row and its separator are also
        // forced visible.
        if (led != -1) {
            mActivity.findViewById(R.id.indicator_light_rl).setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.indicator_light_view).setVisibility(View.VISIBLE);
            switchOn(mInterface.indicatorLightSwitch, led == 0);
        }
    }

    /**
     * Draws the stored LED value with the convention that 1 means on; initUIStatusA calls it.
     */
    private void initIndicatorStatus() {
        openIndicator(mEntity.mDevice.getLed());
    }

    /**
     * 设置指示灯状态
     *
     * @param status
     */
    public void openIndicator(int status) {
        if (status != -1) {
            switchOn(mInterface.indicatorLightSwitch, status == 1);
        }
    }

    /**
     * 显示或隐藏指示灯功能
     */
    private void showIndicator(boolean isSHow) {
        // Checks for a missing interface or row before changing visibility.
        if (mInterface != null && mInterface.indicatorLightRl != null) {
            mInterface.indicatorLightRl.setVisibility(isSHow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Passes the cached buzzer_status from the last buzzer reply. The dismissDialog callback here
     * shows the waiting dialog rather than closing it, and gives it no auto-dismiss.
     */
    public void buzzerAlarmClick() {
        mAdapter.buzzerAlarmClick(mEntity.buzzer_status, new DeviceSettingAdapter.BuzzerAlarmCallback() {
            @Override
            public void dismissDialog() {
                NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.setting), true);
            }

            @Override
            public void paramFail() {
                ToastUtil.showToast(mActivity.getResources().getString(R.string.get_device_param_failed), 0);
            }
        });
    }

    /**
     * Cruise blocks only turning tracking on. With cruise on and tracking at 1, the request still
     * goes through, so tracking can be turned off.
     */
    public void automaticTrackClick() {
        //巡航开启时不能打开自动追踪
        if (mEntity.mDevice.getCruise_switch() == 1 && mEntity.mDevice.getAutoTrack() != 1) {
            ToastUtil.showShort(R.string.please_close_cruise_open_automatic_tracking);
            return;
        }
        showToDismissDialog(mHandler, mActivity.getString(R.string.setting));
        // The current value is captured for the adapter request. updateAutoTrack later stores the
        // returned track and redraws on the UI thread.
        final int autoTrack = mEntity.mDevice.getAutoTrack();
        mAdapter.automaticTrack(autoTrack, new DeviceSettingAdapter.AutomaticTrackCallback() {
            @Override
            public void dismissDialog() {
                NormalDialog.getInstance().dismissWaitingDialog();
            }

            @Override
            public void deviceParamFail() {
                ToastUtil.showToast(mActivity.getResources().getString(R.string.get_device_param_failed), 0);
            }

            @Override
            public void cannotSetError() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.sound_alarm_open_auto_track_not_set);
            }

            @Override
            public void updateAutoTrack(final int track) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEntity.mDevice.setAutoTrack(track);
                        setAutoTrackBg(track);
                        NormalDialog.getInstance().dismissWaitingDialog();
                    }
                });
            }
        });
    }

    /**
     * The relay state comes back through updateRelaySwitchUI in initSettingAdapter, which redraws
     * both relays from the device record.
     */
    public void relaySwitch1() {
        mAdapter.relaySwitch1(new DeviceSettingAdapter.RelaySwitchCallback() {
            @Override
            public void dismissDialog() {
                showToDismissDialog(mHandler, mActivity.getString(R.string.setting));
            }
        });
    }

    public void relaySwitch2() {
        mAdapter.relaySwitch2(new DeviceSettingAdapter.RelaySwitchCallback() {
            @Override
            public void dismissDialog() {
                showToDismissDialog(mHandler, mActivity.getString(R.string.setting));
            }
        });
    }

    /**
     * Must run before onCreate and before any click handler, since they all use mAdapter. The
     * adapter gets mEntity, mHandler, this wrapper callback, the activity and this interactor.
     */
    public void initSettingAdapter() {
        mAdapter = new DeviceSettingAdapter(mEntity, mHandler, new SettingWrapperCallback() {
            @Override
            public void updateRelaySwitchUI() {
                NormalDialog.getInstance().dismissWaitingDialog();
                updateLocalRelaySwitchUI();
            }

            @Override
            public void updateCloudStorage(boolean useCloudStorage) {
                // Keeps three values in step: the flag, the device pause string ("0" in use, "1"
                // paused) and the switch. The buy label is refreshed only when CSDisplay is
                // "OPEN", ignoring case.
                mEntity.mUseCloudStorage = useCloudStorage;
                mEntity.mDevice.setCloudStoragePauseState(mEntity.mUseCloudStorage ? "0" : "1");
                setCloudStoragePauseState(mEntity.mUseCloudStorage);
                NormalDialog.getInstance().dismissWaitingDialog();
                if ("OPEN".equalsIgnoreCase(mEntity.mDevice.getCSDisplay())) {
                    updateBuyCloud(mEntity.mUseCloudStorage);
                }
            }

            @Override
            public void updateImageFlipUI(final boolean isFlip) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NormalDialog.getInstance().dismissWaitingDialog();
                        mEntity.isFlip = isFlip;
                        // The stored flip value depends on platform: 3 for isPlatformBelvirex
                        // devices, 1 otherwise, and 0 when not flipped.
                        if (mEntity.mDevice.isPlatformBelvirex()) {
                            mEntity.mDevice.setFlipMirror(isFlip ? 3 : 0);
                        } else {
                            mEntity.mDevice.setFlipMirror(isFlip ? 1 : 0);
                        }
                        setVideoMode(isFlip);
                    }
                });
            }

            @Override
            public void updateAutoTrack(final int track) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mEntity.mDevice.setAutoTrack(track);
                        setAutoTrackBg(track);
                    }
                });
            }

            @Override
            public void updateLightSwitch(final int mode) {
                // Runs without a hop to the UI thread, unlike most other callbacks here.
                mEntity.mDevice.setLed(mode);
                openIndicator(mode);
            }

            @Override
            public void updatePersonTrackSwitchUI(final int value) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NormalDialog.getInstance().dismissWaitingDialog();
                        mEntity.mDevice.setPerson_track_enable(value);
                        setPersonTrackSwitch();
                    }
                });
            }
        }, mActivity, this);
    }


    public void initDeviceStatus() {
        // The adapter calls back initUIStatusA and hideSomeItem through this callback.
        mAdapter.initDeviceStatus(mActivity, mEntity.mLocalMode, new TUTKSettingWrapper.InitCallback() {
            @Override
            public void initUIStatus() {
                initUIStatusA();
            }

            @Override
            public void hideSomeItems() {
                hideSomeItem();
            }
        });
    }

    public void removeCamera() {
        // Asks for confirmation first; only OK starts taskDeleteDevice.
        NormalDialog.getInstance().showFunctionDialog(mActivity, mActivity.getString(R.string.delete_device),
                mActivity.getString(R.string.sure_delete_this_device), mActivity.getString(R.string.ok),
                mActivity.getString(R.string.cancel), true);
        NormalDialog.getInstance().setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                NormalDialog.getInstance().dismissFunctionDialog();
                mAdapter.taskDeleteDevice(mActivity, mEntity.mDevice, mEntity.mDeviceIndex, new DeviceSettingAdapter.DeleteDeviceCallback() {
                    @Override
                    public void success() {
                        // Everything here runs only while mHandler exists, so a result that
                        // arrives after onDestroy does nothing. The toast goes through the
                        // handler, while the "deleteDevice" broadcast and finish run on the thread
                        // that called success.
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShort(mActivity.getString(R.string.unbind_success));
                                    NormalDialog.getInstance().dismissWaitingDialog();
                                }
                            });

                            Intent intent = new Intent("deleteDevice");
                            intent.putExtra("position", mEntity.mDeviceIndex);
                            intent.putExtra("dev_uid", mEntity.mDevice.getUId());
                            mActivity.sendBroadcast(intent);
                            mActivity.setResult(Activity.RESULT_CANCELED);
                            mActivity.finish();
                        }
                    }

                    @Override
                    public void fail() {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShort(mActivity.getString(R.string.vsaas_txtDeleteVideoFail));
                                    NormalDialog.getInstance().dismissWaitingDialog();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * OK shows a loading dialog and asks the adapter to sync phone time. handleMsg closes the
     * waiting dialog after any device reply.
     */
    public void showDeviceTimeSynDialog() {
        NormalDialog.getInstance().showFunctionDialog(mActivity, mActivity.getResources().getString(R.string.device_time_syn), mActivity.getResources().getString(R.string.phone_time_syn_device), mActivity.getString(R.string.ok), mActivity.getString(R.string.cancel), true);
        NormalDialog.getInstance().setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading), true);
                mAdapter.syncPhoneTime();
            }
        });
    }

    public void trafficRecharge() {
        // Flow card VAS types "3" and "5" pass "0" as the third getBundle argument; every other
        // type, including null, passes "1".
        if ("3".equals(mEntity.mDevice.getFlowCardVasType())) {
            Bundle bundle = VasProvisionModelImpl.getBundle(mEntity.mDevice, mActivity.getString(R.string.traffic_recharge), "0", mActivity.getString(R.string.traffic_recharge), mEntity.mDevice.getFlowCardVasType());
            BuyCloudModelImpl.getInstance().checkValueAddPage(bundle, mActivity, null);
        } else if ("5".equals(mEntity.mDevice.getFlowCardVasType())) {
            Bundle bundle = VasProvisionModelImpl.getBundle(mEntity.mDevice, mActivity.getString(R.string.traffic_recharge), "0", mActivity.getString(R.string.traffic_recharge), mEntity.mDevice.getFlowCardVasType());
            BuyCloudModelImpl.getInstance().checkValueAddPage(bundle, mActivity, null);
        } else {
            Bundle bundle = VasProvisionModelImpl.getBundle(mEntity.mDevice, mActivity.getString(R.string.traffic_recharge), "1", mActivity.getString(R.string.traffic_recharge), mEntity.mDevice.getFlowCardVasType());
            BuyCloudModelImpl.getInstance().checkValueAddPage(bundle, mActivity, null);
        }
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. An Activity starts
     * it for result with request code 4, the code onActivityResult treats as a WiFi update.
     */
    private void toH5DebugPage(Bundle bundle, Context context) {
        Intent intent = new Intent(context, CloudToH5Activity.class);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 4);
        }
    }

    /**
     * Passes the current person-tracking value. updatePersonTrack stores the result without a hop
     * to the UI thread.
     */
    public void personTrackClick() {
        mAdapter.personTrack(mEntity.mDevice.getPerson_track_enable(), new DeviceSettingAdapter.PersonTrackCallback() {
            @Override
            public void dismissDialog() {
                showToDismissDialog(mHandler, mActivity.getString(R.string.setting));
            }

            @Override
            public void cannotSetError() {
                ToastUtil.showShort(R.string.sound_alarm_open_person_track_cannot_et);
            }

            @Override
            public void updatePersonTrack(int result) {
                mEntity.mDevice.setPerson_track_enable(result);
                setPersonTrackSwitch();
            }

            @Override
            public void cruiseOpenCannotSetError() {
                ToastUtil.showShort(R.string.please_close_cruise_open_person_tracking);
            }
        });
    }

    public void transferDevice() {
        // This launch and the sensor and battery launches below each pass the device record as the
        // DEVICE_INFO extra and do not ask for a result.
        Intent intent = new Intent(mActivity, TransferDeviceActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        mActivity.startActivity(intent);
    }

    public void sensorClick() {
        Intent intent = new Intent(mActivity, Sensor433ListActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        mActivity.startActivity(intent);
    }


    public void phoneReminder() {
        // Only an "unopen" status, in any case, opens the setup screen for result code 16. "open",
        // "expired" or any other status goes to the H5 detail page.
        if ("unopen".equalsIgnoreCase(mEntity.mDevice.getTelephoneCallInfoStatus())) {
            Intent intent = new Intent(mActivity, PhoneReminderSetActivity.class);
            intent.putExtra("DEVICE_INFO", mEntity.mDevice);
            mActivity.startActivityForResult(intent, 16);
        } else {
            //H5详情页面
            VasProvisionModelImpl.getInstance().phoneReminderH5(mActivity, mEntity.mDevice);
        }
    }

    public void batteryStatusClick() {
        Intent intent = new Intent(mActivity, BatteryStatusActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        mActivity.startActivity(intent);
    }

    private void toMainDeviceListActivity() {
        // With a device list already in the task, CLEAR_TOP removes the activities above it. The
        // "OnRefresh" extra goes with the intent.
        Intent intent = new Intent(mActivity, NewMainDeviceListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("OnRefresh", "OnRefresh");
        mActivity.startActivity(intent);
    }

    @Override
    public void openProgressDialog() {
        // FirmwareUpdateView entry point; it uses the default upgrade title and download message.
        openProgressDialog(mActivity.getString(R.string.firmware_upgrade), mActivity.getString(R.string.download_progress));
    }

    public void openProgressDialog(String title, String msg) {
        // mInterface.mProgressDialog holds a single progress dialog, so one that is showing is
        // dismissed and replaced. The bar runs 0..100, cannot be cancelled, and starts at
        // mProgressValue, with negative values shown as 0.
        if (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing()) {
            mInterface.mProgressDialog.dismiss();
            mInterface.mProgressDialog = null;
        }
        mInterface.mProgressDialog = new ProgressDialog(mActivity);
        mInterface.mProgressDialog.setIcon(R.mipmap.ic_launcher);
        ///设置提示框的标题
        mInterface.mProgressDialog.setTitle(title);
        //设置提示框的风格
        mInterface.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        //不可取消
        mInterface.mProgressDialog.setCancelable(false);
        mInterface.mProgressDialog.setCanceledOnTouchOutside(false);

        // 设置提示进度的最大值
        mInterface.mProgressDialog.setMax(100);

        mInterface.mProgressDialog.show();

        mInterface.mProgressDialog.setProgress(mEntity.mProgressValue > 0 ? mEntity.mProgressValue : 0);
    }

    @Override
    public void showWaitingDialog(String msg, boolean outside) {
        NormalDialog.getInstance().showWaitingDialog(mActivity, msg, outside);
    }

    /**
     * Dismisses the dialog if it is showing and clears the reference either way, so later checks
     * see null.
     */
    private void dismissDialog() {
        if (mInterface.mProgressDialog != null) {
            if (mInterface.mProgressDialog.isShowing()) {
                mInterface.mProgressDialog.dismiss();
            }
            mInterface.mProgressDialog = null;
        }
    }

    /**
     * Lets handleMsg ask its caller for a WiFi fetch and for resource release through a callback
     * rather than through mAdapter.
     */
    public interface HandleMsgCallback {
        /**
         * 获取当前WiFi信息
         */
        void initGetNetWorkWiFi();

        void release();
    }

    /**
     * 固件更新
     */
    public void firmwareOnClick() {
        // Older upgrade path, using the static fwUpdateInfo; OK hands the work to doUpgrade. With
        // no info or no new version it only shows the up-to-date toast.
        if (NewDeviceSettingActivity.fwUpdateInfo != null && NewDeviceSettingActivity.fwUpdateInfo.isHasNew()) {
            FirmwareUpdateDialog dialog = new FirmwareUpdateDialog(mActivity);
            dialog.showUpdateDialog(NewDeviceSettingActivity.fwUpdateInfo);
            dialog.setButtonOkListener(new FirmwareUpdateDialog.ButtonOkListener() {
                @Override
                public void onClick() {
                    //升级
                    doUpgrade();
                }
            });
        } else {
            ToastUtil.showToast(R.string.good_current_latest_version, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onFirmSuccess(FirmwareUpdateResponse firmwareResultBean) {
        LogUtil.i("kemal", "FirmwareResultBean:" + new Gson().toJson(firmwareResultBean));
        try {
            String newVersion = "";
            String versionName = "";
            String UpdateUrl = "";
            // Only the first upgrade task is used, and sub-versions, when present, are joined with
            // "|". Example: URLs a and b with versions v1 and v2 build "|a|b" and "|v1|v2", and
            // dropping the first character leaves "a|b" and "v1|v2". Without sub-versions, the
            // main version's device_version and url are used. The remark is split on U+FF1B into
            // changelog lines.
            List<FirmwareUpdateResponse.UpgradeTaskBean> temp = firmwareResultBean.getUpgrade_task();

            FirmwareUpdateResponse.UpgradeTaskBean upgradeTaskBean = temp.get(0);

            String remark = upgradeTaskBean.getMain_version().getRemark();
            List<String> updateLogList = Arrays.asList(remark.split("\uff1b"));
            if (upgradeTaskBean.getSub_versions().size() > 0) {
                for (int i = 0; i < upgradeTaskBean.getSub_versions().size(); i++) {
                    FirmwareUpdateResponse.UpgradeTaskBean.SubVersionBean subVersion =
                            (FirmwareUpdateResponse.UpgradeTaskBean.SubVersionBean) upgradeTaskBean.getSub_versions().get(i);
                    UpdateUrl += "|" + subVersion.getUrl();
                    //格式化版本
                    versionName = VersionCompareUtil.versionFormat(subVersion.getSubversion());
                    newVersion += "|" + versionName;
                }
                newVersion = newVersion.substring(1, newVersion.length());
                UpdateUrl = UpdateUrl.substring(1, UpdateUrl.length());
            } else {
                newVersion = upgradeTaskBean.getMain_version().getDevice_version();
                UpdateUrl = upgradeTaskBean.getMain_version().getUrl();
            }
            NewDeviceSettingActivity.updateData.setUpdateLogList(updateLogList);
            NewDeviceSettingActivity.updateData.setUpdateUrl(UpdateUrl);
            NewDeviceSettingActivity.updateData.setNewVersion(newVersion);
            // The current version comes from the device record, not from
            // mEntity.deviceFirmwareVersion.
            NewDeviceSettingActivity.updateData.setCurrentVersion(mEntity.mDevice.getDeviceVersion());
            NewDeviceSettingActivity.updateData.setMd5(upgradeTaskBean.getMain_version().getMd5sum());
            // hasNew is set only after the response has been parsed, so a response that fails to
            // parse (for example an empty task list) does not show the new-firmware marker.
            NewDeviceSettingActivity.updateData.setHasNew(true);
            // showHasNew posts to the UI thread, so this callback need not run there.
            showHasNew();
            // When mGuardFirmwareUpdate is set, the update dialog opens at once on the UI thread.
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
    public void onFirmSuccessMore(FirmwareUpdateResponse firmwareResultBean) {
        LogUtil.i("TAG", "onFirmSuccessMore");

    }

    @Override
    public void onGetFirmwareSuccess(FirmwareUpdateResponse response) {

    }

    @Override
    public void onGetFirmwareFailed() {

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
        // Clears the flag. showHasNew then hides the marker with INVISIBLE, which keeps its space,
        // while getFirmwareStates uses GONE.
        NewDeviceSettingActivity.updateData.setHasNew(false);
        showHasNew();
    }

    private void showHasNew() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NewDeviceSettingActivity.updateData.isHasNew()) {
                    mInterface.ivFwNew.setVisibility(View.VISIBLE);
                } else {
                    mInterface.ivFwNew.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The online check runs when OK is pressed, not when the dialog opens.
     */
    public void showFirmwareDialog() {
        FirmwareUpdateDialog dialog = new FirmwareUpdateDialog(mActivity);
        dialog.showUpdateDialog(NewDeviceSettingActivity.updateData);
        dialog.setButtonOkListener(new FirmwareUpdateDialog.ButtonOkListener() {
            @Override
            public void onClick() {
                //在线升级，离线不能升级
                if (!mEntity.mDevice.isDeviceOnline()) {
                    ToastUtil.showShort(mActivity.getResources().getString(R.string.off_line_warming_tips));
                    return;
                }
                //升级
                doFirmwareUpdate(NewDeviceSettingActivity.updateData);
            }
        });
    }

    /**
     * Routing rules. For isPlatformBelvirex devices, MQTT is used only when both newUpdate and mqtt
     * are set; every other case goes through p2pSendInstruction. isPlatformAli devices use a fresh
     * SettingAliFirmwareUpgradeImpl. A device matching neither does nothing.
     */
    private void doFirmwareUpdate(FirmwareUpdateData updateData) {
        if (mEntity.mDevice.isPlatformBelvirex()) {
            // 官网
            NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.trying_to_upgrade), true);
            if (mEntity.newUpdate) {
                if (mEntity.mqtt) {
                    // The UID goes into the shared CameraStatus field just before dispatch, as
                    // setAutoTrackBg does for its buzzer command.
                    CameraStatus.UID = mEntity.mDevice.getUId();
                    // mqtt升级
                    String md5 = updateData.getMd5();
                    String updateUrl = updateData.getUpdateUrl();
                    String newVersion = updateData.getNewVersion();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.getFirmwareUpdateCommand(updateUrl, newVersion, md5));
                    LogUtil.i("Robin", "MQTT固件升级");
                } else {
                    // p2p旧升级
                    mAdapter.p2pSendInstruction(updateData);
                }
            } else {
                // 旧的升级方式
                mAdapter.p2pSendInstruction(updateData);
            }
        } else if (mEntity.mDevice.isPlatformAli()) {
            //阿里平台
            showUpdateWaitDialog(mActivity.getString(R.string.trying_to_upgrade));
            // Each call builds a new helper and replaces any earlier one held in
            // aliFirmwareUpgrade.
            aliFirmwareUpgrade = new SettingAliFirmwareUpgradeImpl();
            aliFirmwareUpgrade.confirmUpgrade(mEntity, new SettingAliFirmwareUpgradeImpl.ConfirmUpgradeCallback() {
                @Override
                public void updateWait() {
                    // Acts only while the waiting dialog is still up. It cancels the 5-second
                    // time-out from showUpdateWaitDialog and starts polling upgrade info for the
                    // target version.
                    if (NormalDialog.getInstance().isShowWaitingDialog()) {
                        if (upgradeHandler != null) {
                            upgradeHandler.removeCallbacks(upgradeTimeOutRunnable);
                        }
                        if (aliFirmwareUpgrade != null) {
                            aliFirmwareUpgrade.getFirmwareUpgradeInfo(mEntity.mDevice.getUId(), NewDeviceSettingActivity.updateData.getNewVersion());
                        }
                    }
                }

                @Override
                public void updateProgress(final AliFirmwareInfo response) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Progress is half the reported step, e.g. step 60 shows 30. With the
                            // progress dialog open, a step of 100 or more hands over to
                            // aliFalseProgress; otherwise the bar is set and polling continues.
                            // Without it, the first reply swaps the waiting dialog for the
                            // progress dialog and polls again. If neither dialog is showing,
                            // polling stops.
                            mEntity.mProgressValue = (response.getStep() / 2);
                            if (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing()) {
                                if (response.getStep() >= 100) {
                                    aliFalseProgress();
                                } else {
                                    mInterface.mProgressDialog.setProgress(mEntity.mProgressValue);
                                }
                                if (aliFirmwareUpgrade != null) {
                                    aliFirmwareUpgrade.getFirmwareUpgradeInfo(mEntity.mDevice.getUId(), NewDeviceSettingActivity.updateData.getNewVersion());
                                }
                            } else {
                                if (NormalDialog.getInstance().isShowWaitingDialog()) {
                                    NormalDialog.getInstance().dismissWaitingDialog();
                                    mEntity.mProgressValue = (response.getStep() / 2);
                                    openProgressDialog(mActivity.getString(R.string.firmware_upgrade), mActivity.getString(R.string.download_progress));
                                    if (aliFirmwareUpgrade != null) {
                                        aliFirmwareUpgrade.getFirmwareUpgradeInfo(mEntity.mDevice.getUId(), NewDeviceSettingActivity.updateData.getNewVersion());
                                    }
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
                            // Success takes effect only while the progress dialog is showing: the
                            // bar goes to 100, the dialog closes, newUpdate and hasNew are
                            // cleared, and the device version is set from the new version string.
                            if (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing()) {
                                mInterface.mProgressDialog.setProgress(100);
                                dismissDialog();
                                mEntity.newUpdate = false;
                                NewDeviceSettingActivity.updateData.setHasNew(false);
                                mEntity.mDevice.setDeviceVersion(VersionCompareUtil.versionFormatInt(NewDeviceSettingActivity.updateData.getNewVersion()));
                                mInterface.firmwareVersionTv.setText(NewDeviceSettingActivity.updateData.getNewVersion());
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
                            // Failure is reported only if one of the two dialogs is still up, so a
                            // failure after the dialogs have closed shows nothing.
                            if (NormalDialog.getInstance().isShowWaitingDialog() || (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing())) {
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
     * Set the first time aliFalseProgress starts its timer and never reset here, so that timer
     * starts at most once per interactor.
     */
    boolean isAliFalseProgree = false;

    private void aliFalseProgress() {
        if (!isAliFalseProgree) {
            isAliFalseProgree = true;
            // On each even tick mTimeIndex grows by 1 and becomes the bar value, held at 99 once
            // it reaches 100. The finish callback resets mTimeIndex to 50. The count starts from
            // whatever mTimeIndex already holds.
            TimeDownUtil.getInstance().onTimeStart(100, 1, new TimeDownUtil.TimeListenerCallBack() {
                @Override
                public void onTimeTick(long tick) {
                    if (tick % 2 == 0) {
                        //每两次计时加1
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
                    mEntity.mTimeIndex = 50;
                }
            });
        }
    }

    /**
     * Same as the public showToDismissDialog, but the 5000 ms auto-dismiss always uses
     * upgradeHandler.
     */
    private void showToDismissDialog(String msg) {
        NormalDialog.getInstance().showWaitingDialog(mActivity, msg, true);
        if (upgradeHandler != null) {
            upgradeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                }
            }, 5000);
        }
    }

    /**
     * Posted by showUpdateWaitDialog. It closes the waiting dialog and shows the time-out toast
     * unless updateWait or the dialog's dismiss listener removes it first.
     */
    Runnable upgradeTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(R.string.update_time_out);
        }
    };

    private void showUpdateWaitDialog(final String msg) {
        // The dismiss listener is set before the dialog is shown, so closing the waiting dialog by
        // any route cancels the pending time-out.
        NormalDialog.getInstance().setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (upgradeHandler != null) {
                    upgradeHandler.removeCallbacks(upgradeTimeOutRunnable);
                }
            }
        });
        NormalDialog.getInstance().showWaitingDialog(mActivity, msg, true);
        if (upgradeHandler != null) {
            upgradeHandler.postDelayed(upgradeTimeOutRunnable, 5000);
        }
    }

    private NormalDialog upgradePromptDialog;

    /**
     * upgradeRunnable shows this when progress is still below 100 five seconds after reaching 92.
     * OK is taken as success: hasNew is cleared and the main device list opens. Cancel only shows
     * the failure toast.
     */
    private void showUpgradeDialog() {
        upgradePromptDialog = NormalDialog.getInstance();
        upgradePromptDialog.showFunctionDialog(mActivity, mActivity.getResources().getString(R.string.device_upgrade), mActivity.getResources().getString(R.string.device_upgrade_prompt), mActivity.getString(R.string.confirm), mActivity.getString(R.string.cancel), true);
        upgradePromptDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                NewDeviceSettingActivity.updateData.setHasNew(false);
                ToastUtil.showToast(R.string.device_upgrade_success, 0);
                toMainDeviceListActivity();
            }
        });
        upgradePromptDialog.setOnButtonCancelListener(new NormalDialog.OnButtonCancelListener() {
            @Override
            public void onClick() {
                ToastUtil.showToast(R.string.device_upgrade_fail, 0);
            }
        });
    }

    /**
     * In local-monitor mode on isPlatformBelvirex devices, the version comes from the launching
     * intent's "deviceFirmwareVersion" extra; otherwise the device's integer version is formatted.
     * The presenter is stored statically with this interactor as its view.
     */
    public void initData(Intent intent) {
        // mDevice must already be set. In the local-monitor case the intent must carry extras,
        // since getExtras() is dereferenced directly.
        mEntity.deviceModel = mEntity.mDevice.getDeviceModel();
        if (mEntity.isLocalMonitor && mEntity.mDevice.isPlatformBelvirex()) {
            mEntity.deviceFirmwareVersion = intent.getExtras().getString("deviceFirmwareVersion");
        } else {
            mEntity.deviceFirmwareVersion = VersionCompareUtil.versionFormat(mEntity.mDevice.getDeviceVersionInt());
        }
        mInterface.firmwareVersionTv.setText(mEntity.deviceFirmwareVersion);
        NewDeviceSettingActivity.firmwarePresenter = new FirmwarePresenterImpl(this);
    }

    @Override
    public void setDeviceId(String deviceId) {

    }

    @Override
    public void getFirmwareStates(Activity activity, DeviceSettingEntity entity, final GetFirmwareCallback callback) {
        // Does nothing when mAdapter is null. On success the current version and the new-firmware
        // marker are updated on the UI thread, with GONE hiding the marker.
        if (mAdapter != null)
            mAdapter.getFirmwareStates(activity, entity, new GetFirmwareCallback() {
                @Override
                public void getFirmwareSuccess(final FirmwareUpdateData updateData) {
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
    public void doUpgrade() {
        // Without an adapter the request is dropped and no dialog appears.
        if (mAdapter != null) {
            NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.trying_to_upgrade), true);
            mAdapter.doUpgrade();
        }

    }

    /**
     * These SettingAdapterInterface operations have empty bodies here; the click handlers above
     * call the same-named methods on mAdapter instead. p2pSendInstruction is the only one that
     * forwards.
     */
    @Override
    public void automaticTrack(int autoTrack, DeviceSettingAdapter.AutomaticTrackCallback callback) {

    }

    @Override
    public void lightSwitch(int mode, DeviceSettingAdapter.LightSwitchCallback callback) {

    }

    @Override
    public void switchCloudStorageState(DeviceSettingAdapter.SwitchCloudCallback callback, boolean mUseCloudStorage) {

    }

    @Override
    public void personTrack(int track, DeviceSettingAdapter.PersonTrackCallback callback) {

    }

    @Override
    public void relaySwitch1(DeviceSettingAdapter.RelaySwitchCallback callback) {

    }

    @Override
    public void relaySwitch2(DeviceSettingAdapter.RelaySwitchCallback callback) {

    }

    @Override
    public void syncPhoneTime() {

    }

    @Override
    public void imgFlip(boolean deviceStatus, boolean isFlip, DeviceSettingAdapter.ImgFlipCallback callback) {

    }

    @Override
    public void initGetNetWorkWiFi() {

    }

    @Override
    public void buzzerAlarmClick(int buzzerStatus, DeviceSettingAdapter.BuzzerAlarmCallback callback) {

    }

    @Override
    public void initDeviceStatus(Activity activity, boolean mLocalMode, TUTKSettingWrapper.InitCallback callback) {

    }

    @Override
    public void release() {

    }

    @Override
    public void updateNetworkInfo(String ssid, String password) {

    }

    @Override
    public void p2pSendInstruction(FirmwareUpdateData updateData) {
        mAdapter.p2pSendInstruction(updateData);
    }

    public void initView() {
        mInterface.firmwareVersionTv.setText(mEntity.deviceFirmwareVersion);
        // In local-monitor mode the firmware row still shows the version but ignores clicks.
        if (mEntity.isLocalMonitor) {
            mInterface.rlFwUpdate.setClickable(false);
        }
    }

    public void firmwareUpdateClick() {
        // newUpdate selects the path: it uses NewDeviceSettingActivity.updateData and
        // showFirmwareDialog, while the older path goes through firmwareOnClick and fwUpdateInfo.
        if (mEntity.newUpdate) {
            if (NewDeviceSettingActivity.updateData.isHasNew()) {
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
                LogUtil.i(new Gson().toJson(NewDeviceSettingActivity.fwUpdateInfo));
                // Only ever shows the marker; a false hasNew leaves it as it was. fwUpdateInfo
                // must be non-null here.
                if (NewDeviceSettingActivity.fwUpdateInfo.isHasNew()) {
                    mInterface.ivFwNew.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onTimeTick(long l) {
        // Acts on even ticks only. Each adds 1 to mTimeIndex, which becomes the bar value with no
        // cap, unlike aliFalseProgress.
        if (l % 2 == 0) {
            //每两次计时加1
            mEntity.mTimeIndex++;
            if (mInterface.mProgressDialog != null) {
                mInterface.mProgressDialog.setProgress(mEntity.mTimeIndex);
            }
        }

    }

    @Override
    public void onTimeFinish() {
        // Acts only if the progress dialog is still showing: hasNew is cleared, the dialog closes,
        // the main list opens, and mTimeIndex is reset to 50 for the next run.
        if (mInterface.mProgressDialog != null) {
            if (mInterface.mProgressDialog.isShowing()) {
                NewDeviceSettingActivity.updateData.setHasNew(false);
                dismissDialog();
                toMainDeviceListActivity();
                mEntity.mTimeIndex = 50;
            }
        }
    }

    @Override
    public void updateFirmwareInfo(String mDeviceModel) {
        mInterface.firmwareVersionTv.setText(mEntity.deviceFirmwareVersion);
    }

    @Override
    public void upgradeProgress() {
        // The bar shows half the reported value, e.g. 80 shows 40, and 0 is shown as 1 so the bar
        // visibly starts. At 92 or more, upgradeRunnable is scheduled once, 5 seconds later,
        // guarded by isUpgradeErrorHandler.
        if (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing()) {
            if (mEntity.mProgressValue >= 92 && !mEntity.isUpgradeErrorHandler) {
                mEntity.isUpgradeErrorHandler = true;
                upgradeHandler.postDelayed(upgradeRunnable, 5 * 1000);
            }
            mInterface.mProgressDialog.setProgress((mEntity.mProgressValue / 2));
            if (mEntity.mProgressValue == 0) {
                mInterface.mProgressDialog.setProgress(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(DeviceUpgradeResponseEvent event) {
        LogUtil.i("Robin", event.getCmd_type() + "-----------" + event.getStatus());
        // For cmd 66400, status 0 opens the progress dialog and requests the first progress value,
        // 1 reports the version as up to date, and any other status shows the abnormal-upgrade
        // toast. Progress replies count only when their status is 0.
        if (event.getCmd() == 66400) {
            switch (event.getStatus()) {
                case 0://0-开始升级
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
            upgradeProgress();
            // Below 100, each reply requests the next, so polling goes on as long as replies keep
            // arriving. At 100 the install timer starts.
            if (mEntity.mProgressValue < 100) {
                DeviceListUtil.getInstance().dispatch(CommandFactory.getFirmwareProgress());
            } else {
                mEntity.mTimeIndex = 50;
                TimeDownUtil.getInstance().onTimeStart(100, 1, new TimeDownUtil.TimeListenerCallBack() {
                    @Override
                    public void onTimeTick(long time) {
                        DeviceSettingInteractor.this.onTimeTick(time);
                    }

                    @Override
                    public void onTimeFinish() {
                        DeviceSettingInteractor.this.onTimeFinish();
                    }
                });
            }
        }

    }

    /**
     * If the dialog is still open and progress is still below 100 when this runs, the bar is
     * closed and the manual confirmation dialog replaces it.
     */
    Runnable upgradeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mInterface.mProgressDialog != null && mInterface.mProgressDialog.isShowing()) {
                if (mEntity.mProgressValue < 100) {
                    dismissDialog();
                    showUpgradeDialog();
                }
            }
        }
    };
    /**
     * Holds the helper built by the latest isPlatformAli upgrade; its callbacks check it for null
     * before polling again.
     */
    SettingAliFirmwareUpgradeImpl aliFirmwareUpgrade;
}
