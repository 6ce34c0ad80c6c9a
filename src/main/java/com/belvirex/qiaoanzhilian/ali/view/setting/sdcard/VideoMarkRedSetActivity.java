/*
 * Lets the user choose whether alarm recordings are marked in red for one device, and sends the
 * choice by the route the device's platform and mode need. The device arrives as a serializable
 * extra. The visibility of the two check images is the only selection state until Save is tapped.
 * Saving opens a waiting dialog that is closed by the reply for the route taken: the channel
 * listener for Ali devices, the EventBus command reply for Belvirex devices that list the feature,
 * or the presenter callbacks for the user-habit upload. Leaving the screen returns the device
 * object, updated by those replies, as the activity result.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.biz_am.person_info.UploadUserHabitsView;
import com.belvirex.biz_am.person_info.UserHabitsPresenter;
import com.belvirex.biz_am.person_info.UserHabitsPresenterImpl;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.biz_dm.config.OldDeviceConfig;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.UserHabitInfoBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录像标识红色设置
 */
public class VideoMarkRedSetActivity extends BaseActivity implements UploadUserHabitsView {

    /**
     * Check mark for the "on" option; at save time its visibility alone decides whether the value
     * sent is 1 or 0.
     */
    @BindView(R.id.iv_open)
    ImageView iv_open;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.title_tv)
    TextView title_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_mark_red_set;
    }

    /**
     * Device passed in under "DEVICE_INFO". Reply handlers write the confirmed setting back into
     * it, and quit hands it back to the caller.
     */
    private NewDeviceInfo deviceBean;

    /**
     * Presenter that takes this activity as its view and reports back through
     * uploadUserHabitsSuccess or uploadUserHabitsFail.
     */
    UserHabitsPresenter userHabitsPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the null check below, so onDestroy's unconditional
        // unregister always has a matching registration.
        EventBus.getDefault().register(this);
        deviceBean = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        // Without a device there is nothing to configure, so the screen closes before any view is
        // initialised.
        if (deviceBean == null) {
            finish();
            return;
        }
        // Only Ali-platform devices report property changes through the channel; onDestroy removes
        // the listener under the same condition.
        if (deviceBean.isPlatformAli()) {
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        }
        userHabitsPresenter = new UserHabitsPresenterImpl(this);
        initView();
    }

    private void initView() {
        title_tv.setText(R.string.video_mark_red_set);
        // The starting selection comes from the device's current configuration, not from any
        // earlier choice on this screen.
        if (DeviceConfig.isVideoMarkRed(deviceBean)) {
            iv_open.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
        } else {
            iv_open.setVisibility(View.GONE);
            iv_close.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The open and close rows only move the check mark; nothing is sent until tx_save is tapped.
     */
    @OnClick({R.id.return_back, R.id.rl_open, R.id.rl_close, R.id.tx_save})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_back:
                quit();
                break;
            case R.id.rl_open:
                iv_open.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
                break;
            case R.id.rl_close:
                iv_open.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
                break;
            case R.id.tx_save:
                // Example: if rl_open was tapped last, iv_open is visible and markRed is 1; after
                // rl_close it is 0.
                int markRed = iv_open.getVisibility() == View.VISIBLE ? 1 : 0;
                if (deviceBean == null) {
                    finish();
                } else {
                    // The dialog stays up until a reply handler or presenter callback dismisses
                    // it.
                    NormalDialog.getInstance().showWaitingDialog(VideoMarkRedSetActivity.this, "", true);
                    // Local mode is checked before the platform, so a local-mode device never
                    // takes the cloud routes below.
                    if (deviceBean.isLocalMode()) {
                        AliLocalModeSettingsCtrl.getInstance().setAlarmVideoMarkRed(markRed);
                    } else {
                        if (deviceBean.isPlatformAli()) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("AlarmLabelRed", markRed);
                            // The property name "AlarmLabelRed" must match the key that
                            // iMobileMsgListener looks for in the report.
                            SettingsCtrl.getInstance().updateSettings(deviceBean.getUId(), params);
                        } else if (deviceBean.isPlatformBelvirex()) {
                            // 设备支持该功能点时直接下发指令，否则保存为用户习惯
                            if (deviceBean.getFeatureList() != null && deviceBean.getFeatureList().contains(2049)) {
                                // The dispatcher takes its target device from this shared static,
                                // so it must be set just before dispatch.
                                CameraStatus.UID = deviceBean.getUId();
                                DeviceListUtil.getInstance().dispatch(CommandFactory.setAlarmVideoMarkRed(markRed));
                            } else {
                                // Devices without feature 2049 keep the choice as a user habit
                                // named "video_mark_red" whose value is "1" or "0".
                                UserHabitInfoBean infoBean = new UserHabitInfoBean("video_mark_red", String.valueOf(markRed), "1", deviceBean.getUId());
                                userHabitsPresenter.uploadUserHabits(infoBean);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // quit sets the result and finishes before the superclass handles the back press.
        quit();
        super.onBackPressed();
    }

    /**
     * Result is RESULT_OK with the device object, which carries any value confirmed by a reply
     * during this visit.
     */
    private void quit() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", deviceBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void uploadUserHabitsSuccess(UserHabitInfoBean infoBean) {
        NormalDialog.getInstance().dismissWaitingDialog();
        if (infoBean != null) {
            // Cached under the habit name followed by the device id, for example "video_mark_red"
            // plus the UID.
            OldDeviceConfig.mHabitInfoBeanList.put(infoBean.getHabit_name() + infoBean.getDevice_id(), infoBean);
        }
        ToastUtil.showShort(R.string.set_save_success);
    }

    @Override
    public void uploadUserHabitsFail() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.save_fail_try_again_later);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents event) {
        if (event == null) {
            return;
        }
        if (66476 == event.getCmd()) {
            if (event.getStatus() == 0) {
                ToastUtil.showShort(R.string.set_save_success);
                if (deviceBean != null) {
                    deviceBean.setVideoStandardRed(String.valueOf(event.getValue()));
                }
            } else {
                ToastUtil.showShort(R.string.save_fail_try_again_later);
            }
            // Dismissed for both success and failure so the dialog never outlives a reply.
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (deviceBean != null && deviceBean.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }
    }

    /**
     * Channel messages are posted to the UI thread with runOnUiThread before any view, toast or
     * dialog is touched.
     */
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String msg) {

            VideoMarkRedSetActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("/thing/properties".equals(topic)) {
                        // Property reports carry their values under "items"; other keys in that
                        // object are ignored.
                        JSONObject reportData = (JSONObject) JSON.parseObject(msg).get("items");
                        if (reportData != null && reportData.containsKey("AlarmLabelRed")) {
                            NormalDialog.getInstance().dismissWaitingDialog();
                            JSONObject recordMode = (JSONObject) reportData.get("AlarmLabelRed");
                            if (recordMode != null) {
                                // The reported value is read as an Integer and stored on the
                                // device as its string form, for example "1".
                                int AlarmLabelRed = (Integer) recordMode.get("value");
                                if (deviceBean != null) {
                                    deviceBean.setVideoStandardRed(String.valueOf(AlarmLabelRed));
                                }
                                ToastUtil.showShort(R.string.set_save_success);
                            }
                        }
                    }
                }
            });
        }
    };

}
