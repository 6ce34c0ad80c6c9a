// Stand-in for the fisheye renderer SDK (com.fisheye.sdk.FisheyeSurfaceRender), which no registry serves.
package com.fisheye.sdk;

/**
 * Keeps the view state of a fisheye (panorama) picture: lens circle, play mode, zoom and rotation,
 * driven by the gesture calls, and the last frame handed to onDrawFrame. It has no GL drawing of
 * its own: the stand-in keeps the frame and the view parameters only.
 */
public class FisheyeSurfaceRender {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private int mFishType;
    private int mVideoWidth;
    private int mVideoHeight;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private int mPlayMode;
    private int mExpansion;
    private float mScale = MIN_SCALE;
    private float mScaleAtBegin = MIN_SCALE;
    private float mRotateX;
    private float mRotateY;
    private float mLastX;
    private float mLastY;
    private float mPinchDistance;
    private byte[] mFrame;
    private boolean mReady;

    /** Sets the lens circle of the video; false when the sizes or the circle are not usable. */
    public boolean initFisheyeRender(int fishType, int windowWidth, int windowHeight, int videoWidth, int videoHeight,
                                     float centerX, float centerY, float radius) {
        mFishType = fishType;
        mSurfaceWidth = windowWidth;
        mSurfaceHeight = windowHeight;
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        mCenterX = centerX;
        mCenterY = centerY;
        mRadius = radius;
        mReady = videoWidth > 0 && videoHeight > 0 && radius > 0
                && centerX - radius >= 0 && centerX + radius <= videoWidth
                && centerY - radius >= 0 && centerY + radius <= videoHeight;
        return mReady;
    }

    public void onSurfaceChanged(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    /** Takes the frame (YUV420P of videoWidth x videoHeight) to show with the current view. */
    public void onDrawFrame(int videoWidth, int videoHeight, byte[] frame) {
        if (!mReady || frame == null || frame.length < videoWidth * videoHeight * 3 / 2) {
            return;
        }
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        mFrame = frame;
    }

    public void setPlayMode(int mode) {
        mPlayMode = mode;
        mScale = MIN_SCALE;
        mRotateX = 0;
        mRotateY = 0;
    }

    public void muOnScaleBegin() {
        mScaleAtBegin = mScale;
    }

    public void muOnScale(float factor) {
        mScale = clampScale(mScale * factor);
    }

    public void muOnScaleEnd() {
        mScaleAtBegin = mScale;
    }

    public void muOnScroll(float distanceX, float distanceY) {
        rotateBy(-distanceX, -distanceY);
    }

    public void muOnDown(float posX, float posY) {
        mLastX = posX;
        mLastY = posY;
        mPinchDistance = 0;
    }

    public void updateRotate(float posX, float posY) {
        rotateBy(posX - mLastX, posY - mLastY);
        mLastX = posX;
        mLastY = posY;
    }

    public void muOnFling(float velocityX, float velocityY) {
        // A fling carries the view on by a tenth of a second of its speed.
        rotateBy(velocityX / 10f, velocityY / 10f);
    }

    public void muOnPinch(float x1, float y1, float x2, float y2) {
        float distance = (float) Math.hypot(x2 - x1, y2 - y1);
        if (mPinchDistance > 0 && distance > 0) {
            mScale = clampScale(mScaleAtBegin * distance / mPinchDistance);
        } else {
            mPinchDistance = distance;
            mScaleAtBegin = mScale;
        }
    }

    /** A tap puts the view back to its start. */
    public void muOnSingleTapUp() {
        mScale = MIN_SCALE;
        mRotateX = 0;
        mRotateY = 0;
    }

    /** Sets the lens radius relative to its initial circle. */
    public void setParameter(float outerR) {
        if (outerR > 0) {
            mRadius = outerR;
        }
    }

    public void setExpansionParameter(int ver) {
        mExpansion = ver;
    }

    public void onDestroy() {
        mReady = false;
        mFrame = null;
    }

    private void rotateBy(float dx, float dy) {
        if (mSurfaceWidth <= 0 || mSurfaceHeight <= 0) {
            return;
        }
        // A drag across the whole surface turns the view by 180 degrees.
        mRotateX = (mRotateX + dx * 180f / mSurfaceWidth / mScale) % 360f;
        mRotateY = Math.max(-90f, Math.min(90f, mRotateY + dy * 180f / mSurfaceHeight / mScale));
    }

    private static float clampScale(float scale) {
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }
}
