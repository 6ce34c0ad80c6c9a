/*
 * Opens the battery status screen directly with a cloud device record and checks the grid it fills
 * from StandInCloud. Before each test the hosts are started and StandInCloud is reset and signed
 * in, so devices and batteries from an earlier test don't carry over. Of three batteries added for
 * one device, the grid is expected to show two (76% and 91%, in the order added). A screen for a
 * device the cloud doesn't know gets no adapter at all.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The batteries of an Aliyun camera, as the hub's battery entry opens them. */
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

    /**
     * The record is parsed from JSON with just the fields the screen reads: device_id, solution
     * and online_status.
     */
    private static BatteryStatusActivity open(String iotId) {
        DeviceInfo record = new Gson().fromJson("{\"device_id\":\"" + iotId + "\",\"solution\":\"ALILV\",\"online_status\":1}", DeviceInfo.class);
        return SettingsCallers.open(BatteryStatusActivity.class, new Intent().putExtra("DEVICE_INFO", new NewDeviceInfo(record)));
    }

    @Test
    public void listsTheCamerasOwnBatteriesAndNoneForACameraTheCloudDoesNotKnow() {
        StandInCloud.get().addDevice("pk1", "dn22", "iot-0022");
        StandInCloud.get().addBattery("iot-0022", 76, 8100, 0);
        // This battery (40%, last argument 1) is the one the grid leaves out, so the expected
        // count below is 2, not 3.
        StandInCloud.get().addBattery("iot-0022", 40, 3700, 1);
        StandInCloud.get().addBattery("iot-0022", 91, 8300, 0);
        // The unknown device's screen is opened first, so its request goes out before the known
        // device's.
        BatteryStatusActivity unknown = open("BLVX00000000000001");
        BatteryStatusActivity screen = open("iot-0022");

        RecyclerView grid = screen.findViewById(R.id.rv_battery_status);
        // The batteries load asynchronously, so the test waits until the adapter exists and holds
        // two items.
        TestHosts.waitFor("the batteries", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // Without a measure and layout the RecyclerView creates no child views and getChildAt
        // would return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        assertTrue(((TextView) grid.getChildAt(0)).getText().toString().contains("76%"));
        assertTrue(((TextView) grid.getChildAt(1)).getText().toString().contains("91%"));
        assertEquals(2, grid.getChildCount());
        // asked first on the cloud's one worker, and refused
        assertNull(((RecyclerView) unknown.findViewById(R.id.rv_battery_status)).getAdapter());
    }
}
