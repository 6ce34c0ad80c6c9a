/*
 * Draws a gauge: a 230-degree ring of dashed 2.5-degree segments whose leading part, in proportion
 * to percent, is drawn in a highlight color. The percentage and a fixed caption are centered
 * inside. setPercent stores the fraction and schedules a redraw, and draw rebuilds the dashes each
 * time from the current view size and percent.
 */
package com.belvirex.biz_vas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belvirex.biz_vas.R;

public class PercentArcView extends View {

    private Paint paint; // 画笔
    private Paint textPaint;
    /**
     * Arc span in degrees. 230 / 2.5 gives 92 steps, and only the even steps are drawn, giving 46
     * dashes.
     */
    private static final int TOTAL_ANGLE = 230;//总角度

    /**
     * A fraction where 0.5 highlights half the ring and prints 50%. A value above 1 highlights
     * every dash and prints more than 100%.
     */
    private float percent = 0;
    private float mStrokeWidth;//画笔宽度
    private Context context;


    public PercentArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public int dp2px(Context context, float dpValue) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        return px;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Inset by the stroke width on every side so the stroke stays inside the view bounds.
        RectF rect = new RectF(mStrokeWidth, mStrokeWidth, this.getWidth() - mStrokeWidth, this.getHeight() - mStrokeWidth);

        // Truncated to whole degrees, so percent 0.5 gives 115.
        int angle = (int) ( TOTAL_ANGLE * percent);

        // 每段2.5度
        float total = TOTAL_ANGLE / 2.5f;
        // Start angle of 155 degrees, measured clockwise from 3 o'clock. The span ends at 25
        // degrees, which leaves the gap at the bottom.
        float temp = 155f;
        float sweep = 0;
        for (int j = 0; j < total; j++) {
            if (j % 2 == 0) {
                paint.setColor(context.getResources().getColor(R.color.C_CC_CC_CC));
                canvas.drawArc(rect, temp, 2.5f, false, paint);
                // sweep equals 2.5*j. With angle 115, the even j from 0 to 44 qualify, so 23
                // dashes are repainted in the highlight color over the gray.
                if (sweep < angle) {
                    paint.setColor(context.getResources().getColor(R.color.top_titlebar));
                    canvas.drawArc(rect, temp, 2.5f, false, paint);
                }
            }
            // The angle reaches 360 after 82 steps and then wraps, so the next dash starts at 2.5
            // rather than 0.
            if (temp == 360)temp = 2.5f;
            else temp += 2.5f;
            sweep += 2.5f;

        }

        drawText(canvas);

    }

    private void drawText(Canvas canvas) {
        // The percentage is truncated, so 0.567 shows 56%. Passing getWidth()/2 as x centers the
        // text because textPaint uses center alignment.
        textPaint.setTextSize(sp2px(context, 24f));
        // 画进度百分比
        canvas.drawText((int) (percent * 100) + "%", getWidth() / 2, (float) (getHeight() * 0.5), textPaint);
        // 画剩余流量文字
        String pStr = getResources().getString(R.string.remaining_flow);
        textPaint.setTextSize(sp2px(context, 15f));
        canvas.drawText(pStr, getWidth() / 2, (float) (getHeight() * 0.75), textPaint);
    }


    private int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }


    /**
     * 设置百分比
     */
    public void setPercent(float percent) {
        this.percent = percent;

        // postInvalidate works from any thread, and the new percent is drawn on the next frame.
        postInvalidate();
    }


    private void init() {
        // 初始化画笔
        mStrokeWidth = dp2px(context, 5f);
        paint = new Paint();

        // The stroke width is also the inset used for the arc rectangle in draw.
        paint.setStrokeWidth(mStrokeWidth);
        paint.setAntiAlias(true);// 设置启用反锯齿
        paint.setStyle(Paint.Style.STROKE);// 只描边，不填充
        textPaint = new Paint();
        textPaint.setAntiAlias(true); //设置启用反锯齿
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

}
