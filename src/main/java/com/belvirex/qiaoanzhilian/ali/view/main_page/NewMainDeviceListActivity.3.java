package com.belvirex.qiaoanzhilian.ali.view.main_page;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belvirex.basic.concurrent.ThreadPool;
import com.belvirex.biz.app_update.AppUpdateView;
import com.belvirex.biz.firmware_update.FirmwarePresenterImpl;
import com.belvirex.biz.firmware_update.FirmwareUpdateView;
import com.belvirex.biz.main_page.DeviceListRecyclerAdapter;
import com.belvirex.biz.main_page.IMainPagePresenter;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz.msg_list.TimeUtil;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.flow_card.ClaimFlowPkgView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.CommonManager;
import com.belvirex.common.bean.FirmwareUpdateResponse;
import com.belvirex.common.callback.OnCloudBindForDeviceList;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.SystemNoticeDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.DialogHelper;
import com.belvirex.lib_common_ui.view.SuperSwipeRefreshLayout;
import com.belvirex.lib_common_ui.view.WrapContentLinearLayoutManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * 设备列表页面
 */
public class NewMainDeviceListActivity extends NewMainBaseActivity implements OnCloudBindForDeviceList, IMainPageViewV3, DeviceListRecyclerAdapter.OnListener, AppUpdateView, FirmwareUpdateView, ClaimFlowPkgView {
    private P2PCamera mP2PCamera;

    private ShowMoreDialog showMoreDialog;
    private boolean isStartPlay = false;
    private boolean isSettingOpen = false;

    /**
     * 设备列表
     */
    @BindView(R.id.recycler_view_device_list)
    RecyclerView mDeviceListRecyclerView;
    private IMainPagePresenter mMainPagePresenter;
    /**
     * 下拉刷新
     */
    @BindView(R.id.swip_refresh_device_list)
    SuperSwipeRefreshLayout mSwipeRefreshLayout;
    private NewDeviceInfo setNewDeviceInfo;

    private SlidingMenu slidingMenu;

    private TextView account_id_tv;

    /**
     * 列表布局管理器
     */
    private WrapContentLinearLayoutManager mDeviceContentLinearLayoutManager;
    /**
     * 设备添加按钮
     */
    @BindView(R.id.add_btn)
    Button mAddBtn;
    private NewDeviceInfo mDeviceInfo;

    //固件升级
    private FirmwarePresenterImpl mFirmwarePresenter;
    private FirmwareUpdateResponse mFirmwareUpdateResponse;


    /**
     * Restores touch and scrolling on the list after an item popup and redraws the rows. It does
     * not stop the refresh spinner.
     */
    private void hideItemPopup() {
        notifyDataSetChanged();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(true);
        }
        mDeviceListRecyclerView.setLayoutFrozen(false);
        mDeviceListRecyclerView.setEnabled(true);
    }

    /**
     * Like hideItemPopup, but also ends a pull-to-refresh in progress and clears mOnRefresh. It
     * does not redraw the list.
     */
    private void hideItemPopups() {
        if (mDeviceAdapter != null) {
            mDeviceListRecyclerView.setLayoutFrozen(false);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mOnRefresh = false;
        mDeviceListRecyclerView.setEnabled(true);
    }

    private void handleNoDevices(Message msg) {
        // Nothing to update before the views are bound.
        if (mAddBtn == null) {
            return;
        }
        // msg.obj must be a String. Tags other than these two leave the button unchanged.
        String tag = (String) msg.obj;
        if ("NO_DEVICE".equals(tag)) {
            //服务器连接成功，但是无设备
            if (MainPageHelper.getDeviceListData().size() > 0) {
                mAddBtn.setVisibility(View.GONE);
            } else {
                mAddBtn.setVisibility(View.VISIBLE);
            }
        } else if ("SERVER_FAILED".equals(tag)) {
            // On a server failure the button is only ever shown, never hidden, so an existing list
            // keeps whatever state it had.
            if (MainPageHelper.getDeviceListData().size() <= 0) {
                mAddBtn.setVisibility(View.VISIBLE);
            }
        }
    }


    private void initSlideMenu() {
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset_left);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setMenu(R.layout.slide_menu);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        account_id_tv = (TextView) findViewById(R.id.account_id_tv);
        findViewById(R.id.rl_personal_information).setOnClickListener(onClickListener);
        findViewById(R.id.rl_local_document).setOnClickListener(onClickListener);
        findViewById(R.id.rl_message_list).setOnClickListener(onClickListener);
        RelativeLayout rlCloudStorage = (RelativeLayout) findViewById(R.id.rl_cloud_storage);
        rlCloudStorage.setOnClickListener(onClickListener);
        findViewById(R.id.rl_about_us).setOnClickListener(onClickListener);
        RelativeLayout rlProblem = (RelativeLayout) findViewById(R.id.rl_common_problem);
        rlProblem.setOnClickListener(onClickListener);
        if (CommonManager.isLenovoApp(getPackageName())){
            rlProblem.setVisibility(View.GONE);
        }
        //海外版，语言中文时显示常见问题
        if(CommonManager.isSupportOverseasDevice(getPackageName())){
            String language= getResources().getConfiguration().locale.getLanguage();
            Log.e("NewMainDeviceListActivi","当前语言:"+language);
            // Overseas builds show common problems only when the system language is Chinese.
            if(!language.endsWith("zh")){
                rlProblem.setVisibility(View.GONE);
            }
        }else{
            rlProblem.setVisibility(View.VISIBLE);
        }
        RelativeLayout rlShare = (RelativeLayout) findViewById(R.id.rl_cloud_storage_favorites);
        rlShare.setOnClickListener(onClickListener);
        if (!CommonManager.isOpenCloudStorage()) {
            //关掉云存储入口
            rlCloudStorage.setVisibility(View.GONE);
            rlShare.setVisibility(View.GONE);
        }
        // f360App 账号居中显示
        if (CommonManager.isF360App(getPackageName())) {
            // Replaces the account view's layout params outright, so any rules from the layout XML
            // are dropped and only centring remains.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            account_id_tv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    private void initMainDeviceRecycleView() {
        // 设备adapter
        mDeviceAdapter = new DeviceListRecyclerAdapter(this, MainPageHelper.getDeviceListData(), 0);
        if (mDeviceListRecyclerView != null) {
            // Drops row views cached for any previous adapter so they are not reused with the new
            // one.
            mDeviceListRecyclerView.getRecycledViewPool().clear();
            mDeviceListRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Assumes the refresh layout is bound whenever the list is.
            mSwipeRefreshLayout.setHeaderView(createHeaderView());
            mSwipeRefreshLayout.setTargetScrollWithLayout(true);
            mSwipeRefreshLayout.setOnPullRefreshListener(mOnRefreshListener);
            mDeviceListRecyclerView.setAdapter(mDeviceAdapter);
            mDeviceContentLinearLayoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
            mDeviceListRecyclerView.setLayoutManager(mDeviceContentLinearLayoutManager);
        }
        // Outside the null check: the adapter is always created, even if the list view is missing.
        mDeviceAdapter.setOnListener(this);
    }


    @Override
    public void onShowMoreClick(View view, int position) {
        if (mFirmwarePresenter.firmwareForceUpdate(MainPageHelper.getDeviceListData(), position)) {
            //设备在线，可以强制升级
            try {
                DialogHelper.showToTimeoutDialog(this,getString(R.string.dialog_loading),mCheckFWUpdateTimeoutRunnable);
                // Stored before the forced update starts because registerIOTCListener reads
                // mDeviceInfo. If get throws, the catch below swallows it and the waiting dialog
                // stays until the timeout runnable closes it.
                mDeviceInfo = MainPageHelper.getDeviceListData().get(position);
                tryForceFirmwareUpdate(position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            showMoreDialog(position);
        }
    }
    /**
     * Fired on timeout: closes the waiting dialog and asks the user to make sure the device is
     * online.
     */
    private Runnable mCheckFWUpdateTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showLong(getString(R.string.detection_time_out_make_sure_online));
        }
    };

    private void updateDeviceStatus(View playAndSettingLayout, TextView tvTime, NewDeviceInfo bean, TextView tvHelp) {
        playAndSettingLayout.setBackgroundResource(R.drawable.play_offline);
        tvHelp.setVisibility(View.VISIBLE);
        tvHelp.setText("" + getString(R.string.offline_help));
        tvHelp.setBackgroundResource(R.drawable.bg_button_white_frame);
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 弹框 离线帮助 显示的文案在这 */
                SystemNoticeDialog dlg = new SystemNoticeDialog(NewMainDeviceListActivity.this);
                dlg.showDialog("" + getString(R.string.offline_help), "" + getString(R.string.offline_help_content1));
            }
        });
        if (!TextUtils.isEmpty(bean.getDeviceInfo().getMqtt_offline_time())) {
            try {
                // The offline time is parsed as epoch milliseconds. If the value is not a number,
                // the catch falls through to the plain disconnected text.
                String time = TimeUtil.longTimeToStringymdhm(Long.parseLong(bean.getDeviceInfo().getMqtt_offline_time()));
                tvTime.setText(getString(R.string.offline_time) + ": " + time);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvTime.setText(getString(R.string.connstus_disconnect));
    }

    @NonNull
    private P2PCamera registerIOTCListener() {
        // Reads mDeviceInfo, so that field must be set before this is called. When no camera is
        // found, nothing is registered and null comes back, which toPlayerActivity handles by
        // closing the waiting dialog.
        P2PCamera camera = DeviceUtil.getCamera(mDeviceInfo.getUId());
        if (null != camera) {
            // Unregistering first keeps the listener from being added twice when this runs again
            // for the same camera.
            camera.unregisterIOTCListener(this);
            camera.registerIOTCListener(this);
        }
        return camera;
    }


    private void toPlayerActivity(final NewDeviceInfo bean, P2PCamera camera, final int position) {
        if (camera == null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            return;
        }
        //S1 设备走单独的连接流程
        if (bean != null && DeviceConfig.isS1Device(bean.getDeviceModel())) {
            playS1Device(bean, camera, position);
        } else {
            playOtherDevice(bean, camera, position);
        }
    }

    private void playOtherDevice(NewDeviceInfo bean, P2PCamera camera, int i) {
        toPlayerActivity(bean, i);
    }

    private void playS1Device(final NewDeviceInfo bean, P2PCamera camera, final int i) {
        mP2PCamera = camera;
        boolean sessionConnect = camera.isSessionConnected() && camera.isChannelConnected(0);
        // The channel test only matters when the session is already up, so any connected session
        // counts as ready and goes straight to the player; otherwise the S1 setup runs off the UI
        // thread.
        if (camera.isSessionConnected() | sessionConnect) {
            // 已经连接好了设备
            toPlayerActivity(bean, i);
        } else {
            // 设备初始化
            ThreadPool.Builder.single().setImmediatelyShutdown(true).builder().execute(new Runnable() {
                @Override
                public void run() {
                    playS1Device(bean);// S1初始化流程。
                }
            });

        }
    }

    private boolean validPosition(int position) {
        // The list is read again on every call because it can change between opening the dialog
        // and tapping an entry.
        return MainPageHelper.getDeviceListData() != null && position >= 0 && position < MainPageHelper.getDeviceListData().size();

    }

    private void showMoreDialog(final int position) {

        if (ComponentManager.isStartMqttList) {
            if (validPosition(position)) {
                NewDeviceInfo bean = MainPageHelper.getDeviceListData().get(position);
                setDeviceMqttUrl(bean.getUId(), bean);
            }
        }

        ShowMoreDialog.DialogOnClick listener = new ShowMoreDialog.DialogOnClick() {

            @Override
            public void onShare() {
                showMoreDialog.dismiss();
                if (validPosition(position)) {
                    toShareDeviceActivity(MainPageHelper.getDeviceListData().get(position));
                }
            }

            @Override
            public void onSetting() {
                showMoreDialog.dismiss();
                if (validPosition(position)) {
                    NewDeviceInfo info = MainPageHelper.getDeviceListData().get(position);
                    if (info.isPlatformAli()){
                        // An Ali device without properties is remembered in setNewDeviceInfo while
                        // they are fetched. The settings screen is not opened here in that case.
                        if (info.getAliProperties() == null) {
                            setNewDeviceInfo = info;
                            showLoadingDialog();
                            mMainPagePresenter.getAliDeviceProperties(info);
                        }else {
                            isStartPlay = false;
                            isSettingOpen = true;
                            NewDeviceSettingActivity.toSettingActivity(NewMainDeviceListActivity.this, MainPageHelper.getDeviceListData().get(position));
                        }
                    }else {
                        isStartPlay = false;
                        isSettingOpen = true;
                        NewDeviceSettingActivity.toSettingActivity(NewMainDeviceListActivity.this, MainPageHelper.getDeviceListData().get(position));
                    }
                }
            }

            @Override
            public void onCloud() {
                // Unlike the other entries, this one leaves the dialog open.
                if (validPosition(position)) {
                    clickCloudStorage(position);
                }
            }

            @Override
            public void onWarmInfoList() {
                showMoreDialog.dismiss();
                if (validPosition(position)) {
                    toMsgListActivity(MainPageHelper.getDeviceListData().get(position));
                }
            }

            @Override
            public void onWarmPush(View buzzer) {
                try {

                    // There is no validPosition check here. An index outside the list throws and
                    // is caught below.
                    mDeviceInfo = MainPageHelper.getDeviceListData().get(position);
                    if (mDeviceInfo != null) {
                        if (!mDeviceInfo.isDeviceOnline()) {
                            ToastUtil.showShort(getResources().getString(R.string.off_line_warming_tips));
                            return;
                        }
                        if (DeviceConfig.isS1Device(mDeviceInfo.getDeviceModel())) {
                            ToastUtil.showShort(R.string.not_support_alarm_push_temporarily);
                            return;
                        }

                        // Checks run in order: offline, S1, then motion detection and push both
                        // off. Each one stops with a toast.
                        if (mDeviceInfo.getMdSensitivity() <= 0 && mDeviceInfo.getMsgPushEnable() == 0) {
                            ToastUtil.showShort(R.string.open_motion_detection_switch_first);
                            return;
                        }

                        // Devices that are not 4G, or that already have push on, toggle directly.
                        // 4G devices with push off get a tip dialog first.
                        if (!DeviceConfig.is4GDevice(mDeviceInfo) || mDeviceInfo.getMsgPushEnable() == 1) {
                            setAlarmPushSwitchStatus(buzzer, position);
                        } else {
                            show4GOpenAlarmPushTipDialog(buzzer, position);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (validPosition(position)) {
            NewDeviceInfo info = MainPageHelper.getDeviceListData().get(position);
            // The third argument is false only for devices supporting the elevator call alarm
            // switch.
            if (DeviceConfig.supportElevatorCallAlarmSwitch(info)) {
                showMoreDialog = new ShowMoreDialog(this, listener, false, info, getFirmwareUpdateStatus(info));
            } else {
                showMoreDialog = new ShowMoreDialog(this, listener, true, info, getFirmwareUpdateStatus(info));
            }
            showMoreDialog.show();
            // Properties are requested after the dialog is shown, so the dialog first opens with
            // whatever the device already holds.
            if (info.isPlatformAli()) {
                if (info.getAliProperties() == null) {
                    mMainPagePresenter.getAliDeviceProperties(info);
                }
            }
        }
    }

    // 设备是否有新固件
    private boolean getFirmwareUpdateStatus(NewDeviceInfo info) {
        // Belvirex devices match the upgrade task list by device id, ignoring case. A match is also
        // cached on info via setHasNew(true), which this method never resets. Ali devices use that
        // cached flag. Other platforms report no update.
        if (info.isPlatformBelvirex()) {
            if (mFirmwareUpdateResponse != null && mFirmwareUpdateResponse.getUpgrade_task().size() > 0) {
                for (int i = 0; i < mFirmwareUpdateResponse.getUpgrade_task().size(); i++) {
                    if (mFirmwareUpdateResponse.getUpgrade_task().get(i).getDevice_id().equalsIgnoreCase(info.getUId())) {
                        info.setHasNew(true);
                        return true;
                    }
                }
            }
            return false;
        } else if (info.isPlatformAli()) {
            return info.getHasNew();
        }
        return false;
    }

    public void setWarmPush(View buzzer, int on) {
        if (buzzer == null) {
            return;
        }
        // Only 1 means on; any other value shows the off icon.
        if (on == 1) {
            buzzer.setBackgroundResource(R.drawable.icon_turn_on);
        } else {
            buzzer.setBackgroundResource(R.drawable.icon_turn_off);
        }
    }

    private void showDeleteDialog(final NewDeviceInfo deviceInfo) {
        NormalDialog dlg = NormalDialog.getInstance();
        dlg.showFunctionDialog(this, getString(R.string.delete_device),
                getString(R.string.sure_delete_this_device),
                getString(R.string.ok),
                getString(R.string.cancel), true);

        dlg.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                if (deviceInfo != null) {
                    taskDeleteDevice(deviceInfo);
                }

            }
        });
    }


    private void taskDeleteDevice(NewDeviceInfo bean) {
        String token = AccountManager.getToken();
        // The token is checked before the waiting dialog is shown, so the login redirect never
        // leaves a spinner behind.
        if (TextUtils.isEmpty(token)) {
            // token失效退出到登录界面
            tokenErrorToLogin();
            return;
        }

        showWaitingDialog(getString(R.string.deleting_please_wait));

        // ALILV devices unbind through the Ali calls, with 4G models going through
        // addManualUnbindDevice. Other devices are unbound by their owner or have the share
        // removed by the receiver.
        if ("ALILV".equals(bean.getSolution())) {
            if (DeviceConfig.is4GDevice(bean)){
                mMainPagePresenter.addManualUnbindDevice(bean.getUId());
            }else {
                mMainPagePresenter.ali_unbindDevice(bean.getUId());
            }
        } else {
            if (bean.selfDevice()) {
                // 拥有者，取消绑定
                mMainPagePresenter.unBindDevice(bean.getUId());
            } else if (DeviceUtil.sharedDevice(bean)) {
                mMainPagePresenter.deleteShareDevice(bean.getUId());
            } else {
                // No request is sent on this branch, so the waiting dialog has to be closed here.
                ToastUtil.showShort(R.string.data_error_not_delete);
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        }
    }

}
