/*
 * Hosts one TextureRenderView filling the frame and drives a platform MediaPlayer that draws onto
 * it, plus an optional MediaRecorder fed by copying rendered frames. The texture listener builds
 * the Surface when the texture exists and hands it to whatever player is current, and openVideo
 * hands it over too if it already exists, so layout and setVideoURI may come in either order.
 * Playback is asynchronous: setVideoURI prepares, start records the wish, and onPrepared starts
 * when both hold. Recording rides on playback: while a record surface is set, each texture update
 * copies the shown frame into the encoder.
 */
package com.belvirex.qiaoanzhilian.ali.local_mode.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.belvirex.basic.log.LogUtil;
import com.tutk.IOTC.MoniterScaleChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plays the camera's hotspot stream (live or SD-card URL) on a TextureRenderView with the
 * platform MediaPlayer, and takes snapshots and (picture-only) MP4 recordings of what it shows.
 * Playback errors are reported through PlayCallBack.
 */
public class IjkVideoViewAp extends FrameLayout {

    private static final String TAG = "IjkVideoViewAp";

    /**
     * setRender stores one of these; only the texture path is built here, and the stored value
     * appears only in the open-failure log.
     */
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;

    /**
     * Told to the encoder: 15 frames per second and 2 * 1024 * 1024 = 2,097,152 bits per second;
     * frames actually written follow texture updates.
     */
    private static final int RECORD_FRAME_RATE = 15;
    private static final int RECORD_BIT_RATE = 2 * 1024 * 1024;

    public interface PlayCallBack {
        void onPlayError();
    }

    private final TextureRenderView mRenderView;
    private MediaPlayer mMediaPlayer;
    /**
     * Wraps the render view's texture; null until the texture is available and again after it is
     * destroyed.
     */
    private Surface mSurface;
    private Uri mUri;
    private int mRender = RENDER_TEXTURE_VIEW;
    /**
     * Set by start and cleared by stopPlayback; release leaves it alone, so a new URI starts on
     * prepare if start was called earlier.
     */
    private boolean mStartWhenPrepared;
    /**
     * True only between onPrepared and release; start calls MediaPlayer.start only then.
     */
    private boolean mPrepared;
    private PlayCallBack mPlayCallBack;
    private MediaRecorder mMediaRecorder;
    /**
     * Encoder input; non-null only while a recording runs, and that alone makes texture updates
     * copy frames.
     */
    private Surface mRecordSurface;
    /**
     * Even frame size given to the encoder; writeRecordFrame scales every frame to it.
     */
    private int mRecordWidth;
    private int mRecordHeight;

    public IjkVideoViewAp(Context context) {
        this(context, null);
    }

    public IjkVideoViewAp(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderView = new TextureRenderView(context);
        mRenderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The player may already exist when the texture arrives (setVideoURI before
                // layout), so it gets the surface here.
                mSurface = new Surface(surface);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mMediaPlayer != null) {
                    // The player is detached before the surface is released so it stops drawing
                    // into it.
                    mMediaPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = null;
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // Each newly shown frame goes to the encoder only while recording.
                if (mRecordSurface != null) {
                    writeRecordFrame();
                }
            }
        });
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayCallBack(PlayCallBack playCallBack) {
        mPlayCallBack = playCallBack;
    }

    public void setOnZoomableTextureListener(TextureRenderView.OnZoomableTextureListener listener) {
        mRenderView.setOnZoomableTextureListener(listener);
    }

    public void setScaleChangeListener(MoniterScaleChangeListener listener) {
        mRenderView.setScaleChangeListener(listener);
    }

    public void setElectronicZoom(float zoom) {
        mRenderView.setElectronicZoom(zoom);
    }

    public void switchPort() {
        mRenderView.switchPort();
    }

    /** Saves the frame on screen as a JPEG at path. */
    public boolean screenShot(String path) {
        // A copy of the shown frame at the view's size, or null when the texture is not ready yet.
        Bitmap bitmap = mRenderView.getBitmap();
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        // The mkdirs result is ignored; a missing directory shows up as an IOException from the
        // stream and a false return.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "screenShot " + path + " failed: " + e);
            return false;
        } finally {
            // Runs after the stream is closed, whether compress succeeded or not.
            bitmap.recycle();
        }
    }

    /** Starts writing the frames shown into dir/fileName (MP4, H.264, no sound). */
    public boolean startRecording(String dir, String fileName) {
        // A second start while recording, or a start with no player, is refused.
        if (mMediaRecorder != null || mMediaPlayer == null) {
            return false;
        }
        // Prefers the decoded video size and falls back to the view size while the player reports
        // 0; for example 1281x721 becomes 1280x720 after the even rounding below.
        int width = mMediaPlayer.getVideoWidth() > 0 ? mMediaPlayer.getVideoWidth() : mRenderView.getWidth();
        int height = mMediaPlayer.getVideoHeight() > 0 ? mMediaPlayer.getVideoHeight() : mRenderView.getHeight();
        // the encoder needs even sizes
        mRecordWidth = width / 2 * 2;
        mRecordHeight = height / 2 * 2;
        // A 1-pixel or not yet laid out view rounds to 0 and is refused.
        if (mRecordWidth == 0 || mRecordHeight == 0) {
            return false;
        }
        new File(dir).mkdirs();
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder and its settings, output,
            // prepare, start; a call out of order throws IllegalStateException, caught below.
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(mRecordWidth, mRecordHeight);
            recorder.setVideoFrameRate(RECORD_FRAME_RATE);
            recorder.setVideoEncodingBitRate(RECORD_BIT_RATE);
            recorder.setOutputFile(new File(dir, fileName).getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "startRecording " + dir + fileName + " failed: " + e);
            // The half-set recorder is released and the fields stay null, so no frames are
            // written.
            recorder.release();
            return false;
        }
        mMediaRecorder = recorder;
        // The encoder surface is set only after start, so onSurfaceTextureUpdated never writes
        // into an unstarted recorder.
        mRecordSurface = recorder.getSurface();
        return true;
    }

    /** Ends the recording; false when none was running or no frame was written. */
    public boolean stopRecord() {
        if (mMediaRecorder == null) {
            return false;
        }
        boolean ok = true;
        try {
            // stop throws RuntimeException when the encoder received no valid data, for example
            // when no frame arrived before stopping.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "stopRecord failed: " + e);
            ok = false;
        }
        // Release and clearing happen either way, so a failed stop still allows a new
        // startRecording.
        mMediaRecorder.release();
        mMediaRecorder = null;
        mRecordSurface = null;
        return ok;
    }

    private void writeRecordFrame() {
        // Scaled to the recording size, so each frame matches what the encoder was configured
        // with.
        Bitmap frame = mRenderView.getBitmap(mRecordWidth, mRecordHeight);
        if (frame == null) {
            return;
        }
        Canvas canvas = mRecordSurface.lockHardwareCanvas();
        // The bitmap already has the encoder's size, so drawing at the origin fills the frame.
        canvas.drawBitmap(frame, 0, 0, null);
        mRecordSurface.unlockCanvasAndPost(canvas);
        frame.recycle();
    }

    /** Only the texture render exists; the value is kept for the callers' choice. */
    public void setRender(int render) {
        mRender = render;
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        openVideo();
    }

    private void openVideo() {
        // Only one player exists at a time; a null URI leaves playback stopped.
        release();
        if (mUri == null) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Starts here when start() came before preparation finished.
                if (mStartWhenPrepared) {
                    mp.start();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e(TAG, "play error " + what + "/" + extra + " " + mUri);
                if (mPlayCallBack != null) {
                    mPlayCallBack.onPlayError();
                }
                // Returning true marks the error handled, so the player does not also call a
                // completion listener.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), mUri);
            // Without a texture yet, the surface is attached later in onSurfaceTextureAvailable.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            // Preparation runs in the background; the listeners above report readiness or errors.
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "open " + mUri + " render " + mRender + " failed: " + e);
            if (mPlayCallBack != null) {
                mPlayCallBack.onPlayError();
            }
        }
    }

    public void start() {
        // The wish is stored first so an unprepared player still starts in onPrepared.
        mStartWhenPrepared = true;
        if (mMediaPlayer != null && mPrepared) {
            try {
                mMediaPlayer.start();
            } catch (IllegalStateException e) {
                // not prepared yet: starts in onPrepared
            }
        }
    }

    public void stopPlayback() {
        // Cleared so a later setVideoURI does not start playing on its own.
        mStartWhenPrepared = false;
        release();
    }

    private void release() {
        if (mMediaPlayer != null) {
            // mPrepared is cleared below so start waits for the next onPrepared.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }
}
