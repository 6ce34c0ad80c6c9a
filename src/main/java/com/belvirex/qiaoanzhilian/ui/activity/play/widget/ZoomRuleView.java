/*
 * Draws a horizontal zoom ruler whose tick marks scroll under a fixed centre indicator, and turns
 * drags, flings and programmatic moves into zoom values for an OnValueChangedListener. Every input
 * path changes mCurrentDistance, the scroll offset in pixels from the minimum tick, and then calls
 * setZoom. setZoom rounds that offset to the nearest tick and reports either a stepped zoom
 * through onZoom or, beyond mMaxZoomDistance, a continuous electronic zoom through
 * onElectronicZoom. While a gesture is still moving, sendCmd is throttled by lastTimeMills and
 * curNearValue. It fires at once when the gesture settles, and never repeats the value already
 * held in sendValue.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.belvirex.qiaoanzhilian.BelvirexApplication;
import com.belvirex.qiaoanzhilian.R;

import java.text.DecimalFormat;

public class ZoomRuleView extends View {

    /**
     * 画笔
     */
    private Paint mPaint;
    private TextPaint mTextPaint;
    private Scroller mScroller;
    /**
     * 记录上次滑动的坐标(用于计算手指移动的距离)
     */
    private int mLastX, mLastY;
    /**
     * 刻度间距
     */
    private float gradationGap;

    /**
     * 触摸滑动阈值，手指滑动的最小速度和最大速度
     */
    private final int TOUCH_SLOP, MIN_FLING_VELOCITY, MAX_FLING_VELOCITY;

    /**
     * 刻度线当前偏移距离
     */
    private float mCurrentDistance;

    private float mNumberRangeDistance;//最大尺度范围
    private int mWidthRangeNumber;//控件宽度内可容纳的刻度数
    private VelocityTracker mVelocityTracker;

    /**
     * ZoomRuleView宽度，高度
     */
    private int mWidth;
    private int mHeight;
    private int mHalfWidth;

    private int mCurrentNumber; //当前数字
    /**
     * 背景色
     */
    private int bgColor;
    /**
     * 刻度尺颜色
     */
    private int scaleColor;
    /**
     * 刻度尺线长
     */
    private float scaleLineLen;
    /**
     * 刻度尺线宽
     */
    private float scaleLineWidth;
    /**
     * 字体颜色
     */
    private int textColor;
    /**
     * 字体大小
     */
    private float textSize;
    /**
     * 游标线颜色
     */
    private int indicatorLineColor;
    /**
     * 游标线宽度
     */
    private float indicatorLineWidth;
    /**
     * 游标线长度
     */
    private float indicatorLineLen;
    /**
     * 最小数字
     */
    private int mMinNumber;
    /**
     * 最大数字
     */
    private int mMaxNumber;
    /**
     * 当前数字
     */
    private int currentValue;
    /**
     * 最近的刻度值
     */
    private int curNearValue;
    /**
     * 已发送指令的刻度值
     */
    int sendValue;
    /**
     * 刻度数字间隔
     */
    private float gradationNumberGap;
    /**
     * 基线高
     */
    private float baselineHight;
    /**
     * 基线底部距离
     */
    private float baseLineBottom = dp2px(30);
    /**
     * 最大缩放距离
     */
    private float mMaxZoomDistance;
    /**
     * 是否按照5倍数变焦
     */
    private boolean is50Multiple = false;

    private final String zoomLabel;
    private OnValueChangedListener mValueChangedListener;

    /**
     * Reused by drawGradation for every label and for the bottom caption, so drawing does not
     * allocate a new rectangle each frame.
     */
    RectF rectF = new RectF();

    public ZoomRuleView(Context context) {
        this(context, null);
    }

    public ZoomRuleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomRuleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs must run before convertValue2Number and init, because both read the gap, range
        // and paint sizes it loads. mWidth is still 0 here, so mWidthRangeNumber is first set in
        // onMeasure.
        zoomLabel = BelvirexApplication.getAppContext().getResources().getString(R.string.zoom);
        initAttrs(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        TOUCH_SLOP = configuration.getScaledTouchSlop();
        MIN_FLING_VELOCITY = configuration.getScaledMinimumFlingVelocity();
        MAX_FLING_VELOCITY = configuration.getScaledMaximumFlingVelocity();
        convertValue2Number();
        init(context);
    }

    /**
     * Switching modes changes the tick count to 11 or 15. currentValue is clamped into the new
     * range and the offsets are recomputed, so the ruler never points past its last tick.
     */
    public void setIs50Multiple(boolean is50Multiple) {
        this.is50Multiple = is50Multiple;
        if (is50Multiple) {
            mMaxNumber = 11;
        } else {
            mMaxNumber = 15;
        }
        currentValue = Math.min(currentValue, mMaxNumber);
        convertValue2Number();
        invalidate();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by index within R.styleable.ZoomRuleView, with dp/sp defaults when
        // an index is absent. With the default minimum 1 and maximum 15 there are 14 gaps between
        // ticks.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZoomRuleView);
        bgColor = ta.getColor(1, getResources().getColor(R.color.white));
        scaleColor = ta.getColor(10, getResources().getColor(R.color.black));
        scaleLineLen = ta.getDimension(11, dp2px(10));
        scaleLineWidth = ta.getDimension(12, dp2px(1));
        textColor = ta.getColor(13, 0xFF000000);
        textSize = ta.getDimension(14, sp2px(12));
        indicatorLineColor = ta.getColor(5, getResources().getColor(R.color.top_titlebar));
        indicatorLineWidth = ta.getDimension(7, dp2px(2));
        indicatorLineLen = ta.getDimension(6, dp2px(11));

        mMinNumber = ta.getInt(9, 1);
        mMaxNumber = ta.getInt(8, 15);

        currentValue = ta.getInt(2, 1);
        sendValue = curNearValue = currentValue;
        gradationGap = ta.getDimension(3, dp2px(37));
        gradationNumberGap = ta.getDimension(4, dp2px(4));

        baselineHight = ta.getDimension(0, dp2px(1));
        // Offsets up to six gaps map to ticks min to min+6 and are snapped as stepped zoom.
        // Anything further is electronic zoom, which is never snapped.
        mMaxZoomDistance =  6.0f * gradationGap;
        ta.recycle();

    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(scaleLineWidth);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mScroller = new Scroller(context);
    }

    /**
     * Derives the scroll state from currentValue and the range. With a gap of 100px, min 1, max 15
     * and value 4, the offset is 300 and the maximum offset is 1400.
     */
    private void convertValue2Number() {
        // 转换当前数字
        mCurrentNumber = currentValue;
        // 滑动距离
        mCurrentDistance = (mCurrentNumber - mMinNumber) * gradationGap;
        // 最大滑动距离
        mNumberRangeDistance = (mMaxNumber - mMinNumber) * gradationGap;

        if (mWidth != 0) {
            mWidthRangeNumber = (int) (mWidth / gradationGap);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = calculateSize(true, widthMeasureSpec);
        // ZoomRuleView的总高
        mHeight = calculateSize(false, heightMeasureSpec);
        mHalfWidth = (mWidth >> 1);

        if (mWidth != 0) {
            mWidthRangeNumber = (int) (mWidth / gradationGap);
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Only the height is limited, and only under AT_MOST, where it is capped at 80dp. Every other
     * mode returns the spec size unchanged, which is 0 for an UNSPECIFIED spec of 0.
     */
    private int calculateSize(boolean isWidth, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.AT_MOST && !isWidth) {
            size = Math.min(size, dp2px(80));
        }
        return size;
    }

    private boolean isMoved; //本次触摸事件是否已处理为移动动作

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared without masking, so pointer-down and pointer-up events fall
        // through the switch. They only feed the velocity tracker and update mLastX and mLastY.
        int action = event.getAction();
        int moveX = (int) event.getX();
        int moveY = (int) event.getY();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        /*  判断当前动作*/
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch halts any running fling, so the finger takes over from the current
                // offset instead of competing with computeScroll.
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                mDownX = moveX;
                isMoved = false;
                if (mValueChangedListener != null) {
                    mValueChangedListener.onActionDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastX holds the previous event's X, so the first move measures from the down
                // point.
                int dx = moveX - mLastX;
                if (!isMoved) {
                    int dy = moveY - mLastY;
                    //只有水平方向且超过滑动阈值的移动才处理
                    if (Math.abs(dx) < Math.abs(dy) || Math.abs(moveX - mDownX) < TOUCH_SLOP) {
                        break;
                    }
                    isMoved = true;
                }
                // The offset moves opposite to the finger: dragging right by 30px lowers the
                // offset by 30, bringing smaller ticks to the centre.
                mCurrentDistance = mCurrentDistance + -dx;
                calculateValue();
                setZoom(false);
                break;
            case MotionEvent.ACTION_UP:
                //满足滑动所需要的速度，则启动惯性滑动
                mVelocityTracker.computeCurrentVelocity(1000, MAX_FLING_VELOCITY);
                int mVelocity = (int) mVelocityTracker.getXVelocity();
                if (Math.abs(mVelocity) >= MIN_FLING_VELOCITY) {
                    // The velocity is negated for the same reason as the drag. The fling's X
                    // limits are 0 and mNumberRangeDistance, so the Scroller stops at the first
                    // and last tick. computeScroll then drives the animation and sends the final
                    // callbacks.
                    mScroller.fling((int) mCurrentDistance,
                            0,
                            -mVelocity,
                            0,
                            0,
                            (int) mNumberRangeDistance,
                            0,
                            0);
                    invalidate();
                } else {//不满速度，则滑动至合适的刻度
                    // A slow release snaps at once and sends the settled value immediately instead
                    // of waiting for the 500ms throttle.
                    scrollToGradation();
                    setZoom(true);
                    if (mValueChangedListener != null) {
                        mValueChangedListener.onValueChangedEnd(currentValue);
                    }
                }
                // Clearing the timestamp makes the next unfinished setZoom call only restart the
                // throttle clock rather than send.
                lastTimeMills = 0;
                break;
        }
        mLastX = moveX;
        mLastY = moveY;
        //告知每次都消耗掉触摸事件
        return true;
    }

    /**
     * 根据当前的滑动距离计算滑动的数字
     */
    private void calculateValue() {
        // The offset is clamped and then truncated, so the value changes only when a tick fully
        // passes the centre. With a gap of 100, an offset of 250 gives min+2. Snapping is left to
        // scrollToGradation.
        mCurrentDistance = Math.min(Math.max(mCurrentDistance, 0), mNumberRangeDistance);
        mCurrentNumber = mMinNumber + (int) (mCurrentDistance / gradationGap);
        currentValue = mCurrentNumber;
        // During a fling this invalidate leads to the next computeScroll call, which keeps the
        // Scroller animation advancing frame by frame.
        invalidate();
    }

    /**
     * 滑动至合适的刻度
     */
    private void scrollToGradation() {
        // Offsets in the electronic zoom zone stay where they are, so the continuous zoom is not
        // forced onto a tick.
        if (mCurrentDistance > mMaxZoomDistance){
            return;
        }
        // Rounding picks the nearest tick: with a gap of 100, an offset of 250 rounds to 3, giving
        // min+3 and an offset snapped to 300.
        mCurrentNumber = mMinNumber + Math.round(mCurrentDistance / gradationGap); // 四舍五入获取当前数字
        mCurrentNumber = Math.min(Math.max(mCurrentNumber, mMinNumber), mMaxNumber);
        mCurrentDistance = (mCurrentNumber - mMinNumber) * gradationGap;
        currentValue = mCurrentNumber;

        invalidate();

    }
    /**
     * 处理惯性滑动
     */
    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the finished frame has been handled, so the end
        // callbacks run only once per fling.
        if (mScroller.computeScrollOffset()) {
            // The last frame, where the scroller reports finished, snaps and fires the end
            // callbacks once.
            if (!mScroller.isFinished()) {//滑动未结束
                // 自动滑动主要靠mScroller的computeScrollOffset里面的判断能否继续滑动了，能的话，判断是否滑到了最终位置，然后持续刷新滑动。
                mCurrentDistance = mScroller.getCurrX();
                calculateValue();
            } else {//滑动已结束
                scrollToGradation();
                setZoom(true);
                if (mValueChangedListener != null) {
                    mValueChangedListener.onValueChangedEnd(currentValue);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        drawGradation(canvas);
        drawIndicator(canvas);
    }

    /**
     * 画刻度线
     */
    private void drawGradation(Canvas canvas) {
        mPaint.setColor(scaleColor);
        mPaint.setStrokeWidth(scaleLineWidth);

        canvas.drawRect(0, mHeight - baseLineBottom - baselineHight, mWidth, mHeight - baseLineBottom, mPaint);

        // 滑动距离除以格间距就是滑过的刻度数目,再加上偏移基数得到当前偏移的数字，再和最大值比较，取最小值
        // indexNumber+mWidthRangeNumber -->获取所要画的刻度线
        int indexNumber = ((int) mCurrentDistance - mHalfWidth) / (int) gradationGap + mMinNumber;


        if (indexNumber < mMinNumber){//最小判断
            indexNumber = mMinNumber;//从最小值开始
        }

        // mWidthRangeNumber ticks fit across the view, so drawing stops one screen width later or
        // at the maximum tick.
        int maxIndex = indexNumber+mWidthRangeNumber; //最后索引
        if (maxIndex > mMaxNumber) { //最大判断
            maxIndex = mMaxNumber; //终索引设置为最大值
        }

        /*刻度文字颜色*/
        mTextPaint.setColor(textColor);
        // Places that first tick relative to the centre. In the example above, startX =
        // 300-(450-100) = -50, just off the left edge, and each later tick is one gap further
        // right.
        float startX = mHalfWidth - (mCurrentDistance - (indexNumber - mMinNumber) * gradationGap);
        /*画出刻度线*/
        while (indexNumber <= maxIndex) {
            mPaint.setStrokeWidth(scaleLineWidth);
            canvas.drawLine(startX, mHeight - baseLineBottom - scaleLineLen, startX, mHeight - baseLineBottom, mPaint);
            String indexNumberStr;
            // In the 5x mode, tick 1 reads 1X and tick n reads (n-1)*5X, so tick 11 is 50X.
            // Otherwise ticks step by 0.5: tick 2 is 1.5X, tick 3 is 2X, tick 4 is 2.5X and tick
            // 15 is 8X.
            if (is50Multiple) {
                if (indexNumber == 1) {
                    indexNumberStr = indexNumber + "X";
                } else {
                    indexNumberStr = (indexNumber - 1) * 5 + "X";
                }
            } else {
                if (indexNumber == 1) {
                    indexNumberStr = indexNumber + "X";
                } else {
                    if (indexNumber % 2 == 0) {
                        indexNumberStr = (indexNumber / 2) + ".5X";
                    } else {
                        indexNumberStr = (indexNumber / 2 + 1) + "X";
                    }
                }
            }

            // Labels within half a gap of the centre are drawn at 12sp and all others at 8sp, so
            // the selected value stands out.
            if (Math.abs(Math.abs(startX) - mHalfWidth) < (gradationGap / 2)) {
                mTextPaint.setTextSize(sp2px(12));
            } else {
                mTextPaint.setTextSize(sp2px(8));
            }
            float width = mTextPaint.measureText(indexNumberStr);
            // The label box is 15sp tall and ends indicatorLineLen plus gradationNumberGap above
            // the baseline, so text sits above the indicator's tip.
            rectF.set(startX - width, mHeight - baseLineBottom - (indicatorLineLen + gradationNumberGap) - sp2px(15), startX + width, mHeight - baseLineBottom - (indicatorLineLen + gradationNumberGap));
            //获取画笔属性
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            //计算文字高度
            float fontHeight =  fontMetrics.bottom - fontMetrics.top;
            // Adding half the font height minus its bottom to the box centre gives the baseline
            // that centres the text vertically in the box.
            float textBaseY = fontHeight / 2 - fontMetrics.bottom;
            //计算文字baseline
            float newY = rectF.centerY() + textBaseY;

            canvas.drawText(indexNumberStr, rectF.centerX(), newY, mTextPaint);
            indexNumber++;
            startX += gradationGap;
        }


        mTextPaint.setTextSize(sp2px(12));
        mTextPaint.setColor(getResources().getColor(R.color.black_title2));
        // The caption is centred in a 20dp band below the baseline, inside the 30dp kept by
        // baseLineBottom.
        rectF.set(0, mHeight - baseLineBottom, mWidth, mHeight - baseLineBottom + dp2px(20));
        //获取画笔属性
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        //计算文字高度
        float fontHeight =  fontMetrics.bottom - fontMetrics.top;
        float textBaseY = fontHeight / 2 - fontMetrics.bottom;
        //计算文字baseline
        float newY = rectF.centerY() + textBaseY;

        canvas.drawText(zoomLabel, rectF.centerX(), newY, mTextPaint);

    }

    /*画中间指示器*/
    private void drawIndicator(Canvas canvas) {
        mPaint.setColor(indicatorLineColor);
        mPaint.setStrokeWidth(indicatorLineWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置线帽
        // The indicator runs from indicatorLineLen above the baseline down to the baseline's top
        // edge at the horizontal centre. The cap is reset afterwards because mPaint is shared with
        // the tick lines.
        canvas.drawLine(mHalfWidth, mHeight - baseLineBottom - indicatorLineLen, mHalfWidth, mHeight - baseLineBottom - baselineHight, mPaint);
        mPaint.setStrokeCap(Paint.Cap.BUTT);//恢复默认线帽
    }

    /**
     * dp转px
     */
    private int dp2px(float dpValue) {
        // The pixel value is truncated to an int, so fractional sizes round down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    private int sp2px(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }

    private int mDownX;

    /**
     * 设置当前值
     */
    public void setCurrentValue(int currentValue) {
        // Values outside the current range throw instead of clamping.
        if (currentValue < mMinNumber || currentValue > mMaxNumber) {
            throw new IllegalArgumentException(String.format("The currentValue of %d is out of range: [%d, %d]", currentValue, mMinNumber, mMaxNumber));
        }
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        this.currentValue = currentValue;
        mCurrentNumber = this.currentValue;
        // The offset jumps straight to the new tick without animation.
        float dis = (mCurrentNumber - mMinNumber) * gradationGap - mCurrentDistance;
        int velocity = (int) (dis * 2000 / mNumberRangeDistance);
        mCurrentDistance = mCurrentDistance + (int) dis;
        // Setting sendValue and curNearValue to the new value first means the setZoom call below
        // sees no change and sends no command for a value the caller already set.
        sendValue = currentValue;
        curNearValue = currentValue;
        invalidate();

        setZoom(false);
    }

    public float getMinValue() {
        return mMinNumber;
    }

    public float getMaxValue() {
        return mMaxNumber;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    /**
     * 设置最小值，最大值以及当前值
     */
    public void setValue(int minValue, int maxValue, int curValue) {
        // A range where minValue equals maxValue is accepted, giving a zero-length ruler with a
        // single tick.
        if (minValue > maxValue || curValue < minValue || curValue > maxValue) {
            throw new IllegalArgumentException(String.format("The given values are invalid, check firstly: minValue=%d, maxValue=%d, curNearValue=%s", minValue, maxValue, curValue));
        }
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        mMinNumber = minValue;
        mMaxNumber = maxValue;
        currentValue = curValue;
        convertValue2Number();
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    long lastTimeMills;

    public void setOnValueChangedListener(OnValueChangedListener valueChangedListener) {
        this.mValueChangedListener = valueChangedListener;
    }

    /**
     * 设置移动距离
     */
    public void setMoveDistance(float dis) {
        // Moves the ruler by a relative pixel amount, clamped to the ends. currentValue is left
        // unchanged, and only the setZoom callbacks report the new position.
        mCurrentDistance += dis;
        mCurrentDistance = Math.max(mCurrentDistance, 0);
        mCurrentDistance = Math.min(mCurrentDistance, mNumberRangeDistance);
        postInvalidate();

        setZoom(false);
    }

    /**
     * 设置倍数
     */
    public void setZoom(boolean isFinished) {
        // The tick is rounded here, unlike the truncation in calculateValue, so callbacks report
        // the nearest tick even mid-drag.
        int indexNum = mMinNumber + Math.round(mCurrentDistance / gradationGap); // 四舍五入获取当前数字
        int curZoom = Math.min(Math.max(indexNum, mMinNumber), mMaxNumber);
        if (mCurrentDistance > mMaxZoomDistance) {
            float zoom;// 电子放大倍数
            float displayZoom;// 显示的倍数

            float dis;
            if (is50Multiple){
                // Electronic zoom runs from 1 at the zone boundary up to 4 at the last tick. In
                // the 5x mode, max 11 leaves 4 gaps past six, so 3*4/4+1 = 4. In the other mode,
                // max 15 leaves 8 gaps, so 3*8/8+1 = 4.
                dis = mCurrentDistance - mMaxZoomDistance;
                zoom = 3 * dis / (gradationGap * 4) + 1;
                // The displayed value is linear in the whole offset. At the boundary it matches
                // the tick label there: 49*6/10+1 = 30.4 next to tick 7's 30X, and 7*6/14+1 = 4
                // next to 4X. At the far end it reaches 50 and 8.
                displayZoom = 49 * mCurrentDistance / mNumberRangeDistance + 1;
            }else {
                dis = mCurrentDistance - mMaxZoomDistance;
                zoom = 3 * dis / (gradationGap * 8) + 1;
                displayZoom = 7 * mCurrentDistance / mNumberRangeDistance + 1;
            }
            if (mValueChangedListener != null) {
                DecimalFormat df = new DecimalFormat("0.0");
                mValueChangedListener.onElectronicZoom(curZoom, zoom, df.format(displayZoom));
            }
            if (isFinished){
                sendCmdValue(curZoom);
            }else {
                // Throttling while unfinished: the first call after a reset only stamps the time.
                // Moving to another tick resets the clock. A command goes out only after the same
                // tick has been held for more than 500ms.
                if (lastTimeMills == 0){
                    lastTimeMills = System.currentTimeMillis();
                    return;
                }
                if (curNearValue != curZoom){
                    curNearValue = curZoom;
                    lastTimeMills = System.currentTimeMillis();
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastTimeMills > 500){
                    lastTimeMills = currentTimeMillis;
                    sendCmdValue(curZoom);
                }
            }

        } else {
            // onZoom is called whenever the nearest tick differs from curNearValue, which only the
            // unfinished path below updates. Its value is the tick's zoom: 5x ticks give (n-1)*5,
            // or 1 for the first tick, and half-step ticks give 1+(n-1)*0.5, so tick 7 gives 4.0.
            if (curNearValue != curZoom) {
                if (mValueChangedListener != null) {
                    if (is50Multiple){
                        if (curZoom > 1){
                            mValueChangedListener.onZoom(curZoom,  (curZoom - 1) * 5);
                        }else {
                            mValueChangedListener.onZoom(curZoom, 1);
                        }
                    }else {
                        mValueChangedListener.onZoom(curZoom, (float) (1 + (curZoom - 1) * 0.5));
                    }
                }
            }

            if (isFinished){
                sendCmdValue(curZoom);
            }else {
                if (lastTimeMills == 0){
                    lastTimeMills = System.currentTimeMillis();
                    return;
                }

                if (curNearValue != curZoom){
                    curNearValue = curZoom;
                    lastTimeMills = System.currentTimeMillis();
                    return;
                }

                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastTimeMills > 500){
                    lastTimeMills = currentTimeMillis;
                    sendCmdValue(curZoom);
                }
            }
        }
    }

    private void sendCmdValue(int curZoom) {
        // Commands are sent only when the tick changes, so repeated settles on the same tick send
        // nothing.
        if (sendValue != curZoom) {
            sendValue = curZoom;
            if (mValueChangedListener != null) {
                mValueChangedListener.sendCmd(sendValue);
            }
        }
    }

    /**
     * Lets a caller settle the ruler when a pointer lifts. It snaps and sends the command but does
     * not call onValueChangedEnd.
     */
    public void onActionPointerUp() {
        scrollToGradation();
        setZoom(true);
    }

    /**
     * onZoom and onElectronicZoom report positions as they change, and sendCmd reports the
     * throttled or settled tick. onValueChangedEnd fires when a touch or fling settles, and
     * onActionDown fires at the start of each touch.
     */
    public interface OnValueChangedListener {
        void onValueChangedEnd(int currentValue);

        void onZoom(int curNearValue, float v);

        void onElectronicZoom(int curNearValue, float v, String s);

        void sendCmd(int sendValue);

        void onActionDown();
    }
}
