/*
 * Shows a page that has only a title bar. BaseActivity inflates the layout named by getLayoutId,
 * and then onViewCreated sets the title text and makes the back control finish the activity.
 */
package com.belvirex.biz.about_us;

import android.view.View;
import android.widget.TextView;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.biz.R;

/**
 * "Other settings" page reached from About; it holds only its title bar.
 */
public class OtherSetActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_set;
    }

    @Override
    protected void onViewCreated() {
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(R.string.other_settings);
        findViewById(R.id.ReturnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
