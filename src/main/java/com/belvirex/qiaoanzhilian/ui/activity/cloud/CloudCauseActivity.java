/*
 * Static terms page that puts the title and the terms text from string resources into its layout
 * and closes itself when the return_back view is tapped.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud;

import android.view.View;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;

/**
 * The cloud storage service terms shown from the purchase page.
 */
public class CloudCauseActivity extends BelvirexBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_cause;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.cloud_storage_service_terms);
        ((TextView) findViewById(R.id.tv_cloud_cause)).setText(R.string.cloud_storage_service_terms_content);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this page; nothing is passed back to the caller.
                finish();
            }
        });
    }
}
