package com.belvirex.qiaoanzhilian.ali.view.play;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Message;
import android.util.Log;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.basic.arch.ext.BasePlatformAdapter;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenter;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoPresenterImpl;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenter;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgPresenterImpl;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.config.PathConfig;
import com.belvirex.lib_common_ui.UnattendedDialog;
import com.belvirex.lib_common_ui.dialog.ConfirmOrCancelDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.PresetDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.PresetPositionView;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.manager.IPCManager;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.AliCloudVideoPresenter;
import com.belvirex.qiaoanzhilian.ui.activity.play.widget.LivePlayCloudVideoView;
import com.belvirex.qiaoanzhilian.ui.activity.popupwindow.MyAdapter;
import com.belvirex.qiaoanzhilian.ui.activity.popupwindow.SpinnerPopWindow;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.PresetPositionBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Player screen controller: it links the player adapter, the device state in PlayerEntity and the
 * views in PlayerUserInterface, and reacts to presenter, playback and preset callbacks. initVars
 * must run before initAdapter, because initAdapter reads mEntity.
 */
public class PlayerInteractor extends BaseInteractor
        implements CameraPlayerView, View.OnTouchListener, PlayStateChangeCallback,
        QueryFlowPkgView, ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack,
        UploadUserHabitsView, AliLocalPlayCallBack, QueryAliCardInfoView,
        PresetPositionCallBack {

    public interface TokenErrorCallback {
        void onTokenError();
    }

    public interface RefreshListCallback {
        void refreshCloudVideoList();
    }

    private Activity mActivity;
    private QueryFlowPkgPresenter mPresenter;
    private AliCloudVideoPresenter aliCloudVideoPresenter;
    private QueryAliCardInfoPresenter queryAliCardInfoPresenter;
    private PlayerUserInterface mInterface;
    private PlayerAdapter mAdapter;
    private PlayerEntity mEntity;

    private TokenErrorCallback mTokenErrorCallback;
    RefreshListCallback refreshListCallback;
    private PlayerDataRepo mRepo;

    ConfirmOrCancelDialog cloudStorageDialog;
    public AudioManager audioManager;
    private int currentVolume;
    private boolean isPLaying = false;
    private boolean isPullDown = false;
    SpinnerPopWindow spinnerPopWindow;
    MyAdapter myAdapter;
    List<String> nickName = new ArrayList<>();
    private String uid;
    private int itemCount;
    boolean isSwitchingChannel = false;
    private int getPowerCount = 0;
    private boolean isPower = false;
    int power = 0;
    List<PresetPositionBean> presetPositionList = new ArrayList<>();

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Intercom stays blocked while the 4G data plan is used up.
            if (is4GDataRunsOut())
                return;
            interComClick();
        }
    };

    Runnable zoomHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideZoomUI();
        }
    };

    // Stops playback and asks the user whether to start watching again
    Runnable stopRemoveRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing on devices without play-stop support. Both the live and the VOD stream
            // are stopped, so neither keeps running behind the dialog.
            if (DeviceConfig.supportPlayStop(mEntity.mDeviceInfo)) {
                mAdapter.stopLivePlay();
                mAdapter.stopVodPlay();
                isPLaying = false;
                // The dialog has to be built on the UI thread, since this runnable is not bound to
                // it.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnattendedDialog dialog = new UnattendedDialog(mActivity);
                        dialog.setButtonOkListener(new UnattendedDialog.ButtonOkListener() {
                            @Override
                            public void onClick() {
                                startPlayClick();
                            }
                        });
                        dialog.showUnattendedDialog(mActivity);
                    }
                });
            }
        }
    };

    @Override
    protected BasePlatformAdapter initAdapter() {
        // Reads mEntity, so initVars must already have set it.
        mAdapter = new PlayerAdapter(1, mEntity.mLocalMode);
        return mAdapter;
    }

    public void initViews(PlayerUserInterface anInterface,
                          TokenErrorCallback tokenErrorCallback,
                          RefreshListCallback refreshListCallback) {
        mInterface = anInterface;
        mTokenErrorCallback = tokenErrorCallback;
        this.refreshListCallback = refreshListCallback;
    }

    private LivePlayCloudVideoView mCloudVideoView;

    public void initCloudView() {
        // The cloud view is created and added only once. The layout params and listener are
        // applied again on every call.
        if (mCloudVideoView == null) {
            mCloudVideoView = new LivePlayCloudVideoView(mActivity, mEntity.mDeviceInfo);
            mInterface.cl_cloud_video.addView(mCloudVideoView);
        }
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        mCloudVideoView.setLayoutParams(params);
        mCloudVideoView.setListener(cloudStorageListener);
    }

    private void showExpiredCloudStorageDialog(NewDeviceInfo deviceInfo) {
        // Keeps a second expired-storage dialog from stacking on one already shown.
        if (cloudStorageDialog != null && cloudStorageDialog.isShowing()) {
            return;
        }

        cloudStorageDialog = new ConfirmOrCancelDialog(mActivity, mActivity.getString(R.string.tips),
                mActivity.getString(R.string.cloud_storage_expired_need_renew), mActivity.getString(R.string.ok),
                mActivity.getString(R.string.cancel), true);
        cloudStorageDialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                // The left button opens the renewal page and the right one only closes. Back is
                // ignored.
                cloudStorageDialog.dismiss();
                VasProvisionModelImpl.getInstance().vasOpenDetail(mActivity, deviceInfo, false, null, false);
            }

            @Override
            public void onRightBtnClick() {
                cloudStorageDialog.dismiss();
            }

            @Override
            public void onKeyBack() {

            }
        });
        cloudStorageDialog.show();
    }

    public void refreshCloudVideoList() {
        mCloudVideoView.refreshCloudVideoList();
    }

    public void initVars(PlayerEntity entity, Activity activity) {
        mEntity = entity;
        mActivity = activity;
        mRepo = new PlayerDataRepo(mEntity);

        // Each presenter reports back to this class through the view interface it implements.
        mPresenter = new QueryFlowPkgPresenterImpl(this);
        aliCloudVideoPresenter = new ALiCloudVideoPresenterImpl(this);
        queryAliCardInfoPresenter = new QueryAliCardInfoPresenterImpl(this);

        setIntercomListener();
        initCloudSeekBarListener();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        // In local mode, music volume is muted on entry. The earlier level is kept in
        // currentVolume so restoreVolume can bring it back.
        if (mEntity.mDeviceInfo.isLocalMode()) {
            audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_PLAY_SOUND);
            }
        }
        getBatteryStatus();
        if (DeviceConfig.supportWheelControlPtz(mEntity.mDeviceInfo)) {
            mInterface.bottomPortraitLl.setVisibility(View.GONE);
            mInterface.rlPtzControl.setVisibility(View.VISIBLE);
            mInterface.llDefaultLiveButton.setVisibility(View.GONE);
            mInterface.warningFl.setVisibility(View.GONE);
            mInterface.fl_screenshot.setVisibility(View.VISIBLE);
        } else {
            mInterface.bottomPortraitLl.setVisibility(View.VISIBLE);
            mInterface.rlPtzControl.setVisibility(View.GONE);
            mInterface.llDefaultLiveButton.setVisibility(View.VISIBLE);
            mInterface.warningFl.setVisibility(View.VISIBLE);
            mInterface.fl_screenshot.setVisibility(View.GONE);
        }

        // Only devices whose solution is "ALILV" (any case) are listed in the device switcher.
        for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
            if (MainPageHelper.getDeviceListData().get(i).getSolution() != null && MainPageHelper.getDeviceListData().get(i).getSolution().equalsIgnoreCase("ALILV")) {
                nickName.add(MainPageHelper.getDeviceListData().get(i).getNickName());
            }
        }
        if (nickName != null) {
            for (int i = 0; i < nickName.size(); i++) {
                // itemCount becomes the last listed nickname that the current nickname ends with.
                // If none matches, it keeps its previous value.
                if (mEntity.mDeviceInfo.getNickName().endsWith(nickName.get(i))) {
                    itemCount = i;
                }
            }
        }
        if(DeviceConfig.supportFakePtzControl(mEntity.mDeviceInfo)){
            Log.e("PlayerInteractor","是YUV");
        }else{
            Log.e("PlayerInteractor","不是YUV");
        }
        mInterface.aliLiveTextureview.setSupportFakePtzControl(DeviceConfig.supportFakePtzControl(mEntity.mDeviceInfo));
    }

    public void toTitleActivity() {
        // The same call opens and closes the dropdown. isPullDown is true while it is open.
        if (!isPullDown) {
            isPullDown = true;
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.camera_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mInterface.titleTv.setCompoundDrawables(null, null, drawable, null);
            spinnerPopWindow = new SpinnerPopWindow(mActivity, nickName);
            myAdapter = new MyAdapter(mActivity, nickName, itemCount);
            spinnerPopWindow.setAdapter(myAdapter);
            myAdapter.refreshData(nickName);
            // The UID is captured when the list opens, so the selection can be compared with the
            // device that was playing.
            uid = mEntity.mDeviceInfo.getUId();
            spinnerPopWindow.setItemSelectListener(new SpinnerPopWindow.MItemSelectListener() {
                @Override
                public void onItemClick(int position) {
                    isPullDown = false;
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.camera_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mInterface.titleTv.setCompoundDrawables(null, null, drawable, null);
                    mInterface.titleTv.setText(nickName.get(position));
                    itemCount = position;
                    myAdapter.setPosition(position);
                    spinnerPopWindow.setAdapter(myAdapter);
                    // The device is found by matching its nickname against the title, ignoring
                    // case. If several match, the last one wins, and entries with no solution are
                    // skipped.
                    for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                        if (MainPageHelper.getDeviceListData().get(i).getSolution() != null &&
                                MainPageHelper.getDeviceListData().get(i).getNickName().equalsIgnoreCase(mInterface.titleTv.getText().toString())) {
                            mEntity.mDeviceInfo = MainPageHelper.getDeviceListData().get(i);
                            Log.e("PlayerInteractor", "mDeviceInfo:--getNickName:" + mEntity.mDeviceInfo.getNickName() + "   " + mEntity.mDeviceInfo.getUId());
                            Log.e("PlayerInteractor", "uid:" + uid);
                        }
                    }
                    // Picking the device that is already playing only updates the title and
                    // selection. Playback is torn down only for a different UID.
                    if (!uid.equals(mEntity.mDeviceInfo.getUId())) {
                        isSwitchingChannel = true;
                        // Any running playback recording is stopped before the live stream exits.
                        if (PlayerEntity.mIsPlaybackRecording) {
                            mAdapter.stopVodRecordingContent();
                        }
                        exitLivePlay();
                        closeLightSwith();
                        if (mLocalHandler != null) {
                            mLocalHandler.removeCallbacks(queryFlowPkgRunnable);
                            mLocalHandler.removeCallbacks(cloudProRunnable);
                        }
                        restoreVolume();
                        // In local mode the shared device list is cleared.
                        if (mEntity != null && mEntity.mDeviceInfo != null && mEntity.mDeviceInfo.isLocalMode()) {
                            MainPageHelper.getDeviceListData().clear();
                        }
                        if (mLocalHandler != null) {
                            mLocalHandler.removeCallbacks(mStreamConnectTypeRunnable);
                            mLocalHandler.removeCallbacks(recordRunnable);
                            mLocalHandler.removeCallbacks(cloudProRunnable);
                            mLocalHandler.removeCallbacks(queryFlowPkgRunnable);
                            mLocalHandler.removeCallbacks(zoomHideRunnable);
                        }
                        Log.e("PlayerInteractor", "释放资源mAdapter.mCurrentPlayType：" + PlayerAdapter.mCurrentPlayType);
                        // The entity gets the new device, and playback restarts one second later
                        // through the handler with what == 1.
                        mEntity.setDeviceInfo(mEntity.mDeviceInfo);
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessageDelayed(message, 1000);
                    }
                }
            });
            spinnerPopWindow.showAsDropDown(mInterface.titlePortraitRl);

        } else {
            isPullDown = false;
            spinnerPopWindow.setup();
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.camera_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mInterface.titleTv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    private void getBatteryStatus() {
        if (DeviceConfig.supportBatteryPower(mEntity.mDeviceInfo)) {
            java.util.Timer timer = new java.util.Timer();
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    // Polls the battery once a second, starting after 500 ms. It sends at most
                    // eight requests and stops sending once isPower is true. Eight requests span
                    // about 0.5 s to 7.5 s.
                    if (getPowerCount < 8) {
                        if (!isPower) {
                            Log.e("PlayerInteractor", "循环获取电量：" + power + "  i:" + getPowerCount);
                            IPCManager.getInstance().getDevice(mEntity.mDeviceInfo.getUId()).getBatteryStatus(iPanelCallback);
                            getPowerCount++;
                        }
                    } else {
                        // Once eight requests have been sent, every later tick shows the battery
                        // at 0, whatever isPower is. The timer is never cancelled here.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mInterface.batteryview.setPower(0);
                                mInterface.batteryview.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }, 500, 1000);
        }
    }

    PresetDialog modifyPresetNameDialog;

    PresetPositionView.onClickListener presetClickListener = new PresetPositionView.onClickListener() {
        @Override
        public void close() {
            mInterface.rl_preset_position.setVisibility(View.GONE);
            mInterface.rlPtzControl.setVisibility(View.VISIBLE);
        }

        @Override
        public void addPresetPosition(List<PresetPositionBean> list) {
            // Without write permission to external storage, nothing happens.
            if (hasWriteExternalStoragePermission(mActivity)) {
                // A device holds at most six presets.
                if (presetPositionList.size() >= 6) {
                    ToastUtil.showShort(R.string.preset_position_has_maximum);
                } else {
                    String fileName = PathConfig.getPresetSnapshoTempPath(mEntity.mDeviceInfo.getUId());
                    File file = new File(fileName);
                    // Any old temp snapshot is removed and a fresh file created, so the add dialog
                    // shows the image taken now and not a leftover one.
                    if (file.exists()) {
                        file.delete();
                    }
                    OtherUtil.createNewFile(fileName);
                    presetSnapshot(fileName);
                    showAddPresetDialog(fileName);

                }
            }
        }

        @Override
        public void deletPresetPosition(List<PresetPositionBean> list) {
            // With cruise on (switch 1) in mode 2, at least two presets must remain. For example,
            // 3 presets minus 2 deleted leaves 1, so the delete is refused.
            if (mEntity.mDeviceInfo.getCruise_switch() == 1 && mEntity.mDeviceInfo.getCruise_model() == 2 && presetPositionList.size() - list.size() < 2) {
                ToastUtil.showShort(R.string.preset_cruise_mode_at_least_two_preset);
                return;
            }
            // The waiting dialog is opened here. Only the delete result can close it.
            NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading), true);
            mAdapter.deletePresetPosition(mEntity.mDeviceInfo.getUId(), getPresetPositionIds(list));
        }

        @Override
        public void seePresetPosition(PresetPositionBean bean) {
            mAdapter.seePresetPosition(mEntity.mDeviceInfo.getUId(), bean.getCoordinateID());
        }

        @Override
        public void modifyPresetPositionName(PresetPositionBean bean) {
            modifyPresetNameDialog(bean);
        }
    };

}
