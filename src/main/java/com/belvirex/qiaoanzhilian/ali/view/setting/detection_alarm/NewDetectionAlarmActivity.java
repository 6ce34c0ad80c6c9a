/*
 * Shows and edits a camera's detection and alarm settings: the motion or human detection switch
 * and sensitivity, detection type and area, sound alarm, alarm push and its schedule, help-button
 * push and WeChat push. The device arrives inside a serialized DeviceSettingEntity. Depending on
 * platform, mode and firmware, a change goes out as a direct P2P IO control on the matching
 * P2PCamera, as a CommandFactory command dispatched through DeviceListUtil, or through
 * AliLocalModeSettingsCtrl or SettingsCtrl. Results come back three ways: P2P callbacks funnelled
 * through a Handler into handleP2PResp, EventBus response events, and the Ali ChannelManager
 * property listener. These write the shared int fields and mEntity.mDevice and redraw the switch
 * views, while sub-screens opened with request codes 100 to 109 hand their changes back through
 * onActivityResult.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.wx.callback.WxPubBindPushView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.view.GetVoicePacketListView;
import com.belvirex.common.CommonManager;
import com.belvirex.common.util.Buglys;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.dialog.CommonOptionDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.P2PPacket;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.FirmwareUtil;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.manager.SharePreferenceManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.GetVoicePacketListPresenter;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.GetVoicePacketListPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.WxBindPushPresenter;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.WxBindPushPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.low_power_saving.LowSensitivityActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui.TimePeriodPlanSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.TimePlanSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.detection_alarm.WechatBindPublicAccountActivity;
import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.cloud.CSDisplay;
import com.raldatro.lib_common_data.bean.v3.QueryWxPublicBindInfoResponse;
import com.raldatro.lib_common_data.bean.v3.VoicePacketListResponse;
import com.raldatro.lib_mqtt.bean.custom_switch.CustomSwitchSetResponseEvent;
import com.raldatro.lib_mqtt.bean.device_buzzer.DeviceBuzzerCommandResponseEvent;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.bean.no_disturb.MsgPushResponseEvent;
import com.raldatro.lib_mqtt.bean.warm_msg_push.NewPushTimePeriodSetResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the WeChat bind and voice packet list view callbacks so that the two presenters
 * created in initView report straight back to this screen.
 */
public class NewDetectionAlarmActivity extends BelvirexBaseActivity implements WxPubBindPushView, GetVoicePacketListView {

    private static final String TAG = "NewDetectionAlarmActivity";

    /**
     * Per-cell detection area flags, 25 entries for the motion area model or 4 for the human one.
     * They are filled from the cached device bitmask, from the P2P area replies or from the area
     * editor's result, and are handed to the editor in setSenseArea.
     */
    private byte[] area_enable;

    /**
     * Extra bytes that travel with area_enable to and from the area editor; for the motion model
     * they are bytes 25 to 31 of the 32-byte block.
     */
    private byte[] reserved;
    @BindView(R.id.detect_area_setting)
    @Nullable
    RelativeLayout mDetectAreaSetting;
    /**
     * P2P session for this device, found by UID in initCameraAndDevice; it stays null for Ali
     * devices and is the target of every direct sendIOCtrl in this class.
     */
    private P2PCamera mCamera = null;

    /**
     * Motion sensitivity: -1 unknown, 0 off, 1 to 3 an on level, as read by setSenseModeText and
     * showTurnOffByMoveSense.
     */
    private int moveDetectionSwitch = -1;
    /**
     * Last buzzer value sent or confirmed on the cloud and Ali paths; the Belvirex local P2P path
     * tracks buzzer_status instead.
     */
    private int voiceWarmSwitch = -1;
    /**
     * Last alarm push enable value sent or confirmed over the Belvirex paths.
     */
    private int warm_msg_push = -1;
    /**
     * Level restored when motion detection is switched back on. It starts at 3 and follows every
     * positive level seen, so a device at level 2 that is turned off and on again comes back at 2.
     */
    private int move_default = 3;
    /**
     * Human detection switch from the device; handleDetectionSwitch treats any positive value as
     * on.
     */
    private int personDetect = 0;
    /**
     * Detection type: 1 selects the human area model and editor, any other value the motion one;
     * it becomes -1 if the type screen returns no value.
     */
    private int motionType = 0;

    /**
     * Buzzer state read over P2P in local mode. It is -1 until handleGetBuzzerStatus gets a reply,
     * and handleWarningSwitch will not toggle while it is -1.
     */
    private int buzzer_status = -1;

    @BindView(R.id.move_sense_switch)
    View move_sense_switch;
    /**
     * Optional like mDetectAreaSetting; showMotionSelection makes it clickable only when the
     * device offers a detection option list.
     */
    @BindView(R.id.motion_detection_rl)
    @Nullable
    RelativeLayout motion_detection_rl;
    /**
     * Optional arrow shown in place of move_sense_switch when the detection row opens a
     * sub-screen.
     */
    @BindView(R.id.move_sense_arrow)
    @Nullable
    View move_sense_arrow;

    @BindView(R.id.tx_push)
    TextView tx_push;
    @BindView(R.id.v_voice_warm_switch)
    View v_voice_warm_switch;

    @BindView(R.id.move_sense_tv)
    TextView move_sense_tv;

    /**
     * Row that opens NewVoiceWarmActivity; showOptionVoiceAlarm keeps it for devices with
     * selectable voice alarm, and showTurnOffByHumanDetect may hide it again while human detection
     * is off.
     */
    @BindView(R.id.rl_voice_warm_switch_f8e)
    RelativeLayout rl_voice_warm_switch_f8e;

    /**
     * Group of sensitivity-dependent rows, hidden while the sensitivity is 0 or -1.
     */
    @BindView(R.id.ll_move_sense_on)
    LinearLayout ll_move_sense_on;

    @BindView(R.id.rl_voice_warm_switch)
    RelativeLayout rl_voice_warm_switch;

    @BindView(R.id.v_warm_msg_push_switch)
    View v_warm_msg_push_switch;
    @BindView(R.id.v_light_warm_switch)
    View v_light_warm_switch;

    @BindView(R.id.rl_alarm_push_period_set)
    RelativeLayout rl_alarm_push_period;

    @BindView(R.id.v_elevator_call_push_switch)
    View v_elevator_call_push_switch;

    @BindView(R.id.rl_alarm_sound_period_set)
    RelativeLayout rl_alarm_sound_period_set;

    @BindView(R.id.flash_alarm_rl)
    RelativeLayout flash_alarm_rl;

    @BindView(R.id.rl_elevator_call_push)
    RelativeLayout rl_elevator_call_push;

    @BindView(R.id.v_cry_sense)
    View v_cry_sense;

    @BindView(R.id.v_cry_sense_switch)
    View v_cry_sense_switch;

    @BindView(R.id.move_type_tv)
    TextView move_type_tv;
    @BindView(R.id.move_detection_area_tv)
    TextView move_detection_area_tv;

    /**
     * Bound under the indicator light id but handled as the alarm message row; it is hidden in
     * local mode and when the help-button push row replaces it.
     */
    @BindView(R.id.indicator_light_rl)
    RelativeLayout rl_alarm_msg_put;

    @BindView(R.id.alarm_information_push_rl)
    RelativeLayout alarm_information_push_rl;

    private GetVoicePacketListPresenter getVoicePacketListPresenter;

    /**
     * Picks the human-detection layout when the device supports it and the plain layout otherwise;
     * it reads mEntity, so parseIntent must already have run.
     */
    @Override
    protected int getLayoutId() {
        if (mEntity.mDevice != null && DeviceConfig.supportHumanDetect(mEntity.mDevice)) {
            return R.layout.activity_detection_alarm_setting;
        } else {
            return R.layout.activity_sense_warm;
        }
    }

    /**
     * Reads the entity and registers with EventBus; onDestroy later removes both the EventBus
     * subscription and the P2P listener added below.
     */
    @Override
    protected void onCreateStart() {
        parseIntent();
        EventBus.getDefault().register(this);
        // Belvirex devices need a live P2P camera whose UID matches. If none is found, the screen
        // finishes.
        if (mEntity.mDevice.isPlatformBelvirex()) {
            initCameraAndDevice();
        }
    }

    /**
     * Shared by the P2P sensitivity reply and the Ali property listener: redraws the switch, label
     * and dependent group from moveDetectionSwitch and keeps a positive level as move_default.
     */
    private void handleDetectionSwitchRes() {
        DeviceListUtil.getInstance().setCheckBoxBg3(moveDetectionSwitch, move_sense_switch);
        setSenseModeText(moveDetectionSwitch);
        showTurnOffByMoveSense(moveDetectionSwitch);
        if (moveDetectionSwitch > 0) {
            move_default = moveDetectionSwitch;
        }
    }

    /**
     * Devices with a detection option list show an arrow and make the whole row clickable; all
     * others show a direct on/off switch on a row that ignores clicks.
     */
    private void showMotionSelection() {
        if (null == mEntity.mDevice) {
            return;
        }
        if (DeviceConfig.supportDetectionOption(mEntity.mDevice)) {
            move_sense_switch.setVisibility(View.GONE);
            move_sense_arrow.setVisibility(View.VISIBLE);
            motion_detection_rl.setClickable(true);
        } else {
            move_sense_switch.setVisibility(View.VISIBLE);
            move_sense_arrow.setVisibility(View.GONE);
            motion_detection_rl.setClickable(false);
        }
    }

    /**
     * Views are configured before any values are drawn into them. Local mode hides the cloud-only
     * rows and makes no server queries. Otherwise the WeChat bind state is fetched for Belvirex
     * devices, and the voice packet list is fetched so the voice alarm screen can open later
     * without waiting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        if (mEntity.mLocalMode) {
            hideLocalView();
        } else {
            if (mEntity.mDevice.isPlatformBelvirex()) {
                wxBindPushPresenter.queryWxPubBindInfo(mEntity.mDevice.getUId());
            }
            getVoicePacketListPresenter.getVoicePacket(mEntity.mDevice.getUId(),
                    mEntity.mDevice.getDeviceModel(), mEntity.mDevice.getDeviceVersionInt());

        }
    }

    /**
     * Hides the four rows that depend on cloud access: alarm message, push period, help-button
     * push and alarm information push.
     */
    private void hideLocalView() {
        rl_alarm_msg_put.setVisibility(View.GONE);
        rl_alarm_push_period.setVisibility(View.GONE);
        rl_elevator_call_push.setVisibility(View.GONE);
        alarm_information_push_rl.setVisibility(View.GONE);
    }

    /**
     * Area row visibility is recomputed on every resume, so a device replaced by a sub-screen
     * result is reflected. Ali devices listen for channel property pushes only while resumed, and
     * onPause unregisters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (DeviceConfig.notSupportAreaDetectAlarm(mEntity.mDevice)) {
            mDetectAreaSetting.setVisibility(View.GONE);
        } else {
            mDetectAreaSetting.setVisibility(View.VISIBLE);
        }
        if (null != mEntity.mDevice && mEntity.mDevice.isPlatformAli()) {
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        }
    }

    /**
     * Device, list index and local-mode flag for this screen. Sub-screen results replace either
     * mDevice or the whole entity, so reads after a result see the returned copy.
     */
    private DeviceSettingEntity mEntity;

    /**
     * The entity is expected under the DEVICE_SETTING_ENTITY extra; the rest of the class
     * dereferences mEntity directly.
     */
    private void parseIntent() {
        mEntity = (DeviceSettingEntity) getIntent().getSerializableExtra("DEVICE_SETTING_ENTITY");
    }

    /**
     * Takes the first camera in P2PManager's list whose UID equals the device's, ignoring case.
     */
    private void initCameraAndDevice() {
        for (P2PCamera camera : P2PManager.mP2PCameraList) {
            // 判断是否能够控制该设备
            if (mEntity.mDevice.getUId().equalsIgnoreCase(camera.getUID())) {
                mCamera = camera;
                break;
            }
        }
        //注册IOT回调
        if (mCamera != null) {
            // Registered only for a found camera and removed again in onDestroy.
            mCamera.registerIOTCListener(iRegisterIOTCListener);
        } else {
            finish();
        }
    }

    /**
     * Presenters are created first because onCreate calls them right after initView returns; then
     * device capability checks set row visibility and labels.
     */
    private void initView() {
        wxBindPushPresenter = new WxBindPushPresenterImpl(this);
        getVoicePacketListPresenter = new GetVoicePacketListPresenterImpl(this);
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.detect_alarm_set));
        showOptionVoiceAlarm();
        showMotionSelection();
        switchDetectToggle();
        showAlarmPushTimePeriodSetUI();
        showFlashAlarm();
    }

    /**
     * With a null device the row keeps the visibility from the layout.
     */
    private void showFlashAlarm() {
        if (null != mEntity.mDevice) {
            if (DeviceConfig.supportSoundFlashlightAlarm(mEntity.mDevice)) {
                flash_alarm_rl.setVisibility(View.VISIBLE);
            } else {
                flash_alarm_rl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only ever hides the row; supported devices keep the layout's default visibility.
     */
    private void showAlarmPushTimePeriodSetUI() {
        if (null != mEntity.mDevice) {
            if (DeviceConfig.notSupportAlarmPushTimePeriodSet(mEntity.mDevice)) {
                rl_alarm_push_period.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Three cases: devices without voice hide both voice rows, devices with selectable voice alarm
     * keep only the row that opens the voice screen, and all others keep only the plain buzzer
     * switch.
     */
    private void showOptionVoiceAlarm() {
        if (null == mEntity.mDevice) {
            return;
        }
        if (DeviceConfig.noVoiceDevice(mEntity.mDevice)) {
            rl_voice_warm_switch_f8e.setVisibility(View.GONE);
            rl_voice_warm_switch.setVisibility(View.GONE);
        } else if (DeviceConfig.supportOptionVoiceAlarm(mEntity.mDevice)) {
            rl_voice_warm_switch.setVisibility(View.GONE);
        } else {
            rl_voice_warm_switch_f8e.setVisibility(View.GONE);
        }
    }

    /**
     * The switch label is chosen by priority: detection option list first, then human detection,
     * then plain motion detection.
     */
    private void switchDetectToggle() {
        if (null == mEntity.mDevice) {
            return;
        }
        if (DeviceConfig.supportDetectionOption(mEntity.mDevice)) {
            tv_move_sense.setText(getString(R.string.motion_type));
        } else if (DeviceConfig.supportHumanDetect(mEntity.mDevice)) {
            tv_move_sense.setText(getString(R.string.humanoid_detection_switch));
        } else {
            tv_move_sense.setText(getString(R.string.motion_detection_switch));
        }
    }

    /**
     * One handler for the back button and the switch views. The back case returns the possibly
     * updated device under DEVICE_INFO, as onBackPressedSupport does.
     */
    @OnClick({R.id.return_back, R.id.move_sense_switch, R.id.v_voice_warm_switch,
            R.id.v_warm_msg_push_switch, R.id.rl_voice_warm_switch_f8e, R.id.v_elevator_call_push_switch})
    void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.move_sense_switch:
                handleDetectionSwitch();
                break;
            case R.id.return_back:
                Intent intent = new Intent();
                intent.putExtra("DEVICE_INFO", mEntity.mDevice);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.v_voice_warm_switch:
                handleWarningSwitch();
                break;
            case R.id.rl_voice_warm_switch_f8e:
                handleVoiceWarningSwitch();
                break;
            case R.id.v_warm_msg_push_switch:
                handleMsgPush();
                // Records the tap in the Buglys log with a fixed tag before the push change is
                // sent.
                Buglys.LogInString("info", "侦测报警（2002008）", "报警信息推送");
                break;
            case R.id.v_elevator_call_push_switch:
                // The help-button switch acts only on devices that support it, even though the
                // click is bound on every layout that has the view.
                if (DeviceConfig.supportElevatorCallAlarmSwitch(mEntity.mDevice)) {
                    setElevatorCallPushSwitch();
                }

        }
    }

    /**
     * Cloud devices need the voice packet list before the voice screen opens. With none cached, a
     * waiting dialog goes up and the list is requested; getVoicePacketListSuccess then opens the
     * screen because that dialog is showing. Local-mode devices open the screen at once, passing
     * whatever list is cached.
     */
    private void handleVoiceWarningSwitch() {
        if (!mEntity.mDevice.isLocalMode()) {
            if (voicePacketListResponse == null) {
                NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading), true);
                try {
                    getVoicePacketListPresenter.getVoicePacket(mEntity.mDevice.getUId(),
                            mEntity.mDevice.getDeviceModel(), mEntity.mDevice.getDeviceVersionInt());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return;
            }
        }

        Intent intentVoice = new Intent(NewDetectionAlarmActivity.this, NewVoiceWarmActivity.class);
        intentVoice.putExtra("DEVICE_INFO", mEntity.mDevice);
        intentVoice.putExtra("VoicePacketListResponse", voicePacketListResponse);
        // Request 104; the result can bring back a newer voice list and device.
        startActivityForResult(intentVoice, 104);
    }

    /**
     * 消息推送
     */
    private void handleMsgPush() {
        // A 4G device whose push flag is anything other than 1 must first confirm the tip dialog;
        // all other devices send the change straight away.
        if (DeviceConfig.is4GDevice(mEntity.mDevice) && mEntity.mDevice.getMsgPushEnable() != 1) {
            show4GOpenAlarmPushTipDialog();
            return;
        }
        setAlarmPush();
    }

    /**
     * Kept so a second tap while the tip is showing does not stack another dialog.
     */
    private CommonOptionDialog alarmPushTipDialog;

    /**
     * @description 提示用户消息提醒默认关闭
     */
    private void show4GOpenAlarmPushTipDialog() {
        if (null != alarmPushTipDialog && alarmPushTipDialog.isShowing()) {
            return;
        }
        alarmPushTipDialog = new CommonOptionDialog(this);
        alarmPushTipDialog.setContent(getResources().getString(R.string.device4g_open_push_msg_tip));
        // Only confirming sends the change; cancelling leaves the push setting untouched.
        alarmPushTipDialog.setOkClickListener(new CommonOptionDialog.OkClickListener() {
            @Override
            public void okClick() {
                alarmPushTipDialog.dismissDialog();
                setAlarmPush();
            }
        });
        alarmPushTipDialog.showDialog();
    }

    /**
     * 警笛设置
     */
    private void handleWarningSwitch() {
        // isSetAlarmSwitch may veto the change with a toast. Belvirex local mode needs the camera
        // and a known buzzer_status. Belvirex cloud mode dispatches only on newer firmware, and
        // Ali sends AudibleAlarmSwitch locally or through SettingsCtrl. The cloud and Ali paths
        // derive the new value from the device's cached buzzer, and their switch view changes only
        // when a result event or property arrives.
        if (!isSetAlarmSwitch()) {
            return;
        }
        if (mEntity.mDevice.isPlatformBelvirex()) {
            if (mEntity.mLocalMode) {
                if (null != mCamera && buzzer_status != -1) {
                    NormalDialog.getInstance().showWaitingDialog(NewDetectionAlarmActivity.this,
                            getString(R.string.setting), true);
                    // buzzer_status is changed before the camera answers;
                    // handleSettingBuzzerStatus flips it back if the reply reports failure.
                    buzzer_status = DeviceListUtil.getInstance().switchValues(buzzer_status);
                    // The new state goes on AV channel 0 as a 4-byte array built by
                    // P2PPacket.intToByteArray_Little.
                    mCamera.sendIOCtrl(0, 262278, P2PPacket.intToByteArray_Little(buzzer_status));

                } else {
                    ToastUtil.showToast(getResources().getString(R.string.get_device_param_failed), 0);
                }
                return;
            }

            voiceWarmSwitch = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getBuzzer());
            if (!FirmwareUtil.isOldVersion()) {
                showToDismissDialog(getString(R.string.modification));
                CameraStatus.UID = mEntity.mDevice.getUId();
                // onResponse(DeviceBuzzerCommandResponseEvent) stores the value on the device once
                // a confirmed 66392 result arrives.
                DeviceListUtil.getInstance().dispatch(CommandFactory.setBuzzerStatusCommand(voiceWarmSwitch));
            }
        } else if (mEntity.mDevice.isPlatformAli()) {
            if (mEntity.mDevice.isLocalMode()) {
                voiceWarmSwitch = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getBuzzer());
                AliLocalModeSettingsCtrl.getInstance().setBuzzerStatus(voiceWarmSwitch);
            } else {
                Map<String, Object> map = new HashMap<>();
                voiceWarmSwitch = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getBuzzer());
                map.put("AudibleAlarmSwitch", voiceWarmSwitch);
                // The Ali answer comes back through the AudibleAlarmSwitch branch of
                // iMobileMsgListener.
                SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), map);
            }
        }
    }

    /**
     * Works out the buzzer value the tap would produce, from the same source the sending path
     * uses. When that value is 1 it refuses, with its own toast, if auto tracking, person tracking
     * or cruise is supported and on, checked in that order. Any other value passes, as do devices
     * on neither platform, whose value stays 0.
     */
    private boolean isSetAlarmSwitch() {
        int alarmSwitch = 0;
        if (mEntity.mDevice.isPlatformBelvirex()) {
            if (mEntity.mLocalMode) {
                alarmSwitch = DeviceListUtil.getInstance().switchValues(buzzer_status);
            } else {
                alarmSwitch = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getBuzzer());
            }
        } else if (mEntity.mDevice.isPlatformAli()) {
            alarmSwitch = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getBuzzer());
        }

        if (alarmSwitch == 1) {
            if (DeviceConfig.supportAutoTrack(mEntity.mDevice) && mEntity.mDevice.getAutoTrack() == 1) {
                ToastUtil.showShort(R.string.auto_open_tracking_sound_alarm_not_set);
                return false;
            } else if (DeviceConfig.supportPersonTrack(mEntity.mDevice) && mEntity.mDevice.getPerson_track_enable() == 1) {
                ToastUtil.showShort(R.string.person_track_open_sound_alarm_cannot_set);
                return false;
            } else if (DeviceConfig.supportCruiseSet(mEntity.mDevice) && mEntity.mDevice.getCruise_switch() == 1) {
                ToastUtil.showShort(R.string.please_close_cruise_open_sound_alarm);
                return false;
            }
        }

        return true;
    }

    /**
     * On Belvirex with new firmware the whole push schedule is resent with the new enable flag. The
     * Ali path sends only MsgPushSwitch.
     */
    private void setAlarmPush() {
        if (mEntity.mDevice.isPlatformBelvirex()) {
            // The new value is derived from the device's cached flag, which MsgPushResponseEvent,
            // NewPushTimePeriodSetResponseEvent and the Ali listener keep current.
            warm_msg_push = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getMsgPushEnable());
            if (!FirmwareUtil.isOldVersion()) {
                showToDismissDialog(getString(R.string.modification));
                // Multi-period devices resend their stored new-style schedule with the new flag,
                // and send nothing if none is cached.
                if (DeviceConfig.supportAlarmPushMultiTimePeroidSet(mEntity.mDevice)) {
                    ScheduleBean newMsgPushSchedule = mEntity.mDevice.getNewMsgPushSchedule();
                    if (newMsgPushSchedule != null) {
                        CameraStatus.UID = mEntity.mDevice.getUId();
                        DeviceListUtil.getInstance().dispatch(CommandFactory.getPushPlanTimePeriod(warm_msg_push, newMsgPushSchedule));
                    }
                } else {
                    // Single-period devices start from an empty CommonScheduleBean and copy in
                    // only the non-null start, stop and week values of the device list entry at
                    // mDeviceIndex, so the schedule survives while the flag changes.
                    CommonScheduleBean commonScheduleBean = new CommonScheduleBean();
                    NewDeviceInfo newDeviceInfo = MainPageHelper.getDeviceListData().get(mEntity.mDeviceIndex);
                    if (newDeviceInfo != null) {
                        CommonScheduleBean msgPushSchedule = newDeviceInfo.getOldMsgPushSchedule();
                        if (msgPushSchedule != null) {
                            if (msgPushSchedule.getStart_time() != null) {
                                commonScheduleBean.setStart_time(msgPushSchedule.getStart_time());
                            }
                            if (msgPushSchedule.getStop_time() != null) {
                                commonScheduleBean.setStop_time(msgPushSchedule.getStop_time());
                            }
                            if (msgPushSchedule.getWeek() != null) {
                                commonScheduleBean.setWeek(msgPushSchedule.getWeek());
                            }
                        }
                    }
                    CameraStatus.UID = mEntity.mDevice.getUId();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setMsgpushSchedule(warm_msg_push, commonScheduleBean));
                }

            }

        } else if (mEntity.mDevice.isPlatformAli()) {
            // 阿里设备
            Map<String, Object> map = new HashMap<>();
            // Ali devices send only the switch; the answer arrives through the MsgPushSwitch
            // branch of iMobileMsgListener.
            map.put("MsgPushSwitch", DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getMsgPushEnable()));
            SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), map);
        }
    }

    /**
     * Decides whether the screen's values come from the camera over P2P or from the cached device
     * fields.
     */
    private void initData() {
        //如果是玖安设备，并且处于局域网模式，或者设备版本过低时，则走局域网方式
        if (mEntity.mDevice.isPlatformBelvirex() && (mEntity.mDevice.isLocalMode() || FirmwareUtil.isOldVersion())) {
            // The Belvirex local or old-firmware path reads everything from the camera over P2P
            // instead of the cached device fields, and it also hides the alarm information push
            // row.
            initSenseWarm();
            alarm_information_push_rl.setVisibility(View.GONE);

        } else {
            //"阿里设备或者玖安正常模式"
            httpSenseWarm();
        }
    }


    /**
     * Does nothing unless the session and AV channel 0 are both connected, leaving the P2P-sourced
     * fields at their defaults. It sends three requests; each reply reaches handleP2PResp through
     * the handler, which also dismisses the waiting dialog.
     */
    private void initSenseWarm() {
        if (null != mCamera && mCamera.isSessionConnected() && mCamera.isChannelConnected(0)) {
            NormalDialog.getInstance().showWaitingDialog(NewDetectionAlarmActivity.this, getString(R.string.getting), true);

            mCamera.commandGetDetectType();
            mCamera.commandGetMotionDetect();
            mCamera.sendIOCtrl(0, 262280,
                    AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(0));
        }
    }

    /**
     * Fills the fields from the cached device. The main switch shows person detection on
     * human-detection devices and motion sensitivity on devices without an option list;
     * option-list devices leave it alone because showMotionSelection hides it for them.
     */
    private void httpSenseWarm() {
        if (null == mEntity.mDevice) {
            return;
        }
        moveDetectionSwitch = mEntity.mDevice.getMdSensitivity();
        personDetect = mEntity.mDevice.getPersonDetection();
        motionType = mEntity.mDevice.getDetectionType();
        if (DeviceConfig.supportHumanDetect(mEntity.mDevice)) {
            DeviceListUtil.getInstance().setCheckBoxBg3(personDetect, move_sense_switch);
            showTurnOffByHumanDetect(personDetect);
        } else if (!DeviceConfig.supportDetectionOption(mEntity.mDevice)) {
            DeviceListUtil.getInstance().setCheckBoxBg3(moveDetectionSwitch, move_sense_switch);
            showTurnOffByMoveSense(moveDetectionSwitch);
        }
        setMotionTypeText(motionType);
        setSenseModeText(moveDetectionSwitch);
        if (moveDetectionSwitch > 0) {
            move_default = moveDetectionSwitch;
        }
        // The area summary is built from the cached bitmask of whichever detection type is active.
        updateDetectionArea(motionType);

        DeviceListUtil.getInstance().setCheckBoxBg2(mEntity.mDevice.getBuzzer(), v_voice_warm_switch);

        DeviceListUtil.getInstance().setCheckBoxBg2(mEntity.mDevice.getMsgPushEnable(), v_warm_msg_push_switch);

        // Help-button devices swap the alarm message row for the help-button push row;
        // updateElevatorCallPushSwitchUI then draws its state.
        if (DeviceConfig.supportElevatorCallAlarmSwitch(mEntity.mDevice)) {
            rl_alarm_msg_put.setVisibility(View.GONE);
            rl_elevator_call_push.setVisibility(View.VISIBLE);
        } else {
            rl_elevator_call_push.setVisibility(View.GONE);
        }
        updateElevatorCallPushSwitchUI();


    }

    /**
     * Type 1 uses the human area bitmask and every other value the motion one, matching
     * p2pGetAreaData and setSenseArea.
     */
    private void updateDetectionArea(int type) {
        if (type == 1) {
            updateHumanDetectArea();
        } else {
            updateMotionDetectArea();
        }
    }

    /**
     * Turns the cached motion bitmask into 25 right-aligned 0/1 flags and counts the ones. For
     * example, mdArea 22 gives "10110", length 5, so data[20..24] become 1,0,1,1,0 and count is 3.
     * A binary string longer than 25 characters keeps its leading 25.
     */
    private void updateMotionDetectArea() {
        byte[] data = new byte[32];
        String areaStr = Integer.toBinaryString(mEntity.mDevice.getMdArea());
        if (!TextUtils.isEmpty(areaStr)) {
            if (areaStr.length() > 25) {
                areaStr = areaStr.substring(0, 25);
            }
        }
        char[] array = areaStr.toCharArray();
        if (null != array && array.length <= 25) {
            for (int i = 0; i < array.length; i++) {
                if ((array[i] & 0xFF) == 49) {
                    // The offset 25 - length right-aligns the bits: the lowest bit lands in slot
                    // 24, and unused leading slots stay 0.
                    data[i + 25 - array.length] = 1;
                } else {
                    data[i + 25 - array.length] = 0;
                }
                LogUtil.i("data:" + data[i] + "  " + i);
            }
            area_enable = new byte[25];
            System.arraycopy(data, 0, area_enable, 0, 25);
            // reserved takes bytes 25 to 31, which the loop above never writes, so here it holds
            // seven zeros.
            reserved = new byte[7];
            System.arraycopy(data, 25, reserved, 0, 7);
            // count is a field shared with setSenseArea, which hands it to the area editor.
            count = 0;
            for (int j = 0; j < area_enable.length; j++) {
                if (area_enable[j] == 1) {
                    count += 1;
                }
            }
            setTextArea(count);
        }
    }

    /**
     * A pdArea of -1 blanks the area label. Otherwise the same right-aligned expansion fills 4
     * slots: pdArea 5 gives "101", so data[1..3] become 1,0,1, area_enable is 0,1,0,1 and count is
     * 2.
     */
    private void updateHumanDetectArea() {
        if (mEntity.mDevice.getPdArea() == -1) {
            setTextArea(-1);
        } else {
            byte[] data = new byte[8];
            String areaStr = Integer.toBinaryString(mEntity.mDevice.getPdArea());
            if (!TextUtils.isEmpty(areaStr)) {
                if (areaStr.length() > 4) {
                    areaStr = areaStr.substring(0, 4);
                }
            }
            char[] array = areaStr.toCharArray();
            if (null != array && array.length <= 4) {
                for (int i = 0; i < array.length; i++) {
                    if ((array[i] & 0xFF) == 49) {
                        data[i + 4 - array.length] = 1;
                    } else {
                        data[i + 4 - array.length] = 0;
                    }
                    LogUtil.i("data:" + data[i] + "  " + i);
                }
                area_enable = new byte[4];
                System.arraycopy(data, 0, area_enable, 0, 4);
                reserved = new byte[7];
                System.arraycopy(data, 4, reserved, 0, 4);
                count = 0;
                for (int j = 0; j < area_enable.length; j++) {
                    if (area_enable[j] == 1) {
                        count += 1;
                    }
                }
                setTextArea(count);
            }
        }
    }

    /**
     * Removes the EventBus subscriber and the P2P listener; the Ali channel listener was already
     * removed in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != mCamera) {
            mCamera.unregisterIOTCListener(iRegisterIOTCListener);
        }
    }

    /**
     * IOT注册回调
     */
    private IRegisterIOTCListener iRegisterIOTCListener = new SimpleIOTCListener() {
        // All three callbacks ignore other cameras and hand work to the handler so that UI changes
        // run on its thread. Session and channel callbacks put their result code in msg.what, and
        // IO control replies put their message type.
        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
            LogUtil.i("receiveSessionInfo" + resultCode);
            if (camera == mCamera) {
                if (null != handler) {
                    Bundle bundle = new Bundle();
                    bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
                    Message msg = handler.obtainMessage();
                    msg.what = resultCode;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel,
                                       int resultCode) {
            LogUtil.i("receiveChannelInfo" + resultCode);
            if (mCamera == camera) {
                if (null != handler) {
                    Bundle bundle = new Bundle();
                    bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
                    bundle.putInt("sessionChannel", avChannel);
                    Message msg = handler.obtainMessage();
                    msg.what = resultCode;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel,
                                      int avIOCtrlMsgType, byte[] data) {
            LogUtil.i("receiveIOCtrlData" + avChannel);
            if (mCamera == camera) {
                if (null != handler) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("sessionChannel", avChannel);
                    bundle.putByteArray("data", data);
                    Message msg = handler.obtainMessage();
                    msg.what = avIOCtrlMsgType;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * Built without an explicit Looper, so it uses the thread that constructs the activity. P2P
     * callbacks and showToDismissDialog's delayed dismiss both post to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("data");
            int channel = bundle.getInt("sessionChannel");
            LogUtil.i("what=" + msg.what + ",channel:" + channel);

            handleP2PResp(msg, data);
            // Every message closes the waiting dialog, including session and channel results whose
            // codes match no case in handleP2PResp.
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    };

    private void handleP2PResp(Message msg, byte[] data) {
        // Routes P2P replies by message type; types with no case are dropped.
        switch (msg.what) {
            // 获取侦测类型
            case 32791:
                handleDetectType(data);
                break;
            case 262281:
                handleGetBuzzerStatus(data);
                break;
            case 262279:
                handleSettingBuzzerStatus(data);
                break;
            case 66341:
                handleSetMotionDetection(data);
                break;
            case 66343:
                handleMotionDetection(data);
                break;
            case 262265:
                handleMotionAreaSetting(data);
                break;
            case 32795:
                handleHumanMotionAreaSetting(data);
                break;
        }
    }

    // 获取侦测类型 RESP
    private void handleDetectType(byte[] result) {
        // The type is read from the first four bytes. The matching area request follows only after
        // the type is known, so the area reply is parsed with the right model.
        if (result != null) {
            motionType = P2PPacket.byteArrayToInt_Little(result, 0);
            LogUtil.e("获取侦测类型: " + motionType);
            setMotionTypeText(motionType);
            updateDetectionArea(motionType);
            p2pGetAreaData();
        }
    }

    /**
     * Type 1 requests the human area and anything else the motion area;
     * handleHumanMotionAreaSetting and handleMotionAreaSetting parse the replies.
     */
    private void p2pGetAreaData() {
        if (null != mCamera) {
            if (motionType == 1) {
                mCamera.sendIOCtrl(0, 32794, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(0));
            } else {
                mCamera.sendIOCtrl(0, 262264, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(0));
            }
        }
    }

    /**
     * WeChat bind state. It is set by the bind query, the bind screen's result and unbind success,
     * and wechatPushSwitch reads it to choose between bind and unbind.
     */
    private boolean isBindWx = false;

    private void handleGetBuzzerStatus(byte[] result) {
        // Replies shorter than four bytes are ignored, and buzzer_status then stays -1, which
        // blocks the local toggle.
        if (result != null && result.length > 3) {
            buzzer_status = P2PPacket.byteArrayToInt_Little(result, 0);
            LogUtil.e("获取蜂鸣器状态: " + buzzer_status);
            setBuzzerAlarmStatusBg();
        }
    }

    /**
     * 处理设置蜂鸣器报警状态返回结果
     *
     * @param result
     */
    private void handleSettingBuzzerStatus(byte[] result) {
        LogUtil.i("设置蜂鸣器状态:" + buzzer_status);
        // A non-zero state means the camera refused, so the change made in handleWarningSwitch is
        // undone: 0 becomes 1 and any other value becomes 0.
        if (null != result && result.length > 3) {
            int state = P2PPacket.byteArrayToInt_Little(result, 0);
            if (state == 0) {
                ToastUtil.showToast(R.string.set_buzzer_status_success, 0);
            } else {
                ToastUtil.showToast(R.string.set_buzzer_status_fail, 0);
                if (buzzer_status == 0) {
                    buzzer_status = 1;
                } else {
                    buzzer_status = 0;
                }
            }
            setBuzzerAlarmStatusBg();
        }
    }

    private void handleSetMotionDetection(byte[] result) {
        // On success the already-changed moveDetectionSwitch is drawn. On failure it is reset to 1
        // when it was 0 or -1 and to 0 otherwise, so a failed turn-on shows off and a failed
        // turn-off shows level 1.
        if (result != null && result.length > 3) {

            try {
                int state = P2PPacket.byteArrayToInt_Little(result, 0);
                if (state == 0) {
                    DeviceListUtil.getInstance().setCheckBoxBg3(moveDetectionSwitch, move_sense_switch);

                    setSenseModeText(moveDetectionSwitch);
                    showTurnOffByMoveSense(moveDetectionSwitch);

                    if (moveDetectionSwitch > 0) {
                        move_default = moveDetectionSwitch;
                    }
                    ToastUtil.showToast(getText(R.string.set_success).toString(), 0);
                } else {
                    ToastUtil.showToast(getText(R.string.set_fail).toString(), 0);
                    moveDetectionSwitch = (moveDetectionSwitch == 0 | moveDetectionSwitch == -1) ? 1 : 0;
                    setSenseModeText(moveDetectionSwitch);
                    DeviceListUtil.getInstance().setCheckBoxBg3(moveDetectionSwitch, move_sense_switch);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleMotionDetection(byte[] result) {
        if (result != null && result.length > 3) {
            // The sensitivity is read from byte offset 4, the second four-byte field of the reply.
            moveDetectionSwitch = P2PPacket.byteArrayToInt_Little(result, 4);
            LogUtil.i("获取移动侦测:" + moveDetectionSwitch);

            handleDetectionSwitchRes();
        }
    }

    /**
     * Number of enabled area cells; it feeds the area label and is passed to the area editor.
     */
    private int count = 0;

    /**
     * Splits the reply into 25 area flags and 7 reserved bytes and counts the enabled cells. It
     * then reverses the flags so slot 0 holds what was the 25th byte; the count is taken before
     * reversing, which does not change it. A reply shorter than 32 bytes throws inside the try,
     * and the label is left as it was.
     */
    private void handleMotionAreaSetting(byte[] result) {
        try {
            count = 0;
            area_enable = new byte[25];
            System.arraycopy(result, 0, area_enable, 0, 25);
            LogUtil.i("获取移动侦测区域：" + Arrays.toString(area_enable));
            reserved = new byte[7];
            System.arraycopy(result, 25, reserved, 0, 7);
            for (int i = 0; i < area_enable.length; i++) {
                if (area_enable[i] == 1) {
                    count += 1;
                }
            }
            setTextArea(count);
            byte[] target = new byte[area_enable.length];
            for (int j = 0; j < target.length; j++) {
                target[j] = area_enable[area_enable.length - j - 1];
            }
            area_enable = target;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Elements 4 to 7 of CommonUtil.byteToBit(result[0]) become the four human area flags; an
     * empty reply throws inside the try, and the label is left unchanged.
     */
    private void handleHumanMotionAreaSetting(byte[] result) {
        try {
            count = 0;
            byte[] target = CommonUtil.byteToBit(result[0]);
            area_enable = new byte[4];
            System.arraycopy(target, 4, area_enable, 0, 4);
            LogUtil.i("获取人形侦测区域：" + Arrays.toString(area_enable));
            for (int j = 0; j < area_enable.length; j++) {
                if (area_enable[j] == 1) {
                    count += 1;
                }
            }
            setTextArea(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only exactly 1 draws on; -1 and 0 both draw off.
     */
    private void setBuzzerAlarmStatusBg() {
        if (buzzer_status == 1) {
            v_voice_warm_switch.setBackgroundResource(R.drawable.show_turn);
        } else {
            v_voice_warm_switch.setBackgroundResource(R.drawable.show_off);
        }
    }

    /**
     * Only devices with a detection option list show the type; values other than -1, 0 and 1 leave
     * the text unchanged.
     */
    private void setMotionTypeText(int type) {
        if (DeviceConfig.supportDetectionOption(mEntity.mDevice)) {
            switch (type) {
                case -1:
                    move_type_tv.setText("");
                    break;
                case 0:
                    move_type_tv.setText(R.string.motion_detection_item);
                    break;
                case 1:
                    move_type_tv.setText(R.string.face_detection_item);
                    break;
            }
        }
    }

    /**
     * Zero or negative counts, including -1 for no data, clear the label; a count of 3 shows as
     * "3" followed by the area string.
     */
    private void setTextArea(int count) {
        if (count > 0) {
            move_detection_area_tv.setText(count + getString(R.string.area));
        } else {
            move_detection_area_tv.setText("");
        }
    }

    /**
     * Off values (0 or -1) hide the voice alarm row. On values show it only for devices with
     * selectable voice alarm and otherwise leave its visibility as it was.
     */
    private void showTurnOffByHumanDetect(int value) {
        if (value == 0 | value == -1) {
            rl_voice_warm_switch_f8e.setVisibility(View.GONE);
        } else {
            if (DeviceConfig.supportOptionVoiceAlarm(mEntity.mDevice)) {
                rl_voice_warm_switch_f8e.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showTurnOffByMoveSense(int value) {
        if (value == 0 | value == -1) {
            ll_move_sense_on.setVisibility(View.GONE);
        } else {
            ll_move_sense_on.setVisibility(View.VISIBLE);
        }
    }

    private void setMoveTypeText(int mMoveType) {
        switch (mMoveType) {
            case -1:
                move_type_tv.setText("");
                break;
            case 0:
                move_type_tv.setText(R.string.motion_detection_item);
                break;
            case 1:
                move_type_tv.setText(R.string.face_detection_item);
                break;
        }
    }

    /**
     * Main switch label, set by switchDetectToggle.
     */
    @BindView(R.id.tv_move_sense)
    TextView tv_move_sense;

    /**
     * Level to label: -1 blank, 0 close, and 1 to 3 as near, in and far on low-power sensitivity
     * devices or low, medium and high otherwise; any other value leaves the text unchanged.
     */
    private void setSenseModeText(int count) {
        switch (count) {
            case -1:
                move_sense_tv.setText("");
                break;
            case 0:
                move_sense_tv.setText(R.string.close);
                break;
            case 1:
                //低功耗设备的侦测灵敏度显示为近、中、远
                if (DeviceConfig.supportLowPowerPowerDetectionSensitivity(mEntity.mDevice)) {
                    move_sense_tv.setText(R.string.near);
                } else {
                    move_sense_tv.setText(R.string.low);
                }
                break;
            case 2:
                if (DeviceConfig.supportLowPowerPowerDetectionSensitivity(mEntity.mDevice)) {
                    move_sense_tv.setText(R.string.in);
                } else {
                    move_sense_tv.setText(R.string.medium);
                }
                break;
            case 3:
                if (DeviceConfig.supportLowPowerPowerDetectionSensitivity(mEntity.mDevice)) {
                    move_sense_tv.setText(R.string.far);
                } else {
                    move_sense_tv.setText(R.string.high);
                }
                break;
        }

    }


    /**
     * 设置侦测灵敏度
     */
    public void setMoveSense(View view) {
        // In local mode on Belvirex the device object does not carry the current level, so it is
        // copied in before the sensitivity editor opens. Both editors return "senseMode" under
        // request 100.
        if (mEntity.mLocalMode) {
            if (mEntity.mDevice.isPlatformBelvirex()) {
                mEntity.mDevice.setMdSensitivity(moveDetectionSwitch);
            }
        }
        // Low-power devices open LowSensitivityActivity; others open NewMotionDetectSenseActivity,
        // which also gets the current level under sensewarm.
        if (DeviceConfig.supportLowPowerPowerDetectionSensitivity(mEntity.mDevice)) {
            Intent intent = new Intent(this, LowSensitivityActivity.class);
            intent.putExtra("DEVICE_SETTING_ENTITY", mEntity.mDevice);
            intent.putExtra("isLocalMonitor", mEntity.mLocalMode);
            startActivityForResult(intent, 100);
        } else {
            Intent motionIntent = new Intent(NewDetectionAlarmActivity.this, NewMotionDetectSenseActivity.class);
            motionIntent.putExtra("DEVICE_SETTING_ENTITY", mEntity.mDevice);
            motionIntent.putExtra("sensewarm", moveDetectionSwitch);
            motionIntent.putExtra("isLocalMonitor", mEntity.mLocalMode);
            startActivityForResult(motionIntent, 100);
        }
    }

    /**
     * 侦测类型为移动侦测或人形侦测
     */
    @OnClick(R.id.move_type_rl)
    void setMoveType() {
        // The current type goes out with the device. Result 105 reads moveType back and, in local
        // mode, asks the camera for the matching area data.
        Intent motionIntent = new Intent(NewDetectionAlarmActivity.this, MoveTypeSettingActivity.class);
        motionIntent.putExtra("DEVICE_INFO", mEntity.mDevice);
        motionIntent.putExtra("motionType", motionType);
        motionIntent.putExtra("isLocalMonitor", mEntity.mLocalMode);
        startActivityForResult(motionIntent, 105);
    }

    /**
     * 设置侦测区域
     */
    public void setSenseArea(View v) {
        // Type 1 opens the human area editor, anything else the motion editor. The current count,
        // flags and reserved bytes go along, and the flags and reserved bytes are null until an
        // area has been parsed or returned. Result 101 brings back nextCount, the edited flags and
        // the device.
        Intent motionIntent = new Intent(NewDetectionAlarmActivity.this, NewMotionSenseAreaActivity.class);
        if (motionType == 1) {
            motionIntent = new Intent(NewDetectionAlarmActivity.this, HumanMoveSenseAreaSettingActivity.class);
        }

        motionIntent.putExtra("DEVICE_INFO", mEntity.mDevice);
        motionIntent.putExtra("count", count);

        motionIntent.putExtra("area_enable", area_enable);
        motionIntent.putExtra("reserved", reserved);
        motionIntent.putExtra("isLocalMonitor", mEntity.mLocalMode);
        startActivityForResult(motionIntent, 101);
        Buglys.info("侦测区域（2002009）", "侦测区域设置");
    }

    @BindView(R.id.rl_wechat_push)
    RelativeLayout rl_wechat_push;
    @BindView(R.id.v_wechat_push_switch)
    View v_wechat_push_switch;
    /**
     * Created in initView; its answers arrive through the WxPubBindPushView methods of this class.
     */
    private WxBindPushPresenter wxBindPushPresenter;


    /**
     * 报警信息推送
     */
    public void setAlarmInformationPush(View v) {
        // The sub-screens for requests 107 to 109 receive the whole entity and, on RESULT_OK,
        // return a replacement entity under DEVICE_INFO.
        Intent intent = new Intent(this, AlarmInformationPushActivity.class);
        intent.putExtra("DEVICE_SETTING_ENTITY", mEntity);
        startActivityForResult(intent, 107);
    }

    public void sirensAlarms(View v) {
        Intent intent = new Intent(this, SoundAlarmPeriodSetActivity.class);
        intent.putExtra("DEVICE_SETTING_ENTITY", mEntity);
        startActivityForResult(intent, 108);
    }

    public void flashAlarm(View v) {
        Intent intent = new Intent(this, FlashAlarmActivity.class);
        intent.putExtra("DEVICE_SETTING_ENTITY", mEntity);
        startActivityForResult(intent, 109);
    }

    public void setWarmPushTime(View v) {
        // Picks the schedule editor by capability, newest first: TimePeriodPlanSetActivity with
        // type 3, TimePlanSetActivity with schedule_type 1, or NewPushTimeActivity. All three
        // report to request 102, whose result only replaces the device.
        if (null != mEntity.mDevice) {
            if (DeviceConfig.supportNewAlarmPushTimePeriodSet(mEntity.mDevice)) {
                Intent intentTimePeriodSet = new Intent();
                intentTimePeriodSet.setClass(this, TimePeriodPlanSetActivity.class);
                intentTimePeriodSet.putExtra("DEVICE_INFO", mEntity.mDevice);
                intentTimePeriodSet.putExtra("type", 3);
                startActivityForResult(intentTimePeriodSet, 102);
            } else if (DeviceConfig.supportAlarmPushMultiTimePeroidSet(mEntity.mDevice)) {
                Intent intent = new Intent();
                intent.setClass(this, TimePlanSetActivity.class);
                intent.putExtra("DEVICE_INFO", mEntity.mDevice);
                intent.putExtra("schedule_type", 1);
                startActivityForResult(intent, 102);
            } else {
                Intent intentPushTimeActivity = new Intent(this, NewPushTimeActivity.class);
                intentPushTimeActivity.putExtra("sensewarm", moveDetectionSwitch);
                intentPushTimeActivity.putExtra("intentType", 1);
                intentPushTimeActivity.putExtra("DEVICE_SETTING_ENTITY", mEntity);
                startActivityForResult(intentPushTimeActivity, 102);
            }
        }
    }

    //移动或人形开关
    private void handleDetectionSwitch() {
        // Human-detection devices toggle person detection and ask for confirmation first when it
        // is on. Other devices toggle motion detection and ask first only when cloud storage is
        // enabled, the device's cloud service is open and detection is on. A cancelled dialog
        // sends nothing.
        if (DeviceConfig.supportHumanDetect(mEntity.mDevice)) {
            if (personDetect > 0) {
                //如果当前是打开的，则提示关闭后其他设置将恢复为默认。
                final NormalDialog normalDialog = NormalDialog.getInstance();
                normalDialog.showFunctionDialog(this, getResources().getString(R.string.humanoid_detection),
                        getResources().getString(R.string.close_humanoid_detection_tips),
                        getString(R.string.ok), getString(R.string.cancel), true);
                normalDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        setHumanoidDetectionSwitch();
                    }
                });
            } else {
                setHumanoidDetectionSwitch();
            }
        } else {
            //判断当前是否有云存背景，如果有，则提示警告用户关闭移动侦测会导致移动侦测云存储一起关闭
            if (CommonManager.isOpenCloudStorage() && CSDisplay.vasOpened(mEntity.mDevice.getCSDisplay()) && moveDetectionSwitch > 0) {
                final NormalDialog normalDialog = NormalDialog.getInstance();
                normalDialog.showFunctionDialog(this, getString(R.string.evttype_motion_detection),
                        getString(R.string.close_motion_detection_cloud_storage_will_close),
                        getString(R.string.ok), getString(R.string.cancel), true);
                normalDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        setMoveDetectionSwitch();
                    }
                });
            } else {
                setMoveDetectionSwitch();
            }
        }
    }

    private void setMoveDetectionSwitch() {
        // The waiting dialog closes on the next result or after 5 seconds. moveDetectionSwitch
        // changes before anything is sent, and a non-zero value from switchValues is replaced by
        // move_default, so turning on restores, for example, level 2 if that was the last positive
        // level.
        showToDismissDialog(getString(R.string.modification));
        moveDetectionSwitch = DeviceListUtil.getInstance().switchValues(moveDetectionSwitch);
        if (moveDetectionSwitch != 0) {
            if (move_default != 0) {
                moveDetectionSwitch = move_default;
            }
        }
        // The local-mode and old-firmware Belvirex paths call mCamera directly. mCamera is only
        // non-null when onCreateStart found a matching P2P camera.
        if (mEntity.mDevice.isLocalMode()) {//是否为本地模式
            if (mEntity.mDevice.isPlatformBelvirex()) {//是否为玖安平台的设置
                mCamera.sendIOCtrl(0, 66340,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(0, moveDetectionSwitch));
            } else {
                AliLocalModeSettingsCtrl.getInstance().setMoveDetectionSwitch(moveDetectionSwitch);
            }
        } else {//不是本地模式
            if (mEntity.mDevice.isPlatformBelvirex()) {//是否为玖安设备
                if (FirmwareUtil.isOldVersion()) {
                    mCamera.sendIOCtrl(0, 66340,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(0, moveDetectionSwitch));
                } else {
                    // As with every dispatch in this class, CameraStatus.UID is set to this
                    // device's UID just before the command goes out.
                    CameraStatus.UID = mEntity.mDevice.getUId();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setMotionDetectionCommand(moveDetectionSwitch));
                }
            } else {//阿里设备
                Map<String, Object> map = new HashMap<>();
                // The Ali answer returns through the MotionDetectSensitivity branch of
                // iMobileMsgListener, which redraws via handleDetectionSwitchRes.
                map.put("MotionDetectSensitivity", moveDetectionSwitch);
                SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), map);
            }
        }

    }

    /**
     * personDetect is not changed here. It and the switch change only when a confirmed 66436
     * FifthCommandResponseEvents or a PersonDetectSwitch property arrives. Local mode is checked
     * first, so a local device always goes through AliLocalModeSettingsCtrl whatever its platform.
     */
    private void setHumanoidDetectionSwitch() {
        showToDismissDialog(getString(R.string.modification));
        int value = DeviceListUtil.getInstance().switchValues(personDetect);
        if (mEntity.mDevice.isLocalMode()) {
            AliLocalModeSettingsCtrl.getInstance().setHumanDetectionSwitch(value);
        } else if (mEntity.mDevice.isPlatformBelvirex()) {
            CameraStatus.UID = mEntity.mDevice.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.setHumanDetectionCommand(value));
        } else if (mEntity.mDevice.isPlatformAli()) {
            Map<String, Object> map = new HashMap<>();
            map.put("PersonDetectSwitch", value);
            SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), map);
        }
    }

    /**
     * 设置开关
     */
    private void onSetMoveSwitch() {
        // Human-detect devices send the toggled personDetect on new firmware and on Ali. The
        // old-firmware Belvirex branch always sends the motion command with moveDetectionSwitch as it
        // stands.
        showToDismissDialog(getString(R.string.modification));
        if (mEntity.mDevice.isPlatformBelvirex()) {//是否为玖安设备
            if (!DeviceConfig.supportHumanDetect(mEntity.mDevice)) {
                moveDetectionSwitch = DeviceListUtil.getInstance().switchValues(moveDetectionSwitch);
                if (moveDetectionSwitch != 0) {
                    if (move_default != 0) {
                        moveDetectionSwitch = move_default;
                    }
                }
            }

            if (FirmwareUtil.isOldVersion()) {
                mCamera.sendIOCtrl(0, 66340,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(0, moveDetectionSwitch));
            } else {
                CameraStatus.UID = mEntity.mDevice.getUId();
                if (DeviceConfig.supportHumanDetect(mEntity.mDevice)) {
                    int value = DeviceListUtil.getInstance().switchValues(personDetect);
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setHumanDetectionCommand(value));
                } else {
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setMotionDetectionCommand(moveDetectionSwitch));
                }
            }
        } else if (mEntity.mDevice.isPlatformAli()) {//是否为阿里设备
            Map<String, Object> map = new HashMap<>();
            if (DeviceConfig.supportHumanDetect(mEntity.mDevice)) {
                map.put("PersonDetectSwitch", DeviceListUtil.getInstance().switchValues(personDetect));
            } else {
                moveDetectionSwitch = DeviceListUtil.getInstance().switchValues(moveDetectionSwitch);
                if (moveDetectionSwitch != 0) {
                    if (move_default != 0) {
                        moveDetectionSwitch = move_default;
                    }
                }
                map.put("MotionDetectSensitivity", moveDetectionSwitch);
            }
            SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), map);
        }
    }

    /**
     * 显示dialog
     *
     * @param content
     */
    private void showToDismissDialog(String content) {
        // The delayed dismiss is a fallback that closes the dialog after 5000 ms if no result has
        // arrived; a result closes it sooner.
        NormalDialog.getInstance().showWaitingDialog(this, content, true);
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                }
            }, 5000);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Mirrors the return_back click, so the caller gets the current device under DEVICE_INFO
        // either way.
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressedSupport();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored. Request codes: 100 sensitivity, 101 area, 102
        // push schedule, 103 WeChat bind, 104 voice alarm, 105 detection type, 106 sound period,
        // and 107 to 109 the alarm push, sound and flash sub-screens.
        if (data != null) {
            if (100 == requestCode) {
                // A missing senseMode gives -1, which blanks the label, is not copied into
                // move_default and is still written to the device.
                moveDetectionSwitch = data.getIntExtra("senseMode", -1);
                // human detection will set status
                if (!DeviceConfig.supportHumanDetect(mEntity.mDevice)) {
                    DeviceListUtil.getInstance().setCheckBoxBg3(moveDetectionSwitch, move_sense_switch);
                }
                setSenseModeText(data.getIntExtra("senseMode", -1));
                if (moveDetectionSwitch > 0) {
                    move_default = moveDetectionSwitch;
                }
                mEntity.mDevice.setMdSensitivity(moveDetectionSwitch);
            } else if (101 == requestCode) {
                // A missing nextCount gives -1, which clears the area label.
                count = data.getIntExtra("nextCount", -1);
                area_enable = data.getByteArrayExtra("area_enable");
                reserved = data.getByteArrayExtra("reserved");
                mEntity.mDevice = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                setTextArea(count);
                mEntity.mDevice.isPlatformBelvirex();
            } else if (requestCode == 102) {
                NewDeviceInfo newDeviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (newDeviceInfo != null) {
                    mEntity.mDevice = newDeviceInfo;
                }
            } else if (requestCode == 103) {//绑定微信推送返回
                // Only a successful bind changes the switch; false leaves the earlier drawing in
                // place.
                isBindWx = data.getBooleanExtra("isBindWx", false);
                if (isBindWx) {
                    ToastUtil.showShort(R.string.bind_success);
                    v_wechat_push_switch.setBackgroundResource(R.drawable.show_turn);
                }

            } else if (requestCode == 104) {
                // A returned list replaces the cached one, so reopening the voice screen needs no
                // new fetch.
                VoicePacketListResponse voicePacketListResponse = (VoicePacketListResponse) data.getSerializableExtra("VoicePacketListResponse");
                if (voicePacketListResponse != null) {
                    this.voicePacketListResponse = voicePacketListResponse;
                }
                NewDeviceInfo devInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (null != devInfo) {
                    mEntity.mDevice = devInfo;
                }
            } else if (requestCode == 105) {
                // A missing moveType gives -1, which blanks the type label and falls back to the
                // motion area model.
                motionType = data.getIntExtra("moveType", -1);
                NewDeviceInfo newDeviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                if (newDeviceInfo != null) {
                    mEntity.mDevice = newDeviceInfo;
                }
                setMotionTypeText(motionType);
                updateDetectionArea(motionType);
                if (mEntity.mLocalMode) {
                    p2pGetAreaData();
                }
            } else if (106 == requestCode) {
                // Requests 106 to 109 apply only on RESULT_OK; the other codes accept any result
                // code.
                if (resultCode == RESULT_OK) {
                    NewDeviceInfo newDeviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
                    if (newDeviceInfo != null) {
                        mEntity.mDevice = newDeviceInfo;
                    }
                }
            } else if (107 == requestCode || 108 == requestCode || 109 == requestCode) {
                if (resultCode == RESULT_OK) {
                    Log.e(TAG, "onActivityResult-报警信息推送或警戒声报警或爆闪灯报警");
                    // These screens put a whole DeviceSettingEntity under the DEVICE_INFO key, not
                    // a device.
                    DeviceSettingEntity deviceSettingEntity = (DeviceSettingEntity) data.getSerializableExtra("DEVICE_INFO");
                    if (deviceSettingEntity != null) {
                        this.mEntity = deviceSettingEntity;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents event) {
        if (null != event) {
            if (66338 == event.getCmd() && event.getStatus() == 0) {
                moveDetectionSwitch = event.getValue();
                mEntity.mDevice.setMdSensitivity(event.getValue());
                // On human-detection devices the main switch belongs to person detection, so the
                // sensitivity must not redraw it.
                if (!DeviceConfig.supportHumanDetect(mEntity.mDevice)) {
                    DeviceListUtil.getInstance().setCheckBoxBg3(moveDetectionSwitch, move_sense_switch);
                }
                showTurnOffByMoveSense(moveDetectionSwitch);
                setSenseModeText(moveDetectionSwitch);
                // Unlike the other paths, any non-zero value here, not only a positive one,
                // becomes move_default.
                if (moveDetectionSwitch != 0) {
                    move_default = moveDetectionSwitch;
                }
                Intent intent = new Intent("sensewarm");
                intent.putExtra("position", mEntity.mDeviceIndex);
                intent.putExtra("dev_uid", mEntity.mDevice.getUId());
                sendBroadcast(intent);

            }

            if (66436 == event.getCmd() && event.getStatus() == 0) {
                personDetect = event.getValue();
                mEntity.mDevice.setPersonDetection(personDetect);
                DeviceListUtil.getInstance().setCheckBoxBg3(personDetect, move_sense_switch);
                showTurnOffByHumanDetect(personDetect);
            }
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }


    /**
     * 消息推送设置返回
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(MsgPushResponseEvent event) {
        if (null != event) {
            // Only a confirmed 66406 updates the stored flag and switch; any non-null event closes
            // the dialog.
            if (66406 == event.getCmd() && event.getStatus() == 0) {
                warm_msg_push = event.getMsgpush_enable();
                mEntity.mDevice.setMsgPushEnable(event.getMsgpush_enable());
                DeviceListUtil.getInstance().setCheckBoxBg3(warm_msg_push, v_warm_msg_push_switch);
            }
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }


    /**
     * 返回推送时间计划设置结果
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(NewPushTimePeriodSetResponseEvent event) {
        if (null != event) {
            // A confirmed 66454 carrying a schedule updates the push flag, while a confirmed one
            // without a schedule, or a status of -1, toasts failure. Other statuses and commands
            // leave the dialog to its 5-second fallback.
            if (66454 == event.getCmd() && event.getStatus() == 0) {
                NormalDialog.getInstance().dismissWaitingDialog();
                if (event.getNewmsg_push_schedule() != null) {
                    Log.e(TAG, "设置推送时间计划--event:" + event);

                    if (mEntity.mDevice != null) {
                        warm_msg_push = event.getMsgpush_enable();
                        mEntity.mDevice.setMsgPushEnable(event.getMsgpush_enable());
                        DeviceListUtil.getInstance().setCheckBoxBg3(warm_msg_push, v_warm_msg_push_switch);
                    }
                } else {
                    ToastUtil.showShort(R.string.alarm_push_time_set_fail);
                }
            } else if (66454 == event.getCmd() && event.getStatus() == -1) {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(R.string.alarm_push_time_set_fail);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(DeviceBuzzerCommandResponseEvent event) {
        if (null != event) {
            // The value goes onto the device first, so the next toggle in handleWarningSwitch
            // starts from it.
            if (66392 == event.getCmd() && event.getStatus() == 0) {
                mEntity.mDevice.setBuzzer(event.getValue());
                voiceWarmSwitch = event.getValue();
                DeviceListUtil.getInstance().setCheckBoxBg3(voiceWarmSwitch, v_voice_warm_switch);
            }
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }


    @OnClick(R.id.rl_wechat_push)
    void wechatPushSwitch() {
        // Binds when unbound and unbinds when bound; the presenter callback that follows closes
        // the waiting dialog.
        NormalDialog.getInstance().showWaitingDialog(this, "", true);
        if (!isBindWx) {
            wxBindPushPresenter.applyWxPubAuth(mEntity.mDevice.getUId());
        } else {
            wxBindPushPresenter.wxDeviceUnbind(mEntity.mDevice.getUId());
        }
    }

    @OnClick(R.id.rl_alarm_sound_period_set)
    void alarmSoundPeriodSet() {
        // Request 106 replaces the device only on RESULT_OK.
        Intent intentTimePeriodSet = new Intent();
        intentTimePeriodSet.setClass(this, TimePeriodPlanSetActivity.class);
        intentTimePeriodSet.putExtra("DEVICE_INFO", mEntity.mDevice);
        intentTimePeriodSet.putExtra("type", 1);
        startActivityForResult(intentTimePeriodSet, 106);
    }

    @Override
    public void queryWxBindInfoSuccess(QueryWxPublicBindInfoResponse response) {
        // A null response changes nothing. A disabled service hides the WeChat row; otherwise the
        // bind flag is stored and drawn and the row is shown.
        if (null != response) {
            if (!response.getIs_disable()) {
                isBindWx = response.getIs_bind();
                if (response.getIs_bind()) {
                    if (null != v_wechat_push_switch) {
                        v_wechat_push_switch.setBackgroundResource(R.drawable.show_turn);
                    }
                } else {
                    if (null != v_wechat_push_switch) {
                        v_wechat_push_switch.setBackgroundResource(R.drawable.show_off);
                    }
                }
                if (null != rl_wechat_push) {
                    rl_wechat_push.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != rl_wechat_push) {
                    rl_wechat_push.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void queryWxBindInfoFail(String errorCode) {
        // Only this error code leads to tokenErrorToLogin; other failures leave the row as laid
        // out.
        if ("E_000_003".equals(errorCode)) {
            tokenErrorToLogin();
        }
    }

    @Override
    public void applyWxPubBindAuthSuccess(String content, String url) {
        NormalDialog.getInstance().dismissWaitingDialog();
        Intent intent = new Intent(this, WechatBindPublicAccountActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("deviceId", mEntity.mDevice.getUId());
        startActivityForResult(intent, 103);
    }

    @Override
    public void applyWxPubBindAuthFail() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.bind_fail);
    }

    @Override
    public void wxDeviceUnbindSuccess() {
        NormalDialog.getInstance().dismissWaitingDialog();
        isBindWx = false;
        if (null != v_wechat_push_switch) {
            v_wechat_push_switch.setBackgroundResource(R.drawable.show_off);
        }
    }

    @Override
    public void wxDeviceUnbindFail() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.unbind_fail);
    }

    //================================阿里

    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String json) {
            LogUtil.i(TAG, "topic = " + topic + "msg = " + json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("/thing/properties".equals(topic)) {
                        JSONObject object = JSON.parseObject(json);
                        JSONObject msgObj = (JSONObject) object.get("items");
                        if (msgObj != null) {
                            if (msgObj.containsKey("MotionDetectSensitivity")) {
                                //设置
                                JSONObject jsonObject = (JSONObject) msgObj.get("MotionDetectSensitivity");
                                if (jsonObject != null) {
                                    // The JSON value is cast straight to int. The sensitivity is
                                    // stored on the device and in SharePreferenceManager before
                                    // the UI is redrawn.
                                    moveDetectionSwitch = (int) jsonObject.get("value");
                                    mEntity.mDevice.setMdSensitivity(moveDetectionSwitch);
                                    SharePreferenceManager.getInstance().setMotionDetectSwitch(moveDetectionSwitch);
                                    handleDetectionSwitchRes();
                                    ToastUtil.showToast(getString(R.string.set_success));
                                } else {
                                    ToastUtil.showToast(getString(R.string.set_fail));
                                }
                                NormalDialog.getInstance().dismissWaitingDialog();
                            }
                            if (msgObj.containsKey("PersonDetectSwitch")) {//人形侦测开关
                                JSONObject jsonObject = (JSONObject) msgObj.get("PersonDetectSwitch");
                                if (null != jsonObject) {
                                    // Stored in SharePreferenceManager and on the device like the
                                    // sensitivity; the switch then shows person detection.
                                    personDetect = (int) jsonObject.get("value");
                                    SharePreferenceManager.getInstance().setPersonDetectSwitch(personDetect);
                                    mEntity.mDevice.setPersonDetection(personDetect);
                                    DeviceListUtil.getInstance().setCheckBoxBg3(personDetect, move_sense_switch);
                                    showTurnOffByHumanDetect(personDetect);
                                    ToastUtil.showToast(getString(R.string.set_success));
                                } else {
                                    ToastUtil.showToast(getString(R.string.set_fail));
                                }
                                NormalDialog.getInstance().dismissWaitingDialog();
                            }

                            if (msgObj.containsKey("AudibleAlarmSwitch")) {
                                JSONObject jsonObject = (JSONObject) msgObj.get("AudibleAlarmSwitch");
                                if (jsonObject != null) {
                                    int buzzer = (int) jsonObject.get("value");
                                    mEntity.mDevice.setBuzzer(buzzer);
                                    voiceWarmSwitch = buzzer;
                                    ToastUtil.showToast(getString(R.string.set_success));
                                    DeviceListUtil.getInstance().setCheckBoxBg3(voiceWarmSwitch, v_voice_warm_switch);
                                } else {
                                    ToastUtil.showToast(getString(R.string.set_fail));
                                }
                                NormalDialog.getInstance().dismissWaitingDialog();
                            }

                            if (msgObj.containsKey("MsgPushSwitch")) {//消息推送开关
                                JSONObject jsonObject = (JSONObject) msgObj.get("MsgPushSwitch");
                                if (jsonObject != null) {
                                    // The device flag set here is what setAlarmPush derives the
                                    // next value from.
                                    int msgPushSwitch = (int) jsonObject.get("value");
                                    mEntity.mDevice.setMsgPushEnable(msgPushSwitch);
                                    ToastUtil.showToast(getString(R.string.set_success));
                                    DeviceListUtil.getInstance().setCheckBoxBg3(msgPushSwitch, v_warm_msg_push_switch);
                                } else {
                                    ToastUtil.showToast(getString(R.string.set_fail));
                                }
                                NormalDialog.getInstance().dismissWaitingDialog();
                            }
                        }

                    }
                }
            });
        }
    };

    @Override
    public void getVoicePacketListSuccess(VoicePacketListResponse voicePacketListResponse) {
        this.voicePacketListResponse = voicePacketListResponse;
        if (NormalDialog.getInstance().isShowWaitingDialog()) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (voicePacketListResponse != null) {
                Intent intentVoice = new Intent(this, NewVoiceWarmActivity.class);
                intentVoice.putExtra("DEVICE_INFO", mEntity.mDevice);
                intentVoice.putExtra("VoicePacketListResponse", voicePacketListResponse);
                startActivityForResult(intentVoice, 104);
            }
        }
    }

    /**
     * Voice packet list handed to NewVoiceWarmActivity; null until a fetch succeeds or the voice
     * screen returns one.
     */
    private VoicePacketListResponse voicePacketListResponse;

    @Override
    public void getVoicePacketListFail(String errorCode) {
        // The token error sends the user to login. Other errors toast only while a tap is waiting,
        // so a failed background fetch stays silent.
        if (!TextUtils.isEmpty(errorCode) && "E_000_003".equals(errorCode)) {
            tokenErrorToLogin();
            return;
        }
        if (NormalDialog.getInstance().isShowWaitingDialog()) {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(R.string.get_device_param_failed);
        }


    }

    /**
     * 设置呼救按钮推送开关
     */
    private void setElevatorCallPushSwitch() {
        // Sends the opposite of the cached help-button value through custom switch 66474: "1"
        // sends 0 and any other number sends 1. An empty value sends nothing. A non-numeric value
        // is caught after the waiting dialog is up, so only the 5-second fallback closes it.
        if (!TextUtils.isEmpty(mEntity.mDevice.getHelpBtnPushSwitch())) {
            showToDismissDialog(getString(R.string.modification));
            CameraStatus.UID = mEntity.mDevice.getUId();
            try {
                if (1 == Integer.parseInt(mEntity.mDevice.getHelpBtnPushSwitch())) {
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomSwitch(66474, 0));
                } else {
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomSwitch(66474, 1));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置呼救按钮推送开关返回
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(CustomSwitchSetResponseEvent event) {
        // A 66474 result is applied without a status check. Its value is stored as a string to
        // match getHelpBtnPushSwitch, and the switch is redrawn.
        if (null != mEntity.mDevice) {
            if (66474 == event.getCmd()) {
                NormalDialog.getInstance().dismissWaitingDialog();
                mEntity.mDevice.setHelpBtnPushSwitch(String.valueOf(event.getValue()));
                updateElevatorCallPushSwitchUI();
            }

        }
    }

    /**
     * Exactly 1 draws on and other numbers draw off; a null or non-numeric value throws
     * NumberFormatException, which is caught, and the drawing stays as it was.
     */
    private void updateElevatorCallPushSwitchUI() {
        if (DeviceConfig.supportElevatorCallAlarmSwitch(mEntity.mDevice)) {
            try {
                if (1 == Integer.parseInt(mEntity.mDevice.getHelpBtnPushSwitch())) {
                    v_elevator_call_push_switch.setBackgroundResource(R.drawable.show_turn);
                } else {
                    v_elevator_call_push_switch.setBackgroundResource(R.drawable.show_off);

                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so Ali property pushes are handled only while
        // this screen is in front.
        super.onPause();
        if (null != mEntity.mDevice && mEntity.mDevice.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }
    }
}
