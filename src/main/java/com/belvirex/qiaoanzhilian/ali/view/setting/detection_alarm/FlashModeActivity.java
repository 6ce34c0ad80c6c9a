/*
 * Lets the user choose the alarm light's flash mode, sends it to the device, and waits for the
 * device's answer before changing the screen. A click on a new mode opens a waiting dialog and
 * sends the mode in one of two ways: as a property update for Ali devices, or as a dispatched MQTT
 * command for the others. The reply comes back as an EventBus event or through a channel listener.
 * Both reply paths end in modeSet, which closes the dialog and commits the mode. mMode drives the
 * indicators and is what the back path hands to the caller.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Flash mode of the alarm light: smart flash (0) or continuous flashing (1). The choice goes to
 * own-platform devices over MQTT and to Aliyun devices as the property FlashMode; the mode the
 * device confirms is returned as "flash_mode". Extras: DEVICE_INFO, flash_mode.
 */
public class FlashModeActivity extends BelvirexBaseActivity {

    /**
     * These values are sent to the device unchanged. MODE_SMART is also the default when the
     * flash_mode extra is missing.
     */
    public static final int MODE_SMART = 0;
    public static final int MODE_CONTINUOUS = 1;

    /**
     * Visible only while mMode is MODE_SMART.
     */
    @BindView(R.id.select_high_modu_v)
    View select_high_modu_v;
    /**
     * Visible only while mMode is MODE_CONTINUOUS.
     */
    @BindView(R.id.select_middle_modu_v)
    View select_middle_modu_v;

    /**
     * Can be null when the extra is missing; clicks then send nothing and MQTT replies are
     * ignored.
     */
    private NewDeviceInfo mDevice;
    /**
     * Holds the last confirmed mode and changes only in modeSet, so a failed or unanswered request
     * leaves the previous value to be returned.
     */
    private int mMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_mode;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        mMode = getIntent().getIntExtra("flash_mode", MODE_SMART);
        showMode();
        // The EventBus registration is paired with the unregister in onDestroy. The channel
        // listener is added and removed under the same Ali test, so registration and removal stay
        // matched.
        EventBus.getDefault().register(this);
        if (mDevice != null && mDevice.isPlatformAli()) {
            ChannelManager.getInstance().registerListener(mMsgListener);
        }
    }

    private void showMode() {
        // INVISIBLE keeps the indicator's space in the layout. A mode other than 0 or 1 hides both
        // indicators.
        select_high_modu_v.setVisibility(mMode == MODE_SMART ? View.VISIBLE : View.INVISIBLE);
        select_middle_modu_v.setVisibility(mMode == MODE_CONTINUOUS ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.return_back, R.id.select_smart_flash_fl, R.id.select_continuous_flashing_fl})
    void onButtonClick(View clickedView) {
        int id = clickedView.getId();
        if (id == R.id.return_back) {
            onBackPressedSupport();
            return;
        }
        // Any clicked id other than the continuous row maps to MODE_SMART. The back id has already
        // returned above.
        int mode = id == R.id.select_continuous_flashing_fl ? MODE_CONTINUOUS : MODE_SMART;
        // Picking the mode already shown sends nothing, so no dialog is left waiting for a reply
        // that would change nothing.
        if (mode == mMode || mDevice == null) {
            return;
        }
        // Only modeSet or a failure reply closes this dialog.
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.setting), true);
        if (mDevice.isPlatformAli()) {
            Map<String, Object> items = new HashMap<>();
            items.put("FlashMode", mode);
            SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), items);
        } else {
            // The command carries only the mode, so the device id is placed in the shared
            // CameraStatus.UID first. It stays set after this screen closes.
            CameraStatus.UID = mDevice.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.setFlashMode(mode));
        }
    }

    /**
     * mDevice is updated in place, but only flash_mode is returned to the caller.
     */
    private void modeSet(int mode) {
        NormalDialog.getInstance().dismissWaitingDialog();
        mMode = mode;
        mDevice.setFlashMode(mode);
        showMode();
        ToastUtil.showShort(R.string.set_success);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents event) {
        // Replies to other commands, or from a device whose from_id differs from this device's
        // uid, are ignored.
        if (mDevice == null || event.getCmd() != CommandFactory.CMD_FLASH_MODE || !mDevice.getUId().equals(event.getFrom_id())) {
            return;
        }
        // Status 0 means success. The mode committed is the one the device reports in the event
        // value, not the one that was clicked.
        if (event.getStatus() == 0) {
            modeSet(event.getValue());
        } else {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(R.string.set_fail);
        }
    }

    private final ChannelManager.IMobileMsgListener mMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String json) {
            // UI work is moved onto the UI thread because modeSet touches views and shows a toast.
            // runOnUiThread runs the task at once if it is already on that thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!"/thing/properties".equals(topic)) {
                        return;
                    }
                    // Example: {"iotId": uid, "items": {"FlashMode": {"value": 1}}} passes every
                    // check below and calls modeSet(1).
                    JSONObject payload = JSON.parseObject(json);
                    if (!mDevice.getUId().equals(payload.getString("iotId"))) {
                        return;
                    }
                    JSONObject items = payload.getJSONObject("items");
                    // Property reports that lack FlashMode are ignored and leave the dialog open.
                    if (items != null && items.containsKey("FlashMode")) {
                        JSONObject mode = items.getJSONObject("FlashMode");
                        if (mode != null) {
                            modeSet(mode.getIntValue("value"));
                        } else {
                            // A FlashMode entry that is not a JSON object counts as a failed
                            // setting.
                            NormalDialog.getInstance().dismissWaitingDialog();
                            ToastUtil.showShort(R.string.set_fail);
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mDevice != null && mDevice.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(mMsgListener);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Always returns RESULT_OK with the last confirmed mode, even when nothing changed.
        Intent intent = new Intent();
        intent.putExtra("flash_mode", mMode);
        setResult(RESULT_OK, intent);
        finish();
    }
}
