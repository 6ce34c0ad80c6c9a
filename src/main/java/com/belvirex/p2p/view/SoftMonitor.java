/*
 * A video view built on VideoMonitor that turns touch input into pinch zoom, panning, clicks, long
 * presses and camera pan/tilt commands. Every transform is kept in one Matrix: the zoom and pan
 * code edits it, then the clamp and centre helpers correct it, and setTransform applies it.
 * getMatrixRectF maps the view bounds through that matrix, and all bounds checks use that
 * rectangle. onTouch receives each event and routes it to the four-picture click logic, the
 * pinch/pan handler or the TouchHandler. Commands to the camera need TK_attachCamera to run first,
 * because onMoveAction skips sending them while the controller is null.
 */
package com.belvirex.p2p.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.p2p.camera.platform.CameraPlatformController;
import com.belvirex.p2p.view.listener.MoniterScaleChangeListener;
import com.belvirex.p2p.view.listener.MonitorScaleListener;
import com.belvirex.p2p.view.touch.ScaleHelper;
import com.belvirex.p2p.view.touch.TouchCallback;
import com.belvirex.p2p.view.touch.TouchHandler;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.IOTC.VideoMonitor;

public class SoftMonitor extends VideoMonitor implements TouchCallback, View.OnTouchListener {
    private static final String TAG = "SoftMonitor";

    /**
     * Set by TK_attachCamera; together with the channel it is used to build the pan/tilt
     * controller.
     */
    private P2PCamera mCamera;
    private int mSelectedChannel;
    private CameraPlatformController mCameraPlatformController;
    /**
     * Starts true on ACTION_DOWN and is cleared once the finger moves more than 20 px; a click is
     * reported on release only while it is still true.
     */
    private boolean isClickCandidate = false;
    /**
     * Screen position of the last ACTION_DOWN, used as the origin for the 20 px click tolerance.
     */
    private PointF pointF = new PointF();
    /**
     * When true, onTouch also passes events to mTouchHandler, which reports drags back through
     * onMoveAction.
     */
    protected boolean mShareType = false;

    public boolean isShareType() {
        return mShareType;
    }

    public void setShareType(boolean shareType) {
        mShareType = shareType;
    }

    public float getScaleValue(){
        // Fills the nine matrix values and returns index 0, the x-scale entry, so 1 means unzoomed
        // as long as the matrix holds no rotation.
        matrix.getValues(matrixValues);
        return matrixValues[0];
    }

    public void TK_attachCamera(P2PCamera cam, int channel) {
        super.TK_attachCamera(cam, channel);
        mCamera = cam;
        mSelectedChannel = channel;
        // The controller is rebuilt on each attach, so commands always go to the most recently
        // attached camera and channel.
        mCameraPlatformController = new CameraPlatformController(mCamera, mSelectedChannel);
    }

    /**
     * Down position and timestamps used by the four-picture long-press test; totalTime is the 500
     * ms hold threshold.
     */
    float startX = 0;
    float startY = 0;
    private boolean mIsLongPressed = false;
    private boolean isLongFirst = false;
    private long lastDownTime = 0;  //按下的时间
    private long eventTime = 0;  //移动的时间
    private final int totalTime = 500;  //时间间隔(ms毫秒)
    /**
     * 双击次数统计(1:等待双击的状态，2:完成双击，0:结束这次的双击)
     */
    private int count = 0;
    /**
     * 第一次点击的时间
     */
    private long firstClick = 0;
    /**
     * 第二次点击的时间
     */
    private long secondClick = 0;

    public interface DoubleClickCallback {
        void onDoubleClick();
    }

    public interface LongClickDelete {
        void onLongClick();
    }

    public interface OnSingleClick {
        void onSingleClick();
    }

    private DoubleClickCallback mCallback;

    private LongClickDelete mLongDelete;

    private OnSingleClick mOnSingleClick;

    /**
     * Pointer count, touch centroid and two-finger distance from the previous event, so each move
     * can be turned into a delta.
     */
    private int lastPointerCount;
    private float lastCenterX;
    private float lastCenterY;
    private double lastFingerDis;

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Click, double-click and long-press detection runs only when both four-picture flags are
        // set.
        if (mIsFourPicture && mIsFourPictureStatus) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.e("SoftMonitor", "ACTION_DOWN");
                    // Counts presses: for example, a first down at t=1000 and a second at t=1300
                    // are 300 ms apart, under 500, so onDoubleClick fires and the counter resets.
                    // A second down at t=1700 would instead start a new window from 1700.
                    count++;
                    if (1 == count) {
                        firstClick = System.currentTimeMillis();//记录第一次点击时间
                    } else if (2 == count) {
                        secondClick = System.currentTimeMillis();//记录第二次点击时间
                        if (secondClick - firstClick < 500) {//判断二次点击时间间隔是否在设定的间隔时间之内
                            if (null != mCallback) {
                                mCallback.onDoubleClick();
                                Log.e("SoftMonitor", "双击");
                            }
                            count = 0;
                            firstClick = 0;
                        } else {
                            // A late second press is treated as the first press of a new pair
                            // rather than being dropped.
                            firstClick = secondClick;
                            count = 1;
                        }
                        secondClick = 0;
                    }

                    // Records the down time and position that isLongPressed measures against on
                    // later moves.
                    lastDownTime = System.currentTimeMillis();
                    startX = motionEvent.getX();
                    startY = motionEvent.getY(); //原始坐标数据
                    break;

                case MotionEvent.ACTION_UP:
                    Log.e("SoftMonitor", "ACTION_UP");
                    // Clearing both flags on release lets the next hold fire onLongClick again.
                    mIsLongPressed = false;
                    isLongFirst = false;
                    float stopY = motionEvent.getY();
                    float stopSubY = startY - stopY;
                    // Any vertical change at all between down and up, even a fraction of a pixel,
                    // suppresses the single-click callback.
                    if (0 == stopSubY) {
                        mOnSingleClick.onSingleClick();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    Log.e("SoftMonitor", "ACTION_MOVE");
                    eventTime = System.currentTimeMillis();

                    // Once a long press is detected it stays latched, and isLongFirst makes
                    // onLongClick fire just once per hold.
                    if (!mIsLongPressed) {
                        mIsLongPressed = isLongPressed(startX, startY, motionEvent.getX(), motionEvent.getY(), lastDownTime, eventTime, totalTime);
                    }
                    if (mIsLongPressed && !isLongFirst) {
                        mLongDelete.onLongClick();
                        isLongFirst = true;
                        Log.e("SoftMonitor", "长按删除");
                    }

                    break;
            }
        }

        // Pinch and pan are handled only outside four-picture status, so the grid layout is never
        // zoomed or moved.
        if (!mIsFourPictureStatus) onTouchHandler(view, motionEvent);

        // Every branch returns true, so this view consumes every touch event it receives.
        if (mScaleHelper.isScaling(motionEvent)) {
            return true;
        } else if (isShareType()) {
            mTouchHandler.handleTouchEvent(view, motionEvent);
            return true;
        } else return true;
    }

    //判断是否是长按
    static boolean isLongPressed(float lastX, float lastY, float thisX, float thisY, long lastDownTime, long thisEventTime, long longPressTime) {
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        //把左右滑动的误差值约束在10以内
        long intervalTime = thisEventTime - lastDownTime;
        // A move counts as a long press when the finger stays within 10 px on each axis and at
        // least longPressTime ms have passed since the down, e.g. 8 px of drift after 600 ms.
        if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime) {
            return true;
        }
        return false;
    }

    public void OnDoubleClickListener(DoubleClickCallback callback) {
        mCallback = callback;
    }

    public void OnLongClickDeleteListener(LongClickDelete deleteCallback) {
        mLongDelete = deleteCallback;
    }

    public void OnSingleClickListener(OnSingleClick onSingleClick) {
        mOnSingleClick = onSingleClick;
    }

    /**
     * Told the new scale after each pinch step that changes the matrix.
     */
    MoniterScaleChangeListener scaleChangeListener;

    private boolean onTouchHandler(View view, MotionEvent event) {
        // The detector sees every event first; its onScale callback applies pinch zoom to the
        // matrix.
        scaleGestureDetector.onTouchEvent(event);
        float centerX = 0;
        float centerY = 0;
        // Averages all pointer positions into a centroid, so panning follows the midpoint of the
        // fingers.
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            centerX += event.getX(i);
            centerY += event.getY(i);
        }
        centerX = centerX / pointerCount;
        centerY = centerY / pointerCount;
        // When a finger is added or lifted the centroid jumps, so the reference is reset to avoid
        // a sudden pan.
        if (pointerCount != lastPointerCount) {
            lastCenterX = centerX;
            lastCenterY = centerY;
        }
        lastPointerCount = pointerCount;
        RectF rect = getMatrixRectF();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isClickCandidate = true;
                // When the image is larger than the view, the parent is asked not to steal the
                // gesture, so the drag pans the image.
                if (rect.width() > getWidth() || rect.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                pointF.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // With two fingers, the change in finger distance goes to zoomListener, and it is
                // skipped while lastFingerDis is still 0 after a reset.
                if (event.getPointerCount() == 2) {
                    double fingerDis = distanceBetweenFingers(event);
                    if (zoomListener != null) {
                        if (lastFingerDis > 0) {
                            zoomListener.onActionMove((float) (fingerDis - lastFingerDis));
                        }
                    }
                    lastFingerDis = fingerDis;
                } else {
                    // With fake PTZ support and no zoom, one-finger drags leave the matrix alone
                    // and are left to the pan/tilt path in onMoveAction.
                    if (isSupportFakePtzControl && getScaleValue() == 1) {
                        return true;
                    }
                    if (rect.width() > getWidth() || rect.height() > getHeight()) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    float dx = centerX - lastCenterX;
                    float dy = centerY - lastCenterY;
                    canMoveVertical = true;
                    canMoveHorizontal = true;
                    // An axis on which the image is narrower than the view cannot pan, and the
                    // flags tell clampToBounds not to pin that axis.
                    if (rect.width() < getWidth()) {
                        dx = 0;
                        canMoveHorizontal = false;
                    }
                    if (rect.height() < getHeight()) {
                        dy = 0;
                        canMoveVertical = false;
                    }

                    // The scale used as a pan multiplier is limited to 0.5–2; for example, at
                    // scale 3 a 10 px finger move translates 20 px.
                    float scaleValue = getScaleValue();
                    if (scaleValue > 2) {
                        scaleValue = 2;
                    }
                    if (scaleValue < 0.5f) {
                        scaleValue = 0.5f;
                    }
                    matrix.postTranslate(dx * scaleValue, dy * scaleValue);
                    // updatePosition corrects the new translation against the bounds before the
                    // matrix is applied.
                    updatePosition();
                    setTransform(matrix);
                    lastCenterX = centerX;
                    lastCenterY = centerY;

                    PointF pointF1 = new PointF();
                    pointF1.set(event.getX(), event.getY());

                    int xx = (int) pointF1.x - (int) pointF.x;
                    int yy = (int) pointF1.y - (int) pointF.y;
                    // A movement of more than 20 px from the down point on either axis ends click
                    // candidacy.
                    if (Math.abs(xx) > 20 || Math.abs(yy) > 20) {
                        isClickCandidate = false;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // Seeds the baseline distance when the second finger lands, so the first
                    // two-finger move gives a real delta.
                    lastFingerDis = distanceBetweenFingers(event);
                    if (zoomListener != null) {
                        zoomListener.onActionPointerDown();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Falls through into the pointer-up handling; clearing the count makes the next
                // gesture reset the centroid reference.
                lastPointerCount = 0;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerCount2 = event.getPointerCount();
                // A click is reported only if no move cancelled it and just one pointer is present
                // at release.
                if (isClickCandidate) {
                    isClickCandidate = false;
                    if (pointerCount2 == 1) {
                        if (monitorClickListener != null) {
                            monitorClickListener.OnClick();
                            Log.e("SoftMonitor", "单击1111111");
                        }
                    }
                }

                // Resetting the distance stops a stale baseline from producing a zoom jump in the
                // next pinch.
                lastFingerDis = 0;
                if (zoomListener != null) {
                    zoomListener.onActionPointerUp();
                }
                break;
        }
        return true;
    }

    private double distanceBetweenFingers(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1; callers invoke it only when exactly two
        // pointers are down.
        float disX = Math.abs(event.getX(0) - event.getX(1));
        float disY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * Replaces the shared matrix and applies it at once, so later zoom and pan edits act on the
     * caller's matrix.
     */
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        setTransform(this.matrix);
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    public void switchPort() {
        // Pins the image to the edges first, then centres any axis smaller than the view.
        clampToBounds();
        centerMatrix();
        setTransform(matrix);
    }

    public void setFakePTZControlTop() {
        // Moves the image 200 px down and then lets updatePosition clamp it.
        matrix.postTranslate(0, 200);
        updatePosition();
        setTransform(matrix);
    }

    @Override
    public void onMoveAction(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (null != mCameraPlatformController && null != e1 && null != e2) {
            // When zoomed in, pan/tilt commands are sent only while an image edge lies exactly on
            // a view edge, so a drag pans the zoomed image until it reaches a border.
            if (getScaleValue() > 1) {
                RectF rect = getMatrixRectF();
                if (rect.left == 0
                        || rect.right == getWidth()
                        || rect.top == 0 || rect.bottom == getHeight()) {
                    mCameraPlatformController.sendCameraPlatformControlCommand(e1, e2, distanceX, distanceY, isSupportFakePtzControl(), isFlip);
                    Log.i(TAG, "onMoveAction: xOffset=" + distanceX + ", yOffset=" + distanceY);
                }
            } else {
                mCameraPlatformController.sendCameraPlatformControlCommand(e1, e2, distanceX, distanceY, isSupportFakePtzControl(), isFlip);
                Log.i(TAG, "onMoveAction: xOffset=" + distanceX + ", yOffset=" + distanceY);
                if (isSupportFakePtzControl()) {
                    float xDis = Math.abs(e1.getX() - e2.getX());
                    float yDis = Math.abs(e1.getY() - e2.getY());
                    // With fake PTZ, a mainly vertical drag of more than 30 px steps the image: an
                    // upward drag calls setFakePTZControl(1), which moves it down 30 px, and a
                    // downward drag calls setFakePTZControl(2).
                    if (e1.getY() - e2.getY() > 30f && Math.abs(distanceY) > 0 && yDis >= xDis) {
                        Log.i(TAG, "onMoveAction: xOffset=上" + distanceX + ", yOffset=" + distanceY);
                        setFakePTZControl(1);
                    } else if (e2.getY() - e1.getY() > 30f && Math.abs(distanceY) > 0 && yDis >= xDis) {
                        Log.i(TAG, "onMoveAction: xOffset=下" + distanceX + ", yOffset=" + distanceY);
                        setFakePTZControl(2);
                    }

                }
            }
        }
    }

    /**
     * Click events from the touch helper are ignored; clicks are handled in onTouch.
     */
    @Override
    public void onClickAction(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    }

    /**
     * 获取matrix对应的区域
     *
     * @return 图片变换后的区域
     */
    public RectF getMatrixRectF() {
        Matrix m = matrix;
        RectF rect = new RectF();
        // Starts from the view's own bounds, so the result is where the full view content lands
        // after zoom and pan.
        rect.set(0, 0, getWidth(), getHeight());
        m.mapRect(rect);
        return rect;
    }

    /**
     * 宽或者高小于控件时居中，否则贴合控件边界
     */
    private void centerMatrix() {
        RectF rect = getMatrixRectF();
        int width = getWidth();
        int height = getHeight();
        float deltaX = 0, deltaY = 0;
        // An axis at least as large as the view is pulled back so no gap shows at either edge.
        if (rect.width() >= width) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            if (rect.right < width) {
                deltaX = width - rect.right;
            }
        }

        if (rect.height() >= height) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }
            if (rect.bottom < height) {
                deltaY = height - rect.bottom;
            }
        }

        // An axis smaller than the view is centred: with width 1000, a 600 px image at left 100
        // and right 700 gives deltaX = 500 − 700 + 300 = 100, putting it at 200–800.
        if (rect.width() < width) {
            deltaX = width * 0.5f - rect.right + 0.5f * rect.width();
        }
        if (rect.height() < height) {
            deltaY = height * 0.5f - rect.bottom + 0.5f * rect.height();
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    public void setFakePTZControl(int platform) {
        if (platform == 1) {
            // Steps are fixed at 30 px, and any other value only re-clamps and re-applies the
            // matrix.
            matrix.postTranslate(0, 30);
        } else if (platform == 2) {
            matrix.postTranslate(0, -30);
        }
        clampFakePtzBounds();
        setTransform(matrix);
    }

    boolean isFlip;

    public void setFlip(boolean isFlip) {
        this.isFlip = isFlip;
    }

    public void setElectronicZoom(float scaleValue) {
        float currentValue = getScaleValue();
        if (currentValue == scaleValue) {
            return;
        }
        // Scales about the view centre by the ratio of target to current, for example from 2 to 3
        // by 1.5, then re-centres.
        float zoomFactor = scaleValue / currentValue;
        matrix.postScale(zoomFactor, zoomFactor, getWidth() / 2.0f, getHeight() / 2.0f);
        centerMatrix();
        setTransform(matrix);
    }

    private boolean isFullScreen = false;

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    private boolean isLive = false;

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
        // Leaving live mode re-clamps at once, because the non-live fake PTZ path centres the
        // image instead of using the looser live bounds.
        if (!isLive) {
            updatePosition();
        }
    }

    public void updatePosition() {
        // With fake PTZ, live playback outside full screen uses the 10%–90% vertical bounds, while
        // full screen and non-live views clamp and centre. Without fake PTZ only clampToBounds
        // runs, and the caller applies the matrix.
        if (isSupportFakePtzControl) {
            if (isFullScreen) {
                clampToBounds();
                centerMatrix();
                setTransform(matrix);
            } else {
                if (isLive) {
                    clampFakePtzBounds();
                } else {
                    clampToBounds();
                    centerMatrix();
                    setTransform(matrix);
                }
            }
        } else {
            clampToBounds();
        }
    }

    /**
     * 边界检测
     */
    private void clampToBounds() {
        RectF currentRectF = getMatrixRectF();
        float width = getWidth();
        float height = getHeight();
        float deltaX = 0, deltaY = 0;

        // Where both edges of an axis have gaps, the later check wins, so the bottom and right
        // corrections override top and left.
        if (currentRectF.top > 0 && canMoveVertical) {
            deltaY = -currentRectF.top;
        }
        if (currentRectF.bottom < height && canMoveVertical) {
            deltaY = height - currentRectF.bottom;
        }
        if (currentRectF.left > 0 && canMoveHorizontal) {
            deltaX = -currentRectF.left;
        }
        if (currentRectF.right < width && canMoveHorizontal) {
            deltaX = width - currentRectF.right;
        }

        matrix.postTranslate(deltaX, deltaY);

    }

    private void clampFakePtzBounds() {
        RectF currentRectF = getMatrixRectF();
        float width = getWidth();
        float height = getHeight();
        float deltaX = 0, deltaY = 0;
        // Vertically the image may leave a gap up to 10% of the height at the top and must reach
        // at least 90% at the bottom: with height 1000, a bottom at 850 gives deltaY = 50.
        if (currentRectF.top > height * 0.1f) {
            deltaY = height * 0.1f - currentRectF.top;
        }
        if (currentRectF.bottom < height * 0.9f) {
            deltaY = height * 0.9f - currentRectF.bottom;
        }
        // Horizontally the image is always pinned to both edges, whatever the canMove flags say.
        if (currentRectF.left > 0) {
            deltaX = -currentRectF.left;
        }
        if (currentRectF.right < width) {
            deltaX = width - currentRectF.right;
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    MonitorScaleListener zoomListener;

    public void setZoomListener(MonitorScaleListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public void setScaleChangeListener(MoniterScaleChangeListener scaleChangeListener) {
        this.scaleChangeListener = scaleChangeListener;
    }

    private MonitorClickListener monitorClickListener = null;

    public void SetOnMonitorClickListener(MonitorClickListener onMonitorClick) {
        this.monitorClickListener = onMonitorClick;
    }

    /**
     * Changes the drag behaviour in onTouchHandler, onMoveAction and updatePosition.
     */
    private boolean isSupportFakePtzControl = false;

    public boolean isSupportFakePtzControl() {
        return isSupportFakePtzControl;
    }

    public void setSupportFakePtzControl(boolean supportFakePtzControl) {
        isSupportFakePtzControl = supportFakePtzControl;
    }

    //缩放
    private final float[] matrixValues = new float[9];
    /**
     * Recomputed on each one-finger move; false when the image is smaller than the view on that
     * axis.
     */
    private boolean canMoveHorizontal = true;
    private boolean canMoveVertical = true;
    private Matrix matrix;

    /**
     * onTouch uses both flags: together they enable the click and long-press logic, and status
     * alone turns off pinch and pan.
     */
    private boolean mIsFourPicture = false;
    private boolean mIsFourPictureStatus = false;

    public void setFourPicture(boolean isFourPicture) {
        mIsFourPicture = isFourPicture;
    }

    public void setFourPictureStatus(boolean isFourPictureStatus) {
        mIsFourPictureStatus = isFourPictureStatus;
    }

    /**
     * Passes this view as the callback, so drags it detects arrive in onMoveAction.
     */
    private TouchHandler mTouchHandler = new TouchHandler(this);
    private ScaleHelper mScaleHelper = new ScaleHelper();

    ScaleGestureDetector.SimpleOnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // While a zoomListener is set, pinch zoom is left to that listener through
            // finger-distance deltas, and the matrix is not scaled here.
            if (zoomListener != null)
                return true;
            float currentValue = getScaleValue();
            float value = detector.getScaleFactor();
            // Scales only when it moves toward the 1–4 range and clamps the factor, e.g. at 3.5 a
            // factor of 1.2 would give 4.2, so it is cut to 4/3.5 ≈ 1.14.
            if ((currentValue < 4 && value > 1f) || (currentValue > 1 && value < 1f)) {
                if (value * currentValue < 1.0f) {
                    value = 1.0f / currentValue;
                }
                if (value * currentValue > 4.0f) {
                    value = 4.0f / currentValue;
                }
                matrix.postScale(value, value, detector.getFocusX(), detector.getFocusY());
                centerMatrix();
                setTransform(matrix);
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleChange(getScaleValue());
                }
            }
            return true;
        }
    };

    private ScaleGestureDetector scaleGestureDetector;

    public SoftMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        canMoveHorizontal = true;
        // The matrix starts as identity, so getScaleValue reads 1 until the first zoom.
        matrix = new Matrix();
        scaleGestureDetector = new ScaleGestureDetector(context, onScaleGestureListener);
    }

}
