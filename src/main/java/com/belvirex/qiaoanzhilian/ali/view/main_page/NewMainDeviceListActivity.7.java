package com.belvirex.qiaoanzhilian.ali.view.main_page;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.app_update.AppUpdateView;
import com.belvirex.biz.firmware_update.FirmwarePresenterImpl;
import com.belvirex.biz.firmware_update.FirmwareUpdateMainDialog;
import com.belvirex.biz.firmware_update.FirmwareUpdateUtil;
import com.belvirex.biz.firmware_update.FirmwareUpdateView;
import com.belvirex.biz.main_page.DeviceListRecyclerAdapter;
import com.belvirex.biz.main_page.IMainPagePresenter;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.config.OldDeviceConfig;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.callback.OnCloudBindForDeviceList;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.lib_common_ui.CommonUiManager;
import com.belvirex.lib_common_ui.dialog.DeviceFunctionDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.DialogHelper;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.CommonDialogManager;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.original.manager.IPCManager;
import com.belvirex.qiaoanzhilian.ali.view.play.AliCameraPlayerActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.SetNickNameActivity;
import com.raldatro.lib_common_data.bean.FirmwareUpdateInfoBean;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.tutk.Logger.Glog;
import java.util.ArrayList;
import java.util.List;

public class NewMainDeviceListActivity extends NewMainBaseActivity implements OnCloudBindForDeviceList, IMainPageViewV3, DeviceListRecyclerAdapter.OnListener, AppUpdateView, FirmwareUpdateView, ClaimFlowPkgView {


    private int mPosition;

    private NewDeviceInfo mDeviceInfo;

    NewDeviceInfo playNewDeviceInfo;

    private boolean isStartPlay = false;
    private boolean isSettingOpen = false;
    private boolean isFirmUpdate = false;

    private FirmwareUpdateMainDialog mUpdateDialog;
    private FirmwareUpdateInfoBean mFirmwareUpdateInfo;
    private P2PCamera mCamera;
    private FirmwarePresenterImpl mFirmwarePresenter;
    private IMainPagePresenter mMainPagePresenter;

    @Override
    public void addManualUnbindDeviceError(String msg) {
        // The wait dialog is always closed first. An empty message falls back to the generic
        // failure text.
        NormalDialog.getInstance().dismissWaitingDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showShort(msg);
        } else { //默认提示
            ToastUtil.showShort(R.string.vsaas_txtDeleteVideoFail);
        }
    }


    @Override
    public void onItemClick(View v, int position) {
        NewDeviceInfo deviceBean = MainPageHelper.getDeviceBeanByPosition(position);
        if (deviceBean == null) {
            return;
        }
        if (deviceBean.selfDevice()) {
            // The key is per UID and defaults to true, so the traffic dialog keeps showing until
            // that device's flag is stored as false. When it shows, the click ends there and
            // playback is not started.
            boolean isShowRedPkg = SharedPrefsManager.getBoolean("is_show_claim_traffic_dialog" + deviceBean.getUId(), true);
            if (isShowRedPkg && deviceBean.isExistUnclaimedPkg() && !TextUtils.isEmpty(deviceBean.getICCID())) {
                showTrafficRedEnvelopDialog(deviceBean);
                return;
            }

        }

        /*进入播放页*/
        mPosition = position;
        // Playback needs storage permission. Without it the click only raises request 257, and
        // handleItemClick is not reached from here.
        if (!PermissionUtil.checkPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS, 257);
        } else {
            handleItemClick(mPosition, false);
        }
    }

    /**
     * The parameter shadows the field of the same name, so inside this method mPosition is always
     * the argument.
     */
    private void handleItemClick(int mPosition, boolean isPkgDialogShouldDismiss) {
        P2PCamera camera;
        Glog.I("IOTCamera", "点击列表播放");
        if (!validPosition(mPosition)) {
            return;
        }
        /*正常进入播放页*/
            mDeviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(mPosition);
            if (mDeviceInfo.isPlatformBelvirex()) {
                if (ComponentManager.isStartMqttList) {
                    setDeviceMqttUrl(mDeviceInfo.getUId(),mDeviceInfo);
                    // The bind MQTT URL is single use: it is applied to this device and then
                    // removed, so later clicks on other devices do not pick it up.
                    String bindMqttUrl = SharedPrefsManager.getString("bindMqtt","");
                    Log.e("NewMainDeviceListActivi","bindMqttUrl:"+bindMqttUrl);
                    if (!TextUtils.isEmpty(bindMqttUrl)){
                        mDeviceInfo.setMqttUrl(bindMqttUrl);
                        SharedPrefsManager.remove("bindMqtt");
                    }
                }
                getFirmwareUpdateStatus(mDeviceInfo);
                if (!TextUtils.isEmpty(mDeviceInfo.getDeviceVersion())) {
                    showWaitingDialog(getResources().getString(R.string.dialog_loading));
                    camera = registerIOTCListener();

                    // A version of "-1" sends the click to the online firmware check instead of
                    // playback. The three flags record that the camera connection opened next is
                    // for an upgrade, not for playing or settings.
                    if ("-1".equals(mDeviceInfo.getDeviceVersion())) {
                        isFirmUpdate = true;//在线升级
                        isStartPlay = false;
                        isSettingOpen = false;
                        FirmwareUpdateUtil.checkNewFirmware(mDeviceInfo, camera, mPosition);
                    } else {

                        if (mFirmwarePresenter.firmwareForceUpdate(MainPageHelper.getDeviceListData(), mPosition)) {

                            // The timeout dialog is posted before tryForceFirmwareUpdate so that
                            // an already connected camera can remove mCheckFWUpdateTimeoutRunnable
                            // straight away. If nothing removes it, the runnable closes the wait
                            // dialog and shows the offline hint.
                            DialogHelper.showToTimeoutDialog(this, getResources().getString(R.string.dialog_loading), mCheckFWUpdateTimeoutRunnable);
                            tryForceFirmwareUpdate(mPosition);
                        } else {
                            /*弹出红包弹框*/
                            boolean showRedPkg = SharedPrefsManager.getBoolean("SHOW_RED_PKG" + mDeviceInfo.getUId(), true);
                            // The red packet dialog only appears for the user's own device when
                            // its per-UID pref is not false, a claimable VAS is unopened, cloud
                            // storage is on, and the caller did not ask to suppress it. It returns
                            // before the play flags are set.
                            if (mDeviceInfo.selfDevice() && showRedPkg && showRedPkg(mDeviceInfo) && CommonManager.isOpenCloudStorage() && isPkgDialogShouldDismiss == false) {
                                NormalDialog.getInstance().dismissWaitingDialog();
                                CommonDialogManager.showRedPkgDialog(this, mDeviceInfo, mPosition);
                                return;
                            }
                            isStartPlay = true;
                            isSettingOpen = false;
                            toPlayerActivity(mDeviceInfo, camera, mPosition);
                        }
                    }
                }
            } else if (mDeviceInfo.isPlatformAli()) {
                // Ali devices with no properties yet fetch them first and do not open the player
                // here. playNewDeviceInfo keeps the device that fetch was started for.
                if (mDeviceInfo.getAliProperties() == null) {
                    showLoadingDialog();
                    playNewDeviceInfo = mDeviceInfo;
                    mMainPagePresenter.getAliDeviceProperties(playNewDeviceInfo);
                } else {

                    //支持唤醒的机器，先唤醒
                    if (DeviceConfig.supportWakeUp(mDeviceInfo)) {
                        IPCManager.getInstance().getDevice(mDeviceInfo.getUId()).wakeUp();
                    }
                    //电池供电设备在播放前先获取属性
                    if (DeviceConfig.supportBatteryPower(mDeviceInfo)) {
                        mMainPagePresenter.getAliDeviceProperties(mDeviceInfo);
                    }

                    toAliCameraPlayerActivity(mDeviceInfo);
                }
            }
    }

    private void toAliCameraPlayerActivity(NewDeviceInfo item) {
        Intent mIntent = new Intent(this, AliCameraPlayerActivity.class); /*正常进入播放*/
        mIntent.putExtra("DEVICE_INFO", item);
        startActivity(mIntent);
    }

    private void showWaitingDialog(String waitMsg) {
        try {
            NormalDialog.getInstance().showWaitingDialog(NewMainDeviceListActivity.this, waitMsg, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable mCheckFWUpdateTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // 检测新固件超时，关闭对话框并提示
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showLong(getString(R.string.detection_time_out_make_sure_online));
        }
    };


    /**
     * 试图强制升级相关操作
     *
     * @param position
     */
    private void tryForceFirmwareUpdate(int position) {
        isFirmUpdate = true;
        //获取升级固件信息
        mFirmwareUpdateInfo = mFirmwarePresenter.getFirmwareUpdateInfo(MainPageHelper.getDeviceListData(), position);

        // If session and channel 0 are already connected, the update dialog opens at once and the
        // pending timeout is cancelled. Otherwise a connection is started, and an empty password
        // or "None" in any case counts as no stored password.
        mCamera = DeviceUtil.getCamera(mDeviceInfo.getUId());
        //通道已连接
        if (mCamera.isSessionConnected() && mCamera.isChannelConnected(0)) {
            //移除超时提示
            CommonUiManager.getMainHandler().removeCallbacks(mCheckFWUpdateTimeoutRunnable);
            //关闭对话框 弹出升级对话框
            showFirmwareUpdateDialog(mCamera, mFirmwareUpdateInfo);
        } else if (!TextUtils.isEmpty(mDeviceInfo.getDevicePasswd()) && !"None".equalsIgnoreCase(mDeviceInfo.getDevicePasswd())) {
            //密码存在  连接设备
            DeviceUtil.conAndStart(mCamera, mDeviceInfo.getUId(), mDeviceInfo.getDevicePasswd());
        } else {
            //密码不存在  使用默认密码连接设备
            DeviceUtil.conAndStart(mCamera, mDeviceInfo.getUId(), "admin123");
        }
    }

    /**
     * 显示固件升级对话框
     *
     * @param camera
     * @param info
     */
    private void showFirmwareUpdateDialog(P2PCamera camera, FirmwareUpdateInfoBean info) {
        // The upgrade only starts when OK is pressed. The waiting dialog is closed after the
        // update dialog is shown.
        mUpdateDialog = new FirmwareUpdateMainDialog(this);
        mUpdateDialog.setButtonOkListener(new FirmwareUpdateMainDialog.ButtonOkListener() {
            @Override
            public void onClick() {
                FirmwareUpdateUtil.doFirmwareUpgrade(camera, info);
            }
        });
        mUpdateDialog.showUpdateDialog(info);
        NormalDialog.getInstance().dismissWaitingDialog();
    }

    @Override
    public void onItemLongClick(View v, int position) {
        if (validPosition(position)) {
            NewDeviceInfo deviceInfo = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
            if (deviceInfo != null) {
                showDeviceFunctionDialog(deviceInfo);
            }
        }
    }

    DeviceFunctionDialog deviceFunctionDialog ;
    private void showDeviceFunctionDialog(final NewDeviceInfo deviceInfo) {
        // Repeated long presses do not stack a second function dialog while one is showing.
        if (deviceFunctionDialog != null && deviceFunctionDialog.isShowing()) {
            return;
        }
        deviceFunctionDialog = new DeviceFunctionDialog(this, deviceInfo);
        deviceFunctionDialog.setListener(new DeviceFunctionDialog.OnItemClickListener() {
            @Override
            public void onTopDevice(NewDeviceInfo vo) {
                deviceFunctionDialog.dismiss();
                toTopDevice(deviceInfo);
            }

            @Override
            public void onModifyDeviceName(NewDeviceInfo vo) {
                deviceFunctionDialog.dismiss();
                Intent intent = new Intent(NewMainDeviceListActivity.this, SetNickNameActivity.class);
                intent.putExtra("DEVICE_INFO", vo);
                startActivityForResult(intent, 771);
            }

            @Override
            public void onDeleteDevice(NewDeviceInfo vo) {
                deviceFunctionDialog.dismiss();
                showDeleteDialog(vo);
            }
        });
        deviceFunctionDialog.show();
    }

    private void toTopDevice(NewDeviceInfo deviceInfo) {
        // Puts the chosen device first and keeps the rest in their old order. Any entry with the
        // same UID is skipped, so the device is never listed twice.
        List<NewDeviceInfo> temp = new ArrayList<>();
        temp.add(deviceInfo);
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            if (deviceInfo.getUId().equals(((NewDeviceInfo) MainPageHelper.getDeviceListData().get(i)).getUId()))
                continue;
            temp.add((NewDeviceInfo) MainPageHelper.getDeviceListData().get(i));
        }

        // The shared list is cleared and refilled rather than replaced, so the list object
        // returned by getDeviceListData stays the same one.
        MainPageHelper.getDeviceListData().clear();
        MainPageHelper.getDeviceListData().addAll(temp);
        mDeviceAdapter.notifyDataSetChanged();
        // The sort value joins the UIDs with "|". For example, pinning C in A, B, C gives "C|A|B".
        String re = "";
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            if (i == 0) {
                re = re + ((NewDeviceInfo) MainPageHelper.getDeviceListData().get(i)).getUId();
            } else {
                re = re + "|" + ((NewDeviceInfo) MainPageHelper.getDeviceListData().get(i)).getUId();
            }
        }
        if (!TextUtils.isEmpty(re)) {

            UserHabitInfoBean userHabitInfoBean = OldDeviceConfig.mHabitInfoBeanList.get("device_list_sort");
            // The habit is only sent when no cached value exists or the new order differs from it.
            if (userHabitInfoBean == null || !re.equals(userHabitInfoBean.getHabit_value())) {
                userHabitInfoBean = new UserHabitInfoBean("device_list_sort", re, "0");
                mMainPagePresenter.setUserHabits(userHabitInfoBean);
            }

        }
    }


    @Override
    public void showItemBackground(final ImageView iv, int width, int height, final int position) {
        if (validPosition(position)) {
            NewDeviceInfo deviceInfoBean = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);

            // A zero size falls back to 688 by 386.
            if (height == 0) {
                height = 386;
            }
            if (width == 0) {
                width = 688;
            }

            MainUtil.dip2px(this, width);
            MainUtil.dip2px(this, height);

            try {
                String path = MyBitmapUtil.getHeadPath(deviceInfoBean.getUId());
                // With no cached head image, any pending Glide request on the view is cleared so a
                // recycled row does not show another device's picture. The default background is
                // shown instead.
                if (!TextUtils.isEmpty(path)) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.menu_item_large_bg);
                    requestOptions.error(R.drawable.menu_item_large_bg);
                    requestOptions.dontAnimate();

                    Glide.with(this)
                            .load(path)
                            .apply(requestOptions)
                            .listener(new RequestListener<Drawable>() {
                                // Returning false lets Glide apply its own placeholder, error
                                // drawable and target handling.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(iv);
                } else {
                    Glide.with(this).clear(iv);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setBackgroundResource(R.drawable.menu_item_large_bg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPlayStatusShow(final View play_type, final TextView tv_show, final int position, final TextView tv_offline_help) {
        // View changes must run on the main thread; runOnUiThread posts the work when the caller
        // is on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (MainPageHelper.getDeviceListData().get(position) == null) {
                    return;
                }
                final NewDeviceInfo item = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
                if (item.isDeviceOnline()) {
                    play_type.setBackgroundResource(R.drawable.device_play);
                    tv_show.setText("");
                    tv_offline_help.setVisibility(View.GONE);
                } else {
                    //离线了
                    updateDeviceStatus(play_type, tv_show, item, tv_offline_help);
                }

                // For Belvirex devices, an empty or "-1" version always shows the upgrade icon,
                // replacing the online or offline state set above. Other versions show it only
                // when a forced update is required.
                if (item.isPlatformBelvirex()) {
                    if (!TextUtils.isEmpty(item.getDeviceVersion()) && !"-1".equals(item.getDeviceVersion())) {
                        // 检测固件版本，可能需要强制升级固件
                        if (mFirmwarePresenter.firmwareForceUpdate(MainPageHelper.getDeviceListData(), position)) {
                            LogUtil.i(getString(R.string.force_upgrade_firmware));
                            play_type.setBackgroundResource(R.drawable.update_icon);
                            tv_show.setText(R.string.click_upgrade_device);
                        }
                    } else {
                        play_type.setBackgroundResource(R.drawable.update_icon);
                        tv_show.setText(R.string.click_upgrade_device);
                    }
                }
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCloudShow(View cloud, TextView tv_cloud, int position) {
        NewDeviceInfo deviceBeanByPosition = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
        if (deviceBeanByPosition != null) {
            if (DeviceConfig.notSupportCloudFunctionV2(deviceBeanByPosition)) {
                cloud.setVisibility(View.GONE);
                tv_cloud.setVisibility(View.GONE);
            } else {
                // A shared device without cloud storage permission never shows the cloud icon.
                if (!deviceBeanByPosition.selfDevice() && !deviceBeanByPosition.hasCloudStoragePermission()) { //分享设备没有云存储权限，隐藏云存储图标
                    cloud.setVisibility(View.GONE);
                    tv_cloud.setVisibility(View.GONE);
                } else {
                    cloud.setVisibility(View.VISIBLE);
                    tv_cloud.setVisibility(View.VISIBLE);
                    // The red packet state takes priority over cs_display. Shared devices in that
                    // state hide the icon instead.
                    if (showRedPkg(deviceBeanByPosition)) {
                        if (deviceBeanByPosition.selfDevice()) {
                            cloud.setBackgroundResource(R.drawable.red_pkg);
                        } else {
                            cloud.setVisibility(View.GONE);
                            tv_cloud.setVisibility(View.GONE);
                        }
                        return;
                    }
                    // A null or unknown cs_display matches none of the checks and hides the icon.
                    String csDisplay = deviceBeanByPosition.getCSDisplay();
                    if ("NOT_SUPPORT".equalsIgnoreCase(csDisplay)) { //不支持云存储，UI上不显示云存储图标
                        cloud.setVisibility(View.GONE);
                        tv_cloud.setVisibility(View.GONE);
                    } else if ("UN_OPEN".equalsIgnoreCase(csDisplay)) { //套餐未激活，cs_display=UN_OPEN
                        cloud.setBackgroundResource(R.drawable.clound_normal);
                    } else if ("OPEN".equalsIgnoreCase(csDisplay)) { //套餐激活未过期，cs_display = OPEN
                        cloud.setBackgroundResource(R.drawable.clound_selected);
                    } else if ("EXPIRE_SOON".equalsIgnoreCase(csDisplay)) { //套餐即将到期，cs_display=EXPIRE_SOON
                        cloud.setBackgroundResource(R.drawable.cloud_will_overdue);
                    } else if ("EXPIRED".equalsIgnoreCase(csDisplay)) { //套餐已经到期，cs_display=EXPIRED
                        cloud.setBackgroundResource(R.drawable.cloud_has_overdue);
                    } else {
                        cloud.setVisibility(View.GONE);
                        tv_cloud.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            cloud.setVisibility(View.GONE);
            tv_cloud.setVisibility(View.GONE);
        }
    }

    private boolean showRedPkg(NewDeviceInfo deviceBeanByPosition) {
        // True only when isClaimVas is "true" in any case and CSDisplay reports the VAS as not
        // opened.
        if ("true".equalsIgnoreCase(deviceBeanByPosition.getIsClaimVas())) {
            if (CSDisplay.vasNotOpened(deviceBeanByPosition.getCSDisplay())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onWarmShow(final View warm, final int position) {
        runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                if (position >= MainPageHelper.getDeviceListData().size()) {
                    return;
                }
                try {
                    // Only a push flag of 1 shows the alarm icon. A NumberFormatException while
                    // reading it clears the icon instead of crashing.
                    if (1 == ((NewDeviceInfo) MainPageHelper.getDeviceListData().get(position)).getMsgPushEnable()) {
                        warm.setBackgroundResource(R.drawable.device_warm);
                    } else {
                        warm.setBackground(null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    warm.setBackground(null);
                }
            }
        });
    }

    @Override
    public void showShareDevice(final View sharemark, final View more, final TextView tx_more, final View warm, final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!validPosition(position)) {
                    return;
                }
                NewDeviceInfo item = (NewDeviceInfo) MainPageHelper.getDeviceListData().get(position);
                if(item == null){
                    return;
                }

                if (!item.selfDevice()) {
                    if (item.hasCloudStoragePermission()) {
                        more.setVisibility(View.GONE);
                        tx_more.setVisibility(View.GONE);
                    } else {/*分享设备只有设备权限*/
                        // INVISIBLE keeps the button's space in the row, unlike GONE. The text
                        // label keeps its space only in Chinese and collapses in other languages.
                        more.setVisibility(View.INVISIBLE);
                        warm.setVisibility(View.GONE);
                        if (CommonManager.isZh()) {
                            tx_more.setVisibility(View.INVISIBLE);
                        } else {
                            tx_more.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (item.isPlatformBelvirex()) {
                        // The same firmware status check also runs before playback in
                        // handleItemClick.
                        if (getFirmwareUpdateStatus(item)) {
                            more.setBackgroundResource(R.drawable.much_more_up);
                        } else {
                            more.setBackgroundResource(R.drawable.much_more);
                        }
                    } else if (item.isPlatformAli()) {
                        if (item.getHasNew()) {
                            //有固件更新
                            more.setBackgroundResource(R.drawable.much_more_up);
                        } else {
                            more.setBackgroundResource(R.drawable.much_more);
                        }
                    }
                    more.setVisibility(View.VISIBLE);
                    warm.setVisibility(View.VISIBLE);
                    tx_more.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
