/*
 * Draws an empty weekly grid: onDraw splits the current width into 7 equal columns and the height
 * into 24 equal rows. It strokes every border with one light-gray paint set up in the constructor.
 */
package com.belvirex.lib_common_ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Weekly plan table: a grid of 7 day columns by 24 hour rows.
 */
public class ScheduleView extends View {

    private static final int DAYS = 7;
    private static final int HOURS = 24;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScheduleView(Context context) {
        this(context, null);
    }

    public ScheduleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setColor(Color.LTGRAY);
        // Stroke width is one dp in pixels (3 px at density 3.0), so lines keep their look across
        // screens.
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) DAYS;
        float cellHeight = getHeight() / (float) HOURS;
        // The loops run to <= so both outer edges are drawn too: 8 vertical and 25 horizontal
        // lines; a 700 px wide view gets columns 100 px apart.
        for (int i = 0; i <= DAYS; i++) {
            canvas.drawLine(i * cellWidth, 0, i * cellWidth, getHeight(), mLinePaint);
        }
        for (int i = 0; i <= HOURS; i++) {
            canvas.drawLine(0, i * cellHeight, getWidth(), i * cellHeight, mLinePaint);
        }
    }
}
