/*
 * A full-frame overlay that centres a white 24sp label, which callers fill with setZoom and show
 * or hide through setVisible.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Centered label over the live picture showing the zoom factor while zooming ("2.0x").
 */
public class ZoomAnimView extends FrameLayout {

    private final TextView mZoomText;

    public ZoomAnimView(Context context) {
        super(context);
        mZoomText = new TextView(context);
        mZoomText.setTextColor(Color.WHITE);
        mZoomText.setTextSize(24);
        addView(mZoomText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // It starts hidden, so the label stays invisible until a caller passes VISIBLE to
        // setVisible.
        setVisibility(GONE);
    }

    public void setVisible(int visibility) {
        setVisibility(visibility);
    }

    public void setZoom(String zoom) {
        mZoomText.setText(zoom);
    }
}
