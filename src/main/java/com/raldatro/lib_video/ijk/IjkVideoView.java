/*
 * Wraps the platform MediaPlayer in a FrameLayout that holds a TextureView. setVideoPath releases
 * any old player, builds a new one and prepares it asynchronously. The TextureView's Surface and
 * the player are joined as soon as both exist, in either order. mPrepared gates every call that
 * needs a prepared player, and a start before preparation is remembered in mStartWhenPrepared and
 * carried out in onPrepared. Listeners get mPlayerInfo, which exposes only the video size, and the
 * HUD table is rebuilt at each state change.
 */
package com.raldatro.lib_video.ijk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belvirex.basic.log.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays one video file or URL on a TextureView with the platform MediaPlayer, shows the control
 * bar on touch and, when given a HUD table, the video size and state in it.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private static final String TAG = "IjkVideoView";

    /**
     * Created once in the constructor; screenShot reads its frames from it.
     */
    private final TextureView mTextureView;
    private MediaPlayer mMediaPlayer;
    /**
     * Null while the texture is unavailable; this view creates it and releases it when the texture
     * is destroyed.
     */
    private Surface mSurface;
    private String mPath;
    /**
     * True only from onPrepared until release; it keeps calls away from a player that is not
     * ready.
     */
    private boolean mPrepared;
    /**
     * Set when start comes before preparation, cleared by pause and release, and acted on in
     * onPrepared.
     */
    private boolean mStartWhenPrepared;
    private My2MediaController mMediaController;
    private TableLayout mHudView;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;

    /** What the listeners get: the playing video's size. */
    private final IMediaPlayer mPlayerInfo = new IMediaPlayer() {
        @Override
        public int getVideoWidth() {
            // 0 when there is no player, so the HUD shows 0x0 before a video is opened.
            return mMediaPlayer == null ? 0 : mMediaPlayer.getVideoWidth();
        }

        @Override
        public int getVideoHeight() {
            return mMediaPlayer == null ? 0 : mMediaPlayer.getVideoHeight();
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // If a player already exists, for example because the path was set before layout,
                // it gets the surface now; otherwise openVideo attaches it.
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
                // The player is detached before the surface is released, so it never renders into
                // a released surface.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // Added first, so a controller added later is drawn above the video.
        addView(mTextureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        mPath = path;
        // Each call starts again from a fresh player, even when the path is the same.
        openVideo();
    }

    public void setMediaController(My2MediaController controller) {
        if (mMediaController != null) {
            // Only one controller is kept inside this view at a time.
            removeView(mMediaController);
        }
        mMediaController = controller;
        if (controller != null) {
            // A view can have only one parent, so the controller is taken off its old one before
            // addView.
            if (controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The controller's buttons then go through this view's start, pause and seekTo gates.
            controller.setMediaPlayer(this);
        }
    }

    public void setHudView(TableLayout hudView) {
        mHudView = hudView;
        updateHud("idle");
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    private void openVideo() {
        // release also clears a pending start, so call start after setVideoPath, not before, if
        // the video should play on its own.
        release();
        if (mPath == null) {
            // A null path leaves the view with no player; controls then do nothing.
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                updateHud("prepared");
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mPlayerInfo);
                }
                if (mStartWhenPrepared) {
                    // Carries out a start that was requested before preparation finished.
                    start();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                updateHud("completed");
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mPlayerInfo);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e(TAG, "play error " + what + "/" + extra + " for " + mPath);
                updateHud("error " + what);
                // Returning true marks the error as handled, so the completion listener is not
                // called after an error.
                return true;
            }
        });
        try {
            mMediaPlayer.setDataSource(mPath);
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
            updateHud("preparing");
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "cannot open " + mPath + ": " + e.getMessage());
            updateHud("error");
        }
    }

    @Override
    public void start() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
            mStartWhenPrepared = false;
            updateHud("playing");
        } else {
            // For example, start right after setVideoPath only sets this flag, and onPrepared
            // calls start again once the player can play.
            mStartWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        // Pausing before preparation also cancels the pending start.
        mStartWhenPrepared = false;
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            updateHud("paused");
        }
    }

    public void stopPlayback() {
        // Unlike pause, this frees the player; playing again needs a new setVideoPath.
        release();
        updateHud("stopped");
    }

    private void release() {
        mPrepared = false;
        mStartWhenPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /** Saves the current frame as a PNG at path; false when there is no frame to save. */
    public boolean screenShot(String path) {
        // getBitmap returns null while the texture is not available.
        Bitmap bitmap = mTextureView.getBitmap();
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value has no effect; the result is whatever compress
            // reports.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "cannot save snapshot " + path + ": " + e.getMessage());
            return false;
        }
    }

    /** A tap shows or hides the control bar; the touch is not consumed, so the screen's gestures still get it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN toggles, and because the down event is not consumed, no later events of
        // that gesture reach this view, so each tap toggles once.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return false;
    }

    private void updateHud(String state) {
        if (mHudView == null) {
            return;
        }
        // The table is cleared first so rows do not pile up from earlier updates.
        mHudView.removeAllViews();
        addHudRow("state", state);
        addHudRow("size", mPlayerInfo.getVideoWidth() + "x" + mPlayerInfo.getVideoHeight());
    }

    private void addHudRow(String name, String value) {
        TableRow row = new TableRow(getContext());
        TextView nameView = new TextView(getContext());
        nameView.setText(name);
        TextView valueView = new TextView(getContext());
        valueView.setText(value);
        row.addView(nameView);
        row.addView(valueView);
        mHudView.addView(row);
    }

    @Override
    public int getDuration() {
        // Returns 0 rather than querying a player that is missing or not yet prepared.
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Buffering is not tracked, so this is always 0.
        return 0;
    }

    @Override
    public boolean canPause() {
        // This and both seek checks always report true, whatever the source is.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // 0 when there is no player.
        return mMediaPlayer == null ? 0 : mMediaPlayer.getAudioSessionId();
    }
}
