/*
 * Works on the DeviceSettingEntity passed in, whose device record holds the flash switch and mode
 * shown here. A switch tap only sends the request and opens a waiting dialog. The displayed state
 * changes in switchSet(), once the device confirms through the EventBus MQTT reply or the Aliyun
 * property message, both filtered to this device. The two child screens report back through
 * onActivityResult, which updates the mode or replaces the device record. Listeners are registered
 * in onViewCreated and removed in onDestroy under the same platform test.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui.TimePeriodPlanSetActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Flash alarm of a device: the on/off switch, the flash mode (FlashModeActivity) and its time plan
 * (TimePeriodPlanSetActivity, type 4). The switch goes to own-platform devices over MQTT (reply
 * FifthCommandResponseEvents) and to Aliyun devices as the property FlashAlarmSwitch (echoed on
 * "/thing/properties"). Extra: DEVICE_SETTING_ENTITY; returned on leaving under "DEVICE_INFO", as
 * the detection screen reads its children's results.
 */
public class FlashAlarmActivity extends BelvirexBaseActivity {

    /**
     * Request codes that tell the mode screen's result from the time plan screen's.
     */
    private static final int REQUEST_MODE = 1;
    private static final int REQUEST_PLAN = 2;

    private DeviceSettingEntity mEntity;
    private View mSwitch;
    private TextView mModeText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_alarm;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The whole settings entity comes in, not just the device; a missing entity or device
        // closes the screen.
        mEntity = (DeviceSettingEntity) getIntent().getSerializableExtra("DEVICE_SETTING_ENTITY");
        if (mEntity == null || mEntity.mDevice == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.flash_alarm);
        mSwitch = findViewById(R.id.flash_alarm_switch);
        mModeText = findViewById(R.id.tx_flash_mode);
        // Drawn from the values already on the device record, before any listener is registered.
        showState();
        // Registered for every platform; onResponse ignores other commands and other devices.
        EventBus.getDefault().register(this);
        if (mEntity.mDevice.isPlatformAli()) {
            // The property echo is listened for only on Aliyun devices, whose switch is sent as a
            // property.
            ChannelManager.getInstance().registerListener(mMsgListener);
        }
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the stored value, 1 becoming 0 and anything else 1; the
                // stored value changes only when the device answers.
                setSwitch(mEntity.mDevice.getFlashAlarmSwitch() == 1 ? 0 : 1);
            }
        });
        findViewById(R.id.rl_flash_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlashAlarmActivity.this, FlashModeActivity.class);
                intent.putExtra("DEVICE_INFO", mEntity.mDevice);
                intent.putExtra("flash_mode", mEntity.mDevice.getFlashMode());
                startActivityForResult(intent, REQUEST_MODE);
            }
        });
        findViewById(R.id.rl_flash_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlashAlarmActivity.this, TimePeriodPlanSetActivity.class);
                intent.putExtra("DEVICE_INFO", mEntity.mDevice);
                // Type 4 selects the flash alarm plan on the shared time plan screen.
                intent.putExtra("type", 4);
                startActivityForResult(intent, REQUEST_PLAN);
            }
        });
    }

    private void setSwitch(int value) {
        // Shown before sending; switchSet() or a failure answer closes it.
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.setting), true);
        if (mEntity.mDevice.isPlatformAli()) {
            Map<String, Object> items = new HashMap<>();
            items.put("FlashAlarmSwitch", value);
            SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), items);
        } else {
            // The MQTT command is addressed through the global CameraStatus.UID, set just before
            // dispatch.
            CameraStatus.UID = mEntity.mDevice.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.setFlashAlarmSwitch(value));
        }
    }

    /**
     * Applies a confirmed value: closes the dialog, stores the value on the device record and
     * redraws.
     */
    private void switchSet(int value) {
        NormalDialog.getInstance().dismissWaitingDialog();
        mEntity.mDevice.setFlashAlarmSwitch(value);
        showState();
        ToastUtil.showShort(R.string.set_success);
    }

    private void showState() {
        mSwitch.setBackgroundResource(mEntity.mDevice.getFlashAlarmSwitch() == 1 ? R.drawable.show_turn : R.drawable.show_off);
        // Only the continuous mode value gets its own label; any other mode is shown as smart
        // flash.
        int modeText = mEntity.mDevice.getFlashMode() == FlashModeActivity.MODE_CONTINUOUS
                ? R.string.continuous_flashing : R.string.smart_flash;
        mModeText.setText(modeText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents event) {
        // Replies for other commands or from other devices are dropped, as this subscriber gets
        // every reply of this event type.
        if (event.getCmd() != CommandFactory.CMD_FLASH_ALARM_SWITCH || !mEntity.mDevice.getUId().equals(event.getFrom_id())) {
            return;
        }
        // Status 0 means accepted, and the value carried in the reply is the one stored.
        if (event.getStatus() == 0) {
            switchSet(event.getValue());
        } else {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(R.string.set_fail);
        }
    }

    private final ChannelManager.IMobileMsgListener mMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(final String topic, final String json) {
            // The work moves to the UI thread, where the dialog and views are changed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only property reports are read; other topics are dropped, and so are reports
                    // for other iotIds below.
                    if (!"/thing/properties".equals(topic)) {
                        return;
                    }
                    JSONObject payload = JSON.parseObject(json);
                    if (!mEntity.mDevice.getUId().equals(payload.getString("iotId"))) {
                        return;
                    }
                    JSONObject items = payload.getJSONObject("items");
                    // A report without FlashAlarmSwitch is not an answer to this screen and leaves
                    // the dialog open.
                    if (items != null && items.containsKey("FlashAlarmSwitch")) {
                        JSONObject state = items.getJSONObject("FlashAlarmSwitch");
                        // The reported value is stored, e.g. items {FlashAlarmSwitch: {value: 1}}
                        // turns the switch on; a present but null entry counts as failure.
                        if (state != null) {
                            switchSet(state.getIntValue("value"));
                        } else {
                            NormalDialog.getInstance().dismissWaitingDialog();
                            ToastUtil.showShort(R.string.set_fail);
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result data, neither child result applies.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_MODE) {
            // The mode result is read whatever the result code; a missing flash_mode keeps the
            // current mode.
            mEntity.mDevice.setFlashMode(data.getIntExtra("flash_mode", mEntity.mDevice.getFlashMode()));
            showState();
        } else if (requestCode == REQUEST_PLAN && resultCode == RESULT_OK) {
            NewDeviceInfo device = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
            if (device != null) {
                mEntity.mDevice = device;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Same platform test as at registration; mEntity can be null here when onViewCreated
        // finished early.
        if (mEntity != null && mEntity.mDevice != null && mEntity.mDevice.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(mMsgListener);
        }
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mEntity);
        setResult(RESULT_OK, intent);
        finish();
    }
}
