/*
 * Lets the user turn a device's siren alarm on or off and opens the screens for the alarm time
 * plan and the alert sound. A toggle takes one of four paths, chosen by platform and local mode: a
 * P2P IO-control packet to a matched camera, a cloud command dispatched through DeviceListUtil,
 * the Ali local-mode controller, or an Ali property update. Replies come back through the IOTC
 * listener relayed by the Handler, an EventBus event, or the Ali channel listener, and each path
 * updates the switch background and closes the waiting dialog. Child screens hand back an updated
 * NewDeviceInfo that replaces mEntity.mDevice, and leaving returns the whole entity to the caller.
 * Each listener is paired with a removal: EventBus and the camera listener in onDestroy, the Ali
 * channel listener in onPause.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.view.GetVoicePacketListView;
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
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.GetVoicePacketListPresenter;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.GetVoicePacketListPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui.TimePeriodPlanSetActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.VoicePacketListResponse;
import com.raldatro.lib_mqtt.bean.device_buzzer.DeviceBuzzerCommandResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.Camera;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings screen for the siren alarm switch, the alarm time plan and the alert sound choice. It
 * works through the Belvirex P2P camera, the Belvirex cloud command channel or the Ali settings channel,
 * depending on the device's platform and local mode.
 */
public class SoundAlarmPeriodSetActivity extends BelvirexBaseActivity implements GetVoicePacketListView {
    /**
     * Row that opens the alarm time-plan screen; it is shown or hidden together with
     * indicator_light_view.
     */
    @BindView(R.id.rl_alarm_sound_period_set)
    RelativeLayout rl_alarm_sound_period_set;

    /**
     * The tappable switch graphic itself; its background is repainted from the buzzer value by
     * every reply path.
     */
    @BindView(R.id.v_voice_warm_switch)
    View v_voice_warm_switch;
    @BindView(R.id.rl_voice_warm_switch)
    RelativeLayout rl_voice_warm_switch;
    @BindView(R.id.indicator_light_view)
    View indicator_light_view;

    //选择提示音
    @BindView(R.id.rl_voice_warm_switch_f8e)
    RelativeLayout rl_voice_warm_switch_f8e;

    /**
     * Target switch value sent on the cloud and Ali paths; it stays -1 until the first toggle or
     * reply sets it.
     */
    private int voiceWarmSwitch = -1;
    /**
     * Comes from the launching intent and holds the device plus the local-mode flag; child screens
     * replace its mDevice.
     */
    private DeviceSettingEntity mEntity;

    /**
     * Cached sound list passed to NewVoiceWarmActivity; it stays null until a fetch succeeds or a
     * child screen returns one.
     */
    private VoicePacketListResponse voicePacketListResponse;
    private GetVoicePacketListPresenter getVoicePacketListPresenter;
    /**
     * Buzzer state reported by the camera over P2P; -1 means no status reply has arrived yet.
     */
    private int buzzer_status = -1;

    /**
     * Camera from the global P2P list whose UID matches the device; it stays null unless a
     * Belvirex device is found.
     */
    private P2PCamera mCamera = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sound_alarm_period_set;
    }

    @Override
    protected void onCreateStart() {
        super.onCreateStart();
        // Must be paired with the unregister in onDestroy, because onResponse events are delivered
        // while the activity stays registered.
        EventBus.getDefault().register(this);
        parseIntent();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initview reads mEntity, so parseIntent must already have filled it in by this point.
        initview();
        // Local mode stops here, so there is no cloud sound-list fetch, no initial switch
        // background and no camera lookup.
        if (mEntity.mLocalMode) {
            return;
        }
        // Starts an early fetch so the list is usually cached before the sound row is tapped; when
        // no waiting dialog is showing, success only stores it.
        getVoicePacketListPresenter.getVoicePacket(mEntity.mDevice.getUId(), mEntity.mDevice.getDeviceModel(),
                mEntity.mDevice.getDeviceVersionInt());
        DeviceListUtil.getInstance().setCheckBoxBg2(mEntity.mDevice.getBuzzer(), v_voice_warm_switch);
        // Only Belvirex devices connect through the P2P camera list, so only they get the IOTC
        // listener.
        if (mEntity.mDevice.isPlatformBelvirex()){
            initCameraAndDevice();
        }
    }

    private void initview() {
        TextView titleTV = findViewById(R.id.title_tv);
        titleTV.setText(getString(R.string.sirens_alarms));
        getVoicePacketListPresenter = new GetVoicePacketListPresenterImpl(this);
        //声音报警分时设置 显示
        showSoundAlarmPeriodSetUI();
        //选择提示音设备
        showOptionVoiceAlarm();
        // This runs after showOptionVoiceAlarm so that hiding the switch in Belvirex local mode
        // overrides the visibility chosen there.
        if (mEntity.mDevice.isPlatformBelvirex() && mEntity.mDevice.isLocalMode()){
            //局域网下隐藏
            rl_voice_warm_switch.setVisibility(View.GONE);
        }
    }

    private void parseIntent() {
        // Every later method dereferences mEntity, so the intent must carry this extra.
        mEntity = (DeviceSettingEntity) getIntent().getSerializableExtra("DEVICE_SETTING_ENTITY");
    }


    private void showSoundAlarmPeriodSetUI() {
        // With a null device, the layout's default visibility stays.
        if (mEntity.mDevice != null) {
            if (DeviceConfig.supportSoundAlarmPeriodSet(mEntity.mDevice)) {
                // 支持
                rl_alarm_sound_period_set.setVisibility(View.VISIBLE);
                indicator_light_view.setVisibility(View.VISIBLE);
            } else {
                rl_alarm_sound_period_set.setVisibility(View.GONE);
                indicator_light_view.setVisibility(View.GONE);
            }
        }

    }

    private void initCameraAndDevice() {
        // Takes the first camera whose UID matches the device UID, ignoring case.
        for (final P2PCamera camera : P2PManager.mP2PCameraList) {
            if (mEntity.mDevice.getUId().equalsIgnoreCase(camera.getUID())) {
                mCamera = camera;
                break;
            }
        }
        if (mCamera != null) {
            // Routes this camera's session, channel and IO-control callbacks to the Handler below.
            mCamera.registerIOTCListener(iRegisterIOTCListener);
        } else {
            // Without a matching camera the P2P toggle path cannot work, so the screen closes.
            finish();
        }
    }

    @OnClick({R.id.rl_alarm_sound_period_set})
    void alarmSoundPeriodSet(){
        //声音报警分时设置
        Intent intent = new Intent();
        intent.setClass(this, TimePeriodPlanSetActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        intent.putExtra("type", 1);
        // Request code 106; onActivityResult accepts the returned device only when the result is
        // RESULT_OK.
        startActivityForResult(intent, 106);
    }

    /**
     * 设置警戒推送时间
     *
     * @param view
     */
    public void setWarmPushTime(View view) {
        if (mEntity.mDevice == null) return;
        Intent intent = new Intent();
        intent.setClass(this, TimePeriodPlanSetActivity.class);
        intent.putExtra("DEVICE_INFO", mEntity.mDevice);
        intent.putExtra("type", 3);
        // Request code 102; the returned device is taken whatever the result code.
        startActivityForResult(intent, 102);
    }


    private void showOptionVoiceAlarm() {
        if (mEntity.mDevice == null) return;

        // The three branches are exclusive: no-voice devices hide both rows, option-voice devices
        // show only the sound-choice row, and all others show only the plain switch row.
        if (DeviceConfig.noVoiceDevice(mEntity.mDevice)) {
            rl_voice_warm_switch_f8e.setVisibility(View.GONE);
            rl_voice_warm_switch.setVisibility(View.GONE);
        } else if (DeviceConfig.supportOptionVoiceAlarm(mEntity.mDevice)) {
            rl_voice_warm_switch_f8e.setVisibility(View.VISIBLE);
            rl_voice_warm_switch.setVisibility(View.GONE);
        } else {
            rl_voice_warm_switch_f8e.setVisibility(View.GONE);
            rl_voice_warm_switch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(iRegisterIOTCListener);
        }
    }

    @OnClick({R.id.return_back, R.id.rl_voice_warm_switch_f8e, R.id.v_voice_warm_switch})
    void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.return_back:
                Intent intent = new Intent();
                // The extra holds the whole DeviceSettingEntity, although child screens use the
                // same key for a bare NewDeviceInfo.
                intent.putExtra("DEVICE_INFO", mEntity);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.rl_voice_warm_switch_f8e:
                handleVoiceWarningSwitch();
                break;
            case R.id.v_voice_warm_switch:
                handleWarningSwitch();
                break;
        }
    }

    private void handleVoiceWarningSwitch() {
        // A cloud device with no cached list refetches under a waiting dialog, and
        // getVoicePacketListSuccess opens the screen once the list arrives; otherwise the screen
        // opens at once, which in local mode can mean a null list.
        if (!mEntity.mDevice.isLocalMode() && voicePacketListResponse == null) {
            NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading), true);
            try {
                getVoicePacketListPresenter.getVoicePacket(mEntity.mDevice.getUId(),
                        mEntity.mDevice.getDeviceModel(), mEntity.mDevice.getDeviceVersionInt());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent;
            intent = new Intent(this, NewVoiceWarmActivity.class);
            intent.putExtra("DEVICE_INFO", mEntity.mDevice);
            intent.putExtra("VoicePacketListResponse", voicePacketListResponse);
            // Request code 104; onActivityResult stores both the returned list and the returned
            // device.
            startActivityForResult(intent, 104);
        }
    }

    @Override
    public void getVoicePacketListSuccess(VoicePacketListResponse voicePacketListResponse) {
        // Caching happens before the dialog check, so even a background fetch fills the cache.
        this.voicePacketListResponse = voicePacketListResponse;
        // A showing waiting dialog is how this callback tells a user-started fetch from the one in
        // onCreate; only then is the sound screen opened.
        if (NormalDialog.getInstance().isShowWaitingDialog()) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (voicePacketListResponse != null) {
                Intent intent = new Intent(SoundAlarmPeriodSetActivity.this, NewVoiceWarmActivity.class);
                intent.putExtra("DEVICE_INFO", mEntity.mDevice);
                intent.putExtra("VoicePacketListResponse", voicePacketListResponse);
                startActivityForResult(intent, 104);
            }
        }
    }

    @Override
    public void getVoicePacketListFail(String errorCode) {
        // An empty error code is ignored entirely: no toast and no dialog change.
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        if (NormalDialog.getInstance().isShowWaitingDialog()) {
            NormalDialog.getInstance().dismissWaitingDialog();
            // E_000_003 gets no toast because it leads to tokenErrorToLogin below instead.
            if (!"E_000_003".equals(errorCode)) {
                ToastUtil.showToast(getResources().getString(R.string.get_device_param_failed),
                        Toast.LENGTH_SHORT);
            }
        }
        // This check sits outside the dialog check, so E_000_003 triggers tokenErrorToLogin even
        // for a background fetch.
        if ("E_000_003".equals(errorCode)) {
            tokenErrorToLogin();
        }
    }


    /**
     * 设置警戒开关状态
     */
    private void setBuzzerAlarmStatusBg() {
        // The sound-choice row follows the switch, which can show it even where
        // showOptionVoiceAlarm hid it at start.
        if (buzzer_status == 1) {
            v_voice_warm_switch.setBackgroundResource(R.drawable.show_turn);
            //如果警戒开关是开，提示音显示，否则不显示
            rl_voice_warm_switch_f8e.setVisibility(View.VISIBLE);
        } else {
            v_voice_warm_switch.setBackgroundResource(R.drawable.show_off);
            rl_voice_warm_switch_f8e.setVisibility(View.GONE);
        }
    }

    private void handleWarningSwitch() {
        // The lock checks for tracking and cruise run first, so a blocked toggle sends nothing on
        // any path.
        if (!isSetAlarmSwitch()) return;
        if (mEntity.mDevice.isPlatformBelvirex()) {
            if (mEntity.mLocalMode) {
                // Sending needs both a matched camera and a status the device has already
                // reported; until the first status reply buzzer_status is -1 and the user gets the
                // failure toast.
                if (mCamera != null && buzzer_status != -1) {
                    NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.setting), true);
                    // buzzer_status is set optimistically before sending;
                    // handleSettingBuzzerStatus reverts it if the device reports a failure.
                    buzzer_status = DeviceListUtil.getInstance().switchValues(buzzer_status);
                    // Sent on channel 0 with the new status as little-endian bytes; the device's
                    // reply comes back through receiveIOCtrlData.
                    mCamera.sendIOCtrl(0, 262278,
                            P2PPacket.intToByteArray_Little(buzzer_status));
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.get_device_param_failed),
                            Toast.LENGTH_SHORT);
                }
            } else {
                // In Belvirex cloud mode, the entity's buzzer value is only updated when onResponse
                // receives a successful reply, not here.
                voiceWarmSwitch = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getBuzzer());
                // With old firmware the toggle ends here: no dialog and no command.
                if (FirmwareUtil.isOldVersion()) {
                    return;
                } else {
                    // The dialog closes on its own after 5000 ms if no
                    // DeviceBuzzerCommandResponseEvent arrives; onResponse can close it sooner.
                    showToDismissDialog(getString(R.string.modification));
                    // The command built below carries only the value, so the target device is set
                    // in the global CameraStatus.UID first.
                    CameraStatus.UID = mEntity.mDevice.getUId();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setBuzzerStatusCommand(voiceWarmSwitch));
                }
            }
        }else if (mEntity.mDevice.isPlatformAli()){
            if (mEntity.mDevice.isLocalMode()){
                voiceWarmSwitch = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getBuzzer());
                // This path shows no waiting dialog and does not update the entity's buzzer value
                // here.
                AliLocalModeSettingsCtrl.getInstance().setBuzzerStatus(voiceWarmSwitch);
            }else {
                Map<String, Object> map = new HashMap<>();
                voiceWarmSwitch = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getBuzzer());
                // The property key AudibleAlarmSwitch must match the one iMobileMsgListener reads
                // back from the reply.
                map.put("AudibleAlarmSwitch", voiceWarmSwitch);
                SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), map);
            }
        }

    }

    /**
     * Returns false when the switch must not change. The target state is the toggle of the current
     * one, and only turning the alarm on (target 1) is blocked while auto track, person track or
     * cruise is enabled. Turning it off is always allowed. A platform that is neither Belvirex nor
     * Ali leaves status at 0 and passes.
     */
    private boolean isSetAlarmSwitch() {
        // Stays 0 for a platform that is neither Belvirex nor Ali, which skips every lock check
        // below.
        int status = 0;
        if (mEntity.mDevice.isPlatformBelvirex()) {
            if (mEntity.mLocalMode) {
                // Belvirex local mode works from the camera-reported state; every other path works
                // from the entity's stored buzzer value.
                status = DeviceListUtil.getInstance().switchValues(buzzer_status);
            }else {
                status = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getBuzzer());
            }
        }else if (mEntity.mDevice.isPlatformAli()) {
            status = DeviceListUtil.getInstance().switchValues(mEntity.mDevice.getBuzzer());
        }
        //点击打开警戒状态，如果自动跟踪打开则提示关闭自动跟踪
        if (status == 1) {
            //声音报警开关设置，如果自动跟踪开启，提示用户先关闭 自动跟踪，再开启报警声
            if (DeviceConfig.supportAutoTrack(mEntity.mDevice) && mEntity.mDevice.getAutoTrack() == 1) {
                ToastUtil.showShort(R.string.auto_open_tracking_sound_alarm_not_set);
                return false;
            }

            //人形跟踪开启时不能开启声音报警
            if (DeviceConfig.supportPersonTrack(mEntity.mDevice) && mEntity.mDevice.getPerson_track_enable() == 1) {
                ToastUtil.showShort(R.string.person_track_open_sound_alarm_cannot_set);
                return false;
            }
            if (DeviceConfig.supportCruiseSet(mEntity.mDevice) && mEntity.mDevice.getCruise_switch() == 1){
                ToastUtil.showShort(R.string.please_close_cruise_open_sound_alarm);
                return false;
            }
        }
        return true;
    }


    private void showToDismissDialog(String title) {
        // Shows the dialog at once and schedules a dismissal 5000 ms later through the same
        // Handler that relays P2P replies.
        NormalDialog.getInstance().showWaitingDialog(this, title, true);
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
     * Callbacks arrive on the P2P library's threads, so each one only packs its values into a
     * Message for the main-thread Handler.
     */
    private IRegisterIOTCListener iRegisterIOTCListener = new SimpleIOTCListener() {

        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
            LogUtil.i("receiveSessionInfo"+resultCode);
            // Compared by reference, so callbacks from other cameras that share this listener type
            // are dropped.
            if (camera == mCamera) {
                if (handler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
                    Message msg = handler.obtainMessage();
                    // The result code becomes msg.what, so it passes through the same switch in
                    // handleP2PResp as IO-control types.
                    msg.what = resultCode;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
            LogUtil.i("receiveChannelInfo"+resultCode);
            if (mCamera == camera) {
                if (handler != null) {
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
        public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
            LogUtil.i("receiveIOCtrlData"+sessionChannel);
            if (mCamera == camera) {
                if (handler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("sessionChannel", sessionChannel);
                    bundle.putByteArray("data", data);
                    Message msg = handler.obtainMessage();
                    // The IO-control message type becomes msg.what; handleP2PResp acts only on
                    // types 262281 and 262279.
                    msg.what = avIOCtrlMsgType;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            Bundle bundle = msg.getData();
            // Session and channel messages carry no "data", so this is null for them and the
            // handlers' null checks skip them.
            byte[] data = bundle.getByteArray("data");
            int sessionChannel = bundle.getInt("sessionChannel");
            LogUtil.i("what="+msg.what+",channel:"+sessionChannel);
            handleP2PResp(msg, data);
            // Runs after every relayed message of any type, including session and channel info, so
            // any callback closes the waiting dialog.
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    };

    private void handleP2PResp(Message msg, byte[] data) {
        switch (msg.what) {
            case 262281:
                handleGetBuzzerStatus(data);
                break;
            case 262279:
                // 设置警戒开关状态通知
                handleSettingBuzzerStatus(data);
                break;
        }
    }
    private void handleGetBuzzerStatus(byte[] data) {
        // The length check ensures the four bytes an int read from offset 0 needs; shorter replies
        // leave the state and UI unchanged.
        if (data != null && data.length > 3) {
            buzzer_status = P2PPacket.byteArrayToInt_Little(data, 0);
            LogUtil.e("获取蜂鸣器状态: " + buzzer_status);

            setBuzzerAlarmStatusBg();
        }
    }

    /**
     * Reply to the value sent in handleWarningSwitch; a status of 0 means the device applied it.
     */
    private void handleSettingBuzzerStatus(byte[] data) {
        LogUtil.i("设置蜂鸣器状态:"+buzzer_status);
        if (data != null && data.length > 3) {
            int status = P2PPacket.byteArrayToInt_Little(data, 0);
            if (status == 0) {
                ToastUtil.showToast(R.string.set_buzzer_status_success, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToast(R.string.set_buzzer_status_fail, Toast.LENGTH_SHORT);
                // 设置失败更新
                if (buzzer_status == 0) {
                    buzzer_status = 1;
                } else {
                    buzzer_status = 0;
                }
            }
            // Repaints in both cases, so on failure the switch shows the restored value.
            setBuzzerAlarmStatusBg();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(DeviceBuzzerCommandResponseEvent event) {
        if (event != null) {
            if (66392 == event.getCmd()) {
                if (event.getStatus() == 0) {
                    mEntity.mDevice.setBuzzer(event.getValue());
                    voiceWarmSwitch = event.getValue();
                    DeviceListUtil.getInstance().setCheckBoxBg3(voiceWarmSwitch, v_voice_warm_switch);
                }
            }
            // Dismisses for any non-null event, even one for another command or a failed status.
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen that returns no intent leaves mEntity unchanged whatever its result code.
        if (data != null) {
            if (requestCode == 102) {
                // 修改了推送时间，刷新界面
                NewDeviceInfo newDeviceInfo = (NewDeviceInfo) data
                        .getSerializableExtra("DEVICE_INFO");
                if (newDeviceInfo != null) {
                    // Codes 102 and 104 take the returned device without checking resultCode,
                    // unlike 106 below.
                    mEntity.mDevice = newDeviceInfo;
                }
            } else if (requestCode == 104) {
                //选择提示音返回结果
                VoicePacketListResponse voicePacketListResponse = (VoicePacketListResponse) data
                        .getSerializableExtra("VoicePacketListResponse");
                if (voicePacketListResponse != null) {
                    // Updating the cache means reopening the sound screen uses this list without a
                    // new fetch.
                    this.voicePacketListResponse = voicePacketListResponse;
                }
                NewDeviceInfo newDeviceInfo = (NewDeviceInfo) data
                        .getSerializableExtra("DEVICE_INFO");
                if (newDeviceInfo != null) {
                    mEntity.mDevice = newDeviceInfo;
                }
            }else if (requestCode == 106){
                if (resultCode == RESULT_OK) {
                    NewDeviceInfo newDeviceInfo = (NewDeviceInfo) data
                            .getSerializableExtra("DEVICE_INFO");
                    if (newDeviceInfo != null) {
                        mEntity.mDevice = newDeviceInfo;
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onBackPressedSupport() {
        Log.e("TAG", "警戒声按系统返回键");
        Intent intent = new Intent();
        // Same result as the return_back button, so both ways out hand the entity back to the
        // caller.
        intent.putExtra("DEVICE_INFO", mEntity);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressedSupport();
    }

    /**
     * Receives Ali channel messages only between onResume and onPause, and only for Ali devices.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only property reports are handled; the switch value is read from
                    // items.AudibleAlarmSwitch.value.
                    if ("/thing/properties".equals(topic)){
                        JSONObject resObj =(JSONObject) JSON.parseObject(response);
                        JSONObject itemsObj = (JSONObject)resObj.get("items");
                        if (itemsObj != null && itemsObj.containsKey("AudibleAlarmSwitch")){
                            JSONObject audibleAlarmSwitchObj = (JSONObject) itemsObj.get("AudibleAlarmSwitch");
                            if (audibleAlarmSwitchObj != null){
                                // The value is cast to Integer, so the reply must carry a whole
                                // number for the entity and the switch to update.
                                int value = (Integer) audibleAlarmSwitchObj.get("value");
                                mEntity.mDevice.setBuzzer(value);
                                voiceWarmSwitch = value;
                                ToastUtil.showToast(getString(R.string.set_success));
                                DeviceListUtil.getInstance().setCheckBoxBg3(voiceWarmSwitch, v_voice_warm_switch);
                            }else {
                                ToastUtil.showToast(getString(R.string.set_fail));
                            }


                            // Reached only when the key is present, so property reports without
                            // AudibleAlarmSwitch leave the dialog open.
                            NormalDialog.getInstance().dismissWaitingDialog();
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (mEntity.mDevice != null && mEntity.mDevice.isPlatformAli()){
            // Registering in onResume and removing in onPause keeps Ali replies from reaching a
            // paused screen.
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mEntity.mDevice != null && mEntity.mDevice.isPlatformAli()){
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }
    }
}
