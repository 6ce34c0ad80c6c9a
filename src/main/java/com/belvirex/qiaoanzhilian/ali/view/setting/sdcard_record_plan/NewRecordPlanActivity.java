/*
 * Loads the device-setting entity from the intent and finishes if it or its device is missing. The
 * current schedule is shown as "start-stop". Tapping the row opens SetTimeSlotActivity with the
 * entity and any existing times. When that activity returns code 121 with both times, the schedule
 * inside the entity's device is created or updated, sent to the cloud unless in local mode, and
 * shown again. Back returns the entity and its device.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard_record_plan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.DeviceSettingEntity;
import com.belvirex.qiaoanzhilian.ui.activity.setting.SetTimeSlotActivity;
import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Timed recording period of a device on older firmware (extra DEVICE_SETTING_ENTITY): shows the
 * daily start / stop and edits them with SetTimeSlotActivity (which sends the P2P record schedule
 * in local mode); an own-platform camera gets it over MQTT, other devices get the property
 * StorageRecordPlan. Returns the entity.
 */
public class NewRecordPlanActivity extends BelvirexBaseActivity {

    /**
     * Request code used when opening SetTimeSlotActivity; onActivityResult ignores any other
     * request.
     */
    private static final int REQUEST_TIME_SLOT = 1;
    /**
     * Result code that SetTimeSlotActivity must return for its times to be applied; RESULT_OK is
     * not accepted.
     */
    private static final int RESULT_TIME_SLOT = 121;

    private DeviceSettingEntity mEntity;
    private TextView mPlanText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_record_plan;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mEntity = (DeviceSettingEntity) getIntent().getSerializableExtra("DEVICE_SETTING_ENTITY");
        if (mEntity == null || mEntity.mDevice == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.record_plan);
        mPlanText = findViewById(R.id.tx_record_plan);
        showPlan();
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        findViewById(R.id.rl_record_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existing times are passed only when a schedule already exists, so a first edit
                // opens without preset times.
                CommonScheduleBean plan = mEntity.mDevice.getRecordSchedule();
                Intent intent = new Intent(NewRecordPlanActivity.this, SetTimeSlotActivity.class);
                intent.putExtra("DEVICE_SETTING_ENTITY", mEntity);
                if (plan != null) {
                    intent.putExtra("starttime", plan.getStart_time());
                    intent.putExtra("stoptime", plan.getStop_time());
                }
                startActivityForResult(intent, REQUEST_TIME_SLOT);
            }
        });
    }

    private void showPlan() {
        CommonScheduleBean plan = mEntity.mDevice.getRecordSchedule();
        // For example, start "08:00" and stop "20:00" show as "08:00-20:00"; a missing schedule
        // shows an empty text.
        mPlanText.setText(plan == null ? "" : plan.getStart_time() + "-" + plan.getStop_time());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or foreign result, or one with no data, leaves the schedule untouched.
        if (requestCode != REQUEST_TIME_SLOT || resultCode != RESULT_TIME_SLOT || data == null) {
            return;
        }
        String start = data.getStringExtra("starttime");
        String stop = data.getStringExtra("stoptime");
        CommonScheduleBean plan = mEntity.mDevice.getRecordSchedule();
        // A schedule is created only when both times came back, so a half result never adds an
        // empty schedule to the device.
        if (plan == null && start != null && stop != null) {
            plan = new CommonScheduleBean();
            mEntity.mDevice.setRecordSchedule(plan);
        }
        // Times are written into the device's own schedule object, and that object travels back in
        // the entity on back press.
        if (plan != null && start != null && stop != null) {
            plan.setStart_time(start);
            plan.setStop_time(stop);
        }
        // In local mode the cloud is skipped; otherwise both times must be present before anything
        // is sent.
        if (!mEntity.mLocalMode && start != null && stop != null) {
            if (mEntity.mDevice.isPlatformBelvirex()) {
                CommonScheduleBean schedule = plan != null ? plan : new CommonScheduleBean();
                schedule.setStart_time(start);
                schedule.setStop_time(stop);
                // Sets the shared current-device id before dispatching, because the schedule
                // command does not name the device.
                CameraStatus.UID = mEntity.mDevice.getUId();
                DeviceListUtil.getInstance().dispatch(CommandFactory.setRecordSchedule(schedule));
            } else {
                // Aliyun receives a nested value: StorageRecordPlan maps to an object holding
                // start_time and stop_time.
                Map<String, Object> value = new HashMap<>();
                value.put("start_time", start);
                value.put("stop_time", stop);
                Map<String, Object> items = new HashMap<>();
                items.put("StorageRecordPlan", value);
                SettingsCtrl.getInstance().updateSettings(mEntity.mDevice.getUId(), items);
            }
        }
        // Redrawn even when nothing was applied, which simply shows the old value again.
        showPlan();
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        intent.putExtra("DEVICE_SETTING_ENTITY", mEntity);
        // The device is also sent on its own under DEVICE_INFO, next to the whole entity.
        intent.putExtra("DEVICE_INFO", mEntity == null ? null : mEntity.mDevice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
