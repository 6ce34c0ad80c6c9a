/*
 * Keeps the cruise setting on the device record itself, filling it from the record's own switch
 * and mode fields when it has none yet, and draws the switch and mode from it. A tap on the switch
 * flips it and sends the whole setting. A mode chosen on the child screen replaces the device with
 * the one returned and sends again. No confirmation from the device is awaited: the new state is
 * shown as soon as the command is sent.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.cruise_set;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.ali.CruiseSettingBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PTZ cruise of a device (extras DEVICE_INFO, preset_position_list): the on/off switch and the
 * mode (CruiseSetModelActivity: 1 panoramic, 2 along the presets, which needs two presets). The
 * setting goes to an own-platform camera over MQTT, to others as the property CruiseSet; the device
 * goes back as DEVICE_INFO.
 */
public class CruiseSetActivity extends BelvirexBaseActivity {

    /**
     * Request code of the mode screen, checked in onActivityResult.
     */
    private static final int REQUEST_MODE = 1;
    /**
     * Mode value of cruising along presets; any other value is shown as panoramic.
     */
    private static final int MODE_PRESET = 2;

    private NewDeviceInfo mDevice;
    /**
     * Taken from the size of the passed preset list; only this count is used.
     */
    private int mPresetCount;
    private View mSwitch;
    private TextView mModeText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cruise_set;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        List<?> presets = (List<?>) getIntent().getSerializableExtra("preset_position_list");
        mPresetCount = presets == null ? 0 : presets.size();
        // With no device the screen closes before any view is touched.
        if (mDevice == null) {
            finish();
            return;
        }
        if (mDevice.getCruiseSet() == null) {
            // Starts from what the device record reports.
            CruiseSettingBean cruise = new CruiseSettingBean();
            cruise.setCruise_switch(mDevice.getCruise_switch());
            cruise.setCruise_model(mDevice.getCruise_model());
            mDevice.setCruiseSet(cruise);
        }
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.cruise_set);
        mSwitch = findViewById(R.id.cruise_switch);
        mModeText = findViewById(R.id.tx_cruise_mode);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CruiseSettingBean cruise = mDevice.getCruiseSet();
                // Turning on (switch 0 to 1) in preset mode needs at least two presets; with one
                // preset the tap only shows a toast. Turning off is not limited.
                if (cruise.getCruise_switch() == 0 && cruise.getCruise_model() == MODE_PRESET && mPresetCount < 2) {
                    ToastUtil.showShort(R.string.preset_cruise_needs_two_presets);
                    return;
                }
                // Flips 1 to 0 and any other value to 1.
                cruise.setCruise_switch(cruise.getCruise_switch() == 1 ? 0 : 1);
                send(cruise);
                showState();
            }
        });
        findViewById(R.id.rl_cruise_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CruiseSetActivity.this, CruiseSetModelActivity.class);
                intent.putExtra("DEVICE_INFO", mDevice);
                startActivityForResult(intent, REQUEST_MODE);
            }
        });
        showState();
    }

    private void showState() {
        CruiseSettingBean cruise = mDevice.getCruiseSet();
        mSwitch.setBackgroundResource(cruise.getCruise_switch() == 1 ? R.drawable.show_turn : R.drawable.show_off);
        int mode = cruise.getCruise_model() == MODE_PRESET ? R.string.preset_cruise : R.string.panoramic_cruise;
        mModeText.setText(mode);
    }

    private void send(CruiseSettingBean cruise) {
        if (mDevice.isPlatformBelvirex()) {
            // The MQTT command is addressed by the global CameraStatus.UID, so it is set just
            // before dispatch.
            CameraStatus.UID = mDevice.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.setCruise(cruise.getCruise_switch(), cruise.getCruise_model()));
            return;
        }
        // Other platforms get a property update shaped {CruiseSet: {cruise_switch, cruise_model}}.
        Map<String, Object> value = new HashMap<>();
        value.put("cruise_switch", cruise.getCruise_switch());
        value.put("cruise_model", cruise.getCruise_model());
        Map<String, Object> items = new HashMap<>();
        items.put("CruiseSet", value);
        SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), items);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled mode screen, or one returning no device or no cruise setting, keeps the
        // current state and sends nothing.
        if (requestCode == REQUEST_MODE && resultCode == RESULT_OK && data != null) {
            NewDeviceInfo device = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
            if (device != null && device.getCruiseSet() != null) {
                // The returned device replaces the local one, so its cruise setting becomes the
                // state shown, sent and later returned.
                mDevice = device;
                send(mDevice.getCruiseSet());
                showState();
            }
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Always returns RESULT_OK with the device as it now stands, including changes made here.
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mDevice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
