/*
 * A screen of fixed text: the title and body come from string resources, and the return button
 * finishes the activity.
 */
package com.belvirex.biz.about_us;

import android.view.View;
import android.widget.TextView;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.biz.R;

/**
 * Shows the app's disclaimer text.
 */
public class DisclaimerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disclaimer;
    }

    @Override
    protected void onViewCreated() {
        // These views are used without null checks, so the layout must hold tv_title,
        // tv_disclaimer_content and ReturnBack.
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(R.string.disclaimer);
        TextView contentTv = findViewById(R.id.tv_disclaimer_content);
        contentTv.setText(R.string.disclaimer_content);
        findViewById(R.id.ReturnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
