package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui.TimePeriodPlanSetActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Flash alarm of a device: the on/off switch (property FlashAlarmSwitch), the flash mode
 * (FlashModeActivity) and its time plan (TimePeriodPlanSetActivity, type 4). Extra:
 * DEVICE_SETTING_ENTITY, returned on leaving.
 */
public class FlashAlarmActivity extends BelvirexBaseActivity {

    private static final int REQUEST_MODE = 1;
    private static final int REQUEST_PLAN = 2;

    private DeviceSettingEntity mEntity;
    private boolean mSwitchOn;
    private int mFlashMode;
    private View mSwitch;
    private TextView mModeText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_alarm;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mEntity = (DeviceSettingEntity) getIntent().getSerializableExtra("DEVICE_SETTING_ENTITY");
        if (mEntity == null || mEntity.mDevice == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.flash_alarm);
        mSwitch = findViewById(R.id.flash_alarm_switch);
        mModeText = findViewById(R.id.tx_flash_mode);
        showState();
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitchOn = !mSwitchOn;
                Map<String, Object> items = new HashMap<>();
                items.put("FlashAlarmSwitch", mSwitchOn ? 1 : 0);
                SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), items);
                showState();
            }
        });
        findViewById(R.id.rl_flash_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlashAlarmActivity.this, FlashModeActivity.class);
                intent.putExtra("DEVICE_INFO", mEntity.mDevice);
                intent.putExtra("flash_mode", mFlashMode);
                startActivityForResult(intent, REQUEST_MODE);
            }
        });
        findViewById(R.id.rl_flash_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FlashAlarmActivity.this, TimePeriodPlanSetActivity.class);
                intent.putExtra("DEVICE_INFO", mEntity.mDevice);
                intent.putExtra("type", 4);
                startActivityForResult(intent, REQUEST_PLAN);
            }
        });
    }

    private void showState() {
        mSwitch.setBackgroundResource(mSwitchOn ? R.drawable.show_turn : R.drawable.show_off);
        int modeText = mFlashMode == FlashModeActivity.MODE_CONTINUOUS
                ? R.string.continuous_flashing : R.string.smart_flash;
        mModeText.setText(modeText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_MODE) {
            mFlashMode = data.getIntExtra("flash_mode", mFlashMode);
            showState();
        }
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_SETTING_ENTITY", mEntity);
        setResult(RESULT_OK, intent);
        finish();
    }
}
