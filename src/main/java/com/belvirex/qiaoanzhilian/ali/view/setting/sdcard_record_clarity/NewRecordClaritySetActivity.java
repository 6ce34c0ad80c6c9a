/*
 * Lets the user pick one of two SD-card recording qualities for a device and sends the choice as
 * soon as an option is tapped, by the route the device's platform and mode need. The setting
 * entity arrives as an intent extra. Its device object holds the quality: tap handlers write to it
 * before sending, and reply handlers overwrite it with the confirmed value. Replies arrive by the
 * paths set up in registerListener: the Ali channel listener, the EventBus command reply, and, for
 * Belvirex devices in local mode, a P2P camera listener that hands raw control data to a
 * main-thread Handler. onDestroy removes the same listeners, and quit returns the quality to the
 * caller.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard_record_clarity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.presenter.IRegisterIOTCListener;
import com.belvirex.p2p.presenter.impl.SimpleIOTCListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.manager.SharePreferenceManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.Camera;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRecordClaritySetActivity extends BaseActivity {

    private static final String TAG = "NewRecordModelActivity";

    /**
     * Check mark for the first option, quality 0; the one below marks quality 1.
     */
    @BindView(R.id.select_high_modu_v)
    View select_high_modu_v;
    @BindView(R.id.select_middle_modu_v)
    View select_middle_modu_v;
    /**
     * Option labels whose wording depends on the device's clarity support (see initView).
     */
    @BindView(R.id.tx_mode1)
    TextView tx_mode1;
    @BindView(R.id.tx_mode2)
    TextView tx_mode2;

    /**
     * Passed in under "DEVICE_SETTING_ENTITY". Its mLocalMode flag picks the Belvirex P2P route,
     * while mDevice.isLocalMode() picks the Ali local route.
     */
    private DeviceSettingEntity mEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.record_mode_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent must run first, because registerListener and initView both read mEntity.
        parseIntent();
        registerListener();
        initView();
    }

    private void registerListener() {
        // Ali devices always get the channel listener; EventBus is registered for Ali devices in
        // local mode and for all Belvirex devices.
        if (mEntity.mDevice.isPlatformAli()) {
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
            if (mEntity.mDevice.isLocalMode()) {
                EventBus.getDefault().register(this);
            }
        } else if (mEntity.mDevice.isPlatformBelvirex()) {
            EventBus.getDefault().register(this);
            initCameraAndDevice();
        }
    }

    private void parseIntent() {
        mEntity = (DeviceSettingEntity) getIntent().getExtras().getSerializable("DEVICE_SETTING_ENTITY");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEntity.mDevice.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }
        // This condition matches the registration: Belvirex devices are always subscribed, and Ali
        // devices only in local mode.
        if (mEntity.mDevice.isPlatformBelvirex() || mEntity.mDevice.isLocalMode()) {
            EventBus.getDefault().unregister(this);
            if (mCamera != null) {
                mCamera.unregisterIOTCListener(iRegisterIOTCListener);
            }
        }
        if (mHandler != null) {
            // Removes queued replies and nulls the field; the IOTC listener checks for a null
            // handler and then stops forwarding.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private P2PCamera mCamera = null;

    private void initCameraAndDevice() {
        // The P2P camera is needed only on the local route; the remote route goes through the
        // command dispatcher instead.
        if(mEntity.mLocalMode){
            mCamera = DeviceUtil.getCamera(mEntity.mDevice.getUId());
            if (mCamera == null) {
                // Without a camera the local save would have no channel, so the screen closes.
                finish();
                return;
            }

            // 设备监听
            mCamera.registerIOTCListener(iRegisterIOTCListener);
        }
    }

    @OnClick(R.id.select_high_modu_fl)
    void setRecordQualityHigh() {
        select_high_modu_v.setVisibility(View.VISIBLE);
        select_middle_modu_v.setVisibility(View.GONE);
        // The selection is written to the device before sending; it is overwritten when a reply
        // confirms a value.
        mEntity.mDevice.setRecordQuality(0);
        saveMode();
    }


    @OnClick(R.id.select_middle_modu_fl)
    void setRecordQualityLow() {
        select_high_modu_v.setVisibility(View.GONE);
        select_middle_modu_v.setVisibility(View.VISIBLE);
        mEntity.mDevice.setRecordQuality(1);
        saveMode();
    }

    private void saveMode() {
        // A quality of -1 blocks saving with a toast; both tap handlers set 0 or 1 before calling
        // this.
        if (mEntity.mDevice.getRecordQuality() != -1) {
            NormalDialog.getInstance().showWaitingDialog(NewRecordClaritySetActivity.this, getString(R.string.saving), true);
            if (mEntity.mDevice.isPlatformBelvirex()) {
                if (mEntity.mLocalMode) {
                    // The quality goes in the first byte of a four-byte payload, and the rest stay
                    // zero; for example, the second option gives {1, 0, 0, 0}.
                    byte[] data = new byte[4];
                    data[0] = (byte) mEntity.mDevice.getRecordQuality();
                    // The camera's reply comes back through iRegisterIOTCListener with type
                    // 327688, which mHandler handles.
                    mCamera.sendIOCtrl(0, 327687, data);
                } else {
                    byte[] data = new byte[4];
                    data[0] = (byte) mEntity.mDevice.getRecordQuality();
                    // The dispatcher takes its target device from this shared static, so it must
                    // be set just before dispatch.
                    CameraStatus.UID = mEntity.mDevice.getUId();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setRecordStream(mEntity.mDevice.getRecordQuality()));
                }
            } else if (mEntity.mDevice.isPlatformAli()) {
                if (mEntity.mDevice.isLocalMode()) {
                    AliLocalModeSettingsCtrl.getInstance().setRcordClarity(mEntity.mDevice.getRecordQuality());
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The key "StorageRecordSelect" must match the one iMobileMsgListener reads
                    // from property reports.
                    params.put("StorageRecordSelect", mEntity.mDevice.getRecordQuality());
                    SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), params);
                }
            }
        } else {
            ToastUtil.showToast(R.string.not_get_record_mode_not_save, Toast.LENGTH_SHORT);
        }
    }

    private void initView() {
        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText(getString(R.string.vsaas_txt_recording_mode));
        initMode();
        // 支持三种清晰度且非全景设备时显示超清/高清，否则显示高清/标清
        if (DeviceConfig.supportClarity3(mEntity.mDevice) && !DeviceConfig.panoDevice(mEntity.mDevice)) {
            tx_mode1.setText(R.string.super_clear_mode);
            tx_mode2.setText(R.string.hd_mode);
        } else {
            tx_mode1.setText(R.string.hd_mode);
            tx_mode2.setText(R.string.sd_mode);
        }
    }

    void initMode() {
        try {
            int recordMode = mEntity.mDevice.getRecordQuality();
            // An unknown quality of -1 is shown as the first option selected.
            if (recordMode == 0 || recordMode == -1) {
                select_high_modu_v.setVisibility(View.VISIBLE);
                select_middle_modu_v.setVisibility(View.GONE);
            } else {
                select_high_modu_v.setVisibility(View.GONE);
                select_middle_modu_v.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.return_back)
    void returnBack() {
        quit();
    }

    @Override
    public void onBackPressedSupport() {
        quit();
        // quit finishes with the result set before the superclass handles the back press.
        super.onBackPressedSupport();
    }

    private void quit() {
        Intent intent = new Intent();
        intent.putExtra("recordeQuality", mEntity.mDevice.getRecordQuality());
        // Result code 100 and the "recordeQuality" extra carry the current quality, which may be a
        // tapped value that no reply has confirmed.
        setResult(100, intent);
        finish();
    }

    private IRegisterIOTCListener iRegisterIOTCListener = new SimpleIOTCListener() {

        @Override
        public void receiveIOCtrlData(Camera camera, int i, int type, byte[] bytes) {
            // The handler is copied to a local, so the null check and the send use the same
            // reference even if onDestroy clears the field meanwhile.
            Handler handler = mHandler;
            // Ignores data from any camera other than the one this screen registered with.
            if (mCamera == camera && handler != null) {
                Bundle bundle = new Bundle();
                bundle.putByteArray("data", bytes);
                Message message = handler.obtainMessage();
                // The control type becomes the message code and the raw bytes travel in the bundle
                // under "data".
                message.what = type;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            byte[] b = bundle.getByteArray("data");
            // Empty or missing payloads are dropped before the type is examined.
            if (b == null || b.length <= 0) {
                return;
            }
            switch (msg.what) {
                // Only this reply type is handled; any non-empty payload counts as success, and
                // its bytes are not read.
                case 327688:
                    NormalDialog.getInstance().dismissWaitingDialog();
                    ToastUtil.showToast(R.string.set_success, Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents event) {
        if (event == null) {
            return;
        }
        if (66340 == event.getCmd()) {
            if (event.getStatus() == 0) {
                if (mEntity.mDevice != null) {
                    mEntity.mDevice.setRecordQuality(event.getValue());
                }
                initMode();
                ToastUtil.showToast(getString(R.string.set_success));
            } else {
                ToastUtil.showToast(getString(R.string.set_fail));
            }
            // The dialog is closed after both success and failure.
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }

    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String msg) {
            LogUtil.i(TAG,"topic = "+topic+"msg = "+msg);
            NewRecordClaritySetActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("/thing/properties".equals(topic)) {
                        JSONObject reportData = (JSONObject) JSON.parseObject(msg).get("items");
                        if (reportData != null && reportData.containsKey("StorageRecordSelect")) {
                            JSONObject recordMode = (JSONObject) reportData.get("StorageRecordSelect");
                            if (recordMode != null) {
                                // The reported value is read as an Integer, stored on the device
                                // and in shared preferences, and then redrawn by initMode.
                                int StorageRecordSelect = (Integer) recordMode.get("value");
                                mEntity.mDevice.setRecordQuality(StorageRecordSelect);

                                SharePreferenceManager.getInstance().setStorageRecordMode(StorageRecordSelect);
                                initMode();
                                ToastUtil.showToast(getString(R.string.set_success));

                            } else {
                                // Reached when "StorageRecordSelect" is present but is not an
                                // object holding a value.
                                ToastUtil.showToast(getString(R.string.set_fail));
                            }
                            // The dialog is closed once the key is present, whether or not the
                            // value could be read.
                            NormalDialog.getInstance().dismissWaitingDialog();
                        }
                    }
                }
            });
        }
    };


}
