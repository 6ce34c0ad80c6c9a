/*
 * Keeps the user on a prompt until location services are on. The button opens the system location
 * settings. Every resume checks the GPS and network providers, and once either is enabled the
 * screen returns RESULT_OK with the type it was started with. The back view closes the screen
 * without setting a result.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;

/**
 * Asks the user to turn on location services (needed to read Wi-Fi names when adding a device).
 * Opens the system location settings and returns RESULT_OK with "type" once location is on.
 */
public class LocationServiceActivity extends BelvirexBaseActivity {

    private int mType;

    /**
     * The type is used both as the request code and as an extra, so the caller gets it back as
     * requestCode and again in the result intent.
     */
    public static void toLocationServiceActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, LocationServiceActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_service;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // If the extra is missing, the type is 0.
        mType = getIntent().getIntExtra("type", 0);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the activity's default RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.btn_open_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
    }

    /**
     * This also runs when the screen first appears. If location is already on, the screen closes
     * at once with RESULT_OK. Coming back from settings with it still off leaves the prompt open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            Intent intent = new Intent();
            intent.putExtra("type", mType);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
