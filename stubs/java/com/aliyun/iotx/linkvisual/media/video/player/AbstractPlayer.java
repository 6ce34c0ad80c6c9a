// Stand-in for the Aliyun LinkVisual media SDK (the players' common part), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.video.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.video.HardwareDecoderable;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.PlayInfo;
import com.aliyun.iotx.linkvisual.media.video.beans.PlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.video.beans.StreamConnectType;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A player without real video. prepare() with a data source goes to BUFFERING, then READY and
 * onPrepared; start() plays: the first frame is reported, the position runs with the clock at the
 * playback speed, and a stream of known length ends (ENDED, onCompletion). Without a data source
 * prepare() reports an error. The view shows a plain grey picture; snapshots are a plain grey picture of the video size. All listener
 * calls come on the main thread.
 */
public abstract class AbstractPlayer implements HardwareDecoderable {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    /** Bit rate reported while playing, in kbit/s. */
    private static final int PLAYING_BIT_RATE = 512;
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mPreparedListener;
    private OnErrorListener mErrorListener;
    private OnPlayerStateChangedListener mStateListener;
    private OnRenderedFirstFrameListener mFirstFrameListener;
    private OnCompletionListener mCompletionListener;
    private TextureView mTextureView;
    private int mState = STATE_IDLE;
    private boolean mHasSource;
    private boolean mPlaying;
    private boolean mFirstFrameShown;
    private float mVolume = 1f;
    private float mSpeed = 1f;
    /** Length of the stream in ms, or -1 for a live stream. */
    private long mDuration = -1;
    private long mPositionBase;
    private long mClockBase;
    private File mRecordingFile;
    private long mRecordingStart;

    private final Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            mPositionBase = mDuration;
            mPlaying = false;
            setState(STATE_ENDED);
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion();
            }
        }
    };

    /** Sets what the next prepare() opens; durationMs -1 for a live stream. */
    protected void setSource(long durationMs, long startPositionMs) {
        reset();
        mHasSource = true;
        mDuration = durationMs;
        mPositionBase = Math.max(0, startPositionMs);
    }

    public void setTextureView(TextureView textureView) {
        mTextureView = textureView;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        mStateListener = listener;
    }

    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
        mFirstFrameListener = listener;
    }

    /** @param mode 0 fit, 1 fill the view (cropping); the stand-in draws no video */
    public void setVideoScalingMode(int mode) {
    }

    public void setPlayerStoppedDrawingMode(PlayerStoppedDrawingMode mode) {
    }

    public void prepare() {
        if (!mHasSource) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mErrorListener != null) {
                        mErrorListener.onError(new PlayerException(PlayerException.CODE_SOURCE_ERROR, "no data source"));
                    }
                }
            });
            return;
        }
        setState(STATE_BUFFERING);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != STATE_BUFFERING) {
                    return;
                }
                setState(STATE_READY);
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (mState != STATE_READY || mPlaying) {
            return;
        }
        mPlaying = true;
        mClockBase = SystemClock.uptimeMillis();
        if (!mFirstFrameShown) {
            mFirstFrameShown = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mPlaying) {
                        return;
                    }
                    drawFrame();
                    if (mFirstFrameListener != null) {
                        mFirstFrameListener.onRenderedFirstFrame();
                    }
                }
            });
        }
        scheduleEnd();
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        mPositionBase = getCurrentPosition();
        mPlaying = false;
        mHandler.removeCallbacks(mEndRunnable);
    }

    public void stop() {
        reset();
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        mHasSource = false;
        mPreparedListener = null;
        mErrorListener = null;
        mStateListener = null;
        mFirstFrameListener = null;
        mCompletionListener = null;
        mTextureView = null;
    }

    public int getPlayState() {
        return mState;
    }

    public float getVolume() {
        return mVolume;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public PlayInfo getCurrentPlayInfo() {
        PlayInfo info = new PlayInfo();
        info.bitRate = mPlaying ? PLAYING_BIT_RATE : 0;
        return info;
    }

    public StreamConnectType getStreamConnectType() {
        return StreamConnectType.LOCAL;
    }

    @Override
    public DecoderType getDecoderType() {
        return DecoderType.SOFTWARE;
    }

    /** Writes a picture of the current frame; false when nothing is playing. */
    public boolean snapShotToFile(File file) {
        if (mState != STATE_READY && mState != STATE_ENDED) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(VIDEO_WIDTH, VIDEO_HEIGHT, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /** Starts writing the stream to the file; false when nothing is playing or already recording. */
    public boolean startRecordingContent(File file) throws IOException {
        if (!mPlaying || mRecordingFile != null) {
            return false;
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        mRecordingFile = file;
        mRecordingStart = SystemClock.uptimeMillis();
        return true;
    }

    public boolean stopRecordingContent() {
        if (mRecordingFile == null) {
            return false;
        }
        mRecordingFile = null;
        return true;
    }

    /** Length of the running recording in ms (0 when not recording). */
    public long getCurrentRecordingContentDuration() {
        return mRecordingFile == null ? 0 : SystemClock.uptimeMillis() - mRecordingStart;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    public void setPlaybackSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        mPositionBase = getCurrentPosition();
        mClockBase = SystemClock.uptimeMillis();
        mSpeed = speed;
        scheduleEnd();
    }

    /** Moves the play position, in ms from the start of the stream. */
    public void seekTo(long positionMs) {
        long position = Math.max(0, positionMs);
        if (mDuration >= 0) {
            position = Math.min(position, mDuration);
        }
        mPositionBase = position;
        mClockBase = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    /** Length of the stream in ms (0 for a live stream). */
    public long getDuration() {
        return Math.max(0, mDuration);
    }

    public long getCurrentPosition() {
        if (!mPlaying) {
            return mPositionBase;
        }
        long position = mPositionBase + (long) ((SystemClock.uptimeMillis() - mClockBase) * mSpeed);
        return mDuration >= 0 ? Math.min(position, mDuration) : position;
    }

    /** Shows the plain picture in the view when its surface is there. */
    private void drawFrame() {
        if (mTextureView == null || !mTextureView.isAvailable()) {
            return;
        }
        Canvas canvas = mTextureView.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.GRAY);
            mTextureView.unlockCanvasAndPost(canvas);
        }
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEndRunnable);
        if (mPlaying && mDuration >= 0) {
            mHandler.postDelayed(mEndRunnable, (long) ((mDuration - mPositionBase) / mSpeed));
        }
    }

    private void reset() {
        mHandler.removeCallbacks(mEndRunnable);
        mPlaying = false;
        mFirstFrameShown = false;
        mPositionBase = 0;
        mRecordingFile = null;
    }

    private void setState(final int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStateListener != null) {
                    mStateListener.onPlayerStateChange(state);
                }
            }
        });
    }
}
