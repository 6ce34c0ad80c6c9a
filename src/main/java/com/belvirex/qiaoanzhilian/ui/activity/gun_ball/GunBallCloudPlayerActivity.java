/*
 * Plays two cloud video URLs from the launching intent at the same time, in two IjkVideoView
 * players that share one media controller and one HUD view. onCreate reads the intent extras,
 * starts the storage permission request, binds the views and shows a waiting dialog, then calls
 * playCloudVideo. Either player's prepared callback closes that dialog, and only the second
 * player's completion shows the restart button. Swipe gestures reach setAudio and setLightness
 * through CloudPlayGestureDetector, and both show a circular dial through a Handler. Mute state
 * lives in isSilent and currentVolume, and onDestroy restores the volume if the player is still
 * muted.
 */
package com.belvirex.qiaoanzhilian.ui.activity.gun_ball;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.biz_vas.cloud_storage.BackupCsVideoPresenter;
import com.belvirex.common.bean.cloud.BackupCsData;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.view.CircleProgress;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_down.CloudVideoDownPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.PlayerStatus;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.CloudPlayerAdapter;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.CloudPlayGestureDetector;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.raldatro.lib_common_data.bean.v3.GetBackupVideoListResponse;
import com.raldatro.lib_video.ijk.AndroidMediaController;
import com.raldatro.lib_video.ijk.IjkVideoView;
import com.raldatro.lib_video.ijk.My2MediaController;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the gesture callback target, the click listener for the back and restart buttons, and
 * the download callback; the three download callbacks have empty bodies.
 */
public class GunBallCloudPlayerActivity extends BelvirexBaseActivity implements GestureCallback, View.OnClickListener, CloudVideoDownPresenterImpl.CloudVideoDownCallBack {

    /**
     * Used only by the log call in onConfigurationChanged.
     */
    private String TAG = "GunBallSdPlaybackPlayerActivity";

    private final static int REQUEST_CODE_SETTING = 100;

    private FrameLayout cloudSurfaceView;
    /**
     * Flipped by the controller's full-screen button; it decides whether the next press requests
     * landscape or sensor portrait.
     */
    private boolean isCloudPlayFullScreen = false;
    //init cloud video size
    private int initCloudVideoHeight;
    /**
     * Set on the first playCloudVideo call, so later replays neither register more layout
     * listeners nor recapture initCloudVideoHeight.
     */
    private boolean initGetValue = false;
    /**
     * Both screen fields are refreshed from the display size on each switchCloudScreen call.
     */
    private int cloudScreenHeight;
    private int cloudScreenWidth;

    /**
     * mCloudUrl goes to the first player and mGunCloudUrl to the second; the restart button
     * replays only when mCloudUrl is non-empty.
     */
    private String mCloudUrl;
    private String mGunCloudUrl;
    /**
     * Lets stopCloudPlay return early, so a second stop does not touch the players again.
     */
    private boolean mCloudPlaying = false;
    private GestureDetector gestureDetector;

    public RelativeLayout mCloudPlayMonitorLayout;
    boolean isLoadCloudVideo = false;
    protected IjkVideoView mIjkVideoView,mIjkVideoView2;

    private AndroidMediaController mMediaController;

    private TableLayout mHudView;
    private CircleProgress mCircleProgress;


    private CloudPlayerAdapter adapter;
    /**
     * Changed only in the landscape branch of switchCloudScreen.
     */
    public PlayerStatus.ScreenMode mScreenMode = PlayerStatus.ScreenMode.PORTRAIT;

    private int mCloudType;
    private ImageView mIv_cloud_restart;

    ImageView return_back;

    private View voice_view;
    /**
     * Holds the STREAM_MUSIC level saved just before muting; unmuting and onDestroy write it back.
     */
    int currentVolume;
    AudioManager audioManager;

    LinearLayout ll_default_cloud_button;
    RelativeLayout rl_ijk1,rl_ijk2;


    private CloudVideoDownPresenterImpl cloudVideoDownPresenter;
    private BackupCsVideoPresenter backupCsVideoPresenter;

    private BackupCsData mBackupCsData;
    private String support_backup;
    private boolean isTimeAlum;
    private CloudThumbnailListRsp.EventImageInfo eventImageInfo;

    private GetBackupVideoListResponse.EventImageInfo backupEventImageInfo;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent mIntent = getIntent();
        if (mIntent != null) {
            mCloudUrl = mIntent.getStringExtra("url");
            mGunCloudUrl = mIntent.getStringExtra("gun_url");
        }
        // Becomes -1 when the extra is absent.
        mCloudType = getIntent().getIntExtra("cloud_play_type", -1);
        mBackupCsData = (BackupCsData) getIntent().getSerializableExtra("BackupCsData");
        support_backup = getIntent().getStringExtra("support_backup");
        isTimeAlum = getIntent().getBooleanExtra("isTimeAlum", false);
        eventImageInfo = (CloudThumbnailListRsp.EventImageInfo) getIntent().getSerializableExtra("EventImageInfo");
        backupEventImageInfo = (GetBackupVideoListResponse.EventImageInfo) getIntent().getSerializableExtra("EventImageInfoBackUp");



        //storage permission
        requestPermission();

        // Must run before playCloudVideo, which uses the players, HUD and restart button that
        // initView binds.
        initView();

        //show waiting dialog.
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.video_acquisition), true);

        // The waiting dialog shown just above stays open until either player fires its prepared or
        // completion callback.
        playCloudVideo(mCloudUrl, mGunCloudUrl);

    }

    /**
     * Binds the layout views and sets this activity as the click listener for the back and restart
     * buttons. Player setup is left to initIjkVideoView.
     */
    private void initView(){

        // click listener
        return_back = (ImageView) findViewById(R.id.return_back);
        return_back.setOnClickListener(this);


        mCircleProgress = (CircleProgress) findViewById(R.id.camera_player_circle_progress);
        mHudView = (TableLayout) findViewById(R.id.hud_view);
        mCloudPlayMonitorLayout = (RelativeLayout) findViewById(R.id.rl_cloud_live_show);
        rl_ijk1 = (RelativeLayout) findViewById(R.id.rl_ijk1);
        rl_ijk2 = (RelativeLayout) findViewById(R.id.rl_ijk2);

        mIv_cloud_restart = (ImageView) findViewById(R.id.play_cloud_restart);
        mIv_cloud_restart.setOnClickListener(this);

        ll_default_cloud_button = (LinearLayout) findViewById(R.id.ll_default_cloud_button);

        initIjkVideoView();

    }

    /**
     * Both players get the same AndroidMediaController, so its full-screen and voice buttons act
     * on the whole screen rather than on one stream.
     */
    private void initIjkVideoView(){
        mIjkVideoView = (IjkVideoView) findViewById(R.id.cloud_ijkVideoView);
        mIjkVideoView2 = (IjkVideoView) findViewById(R.id.cloud_ijkVideoView2);


        mMediaController = new AndroidMediaController(this, false);
        mMediaController.setOnClickListenerCallback(new My2MediaController.OnClickListenerCallback() {
            @Override
            public void onFullScreenClick(View view) {
                // The orientation request comes first, and the configuration change it causes
                // reaches onConfigurationChanged, which resizes the first player.
                if (!isCloudPlayFullScreen) {
                    isCloudPlayFullScreen = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setFullScreen(GunBallCloudPlayerActivity.this);

                } else {
                    isCloudPlayFullScreen = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    cancelFullScreen(GunBallCloudPlayerActivity.this);

                }
            }

            @Override
            public void onVoiceClick(View view) {
                // Keeps the voice button so setAudio can later reset its icon to "on" after a
                // volume gesture.
                voice_view = view;
                isSilent = !isSilent;        //mute or not.
                setSilent(isSilent, view);
            }
        });

        mIjkVideoView.setMediaController(mMediaController);
        mIjkVideoView2.setMediaController(mMediaController);
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Message
     * 33 shows the dial and 44 hides it.
     */
    private Handler mNetworkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 33:
                    showCircleProgress();
                    break;
                case 44:
                    hideCircleProgress();
                    break;
            }
        }
    };

    /**
     * Called on every playCloudVideo, so each replay replaces the detector with a new one that
     * calls back into this activity.
     */
    public void setGestureDetector() {
        CloudPlayGestureDetector cloudPlayGestureDetector = new CloudPlayGestureDetector();
        cloudPlayGestureDetector.setGestureCallbackGunBall(this);
        gestureDetector = new GestureDetector(cloudPlayGestureDetector);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Lifting the finger hides the volume/brightness dial 5 ms later.
            mNetworkHandler.sendEmptyMessageDelayed(44, 5);
        }

        // Before the first playCloudVideo the detector is null, and touches fall through to the
        // default handling.
        if (gestureDetector != null)
            return gestureDetector.onTouchEvent(event);
        else
            return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops both players first. If the user left playback muted, the saved volume is written
        // back so the device is not left at zero.
        stopCloudPlay();
        if (isSilent) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        }
        super.onDestroy();
    }


    //Whether the audio is currently muted.
    private boolean isSilent = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_gun_ball_cloud_player;
    }



    /**
     * Adjust volume
     *
     * @param volume
     */
    @Override
    public void setAudio(int volume) {
        // Here volume is a step delta, not a level. For example, with level 7, a maximum of 15 and
        // a delta of +2, the new level is 9 and the dial shows 9*100/15 = 60.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume += volume;
        mCircleProgress.setText(getString(R.string.volume));
        // Maps the stream step to a percentage of the stream maximum for the dial. Steps past the
        // maximum exceed 100 and are capped at 100.
        int mCurrentVolume = (int) (currentVolume * 100f / maxVolume);
        if (mCurrentVolume > 100) {
            mCircleProgress.setProgress(100);
        } else {
            mCircleProgress.setProgress(mCurrentVolume);
        }
        mNetworkHandler.sendEmptyMessage(33);

        if (voice_view != null){
            // Any volume gesture turns the mute icon back to "on" and clears isSilent.
            voice_view.setBackgroundResource(R.drawable.audio_on);
            isSilent = false;
        }
        // A level pushed below 0 or above the maximum still updates the dial, but it leaves the
        // stream volume unchanged.
        if (currentVolume >= 0 && currentVolume <= maxVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                    AudioManager.FLAG_PLAY_SOUND);
        } else {
            return;
        }
    }


    @Override
    public void setLightness(float brightness) {
        // For example, with no window override and a system brightness of 127, the base is about
        // 0.498. A delta of 51 gives about 0.698, and the dial shows 69. A result below 0.2, such
        // as 0.3 - 0.2 = 0.1, is raised to 0.2.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The gesture delta is on a 0..255 scale, so 51 adds 0.2. When the window has no override
        // (value -1), the current system brightness is used as the starting point.
        float baseBrightness = lp.screenBrightness < 0
                ? Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0f
                : lp.screenBrightness;
        float mScreenBrightness = baseBrightness + brightness / 255.0f;
        lp.screenBrightness = mScreenBrightness;
        if (mScreenBrightness > 1) {
            lp.screenBrightness = 1;
        } else if (mScreenBrightness < 0.2) {
            lp.screenBrightness = 0.2f;
        }

        mNetworkHandler.sendEmptyMessage(33);
        mCircleProgress.setText(getString(R.string.brightness));
        // Uses the clamped value, and the cast truncates, so 0.698 shows as 69.
        int brigth = (int) (lp.screenBrightness * 100);
        mCircleProgress.setProgress(brigth);
        // The window attributes are applied only after clamping, so the screen never goes outside
        // the 0.2..1 range set here.
        getWindow().setAttributes(lp);
    }

    private void hideCircleProgress() {
        mCircleProgress.setVisibility(View.GONE);
    }

    private void showCircleProgress() {
        mCircleProgress.setVisibility(View.VISIBLE);
    }


    /**
     * Used both for the first playback from onCreate and for replays from the restart button. It
     * starts both players and attaches their prepared and completion listeners each time.
     */
    public void playCloudVideo(String videoPath, String videoPath2) {


        mCloudPlaying = true;


        mIjkVideoView.setHudView(mHudView);
        mIjkVideoView2.setHudView(mHudView);

        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);


        }



        // The second path is set only when the first is non-null, and it can still be null itself
        // if the intent lacked "gun_url".
        if (videoPath != null) {
            LogUtil.e("leleTest","videoPath=" + videoPath +"   " +"videoPath2=" + videoPath2);
            mIjkVideoView.setVideoPath(videoPath);
            mIjkVideoView2.setVideoPath(videoPath2);
        }
        // A global layout listener fires on each layout pass and copies the container's measured
        // size into the player's layout params. These listeners are added only before initGetValue
        // is set, and they are never removed.
        if (rl_ijk1 != null && !initGetValue) {
            rl_ijk1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    mIjkVideoView.getLayoutParams().width = rl_ijk1.getMeasuredWidth();
                    mIjkVideoView.getLayoutParams().height = rl_ijk1.getMeasuredHeight();

                }
            });
        }

        if (rl_ijk2 != null && !initGetValue) {
            rl_ijk2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mIjkVideoView2.getLayoutParams().width = rl_ijk2.getMeasuredWidth();
                    mIjkVideoView2.getLayoutParams().height = rl_ijk2.getMeasuredHeight();
                }
            });
        }




        // Reassigning the same params object makes the view request a new layout with the sizes
        // copied above.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIjkVideoView.setLayoutParams(mIjkVideoView.getLayoutParams());
                mIjkVideoView2.setLayoutParams(mIjkVideoView2.getLayoutParams());
            }
        });

        // Both players start before their listeners are attached just below.
        mIjkVideoView.start();

        mIjkVideoView2.start();
        setGestureDetector();

        // Whichever player prepares first closes the waiting dialog and hides the restart button.
        // The second player's prepared callback repeats this.
        mIjkVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {

                isLoadCloudVideo = false;
                mIv_cloud_restart.setVisibility(View.GONE);

                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });

        mIjkVideoView2.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {

                isLoadCloudVideo = false;
                mIv_cloud_restart.setVisibility(View.GONE);

                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });

        // The first player's completion only closes the dialog, while the second player's
        // completion below also shows the restart button.
        mIjkVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                NormalDialog.getInstance().dismissWaitingDialog();

            }
        });

        mIjkVideoView2.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                mIv_cloud_restart.setVisibility(View.VISIBLE);
                NormalDialog.getInstance().dismissWaitingDialog();

            }
        });

        // The first player's height at the time of the first call is kept as the portrait height
        // that switchCloudScreen restores.
        if (!initGetValue) {
            initGetValue = true;
            initCloudVideoHeight = mIjkVideoView.getHeight();
        }
    }


    /**
     * 停止云视频播放
     */
    protected void stopCloudPlay() {
        if (!mCloudPlaying)
            return;
        mCloudPlaying = false;
        // Hides the shared controller before stopping both players.
        mMediaController.hide();
        mIjkVideoView.stopPlayback();
        mIjkVideoView2.stopPlayback();
    }



    /**
     * Sizes only the first player, reading the current display size to choose between the portrait
     * and landscape layout.
     */
    public void switchCloudScreen() {
        int windowHeight, windowWidth;
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        windowWidth = point.x;
        windowHeight = point.y;
        cloudScreenWidth = windowWidth;
        cloudScreenHeight = windowHeight;
        if (mIjkVideoView != null)
            cloudSurfaceView = mIjkVideoView;
        if (cloudSurfaceView == null) {
            return;
        }

        // Portrait or square: full screen width with the height captured in playCloudVideo.
        if (windowHeight >= windowWidth) {
            cloudSurfaceView.getLayoutParams().width = cloudScreenWidth;
            cloudSurfaceView.getLayoutParams().height = initCloudVideoHeight;

        } else {
            // The mode is chosen from the old width before it is overwritten. For example, a
            // player width of 1080 in a 2340-wide window gives LANDSCAPE_ROW_MAJOR.
            if (cloudSurfaceView.getLayoutParams().width > windowWidth)
                mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_COL_MAJOR;
            else
                mScreenMode = PlayerStatus.ScreenMode.LANDSCAPE_ROW_MAJOR;
            cloudSurfaceView.getLayoutParams().width = cloudScreenWidth;
            cloudSurfaceView.getLayoutParams().height = cloudScreenHeight;

        }

        // Reassigns the changed params so the player lays out again at the new size.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cloudSurfaceView.setLayoutParams(cloudSurfaceView.getLayoutParams());
            }
        });
    }


    /**
     * Muting saves the current level into currentVolume and then sets the stream to 0. Unmuting
     * writes the saved level back, and each branch also swaps the button icon.
     */
    private void setSilent(boolean isSilent, View voice_view){
        this.voice_view = voice_view;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null){
            if (isSilent){
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);        //record current volume before muting
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
                voice_view.setBackgroundResource(R.drawable.audio_off);        //show volume off icon when muted;
            }else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_PLAY_SOUND);    //comeback volume that was recorded.
                voice_view.setBackgroundResource(R.drawable.audio_on);                                                        //show volume on icon when unmuted;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Replays both URLs with a fresh playCloudVideo call, which also replaces the gesture
            // detector and listeners.
            case R.id.play_cloud_restart: //replay
                if (!TextUtils.isEmpty(mCloudUrl))
                    playCloudVideo(mCloudUrl, mGunCloudUrl);
                break;
            case R.id.return_back:
                finish();
                break;
        }
    }


    /**
     * These download callbacks have empty bodies, so no download result changes this screen.
     */
    @Override
    public void downCloudVieoSuccess(String url) {

    }

    @Override
    public void downCloudVideoFail() {

    }

    @Override
    public void downCloudVieoNetworkError() {

    }


    /**
     * When a denied permission was marked "don't ask again", a settings dialog opens with request
     * code 100.
     */
    private PermissionListener permissionListener = new PermissionListener() {

        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            LogUtil.d("权限申请成功");
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            if (AndPermission.hasAlwaysDeniedPermission(GunBallCloudPlayerActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(GunBallCloudPlayerActivity.this, REQUEST_CODE_SETTING).show();
            }
        }
    };


    /**
     * The request is not awaited: onCreate goes on to start playback whatever the user answers,
     * and the result only reaches permissionListener.
     */
    private final void requestPermission() {
        //request storage permission;
        AndPermission.with(this)
                .permission(PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(GunBallCloudPlayerActivity.this, rationale).show();
                    }
                })
                .start();
    }




    /**
     * Reads the orientation from the current resources rather than newConfig. Only landscape calls
     * switchCloudScreen and hides the default button bar; portrait only shows the bar again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = getResources().getConfiguration();
        Log.e(TAG, "onConfigurationChanged");
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            switchCloudScreen();

            ll_default_cloud_button.setVisibility(View.GONE);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

            ll_default_cloud_button.setVisibility(View.VISIBLE);
        }
    }
}
