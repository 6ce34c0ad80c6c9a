/*
 * Feeds decoded video frames to a fisheye renderer drawn on the GL thread. setFrameData stores
 * each frame and, on the first frame with a non-zero size, creates and initializes a
 * FisheyeSurfaceRender for the current window size. onDrawFrame draws the latest stored frame.
 * setFrameData, onDrawFrame, onStop and onDestroy all lock mObject, so a frame is never swapped or
 * the renderer torn down in the middle of a draw. onStop or onDestroy resets everything, so the
 * next sized frame builds a fresh renderer. The gesture and parameter methods forward to the
 * renderer only when one exists, and they do not take the lock.
 */
package com.belvirex.pano;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.WindowManager;

import com.fisheye.sdk.FisheyeSurfaceRender;
import com.belvirex.basic.log.LogUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// GLSurfaceView 的 Renderer，用来画鱼眼画面的类
public class FishGLSurfaceRender implements GLSurfaceView.Renderer {
    private static final String TAG = "FishGLSurfaceRender";

    // 绘制时使用的互斥锁
    private final Object mObject = new Object();
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Volatile because onSurfaceChanged reads it without holding mObject.
     */
    private volatile boolean initialized;

    private int windowWidth;
    private int windowHeight;
    private int fishMode;

    /**
     * Holds the array reference passed to setFrameData, which is replaced on each call; no copy is
     * made here.
     */
    private byte[] frameBuffer;

    private FisheyeSurfaceRender mFisheyeSurfaceRender;

    private int number = 0;

    public FishGLSurfaceRender(Context context) {
        WindowManager manager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        // Starting size from the default display; onSurfaceChanged replaces it with the real
        // surface size.
        windowWidth = manager.getDefaultDisplay().getWidth();
        windowHeight = manager.getDefaultDisplay().getHeight();
        initialized = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        windowWidth = width;
        windowHeight = height;

        // Before initialization the size is only stored, and it reaches the renderer later through
        // setFrameData.
        if (initialized) {
            if (mFisheyeSurfaceRender != null) {
                mFisheyeSurfaceRender.onSurfaceChanged(width, height);
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (mObject) {
            // 执行图像渲染
            if (mFisheyeSurfaceRender != null) {
                // Drawing happens only when a renderer, a frame and a finished initialization are
                // all present; otherwise the frame is skipped.
                if (frameBuffer != null) {
                    if (initialized) {
                        LogUtil.e(TAG, "onDrawFrame: -------------->");
                        mFisheyeSurfaceRender.onDrawFrame(videoWidth, videoHeight, frameBuffer);
                    }
                }
            }
            LogUtil.e(TAG, "onDrawFrame: +++++++++++++++++++");
        }
    }

    public void setFrameData(int width, int height, byte[] data, int fishType) {
        synchronized (mObject) {
            videoWidth = width;
            videoHeight = height;
            // The frame that triggers initialization is not stored, so the first draw uses the
            // frame after it.
            if (!initialized) {
                if (videoWidth != 0 && videoHeight != 0) {
                    // Half the smaller side, computed in int before it becomes float, e.g.
                    // 1920x1080 gives 540 and 1281x1081 also gives 540.
                    float arc = videoWidth > videoHeight ? videoHeight / 2 : videoWidth / 2;
                    number += 1;
                    if (mFisheyeSurfaceRender != null) {
                        // Releases any renderer left over from a failed earlier initialization
                        // before a new one is made.
                        mFisheyeSurfaceRender.onDestroy();
                    }
                    mFisheyeSurfaceRender = new FisheyeSurfaceRender();
                    // If this returns false, initialized stays false and the next sized frame
                    // creates another renderer.
                    initialized = mFisheyeSurfaceRender.initFisheyeRender(fishType, windowWidth, windowHeight, videoWidth, videoHeight, videoWidth/2, videoHeight/2, arc);
                    LogUtil.e(TAG, "setFrameData: -------------->init " + initialized + " wwwwwwwwwwwwwwww " + number);
                    mFisheyeSurfaceRender.onSurfaceChanged(windowWidth, windowHeight);
                } else {
                    // With a zero width or height the data is kept but nothing is drawn until
                    // initialization succeeds.
                    frameBuffer = data;
                }
            } else {
                frameBuffer = data;
            }
        }
    }

    /**
     * Clears the size and state under the lock so no draw can use a renderer that is being
     * destroyed.
     */
    public void onStop() {
        synchronized (mObject) {
            initialized = false;
            videoWidth = 0;
            videoHeight = 0;
            frameBuffer = null;
            if (mFisheyeSurfaceRender != null) {
                LogUtil.e(TAG, "setFrameData: -------------->onstop");
                mFisheyeSurfaceRender.onDestroy();
                mFisheyeSurfaceRender = null;
            }
        }
    }

    public void onDestroy() {
        synchronized (mObject) {
            initialized = false;
            videoWidth = 0;
            videoHeight = 0;
            frameBuffer = null;
            if (mFisheyeSurfaceRender != null) {
                mFisheyeSurfaceRender.onDestroy();
                mFisheyeSurfaceRender = null;
            }
        }
    }

    /**
     * The mode is only recorded when a renderer exists, and a new renderer does not receive it
     * again.
     */
    public void setPlayMode(int mode) {
        if (mFisheyeSurfaceRender != null) {
            mFisheyeSurfaceRender.setPlayMode(mode);
            fishMode = mode;
        }
    }

    // onScale
    public void muOnScale(float v) {
        // fishMode changes only through setPlayMode, so before any mode is set its value is 0 and
        // scaling is allowed.
        if (mFisheyeSurfaceRender != null) {
            // 播放模式 5 下不缩放
            if (5 == fishMode) {
                return;
            }
            mFisheyeSurfaceRender.muOnScale(v);
        }
    }

    // onScaleBegin
    public void muOnScaleBegin() {
        if (mFisheyeSurfaceRender != null) {
            mFisheyeSurfaceRender.muOnScaleBegin();
        }
    }

    // onScaleEnd
    public void muOnScaleEnd() {
        if (mFisheyeSurfaceRender != null) {
            mFisheyeSurfaceRender.muOnScaleEnd();
        }
    }

    // onDoubleTap
    public void muOnDoubleTap() {
    }

    // onScroll
    public void muOnScroll(float distanceX, float distanceY) {
        if (mFisheyeSurfaceRender != null) {
            mFisheyeSurfaceRender.muOnScroll(distanceX, distanceY);
        }
    }

    // onSingleTapConfirmed
    public void onSingleTapConfirmed() {
    }

    // event down
    public void muOnDown(float posX, float posY) {
        if (mFisheyeSurfaceRender != null) {
            mFisheyeSurfaceRender.muOnDown(posX, posY);
        }
    }

    // event move
    public void updateRotate(float posX, float posY) {
        if (mFisheyeSurfaceRender != null) {
            mFisheyeSurfaceRender.updateRotate(posX, posY);
        }
    }

    // onFling
    public void muOnFling(float velocityX, float velocityY) {
        if (mFisheyeSurfaceRender != null) {
            mFisheyeSurfaceRender.muOnFling(velocityX, velocityY);
        }
    }

    public void muOnPinch(float x1, float y1, float x2, float y2) {
        if (mFisheyeSurfaceRender != null) {
            mFisheyeSurfaceRender.muOnPinch(x1, y1, x2, y2);
        }
    }

    // onSingleTapUp
    public void muOnSingleTapUp() {
        if (mFisheyeSurfaceRender != null) {
            mFisheyeSurfaceRender.muOnSingleTapUp();
        }
    }

    public void setParameter(float outerR) {
        if (mFisheyeSurfaceRender != null) {
            mFisheyeSurfaceRender.setParameter(outerR);
        }
    }

    public void setExpansionParameter(int ver) {
        if (mFisheyeSurfaceRender != null) {
            mFisheyeSurfaceRender.setExpansionParameter(ver);
        }
    }
}
