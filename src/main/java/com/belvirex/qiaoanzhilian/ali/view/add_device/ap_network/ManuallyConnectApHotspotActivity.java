package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.belvirex.common.wifi.WifiUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;

/**
 * Guide to join the camera's hotspot by hand when the automatic switch failed (extras ap_ssid,
 * connect_wifi_info, wifi): shows the hotspot name and opens the phone's Wi-Fi settings; once the
 * phone is on that hotspot the screen closes and the adding screen goes on.
 */
public class ManuallyConnectApHotspotActivity extends BelvirexBaseActivity {

    private String mApSsid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manually_connect_ap_hotspot;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mApSsid = getIntent().getStringExtra("ap_ssid");
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.connect_device_hotspot_manually);
        ((TextView) findViewById(R.id.tv_ap_ssid)).setText(mApSsid);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_open_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String ssid = new WifiUtil(this).getCurrentSSID();
        if (mApSsid != null && ssid != null && mApSsid.equals(ssid.replace("\"", ""))) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
