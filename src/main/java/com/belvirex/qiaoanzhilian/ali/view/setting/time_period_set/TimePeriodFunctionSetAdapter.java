/*
 * Sends one kind of weekly plan, chosen by the type given at construction, to a device and reports
 * the outcome through a TimePeriodSetCallBack. setTimePeriod takes one of two paths. On the
 * command path it keeps the plan in mPending, dispatches a command and leaves the outcome to
 * onResponse, which matches the ResponseEvent by command id and device UID. On the property path
 * it writes the plan as JSON and calls success at once. onCreate must run before a command is sent
 * or the EventBus reply is never delivered, and onDestroy stops delivery.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set;

import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.alibaba.fastjson.JSON;
import com.raldatro.lib_common_data.bean.ScheduleBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.event.ResponseEvent;
import com.raldatro.lib_mqtt.global.CameraStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves a weekly time plan on the device. Type 1 alarm sound, 2 recording, 3 alarm push,
 * 4 flash alarm. Own-platform devices get it over MQTT (the alarm push plan with the push switch as
 * it is, 66454; the others with their own command) and report back by EventBus; on Aliyun devices
 * the plans are thing properties (value: the plan as JSON) and are reported done once sent.
 */
public class TimePeriodFunctionSetAdapter {

    /**
     * Any other type value falls to the default branches of propertyName, command, success and
     * fail, which map it to the alarm push property, command id and callbacks.
     */
    private static final int TYPE_ALARM_SOUND = 1;
    private static final int TYPE_RECORD = 2;
    private static final int TYPE_ALARM_PUSH = 3;
    private static final int TYPE_FLASH_ALARM = 4;

    private final NewDeviceInfo mDevice;
    private final int mType;
    private final TimePeriodSetCallBack mCallBack;
    /**
     * Plan sent on the command path and not yet answered, or null when no reply is awaited; a
     * second setTimePeriod before the reply replaces it, so that reply completes with the newer
     * plan.
     */
    private ScheduleBean mPending;

    public TimePeriodFunctionSetAdapter(NewDeviceInfo device, int type, TimePeriodSetCallBack callBack) {
        mDevice = device;
        mType = type;
        mCallBack = callBack;
    }

    public void onCreate() {
        // The check keeps a second onCreate from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void setTimePeriod(ScheduleBean scheduleBean) {
        if (mDevice.isPlatformBelvirex()) {
            mPending = scheduleBean;
            CameraStatus.UID = mDevice.getUId();
            // Only type 3 goes through the push-plan builder; an unknown type still goes through
            // setSchedule, with CMD_PUSH_TIME_PERIOD from the default of command().
            DeviceListUtil.getInstance().dispatch(mType == TYPE_ALARM_PUSH
                    ? CommandFactory.getPushPlanTimePeriod(mDevice.getMsgPushEnable(), scheduleBean)
                    : CommandFactory.setSchedule(command(), scheduleBean));
            return;
        }
        Map<String, Object> items = new HashMap<>();
        // The property key comes from propertyName() and the value is the whole ScheduleBean
        // serialized by fastjson.
        items.put(propertyName(), JSON.toJSONString(scheduleBean));
        SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), items);
        // Success is reported as soon as updateSettings returns, with no device reply, and this
        // path never sets mPending, so it never calls fail().
        success(scheduleBean);
    }

    private String propertyName() {
        switch (mType) {
            case TYPE_ALARM_SOUND:
                return "AlarmSoundPlan";
            case TYPE_RECORD:
                return "StorageRecordPlan";
            case TYPE_FLASH_ALARM:
                return "FlashAlarmPlan";
            default:
                return "AlarmNotifyPlan";
        }
    }

    private int command() {
        switch (mType) {
            case TYPE_ALARM_SOUND:
                return CommandFactory.CMD_ALARM_SOUND_SCHEDULE;
            case TYPE_RECORD:
                return CommandFactory.CMD_RECORD_SCHEDULE;
            case TYPE_FLASH_ALARM:
                return CommandFactory.CMD_FLASH_ALARM_SCHEDULE;
            default:
                return CommandFactory.CMD_PUSH_TIME_PERIOD;
        }
    }

    private void success(ScheduleBean schedule) {
        switch (mType) {
            case TYPE_ALARM_SOUND:
                mCallBack.setAlarmSoundTimePeriodSuccess(schedule);
                break;
            case TYPE_RECORD:
                mCallBack.setVideoTimePeriodSuccess(schedule);
                break;
            case TYPE_FLASH_ALARM:
                mCallBack.setFlashAlarmTimePeriodSuccess(schedule);
                break;
            default:
                mCallBack.setAlarmPushTimePeriodSuccess(schedule);
                break;
        }
    }

    /**
     * Runs on the main thread, so the callbacks land there. A reply is ignored unless a plan is
     * pending, its command id equals command() for this type and it comes from this device; for
     * example, a type 2 adapter skips a reply carrying CMD_ALARM_SOUND_SCHEDULE. The pending plan
     * is cleared before the callback so a repeated reply is dropped. Status 0 means success and
     * any other value means failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(ResponseEvent event) {
        if (mPending == null || event.getCmd() != command() || !mDevice.getUId().equals(event.getFrom_id())) {
            return;
        }
        ScheduleBean schedule = mPending;
        mPending = null;
        if (event.getStatus() == 0) {
            success(schedule);
        } else {
            fail();
        }
    }

    private void fail() {
        switch (mType) {
            case TYPE_ALARM_SOUND:
                mCallBack.setAlarmSoundTimePeriodFail();
                break;
            case TYPE_RECORD:
                mCallBack.setVideoTimePeriodFail();
                break;
            case TYPE_FLASH_ALARM:
                mCallBack.setFlashAlarmTimePeriodFail();
                break;
            default:
                mCallBack.setAlarmPushTimePeriodFail();
                break;
        }
    }
}
