/*
 * Shows the phone reminder state of one device and opens its purchase page. The device is read
 * from the intent, the title and status line are filled, and the back arrow and buy button are
 * wired. Leaving through onBackPressedSupport, also reached from the back arrow, hands the device
 * back under DEVICE_INFO with RESULT_OK.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.phone_reminder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * Phone reminder (a call when the camera raises an alarm) of a device (extra DEVICE_INFO): shows
 * the service state and opens its purchase / renewal page. Returns the device as DEVICE_INFO.
 */
public class PhoneReminderSetActivity extends BelvirexBaseActivity {

    private NewDeviceInfo mDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_reminder_set;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        // Without a device the screen finishes at once, before any view is filled, and no result
        // is set.
        if (mDevice == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.phone_reminder);
        String status = mDevice.getTelephoneCallInfoStatus();
        // The status is compared ignoring case: "OPEN" shows open, "Expired" shows expired, and
        // anything else, null included, shows not opened.
        int statusText = "open".equalsIgnoreCase(status) ? R.string.phone_reminder_open
                : "expired".equalsIgnoreCase(status) ? R.string.phone_reminder_expired : R.string.phone_reminder_unopen;
        ((TextView) findViewById(R.id.tv_phone_reminder_status)).setText(statusText);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        findViewById(R.id.btn_phone_reminder_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchase page gets the same device object this screen holds.
                VasProvisionModelImpl.getInstance().phoneReminderH5(PhoneReminderSetActivity.this, mDevice);
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mDevice);
        // RESULT_OK is set even when nothing changed, so the caller always receives the device it
        // sent.
        setResult(RESULT_OK, intent);
        finish();
    }
}
