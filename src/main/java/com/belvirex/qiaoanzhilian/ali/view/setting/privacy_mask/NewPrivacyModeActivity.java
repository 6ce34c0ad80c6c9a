/*
 * Lets the user pick a privacy-mask mode for one camera and, for timed mode, a daily start and end
 * time, then sends the setting and hands the updated device info back to the caller. The device
 * arrives as the "DEVICE_INFO" extra, and initView reads its current mode and first schedule range
 * into the screen. Saving builds a ScheduleBean and branches by platform: Belvirex devices get a
 * command through DeviceListUtil and reply in onResponse via EventBus, while Ali devices get a
 * property update through SettingsCtrl and reply in iMobileMsgListener. Each success path copies
 * the new values into mDeviceInfo and calls quit.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.privacy_mask;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.privacy_mask.PrivacyMaskSetResponseEvent;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.command.util.ObjectToJson;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPrivacyModeActivity extends BaseActivity {
    private static final String TAG = "NewPrivacyModeActivity";
    @BindView(R.id.title_tv)
    TextView tx_title;
    @BindView(R.id.iv_open)
    ImageView iv_open;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.iv_timing_mode)
    ImageView iv_timing_mode;
    @BindView(R.id.iv_automatic_mode)
    ImageView iv_automatic_mode;
    @BindView(R.id.rl_start_time)
    RelativeLayout rl_start_time;
    @BindView(R.id.rl_end_time)
    RelativeLayout rl_end_time;
    @BindView(R.id.tx_start_time)
    TextView tx_start_time;
    @BindView(R.id.tx_end_time)
    TextView tx_end_time;
    @BindView(R.id.tx_time)
    TextView tx_time;

    // IPC设备对象
    private NewDeviceInfo mDeviceInfo;
    /**
     * Set only when saving on the Ali path. The Ali listener acts on a reply only while this is
     * non-null, then copies its bean and mode into mDeviceInfo.
     */
    private SchedulePlan mPlan;
    /**
     * After setModeUI runs this is 1 (close), 2 (open), 3 (timed) or 4 (automatic). Any other value
     * passed in is stored as 1.
     */
    private int mode;
    /**
     * Null until read from the device schedule or picked in the dialog. On save they are joined as
     * start-end into one range.
     */
    private String startTime, endTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_mask;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView reads mDeviceInfo.
        initData();
        initView();
    }

    private void initData() {
        mDeviceInfo = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        if (mDeviceInfo == null) {
            finish();
        }
        // Belvirex devices answer through EventBus (onResponse). Ali devices answer through
        // ChannelManager (iMobileMsgListener).
        if (mDeviceInfo.isPlatformBelvirex()) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        tx_title.setText(R.string.privacy_mask);
        //隐私遮盖状态
        setModeUI(mDeviceInfo.getPtzHideMode(), false);
        //隐私遮盖时间段
        ScheduleBean bean = mDeviceInfo.getPtzHideSchedule();
        if (bean != null) {
            // Only the first range of day one is read. For example, "22:00:00-06:00:59" splits
            // into start "22:00:00" and end "06:00:59". Any other number of parts leaves both
            // times null.
            if (bean.getWeek1() != null && bean.getWeek1().size() > 0) {
                String time = (String) bean.getWeek1().get(0);
                String[] times = time.split("-");
                if (times.length == 2) {
                    startTime = times[0];
                    endTime = times[1];
                    tx_time.setText(startTime + "-" + endTime);
                    tx_start_time.setText(startTime);
                    tx_end_time.setText(endTime);

                    if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                        // The end label and the combined label show TimeUtil.getStopTimeStr's text
                        // for the pair. endTime itself keeps the raw string that is sent on save.
                        tx_end_time.setText(TimeUtil.getStopTimeStr(NewPrivacyModeActivity.this, startTime, endTime));
                        tx_time.setText(startTime + "-" + TimeUtil.getStopTimeStr(NewPrivacyModeActivity.this, startTime, endTime));
                    }
                }
            }
        }
    }

    @OnClick({R.id.return_back, R.id.rl_timing_mode, R.id.rl_automatic_mode, R.id.rl_open, R.id.rl_start_time, R.id.tx_save,
            R.id.rl_end_time, R.id.rl_close})
    void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.return_back: {
                quit();
            }
            break;
            case R.id.rl_automatic_mode: {
                setModeUI(4, true);
            }
            break;

            case R.id.rl_open: {
                setModeUI(2, true);
            }
            break;

            case R.id.rl_close: {
                setModeUI(1, true);
            }
            break;
            case R.id.rl_timing_mode: {
                setModeUI(3, true);
            }
            break;
            case R.id.rl_start_time: {
                // With no time chosen yet, the picker opens at the hour and minute parsed from
                // "00:00:00".
                if (TextUtils.isEmpty(startTime)) {
                    showTimePickerDialog("starttime", TimeUtil.getIntHourFromTimeStr("00:00:00"), TimeUtil.getIntMinuteFromTimeStr("00:00:00"));
                } else {
                    showTimePickerDialog("starttime", TimeUtil.getIntHourFromTimeStr(startTime), TimeUtil.getIntMinuteFromTimeStr(startTime));
                }
            }
            break;
            case R.id.rl_end_time: {
                if (TextUtils.isEmpty(endTime)) {
                    showTimePickerDialog("stoptime", TimeUtil.getIntHourFromTimeStr("00:00:00"), TimeUtil.getIntMinuteFromTimeStr("00:00:00"));
                } else {
                    showTimePickerDialog("stoptime", TimeUtil.getIntHourFromTimeStr(endTime), TimeUtil.getIntMinuteFromTimeStr(endTime));
                }
            }
            break;
            case R.id.tx_save: {
                // Only timed mode requires both times. Other modes save whatever times are set,
                // possibly none.
                if (mode == 3) {
                    if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                        ToastUtil.showShort(R.string.please_select_start_end_time);
                        return;
                    }
                }
                // The waiting dialog stays up until a success or failure reply dismisses it.
                NormalDialog.getInstance().showWaitingDialog(this, "", true);

                ScheduleBean bean = new ScheduleBean();
                List<Integer> list = new ArrayList<>();
                List<String> timeList = new ArrayList<>();
                // With both times set, days 1 to 7 are listed and every day gets the same single
                // range. Otherwise the day list and every day's range list are empty. All seven
                // setters receive the same list instance.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    for (int i = 1; i < 8; i++) {
                        list.add(i);
                    }
                    timeList.add(startTime + "-" + endTime);
                }
                bean.setWeek(list);
                bean.setWeek1(timeList);
                bean.setWeek2(timeList);
                bean.setWeek3(timeList);
                bean.setWeek4(timeList);
                bean.setWeek5(timeList);
                bean.setWeek6(timeList);
                bean.setWeek7(timeList);

                if (mDeviceInfo.isPlatformBelvirex()) {
                    // CameraStatus.UID is a shared static, set to this device's id right before
                    // the command is dispatched.
                    CameraStatus.UID = mDeviceInfo.getUId();
                    DeviceListUtil.getInstance().dispatch(CommandFactory.getPrivacyMaskSet(mode, bean));
                } else if (mDeviceInfo.isPlatformAli()) {
                    Map<String, Object> properties = new HashMap<>();
                    mPlan = new SchedulePlan();
                    mPlan.setBean(bean);
                    mPlan.setMode(mode);
                    // The JSON text is rewritten so the property value is a quoted string. Double
                    // quotes become single quotes, then every brace becomes a double quote. For
                    // example, {"mode":3} becomes "'mode':3". Nested braces are turned into double
                    // quotes as well.
                    String result = ObjectToJson.javabeanToJson(mPlan);
                    result = result.replace("\"", "\'");
                    result = result.replace("{", "\"");
                    result = result.replace("}", "\"");
                    properties.put("PtzCovrePlan", result);
                    SettingsCtrl.getInstance().updateSettings(mDeviceInfo.getUId(), properties);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * tag picks which time the result sets, either "starttime" or "stoptime"; any other tag only
     * refreshes the labels. The picker runs in 24-hour mode.
     */
    private void showTimePickerDialog(String tag, int hour, int minute) {
        new TimePickerDialog(NewPrivacyModeActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                if (tag.equals("starttime")) {
                    startTime = TimeUtil.getStrIsAdd0(hourOfDay) + ":" + TimeUtil.getStrIsAdd0(minuteOfHour) + ":00";
                    tx_start_time.setText(startTime);
                } else if (tag.equals("stoptime")) {
                    // The start time always ends in ":00" and the end time in ":59", so a range
                    // covers the end time's whole chosen minute.
                    endTime = TimeUtil.getStrIsAdd0(hourOfDay) + ":" + TimeUtil.getStrIsAdd0(minuteOfHour) + ":59";
                    tx_end_time.setText(endTime);
                }
                // The labels are refreshed only once both times exist, so picking just one leaves
                // that row showing the raw picked string.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    tx_end_time.setText(TimeUtil.getStopTimeStr(NewPrivacyModeActivity.this, startTime, endTime));
                    tx_time.setText(startTime + "-" + TimeUtil.getStopTimeStr(NewPrivacyModeActivity.this, startTime, endTime));
                }
            }
        }, hour, minute, true).show();
    }

    /**
     * Stores the mode, marks exactly one of the four icons as selected, and shows the time rows
     * only for mode 3 with isShow true. Any unknown mode, such as 0, falls into the default branch
     * and is stored as 1.
     */
    private void setModeUI(int mode, boolean isShow) {
        this.mode = mode;
        switch (mode) {
            case 2: {
                iv_open.setImageResource(R.drawable.icon_select);
                iv_close.setImageResource(R.drawable.icon_unselect);
                iv_timing_mode.setImageResource(R.drawable.icon_unselect);
                iv_automatic_mode.setImageResource(R.drawable.icon_unselect);
                rl_start_time.setVisibility(View.GONE);
                rl_end_time.setVisibility(View.GONE);
            }
            break;
            case 3: {
                iv_open.setImageResource(R.drawable.icon_unselect);
                iv_close.setImageResource(R.drawable.icon_unselect);
                iv_timing_mode.setImageResource(R.drawable.icon_select);
                iv_automatic_mode.setImageResource(R.drawable.icon_unselect);
                if (!isShow) {
                    rl_start_time.setVisibility(View.GONE);
                    rl_end_time.setVisibility(View.GONE);
                } else {
                    rl_start_time.setVisibility(View.VISIBLE);
                    rl_end_time.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 4: {
                iv_open.setImageResource(R.drawable.icon_unselect);
                iv_close.setImageResource(R.drawable.icon_unselect);
                iv_timing_mode.setImageResource(R.drawable.icon_unselect);
                iv_automatic_mode.setImageResource(R.drawable.icon_select);
                rl_start_time.setVisibility(View.GONE);
                rl_end_time.setVisibility(View.GONE);
            }
            break;
            default: {
                this.mode = 1;
                iv_open.setImageResource(R.drawable.icon_unselect);
                iv_close.setImageResource(R.drawable.icon_select);
                iv_timing_mode.setImageResource(R.drawable.icon_unselect);
                iv_automatic_mode.setImageResource(R.drawable.icon_unselect);
                rl_start_time.setVisibility(View.GONE);
                rl_end_time.setVisibility(View.GONE);
            }
            break;
        }
    }

    //隐私遮盖设置结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(PrivacyMaskSetResponseEvent event) {
        // Status 0 stores the device's reported mode and schedule and leaves. Status -1 keeps the
        // screen open so the user can retry. Any other status leaves the waiting dialog showing.
        if (event.getStatus() == 0) {//设置成功
            NormalDialog.getInstance().dismissWaitingDialog();
            mDeviceInfo.setPtzHideMode(event.getPtz_hide_mode());
            mDeviceInfo.setPtzHideSchedule(event.getPtz_hide_schedule());
            ToastUtil.showShort(R.string.set_success);
            quit();
        } else if (event.getStatus() == -1) {//设置失败
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(R.string.set_fail);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ali replies arrive through ChannelManager, so the listener is registered on every resume
        // and removed in onDestroy.
        if (mDeviceInfo.isPlatformAli()) {
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mDeviceInfo.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }
    }

    /**
     * Used for both back and success, so the caller always receives mDeviceInfo with RESULT_OK,
     * whether or not it changed.
     */
    private void quit(){
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mDeviceInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    //实时监听
    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String res) {
            LogUtil.i(TAG, "topic = " + topic + "msg = " + res);
            // The handling runs on the UI thread because it dismisses dialogs, shows toasts and
            // finishes the activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("/thing/properties".equals(topic)) {
                        JSONObject payload = JSON.parseObject(res);
                        // Messages for other devices are dropped by comparing the payload's iotId
                        // with this device's id.
                        if (!mDeviceInfo.getUId().equals(payload.getString("iotId"))) {
                            return;
                        }
                        JSONObject map = (JSONObject) payload.get("items");
                        if (map != null) {
                            // Acts only after a save from this screen. On success, the values that
                            // were sent, not values read back, are copied into mDeviceInfo. A null
                            // plan value shows a failure toast and keeps the screen open.
                            if (map.containsKey("PtzCovrePlan") && mPlan != null) {
                                JSONObject object = (JSONObject) map.get("PtzCovrePlan");
                                if (object != null) {
                                    NormalDialog.getInstance().dismissWaitingDialog();
                                    mDeviceInfo.setPtzHideSchedule(mPlan.getBean());
                                    mDeviceInfo.setPtzHideMode(mPlan.getMode());
                                    ToastUtil.showToast(getString(R.string.set_success));
                                    quit();
                                } else {
                                    ToastUtil.showToast(getString(R.string.set_fail));
                                }
                                NormalDialog.getInstance().dismissWaitingDialog();
                            }
                        }
                    }
                }
            });
        }
    };
}
