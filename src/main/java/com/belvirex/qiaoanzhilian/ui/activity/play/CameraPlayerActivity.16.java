package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Optional;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_vas.callback.CameraPlayerView;
import com.belvirex.biz_vas.flow_card.QueryAliCardInfoView;
import com.belvirex.biz_vas.flow_card.QueryFlowPkgView;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.dialog.BootPermissionsDialog;
import com.belvirex.lib_common_ui.dialog.ConfirmOrCancelDialog;
import com.belvirex.lib_common_ui.view.PopupWindowListView;
import com.belvirex.p2p.camera.AVIOCtrlDefine;
import com.belvirex.p2p.presenter.IRegisterVideoDataListener;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ali.view.setting.sdcard.NewSDCardActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.VideoDataCallback;
import com.belvirex.qiaoanzhilian.ui.activity.play.control.gesture.GestureCallback;
import com.raldatro.lib_mqtt.bean.custom_switch.CustomSwitchSetResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;
import com.tutk.IOTC.OnAudioListener;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraPlayerActivity extends PlayerBaseActivity implements View.OnClickListener,
        CameraPlayerView, GestureCallback, VideoDataCallback, OnAudioListener, UploadUserHabitsView, QueryFlowPkgView, QueryAliCardInfoView, View.OnTouchListener, IRegisterVideoDataListener {

    protected RelativeLayout bottom_portrait_ll;

    // 底部继电器的布局

    @BindView(R.id.jidianqi1_iv)
    @Nullable
    ImageView jidianqi1_iv;
    @BindView(R.id.jidianqi2_iv)
    @Nullable
    ImageView jidianqi2_iv;

    @Optional
    @OnClick(R.id.jidianqi1_iv)
    void jidianqi1Click() {
        // Toggles relay 1 from its stored state. "1" sends 0, and any other number sends 1. A
        // null, empty or non-numeric state sends nothing. The stored state is not changed here; it
        // changes only when onResponse arrives.
        if (mDeviceInfo != null && !TextUtils.isEmpty(mDeviceInfo.getRelay1Switch())) {
            CameraStatus.UID = mDeviceInfo.getUId();
            try {
                int mRelay1Switch = Integer.parseInt(mDeviceInfo.getRelay1Switch());
                if (1 == mRelay1Switch) {
                    // This id must match the one checked in onResponse, or the confirmed state
                    // will never reach the UI.
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomSwitch(0x103A8, 0));
                } else {
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomSwitch(0x103A8, 1));
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Optional
    @OnClick(R.id.jidianqi2_iv)
    void jidianqi2Click() {
        if (mDeviceInfo != null && !TextUtils.isEmpty(mDeviceInfo.getRelay2Switch())) {
            CameraStatus.UID = mDeviceInfo.getUId();
            try {
                int mRelay2Switch = Integer.parseInt(mDeviceInfo.getRelay2Switch());
                if (1 == mRelay2Switch) {
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomSwitch(0x103A9, 0));
                } else {
                    DeviceListUtil.getInstance().dispatch(CommandFactory.setCustomSwitch(0x103A9, 1));
                }
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 设置响应
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(CustomSwitchSetResponseEvent event) {

        // Only the response updates the stored relay state. The icons therefore follow the value
        // the device reports, not the tap. Events with other ids leave the state alone but still
        // refresh both icons.
        if (null != mDeviceInfo && 0x103A8 == event.getCmd()) {
            mDeviceInfo.setRelay1Switch(String.valueOf(event.getValue()));
        }

        if (null != mDeviceInfo && 0x103A9 == event.getCmd()) {
            mDeviceInfo.setRelay2Switch(String.valueOf(event.getValue()));
        }

        updateRelayUI();
    }

    /**
     * 根据继电器开关状态更新UI
     */
    private void updateRelayUI() {
        if (!TextUtils.isEmpty(mDeviceInfo.getRelay1Switch())) {
            // A stored value of 1 means on, and any other number means off.
            boolean isOpne = 1 == Integer.parseInt(mDeviceInfo.getRelay1Switch());
            showJiDianQiBg(jidianqi1_iv, isOpne);
        }

        if (!TextUtils.isEmpty(mDeviceInfo.getRelay2Switch())) {
            boolean isOpne = 1 == Integer.parseInt(mDeviceInfo.getRelay2Switch());
            showJiDianQiBg(jidianqi2_iv, isOpne);
        }
    }

    private void showJiDianQiBg(View jidinaqi_iv, boolean isOpne) {
        if (isOpne) {
            jidinaqi_iv.setBackgroundResource(R.drawable.jidianqi_on);
        } else {
            jidinaqi_iv.setBackgroundResource(R.drawable.jidianqi_off);
        }
    }


    /**
     * 继电器布局结束
     */

    public boolean isLocalMonitor = false;  //是否为局域网监控(默认为公网监控),true：局域网，false：公网
    private void showPtzBtn() {
        // The button appears only for local-network monitoring, for the user's own device, or for
        // a shared device with cloud control. In every other case its visibility is left as it
        // was.
        if (isLocalMonitor || mDeviceInfo.selfDevice() || sharedDeviceCanCloudControl) {
            flPtzControlland.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding the button also closes both the portrait pad and the landscape PTZ, so none of them
     * stays open without the button.
     */
    private void hidePtzBtn() {
        flPtzControlland.setVisibility(View.GONE);
        hidePtzControl();
        hideLandPtz();
    }

    /**
     * PTZ Control
     */


    @BindView(R.id.rl_ptz_control)
    RelativeLayout rlPtzControl;
    @BindView(R.id.rl_preset_position)
    RelativeLayout rl_preset_position;
    @BindView(R.id.iv_ptz_control)
    ImageView ivPtzControl;
    @BindView(R.id.fl_ptz_land_control)
    FrameLayout flPtzControlland;
    @BindView(R.id.iv_ptz_control_top)
    ImageView iv_ptz_control_top;
    @BindView(R.id.iv_ptz_control_bottom)
    ImageView iv_ptz_control_bottom;
    @BindView(R.id.iv_ptz_control_left)
    ImageView iv_ptz_control_left;
    @BindView(R.id.iv_ptz_control_right)
    ImageView iv_ptz_control_right;
    @BindView(R.id.iv_land_ptz_control_top)
    ImageView iv_land_ptz_control_top;
    @BindView(R.id.iv_land_ptz_control_bottom)
    ImageView iv_land_ptz_control_bottom;
    @BindView(R.id.iv_land_ptz_control_left)
    ImageView iv_land_ptz_control_left;
    @BindView(R.id.iv_land_ptz_control_right)
    ImageView iv_land_ptz_control_right;
    boolean isShowPtzControl;

    @OnClick(R.id.iv_ptz_control)
    public void ptzControlClick() {
        // The same button opens and closes the pad. Its icon shows which way the next tap will go.
        if (isShowPtzControl) {
            hidePtzControl();
        } else {
            showPtzContorl();
        }
    }

    private void showPtzContorl() {
        isShowPtzControl = true;
        rlPtzControl.setVisibility(View.VISIBLE);
        // The portrait bottom bar and the PTZ pad take turns: the bar is hidden while the pad is
        // shown.
        bottom_portrait_ll.setVisibility(View.GONE);
        ivPtzControl.setBackgroundResource(R.drawable.ic_ptz_control_return);
    }

    private void hidePtzControl() {
        isShowPtzControl = false;
        rlPtzControl.setVisibility(View.GONE);
        rl_preset_position.setVisibility(View.GONE);
        // The bottom bar comes back only in portrait. In landscape it stays hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottom_portrait_ll.setVisibility(View.VISIBLE);
        }

        ivPtzControl.setBackgroundResource(R.drawable.ic_ptz_control);
    }

    // 方向指令: 501 左, 502 右, 503 上, 504 下
    @OnTouch({
            R.id.iv_ptz_control_top, R.id.iv_ptz_control_bottom,
            R.id.iv_ptz_control_left, R.id.iv_ptz_control_right,

            R.id.iv_land_ptz_control_top, R.id.iv_land_ptz_control_bottom,
            R.id.iv_land_ptz_control_left, R.id.iv_land_ptz_control_right,
    })
    boolean ptzControlOperateTouch(View v, MotionEvent event) {
        // The portrait and landscape arrows share one command per direction. Returning true
        // consumes every event, so the view keeps receiving the events that follow ACTION_DOWN,
        // including the release.
        switch (v.getId()) {
            case R.id.iv_ptz_control_left:
            case R.id.iv_land_ptz_control_left:
                action(501, event);
                break;
            case R.id.iv_ptz_control_right:
            case R.id.iv_land_ptz_control_right:
                action(502, event);
                break;
            case R.id.iv_ptz_control_top:
            case R.id.iv_land_ptz_control_top:
                action(503, event);
                break;
            case R.id.iv_ptz_control_bottom:
            case R.id.iv_land_ptz_control_bottom:
                action(504, event);
                break;
        }
        return true;
    }


    /**
     * A press starts repeating the direction command and a release stops it. ACTION_MOVE does
     * neither, so sliding a finger on the arrow keeps the pan running. Any other action, such as
     * ACTION_UP or ACTION_CANCEL, ends it. The UI update runs first, so the image and the release
     * command change together with the repeat state.
     */
    public void action(int command, MotionEvent event) {
        updatePtzControlUI(command, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//手指按下时启用
            updateAddOrSubtract(command);
        } else if (event.getAction() != MotionEvent.ACTION_DOWN
                && event.getAction() != MotionEvent.ACTION_MOVE) {//手指离开时关闭
            stopAddOrSubtract();
        }
    }

    private void updatePtzControlUI(int command, MotionEvent event) {
        switch (command) {
            case 501:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_ptz_control_left.setImageResource(R.drawable.ic_ptz_control_left_p);
                    iv_land_ptz_control_left.setImageResource(R.drawable.ic_ptz_land_control_left_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN
                        && event.getAction() != MotionEvent.ACTION_MOVE) {
                    iv_ptz_control_left.setImageResource(R.drawable.ic_ptz_control_left);
                    iv_land_ptz_control_left.setImageResource(R.drawable.ic_ptz_land_control_left);
                    // This command is sent on release and is the same for every direction. It goes
                    // out once per release, after the repeated step messages have been cleared.
                    mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(0, 1));
                }
                break;
            case 502:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_ptz_control_right.setImageResource(R.drawable.ic_ptz_control_right_p);
                    iv_land_ptz_control_right.setImageResource(R.drawable.ic_ptz_land_control_right_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN
                        && event.getAction() != MotionEvent.ACTION_MOVE) {
                    iv_ptz_control_right.setImageResource(R.drawable.ic_ptz_control_right);
                    iv_land_ptz_control_right.setImageResource(R.drawable.ic_ptz_land_control_right);
                    mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(0, 1));
                }
                break;

            case 503:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_ptz_control_top.setImageResource(R.drawable.ic_ptz_control_top_p);
                    iv_land_ptz_control_top.setImageResource(R.drawable.ic_ptz_land_control_top_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN
                        && event.getAction() != MotionEvent.ACTION_MOVE) {
                    iv_ptz_control_top.setImageResource(R.drawable.ic_ptz_control_top);
                    iv_land_ptz_control_top.setImageResource(R.drawable.ic_ptz_land_control_top);
                    mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(0, 1));
                }

                break;
            case 504:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iv_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_control_bottom_p);
                    iv_land_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_land_control_bottom_p);
                } else if (event.getAction() != MotionEvent.ACTION_DOWN
                        && event.getAction() != MotionEvent.ACTION_MOVE) {
                    iv_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_control_bottom);
                    iv_land_ptz_control_bottom.setImageResource(R.drawable.ic_ptz_land_control_bottom);
                    mCamera.sendIOCtrl(0, 69633, AVIOCtrlDefine.SMsgAVIoctrlPtzCmd.parseContent(0, 1));
                }
                break;
        }
    }

    private ScheduledExecutorService scheduledExecutor;

    /**
     * Any running repeater is stopped first, so only one executor ever posts steps. The initial
     * delay of 0 sends the first step at once, and the next steps follow 300 ms after each one
     * finishes.
     */
    private void updateAddOrSubtract(final int direction) {
        // 每300ms 刷新一下
        stopAddOrSubtract();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = direction;
                // The message's what is the direction (501 to 504). These are the same codes
                // stopAddOrSubtract removes from the handler.
                mP2PHandler.sendMessage(msg);
                LogUtil.e("sendMessage msg = " + msg);
            }
        }, 0, 300, TimeUnit.MILLISECONDS);
    }

    private void stopAddOrSubtract() {
        if (scheduledExecutor != null) {
            // Shutting down the executor alone is not enough: steps already posted to mP2PHandler
            // would still run after release. The removeMessages calls below clear them.
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }

        if (mP2PHandler != null) {
            mP2PHandler.removeMessages(501);
            mP2PHandler.removeMessages(502);
            mP2PHandler.removeMessages(503);
            mP2PHandler.removeMessages(504);
        }
    }

    /**
     * Returns false and starts a request when any storage permission is missing. The caller has to
     * try again after the grant.
     */
    private boolean hasWriteExternalStoragePermission(Activity activity) {
        if (PermissionUtil.checkPermissions(activity, PermissionConstant.EXTERNAL_STORAGE_PERMISSIONS)) {
            return true;
        } else {
            requestPermission();
            return false;
        }
    }

    /**
     * Request code 257 must match the storage branch in onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                257);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the microphone request and 257 the storage request. A grant needs no action
        // here.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 已授权
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // After a denial, a false rationale means the system will not show the prompt
                    // again. The only way left is the app's settings page, so the dialog is shown
                    // only in that case.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                        BootPermissionsDialog bootPermissionsDialog = new BootPermissionsDialog(this,
                                getString(R.string.microphone_permission_is_not_enabled));
                        bootPermissionsDialog.setOnClickListener(
                                new BootPermissionsDialog.onClickListener() {
                                    @Override
                                    public void onLeftBtnClick() {
                                        bootPermissionsDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightBtnClick() {
                                        // Camera work is stopped before the app leaves for the
                                        // settings page.
                                        stopCameraOperations();
                                        bootPermissionsDialog.dismiss();
                                        goIntentSetting();
                                    }
                                });
                        bootPermissionsDialog.show();
                    }
                }
            }
        } else if (requestCode == 257) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 已授权
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        BootPermissionsDialog bootPermissionsDialog = new BootPermissionsDialog(this,
                                getString(R.string.storage_permission_is_not_enabled));
                        bootPermissionsDialog.setOnClickListener(
                                new BootPermissionsDialog.onClickListener() {
                                    @Override
                                    public void onLeftBtnClick() {
                                        bootPermissionsDialog.dismiss();
                                    }

                                    @Override
                                    public void onRightBtnClick() {
                                        stopCameraOperations();
                                        bootPermissionsDialog.dismiss();
                                        goIntentSetting();
                                    }
                                });
                        bootPermissionsDialog.show();
                    }
                }
            }
        }
    }

    private void goIntentSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme with this app's package name opens the details page of this app.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    @BindView(R.id.tx_playback_multiple)
    TextView tx_playback_multiple;
    PopupWindow popupWindow;
    int pwWith, pwHeigh;
    PopupWindowAdapter adapter;
    String selectMultiple;

    private void initPopWindow() {
        List<String> playbackMultipleList = DeviceConfig.getSupportFastPlaybackMultipleList(mDeviceInfo);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popupwindow_playback_multiple, null);
        view.setBackgroundColor(getResources().getColor(R.color.C_3E_3E_3E));

        pwWith = CommonUtil.dp2px(this, 60);
        // The height grows with the number of speeds at 35 dp each, so 4 speeds give 140 dp. The
        // width is fixed at 60 dp.
        pwHeigh = CommonUtil.dp2px(this, 35) * playbackMultipleList.size();
        popupWindow = new PopupWindow(findViewById(R.id.ll_player), pwWith, pwHeigh);
        popupWindow.setContentView(view);

        PopupWindowListView listview = view.findViewById(R.id.list);
        adapter = new PopupWindowAdapter(this, playbackMultipleList, selectMultiple);
        listview.setAdapter(adapter);

        popupWindow.setFocusable(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // The position is checked against the list before it is read.
                if (position < playbackMultipleList.size()) {
                    selectMultiple = playbackMultipleList.get(position);
                    adapter.setSelectText(selectMultiple);
                    adapter.notifyDataSetChanged();

                    // Each speed label maps to a playback command code. 1X hides the speed label,
                    // and the other speeds show it. A label not listed here only updates the
                    // selection.
                    switch (selectMultiple) {
                        case "16X":
                            sendPlaybackCommand(23);
                            tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "4X":
                            sendPlaybackCommand(22);
                            tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;

                        case "2X":
                            sendPlaybackCommand(4);
                            tx_playback_multiple.setVisibility(View.VISIBLE);
                            break;
                        case "1X":
                            sendPlaybackCommand(5);
                            tx_playback_multiple.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        });
    }

    private void showPlaybackMultiplePopupWindow(View parent) {
        if (popupWindow == null) {
            initPopWindow();
        }
        //同步当前选中的倍速
        if (adapter != null) {
            String selectText = adapter.getSelectText();
            // selectMultiple can change after the popup was built, so the adapter is brought back
            // in line before showing it.
            if (!selectText.equals(selectMultiple)) {
                adapter.setSelectText(selectMultiple);
                adapter.notifyDataSetChanged();
            }
        }
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        int locationX = location[0];
        int locationY = location[1];
        // Centres the popup over the anchor and puts it just above it. For example, an anchor at
        // x=100 that is 80 px wide, with pwWith of 60 px, gives 100 + 40 - 30 = 110.
        locationX = locationX + parent.getWidth() / 2 - pwWith / 2;
        popupWindow.showAtLocation(parent, Gravity.START | Gravity.TOP, locationX, locationY - pwHeigh);
    }

    private void hidePlaybackMultiplePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    ConfirmOrCancelDialog sdFormatDialog;

    private void showSdFormatDialog() {
        // Prevents stacking a second dialog while one is showing.
        if (sdFormatDialog != null && sdFormatDialog.isShowing()) return;
        sdFormatDialog = new ConfirmOrCancelDialog(this, getString(R.string.tips), getString(R.string.format_tips), getString(R.string.format_sd), getString(R.string.cancel), true);
        sdFormatDialog.setOnClickListener(new ConfirmOrCancelDialog.onClickListener() {
            @Override
            public void onLeftBtnClick() {
                // The left button formats the card. It opens the SD card screen with IsFormatSD
                // set to true.
                sdFormatDialog.dismiss();
                Intent intent = new Intent(CameraPlayerActivity.this, NewSDCardActivity.class);
                intent.putExtra("DEVICE_SETTING_ENTITY", new DeviceSettingEntity(mDeviceInfo));
                intent.putExtra("IsFormatSD", true);
                startActivity(intent);
            }

            @Override
            public void onRightBtnClick() {
                sdFormatDialog.dismiss();
            }

            @Override
            public void onKeyBack() {

            }
        });
        // The dialog cannot be cancelled, and back does nothing, so it closes only through a
        // button.
        sdFormatDialog.setCancelable(false);
        sdFormatDialog.showCountdownDialog(false);
    }

    /**
     * 云台复位
     */
    @OnClick({2131297064, 2131297068})
    void ptzControlReset() {
        // Local-mode devices are reset through the local settings controller. Other devices get
        // the command through dispatch, after the target UID is set.
        if (mDeviceInfo.isLocalMode()) {
            AliLocalModeSettingsCtrl.getInstance().setPtzReset();
        } else {
            CameraStatus.UID = mDeviceInfo.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.setPtzReset());
        }
    }

}
