package com.belvirex.qiaoanzhilian.ali.view.play;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.belvirex.basic.arch.ext.BaseInteractor;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.config.PathConfig;
import com.belvirex.lib_common_ui.dialog.ConfirmKnowDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.PresetDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.PresetPositionView;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.ALiCloudVideoPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.view.setting.cruise_set.CruiseSetActivity;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.PresetPositionBean;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionParam;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.GetPresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.sdcard_capacity.SdCapacityResponseEvent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Player screen logic for one device: live view, playback speed and clarity results, zoom,
 * presets, cruise, white light and low-power prompts. Async callbacks are posted to the UI thread
 * before they touch views or the preset list.
 */
public class PlayerInteractor extends BaseInteractor
        implements CameraPlayerView,
        View.OnTouchListener,
        PlayStateChangeCallback,
        QueryFlowPkgView,
        ALiCloudVideoPresenterImpl.GetCloudVideoFirstCallBack,
        UploadUserHabitsView,
        AliLocalPlayCallBack,
        QueryAliCardInfoView,
        PresetPositionCallBack {

    private PlayerUserInterface mInterface;
    private PlayerAdapter mAdapter;
    private PlayerEntity mEntity;

    private Activity mActivity;
    public AudioManager audioManager;//操作这个类可以控制音量

    private int currentVolume;//设备音量

    private ScheduledExecutorService scheduledExecutor;

    int power = 0;

    ConfirmKnowDialog electricDialog;

    boolean isQueryRecordList = false;//查询sd卡状态界面检测是否显示录像列表的时候

    Runnable zoomHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideZoomUI();
        }
    };

    PresetPositionView presetPositionView;
    boolean isGetPresetPosition = false;
    List<PresetPositionBean> presetPositionList = new ArrayList<>();

    PresetDialog addPresetDialog;//添加预置点
    PresetDialog modifyPresetNameDialog;//修改预制点名称

    /**
     * Shuts the executor down and clears the field so the next press starts a new one; a shut-down
     * executor cannot take new tasks. Also drops any pending 501 to 504 messages so no queued step
     * still runs after release.
     */
    private void stopAddOrSubtract() {
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
        if (mLocalHandler != null) {
            mLocalHandler.removeMessages(501);
            mLocalHandler.removeMessages(502);
            mLocalHandler.removeMessages(503);
            mLocalHandler.removeMessages(504);
        }
    }


    /**
     * Volumes go to zero before live play stops and mute is set, then intercom is stopped as well,
     * so leaving live view leaves no open audio path.
     */
    public void exitLivePlay() {
        this.mAdapter.setLiveVolume(0.0F);
        this.mAdapter.setVodVolume(0.0F);

        this.mAdapter.stopLivePlay();
        this.mAdapter.setMute(true);

        mAdapter.interCommStop();
    }

    public interface ClickLiveCallback {
        void startCountDown();
    }

    /**
     * 本地模式下恢复音量
     */
    public void restoreVolume() {
        // Only in local mode, and only once audioManager exists; currentVolume must have been
        // saved earlier or this writes its default 0.
        if (null != mEntity.mDeviceInfo 
                && mEntity.mDeviceInfo.isLocalMode()
                && this.audioManager != null) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.currentVolume, AudioManager.FLAG_PLAY_SOUND);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(SdCapacityResponseEvent responseEvent) {
        // An empty status selects the overload without status or exception reason.
        if (TextUtils.isEmpty(responseEvent.getSdcard_status())) {
            getSdCardCallBack(
                    responseEvent.getSdcard_total(),
                    responseEvent.getSdcard_free(),
                    isQueryRecordList
            );
            return;
        }
        try {
            // A non-numeric status throws here and is only printed, so no SD card callback is made
            // at all for that response.
            int sdcard_status = Integer.parseInt(responseEvent.getSdcard_status());
            getSdCardCallBack(
                    responseEvent.getSdcard_total(),
                    responseEvent.getSdcard_free(),
                    sdcard_status,
                    responseEvent.getSdcard_excepreason(),
                    isQueryRecordList
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回放倍速及清晰度设置结果
     * @param responseEvents 处理响应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents responseEvents) {
        if (responseEvents == null) {
            return;
        }
        // 66483 carries the playback speed result and 66484 the clarity result; any other cmd is
        // ignored.
        if (66483 == responseEvents.getCmd()) {
            // Only status 0 changes the UI. Values other than 1, 2, 4 and 16 leave the speed flag
            // and label as they were.
            if (responseEvents.getStatus() == 0) {
                switch (responseEvents.getValue()) {
                    case 1://1倍
                        PlayerEntity.isPlayBackFast = false;
                        mInterface.tx_playback_multiple.setText("1X");
                        // At 1X the label is hidden, so it only shows while playback is sped up.
                        mInterface.tx_playback_multiple.setVisibility(View.GONE);
                        setPlayBackFastUIStatus();
                        break;
                    case 2://2倍
                        PlayerEntity.isPlayBackFast = true;
                        mInterface.tx_playback_multiple.setText("2X");
                        mInterface.tx_playback_multiple.setVisibility(View.VISIBLE);
                        setPlayBackFastUIStatus();
                        break;
                    case 4://4倍
                        PlayerEntity.isPlayBackFast = true;
                        mInterface.tx_playback_multiple.setText("4X");
                        mInterface.tx_playback_multiple.setVisibility(View.VISIBLE);
                        setPlayBackFastUIStatus();
                        break;
                    case 16://16倍
                        PlayerEntity.isPlayBackFast = true;
                        mInterface.tx_playback_multiple.setText("16X");
                        mInterface.tx_playback_multiple.setVisibility(View.VISIBLE);
                        setPlayBackFastUIStatus();
                        break;
                }
            }
        } else if (66484 == responseEvents.getCmd()) {
            if (responseEvents.getStatus() == 0) {
                mAdapter.aliLocalClaritySetSuccess();
            }
        }
    }

    // 支持变倍的设备才显示
    private void supportZoomUI() {
        if (DeviceConfig.supportSlidingMultipleSwitch(mEntity.mDeviceInfo)) {
            mInterface.fl_zoom.setVisibility(View.VISIBLE);
        } else {
            mInterface.fl_zoom.setVisibility(View.GONE);
        }
    }

    // 显示变倍UI
    private void showZoomUI() {
        if (DeviceConfig.supportSlidingMultipleSwitch(mEntity.mDeviceInfo)) {
            mInterface.cl_zoom.setVisibility(View.VISIBLE);
            mInterface.tx_zoom.setVisibility(View.VISIBLE);
            int orientation = mActivity.getResources().getConfiguration().orientation;
            // Only portrait hides itself after 4000 ms; in landscape the zoom controls stay until
            // hideZoomUI is called.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏时延时隐藏
                mLocalHandler.postDelayed(zoomHideRunnable, 4000L);
            }
        }
    }

    // 隐藏变倍UI
    private void hideZoomUI() {
        mInterface.cl_zoom.setVisibility(View.GONE);
        mInterface.tx_zoom.setVisibility(View.GONE);
        // Drops the pending auto-hide as well, so a later show starts a fresh 4000 ms delay.
        mLocalHandler.removeCallbacks(zoomHideRunnable);
    }

    // 变倍按钮点击
    public void zoomClick() {
        hideVideoControlBar();
        showZoomUI();
    }

    public void presetSet() {
        // Presets are fetched from the device until the first successful reply sets
        // isGetPresetPosition.
        if (!isGetPresetPosition) {
            mAdapter.getPresetPosition(mEntity.mDeviceInfo.getUId());
        }
        if (presetPositionView == null) {
            // The view is built once and holds presetPositionList itself, so every callback
            // mutates that same list and then calls notifyDataSetChanged instead of swapping
            // lists.
            presetPositionView = new PresetPositionView(mActivity, presetPositionList);
            mInterface.rl_preset_position.addView(presetPositionView);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        presetPositionView.setLayoutParams(params);
        presetPositionView.setListener(presetClickListener);
        //--- 隐藏直播区UI(部分) ---
        mInterface.rl_preset_position.setVisibility(View.VISIBLE);
        mInterface.rlPtzControl.setVisibility(View.GONE);
        mInterface.bottomPortraitLl.setVisibility(View.GONE);
    }


    private void showAddPresetDialog(String imageUrl) {
        // Returns while a dialog is already up, so repeated taps open only one.
        if (addPresetDialog != null && addPresetDialog.isShowing()) {
            return;
        }
        addPresetDialog = new PresetDialog(mActivity, mActivity.getString(R.string.add_preset), imageUrl);
        addPresetDialog.setListener(new PresetDialog.OnClickListener() {
            @Override
            public void onClickOk(String name) {
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(R.string.please_enter_preset_name);
                } else if (presetPositionList.size() >= 6) {
                    ToastUtil.showShort(R.string.preset_position_has_maximum);
                } else {
                    addPresetDialog.dismiss();
                    NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading), true);
                    mAdapter.addPresetPosition(mEntity.mDeviceInfo.getUId(), name);
                }
            }
        });
        addPresetDialog.show();
    }

    //编辑预制点名称
    private void modifyPresetNameDialog(PresetPositionBean positionBean) {
        if (modifyPresetNameDialog != null && modifyPresetNameDialog.isShowing()) {
            return;
        }
        // The snapshot path is built from the device UID and coordinate ID, the same path
        // addPresetSuccess saves to.
        String imageUrl = PathConfig.getPresetSnapshotPath(mEntity.mDeviceInfo.getUId(), String.valueOf(positionBean.getCoordinateID()));
        modifyPresetNameDialog = new PresetDialog(mActivity, mActivity.getString(R.string.edit_name), imageUrl);
        modifyPresetNameDialog.setListener(new PresetDialog.OnClickListener() {
            @Override
            public void onClickOk(String name) {
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort(R.string.please_enter_preset_name);
                } else if (name.equals(positionBean.getName())) {
                    ToastUtil.showShort(R.string.same_as_the_original_name);
                } else {
                    modifyPresetNameDialog.dismiss();
                    NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.loading), true);
                    mAdapter.modifyPresetPositon(mEntity.mDeviceInfo.getUId(), positionBean.getCoordinateID(), name);
                }
            }
        });
        modifyPresetNameDialog.show();
    }

    /**
     * Maps presets to delete-request IDs in list order; an empty list gives an empty list.
     */
    private List<DeletePresetPositionParam.CoordinateIdBean> getPresetPositionIds(List<PresetPositionBean> list) {
        List<DeletePresetPositionParam.CoordinateIdBean> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DeletePresetPositionParam.CoordinateIdBean bean = new DeletePresetPositionParam.CoordinateIdBean(list.get(i).getCoordinateID());
            ids.add(bean);
        }
        return ids;
    }

    @Override
    public void getPresetSuccess(List<GetPresetPositionResponseEvent.PtzCoordinateBean> list) {
        
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the whole list in place with clear and add, keeping the instance the
                // view holds.
                isGetPresetPosition = true;
                presetPositionList.clear();
                for (int i = 0; i < list.size(); i++) {
                    String imageUrl = PathConfig.getPresetSnapshotPath(mEntity.mDeviceInfo.getUId(), String.valueOf(list.get(i).getCoordinateID()));
                    PresetPositionBean bean = new PresetPositionBean(list.get(i).getCoordinateID(), list.get(i).getName(), imageUrl);
                    presetPositionList.add(bean);
                }
                if (presetPositionView != null) {
                    presetPositionView.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void addPresetSuccess(int coordinateID, String name)     {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    NormalDialog.getInstance().dismissWaitingDialog();
                    String downloadImgUrl = PathConfig.getPresetSnapshotPath(mEntity.mDeviceInfo.getUId(), String.valueOf(coordinateID));
                    PresetPositionBean bean = new PresetPositionBean(coordinateID, name, downloadImgUrl);
                    // Relies on PresetPositionBean equality. On a duplicate the waiting dialog is
                    // already dismissed and nothing else changes.
                    if (presetPositionList.contains(bean)) {
                        return;
                    }
                    //临时快照移到预置点快照路径
                    String tempFilePath = PathConfig.getPresetSnapshoTempPath(mEntity.mDeviceInfo.getUId());
                    String savePath = PathConfig.getPresetSnapshotPath(mEntity.mDeviceInfo.getUId(), String.valueOf(coordinateID));
                    File saveFile = new File(savePath);
                    File tempFile = new File(tempFilePath);
                    if (tempFile.exists()) {
                        // The old snapshot at the target path is deleted first so the rename from
                        // the temp file can take its place.
                        if (saveFile.exists()) {
                            saveFile.delete();
                        }
                        OtherUtil.renameFile(tempFilePath, savePath);
                    }

                    // The bean is added even when no temp snapshot existed; its image path may
                    // then point to no file. Any exception is only printed.
                    presetPositionList.add(bean);
                    presetPositionView.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void addPresetFail(final int status) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                // -2 means the preset already exists and -3 that the PTZ is still rotating; every
                // other status gets the generic failure text.
                if (status == -2) {
                    ToastUtil.showShort(R.string.preset_position_already_exists);
                } else if (status == -3) {
                    ToastUtil.showShort(R.string.fail_add_preset_position_ptz_rotating);
                } else {
                    ToastUtil.showShort(R.string.add_fail);
                }
            }
        });
    }

    @Override
    public void deletePresetSuccess(final List<DeletePresetPositionResponseEvent.CoordinateIdBean> deletIds) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                int id;
                List<PresetPositionBean> deletList = new ArrayList<>();
                // Matches are gathered first and removed in one removeAll call after the loop, so
                // the list is not changed while it is being iterated. IDs not in the list are
                // ignored.
                for (int i = 0; i < presetPositionList.size(); i++) {
                    id = presetPositionList.get(i).getCoordinateID();
                    for (int j = 0; j < deletIds.size(); j++) {
                        if (deletIds.get(j).getCoordinateID() == id) {
                            deletList.add(presetPositionList.get(i));
                        }
                    }
                }
                presetPositionList.removeAll(deletList);
                presetPositionView.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void deletePresetFail() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();

            }
        });
    }

    @Override
    public void modifyPresetSuccess(int coordinateID, String name) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                // An ID not in the list is ignored, and the view is left unrefreshed.
                PresetPositionBean bean = setGetPresetPositionById(coordinateID);
                if (bean != null) {
                    bean.setName(name);
                    presetPositionView.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void modifyPresetFail() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        });
    }

    //通过id 获取预制点bean
    private PresetPositionBean setGetPresetPositionById(int coordinateID) {
        // Returns the first match, or null when no preset has that ID.
        PresetPositionBean presetPositionBean = null;
        for (int i = 0; i < presetPositionList.size(); i++) {
            if (coordinateID == presetPositionList.get(i).getCoordinateID()) {
                presetPositionBean = presetPositionList.get(i);
                break;
            }
        }
        return presetPositionBean;
    }

    /**
     * 巡航设置
     */
    public void cruiseSet() {

        Intent in = new Intent(mActivity, CruiseSetActivity.class);
        in.putExtra("DEVICE_INFO", mEntity.mDeviceInfo);
        // Passes the live preset list; 5 is the request code for the result of CruiseSetActivity.
        in.putExtra("preset_position_list", (Serializable) presetPositionList);
        mActivity.startActivityForResult(in, 5);
    }

    private void showLowPowerElectricDialog() {
        if (electricDialog != null && electricDialog.isShowing()) {
            return;
        }
        // Shows only for 1 to 29. The initial 0 shows nothing, and 30 or more never shows.
        if (power > 0 && power < 30) {
            electricDialog = new ConfirmKnowDialog(mActivity, mActivity.getString(R.string.tips), mActivity.getString(R.string.power_less_than_30));
            electricDialog.show();
        }
    }

    public void lightSwithClick() {
        // Toggles: 1 becomes 0, and any other value, such as 0 or unset, becomes 1.
        int whiteLightSwitch = mEntity.mDeviceInfo.getWhiteLightSwitch() == 1 ? 0 : 1;
        NormalDialog.getInstance().showWaitingDialog(mActivity, mActivity.getString(R.string.setting), true);
        mAdapter.setWhiteLightSwitch(mEntity.mDeviceInfo.getUId(), whiteLightSwitch);
    }

    public void closeLightSwith() {
        // Only devices with low-power night mode have the light switched off here. Unlike
        // lightSwithClick, no waiting dialog is shown.
        if (!DeviceConfig.supportLowPowerNightMode(mEntity.mDeviceInfo)) {
            return;
        }
        // The request is skipped when the light is not already on.
        if (mEntity.mDeviceInfo.getWhiteLightSwitch() == 1) {
            //设置开关为0
            mAdapter.setWhiteLightSwitch(mEntity.mDeviceInfo.getUId(), 0);
        }
    }

    private void ImgPtzControlSize() {
        // Each PTZ arrow is sized to 3/4 of its drawable. Multiplying before dividing keeps
        // integer precision: 120 px gives 90, and 101 px gives 303 / 4 = 75.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mInterface.iv_ptz_control_left.getLayoutParams();
        layoutParams.width = mInterface.iv_ptz_control_left.getDrawable().getIntrinsicWidth() * 3 / 4;
        layoutParams.height = mInterface.iv_ptz_control_left.getDrawable().getIntrinsicHeight() * 3 / 4;
        mInterface.iv_ptz_control_left.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) mInterface.iv_ptz_control_right.getLayoutParams();
        layoutParams1.width = mInterface.iv_ptz_control_right.getDrawable().getIntrinsicWidth() * 3 / 4;
        layoutParams1.height = mInterface.iv_ptz_control_right.getDrawable().getIntrinsicHeight() * 3 / 4;
        mInterface.iv_ptz_control_right.setLayoutParams(layoutParams1);

        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) mInterface.iv_ptz_control_top.getLayoutParams();
        layoutParams2.width = mInterface.iv_ptz_control_top.getDrawable().getIntrinsicWidth() * 3 / 4;
        layoutParams2.height = mInterface.iv_ptz_control_top.getDrawable().getIntrinsicHeight() * 3 / 4;
        mInterface.iv_ptz_control_top.setLayoutParams(layoutParams2);

        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) mInterface.iv_ptz_control_bottom.getLayoutParams();
        layoutParams3.width = mInterface.iv_ptz_control_bottom.getDrawable().getIntrinsicWidth() * 3 / 4;
        layoutParams3.height = mInterface.iv_ptz_control_bottom.getDrawable().getIntrinsicHeight() * 3 / 4;
        mInterface.iv_ptz_control_bottom.setLayoutParams(layoutParams3);

        ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) mInterface.iv_ptz_control_reset.getLayoutParams();
        layoutParams4.width = mInterface.iv_ptz_control_reset.getDrawable().getIntrinsicWidth() * 3 / 4;
        layoutParams4.height = mInterface.iv_ptz_control_reset.getDrawable().getIntrinsicHeight() * 3 / 4;
        mInterface.iv_ptz_control_reset.setLayoutParams(layoutParams4);
    }

    public interface GetCloudDataCallback {
        void getSDCardData(String data);
    }

    public interface RefreshListCallback {
        void refreshCloudVideoList();
    }

    public interface TokenErrorCallback {
        void onTokenError();
    }

    private void openPlatformControl(boolean isOpen) {
    }

    @Override
    public void onLivePlayFirstFrame() {
    }

    public void removeStopPLayRunnable() {
    }

    // UploadUserHabitsView 监听
    @Override
    public void uploadUserHabitsSuccess(UserHabitInfoBean bean) {
    }

    // UploadUserHabitsView 监听
    @Override
    public void uploadUserHabitsFail() {
        
    }
}
