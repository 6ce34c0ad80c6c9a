/*
 * Lets the user pick human detection (1) or motion detection (0) for one camera and sends the
 * choice over the channel the device uses. onCreate reads the device and current type from the
 * intent, finds the matching P2P camera, shows the type and subscribes to replies. confirm turns
 * the visible marker into a type, and setMoveType routes it to a P2P IO control, a dispatched
 * command, an Ali local-mode call or a settings update. Replies arrive through the P2P listener
 * and handler, the Ali channel listener or an EventBus event, and a success calls quit, which
 * returns the type to the caller.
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
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.Camera;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoveTypeSettingActivity extends BaseActivity {


    private static final String TAG = "MoveTypeSettingActivity";

    @BindView(R.id.title_tv)
    TextView mTitleTV;
    @BindView(R.id.select_face_modu_v)
    View select_human_v;
    @BindView(R.id.select_move_modu_v)
    View select_move_v;

    private P2PCamera mCamera = null;
    private NewDeviceInfo mDevice;

    /**
     * The type just requested, kept so the P2P success reply can copy it into motionType; -1 means
     * nothing requested yet.
     */
    private int initedType = -1;
    /**
     * The last confirmed type, which quit returns to the caller; -1 is drawn as motion detection
     * by initMoveType.
     */
    private int motionType = -1;
    /**
     * When true, Belvirex devices are set through the P2P IO control instead of the command
     * dispatch.
     */
    private boolean isLocalMonitor = false;

    @Override
    protected int getLayoutId() {
        return R.layout.move_type_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mTitleTV.setText(R.string.detection_type);
        parseIntent();
        // Must run after parseIntent, since it matches cameras against mDevice's UID.
        getCameraInstant();
        initMoveType(motionType);
        if (mCamera != null) {
            // Registered here and removed in onDestroy, so P2P replies reach the handler only
            // while this activity exists.
            mCamera.registerIOTCListener(iRegisterIOTCListener);
        }
    }

    private void parseIntent(){
        Bundle msgData = getIntent().getExtras();
        mDevice = (NewDeviceInfo) msgData.getSerializable("DEVICE_INFO");
        motionType = msgData.getInt("motionType");
        isLocalMonitor = msgData.getBoolean("isLocalMonitor", false);
        PlayerStatus.devVersion = "mqtt";
        // finish does not stop onCreate, so the later steps still run with a null device;
        // getCameraInstant checks for that.
        if(mDevice == null){
            finish();
        }
    }
    private void getCameraInstant() {
        // Takes the first camera in the shared list whose UID matches ignoring case; with no match
        // mCamera stays null and setMode reports failure.
        for (P2PCamera camera : P2PManager.mP2PCameraList) {
            if (mDevice != null && mDevice.getUId().equalsIgnoreCase(camera.getUID())) {
                mCamera = camera;
                break;
            }
        }
    }

    @OnClick(R.id.return_back)
    void returnBack() {
        quit();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // 1 = human detection, 0 = motion detection
        if (select_human_v.getVisibility() == View.VISIBLE) {
            setMoveType(1);
        } else {
            setMoveType(0);
        }
    }

    @OnClick({R.id.select_face_fl, R.id.select_move_fl})
    void modeClick(View v) {
        // Only the two frame ids are handled; any other view leaves the markers unchanged.
        switch (v.getId()) {
            case R.id.select_face_fl:
                select_human_v.setVisibility(View.VISIBLE);
                select_move_v.setVisibility(View.GONE);
                break;
            case R.id.select_move_fl:
                select_human_v.setVisibility(View.GONE);
                select_move_v.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setMoveType(int type) {
        // Choosing the type already confirmed returns at once, with no dialog and no request.
        if(motionType == type){
            return;
        }
        // Only handleMotionDetect reads this; the channel and EventBus replies take the value the
        // device reports instead.
        initedType = type;
        showToDismissDialog(getString(R.string.setting));
        // For example, a Belvirex device in local monitoring sends type 1 by P2P, while an Ali
        // device not in local mode sends the map {DetectType: 1} keyed by its UID.
        if(mDevice.isPlatformBelvirex()){
            if(isLocalMonitor || FirmwareUtil.isOldVersion()){
                setMode(type);
            }else{
                mqttMoveSenseSetting(type);
            }
        } else if (mDevice.isPlatformAli()) {
            if(mDevice.isLocalMode()){
                AliLocalModeSettingsCtrl.getInstance().setMotionType(type);
            }else{
                Map<String, Object> motionTypeMap = new HashMap<>();
                motionTypeMap.put("DetectType", type);
                SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), motionTypeMap);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            byte[] data = bundle.getByteArray("data");
            int sessionChannel = bundle.getInt("sessionChannel");
            LogUtil.i("what=" + msg.what + ",channel:" + sessionChannel);
            switch (msg.what) {


                // The first little-endian int of this payload is the status of a type change.
                case 32789:
                    handleMotionDetect(data);
                    break;

                // Reads the current type from the little-endian int starting at byte 4 and redraws
                // the markers.
                case 66343:
                    if (data != null && data.length > 3) {
                        motionType = P2PPacket.byteArrayToInt_Little(data, 4);
                        initMoveType(motionType);
                    }
                    break;
                default:

                    break;
            }
            // Any message, including session and channel results, closes the waiting dialog.
            NormalDialog.getInstance().dismissWaitingDialog();
        }


    };

    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String jsonStr) {

            LogUtil.i(TAG, "topic = " + topic + "msg = " + jsonStr);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A report with items but no DetectType counts as a failure; one without items
                    // is ignored and leaves the dialog open.
                    if ("/thing/properties".equals(topic)) {
                        //设置界面返回
                        JSONObject jsonObject = JSON.parseObject(jsonStr);
                        JSONObject items = (JSONObject) jsonObject.get("items");
                        if (items != null) {
                            JSONObject detectType = (JSONObject) items.get("DetectType");
                            if (detectType != null) {
                                // The reported value replaces both fields and the device copy, so
                                // quit returns it along with the device.
                                initedType = motionType = (int) detectType.get("value");
                                if(mDevice != null){
                                    mDevice.setDetectType(motionType);
                                }
                                LogUtil.i("获取侦测类型:" + motionType);
                                initMoveType(motionType);
                                ToastUtil.showShort(R.string.set_success);
                                quit();
                            } else {
                                ToastUtil.showToast(getString(R.string.set_fail));
                            }
                            NormalDialog.getInstance().dismissWaitingDialog();
                        }
                    }
                }
            });
        }
    };

    private void mqttMoveSenseSetting(int type) {
        CameraStatus.UID = mDevice.getUId();
        DeviceListUtil.getInstance().dispatch(CommandFactory.setMotionTypeCommand(type));
    }
    private void setMode(int type) {
        // Without a matched camera it fails at once and closes the dialog that setMoveType opened.
        if (mCamera == null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showToast(getString(R.string.set_fail));
            return;
        }
        // Opens a waiting dialog with a second message, which schedules its own 5-second
        // dismissal.
        showToDismissDialog(getString(R.string.modification));
        // The type goes as a little-endian int on channel 0.
        mCamera.sendIOCtrl(0, 32788, P2PPacket.intToByteArray_Little(type));
    }

    /**
     * Status 0 commits initedType and quits; any other status redraws the old motionType, undoing
     * the user's unconfirmed pick. Payloads under 4 bytes and a null payload are ignored.
     */
    private void handleMotionDetect(byte[] data) {
        if (data != null) {
            if (data.length > 3) {
                try {
                    int b = P2PPacket.byteArrayToInt_Little(data, 0);
                    if (b == 0) {
                        ToastUtil.showToast(this.getText(R.string.set_success).toString(), 0);
                        motionType = initedType;
                        initMoveType(motionType);
                        quit();
                    } else {
                        ToastUtil.showToast(this.getText(R.string.set_fail).toString(), 0);
                        initMoveType(motionType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Types other than -1, 0 and 1 leave both markers as they are.
     */
    private void initMoveType(int type) {
        if (type == 0 || type == -1) {
            select_human_v.setVisibility(View.GONE);
            select_move_v.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            select_human_v.setVisibility(View.VISIBLE);
            select_move_v.setVisibility(View.GONE);
        }
    }


    /**
     * Each callback drops events from other cameras and forwards the rest to handler so UI work
     * happens on its thread.
     */
    private IRegisterIOTCListener iRegisterIOTCListener = new SimpleIOTCListener() {
        @Override
        public void receiveSessionInfo(Camera camera, int result) {
            LogUtil.i("receiveSessionInfo" + result);
            if (camera != mCamera) {
                return;
            }
            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
                Message msg = handler.obtainMessage();
                msg.what = result;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

        }

        @Override
        public void receiveChannelInfo(Camera camera, int channelId, int result) {
            LogUtil.i("receiveChannelInfo" + result);
            if (mCamera != camera) {
                return;
            }
            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putString("requestDevice", ((P2PCamera) camera).getUUID());
                bundle.putInt("sessionChannel", channelId);
                Message msg = handler.obtainMessage();
                msg.what = result;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
            LogUtil.i("receiveIOCtrlData" + sessionChannel);
            if (mCamera != camera)
                return;
            if (handler != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("sessionChannel", sessionChannel);
                bundle.putByteArray("data", data);
                Message msg = handler.obtainMessage();
                msg.what = avIOCtrlMsgType;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    };

    @Override
    public void onBackPressedSupport() {
        // quit sets the result and finishes before the superclass back handling runs, so the
        // caller gets the type on back too.
        quit();
        super.onBackPressedSupport();
    }

    private void quit(){
        Intent intent_return = new Intent();
        intent_return.putExtra("moveType", motionType);
        intent_return.putExtra("DEVICE_INFO", mDevice);
        // The caller gets the last confirmed type, or the one it passed in when nothing was
        // confirmed.
        setResult(105, intent_return);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(iRegisterIOTCListener);
        }
        // Removes the EventBus registration made in onCreate.
        releaseMqtt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents events) {
        if(events == null) {
            return;
        }
        switch (events.getCmd()) {
            // Only status 0 is applied; any other status just closes the dialog, with no failure
            // message.
            case 66467:
                //获取检测类型|设置检测类型
                if (events.getStatus() == 0) {
                    initedType = events.getValue();
                    motionType = initedType;
                    if(mDevice != null){
                        mDevice.setDetectType(motionType);
                    }
                    LogUtil.i("获取侦测类型:" + motionType);
                    initMoveType(motionType);
                    ToastUtil.showShort(R.string.set_success);
                    quit();
                }
                break;
            default:
                break;
        }
        // The dialog is closed for every command, including ones not handled above.
        NormalDialog.getInstance().dismissWaitingDialog();

    }

    private void releaseMqtt(){
        EventBus.getDefault().unregister(this);
    }

    private void showToDismissDialog(String message){
        // The delayed dismissal closes the dialog after 5 seconds even if no reply arrives; an
        // earlier reply does not cancel it.
        NormalDialog.getInstance().showWaitingDialog(this, message, true);
        if(handler != null){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NormalDialog.getInstance().dismissWaitingDialog();
                }
            }, 5000L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Ali channel listener is held only between onResume and onPause, so replies that
        // arrive while paused are missed here.
        if (mDevice.isPlatformAli()) {
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDevice.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }
    }

}
