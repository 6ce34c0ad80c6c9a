/*
 * Lets the user choose the camera's light mode and a daily time window, sends each change by the
 * route the device uses, and updates the screen from the replies. initData reads the device from
 * the launching intent, builds the picker labels, and shows the current mode and times. The
 * pickers write lightModel, startTime and endTime, which setLightModel and setLightTime then send.
 * Replies arrive as EventBus events or, for Ali devices, as property messages through a
 * ChannelManager listener that is registered only between onResume and onPause. On leaving, quit
 * returns lightModel and the device to the caller with result code 137.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.light_mode;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_dm.config.DeviceConfig;
import com.belvirex.lib_common_ui.dialog.LoadingDialog;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.util.TimeUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.local_mode.AliLocalModeSettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.original.manager.ChannelManager;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ui.activity.setting.TimePlanSetActivity;
import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.bean.fifth_command.FifthCommandResponseEvents;
import com.raldatro.lib_mqtt.bean.light.LightTime;
import com.raldatro.lib_mqtt.bean.light.LightTimeResponseEvent;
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

/**
 * Screen for the camera's light mode (0, 1 or 2) and its daily time window. Changes go out by
 * local mode, as an Ali platform property, or as a Belvirex command. Replies come back through
 * EventBus or the ChannelManager listener.
 */
public class NewLightModelActivity extends BaseActivity {

    private static final String TAG = "NewLightModelActivity";
    private NewDeviceInfo mDevice;
    private LoadingDialog loadingDialog;
    /**
     * Mode last picked by the user or read from the device. setLightModel sends it, showPopWindow
     * uses it to preselect the picker, and quit returns it. The device object's own mode changes
     * only when a reply confirms it.
     */
    private int lightModel;
    /**
     * Times are kept as "HH:mm:ss" strings. The time picker sets seconds to ":00" for the start
     * and ":59" for the end.
     */
    private String startTime = "00:00:00";
    /**
     * The defaults cover the whole day and stand unless a Belvirex-platform device supplies its own
     * schedule in initData.
     */
    private String endTime = "23:59:59";
    /**
     * This static list is shared by every instance and rebuilt by initOptionItems. Its size, 2 or
     * 3, shows whether the full-day full-colour entry is present, and that changes how picker
     * indexes map to mode numbers.
     */
    private static final List<String> options1Items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_light_model;
    }

    @BindView(R.id.tv_light_tart_time)
    TextView start_time_tv;
    @BindView(R.id.tv_light_end_time)
    TextView end_time_tv;
    @BindView(R.id.cl_light_plan)
    ConstraintLayout cl_light_plan;
    @BindView(R.id.title_tv)
    TextView tv_title;
    @BindView(R.id.tv_light_control_select)
    TextView tv_light_control_select;
    @BindView(R.id.cl_time_show)
    ConstraintLayout cl_time_show;

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        initData();

        initView();

    }

    private void initView() {
        tv_title.setText(R.string.light_control);
        tv_light_control_select = findViewById(R.id.tv_light_control_select);
        cl_time_show = findViewById(R.id.cl_time_show);
    }

    /**
     * Index 0 is normal night vision and the last entry is intelligent full colour. Full-day full
     * colour sits between them only when the device does not support low-power night mode.
     */
    private void initOptionItems() {
        options1Items.clear();
        options1Items.add(getString(R.string.normal_night_vision));
        if (!DeviceConfig.supportLowPowerNightMode(mDevice)) {
            options1Items.add(getString(R.string.full_day_full_color));
        }
        options1Items.add(getString(R.string.intelligent_full_color));

    }

    private void initData() {
        try {
            //get deviceInfo param
            mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
            if (mDevice == null) {
                this.finish();
            }
            // The matching unregister is in onDestroy.
            EventBus.getDefault().register(this);

            initOptionItems();

            loadingDialog = new LoadingDialog(this, getString(R.string.setting));

            lightModel = mDevice.getLightMode();
            // Only modes 0 to 2 update the label and the time section; a larger value leaves the
            // layout as it was inflated.
            if (lightModel <= 2) {
                updateLightModeUI();
                showTimeSetting();
            }

            // Belvirex-platform devices replace the whole-day defaults with their stored light
            // schedule.
            if (mDevice.isPlatformBelvirex()) {
                CommonScheduleBean lightSchedule = (CommonScheduleBean) mDevice.getLightSchedule();
                startTime = lightSchedule.getStart_time();
                endTime = lightSchedule.getStop_time();//schedule
            }
            start_time_tv.setText(startTime);
            // The end label is built from both times by TimeUtil.getStopTimeStr instead of showing
            // endTime as it is.
            end_time_tv.setText(TimeUtil.getStopTimeStr(this, startTime, endTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新灯光类型选择UI
     */
    private void updateLightModeUI() {
        // This switches on the device's stored mode rather than lightModel, so the label shows
        // only modes that a reply has confirmed.
        switch (mDevice.getLightMode()) {
            case 0:
                tv_light_control_select.setText(getString(R.string.normal_night_vision));
                break;
            case 1:
                tv_light_control_select.setText(getString(R.string.full_day_full_color));
                break;
            case 2:
                tv_light_control_select.setText(getString(R.string.intelligent_full_color));
                break;
            default:
                tv_light_control_select.setText("");
                break;
        }
    }

    @OnClick(R.id.return_back)
    void onExit() {
        quit();
        this.finish();
    }

    /**
     * The back button returns the same result as the on-screen back arrow.
     */
    @Override
    public void onBackPressedSupport() {
        quit();
        super.onBackPressedSupport();
    }

    private void quit() {
        Intent intent = new Intent();
        intent.putExtra("lightModel", lightModel);
        intent.putExtra("DEVICE_INFO", mDevice);
        // The caller receives the mode the user last picked and the device object as it stands
        // now.
        this.setResult(137, intent);
        this.finish();
    }

    @OnClick(R.id.tv_light_tart_time)
    void onStartTime() {
        // The picker opens at the hour and minute parsed from the current start time.
        showTimePickerDialog(LightTimeTag.START, TimeUtil.getIntHourFromTimeStr(startTime), TimeUtil.getIntMinuteFromTimeStr(startTime));
    }

    @OnClick(R.id.tv_light_end_time)
    void onEndTime() {
        showTimePickerDialog(LightTimeTag.END, TimeUtil.getIntHourFromTimeStr(endTime), TimeUtil.getIntMinuteFromTimeStr(endTime));
    }

    @OnClick(R.id.set_time_for_set_light)
    void onSaveTime() {
        //开始和结束时间相同不能进行保存
        if ((!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) && startTime.equalsIgnoreCase(endTime)) {
            ToastUtil.showToast(getResources().getString(R.string.start_end_time_the_same));
            return;
        }
        // The loading dialog stays up until a LightTimeResponseEvent arrives.
        loadingDialog.show();
        setLightTime();//hava starttime and endtime
    }

    @OnClick(R.id.cl_light_plan)
    void lightModePlan() {
        Intent intent = new Intent();
        intent.setClass(this, TimePlanSetActivity.class);
        intent.putExtra("DEVICE_INFO", mDevice);
        // The reply to request code 1 is handled in onActivityResult.
        intent.putExtra("schedule_type", 2);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.cl_light_model)
    void showPopWindow() {
        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // With two entries, [normal, intelligent], index 0 maps to mode 0 and index 1 to
                // mode 2. With three entries the index equals the mode.
                if(options1Items.size() == 2){
                    if(options1 == 1){
                        lightModel = 2;
                    }else{
                        lightModel = options1;
                    }
                } else {
                   lightModel = options1;
                }
                // lightModel changes before the device confirms. The device object is updated only
                // in a reply handler.
                loadingDialog.show();
                setLightModel(lightModel);
            }
        }).setSubmitText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .setTitleText(getString(R.string.light_mode))
                .setSubCalSize(16)
                .setTitleSize(18)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setContentTextSize(18)
                .setTextColorCenter(Color.BLACK)
                .build();
        pvOptions.setPicker(options1Items);
        if (lightModel >= 0 && lightModel <= 2) {
            // This is the reverse of the mapping above: with two entries, mode 2 preselects index
            // 1. Any mode outside 0 to 2 leaves the picker at its default position.
            pvOptions.setSelectOptions(options1Items.size() == 2 && lightModel == 2 ? 1 : lightModel);
        }
        pvOptions.show();
    }

    private void showTimePickerDialog(final LightTimeTag tag, int hour, int minute) {
        // The dialog uses 24-hour format, the final true argument.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                if (tag == LightTimeTag.START) {
                    // For example, picking 18:05 for the start gives "18:05:00", and picking 06:30
                    // for the end gives "06:30:59".
                    startTime = TimeUtil.getStrIsAdd0(hourOfDay) + ":" + TimeUtil.getStrIsAdd0(minuteOfHour) + ":00";
                    start_time_tv.setText(startTime);
                } else if (tag == LightTimeTag.END) {
                    endTime = TimeUtil.getStrIsAdd0(hourOfDay) + ":" + TimeUtil.getStrIsAdd0(minuteOfHour) + ":59";
                    end_time_tv.setText(endTime);
                }
                //获取结束时间手表样式
                end_time_tv.setText(TimeUtil.getStopTimeStr(NewLightModelActivity.this, startTime, endTime));
            }
        }, hour, minute, true).show();
    }

    private void setLightModel(int model) {
        // Local mode takes precedence over the platform checks.
        if (mDevice.isLocalMode()) {
            AliLocalModeSettingsCtrl.getInstance().setLightMode(model);
        } else {
            // CameraStatus.UID is a shared static value, set to this device before a command is
            // sent.
            CameraStatus.UID = mDevice.getUId();
            if (mDevice.isPlatformAli()) {
                Map<String, Object> params = new HashMap<>();
                // Ali devices take the mode as an int under the "LightModeSwitch" property.
                params.put("LightModeSwitch", model);
                SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), params);
            } else if (mDevice.isPlatformBelvirex()) {
                DeviceListUtil.getInstance().dispatch(CommandFactory.setLightModel(model));
            }
        }
    }

    //设置灯光模式时间
    private void setLightTime() {
        LightTime.LightScheduleBean param = new LightTime.LightScheduleBean();
        param.setStart_time(startTime);
        param.setStop_time(endTime);
        // The window applies to every weekday, numbered 1 to 7.
        List<Integer> week = new ArrayList<>();
        week.add(1);
        week.add(2);
        week.add(3);
        week.add(4);
        week.add(5);
        week.add(6);
        week.add(7);
        param.setWeek(week);

        CameraStatus.UID = mDevice.getUId();
        LogUtil.i("Drew", "58获取时间+setLightTime");

        if (mDevice.isLocalMode()) {
            AliLocalModeSettingsCtrl.getInstance().setlightModeTime(param);
        } else if (mDevice.isPlatformBelvirex()) {
            DeviceListUtil.getInstance().dispatch(CommandFactory.setLightModelTime(param));
        } else if (mDevice.isPlatformAli()) {
            Map<String, Object> params = new HashMap<>();
            // Ali devices get the schedule as JSON under the same "LightModeSwitch" property used
            // for the mode.
            params.put("LightModeSwitch", ObjectToJson.javabeanToJson(param));
            SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), params);
        }
    }

    /**
     * 接收自己发送命令
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(FifthCommandResponseEvents event) {
        // The loading dialog is dismissed for any event, including ones with other command codes.
        loadingDialog.dismiss();
        if (event != null) {
            // Only this command code with status 0 copies lightModel into the device and refreshes
            // the label and time section.
            if (66435 == event.getCmd()) {
                //设置灯光模式
                if (event.getStatus() == 0) {
                    LogUtil.i("Drew", "收到信息");
                    mDevice.setLightMode(lightModel);
                    updateLightModeUI();
                    showTimeSetting();
                }
            }
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }

    /**
     * The time rows are hidden for low-power night-mode devices. Otherwise they appear only for
     * mode 1: the plan row if the device supports several periods, or the single start/end row if
     * it does not.
     */
    private void showTimeSetting() {
        if (DeviceConfig.supportLowPowerNightMode(mDevice)) {
            cl_light_plan.setVisibility(View.GONE);
            cl_time_show.setVisibility(View.GONE);
        } else {
            if (mDevice.getLightMode() == 1) {
                if (DeviceConfig.supportLightMultiTimePeroidSet(mDevice)) {
                    cl_light_plan.setVisibility(View.VISIBLE);
                    cl_time_show.setVisibility(View.GONE);
                } else {
                    cl_light_plan.setVisibility(View.GONE);
                    cl_time_show.setVisibility(View.VISIBLE);
                }
            } else {
                cl_light_plan.setVisibility(View.GONE);
                cl_time_show.setVisibility(View.GONE);
            }
        }
    }

    //接收设置灯光时间命令的状态响应
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(LightTimeResponseEvent event) {
        loadingDialog.dismiss();
        LogUtil.i("getStatus = " + event.getStatus() + ", getCmd = " + event.getCmd());
        if (event != null) {
            int cmd = event.getCmd();
            // On status 0, the times echoed in the reply replace the fields and the device's
            // schedule, so quit returns the saved window. Status -2 in local mode means the
            // device's clock must be synchronised first.
            if (66438 == cmd) {
                //设置灯光模式时间
                if (event.getStatus() == 0) {
                    ToastUtil.showToast(getString(R.string.set_save_success));
                    LogUtil.i("Drew", event.getLight_schedule().getStart_time() + "获取时间");
                    startTime = event.getLight_schedule().getStart_time();
                    endTime = event.getLight_schedule().getStop_time();
                    CommonScheduleBean schedule = new CommonScheduleBean();
                    schedule.setStart_time(startTime);
                    schedule.setStop_time(endTime);
                    mDevice.setLightSchedule(schedule);
                } else if (event.getStatus() == -2 && mDevice.isLocalMode()) {
                    ToastUtil.showShort(R.string.device_need_synchronize_time_before_set);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached only for Ali devices and only while the screen is in the
        // foreground.
        if (mDevice.isPlatformAli()) {
            ChannelManager.getInstance().registerListener(iMobileMsgListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDevice.isPlatformAli()) {
            ChannelManager.getInstance().unRegisterListener(iMobileMsgListener);
        }
    }

    private ChannelManager.IMobileMsgListener iMobileMsgListener = new ChannelManager.IMobileMsgListener() {
        @Override
        public void onCommand(String topic, String message) {
            LogUtil.i(TAG, "topic = " + topic + "msg = " + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only property messages for this device's iotId are handled. The handler
                        // reads items.LightModeSwitch.value as the new mode.
                        if ("/thing/properties".equals(topic)) {
                            JSONObject jsonObject = JSON.parseObject(message);
                            if (!mDevice.getUId().equals(jsonObject.getString("iotId"))) {
                                return;
                            }
                            JSONObject object = (JSONObject) jsonObject.get("items");
                            if (object != null && object.containsKey("LightModeSwitch")) {
                                if (NewLightModelActivity.this.loadingDialog != null) {
                                    if (NewLightModelActivity.this.loadingDialog.isShowing()) {
                                        NewLightModelActivity.this.loadingDialog.dismiss();
                                    }
                                }
                                // If the property has no nested object, a failure toast is shown.
                                JSONObject lightModeSwitch = (JSONObject) object.get("LightModeSwitch");
                                if (lightModeSwitch != null) {
                                    int value = lightModeSwitch.getIntValue("value");
                                    // The reported value goes straight into the device object.
                                    // lightModel stays as the user last picked it.
                                    mDevice.setLightMode(value);
                                    setLightModeUI();
                                    ToastUtil.showToast(getString(R.string.set_success));
                                } else {
                                    ToastUtil.showToast(getString(R.string.set_fail));
                                }
                                NormalDialog.getInstance().dismissWaitingDialog();
                            }
                        }
                    }
                });
        }
    };

    private void setLightModeUI() {
        // This skips the update once the label view has been cleared, as unbind does.
        if (tv_light_control_select != null) {
            int lightMode = mDevice.getLightMode();
            if (lightMode <= 2) {
                updateLightModeUI();
                showTimeSetting();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            NewDeviceInfo deviceInfo = (NewDeviceInfo) data.getSerializableExtra("DEVICE_INFO");
            if (deviceInfo != null) {
                mDevice = deviceInfo;
            }
        }
    }
}
