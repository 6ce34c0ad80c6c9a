/*
 * Plays a cloud-stored video inside the camera-player screen it inherits, with controls to
 * download it, take a snapshot, step to the previous or next clip, and favorite it. onCreate reads
 * the intent extras and builds the adapter and two presenters. onResume hides the live-view
 * controls and restarts playback of mCloudUrl when mShowCloudPlayMonitor is set. A download takes
 * one of two paths: time-album clips are written straight to an mp4 through
 * cloudVideoDownPresenter, and other clips are fetched by VideoDownloadManager and then remuxed to
 * mp4 by toMp4 with ffmpeg. Previous/next and favorite requests report back through the callback
 * methods, which close the waiting dialog and toast the outcome.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.biz_vas.cloud_storage.BackupCsVideoPresenter;
import com.belvirex.biz_vas.cloud_storage.BackupCsVideoPresenterImpl;
import com.belvirex.biz_vas.cloud_storage.BackupCsVideoView;
import com.belvirex.common.bean.cloud.BackupCsData;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.MyFileUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.bean.CloudVideoInfoData;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_down.CloudVideoDownPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.SnapshotHelper;
import com.raldatro.lib_common_data.bean.v3.GetBackupVideoListResponse;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yyl.ffmpeg.FFmpegUtils;

import java.io.File;
import java.util.List;

public class SimpleCloudPlayerActivity extends CameraPlayerActivity implements BackupCsVideoView, CloudPlayCallback, CloudVideoDownPresenterImpl.CloudVideoDownCallBack {

    /**
     * Request code handed to the settings dialog that opens when a storage permission has been
     * permanently denied.
     */
    private static final int REQUEST_CODE_SETTING = 100;
    private static final String TAG = "SimpleCloudPlayer";

    /**
     * Created in onCreate with this activity as its callback; playPrevious and playNext delegate
     * to it, and it answers through noPreviousFile, noNextFile, showLoadingDialog and the
     * getCloudUrl callbacks.
     */
    private CloudPlayerAdapter adapter;
    @BindView(R.id.record_layout)
    RelativeLayout mRecordLayout;
    @BindView(R.id.rl_favorite)
    RelativeLayout rl_favorite;
    @BindView(R.id.tx_cloud_play_next)
    TextView tx_cloud_play_next;
    @BindView(R.id.tx_cloud_play_previous)
    TextView tx_cloud_play_previous;
    @BindView(R.id.iv_time_photo_album_share)
    ImageView iv_time_photo_album_share;
    @BindView(R.id.tx_time_photo_album_share)
    TextView tx_time_photo_album_share;
    /**
     * Starts as the "BackupCsData" extra and is replaced whenever the adapter delivers a new clip
     * with backup data; favorite does nothing while it is null.
     */
    private BackupCsData mBackupCsData;
    private BackupCsVideoPresenter backupCsVideoPresenter;
    private CloudVideoDownPresenterImpl cloudVideoDownPresenter;
    /**
     * When true, downloadBtnClick takes the direct-download branch and onCreate hides the
     * previous/next controls.
     */
    private boolean isTimeAlum;
    /**
     * Only one of the two event infos is used to name a time-album download, and this one is
     * checked first.
     */
    private CloudThumbnailListRsp.EventImageInfo eventImageInfo;
    private GetBackupVideoListResponse.EventImageInfo backupEventImageInfo;

    @BindView(R.id.iv_cloud_play_previous)
    ImageView iv_cloud_play_previous;
    @BindView(R.id.iv_cloud_play_next)
    ImageView iv_cloud_play_next;
    /**
     * An empty value or "Y" lets onResume show the favorite button, and then only for the user's
     * own device.
     */
    private String support_backup;
    /**
     * Read from the "cloud_play_type" extra, defaulting to -1, and passed only to the adapter.
     */
    private int mCloudType;


    @OnClick(R.id.cloud_vertical_iv)
    void videoBtnClick() {
        ToastUtil.showLong("video click");
    }

    @OnClick(R.id.iv_port_download)
    void downloadBtnClick() {
        //判断存储卡权限
        if (!hasWriteExternalStoragePermission(this)) return;
        if (isTimeAlum) {
            // If both event infos are null the name stays empty and the click does nothing.
            String timeAlumName = "";
            if (eventImageInfo != null) {
                //时光相册
                timeAlumName = eventImageInfo.getEvent_id() + eventImageInfo.getDate() + eventImageInfo.getTime();
            } else if (backupEventImageInfo != null) {
                //时光相册
                timeAlumName = backupEventImageInfo.getEvent_id() + backupEventImageInfo.getDate() + backupEventImageInfo.getTime();
            }
            if (!TextUtils.isEmpty(timeAlumName)) {
                // The target file is PATH_RECORD plus that name with ".mp4", for example
                // PATH_RECORD + "abc" + date + time + ".mp4".
                String path = PathConfig.PATH_RECORD + timeAlumName + ".mp4";
                //判断文件是否存在，如果存在就不继续下载了。
                if (MyFileUtil.isFileExits(path)) {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    ToastUtil.showToast(getResources().getString(R.string.file_exit));
                    return;
                }
                // The outcome arrives through downCloudVieoSuccess or downCloudVieoNetworkError.
                cloudVideoDownPresenter.downloadFile(mCloudUrl, path);
            }
        } else {
            // The waiting dialog opened here is closed by toMp4's existing-file branch or by its
            // ffmpeg callbacks.
            NormalDialog.getInstance().showWaitingDialog(this,getString(R.string.downloading),true);
            //视频下载
            VideoDownloadManager videoDownloadManager = new VideoDownloadManager();
            // Only success is handled; it continues with the remux in toMp4.
            videoDownloadManager.startDownload(mCloudUrl, new VideoDownloadManager.VideoDownloadManagerCallback() {
                @Override
                public void onSuccess() {
                    toMp4();
                }
            });

        }
    }

    /**
     * Converts the file VideoDownloadManager saved into an mp4 under PATH_RECORD, named from the
     * MD5 string of the input path, and deletes the downloaded input on every path after the MD5
     * check.
     */
    private void toMp4() {
        //获取下载的ts文件
        final String input = VideoDownloadManager.mDownloadDir + VideoDownloadManager.mFileName;
        String md5Str = MD5Util.getMD5Str(input);
        if (TextUtils.isEmpty(md5Str)) return;
        //定义输出文件(mp4)
        final String output = PathConfig.PATH_RECORD + md5Str + ".mp4";
        //判断文件是否存在，如果存在就不继续下载了。
        if (MyFileUtil.isFileExits(output)) {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showToast(getResources().getString(R.string.file_exit));
            MyFileUtil.deleteFile(input);
            return;
        }
        // Both streams are copied without re-encoding, so only the container changes to mp4.
        String cmd = "ffmpeg -i " + input + " -acodec copy -vcodec copy -f mp4 " + output;
        FFmpegUtils.getInstance().execffmpeg(cmd, new FFmpegCallBackImpl() {
            @Override
            public void onSuccess() {
                // UI work is posted through runOnUiThread so it runs on the main thread whatever
                // thread calls back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NormalDialog.getInstance().dismissWaitingDialog();
                        ToastUtil.showToast(getResources().getString(R.string.m3u_download_success));
                        File file = new File(output);
                        // The mp4 goes to SnapshotHelper only if it really exists.
                        if (file.exists()) SnapshotHelper.handleMsgSnapshotMp4(SimpleCloudPlayerActivity.this,file);
                    }
                });
                //删除下载的ts文件
                MyFileUtil.deleteFile(input);
            }
            @Override
            public void onFailure(int result) {
                LogUtil.d(TAG,"ts转mp4失败, onFailure: result = " + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NormalDialog.getInstance().dismissWaitingDialog();
                        ToastUtil.showToast(getResources().getString(R.string.download_fail));
                    }
                });
                // The input is removed after a failed conversion too, so a retry downloads it
                // again.
                MyFileUtil.deleteFile(input);
            }
        });

    }

    @OnClick(R.id.iv_port_cloud_shotscreen)
    void snapshotBtnClick() {
        if (!hasWriteExternalStoragePermission(this)) return;
        // The dialog is dismissed in both branches below.
        NormalDialog.getInstance().showWaitingDialog(this,getString(R.string.downloading),true);
        SnapshotHelper snapshotHelper = new SnapshotHelper();
        //获取截图path
        String path = snapshotHelper.getSnapshotPath();
        // screenShot writes the current frame to path and returns whether that worked.
        boolean ret = mIjkVideoView.screenShot(path);// 截图
        if (ret) {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showToast(getResources().getString(R.string.tips_snapshot_ok));
            // The 5-megapixel check comes first, so a device that passes both checks gets the
            // 5-megapixel handling.
            if (DeviceConfig.supportScreenshot5MillionPixels(mDeviceInfo)){//处理500万像素的
                SnapshotHelper.modify5millonPictureResolution(this,path);
            }else if (DeviceConfig.supportScreenshot3MillionPixels(mDeviceInfo)) {//处理300万像素的
                SnapshotHelper.modifyPictureResolution(this,path);
            }else {
                SnapshotHelper.handleMsgSnapshotPic(this,new File(path));
            }
        } else {
            NormalDialog.getInstance().dismissWaitingDialog();
            LogUtil.d("bitmap save failed !!!");
            ToastUtil.showToast(getResources().getString(R.string.capture_fail));
        }
    }


    @Override
    protected boolean isShowGuide() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default -1 is used when the extra is missing.
        mCloudType = getIntent().getIntExtra("cloud_play_type",-1);
        adapter = new CloudPlayerAdapter(this, mCloudType, getIntent(), this);
        mBackupCsData = (BackupCsData) getIntent().getSerializableExtra("BackupCsData");
        support_backup = getIntent().getStringExtra("support_backup");
        isTimeAlum=getIntent().getBooleanExtra("isTimeAlum", false);
        //事件图片信息
        eventImageInfo = (CloudThumbnailListRsp.EventImageInfo) getIntent().getSerializableExtra("EventImageInfo");
        backupEventImageInfo = (GetBackupVideoListResponse.EventImageInfo) getIntent().getSerializableExtra("EventImageInfoBackUp");
        // Storage permission is asked once on startup; download and snapshot still check it again
        // on each tap.
        requestPermission();
        backupCsVideoPresenter = new BackupCsVideoPresenterImpl(this);
        cloudVideoDownPresenter = new CloudVideoDownPresenterImpl(this);
        //判断是否是时光相册进来
        if (isTimeAlum){
            iv_cloud_play_previous.setVisibility(View.GONE);
            iv_cloud_play_next.setVisibility(View.GONE);
            tx_cloud_play_previous.setVisibility(View.GONE);
            tx_cloud_play_next.setVisibility(View.GONE);
        }else{
            iv_cloud_play_previous.setVisibility(View.VISIBLE);
            iv_cloud_play_next.setVisibility(View.VISIBLE);
            tx_cloud_play_previous.setVisibility(View.VISIBLE);
            tx_cloud_play_next.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The inherited player layout is reduced to cloud playback each time the screen resumes.
        hideViews();

        // The flags are set before showItemCloud so it shows the cloud items rather than SD card
        // ones.
        mShowItemSDCard = false;
        mShowItemCloud = true;
        //隐藏sd卡内容
        showItemCloud();
        mLl_sdcard_video_picture_show.setVisibility(View.GONE);
        mLl_show_storage_cloud_file.setVisibility(View.VISIBLE);
        mLinearDefaultCloudButtonLayout.setVisibility(View.VISIBLE);

        // Playback restarts from mCloudUrl only when the inherited mShowCloudPlayMonitor flag is
        // set.
        if (mShowCloudPlayMonitor) {
            setupIdleUI();
            startShowCloudVideo(mCloudUrl);
        }
        cl_cloud_video.setVisibility(View.GONE);

        //隐藏收藏
        if (TextUtils.isEmpty(support_backup) || "Y".equals(support_backup)) {
            //自己添加的设备可以收藏
            if (mDeviceInfo.selfDevice()) {
                rl_favorite.setVisibility(View.VISIBLE);
            } else {
                rl_favorite.setVisibility(View.GONE);
            }
        } else {
            rl_favorite.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the title drawables and disables the title, and hides share, settings, history, the
     * radio group, the date picker, recording and the default buttons, which this screen does not
     * use.
     */
    private void hideViews() {
        title_tv.setCompoundDrawables(null, null, null, null);
        title_tv.setEnabled(false);
        mShareBtn.setVisibility(View.GONE);
        tx_share.setVisibility(View.GONE);
        mSettingBtn.setVisibility(View.GONE);
        tx_set.setVisibility(View.GONE);

        mRl_camera_player_check_history.setVisibility(View.GONE);
        mRadioGroup.setVisibility(View.GONE);
        findViewById(R.id.select_date_time_rl).setVisibility(View.GONE);
        mRecordLayout.setVisibility(View.GONE);
        mLl_default.setVisibility(View.GONE);        //隐藏默认的按钮布局
    }

    /**
     * 横竖屏布局切换
     */
    @Override
    protected void showLandPortUI(boolean isPort) {
        // Portrait shows the portrait title, middle and bottom layouts and the portrait cloud
        // controls; landscape shows only the landscape title, the landscape controls and the
        // connection status.
        bottom_portrait_ll.setVisibility(isPort ? View.VISIBLE : View.GONE);//竖屏下面摄像头参数布局
        title_portrait_rl.setVisibility(isPort ? View.VISIBLE : View.GONE);//竖屏
        middle_portrait_ll.setVisibility(isPort ? View.VISIBLE : View.GONE);//中间布局
        mPlayerPortController.setVisibility(isPort ? View.VISIBLE : View.GONE);  //竖屏云存控制按钮布局
        // The middle control layout stays hidden in both orientations.
        middle_control_fl.setVisibility(View.GONE);  //云存判断 View.Gone（不需要）

        title_landscape_rl.setVisibility(isPort ? View.GONE : View.VISIBLE);//横屏
        mPlayerLandController.setVisibility(isPort ? View.GONE : View.VISIBLE);   //横屏云存控制按钮布局

        btn_ConnectionStatus.setVisibility(isPort ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps on tv_get_more_video are ignored; every other view still gets the parent's
        // handling.
        if (v.getId() != R.id.tv_get_more_video) {    //获取更多视频的点击不处理
            super.onClick(v);
        }
    }


    /**
     * A grant is only logged; a denial opens the settings dialog only when the permission has been
     * permanently denied, and otherwise does nothing.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // 权限申请成功回调。
            LogUtil.d("权限申请成功");
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            //权限申请失败回调
            //如果用户选择了总是拒绝
            if (AndPermission.hasAlwaysDeniedPermission(SimpleCloudPlayerActivity.this, deniedPermissions)) {
                // 打开权限设置页
                AndPermission.defaultSettingDialog(SimpleCloudPlayerActivity.this, REQUEST_CODE_SETTING).show();
                return;
            }
        }

    };

    /**
     * Requests the external-storage permissions, showing a rationale dialog when the library asks
     * for one; the result goes to permissionListener.
     */
    private final void requestPermission() {
        //申请存储卡权限。
        AndPermission.with(this)
                .permission(PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(SimpleCloudPlayerActivity.this, rationale).show();
                    }
                })
                .start();
    }

    @OnClick(R.id.rl_favorite)
    void favorite() {
        // Both the device UID and the clip's backup data are needed, otherwise the tap is ignored;
        // the result arrives in backupSucess, backupError or backupFail.
        if (!TextUtils.isEmpty(mDevUID) && mBackupCsData != null) {
            NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading), true);
            backupCsVideoPresenter.backupCsVideo(mDevUID, mBackupCsData);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any ffmpeg work so a conversion does not keep running after the screen is gone.
        FFmpegUtils.getInstance().exitffmpeg();

    }

    @Override
    public void backupSucess() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.favorite_success);
    }

    @Override
    public void backupError(String errorCode) {
        NormalDialog.getInstance().dismissWaitingDialog();
        // A token error sends the user to log in; the four storage codes map to their own strings;
        // any other code is shown after the generic failure text.
        if ("E_000_003".equals(errorCode)) {
            tokenErrorToLogin();
        } else if ("E_008_031".equals(errorCode)) {
            ToastUtil.showShort(getString(R.string.cloud_storage_expired_renew_try_again));
        } else if ("E_008_032".equals(errorCode)) {
            ToastUtil.showShort(getString(R.string.E_008_032));
        } else if ("E_008_033".equals(errorCode)) {
            ToastUtil.showShort(getString(R.string.E_008_033));
        } else if ("E_008_034".equals(errorCode)) {
            ToastUtil.showShort(getString(R.string.E_008_034));
        } else {
            ToastUtil.showShort(getString(R.string.favorite_fail) + errorCode);
        }
    }

    @Override
    public void backupFail() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(getString(R.string.network_error_try_again_later));
    }

    /**
     * 检查存储权限
     *
     * @param activity 要请求权限的activity
     * @return 是否已经授权
     */
    private boolean hasWriteExternalStoragePermission(Activity activity) {
        // On a missing permission it asks the system with request code 0X101 and returns false, so
        // the caller drops this tap.
        boolean ret = PermissionUtil.checkPermissions(activity, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS);
        if (!ret) {
            ActivityCompat.requestPermissions(activity, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS, 0X101);
            return false;
        }
        return true;
    }


    @OnClick({R.id.iv_cloud_play_previous, R.id.tx_cloud_play_previous})
    void playPrevious() {
        // The adapter is given the device UID and reports back through the callbacks below.
        adapter.getPreviousCloudVideoUrl(mDeviceInfo.getUId());
    }

    @OnClick({R.id.iv_cloud_play_next, R.id.tx_cloud_play_next})
    void playNext() {
        adapter.getNextCloudVideoUrl(mDeviceInfo.getUId());
    }

    @Override
    public void noPreviousFile() {
        ToastUtil.showShort(R.string.no_previous_file);
    }

    @Override
    public void noNextFile() {
        ToastUtil.showShort(R.string.no_next_file);
    }

    @Override
    public void showLoadingDialog() {
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading), true);
    }

    @Override
    public void getCloudUrlSuccess(String cloudUrl, BackupCsData backupCsData) {
        mBackupCsData = backupCsData;
        mCloudUrl = cloudUrl;
        stopCloudPlay();
        playCloudVideo(cloudUrl);
    }

    /**
     * This overload leaves URL and playback unchanged.
     */
    @Override
    public void getCloudUrlSuccess(String cloudUrl, CloudVideoInfoData cloudVideoInfoData) {

    }

    @Override
    public void getCloudUrlSuccess(String cloudUrl) {
        // Same as the overload above, except mBackupCsData keeps the previous clip's value.
        mCloudUrl = cloudUrl;
        stopCloudPlay();
        playCloudVideo(cloudUrl);
    }

    @Override
    public void getCloudUrlFail(String msg) {
        NormalDialog.getInstance().dismissWaitingDialog();
        // The adapter's message is shown as-is.
        ToastUtil.showShort(msg);
    }

    /**
     * Left empty, so this callback changes nothing on screen.
     */
    @Override
    public void downCloudVideoFail() {


    }

    @Override
    public void downCloudVieoNetworkError() {
        // Posted to the main thread because it touches the dialog and toasts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(getString(R.string.network_error_try_again_later));
            }
        });
    }

    @Override
    public void downCloudVieoSuccess(String path) {
        // Only closes the dialog and toasts; the saved path is not used here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showToast(getResources().getString(R.string.m3u_download_success));
            }
        });
    }

}
