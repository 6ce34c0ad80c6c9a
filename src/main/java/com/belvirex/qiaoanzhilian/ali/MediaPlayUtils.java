/*
 * Plays voice prompts through a single static MediaPlayer behind a lazily created singleton. Each
 * play call first stops and releases any current player, so at most one player is held at a time.
 * playVoiceLoop repeats playback through a completion listener that restarts the player after a
 * 3-second pause, and the cycle ends once stopPlayVoice sets the field to null.
 */
package com.belvirex.qiaoanzhilian.ali;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

/**
 * 语音播放管理类
 */

public class MediaPlayUtils {

    /**
     * Public and static, so every caller shares it. It is null when nothing is loaded.
     */
    public static MediaPlayer mMediaPlayer;

    private static MediaPlayUtils manager;

    public static synchronized MediaPlayUtils getInstance() {
        if (manager == null) {
            synchronized (MediaPlayUtils.class){
                if(manager==null){
                    manager = new MediaPlayUtils();
                }
            }
        }
        return manager;
    }

    private MediaPlayUtils() {
    }

    public void playVoice(Context context,Uri voiceNotify) {

        // Releases the previous player before a new one is created.
        stopPlayVoice();

        // MediaPlayer.create returns null when the source can't be opened; then nothing plays and
        // the field stays null.
        mMediaPlayer = MediaPlayer.create(context, voiceNotify);
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setLooping(false);
        try {
            mMediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }

    public void playVoiceLoop(Context context,Uri voiceNotify) {

        stopPlayVoice();

        mMediaPlayer = MediaPlayer.create(context, voiceNotify);
        if (mMediaPlayer == null) {
            return;
        }
        // Looping stays off on purpose, because repeats come from completionListener, which puts a
        // 3-second gap between plays.
        mMediaPlayer.setLooping(false);
        //设置播放监听。
        mMediaPlayer.setOnCompletionListener(completionListener);

        try {
            mMediaPlayer.prepare();
        } catch (IllegalStateException|IOException  e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }

    //语音播放完成开始下一次播放。
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mMediaPlayer != null) {
                // Restarts whatever player the static field holds 3000 ms after a completion, not
                // necessarily the mp passed in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because stopPlayVoice may have cleared the field during
                        // the delay, which ends the loop.
                        if (mMediaPlayer != null) {
                            mMediaPlayer.start();
                        }
                    }
                }, 3000);
            }
        }
    };

    public void stopPlayVoice() {
        if (mMediaPlayer != null) {
            try {
                // stop() is called only while the player is playing.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                // The player is released even when it was not playing, and also when an
                // IllegalStateException is swallowed.
                mMediaPlayer.release();
                mMediaPlayer = null;
            } catch (IllegalStateException e) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

}
