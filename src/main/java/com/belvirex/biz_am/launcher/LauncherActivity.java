/*
 * Chooses, on a background thread, whether the guide or the splash screen opens first. After a 100
 * ms pause, the guide opens only when cloud storage is on and the "count" preference still holds
 * its default of 0. The flag is then set to 1, so later launches go straight to the splash screen.
 * If the sleep is not interrupted, this activity finishes after starting the next screen.
 */
package com.belvirex.biz_am.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.biz_am.R;
import com.belvirex.common.CommonManager;

public class LauncherActivity extends BaseActivity implements Runnable {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The work runs off the main thread, so the sleep does not block the UI.
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            Thread.sleep(100);
            if (!CommonManager.isOpenCloudStorage()) {
                toSplashActivity();
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("count", Context.MODE_PRIVATE);
                int count = sharedPreferences.getInt("count", 0);
                if (count == 0) {
                    toGuideActivity();
                } else {
                    toSplashActivity();
                }
                // Written after the start call in both branches, so even a first launch that
                // opened the guide marks it as seen; a second launch reads 1 and opens the splash
                // screen.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("count", 1);
                editor.commit();
            }
            finish();
        } catch (InterruptedException e) {
            // If the sleep is interrupted, no screen is started and finish is skipped.
            e.printStackTrace();
        }
    }

    private void toGuideActivity() {
        Intent intent = new Intent();
        intent.setClass(this, GuideActivity.class);
        startActivity(intent);
    }

    private void toSplashActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        startActivity(intent);
    }
}
