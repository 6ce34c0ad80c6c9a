/*
 * Lets the user pick a motion-detection sensitivity of low, middle or high (1, 2 or 3) for one
 * device and sends it over the channel that device uses. That channel is a P2P IO control on the
 * camera, an MQTT command, or, for Ali devices, the local-mode controller or a cloud property
 * update. The requested level is parked in copysensenty while a waiting dialog shows, and only a
 * reply from the device changes mDevice and repaints the check marks through initMode. Replies
 * arrive by three routes: the IOTC listener relayed through a main-thread Handler, an EventBus
 * subscriber, and the Ali channel listener registered between onResume and onPause. On leaving,
 * quit hands mDevice's level back to the caller with result code 100.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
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
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMotionDetectSenseActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.move_sense_mode_setting;
    }

    /**
     * Device being edited, read from the intent in onCreate; its sensitivity is the confirmed
     * level and is what quit returns.
     */
    private NewDeviceInfo mDevice;

    private static final String TAG = "SensitivitySettingActiv";

    @BindView(R.id.title_tv)
    TextView mTitleTV;
    /**
     * One check-mark view per level; initMode shows the one matching the level.
     */
    @BindView(R.id.select_high_modu_v)
    View select_high_modu_v;
    @BindView(R.id.select_low_modu_v)
    View select_low_modu_v;
    @BindView(R.id.select_middle_modu_v)
    View select_middle_modu_v;

    /**
     * Camera whose UID matches the device; it stays null when none is in P2PManager's list, and
     * then P2P settings fail at once.
     */
    private P2PCamera mCamera = null;
    /**
     * Level awaiting confirmation, -1 until a selection or reply sets it. The P2P success path
     * commits it, while the MQTT and Ali paths overwrite it with the value the device reports.
     */
    private int copysensenty = -1;
    /**
     * Taken from the intent; when true, a Belvirex device uses the P2P path instead of MQTT.
     */
    private boolean isLocalMonitor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any command can be sent so FifthCommandResponseEvents reach
        // onResponse; onDestroy unregisters it through releaseMqtt.
        EventBus.getDefault().register(this);
        mTitleTV.setText(R.string.sensitivity_set);

        // Order matters: mDevice must be parsed before the camera lookup and initMode, which both
        // read it.
        parseIntent();
        getCameraInstant();
        initMode(mDevice.getMdSensitivity());

        // Only Belvirex devices listen for IOTC replies, and only when a matching camera was
        // found.
        if (mDevice.isPlatformBelvirex()) {
            if (mCamera != null) {
                mCamera.registerIOTCListener(iRegisterIOTCListener);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Ali listener is active only while the screen is in the foreground; onPause removes
        // it.
        if (mDevice.isPlatformAli()) {
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // The extras must contain DEVICE_SETTING_ENTITY, since every later step dereferences
        // mDevice.
        Bundle bundle = intent.getExtras();
        mDevice = (NewDeviceInfo) bundle.getSerializable("DEVICE_SETTING_ENTITY");
        isLocalMonitor = bundle.getBoolean("isLocalMonitor",false);
        // Writes a shared static field; nothing in this class reads it back.
        PlayerStatus.devVersion = "mqtt";
    }

    private void getCameraInstant() {
        // Linear search with a case-insensitive UID comparison; the first match wins.
        for (P2PCamera camera : P2PManager.mP2PCameraList) {
            if (mDevice.getUId().equalsIgnoreCase(camera.getUID())) {
                mCamera = camera;
                break;
            }
        }
    }

    @OnClick({R.id.return_back})
    void returnBack() {
        quit();
    }

    @OnClick({R.id.select_high_modu_fl, R.id.select_low_modu_fl, R.id.select_middle_modu_fl})
    void modeClick(View view) {
        // Maps the tapped row to its level: low 1, middle 2, high 3.
        switch (view.getId()) {
            case R.id.select_low_modu_fl:
                setMoveMode(1);
                break;
            case R.id.select_middle_modu_fl:
                setMoveMode(2);
                break;
            case R.id.select_high_modu_fl:
                setMoveMode(3);
                break;
        }
    }

    private void setMoveMode(int sensenty) {
        // Re-selecting the confirmed level does nothing: with mdSensitivity 2, tapping middle
        // returns here with no dialog and no command.
        if (mDevice.getMdSensitivity() == sensenty) return;
        // Remembered so the P2P reply handler can commit this level once the device reports
        // success.
        copysensenty = sensenty;
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.setting), true);

        if (mDevice.isPlatformBelvirex()) {
            // Belvirex devices use the P2P IO control in local monitor mode or on old firmware,
            // and MQTT otherwise.
            if (isLocalMonitor || FirmwareUtil.isOldVersion()) {
                setMode(copysensenty);
            } else {
                mqttMoveSenseSetting(copysensenty);
            }
        } else if (mDevice.isPlatformAli()) {
            int senseMode = sensenty;
            // Ali devices in local mode go through the local controller. Otherwise the level is
            // sent as the cloud property MotionDetectSensitivity, and its echo is handled by
            // iMobileMsgListener.
            if (mDevice.isLocalMode()) {
                AliLocalModeSettingsCtrl.getInstance().setMoveDetectionSwitch(senseMode);
            }else {
                Map<String, Object> settings = new HashMap<>();
                settings.put("MotionDetectSensitivity", senseMode);
                SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), settings);
            }
        }
    }

    private void initMode(int senseMode) {
        // 0 and -1 hide every mark. Any other value outside 1 to 3 matches no branch and leaves
        // the previous marks as they were.
        if (senseMode == 0 || senseMode == -1) {
            select_high_modu_v.setVisibility(View.GONE);
            select_middle_modu_v.setVisibility(View.GONE);
            select_low_modu_v.setVisibility(View.GONE);
        } else if (senseMode == 1) {
            select_high_modu_v.setVisibility(View.GONE);
            select_middle_modu_v.setVisibility(View.GONE);
            select_low_modu_v.setVisibility(View.VISIBLE);
        } else if (senseMode == 2) {
            select_high_modu_v.setVisibility(View.GONE);
            select_middle_modu_v.setVisibility(View.VISIBLE);
            select_low_modu_v.setVisibility(View.GONE);
        } else if (senseMode == 3) {
            select_high_modu_v.setVisibility(View.VISIBLE);
            select_middle_modu_v.setVisibility(View.GONE);
            select_low_modu_v.setVisibility(View.GONE);
        }
    }

    private void setMode(int Msg) {
        // Without a matched camera, the dialog opened by setMoveMode is closed and failure is
        // shown at once.
        if (mCamera == null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showToast(getText(R.string.set_fail).toString(), 0);
            return;
        }
        // Replaces the waiting text before the request; the dialog stays until handleMessage runs.
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.modification), true);
        // The payload is built by parseContent from 0 and the requested level; the reply comes
        // back through receiveIOCtrlData.
        mCamera.sendIOCtrl(0, 66340, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(0, Msg));
    }

    //MQTT方式
    private void mqttMoveSenseSetting(int sensenty) {
        // Sets the shared CameraStatus.UID to this device before dispatching; the command itself
        // is built from the level alone.
        CameraStatus.UID = mDevice.getUId();
        DeviceListUtil.getInstance().dispatch(CommandFactory.setMotionDetectionCommand(sensenty));
    }

    @Override
    public void onBackPressedSupport() {
        // quit has already set the result and called finish before the super call runs.
        quit();
        super.onBackPressedSupport();
    }

    private void quit() {
        Intent intent = new Intent();
        // Returns the last confirmed level, not the pending one, so a request that never got a
        // reply leaves the caller's value unchanged.
        intent.putExtra("senseMode", mDevice.getMdSensitivity());
        setResult(100, intent);
        finish();
    }

    /**
     * Each callback filters for this screen's camera and hands its data to handler as a Message,
     * so processing happens on the main thread.
     */
    private IRegisterIOTCListener iRegisterIOTCListener = new SimpleIOTCListener() {

        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
            LogUtil.i("receiveSessionInfo" + resultCode);
            if (camera == mCamera && handler != null) {
                Bundle bundle = new Bundle();
                bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
                Message message = handler.obtainMessage();
                // The result code goes into msg.what, the same field handleMessage switches on for
                // IO control types.
                message.what = resultCode;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }

        @Override
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
            LogUtil.i("receiveChannelInfo" + resultCode);
            if (mCamera == camera && handler != null) {
                Bundle bundle = new Bundle();
                bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
                bundle.putInt("sessionChannel", avChannel);
                Message message = handler.obtainMessage();
                message.what = resultCode;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
            LogUtil.i("receiveIOCtrlData" + avChannel);

            if (mCamera == camera && handler != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("sessionChannel", avChannel);
                bundle.putByteArray("data", data);
                Message message = handler.obtainMessage();
                // The IO control type becomes msg.what, so handleMessage picks its case by the
                // reply type.
                message.what = avIOCtrlMsgType;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // Session and channel messages carry no data, so data is null for them and neither
            // case acts.
            byte[] data = bundle.getByteArray("data");
            int sessionChannel = bundle.getInt("sessionChannel");
            int value = -1;
            LogUtil.i("what=" + msg.what + ",channel:" + sessionChannel);
            switch (msg.what) {
                case 66343://监测灵敏度查询
                    // Reads an int from data starting at byte 4 and takes it as the device's
                    // current level, storing it and redrawing the marks.
                    if (data != null && data.length > 3) {
                        value = P2PPacket.byteArrayToInt_Little(data, 4);
                        mDevice.setMdSensitivity(value);
                        initMode(value);

                    }
                    break;

                case 66341://监测灵敏度设置
                    if (data != null && data.length > 3) {
                        try {
                            // The reply's first int is a status. A 0 commits the pending level: a
                            // pending 3 becomes mdSensitivity 3 with the high mark shown. Any
                            // other status redraws the previously confirmed level.
                            value = P2PPacket.byteArrayToInt_Little(data, 0);
                            if (value == 0) {
                                ToastUtil.showToast(getText(R.string.set_success).toString(), 0);
                                mDevice.setMdSensitivity(copysensenty);
                                initMode(copysensenty);
                            } else {
                                ToastUtil.showToast(getText(R.string.set_fail).toString(), 0);
                                initMode(mDevice.getMdSensitivity());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            // Every message that reaches the handler closes the waiting dialog, including session
            // and channel results.
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents event) {
        if (event != null) {
            int command = event.getCmd();
            // Only this command, and only with status 0, updates the level; the value the device
            // reports is taken as confirmed.
            if (66338 == command) {
                if (event.getStatus() == 0) {
                    copysensenty = event.getValue();
                    mDevice.setMdSensitivity(copysensenty);
                    LogUtil.i("获取移动侦测:" + mDevice.getMdSensitivity());
                    initMode(copysensenty);
                }
            }
            // Any non-null event closes the dialog, whatever its command.
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }

    private void releaseMqtt() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            // Stops IOTC callbacks to this destroyed screen.
            mCamera.unregisterIOTCListener(iRegisterIOTCListener);
        }
        releaseMqtt();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDevice.isPlatformAli()) {
            // Pairs with the register call in onResume.
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }
    }

    /**
     * 阿里云配套APP控制，设备回调的指令将在这里获取，当前界面需要处理的指令：
     * MotionDetectSensitivity：移动侦测灵敏度设置
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String msg) {
            LogUtil.i(TAG, "topic = " + topic + "msg = " + msg);
            // The body is posted to the UI thread because it updates views and mDevice.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("/thing/properties".equals(topic)) {
                        JSONObject payload = JSON.parseObject(msg);
                        // Messages for other devices are ignored; this comparison is
                        // case-sensitive, unlike the one in getCameraInstant.
                        if (!mDevice.getUId().equals(payload.getString("iotId"))) {
                            return;
                        }
                        JSONObject response = (JSONObject) payload.get("items");
                        if (response != null) {
                            // The dialog is closed only when the sensitivity property is present;
                            // other property updates leave it open.
                            if (response.containsKey("MotionDetectSensitivity")) {
                                JSONObject sensitivity = (JSONObject) response.get("MotionDetectSensitivity");
                                if (sensitivity != null) {
                                    // The value is cast to Integer, then stored in mDevice and
                                    // shared preferences and redrawn.
                                    copysensenty = (Integer) sensitivity.get("value");
                                    mDevice.setMdSensitivity(copysensenty);
                                    SharePreferenceManager.getInstance().setMotionDetectSensitivity(copysensenty);
                                    initMode(copysensenty);
                                    ToastUtil.showToast(getString(R.string.set_success));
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
}
