/*
 * Draws a battery outline with a small terminal on the right and fills the inside in proportion to
 * the stored level. setPower clamps the level and triggers a redraw.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery level icon of a battery camera: an outline filled to the level (0..100), red at 20 and
 * below.
 */
public class BatteryView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPower;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        // Input outside 0..100 is clamped: 150 gives 100, and -5 gives 0.
        mPower = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The terminal is 8% of the width wide; the stroke is 8% of the height, but at least 1 px.
        float cap = w * 0.08f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(Math.max(1f, h * 0.08f));
        canvas.drawRect(0, 0, w - cap, h, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - cap, h * 0.3f, w, h * 0.7f, mPaint);
        mPaint.setColor(mPower <= 20 ? Color.RED : Color.GREEN);
        float inset = mPaint.getStrokeWidth();
        // The fill is inset by the stroke width. For 100x50 px, the cap is 8 and the stroke 4, so
        // the inner width is 84, and level 50 fills from x=4 to 4+84*0.5=46.
        canvas.drawRect(inset, inset, inset + (w - cap - 2 * inset) * mPower / 100f, h - inset, mPaint);
    }
}
