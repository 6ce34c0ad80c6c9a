/*
 * Reads the device from the intent and shows the add-sensor title; back returns that device
 * unchanged with RESULT_OK.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sensor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * 433 MHz sensors of a device (extra DEVICE_INFO); returns the device as DEVICE_INFO.
 */
public class Sensor433ListActivity extends BelvirexBaseActivity {

    private NewDeviceInfo mDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sensor433_list;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // No null check is made here: if the extra is missing, null is stored and returned as
        // DEVICE_INFO on back.
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.add_sensor);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mDevice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
