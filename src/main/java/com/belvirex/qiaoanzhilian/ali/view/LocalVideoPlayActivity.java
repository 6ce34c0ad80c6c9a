/*
 * Plays one local video file, whose path arrives in the "videoPath" intent extra, inside an
 * IjkVideoView with a controller that switches to landscape full screen and mutes or unmutes the
 * music stream. Playback is rebuilt from the start by calling stopPlay then startPlay from
 * onResume, onRestart and the replay button, and onPause stops it. When the player is prepared,
 * the video's height-to-width ratio sizes the video container in portrait, while landscape fills
 * the parent. currentVolume and isSilent are shared by the mute toggle, startPlay and onPause so
 * the stream volume can be put back. A share action passes the file to the system share sheet.
 */
package com.belvirex.qiaoanzhilian.ali.view;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_video.ijk.AndroidMediaController;
import com.raldatro.lib_video.ijk.IjkVideoView;
import com.raldatro.lib_video.ijk.My2MediaController;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LocalVideoPlayActivity extends BaseActivity {
    @BindView(R.id.ijkVideoView)
    IjkVideoView mijkVideoView;
    @BindView(R.id.play_restart)
    ImageView mPlayRestart;
    @BindView(R.id.hud_view)
    TableLayout mHudView;
    @BindView(R.id.cl_title)ConstraintLayout cl_title;
    @BindView(R.id.cl_video_view)ConstraintLayout cl_video_view;
    AndroidMediaController mMediaController;
    AudioManager audioManager;
    /**
     * This is the STREAM_MUSIC volume saved before muting. startPlay (when not muted), pausing and
     * unmuting set the stream back to it.
     */
    int currentVolume;
    /**
     * Read once in onCreate; when null or empty, startPlay does nothing, and share only acts if a
     * file exists at this path.
     */
    String videoPath;
    /**
     * Tracks the controller's full-screen toggle, not the orientation the device actually reports.
     */
    private boolean isFullScreen = false;
    /**
     * Flipped by the voice button and kept across pause and resume, so startPlay holds the stream
     * at 0 while it is true.
     */
    boolean isSilent= false;
    /**
     * Video height divided by width, set in onPrepared; it stays 0 until the first prepare, so
     * port() called earlier gives the container a height of 0.
     */
    float ratio;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video_play;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("videoPath");
        // The starting volume is saved here so that startPlay and unmuting have a level to restore
        // before any mute has happened.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager!=null)
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        initView();


    }
    @SuppressLint("SourceLockedOrientationActivity")
    private void initView() {

        // init controller
        mMediaController = new AndroidMediaController(this, false);
        mMediaController.setOnClickListenerCallback(new My2MediaController.OnClickListenerCallback() {
            @Override
            public void onFullScreenClick(View view) {
                // Each click alternates between requesting landscape with full screen and sensor
                // portrait with full screen cancelled.
                if (!isFullScreen){
                    isFullScreen = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    setFullScreen(LocalVideoPlayActivity.this);
                }else {
                    isFullScreen = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    cancelFullScreen(LocalVideoPlayActivity.this);
                }
            }

            @Override
            public void onVoiceClick(View view) {
                // The flag is flipped before setSilent runs, so setSilent receives the new state.
                isSilent = !isSilent;
                setSilent(isSilent,view);
            }
        });

        mijkVideoView.setMediaController(mMediaController);
        // The screen size is measured once here, and port() later reuses mScreenWidth from this
        // call.
        getScreenWidth();
    }

    private void setSilent(boolean silent,View view) {
        AudioManager audioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        if (audioManager!=null)
            if (silent){
                // Muting first records the live volume, so unmuting returns to the level the user
                // had rather than the one from onCreate.
                currentVolume = audioManager.getStreamVolume (AudioManager.STREAM_MUSIC);//当前的媒体音量
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
                view.setBackgroundResource(R.drawable.audio_off);
            }else{
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
                view.setBackgroundResource(R.drawable.audio_on);
            }

    }

    int mScreenWidth;
    int mScreenHeight;
    /**
     * Fills mScreenWidth and mScreenHeight in pixels from the default display's size.
     */
    private void getScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
         mScreenWidth = point.x;
         mScreenHeight = point.y;

    }

    private void startPlay() {
        if (!TextUtils.isEmpty(videoPath)) {
            if (audioManager!=null){
                // Restores the saved volume on every start, or keeps the stream muted while silent.
                audioManager.setStreamVolume (AudioManager.STREAM_MUSIC, isSilent ? 0 : currentVolume, AudioManager.FLAG_PLAY_SOUND);
            }
            mijkVideoView.setHudView(mHudView);
            mijkVideoView.setVideoPath(videoPath);
            mijkVideoView.start();
            mijkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    // Once unbinding has nulled the bound views, a late callback skips the button
                    // and the resize.
                    if (mPlayRestart!=null){
                        mPlayRestart.setVisibility(View.GONE);
                        // For a 1280x720 video the ratio is 720/1280 = 0.5625.
                        ratio = (float) mp.getVideoHeight() / (float) mp.getVideoWidth();
                        changeVideoSize();
                    }


                }
            });
            mijkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // Shows the replay button when the video ends, so the user can start again
                    // through play().
                    if (mPlayRestart!=null){
                        mPlayRestart.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }



    private void stopPlay() {
        // Guards against running after unbinding has cleared the view field.
        if (mijkVideoView != null) {
            mijkVideoView.stopPlayback();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the resources rather than from newConfig, and
        // changeVideoSize reads it the same way.
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // The title bar is hidden in landscape and shown in portrait; any other orientation value
        // leaves it as it was.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            cl_title.setVisibility(View.GONE);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            cl_title.setVisibility(View.VISIBLE);
        }
        changeVideoSize();

    }
    private void changeVideoSize() {
        // Orientations other than portrait and landscape leave the container size unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            port();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            land();
        }
    }

    private void port() {
        if (mijkVideoView != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_video_view.getLayoutParams();
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            // The height follows the screen width and the ratio: a 1080-pixel width with ratio
            // 0.5625 gives (int) 607.5 = 607 pixels.
            layoutParams.height = (int) (mScreenWidth*ratio);
            cl_video_view.setLayoutParams(layoutParams);

        }
    }

    private void land() {
        if (mijkVideoView != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_video_view.getLayoutParams();
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            cl_video_view.setLayoutParams(layoutParams);
        }
    }
    @OnClick({R.id.iv_share,R.id.tx_share})
    void share(){
        File file = new File(videoPath);
        if (file.exists()) {
            Share2.Builder builder = new Share2.Builder(this)
                    .setContentType("video/*")
                    .setShareFileUri(FileUtil.getFileUri(this, "video/*", file))
                    .setTitle("Share Video")
                    .setOnActivityResult(10);

            builder.build().shareBySystem();
        }
    }
    @OnClick(R.id.return_back)
    void back(){
        finish();
    }
    @OnClick(R.id.play_restart)
    void play(){
        // Hides the replay button, then restarts the same path from the beginning.
        if (mPlayRestart!=null){
            mPlayRestart.setVisibility(View.GONE);
        }
        stopPlay();
        startPlay();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // stopPlay runs before startPlay so the earlier playback is stopped before the path is set
        // and started again.
        stopPlay();
        startPlay();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the activity starts the video over from the beginning rather than
        // continuing where it stopped.
        stopPlay();
        startPlay();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The replay button is shown while paused because playback is stopped and restarts only
        // through startPlay.
        if (mPlayRestart!=null){
            mPlayRestart.setVisibility(View.VISIBLE);
        }
        // A muted stream gets its saved volume back while the activity is away; isSilent stays
        // true, so startPlay mutes it again on resume.
        if (isSilent && audioManager!=null){
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);
        }
        stopPlay();

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
