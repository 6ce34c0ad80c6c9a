// Stand-in for the TUTK Kalay SDK's video view (com.tutk.IOTC.VideoMonitor): a TextureView that draws the
// pictures of the camera channel attached to it.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Attaching first detaches any earlier camera, then registers with the new camera's channel;
 * drawFrame records the picture size even when no surface exists, then stretches the picture over
 * the whole view on the background colour.
 */
public class VideoMonitor extends TextureView {
    private Camera mCamera;
    private int mAVChannel = -1;
    private boolean mDither;
    private float mMaxZoom = 1.0f;
    private int mBackgroundColor = Color.BLACK;
    private volatile int mVideoWidth;
    private volatile int mVideoHeight;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public VideoMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void TK_attachCamera(Camera camera, int avChannel) {
        attachCamera(camera, avChannel);
    }

    public void TK_deattachCamera() {
        deattachCamera();
    }

    public void attachCamera(Camera camera, int avChannel) {
        deattachCamera();
        mCamera = camera;
        mAVChannel = avChannel;
        if (camera != null) {
            camera.attachMonitor(avChannel, this);
        }
    }

    public void deattachCamera() {
        if (mCamera != null) {
            mCamera.detachMonitor(this);
        }
        mCamera = null;
        mAVChannel = -1;
    }

    public void enableDither(boolean dither) {
        mDither = dither;
        mPaint.setDither(dither);
    }

    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
    }

    public void setMonitorBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /** Draws a picture of the attached channel, scaled to the view (when its surface exists). */
    void drawFrame(Bitmap frame) {
        mVideoWidth = frame.getWidth();
        mVideoHeight = frame.getHeight();
        if (!isAvailable()) {
            return;
        }
        Canvas canvas = lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(mBackgroundColor);
            canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), mPaint);
        } finally {
            unlockCanvasAndPost(canvas);
        }
    }
}
