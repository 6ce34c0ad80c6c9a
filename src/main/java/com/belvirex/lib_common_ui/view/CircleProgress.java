/*
 * A view that draws a grey full ring, a white arc over it for the progress, and two centred text
 * lines: the label above and "N%" below. setText and setProgress store their values and
 * invalidate. onDraw recomputes the square ring bounds from the current size on every pass.
 */
package com.belvirex.lib_common_ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator (volume/brightness overlay): a ring filled to the progress (0..100) with
 * a label and the percentage in the middle.
 */
public class CircleProgress extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private String mText = "";
    /**
     * Kept in 0..100 by setProgress.
     */
    private int mProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4 * density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * density);
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped so the arc never exceeds a full circle: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mRingPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The ring fits the largest centred square, inset by one stroke width; for a 100x80 view
        // with a 4 px stroke, size is 80, left 14, top 4, and the oval spans 14..86 by 4..76.
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        mOval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        mRingPaint.setColor(Color.GRAY);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        mRingPaint.setColor(Color.WHITE);
        // Starts at the top (-90 degrees) and sweeps clockwise; 25 gives a 90-degree quarter ring.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mRingPaint);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // The label baseline sits slightly above the centre and the percentage one text size
        // lower, so the two lines straddle the middle.
        canvas.drawText(mText, centerX, centerY - mTextPaint.getTextSize() * 0.2f, mTextPaint);
        canvas.drawText(mProgress + "%", centerX, centerY + mTextPaint.getTextSize(), mTextPaint);
    }
}
