/*
 * Full-size black cover with the privacy-mask notice in white at its center. It is clickable, so
 * touches land on it and do not reach the live picture beneath.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;

/**
 * Cover laid over the live picture while the camera is in privacy mode (lens hidden).
 */
public class PrivacyHideView extends FrameLayout {

    public PrivacyHideView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        TextView text = new TextView(context);
        text.setText(R.string.privacy_mask_is_on);
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
