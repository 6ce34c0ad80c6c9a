/*
 * Edits one daily start and stop time and sends them as the device's alarm push schedule. The
 * schedule comes from the device held in the entity, or from a whole-day default. Picking a time
 * only changes mStartTime or mStopTime. save writes both times into the schedule, sends it by the
 * platform's route, and closes without waiting for a reply. The result carries the entity and its
 * device.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.detection_alarm;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Daily alarm push period of a device (older firmware: one start / stop time every day). Extras
 * DEVICE_SETTING_ENTITY, intentType, sensewarm. Own-platform devices get the MQTT push schedule
 * command, Aliyun devices the property AlarmNotifyPlan. Returns the entity.
 */
public class NewPushTimeActivity extends BelvirexBaseActivity {

    private DeviceSettingEntity mEntity;
    private CommonScheduleBean mSchedule;
    /**
     * Both times are "HH:mm" strings, and mSchedule keeps its old times until save copies these
     * in.
     */
    private String mStartTime;
    private String mStopTime;
    private TextView mStartText;
    private TextView mStopText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_push_time;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mEntity = (DeviceSettingEntity) getIntent().getSerializableExtra("DEVICE_SETTING_ENTITY");
        // Without an entity or a device there is nothing to edit, so the screen finishes before
        // any view is wired.
        if (mEntity == null || mEntity.mDevice == null) {
            finish();
            return;
        }
        mSchedule = mEntity.mDevice.getOldMsgPushSchedule();
        // With no schedule on the device, the default is 00:00 to 23:59 on days 1 to 7.
        if (mSchedule == null) {
            mSchedule = new CommonScheduleBean();
            mSchedule.setStart_time("00:00");
            mSchedule.setStop_time("23:59");
            mSchedule.setWeek(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
        }
        mStartTime = mSchedule.getStart_time();
        mStopTime = mSchedule.getStop_time();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.alarm_push_time);
        mStartText = findViewById(R.id.tx_start_time);
        mStopText = findViewById(R.id.tx_stop_time);
        showState();
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        findViewById(R.id.rl_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(true);
            }
        });
        findViewById(R.id.rl_stop_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(false);
            }
        });
        findViewById(R.id.tx_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void pick(final boolean start) {
        // Splits the current time for the picker; for example, "08:30" opens it at 8 and 30, in
        // 24-hour mode.
        String[] hm = (start ? mStartTime : mStopTime).split(":");
        new TimePickerDialog(this, (picker, hour, minute) -> {
            // For example, 7 and 5 become "07:05". Locale.US keeps ASCII digits, so the next split
            // and parse still work.
            String time = String.format(Locale.US, "%02d:%02d", hour, minute);
            if (start) {
                mStartTime = time;
            } else {
                mStopTime = time;
            }
            showState();
        }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
    }

    private void showState() {
        mStartText.setText(mStartTime);
        mStopText.setText(mStopTime);
    }

    private void save() {
        mSchedule.setStart_time(mStartTime);
        mSchedule.setStop_time(mStopTime);
        // Own-platform devices get the MQTT command; every other platform goes to the Ali
        // property.
        if (mEntity.mDevice.isPlatformBelvirex()) {
            CameraStatus.UID = mEntity.mDevice.getUId();
            // The command takes only the schedule, so the device id is placed in CameraStatus.UID
            // first.
            DeviceListUtil.getInstance().dispatch(CommandFactory.setMsgpushSchedule(1, mSchedule));
        } else {
            Map<String, Object> items = new HashMap<>();
            items.put("AlarmNotifyPlan", mSchedule);
            SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), items);
        }
        // The screen closes right after sending, with RESULT_OK, whatever the device later
        // answers.
        onBackPressedSupport();
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_SETTING_ENTITY", mEntity);
        // mEntity is null when the screen finished early, so the device extra falls back to null.
        intent.putExtra("DEVICE_INFO", mEntity == null ? null : mEntity.mDevice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
