/*
 * Screen shown when the offline mode cannot start. It sets its title and offers two buttons: one
 * leaves the screen, the other opens the system Wi-Fi settings so the user can join the camera's
 * hotspot.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.local_connection;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;

/**
 * Tells the user the phone is not on a camera hotspot, so the offline (local) mode cannot start, and offers the phone's Wi-Fi settings.
 */
public class NonsupportLocalWifiActivity extends BelvirexBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nonsupport_local_wifi;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.nonsupport_local_wifi);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        findViewById(R.id.btn_open_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings screen opens on top of this one, which is not finished, so
                // returning from settings lands here again.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        finish();
    }
}
