/*
 * Edits a device's scheduled reboot: a time of day picked in a TimePickerDialog and week days
 * picked in RepeatTimeSelectFragment. The starting values come from the device's
 * FixedTimeRebootBean. Each change saves at once: it updates that bean on mDevice and sends the
 * FixedTimeReboot property through SettingsCtrl, then refreshes the two labels. Back closes an
 * open day picker first and otherwise returns mDevice to the caller.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.restart;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.raldatro.lib_common_data.bean.CommonScheduleBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Scheduled reboot of a device (extra DEVICE_INFO): the time of day and the week days
 * (RepeatTimeSelectFragment), saved as the property FixedTimeReboot {start_time, week}.
 * Returns the device as DEVICE_INFO.
 */
public class DeviceRebootSetActivity extends BelvirexBaseActivity implements RepeatTimeSelectFragment.RepeatTimeSelectListener {

    private NewDeviceInfo mDevice;
    /**
     * Used when the device has no reboot bean or no start_time.
     */
    private String mTime = "03:00";
    /**
     * Used when the device has no week list; shown as "[]".
     */
    private List<Integer> mDays = new ArrayList<>();
    private TextView mTimeText;
    private TextView mDaysText;
    private RepeatTimeSelectFragment mFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_reboot_set;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        if (mDevice == null) {
            finish();
            return;
        }
        CommonScheduleBean reboot = mDevice.getFixedTimeRebootBean();
        if (reboot != null) {
            if (reboot.getStart_time() != null) {
                mTime = reboot.getStart_time();
            }
            if (reboot.getWeek() != null) {
                // The days are copied so the list kept here is separate from the bean's original
                // list.
                mDays = new ArrayList<>(reboot.getWeek());
            }
        }
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.device_reboot_set);
        mTimeText = findViewById(R.id.tx_reboot_time);
        mDaysText = findViewById(R.id.tx_reboot_days);
        showState();
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        findViewById(R.id.rl_reboot_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is seeded from mTime, which must be two colon-separated integers;
                // other text makes parseInt throw.
                String[] hm = mTime.split(":");
                new TimePickerDialog(DeviceRebootSetActivity.this, (picker, hour, minute) -> {
                    // Hours and minutes are zero-padded, so 7 and 5 become "07:05". Locale.US
                    // keeps the digits ASCII.
                    mTime = String.format(Locale.US, "%02d:%02d", hour, minute);
                    // Every pick saves immediately; there is no separate confirm step.
                    save();
                }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
            }
        });
        findViewById(R.id.rl_reboot_days).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new fragment for this device and adds it to fl_repeat_time;
                // mFragment remembers it so it can be removed later.
                mFragment = RepeatTimeSelectFragment.newInstance(mDevice);
                getSupportFragmentManager().beginTransaction().add(R.id.fl_repeat_time, mFragment).commit();
            }
        });
    }

    private void showState() {
        mTimeText.setText(mTime);
        mDaysText.setText(mDays.toString());
    }

    private void save() {
        // The device bean is created if absent and updated as well, so the DEVICE_INFO returned on
        // back carries the new schedule.
        CommonScheduleBean reboot = mDevice.getFixedTimeRebootBean();
        if (reboot == null) {
            reboot = new CommonScheduleBean();
            mDevice.setFixedTimeRebootBean(reboot);
        }
        reboot.setStart_time(mTime);
        // The bean and the map sent to SettingsCtrl share the same mDays list.
        reboot.setWeek(mDays);
        Map<String, Object> value = new HashMap<>();
        value.put("start_time", mTime);
        value.put("week", mDays);
        Map<String, Object> items = new HashMap<>();
        items.put("FixedTimeReboot", value);
        // Only the FixedTimeReboot key is sent, keyed by the device's uid.
        SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), items);
        showState();
    }

    @Override
    public void exitRepeatTimeSelectFragment() {
        if (mFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
            mFragment = null;
        }
    }

    @Override
    public void selectDayCallBack(List<Integer> days) {
        // The selection is copied, then the picker is closed, then the result is saved.
        mDays = new ArrayList<>(days);
        exitRepeatTimeSelectFragment();
        save();
    }

    @Override
    public void onBackPressedSupport() {
        // While the day picker is open, back only closes it and keeps the screen.
        if (mFragment != null) {
            exitRepeatTimeSelectFragment();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("DEVICE_INFO", mDevice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
