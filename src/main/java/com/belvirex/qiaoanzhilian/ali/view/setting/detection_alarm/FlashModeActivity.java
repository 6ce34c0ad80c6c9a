package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.content.Intent;
import android.view.View;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Flash mode of the alarm light: smart flash (0) or continuous flashing (1). The choice is set on
 * the device (property FlashMode) and returned as "flash_mode". Extras: DEVICE_INFO, flash_mode.
 */
public class FlashModeActivity extends BelvirexBaseActivity {

    public static final int MODE_SMART = 0;
    public static final int MODE_CONTINUOUS = 1;

    @BindView(R.id.select_high_modu_v)
    View select_high_modu_v;
    @BindView(R.id.select_middle_modu_v)
    View select_middle_modu_v;

    private NewDeviceInfo mDevice;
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
    }

    private void showMode() {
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
        int mode = id == R.id.select_continuous_flashing_fl ? MODE_CONTINUOUS : MODE_SMART;
        if (mode == mMode) {
            return;
        }
        mMode = mode;
        showMode();
        if (mDevice != null) {
            Map<String, Object> items = new HashMap<>();
            items.put("FlashMode", mMode);
            SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), items);
        }
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        intent.putExtra("flash_mode", mMode);
        setResult(RESULT_OK, intent);
        finish();
    }
}
