/*
 * Opens the cruise settings screen with the extras the player passes: a cloud device record and a
 * list of preset names. The record starts with cruise_switch 1 and cruise_model 1. The screen
 * shows this as panoramic cruise, with the switch drawn from show_turn. Picking the second item on
 * the mode screen returns cruise_model 2 in its result. Handing that result to the cruise screen
 * by hand relabels it preset cruise and writes CruiseSet to StandInCloud. A back press then
 * returns the record with model 2.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.cruise_set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.SettingsCallers;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The cruise mode, picked on CruiseSetModelActivity from CruiseSetActivity as the player opens it. */
@RunWith(RobolectricTestRunner.class)
public class CruiseSetTest {

    @Before
    public void hosts() {
        TestHosts.start();
        // The reset clears the cloud's stored properties, so the CruiseSet check below can't see a
        // value left by an earlier test.
        StandInCloud.get().reset();
        StandInCloud.get().login("auth-code");
    }

    @After
    public void close() {
        SettingsCallers.closeAll();
    }

    @Test
    public void thePresetModeIsPickedSentAndShown() {
        DeviceInfo record = new Gson().fromJson("{\"device_id\":\"iot-0023\",\"solution\":\"ALILV\",\"online_status\":1,"
                + "\"properties\":{\"cruise_switch\":1,\"cruise_model\":1}}", DeviceInfo.class);
        // The preset names go under preset_position_list next to the record, as the player puts
        // them.
        Intent fromPlayer = new Intent().putExtra("DEVICE_INFO", new NewDeviceInfo(record))
                .putExtra("preset_position_list", new ArrayList<>(Arrays.asList("door", "gate")));
        CruiseSetActivity cruise = SettingsCallers.open(CruiseSetActivity.class, fromPlayer);
        assertEquals(cruise.getString(R.string.panoramic_cruise), ((TextView) cruise.findViewById(R.id.tx_cruise_mode)).getText().toString());
        // getCreatedFromResId checks that the switch's background was loaded from show_turn, the
        // on state for cruise_switch 1.
        assertEquals(R.drawable.show_turn, shadowOf(cruise.findViewById(R.id.cruise_switch).getBackground()).getCreatedFromResId());

        cruise.findViewById(R.id.rl_cruise_mode).performClick();
        Intent intent = SettingsCallers.next(cruise);
        CruiseSetModelActivity model = SettingsCallers.open(CruiseSetModelActivity.class, intent);
        TestHosts.click(model.findViewById(R.id.rl_item2));
        // The second row's tick shows as soon as it is clicked, before anything is saved.
        assertEquals(View.VISIBLE, model.findViewById(R.id.iv_select2).getVisibility());
        TestHosts.click(model.findViewById(R.id.tx_save));
        // Saving sets the mode screen's result: its record now carries cruise_model 2.
        NewDeviceInfo picked = (NewDeviceInfo) shadowOf(model).getResultIntent().getSerializableExtra("DEVICE_INFO");
        assertEquals(2, picked.getCruiseSet().getCruise_model());

        // The result is handed over by hand with the intent that started the mode screen, so the
        // cruise screen treats it as that request's answer.
        shadowOf(cruise).receiveResult(intent, shadowOf(model).getResultCode(), shadowOf(model).getResultIntent());
        assertEquals(cruise.getString(R.string.preset_cruise), ((TextView) cruise.findViewById(R.id.tx_cruise_mode)).getText().toString());
        // The cloud write happens after the result arrives, so the test waits until CruiseSet
        // exists before reading its cruise_model.
        TestHosts.waitFor("the cloud's copy", () -> StandInCloud.get().property("iot-0023", "CruiseSet") != null);
        assertEquals(2, ((org.json.JSONObject) StandInCloud.get().property("iot-0023", "CruiseSet")).optInt("cruise_model"));
        // Going back sets the cruise screen's own result to the updated record, the one the player
        // gets back.
        cruise.onBackPressedSupport();
        assertEquals(2, ((NewDeviceInfo) shadowOf(cruise).getResultIntent().getSerializableExtra("DEVICE_INFO")).getCruiseSet().getCruise_model());
    }
}
