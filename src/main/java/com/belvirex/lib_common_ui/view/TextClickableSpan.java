package com.belvirex.lib_common_ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvirex.lib_common_ui.R;

/**
 * Clickable link span in the app's link colour, without underline; subclasses handle the click and
 * call super.onClick to drop the tap highlight.
 */
public class TextClickableSpan extends ClickableSpan {

    private final Context mContext;

    public TextClickableSpan(Context context) {
        mContext = context;
    }

    @Override
    public void onClick(View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(mContext, R.color.top_titlebar));
        ds.setUnderlineText(false);
    }
}
