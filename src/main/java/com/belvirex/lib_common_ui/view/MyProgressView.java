/*
 * A bar view that draws a light-grey rounded track over its full size. When the stored percentage
 * is above zero, it also draws a rounded fill from the left edge in the title-bar colour.
 * setmShowProgress clamps the value and invalidates, and onDraw reads the current size on each
 * pass.
 */
package com.belvirex.lib_common_ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvirex.lib_common_ui.R;

/**
 * Horizontal rounded bar showing a used percentage (0..100), e.g. SD-card usage.
 */
public class MyProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Always 0..100 after setmShowProgress; it starts at 0, which draws only the track.
     */
    private int mShowProgress;

    public MyProgressView(Context context) {
        super(context);
    }

    public MyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmShowProgress(int showProgress) {
        mShowProgress = Math.max(0, Math.min(100, showProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height gives fully round ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (mShowProgress > 0) {
            // The fill width scales with the view: 30 on a 200 px wide bar gives 60 px.
            mRect.set(0, 0, getWidth() * mShowProgress / 100f, getHeight());
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.top_titlebar));
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
