/*
 * Reads the device from the intent and finishes at once if it is missing. Three rows map by
 * position to record types 1 to 3. A tap sends the new type through the device's platform path,
 * writes it into the local device copy and redraws the check marks. Back always returns the
 * possibly changed device with RESULT_OK.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.sdcard_record_mode;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.original.setting.SettingsCtrl;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * SD-card record mode of a device (extra DEVICE_INFO): 1 on detection, 2 all day, 3 by time plan.
 * Own-platform devices get the MQTT record type command (66478), Aliyun devices the property
 * StorageRecordMode. Returns the device as DEVICE_INFO.
 */
public class RecordModeSetActivity extends BelvirexBaseActivity {

    private NewDeviceInfo mDevice;
    /**
     * Index i holds the mark for type i + 1, in the same order as the rows array below.
     */
    private View[] mMarks;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_mode_set;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mDevice = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        if (mDevice == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.record_mode);
        mMarks = new View[]{findViewById(R.id.iv_select_detect), findViewById(R.id.iv_select_all_day),
                findViewById(R.id.iv_select_time_plan)};
        int[] rows = {R.id.rl_detect_video, R.id.rl_all_day_video, R.id.rl_time_video};
        for (int i = 0; i < rows.length; i++) {
            // The row index becomes a 1-based type; for example rl_all_day_video at i = 1 gives
            // type 2. A final copy is needed for the anonymous listener.
            final int type = i + 1;
            findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setType(type);
                }
            });
        }
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        showType();
    }

    private void setType(int type) {
        // Tapping the already selected row sends nothing.
        if (type == mDevice.getRecordType()) {
            return;
        }
        if (mDevice.isPlatformBelvirex()) {
            // Sets the shared current-device id before dispatching, since the command itself
            // carries only the type.
            CameraStatus.UID = mDevice.getUId();
            DeviceListUtil.getInstance().dispatch(CommandFactory.setRecordType(type));
        } else {
            Map<String, Object> items = new HashMap<>();
            items.put("StorageRecordMode", type);
            SettingsCtrl.getInstance().updateSettings(mDevice.getUId(), items);
        }
        // The local copy changes right after sending, without waiting for any reply, so the marks
        // show the requested type.
        mDevice.setRecordType(type);
        showType();
    }

    private void showType() {
        for (int i = 0; i < mMarks.length; i++) {
            // Only the mark matching the current type is shown; INVISIBLE keeps each row's layout
            // space. A type outside 1 to 3 shows no mark.
            mMarks[i].setVisibility(mDevice.getRecordType() == i + 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressedSupport() {
        Intent intent = new Intent();
        // Sent on every back press, whether or not anything changed.
        intent.putExtra("DEVICE_INFO", mDevice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
