/*
 * Exercises NewLightModelActivity for three kinds of device: a camera reached over MQTT, a camera
 * reached on its own hotspot, and an ALILV device that goes through StandInCloud. The mode is
 * chosen by finding the picker dialog's NumberPicker and its OK button in the view tree, since the
 * tests hold no direct reference to either. The first test also checks the result handed back to
 * the caller. It then opens a fresh screen to prove that the mode and start time were stored on
 * the camera and read back.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.light_mode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.biz_dm.bean.LocalModeFeaturesResult;
import com.belvirex.biz_dm.util.LocalConnectUtil;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.global.CameraStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The light mode and its time window, from the settings hub (DEVICE_INFO). */
@RunWith(RobolectricTestRunner.class)
public class NewLightModelActivityTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private Hosts mHosts;

    @Before
    public void hosts() {
        mHosts = TestHosts.start();
    }

    /**
     * setup() runs the activity through its lifecycle up to a resumed, visible state, with the
     * device in the DEVICE_INFO extra.
     */
    private static NewLightModelActivity open(NewDeviceInfo device) {
        return Robolectric.buildActivity(NewLightModelActivity.class, new Intent().putExtra("DEVICE_INFO", device)).setup().get();
    }

    private static String text(NewLightModelActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A depth-first search that tests each view before its children and returns the first TextView
     * whose text equals the given text exactly. It returns null if none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first NumberPicker found depth-first among the view's descendants; the view
     * itself is never tested. Returns null if there is none, so a later setValue would throw.
     */
    private static NumberPicker wheel(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            NumberPicker found = child instanceof NumberPicker ? (NumberPicker) child : wheel(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void modeAndTimeWindowAreSetOnTheCameraAndShownWhenOpenedAgain() {
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        // light_mode "0" is the state that the first assertion expects to be shown as normal night
        // vision.
        RestServer.Device device = TestHosts.device(account, UID, "online_status", "1", "properties.light_mode", "0");
        // The schedule is a nested object, so it is added to the properties object after the
        // string pairs have created the record.
        device.info.getAsJsonObject("properties").add("light_schedule",
                JsonParser.parseString("{\"start_time\":\"18:00:00\",\"stop_time\":\"06:00:59\"}"));
        NewLightModelActivity light = open(TestHosts.listed(UID));
        assertEquals(light.getString(R.string.normal_night_vision), text(light, R.id.tv_light_control_select));

        TestHosts.click(light.findViewById(R.id.cl_light_model));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Index 1 on the wheel is the choice that the waits below tie to light_mode 1 and the
        // full-colour label.
        wheel(picker.getWindow().getDecorView()).setValue(1);
        withText(picker.getWindow().getDecorView(), light.getString(R.string.ok)).performClick();
        TestHosts.waitFor("full colour", () -> mHosts.mqtt.state(UID).get("light_mode").getAsInt() == 1);
        TestHosts.waitFor("the screen", () -> text(light, R.id.tv_light_control_select)
                .equals(light.getString(R.string.full_day_full_color)));
        // Once full colour is set, the time-window section must be visible.
        assertEquals(View.VISIBLE, light.findViewById(R.id.cl_time_show).getVisibility());

        TestHosts.click(light.findViewById(R.id.tv_light_tart_time));
        TimePickerDialog start = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to 19:30, and the camera must then hold "19:30:00", with the seconds
        // added by the screen.
        start.updateTime(19, 30);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHosts.click(light.findViewById(R.id.set_time_for_set_light));
        TestHosts.waitFor("the window", () -> mHosts.mqtt.state(UID).has("light_schedule")
                && "19:30:00".equals(mHosts.mqtt.state(UID).getAsJsonObject("light_schedule").get("start_time").getAsString()));
        light.findViewById(R.id.return_back).performClick();
        // Going back sets result code 137 and a lightModel extra of 1 for the caller.
        assertEquals(137, shadowOf(light).getResultCode());
        assertEquals(1, shadowOf(light).getResultIntent().getIntExtra("lightModel", -1));

        // A new screen for the same device must show the stored mode and start time. This proves
        // they came from the camera, not from the first screen.
        NewLightModelActivity again = open(TestHosts.listed(UID));
        assertEquals(light.getString(R.string.full_day_full_color), text(again, R.id.tv_light_control_select));
        assertEquals("19:30:00", text(again, R.id.tv_light_tart_time));
    }

    @Test
    public void aCameraOnItsHotspotAsksForTheTimeToBeSyncedFirst() {
        // The hotspot camera answers for UID; the device bean is built from features that carry
        // only the id and the name "Hall".
        mHosts.cameraHttp.apCamera.put("device_id", UID);
        JsonObject features = new JsonObject();
        features.addProperty("device_id", UID);
        NewDeviceInfo local = LocalConnectUtil.localConectAliToDeviceBean(
                new Gson().fromJson(features, LocalModeFeaturesResult.class), "Hall");
        // Sets the static CameraStatus.UID to this camera before the screen opens.
        CameraStatus.UID = UID;
        NewLightModelActivity light = open(local);

        TestHosts.click(light.findViewById(R.id.set_time_for_set_light));
        TestHosts.waitFor("the camera's answer", () -> light.getString(R.string.device_need_synchronize_time_before_set)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The camera must not have stored a schedule after refusing it.
        assertEquals(false, mHosts.cameraHttp.apCamera.containsKey("light_schedule"));
    }

    @Test
    public void anAliyunCameraTakesTheModeAsACloudProperty() {
        StandInCloud.get().reset();
        StandInCloud.get().login("code");
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(account, "iot-hall", "solution", "ALILV", "online_status", "1", "properties.light_mode", "0");
        NewLightModelActivity light = open(TestHosts.listed("iot-hall"));
        TestHosts.click(light.findViewById(R.id.cl_light_model));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Index 2 is the choice that the wait ties to the intelligent full-colour label, which
        // appears only after the cloud echoes the property.
        wheel(picker.getWindow().getDecorView()).setValue(2);
        withText(picker.getWindow().getDecorView(), light.getString(R.string.ok)).performClick();
        TestHosts.waitFor("the cloud's echo", () -> text(light, R.id.tv_light_control_select)
                .equals(light.getString(R.string.intelligent_full_color)));
    }
}
