package com.belvirex.qiaoanzhilian.ali.view.setting.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.setting.SettingsCallers;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.device_list.DeviceInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: the batteries of an Aliyun camera, as the hub's battery entry opens them. */
@RunWith(RobolectricTestRunner.class)
public class BatteryStatusTest {

    @Before
    public void hosts() {
        TestHosts.start();
        StandInCloud.get().reset();
        StandInCloud.get().login("auth-code");
    }

    @After
    public void close() {
        SettingsCallers.closeAll();
    }

    @Test
    public void listsTheCamerasOwnBatteries() throws Exception {
        StandInCloud.get().setServiceData("iot-0022", "GetBatteryStatus", new JSONObject("{\"BatterysInfo\":["
                + "{\"C\":76,\"V\":8100,\"Type\":0},{\"C\":40,\"V\":3700,\"Type\":1},{\"C\":91,\"V\":8300,\"Type\":0}]}"));
        DeviceInfo record = new Gson().fromJson("{\"device_id\":\"iot-0022\",\"solution\":\"ALILV\",\"online_status\":1}", DeviceInfo.class);
        BatteryStatusActivity screen = SettingsCallers.open(BatteryStatusActivity.class, new Intent().putExtra("DEVICE_INFO", new NewDeviceInfo(record)));

        RecyclerView grid = screen.findViewById(R.id.rv_battery_status);
        TestHosts.waitFor("the batteries", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        assertTrue(((TextView) grid.getChildAt(0)).getText().toString().contains("76%"));
        assertTrue(((TextView) grid.getChildAt(1)).getText().toString().contains("91%"));
        assertEquals(2, grid.getChildCount());
    }
}
