/*
 * Screen that shows and toggles a device's alarm-message push setting, and opens sub-screens for
 * push time periods and push frequency. onCreate dereferences mEntity, so it relies on
 * onCreateStart having run parseIntent first. A switch tap goes through handleMsgPush, which asks
 * for confirmation first on 4G devices with push off, and then to setAlarmPush. setAlarmPush
 * dispatches a device command through DeviceListUtil for isPlatformBelvirex devices, or calls
 * SettingsCtrl.updateSettings for isPlatformAli devices. Replies arrive as EventBus events or
 * through the ChannelManager listener, and update mEntity.mDevice and redraw the switch; on
 * leaving, the entity is returned as the result.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.common.util.Buglys;
import com.belvirex.lib_common_ui.dialog.CommonOptionDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.FirmwareUtil;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui.TimePeriodPlanSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.TimePlanSetActivity;
import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.no_disturb.MsgPushResponseEvent;
import com.raldatro.lib_mqtt.bean.warm_msg_push.NewPushTimePeriodSetResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.Camera;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 侦测报警下的报警信息推送设置页面
 */
public class AlarmInformationPushActivity extends BaseActivity {

    /**
     * Row holding the push switch; it is hidden in local mode and when DeviceConfig reports
     * support for the elevator-call alarm switch.
     */
    @BindView(R.id.indicator_light_rl)
    RelativeLayout rl_alarm_msg_put;//报警额信息推送 整个布局  2002008

    /**
     * Push time-period row, hidden in local mode.
     */
    @BindView(R.id.rl_alarm_push_period_set)
    RelativeLayout rl_alarm_push_period;  //推送时间设置 整个布局

    /**
     * Switch whose background is redrawn from the device's push-enable value; taps reach
     * onButtonClick through the view binding.
     */
    @BindView(R.id.v_warm_msg_push_switch) //报警推送 开关按钮
            View v_warm_msg_push_switch;

    /**
     * Frequency row, hidden in local mode; a tap opens AlarmFrequencyPushActivity with request
     * code 113.
     */
    @BindView(R.id.rl_alarm_push_rate)
    RelativeLayout rl_alarm_push_rate;  //推送频率

    /**
     * Entity read from the launching Intent; its mDevice is replaced by results from sub-screens
     * and handed back to the caller on exit.
     */
    private DeviceSettingEntity mEntity;

    /**
     * Last push-enable value sent or confirmed; it is -1 until setAlarmPush or a response sets it.
     */
    private int warm_msg_push = -1;
    /**
     * Instance the IOTC callbacks compare against; a callback for any other Camera object returns
     * early.
     */
    private P2PCamera mCamera = null;
    private int buzzer_status = -1;
    /**
     * Kept so that a second tap while the 4G tip is showing does not open another dialog.
     */
    private CommonOptionDialog alarmPushTipDialog;

    /**
     * Built with the no-argument constructor during construction, so it runs on the thread that
     * created the activity. It logs the IOTC messages and closes the waiting dialog, and it also
     * runs the 5-second auto-dismiss from showToDismissDialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("data");
            int sessionChannel = bundle.getInt("sessionChannel");
            // sessionChannel reads as 0 for messages from receiveSessionInfo, which never puts
            // that key.
            LogUtil.i("what=" + msg.what + ",channel:" + sessionChannel);
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    };
    /**
     * Turns camera session, channel and IO-control callbacks into handler messages, with the
     * result code or IO-control type as msg.what, so handling happens on the handler's thread.
     */
    private IRegisterIOTCListener iRegisterIOTCListener = new SimpleIOTCListener() {

        @Override
        public void receiveSessionInfo(Camera camera, final int resultCode) {
            LogUtil.i("receiveSessionInfo" + resultCode);
            // Only callbacks for the exact instance held in mCamera go on; identity is compared,
            // not UUID.
            if (mCamera != camera) {
                return;
            }
            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
                Message msg = handler.obtainMessage();
                msg.what = resultCode;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

        }

        @Override
        public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {
            LogUtil.i("receiveChannelInfo" + resultCode);
            if (mCamera != camera) {
                return;
            }
            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
                bundle.putInt("sessionChannel", sessionChannel);
                Message msg = handler.obtainMessage();
                msg.what = resultCode;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
            LogUtil.i("receiveIOCtrlData" + sessionChannel);
            if (mCamera != camera) {
                return;
            }
            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("sessionChannel", sessionChannel);
                // The raw payload travels in the bundle under data, which handleMessage reads
                // back.
                bundle.putByteArray("data", data);
                Message msg = handler.obtainMessage();
                msg.what = avIOCtrlMsgType;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Reply path for the updateSettings call in setAlarmPush; it is attached in onResume and
     * removed in onPause for isPlatformAli devices only.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String msg) {
            // Posted with runOnUiThread because the work touches views, toasts and the waiting
            // dialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("/thing/properties".equals(topic)) {
                        // Reads only the items object of a /thing/properties message; messages
                        // without a MsgPushSwitch key leave the waiting dialog open.
                        JSONObject jsonObj = (JSONObject) JSON.parseObject(msg).get("items");
                        if (jsonObj != null && jsonObj.containsKey("MsgPushSwitch")) {
                            JSONObject MsgPushSwitch = (JSONObject) jsonObj.get("MsgPushSwitch");
                            if (MsgPushSwitch != null) {
                                // The value must be an Integer; for example "value":1 gives
                                // switchState 1, which is stored on the device and then drawn on
                                // the switch.
                                int switchState = (Integer) MsgPushSwitch.get("value");
                                mEntity.mDevice.setMsgPushEnable(switchState);
                                ToastUtil.showToast(getString(R.string.set_success));
                                DeviceListUtil.getInstance().setCheckBoxBg3(switchState, v_warm_msg_push_switch);
                            } else {
                                // A MsgPushSwitch key that holds null counts as a failed set.
                                ToastUtil.showToast(getString(R.string.set_fail));
                            }
                            NormalDialog.getInstance().dismissWaitingDialog();
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onCreateStart() {
        super.onCreateStart();
        parseIntent();
        // Registered here and unregistered in onDestroy, so both onResponse subscribers receive
        // events for the activity's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        // In local mode the switch, time-period and frequency rows are all hidden.
        if (mEntity.mLocalMode) {
            rl_alarm_msg_put.setVisibility(View.GONE);
            rl_alarm_push_period.setVisibility(View.GONE);
            rl_alarm_push_rate.setVisibility(View.GONE);
        }
        //支持电梯呼叫报警开关时 隐藏报警信息推送布局
        if (DeviceConfig.supportElevatorCallAlarmSwitch(mEntity.mDevice)) {
            rl_alarm_msg_put.setVisibility(View.GONE);
        }
        // First draw of the switch from the stored flag; later replies redraw it with
        // setCheckBoxBg3.
        DeviceListUtil.getInstance().setCheckBoxBg2(mEntity.mDevice.getMsgPushEnable(), v_warm_msg_push_switch);
    }


    private void initview() {
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.alarm_information_push));
    }

    private void parseIntent() {
        // Callers must pass the entity under DEVICE_SETTING_ENTITY, because the rest of the
        // activity dereferences mEntity without a null check.
        mEntity = (DeviceSettingEntity) getIntent().getSerializableExtra("DEVICE_SETTING_ENTITY");
    }

    /**
     * 推送时间段点击
     *
     * @param view
     */
    public void setWarmPushTime(View view) {
        // Chooses the editor by capability, and the first match wins: the new time-period screen
        // (type 3), then the multi-period plan screen (schedule_type 1), otherwise the
        // start/stop-time screen, which gets the whole entity. All three use request code 102,
        // whose returned DEVICE_INFO replaces mEntity.mDevice.
        if (mEntity.mDevice != null) {
            if (DeviceConfig.supportNewAlarmPushTimePeriodSet(mEntity.mDevice)) {
                Intent intent = new Intent();
                intent.setClass(this, TimePeriodPlanSetActivity.class);
                intent.putExtra("DEVICE_INFO", mEntity.mDevice);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 102);
                return;
            }
            // 报警推送时间段 支持多时间段
            if (DeviceConfig.supportAlarmPushMultiTimePeroidSet(mEntity.mDevice)) {
                Intent intent = new Intent();
                intent.setClass(this, TimePlanSetActivity.class);
                intent.putExtra("DEVICE_INFO", mEntity.mDevice);
                intent.putExtra("schedule_type", 1);
                startActivityForResult(intent, 102);
            } else { //警告推送 不支持多时间计划设置 ，只能设置 开始结束时间
                Intent intent1 = new Intent(this, NewPushTimeActivity.class);
                intent1.putExtra("intentType", 1);
                intent1.putExtra("DEVICE_SETTING_ENTITY", mEntity);
                startActivityForResult(intent1, 102);

            }
        }

    }

    /**
     * 判断是否展示推送时间段设置项
     */
    private void showAlarmPushTimePeriodSetUI() {
        if (mEntity.mDevice != null) {
            //不支持时间段设置 隐藏
            if (DeviceConfig.notSupportAlarmPushTimePeriodSet(mEntity.mDevice)) {
                rl_alarm_push_period.setVisibility(View.GONE);
            } else {
                rl_alarm_push_period.setVisibility(View.VISIBLE);
            }
        }
    }


    @OnClick({R.id.return_back, R.id.v_warm_msg_push_switch, R.id.rl_alarm_push_rate})
    void onButtonClick(View view) {
        switch (view.getId()) {
            // The whole entity, not just the device, goes back under DEVICE_INFO with RESULT_OK.
            case R.id.return_back: {
                Intent intent = new Intent();
                intent.putExtra("DEVICE_INFO", mEntity);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;

            case R.id.v_warm_msg_push_switch: {
                handleMsgPush();
                Buglys.LogInString("info", "侦测报警（2002008）", "报警信息推送");
            }
            break;

            case R.id.rl_alarm_push_rate: {
                //报警推送频率设置
                Intent intent = new Intent();
                intent.setClass(AlarmInformationPushActivity.this, AlarmFrequencyPushActivity.class);
                intent.putExtra("DEVICE_INFO", mEntity.mDevice);
                // Request code 113; onActivityResult takes the updated DEVICE_INFO from this
                // result.
                startActivityForResult(intent, 113);
            }
            break;

        }
    }

    // 处理报警推送
    private void handleMsgPush() {
        // 支持4g设备并且关闭推送的情况提示
        if (DeviceConfig.is4GDevice(mEntity.mDevice) && mEntity.mDevice.getMsgPushEnable() != 1) {
            // A 4G device whose enable flag is not 1 asks the user to confirm first; every other
            // case sends the change at once.
            show4GOpenAlarmPushTipDialog();
        } else {
            setAlarmPush();
        }
    }

    /**
     * 4G 开启报警推送提示框
     */
    private void show4GOpenAlarmPushTipDialog() {
        // Returns early while the tip is showing, so repeated taps never stack dialogs.
        if (alarmPushTipDialog != null && alarmPushTipDialog.isShowing()) {
            return;
        }
        alarmPushTipDialog = new CommonOptionDialog(this);
        alarmPushTipDialog.setContent(getResources().getString(R.string.device4g_open_push_msg_tip));
        alarmPushTipDialog.setOkClickListener(new CommonOptionDialog.OkClickListener() {
            @Override
            public void okClick() {
                alarmPushTipDialog.dismissDialog();
                // The change is sent only from the OK path of the dialog.
                setAlarmPush();
            }
        });
        alarmPushTipDialog.showDialog();
    }

    /**
     * Derives the value to send with switchValues from the current enable flag. isPlatformBelvirex
     * devices on firmware that FirmwareUtil does not report as old get a waiting dialog and a
     * command carrying the current push schedule with that value, and the reply arrives as an
     * EventBus event. isPlatformAli devices send it through SettingsCtrl, and the reply comes back
     * through iMobileMsgListener.
     */
    private void setAlarmPush() {
        if (mEntity.mDevice.isPlatformBelvirex()) {
            warm_msg_push = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getMsgPushEnable());
            if (!FirmwareUtil.isOldVersion()) {
                // The waiting dialog closes itself after 5 seconds if no reply arrives first.
                showToDismissDialog(getString(R.string.modification));
                if (DeviceConfig.supportAlarmPushMultiTimePeroidSet(mEntity.mDevice)) {
                    ScheduleBean msgSchedule = mEntity.mDevice.getNewMsgPushSchedule();
                    // Without a multi-period schedule nothing is dispatched, and the waiting
                    // dialog simply times out.
                    if (msgSchedule != null) {
                        // CameraStatus.UID is set just before dispatch in both branches; keep that
                        // order when adding commands.
                        CameraStatus.UID = mEntity.mDevice.getUId();
                        DeviceListUtil.getInstance().dispatch(CommandFactory.getPushPlanTimePeriod(warm_msg_push, msgSchedule));
                    }
                } else {
                    CommonScheduleBean commonScheduleBean = new CommonScheduleBean();
                    // 重新从列表中获取
                    NewDeviceInfo deviceInfo = MainPageHelper.getDeviceListData().get(mEntity.mDeviceIndex);
                    // Only non-null start, stop and week fields are copied; a missing device or
                    // schedule sends a bean with none of them set.
                    if (deviceInfo != null && (deviceInfo.getOldMsgPushSchedule() != null)) {
                        if (deviceInfo.getOldMsgPushSchedule().getStart_time() != null) {
                            commonScheduleBean.setStart_time(deviceInfo.getOldMsgPushSchedule().getStart_time());
                        }
                        if (deviceInfo.getOldMsgPushSchedule().getStop_time() != null) {
                            commonScheduleBean.setStop_time(deviceInfo.getOldMsgPushSchedule().getStop_time());
                        }
                        if (deviceInfo.getOldMsgPushSchedule().getWeek() != null) {
                            commonScheduleBean.setWeek(deviceInfo.getOldMsgPushSchedule().getWeek());
                        }
                    }
                    CameraStatus.UID = mEntity.mDevice.getUId();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setMsgpushSchedule(warm_msg_push, commonScheduleBean));
                }
            }
        } else if (mEntity.mDevice.isPlatformAli()) { // 阿里
            Map<String, Object> params = new HashMap<>();
            // The key must match the MsgPushSwitch property that iMobileMsgListener looks for in
            // the reply.
            params.put("MsgPushSwitch", DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getMsgPushEnable()));
            SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), params);
        }
    }

    /**
     * Shows the shared waiting dialog and schedules its dismissal 5000 ms later through handler,
     * so a reply that never comes does not leave it open.
     */
    private void showToDismissDialog(String tip) {
        NormalDialog.getInstance().showWaitingDialog(this, tip, true);
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                }
            }, 5000L);
        }
    }

    /**
     * 获取报警信息推送返回值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(MsgPushResponseEvent event) {
        if (event != null) {
            // Only cmd 66406 with status 0 updates the device and the switch; any other
            // MsgPushResponseEvent still closes the waiting dialog.
            if (66406 == event.getCmd() && event.getStatus() == (0)) {// 报警推送设置返回
                warm_msg_push = event.getMsgpush_enable();
                mEntity.mDevice.setMsgPushEnable(event.getMsgpush_enable());
                DeviceListUtil.getInstance().setCheckBoxBg3(warm_msg_push, v_warm_msg_push_switch);

            }
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }

    //推送时间段的返回值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(NewPushTimePeriodSetResponseEvent event) {
        if (event != null) {
            // For cmd 66454, status 0 with a schedule applies the returned enable flag, and status
            // 0 without one or status -1 shows the failure toast. Other statuses or commands leave
            // the waiting dialog open.
            if (66454 == event.getCmd() && event.getStatus() == (0)) {
                NormalDialog.getInstance().dismissWaitingDialog();
                if (event.getNewmsg_push_schedule() != null) {
                    if (mEntity.mDevice != null) {
                        Log.e("TAG", "设置推送时间计划111");
                        warm_msg_push = event.getMsgpush_enable();
                        mEntity.mDevice.setMsgPushEnable(event.getMsgpush_enable());
                        DeviceListUtil.getInstance().setCheckBoxBg3(warm_msg_push, v_warm_msg_push_switch);

                    }
                } else {
                    ToastUtil.showShort(R.string.alarm_push_time_set_fail);
                }


            } else if (66454 == event.getCmd() && event.getStatus() == (-1)) {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.alarm_push_time_set_fail);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // 警告推送多时间计划 requestCode ：102
            if ((requestCode == 102 || requestCode == 113 || resultCode == RESULT_OK || resultCode == 2)) {
                NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (deviceInfo != null) {
                    mEntity.mDevice = deviceInfo;
                }
            } else if (requestCode == 106 && resultCode == RESULT_OK) {
                NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (deviceInfo != null) {
                    mEntity.mDevice = deviceInfo;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressedSupport() {
        Log.e("TAG", "报警推送按系统返回键");
        Intent intent = new Intent();
        // Same result as the on-screen back button: the whole entity under DEVICE_INFO with
        // RESULT_OK.
        intent.putExtra("DEVICE_INFO", mEntity);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressedSupport();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listener stays attached only while the activity is in the foreground, and only for
        // isPlatformAli devices.
        if (mEntity.mDevice != null && mEntity.mDevice.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mEntity.mDevice != null && mEntity.mDevice.isPlatformAli()) {
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        }
    }


    @Override
    protected int getLayoutId() {
        // This layout must contain every id that the view binding looks up as required.
        return R.layout.alarm_information_push;
    }
}
