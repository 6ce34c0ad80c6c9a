/*
 * Live and cloud playback screen for one camera, wiring PlayerEntity (state read from the launch
 * intent), PlayerUserInterface (views) and PlayerInteractor (playback logic). initInteractor
 * dereferences both mEntity and mInterface, so initVariable and initUI must run before it.
 * onCreate uses all three right after super.onCreate, so they must exist by then. The activity
 * also keeps the portrait and landscape time rulers in step on rotation. It turns back in
 * landscape into a return to portrait, releases playback on exit, and after a permanent permission
 * denial offers a jump to the app's system settings. The interactor reports token errors and
 * cloud-list refreshes back through the two implemented callbacks.
 */
package com.belvirex.qiaoanzhilian.ali.view.play;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.arch.ext.BaseUserInterface;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.lib_common_ui.dialog.BootPermissionsDialog;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.AliBaseActivity;

import java.util.Date;

/**
 * 播放界面
 */

public class AliCameraPlayerActivity extends AliBaseActivity implements
        PlayerInteractor.TokenErrorCallback, PlayerInteractor.RefreshListCallback {

    private PlayerUserInterface mInterface;
    private PlayerInteractor mInteractor;
    private PlayerEntity mEntity;

    @Override
    protected boolean initVariable(Intent intent) {
        // Builds the entity from getIntent(); the intent parameter itself is not read.
        mEntity = new PlayerEntity(getIntent());
        return true;
    }

    @Override
    protected BaseUserInterface initUI() {
        mInterface = new PlayerUserInterface();
        return mInterface;
    }

    @Override
    protected BaseInteractor initInteractor() {
        Log.e("AliCmaear","initInteractor");
        // The interactor gets the views first and then the entity, before the cloud view, record
        // panel and default background are prepared.
        mInteractor = new PlayerInteractor();
        mInteractor.initViews(mInterface, this, this);
        mInteractor.initVars(mEntity, this);
        mInteractor.initCloudView();
        mInteractor.initRecordPanel();
        mInteractor.showPlayerDefaultBg();
        // The device's stored stream quality becomes the preview definition before
        // getVideoQualitySwitch reads it.
        mEntity.mPreviewDefinition = mEntity.mDeviceInfo.getStreamVideoQuality();
        mInteractor.getVideoQualitySwitch(mEntity.mPreviewDefinition);

        // Both rulers share one listener, so scrubbing in either orientation goes through the same
        // handler.
        mInterface.timeRuleViewPort.setOnTimeChangedListener(mInteractor.timeChangedListener);
        mInterface.timeRuleViewLand.setOnTimeChangedListener(mInteractor.timeChangedListener);
        mInterface.setInteractor(this, mInteractor);
        mInterface.initOutOfTrafficView(this,mEntity);

        return mInteractor;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_player;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("AliCmaear","onCreate");
        initWindow();

        // Relies on mInterface, mInteractor and mEntity already being set once super.onCreate
        // returns.
        mInterface.initView(this, mEntity.mCamera);
        mInterface.titleTv.setText(mEntity.mDeviceInfo.getNickName());
        mInterface.landscapeTitleTv.setText(mEntity.mDeviceInfo.getNickName());
        mInterface.selectedDateTv.setText(mEntity.dateFormat.format(new Date()));

        mInteractor.getStreamConnectionType();
        mInteractor.initPlayers();
        mInteractor.initFeaturesAndStatus();

        // For fake-PTZ devices, the live texture view is stretched to fill its parent, and its
        // bottom margin of -110 (pixels, as setMargins takes) extends it below the bottom edge.
        if(DeviceConfig.supportFakePtzControl(mEntity.mDeviceInfo)){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mInterface.aliLiveTextureview.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0,0,0,-110);
        }

        /**
         *  本地模式下 标题不显示剪头
         */
        if (mEntity.mDeviceInfo.isLocalMode()) {
            // Besides removing the arrow, disabling the title stops it from reacting to taps in
            // local mode.
            mInterface.titleTv.setCompoundDrawables(null,null,null,null);
            mInterface.titleTv.setEnabled(false);
        }
    }

    /**
     * On API 21 and above, the window can appear over the lock screen, dismiss the keyguard, wake
     * the screen and keep it on. Any exception is printed and swallowed so that window setup
     * cannot abort onCreate.
     */
    private void initWindow() {
        try {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("AliCmaear","onResume");
        // Runs on every resume, so an offline device gets its background reset each time the
        // screen returns.
        if (!mEntity.mDeviceInfo.isDeviceOnline()) {
            mInteractor.resetPlayerBg();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Configuration cfg = this.getResources().getConfiguration(); // 获取设置的配置信息
        Log.e("AliCmaear","cfg.orientation:" + cfg.orientation);
        // After rotating to landscape, the landscape UI is shown and the landscape ruler takes the
        // portrait ruler's time so the playback position is kept. Portrait does the reverse. Any
        // other orientation value changes nothing.
        if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mInteractor.showLandPortUI(false);
            mInteractor.ailiSwitchLandAndPort();
            mInterface.timeRuleViewLand.setCurrentTime(mInterface.timeRuleViewPort.getCurrentTime());
        } else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mInteractor.showLandPortUI(true);
            mInteractor.ailiSwitchLandAndPort();
            mInterface.timeRuleViewPort.setCurrentTime(mInterface.timeRuleViewLand.getCurrentTime());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All results are forwarded, so request codes are interpreted by the interactor.
        mInteractor.onActivityResult(requestCode,resultCode,data);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressedSupport() {
        // In landscape, back forces portrait and leaves full screen instead of leaving the
        // activity.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            cancelFullScreen(this);
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onTokenError() {
        tokenErrorToLogin();
    }

    @Override
    public void refreshCloudVideoList() {
        // Posted to the UI thread so the interactor's refresh runs on the main thread, whichever
        // thread calls this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInteractor.refreshCloudVideoList();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("onDestory","AliCameraPlayerActivity");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // In landscape, back only returns to portrait.
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    onBackPressedSupport();
                    return true;
                }
                // Otherwise back releases the light, volume and live stream before finish(); the
                // event still goes to super afterwards.
                mInteractor.closeLightSwith();
                mInteractor.restoreVolume();
                mInteractor.exitLivePlay();
                // Leaving a local-mode device also clears the shared cached device list.
                if(mEntity != null && mEntity.mDeviceInfo != null && mEntity.mDeviceInfo.isLocalMode()) {
                    MainPageHelper.getDeviceListData().clear();
                }

                finish();
                break;

            default:
        }

        // Reached by every key, including back in portrait after finish(). Keys other than back go
        // straight here.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 2 is for the microphone and 257 for storage, and a grant needs no action
        // here. On a denial on API 23 and above, shouldShowRequestPermissionRationale returns
        // false once the system will no longer show its prompt, so the dialog offers the settings
        // page instead.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                            final BootPermissionsDialog bootPermissionsDialog = new BootPermissionsDialog(this, getString(R.string.microphone_permission_is_not_enabled));
                            bootPermissionsDialog.setOnClickListener(new BootPermissionsDialog.onClickListener() {
                                @Override
                                public void onLeftBtnClick() {
                                    bootPermissionsDialog.dismiss();
                                }

                                @Override
                                public void onRightBtnClick() {
                                    bootPermissionsDialog.dismiss();
                                    goIntentSetting();
                                }
                            });
                            bootPermissionsDialog.show();
                        }
                    }

                }
                break;

            case (257):
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            final BootPermissionsDialog bootPermissionsDialog = new BootPermissionsDialog(this, getString(R.string.storage_permission_is_not_enabled));
                            bootPermissionsDialog.setOnClickListener(new BootPermissionsDialog.onClickListener() {

                                @Override
                                public void onLeftBtnClick() {
                                    bootPermissionsDialog.dismiss();
                                }

                                @Override
                                public void onRightBtnClick() {
                                    bootPermissionsDialog.dismiss();
                                    goIntentSetting();
                                }
                            });
                            bootPermissionsDialog.show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens this app's own details page in system settings through a package: URI, where the user
     * can enable the permission manually.
     */
    private void goIntentSetting() {
        Intent intentTmp = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intentTmp.setData(uri);
        startActivity(intentTmp);
    }
}
