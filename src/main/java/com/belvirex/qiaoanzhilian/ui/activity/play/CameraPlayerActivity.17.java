package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.config.PathConfig;
import com.belvirex.lib_common_ui.dialog.ConfirmOrCancelDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.dialog.PresetDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.PresetPositionView;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.cruise_set.CruiseSetActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.raldatro.lib_common_data.OtherUtil;
import com.raldatro.lib_common_data.bean.PresetPositionBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.preset_position.AddPresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionParam;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.GetPresetPositionResponseEvent;
import com.raldatro.lib_mqtt.bean.preset_position.ModifyPresetPositonNameResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.OnAudioListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener, CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener, UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener {
    List<PresetPositionBean> presetPositionList;

    /**
     * Maps each preset to its coordinate ID, keeping order. An empty list gives an empty list.
     */
    private List<DeletePresetPositionParam.CoordinateIdBean> getPresetPositionIds(List<PresetPositionBean> presetPositionList) {
        List<DeletePresetPositionParam.CoordinateIdBean> coordinateIdBeanList = new ArrayList<>();
        for (int i = 0; i < presetPositionList.size(); i++) {
            DeletePresetPositionParam.CoordinateIdBean coordinateIdBean = new DeletePresetPositionParam.CoordinateIdBean(presetPositionList.get(i).getCoordinateID());
            coordinateIdBeanList.add(coordinateIdBean);
        }
        return coordinateIdBeanList;
    }

    PresetPositionView.onClickListener presetClickListener;

    PresetDialog addPresetDialog;

    private void showAddPresetDialog(String presetSnapshot){
        // A second tap while the dialog is showing does not stack another dialog.
        if (addPresetDialog!=null&&addPresetDialog.isShowing()){
            return;
        }
        addPresetDialog = new PresetDialog(this, getString(R.string.add_preset),presetSnapshot);
        addPresetDialog.setListener(new PresetDialog.OnClickListener() {
            @Override
            public void onClickOk(String position) {
                if (TextUtils.isEmpty(position)){
                    ToastUtil.showShort(R.string.please_enter_preset_name);
                    return;
                }
                // At most 6 presets, counted from the list as loaded so far. At the limit no
                // request is sent and the dialog stays open.
                if (presetPositionList.size()>=6){
                    ToastUtil.showShort(R.string.preset_position_has_maximum);
                    return;
                }
                // The dialog is dismissed only after validation, so an empty name or a full list
                // leaves it open for correction.
                addPresetDialog.dismiss();


                // The matching response handler dismisses this waiting dialog.
                NormalDialog.getInstance().showWaitingDialog(CameraPlayerActivity.this, getString(R.string.loading), true);

                // Local-mode devices go through the local settings controller, and Belvirex-platform
                // devices get the command dispatch. Any other device sends nothing, and the
                // waiting dialog shown above stays up.
                if (mDeviceInfo.isLocalMode()) {
                    AliLocalModeSettingsCtrl.getInstance().addPresetPosition(position);
                } else if (mDeviceInfo.isPlatformBelvirex()) {
                    // CameraStatus.UID is a shared static. It is pointed at this device
                    // immediately before each dispatch, here and in the other preset commands.
                    CameraStatus.UID = mDeviceInfo.getUId();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.addPresetPosition(position));
                }
            }
        });
        addPresetDialog.show();
    }

    PresetDialog modifyPresetNameDialog;

    private void modifyPresetNameDialog(PresetPositionBean presetPositionBean){
        if (modifyPresetNameDialog!=null&&modifyPresetNameDialog.isShowing()){
            return;
        }
        // The same UID plus coordinate ID path scheme is used by the response handlers to locate
        // preset snapshots.
        String presetSnapshotPath = PathConfig.getPresetSnapshotPath(mDevUID, String.valueOf(presetPositionBean.getCoordinateID()));
        modifyPresetNameDialog = new PresetDialog(this, getString(R.string.edit_name),presetSnapshotPath);
        modifyPresetNameDialog.setListener(new PresetDialog.OnClickListener() {
            @Override
            public void onClickOk(String name) {
                if (TextUtils.isEmpty(name)){
                    ToastUtil.showShort(R.string.please_enter_preset_name);
                    return;
                }
                // Renaming to the current name is rejected locally and no request is sent.
                if (name.equals(presetPositionBean.getName())){
                    ToastUtil.showShort(R.string.same_as_the_original_name);
                    return;
                }
                modifyPresetNameDialog.dismiss();

                NormalDialog.getInstance().showWaitingDialog(CameraPlayerActivity.this, getString(R.string.loading), true);

                if (mDeviceInfo.isLocalMode()) {
                    AliLocalModeSettingsCtrl.getInstance().modifyPresetPositon(presetPositionBean.getCoordinateID(), name);
                } else if (mDeviceInfo.isPlatformBelvirex()) {
                    CameraStatus.UID = mDeviceInfo.getUId();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.modifyPresetPositon(presetPositionBean.getCoordinateID(), name));
                }
            }
        });
        modifyPresetNameDialog.show();
    }


    private boolean isGetPresetPosition;
    PresetPositionView presetPositionView;
    @BindView(R.id.rl_preset_position)
    RelativeLayout rl_preset_position;

    @OnClick(R.id.rl_preset_position)
    void preset(){
        // The first open requests the presets. The view is built at once on the shared list and is
        // filled when the response arrives.
        if (!isGetPresetPosition) {
            getPresetPosition();
        }
        // The view is created and attached once. Later opens only reset its layout and listener
        // and show it again.
        if (presetPositionView==null) {
            presetPositionView = new PresetPositionView(this, presetPositionList);
            rl_preset_position.addView(presetPositionView);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        presetPositionView.setLayoutParams(lp);
        presetPositionView.setListener(presetClickListener);
        rl_preset_position.setVisibility(View.VISIBLE);
        // The preset panel takes the place of the PTZ controls and the bottom bar.
        rlPtzControl.setVisibility(View.GONE);
        bottom_portrait_ll.setVisibility(View.GONE);
    }

    @OnClick(R.id.zoom_set)
    void zoomSet(){
        rlPtzControl.setVisibility(View.GONE);
        constraintLayout_zoom.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.zoom_set_close)
    void zoomSetClose() {
        constraintLayout_zoom.setVisibility(View.GONE);
        rlPtzControl.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.cruise_set)
    void cruiseSet(){
        Intent intent = new Intent(this, CruiseSetActivity.class);
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        intent.putExtra("preset_position_list", (Serializable) presetPositionList);
        // Request code 5 identifies the cruise-settings result.
        startActivityForResult(intent, 5);
    }

    private void getPresetPosition() {
        if (mDeviceInfo.isLocalMode()) {
            AliLocalModeSettingsCtrl.getInstance().getPresetPosition();
        } else if (mDeviceInfo.isPlatformBelvirex()) {
            CameraStatus.UID = mDeviceInfo.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.getPresetPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(AddPresetPositionResponseEvent event) {
        try {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event != null) {
                // Status 0 means added, -2 already exists and -3 failed because the PTZ is
                // rotating. Any other status only closes the waiting dialog.
                if (event.getStatus() == 0) {
                    String presetSnapshotPath = PathConfig.getPresetSnapshotPath(mDeviceInfo.getUId(),String.valueOf(event.getCoordinateID()));
                    PresetPositionBean positionBean = new PresetPositionBean(event.getCoordinateID(), event.getName(),presetSnapshotPath);
                    // Duplicate responses for a preset already in the list are dropped by the
                    // equals-based contains check, so nothing is added twice.
                    if (!presetPositionList.contains(positionBean)){
                        //将缓存文件重命名
                        String tempPath = PathConfig.getPresetSnapshoTempPath(mDeviceInfo.getUId());
                        String path = PathConfig.getPresetSnapshotPath(mDeviceInfo.getUId(), String.valueOf(event.getCoordinateID()));
                        File destFile = new File(path);
                        File srcFile = new File(tempPath);
                        // The snapshot is taken before the device has assigned a coordinate ID, so
                        // it waits at a per-device temp path. Once the ID arrives it is moved to
                        // the ID-based path, the same path the bean was given above. An old file
                        // at that path is deleted first so it cannot shadow the new snapshot. With
                        // no temp file, the bean still points at a path that may not exist.
                        if (srcFile.exists()){
                            if (destFile.exists()){
                                destFile.delete();
                            }
                            OtherUtil.renameFile(tempPath, path);
                        }
                        presetPositionList.add(positionBean);
                        presetPositionView.notifyDataSetChanged();
                    }
                } else if (event.getStatus() == -2) {
                    ToastUtil.showShort(R.string.preset_position_already_exists);
                } else if (event.getStatus() == -3) {
                    ToastUtil.showShort(R.string.fail_add_preset_position_ptz_rotating);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(DeletePresetPositionResponseEvent event) {
        if (event != null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event.getStatus() == 0) {
                // Every listed preset whose coordinate ID appears in the response is removed, and
                // IDs unknown locally are ignored. Matches are collected first and then removed,
                // so the list is not changed while it is being iterated.
                List<DeletePresetPositionResponseEvent.CoordinateIdBean> list = event.getPtz_coordinate();
                List<PresetPositionBean> list1 = new ArrayList<>();
                for (int i = 0; i < presetPositionList.size(); i++) {
                    int ptzCooidnate = presetPositionList.get(i).getCoordinateID();
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getCoordinateID() == ptzCooidnate) {
                            list1.add(presetPositionList.get(i));
                        }
                    }
                }
                presetPositionList.removeAll(list1);
                presetPositionView.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(GetPresetPositionResponseEvent event) {
        if (event != null) {
            if (event.getStatus() == 0) {
                // The flag is set only on a successful fetch, so a failed fetch is retried the
                // next time the preset panel opens.
                isGetPresetPosition = true;
                List<GetPresetPositionResponseEvent.PtzCoordinateBean> list = event.getPtz_coordinate();
                // The list is refilled in place rather than replaced, so holders of this list
                // instance see the device's current presets. Snapshot paths are derived from
                // device UID and coordinate ID, not received.
                presetPositionList.clear();
                for (int i = 0; i < list.size(); i++) {
                    String presetSnapshotPath = PathConfig.getPresetSnapshotPath(mDeviceInfo.getUId(), String.valueOf(list.get(i).getCoordinateID()));
                    PresetPositionBean positionBean = new PresetPositionBean(list.get(i).getCoordinateID(), list.get(i).getName(),presetSnapshotPath);
                    presetPositionList.add(positionBean);
                }
                // The fetch can finish before the panel view has been created.
                if (presetPositionView!=null)
                presetPositionView.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(ModifyPresetPositonNameResponseEvent event) {
        if (event != null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            if (event.getStatus()==0){
                // A response for a coordinate ID that is not in the list is ignored.
                PresetPositionBean bean = setGetPresetPositionById(event.getCoordinateID());
                if (bean!=null){
                    bean.setName(event.getName());
                    presetPositionView.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Linear search by coordinate ID. It returns the first match, or null when there is none.
     */
    private PresetPositionBean setGetPresetPositionById(int coordinateID){
        for (int i=0;i<presetPositionList.size();i++){
            if (coordinateID==presetPositionList.get(i).getCoordinateID()){
                return presetPositionList.get(i);
            }
        }
        return null;
    }

    private void supportZoomUI() {
        //判断是否支持多倍切换（滑动）
        if (DeviceConfig.supportSlidingMultipleSwitch(mDeviceInfo)) {
            fl_zoom.setVisibility(View.VISIBLE);
        } else {
            fl_zoom.setVisibility(View.GONE);
        }
    }

    private void showZoomUI(){
        //判断是否支持多倍切换（滑动）
        if (DeviceConfig.supportSlidingMultipleSwitch(mDeviceInfo)) {
            cl_zoom.setVisibility(View.VISIBLE);
            tx_zoom.setVisibility(View.VISIBLE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the zoom UI hides itself after 4000 ms. In landscape it stays until
                // hideZoomUI is called.
                mP2PHandler.postDelayed(zoomHideRunnable, 4000L);
            }
        }
    }

    private void hideZoomUI(){
        cl_zoom.setVisibility(View.GONE);
        tx_zoom.setVisibility(View.GONE);
        // Cancels any pending auto-hide so it cannot close the zoom UI after it is shown again.
        mP2PHandler.removeCallbacks(zoomHideRunnable);
    }

    Runnable zoomHideRunnable;

    @OnClick(R.id.fl_zoom)
    void zoom(){
        hideVideoControlBar();
        showZoomUI();
    }

    private void setHardSoftMonitorFlip(boolean flip) {
        // No-op when there is no software monitor.
        if (mSoftMonitor != null) {
            mSoftMonitor.setFlip(flip);
        }
    }

    @BindView(R.id.constraintLayout_zoom)
    ConstraintLayout constraintLayout_zoom;
    @BindView(R.id.rl_ptz_control)
    RelativeLayout rlPtzControl;
    @BindView(R.id.cl_zoom)
    ConstraintLayout cl_zoom;
    @BindView(R.id.tx_zoom)
    TextView tx_zoom;
    @BindView(R.id.fl_zoom)
    FrameLayout fl_zoom;

    @BindView(R.id.rl_land_ptz_contorl)
    ConstraintLayout rl_land_ptz_contorl;
    @BindView(R.id.iv_ptz_land_control)
    ImageView iv_ptz_land_control;

    /**
     * Tracks the landscape PTZ panel. The toggle icon switches between the control and return
     * drawables with it.
     */
    boolean isShowLandPtz;

    @OnClick(R.id.fl_land_ptz)
    void landPtz(){
        if (isShowLandPtz){
            hideLandPtz();
        }else {
            showLandPtz();
        }
    }

    private void hideLandPtz(){
        isShowLandPtz = false;
        iv_ptz_land_control.setBackgroundResource(R.drawable.icon_land_ptz_control);
        rl_land_ptz_contorl.setVisibility(View.GONE);
    }

    private void showLandPtz(){
        isShowLandPtz = true;
        iv_ptz_land_control.setBackgroundResource(R.drawable.ic_ptz_control_return);
        rl_land_ptz_contorl.setVisibility(View.VISIBLE);
    }

    ConfirmOrCancelDialog cloudStorageDialog;
    private void showExpiredCloudStorageDialog(NewDeviceInfo deviceInfo) {
        if (cloudStorageDialog != null && cloudStorageDialog.isShowing()) {
            return;
        }
        cloudStorageDialog = new ConfirmOrCancelDialog(this, getString(R.string.tips), getString(R.string.cloud_storage_expired_need_renew), getString(R.string.ok), getString(R.string.cancel), true);
        cloudStorageDialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                cloudStorageDialog.dismiss();
                // The confirm button opens the value-added service detail page for the device
                // passed in.
                VasProvisionModelImpl.getInstance().vasOpenDetail(CameraPlayerActivity.this, deviceInfo, false, null, false);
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

    protected RelativeLayout mRl_sdCard_error;
    @Nullable
    @BindView(R.id.img_bg_sd_card_error)
    ImageView img_bg_sd_card_error;
    @Nullable
    @BindView(R.id.tv_sdorcloud_content)
    TextView tv_sdorcloud_content;
    @Nullable
    @BindView(R.id.rl_sdorcloud_offline)
    RelativeLayout rl_sdorcloud_offline;
    protected RelativeLayout bottom_portrait_ll;
    protected boolean mShowItemCloud = false;
    protected boolean mShowItemSDCard = true;
    /**
     * 到时间暂停放像
     */
    @Override
    protected void timeStopPlay() {
        // runOnUiThread runs stopPlayTime at once on the UI thread and posts it there from any
        // other thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopPlayTime();
            }
        });
    }



    @BindView(R.id.iv_ptz_control_left)
    ImageView iv_ptz_control_left;
    @BindView(R.id.iv_ptz_control_right)
    ImageView iv_ptz_control_right;
    @BindView(R.id.iv_ptz_control_top)
    ImageView iv_ptz_control_top;
    @BindView(R.id.iv_ptz_control_bottom)
    ImageView iv_ptz_control_bottom;
    @BindView(R.id.iv_ptz_control_reset)
    ImageView iv_ptz_control_reset;

    // Shrinks the PTZ control buttons to three quarters of their drawable size
    private void ImgPtzControlSize() {
        ConstraintLayout.LayoutParams iv_ptz_control_leftPara = (ConstraintLayout.LayoutParams) iv_ptz_control_left.getLayoutParams();
        // Integer math, multiplying before dividing so 3 / 4 does not truncate to 0. A 100 px
        // drawable becomes 75 px, a 90 px one becomes 67 px.
        iv_ptz_control_leftPara.width = iv_ptz_control_left.getDrawable().getIntrinsicWidth() * 3 / 4;
        iv_ptz_control_leftPara.height = iv_ptz_control_left.getDrawable().getIntrinsicHeight() * 3 / 4;
        iv_ptz_control_left.setLayoutParams(iv_ptz_control_leftPara);

        ConstraintLayout.LayoutParams iv_ptz_control_rightPara = (ConstraintLayout.LayoutParams) iv_ptz_control_right.getLayoutParams();
        iv_ptz_control_rightPara.width = iv_ptz_control_right.getDrawable().getIntrinsicWidth() * 3 / 4;
        iv_ptz_control_rightPara.height = iv_ptz_control_right.getDrawable().getIntrinsicHeight() * 3 / 4;
        iv_ptz_control_right.setLayoutParams(iv_ptz_control_rightPara);

        ConstraintLayout.LayoutParams iv_ptz_control_topPara = (ConstraintLayout.LayoutParams) iv_ptz_control_top.getLayoutParams();
        iv_ptz_control_topPara.width = iv_ptz_control_top.getDrawable().getIntrinsicWidth() * 3 / 4;
        iv_ptz_control_topPara.height = iv_ptz_control_top.getDrawable().getIntrinsicHeight() * 3 / 4;
        iv_ptz_control_top.setLayoutParams(iv_ptz_control_topPara);

        ConstraintLayout.LayoutParams iv_ptz_control_bottomPara = (ConstraintLayout.LayoutParams) iv_ptz_control_bottom.getLayoutParams();
        iv_ptz_control_bottomPara.width = iv_ptz_control_bottom.getDrawable().getIntrinsicWidth() * 3 / 4;
        iv_ptz_control_bottomPara.height = iv_ptz_control_bottom.getDrawable().getIntrinsicHeight() * 3 / 4;
        iv_ptz_control_bottom.setLayoutParams(iv_ptz_control_bottomPara);

        ConstraintLayout.LayoutParams iv_ptz_control_resetPara = (ConstraintLayout.LayoutParams) iv_ptz_control_reset.getLayoutParams();
        iv_ptz_control_resetPara.width = iv_ptz_control_reset.getDrawable().getIntrinsicWidth() * 3 / 4;
        iv_ptz_control_resetPara.height = iv_ptz_control_reset.getDrawable().getIntrinsicHeight() * 3 / 4;
    }

    /**
     * When the device is offline, the SD-card error panel gives way to the offline panel. The SD
     * card tab is checked before cloud, and if neither flag is set the text is left as it was.
     * When online, the panels swap back.
     */
    private void isSdCardDeviceIsOffLine() {
        if (!mDeviceInfo.isDeviceOnline()) {
            mRl_sdCard_error.setVisibility(View.GONE);
            rl_sdorcloud_offline.setVisibility(View.VISIBLE);
            if (mShowItemSDCard) {
                img_bg_sd_card_error.setVisibility(View.VISIBLE);
                tv_sdorcloud_content
                        .setText(getText(R.string.please_reconnect_and_view_the_card_video));
            } else if (mShowItemCloud) {
                img_bg_sd_card_error.setVisibility(View.INVISIBLE);
                tv_sdorcloud_content
                        .setText(getText(R.string.Please_reconnect_and_activate_cloud_storage));
            }
        } else {
            rl_sdorcloud_offline.setVisibility(View.GONE);
            mRl_sdCard_error.setVisibility(View.VISIBLE);
        }
    }
}
