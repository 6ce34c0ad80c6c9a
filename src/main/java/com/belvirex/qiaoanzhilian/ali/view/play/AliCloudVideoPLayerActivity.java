/*
 * Plays one cloud-recorded video clip through an HLS player drawn into a zoomable texture view,
 * and lets the user seek, mute, take snapshots, download the clip and step to neighbouring clips.
 * onViewCreated reads the intent, builds the views, configures the player and then starts
 * playback, so mDeviceInfo, cloudVideoInfoData and mHlsPlayer are all set before any click or
 * listener uses them. Player state changes decide when the waiting dialog closes, when the play
 * button shows and when a once-per-second handler task moves the seek bar. Download results arrive
 * through the presenter callbacks, and previous/next URLs arrive through the adapter callbacks.
 * Each of these callbacks posts its work to the UI thread before touching views or the player.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.PlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.aliyun.iotx.linkvisual.media.video.player.HlsPlayer;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.msg_list.TimeUtil;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.common.bean.cloud.BackupCsData;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.MyFileUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.BelvirexApplication;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.bean.CloudVideoInfoData;
import com.belvirex.qiaoanzhilian.ali.original.widget.AliZoomableTextureView;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_down.CloudVideoDownPresenter;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_down.CloudVideoDownPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.cloud.CloudPlayCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.SnapshotHelper;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.io.File;

/**
 * Description : 阿里 hls 播放器，播放回看
 */
public class AliCloudVideoPLayerActivity extends BaseActivity implements CloudVideoDownPresenterImpl.CloudVideoDownCallBack, CloudPlayCallback {

    @BindView(R.id.cloud_player_textureview)  AliZoomableTextureView mHlsPlayerTextureView;
    @BindView(R.id.rl_title)             RelativeLayout mRlTitle;
    @BindView(R.id.title_tv)             TextView mTitle;
    @BindView(R.id.rl_control)           RelativeLayout mRlControl;
    @BindView(R.id.cloud_play_voice)     ImageView mIvVoice;
    @BindView(R.id.tv_download)         TextView mTxDownload;
    @BindView(R.id.tx_shotscreen)       TextView mTxShotscreen;
    @BindView(R.id.iv_download)   ImageView mIvDown;
    @BindView(R.id.iv_shotscreen) ImageView mIvShotscreen;
    @BindView(R.id.iv_play)         ImageView mPLayBtn;
    @BindView(R.id.cloud_progress) SeekBar mSeekBar;
    @BindView(R.id.cloud_current_time)      TextView mTxTime;
    @BindView(R.id.cloud_time_all)          TextView mTotalTime;

    /**
     * Device record read from the intent; its UId names download files and is passed to the
     * adapter and presenter.
     */
    private  NewDeviceInfo mDeviceInfo;
    /**
     * Clip currently shown; its URL is replayed by the play button, and its name fields build the
     * download path. Only the CloudVideoInfoData variant of getCloudUrlSuccess replaces it.
     */
    private CloudVideoInfoData cloudVideoInfoData;
    /**
     * Created on the thread that builds the activity, so mRunnable runs on the UI thread and may
     * touch the seek bar directly.
     */
    private Handler mhandler = new Handler();
    private HlsPlayer mHlsPlayer;
    private int mScreenWidth; //  记录宽
    private int mScreenHeight;  //  记录高
    /**
     * Texture view width and height saved on entering landscape, so that switchPortUI can restore
     * them; both stay zero until the first landscape switch.
     */
    private int width;
    private int height;
    /**
     * Playback type passed straight to the adapter; it is -1 when the intent has no
     * "cloud_play_type" extra.
     */
    private int mCloudType;
    private CloudVideoDownPresenter presenter;
    private AliCloudVideoPlayerAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ali_cloud_video_player;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Order matters: initView reads mDeviceInfo, and startCloudPlay reads cloudVideoInfoData,
        // so the intent must be parsed first. The player must also exist before the first URL is
        // set.
        parseIntent();
        initView();
        initCloudPLayer();
        startCloudPlay(cloudVideoInfoData.getUrl());
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mDeviceInfo= (NewDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
        cloudVideoInfoData = (CloudVideoInfoData) intent.getSerializableExtra("CLOUD_VIDEO_INFO");
        mCloudType = getIntent().getIntExtra("cloud_play_type", -1);

        // The adapter gets this activity as its CloudPlayCallback, so previous/next lookups report
        // back through noPreviousFile, noNextFile, showLoadingDialog and the getCloudUrl methods.
        mAdapter = new AliCloudVideoPlayerAdapter(this,intent,mCloudType,this);
    }

    private void initView() {
        presenter = new CloudVideoDownPresenterImpl(this);
        mTitle.setText(mDeviceInfo.getNickName());
        mHlsPlayerTextureView.setOnZoomableTextureListener(mZoomableTextureListener);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires when mRunnable calls setProgress, so the time label follows playback
                // as well as dragging. It is skipped while the duration is not yet known, meaning
                // zero or less.
                if(mHlsPlayer.getDuration()>0){
                    // Treats progress as a percentage: progress 25 of a 120000 ms clip gives 30000
                    // ms.
                    long currentTime = (long) (progress / 100f * mHlsPlayer.getDuration());
                    mTxTime.setText(TimeUtil.longTimeToStringMs(currentTime));
                    LogUtil.e("aliTest","onProgressChanged progress="+progress+"-->currentTime="+currentTime+"-->"+TimeUtil.longTimeToStringMs(currentTime));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The same percentage mapping in integer form; a drop at 50 on a 180000 ms clip
                // seeks to 90000 ms.
                long positionInMs = seekBar.getProgress() * mHlsPlayer.getDuration() / 100;
                // A drag released while the player is not READY is not applied to playback.
                if (mHlsPlayer.getPlayState() == PlayerAdapter.CLOUD_STATE_READY) {
                    mHlsPlayer.seekTo(positionInMs);
                    LogUtil.e("aliTest","onStopTrackingTouch positionInMs="+positionInMs);
                }
            }
        });
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int screenWidth =point.x;
        ConstraintLayout.LayoutParams linearParams = (ConstraintLayout.LayoutParams) mHlsPlayerTextureView.getLayoutParams();
        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The view spans the full width and takes its height from the width. On a 1080 px wide
        // screen, 4:3 devices get 810 px and the others get 712 px, since 1080 × 0.66 = 712.8 is
        // truncated.
        if(DeviceConfig.is4Bi3PlayRatio(mDeviceInfo)){  //  4:3 的比例
            linearParams.height = (int) (screenWidth *0.75);
        }else{
            linearParams.height = (int) (screenWidth *0.66);
        }
        mHlsPlayerTextureView.setLayoutParams(linearParams);
    }

    @OnClick({R.id.tv_download,R.id.iv_download})
    void downLoad(){
        // The file name joins the device UId, the clip's from field and its begin time as a long,
        // so one clip always maps to the same path.
        String name =PathConfig.PATH_RECORD+mDeviceInfo.getUId() + cloudVideoInfoData.getFrom() + TimeUtil.timeToLong(cloudVideoInfoData.getBeginTime()) + ".mp4";
        // An existing file is treated as already downloaded and nothing is fetched.
        if (MyFileUtil.isFileExits(name)) {
            ToastUtil.showToast(getResources().getString(R.string.file_exit));
        } else {
            // The empty file is created before the download starts. A second tap made while the
            // first download is still running therefore finds the file and only shows the "exists"
            // toast.
            OtherUtil.createNewFile(name);
            NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.downloading), true);
            // Completion is reported through downCloudVieoSuccess, downCloudVieoNetworkError or
            // downCloudVideoFail, each of which closes this dialog.
            presenter.cloudVideoDown(mDeviceInfo.getUId(), cloudVideoInfoData.getFileName(), name);
        }

    }

    @OnClick({R.id.iv_shotscreen,R.id.tx_shotscreen})
    void screenshotClick(){
        if (PermissionUtil.checkPermissions(this, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            screenshot();
        } else {
            // 请求存储权限
            ActivityCompat.requestPermissions(this,
                    PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS,
                    257);
        }
    }

    @OnClick({R.id.cloud_play_voice})
    void voiceSet() {
        // Volume is toggled between exactly 0 and 1, and the icon is switched to match. Any other
        // non-zero volume counts as on and becomes 0.
        if(mHlsPlayer.getVolume()==0){
            mHlsPlayer.setVolume(1);
            mIvVoice.setBackgroundResource(R.drawable.audio_on);
        }else{
            mHlsPlayer.setVolume(0);
            mIvVoice.setBackgroundResource(R.drawable.audio_off);
        }
    }

    @OnClick({R.id.full_play_screen})
    void fullScreen() {
        // The current configuration, not the last requested orientation, decides the direction of
        // the switch. Each branch also calls the matching full-screen helper.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {   //  说明是横屏状态，点击之后就是要返回竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            cancelFullScreen(AliCloudVideoPLayerActivity.this);

        } else {        //  说明是竖屏状态，点击按钮之后就是横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreen(AliCloudVideoPLayerActivity.this);
        }
    }

    private void screenshot() {
        // The dialog is shown and then dismissed synchronously in both branches.
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.downloading), true);

        String snapshotPath = SnapshotHelper.getSnapshotPath();
        //  能将TextureView中绘制的画面保存成图片
        if(SnapshotHelper.saveBitmap(mHlsPlayerTextureView.getBitmap(),snapshotPath)){
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showToast(getResources().getString(R.string.tips_snapshot_ok));
            File f = new File(snapshotPath);
            // A 5-megapixel capability is checked before the 3-megapixel one, so a device
            // reporting both gets the 5-megapixel handling. Devices with neither go to the plain
            // snapshot handler.
            if (DeviceConfig.supportScreenshot5MillionPixels(mDeviceInfo)) {
                SnapshotHelper.modify5millonPictureResolution(this, f.getAbsolutePath());
            } else if (DeviceConfig.supportScreenshot3MillionPixels(mDeviceInfo)) {
                SnapshotHelper.modifyPictureResolution(this, f.getAbsolutePath());
            } else {
                SnapshotHelper.handleMsgSnapshotPic(this, f);
            }
        }else{
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showToast(getResources().getString(R.string.capture_fail));
        }
    }

    @OnClick({R.id.iv_play})
    void play() {
        startCloudPlay(cloudVideoInfoData.getUrl());
    }
    @OnClick(R.id.cloud_play_back)
    void back() {
        quit();
    }

    private void quit(){
        // The player is released here and again in onDestroy once finish() takes effect.
        mHlsPlayer.release();
        AliCloudVideoPLayerActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHlsPlayer.release();
        mhandler.removeCallbacks(mRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // In landscape, Back only returns to portrait and consumes the key. In portrait it
            // releases the player, finishes the activity, and still passes the key to the
            // superclass.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                cancelFullScreen(AliCloudVideoPLayerActivity.this);
                return true;
            }else {
                quit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    AliZoomableTextureView.OnZoomableTextureListener mZoomableTextureListener = new AliZoomableTextureView.OnZoomableTextureListener() {
        @Override
        public void onScaleChanged(AliZoomableTextureView v, float scale) {

        }

        @Override
        public boolean onDoubleTap(AliZoomableTextureView v, MotionEvent event) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(AliZoomableTextureView v, MotionEvent event) {
            // The control bar can only be toggled while playing is READY, so taps during loading,
            // after the end or after an error leave it as it is. Returning false lets the view go
            // on handling the event.
            if (mHlsPlayer.getPlayState() == PlayerAdapter.CLOUD_STATE_READY) {
                if(mRlControl.getVisibility()==View.VISIBLE){
                    mRlControl.setVisibility(View.GONE);
                }else{
                    mRlControl.setVisibility(View.VISIBLE);
                }
            }
            return false;
        }

        @Override
        public void onLongPress(AliZoomableTextureView v, MotionEvent event) {
        }

        @Override
        public void onPtzControl(int direction) {
        }
    };

    /**-----------------------------------播放控制相关的方法--------------------------------------**/
    public void initCloudPLayer() {
        // Limits pinch zoom on the texture view to four times.
        mHlsPlayerTextureView.setMaxScale(4);

        mHlsPlayer = new HlsPlayer(BelvirexApplication.getAppContext());
        mHlsPlayer.setTextureView(mHlsPlayerTextureView);//设置播放操作Surface
        mHlsPlayer.setOnPlayerStateChangedListener(mhlsStateChangedListener);//设置播放器状态回调
        mHlsPlayer.setOnErrorListener(mhlsErrorListener);
        mHlsPlayer.setOnRenderedFirstFrameListener(mhlsFirstFrameListener);
        mHlsPlayer.setVideoScalingMode(1);
        // Volume starts at 1, the "on" value that voiceSet toggles from.
        mHlsPlayer.setPlayerStoppedDrawingMode(PlayerStoppedDrawingMode.ALWAYS_KEEP_LAST_FRAME);
        mHlsPlayer.setVolume(1);
    }

    public void startCloudPlay(String url) {
        // The elapsed-time label is reset before every start, including replays and clip switches.
        initStartTime();
        // This waiting dialog is dismissed by showReadyUI or showEndUI when the player changes
        // state, by the player error listener, or by getCloudUrlFail.
        NormalDialog.getInstance().showWaitingDialog(AliCloudVideoPLayerActivity.this, getString(R.string.video_acquisition), true);

        mHlsPlayer.setDataSource(url);
        // A new prepared listener is set on each call, and it starts playback as soon as
        // preparation ends; prepare is called only after the source and listener are in place.
        mHlsPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                mHlsPlayer.start();
            }
        });
        mHlsPlayer.prepare();
    }

    public void stopPLay() {
        // The null check lets this run before initCloudPLayer has created the player.
        if (mHlsPlayer != null) {
            mHlsPlayer.stop();
        }
    }
    private OnPlayerStateChangedListener mhlsStateChangedListener = new OnPlayerStateChangedListener() {

        @Override
        public void onPlayerStateChange(int playerState) {
            LogUtil.e("aliTest","playback playerState="+playerState);
            // State codes are compared with PlayerAdapter constants. ENDED shows the replay button
            // and stops polling, READY hides the dialog and starts polling, and BUFFERING reopens
            // the waiting dialog.
            if (playerState == PlayerAdapter.CLOUD_STATE_ENDED) {//播放完成
                showEndUI();
                stopGetProgress();
            } else if (playerState == PlayerAdapter.CLOUD_STATE_READY) {
                showReadyUI();
                startGetProgress();
            } else if (playerState == PlayerAdapter.CLOUD_STATE_BUFFERING) {//正在缓冲数据
                NormalDialog.getInstance().showWaitingDialog(AliCloudVideoPLayerActivity.this,getString(R.string.video_acquisition), true);
            }
        }
    };

    private OnErrorListener mhlsErrorListener = new OnErrorListener() {
        @Override
        public void onError(PlayerException e) {
            NormalDialog.getInstance().dismissWaitingDialog();
            // The toast shows the player's raw error code and message; the control bar is hidden
            // so no seek or tap acts on the failed stream.
            ToastUtil.showShort("error_code=" + e.getCode() + "---" + e.getMessage());
            mRlControl.setVisibility(View.GONE);

        }
    };

    private OnRenderedFirstFrameListener mhlsFirstFrameListener = new OnRenderedFirstFrameListener() {
        @Override
        public void onRenderedFirstFrame() {
            LogUtil.e("aliTest","cloud play onRenderedFirstFrame");
        }
    };

    private void initStartTime() {
        mTxTime.setText("00:00");
    }
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only while READY, so it stops by itself in any other state.
            // startGetProgress and stopGetProgress cancel any pending copy as well.
            if (mHlsPlayer.getPlayState() == PlayerAdapter.CLOUD_STATE_READY) {
                float currentTime = mHlsPlayer.getCurrentPosition();
                // The position is a float, so the division keeps its fraction. For example, 45000
                // ms of 180000 ms gives 0.25 and therefore progress 25.
                int progress = (int) ((currentTime / mHlsPlayer.getDuration()) * 100);
                mSeekBar.setProgress(progress);
                LogUtil.e("aliTest","startGetProgress currentTime="+currentTime+"-->getDuration="+mHlsPlayer.getDuration()+"-->progress="+progress+"-->"+currentTime/mHlsPlayer.getDuration());
                mhandler.postDelayed(this,1000);
            }
        }
    };

    private void startGetProgress() {
        // Removing first keeps a single copy of the task queued when READY is reported more than
        // once.
        mhandler.removeCallbacks(mRunnable);
        mhandler.postDelayed(mRunnable, 0);
    }

    private void stopGetProgress() {
        mhandler.removeCallbacks(mRunnable);
    }

    private void showReadyUI() {
        NormalDialog.getInstance().dismissWaitingDialog();
        mPLayBtn.setVisibility(View.GONE);
        // The total-time label is set each time READY is reached, which also covers switching to a
        // clip of a different length.
        mTotalTime.setText(TimeUtil.longTimeToStringMs(mHlsPlayer.getDuration()));
    }

    private void showEndUI() {
        NormalDialog.getInstance().dismissWaitingDialog();
        if(null!=mPLayBtn){
            mPLayBtn.setVisibility(View.VISIBLE);
            mRlControl.setVisibility(View.GONE);
        }
    }



    @Override
    public void downCloudVieoNetworkError() {
        // Presenter callbacks may arrive off the UI thread, so dialog and toast work is posted
        // with runOnUiThread; the same applies to the other callback methods below.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showToast(getResources().getString(R.string.download_fail));
            }
        });

    }

    @Override
    public void downCloudVieoSuccess(String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showToast(getResources().getString(R.string.m3u_download_success));
                File file = new File(name);
                // The file is handed to the MP4 handler only if it exists on disk when the success
                // callback runs.
                if (file.exists()) {
                    SnapshotHelper.handleMsgSnapshotMp4(AliCloudVideoPLayerActivity.this, file);
                }
            }
        });

    }

    @Override
    public void downCloudVideoFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showToast(getResources().getString(R.string.download_fail));
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both switches work on the shared width and height fields, so a landscape switch must
        // happen before a portrait restore for the saved sizes to be meaningful.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchLandUI();
        } else {
            switchPortUI();
        }
    }
    private void switchLandUI() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        mScreenWidth = point.x;
        mScreenHeight = point.y;

        mRlTitle.setVisibility(View.GONE);
        mIvDown.setVisibility(View.GONE);
        mIvShotscreen.setVisibility(View.GONE);
        mTxDownload.setVisibility(View.GONE);
        mTxShotscreen.setVisibility(View.GONE);

        // The portrait size is saved before it is overwritten with the full display size.
        width = mHlsPlayerTextureView.getLayoutParams().width;
        height = mHlsPlayerTextureView.getLayoutParams().height;
        mHlsPlayerTextureView.getLayoutParams().width = mScreenWidth;
        mHlsPlayerTextureView.getLayoutParams().height = mScreenHeight;

    }

    private void switchPortUI() {
        mRlTitle.setVisibility(View.VISIBLE);
        mIvDown.setVisibility(View.VISIBLE);
        mIvShotscreen.setVisibility(View.VISIBLE);
        mTxDownload.setVisibility(View.VISIBLE);
        mTxShotscreen.setVisibility(View.VISIBLE);

        mHlsPlayerTextureView.getLayoutParams().width = width;
        mHlsPlayerTextureView.getLayoutParams().height = height;

    }

    @OnClick({R.id.iv_previous_video,R.id.cloud_play_previous_btn})
    void  playPrevious(){
        // The adapter looks up the neighbouring clip for this device and answers through the
        // getCloudUrl or no-file callbacks.
        mAdapter.getPreviousCloudVideoUrl(mDeviceInfo.getUId());
    }

    @OnClick({R.id.iv_next_video,R.id.cloud_play_next_btn})
    void  playNext(){
        mAdapter.getNextCloudVideoUrl(mDeviceInfo.getUId());
    }

    @Override
    public void noPreviousFile() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(R.string.no_previous_file);
            }
        });

    }

    @Override
    public void noNextFile() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(R.string.no_next_file);
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().showWaitingDialog(AliCloudVideoPLayerActivity.this,getString(R.string.loading), true);
            }
        });
    }

    @Override
    public void getCloudUrlSuccess(String url, BackupCsData backupCsData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The current stream is stopped before the new URL is prepared. This overload and
                // the single-URL one leave cloudVideoInfoData unchanged, so the play button and
                // downloads still refer to the previous record.
                stopPLay();
                startCloudPlay(url);
            }
        });
    }

    @Override
    public void getCloudUrlSuccess(String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopPLay();
                startCloudPlay(url);
            }
        });
    }

    @Override
    public void getCloudUrlSuccess(String url, CloudVideoInfoData cloudVideoInfoData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopPLay();
                // The new record replaces the field, so later downloads and replays use this clip.
                AliCloudVideoPLayerActivity.this.cloudVideoInfoData =cloudVideoInfoData;
                startCloudPlay(cloudVideoInfoData.getUrl());
            }
        });
    }

    @Override
    public void getCloudUrlFail(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the loading dialog opened by showLoadingDialog when the URL lookup fails.
                NormalDialog.getInstance().dismissWaitingDialog();
               ToastUtil.showShort(msg);
            }
        });
    }
}
