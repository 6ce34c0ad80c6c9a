/*
 * Tests WaitingForVoiceTipsActivity, the step between the router choice and the hotspot choice.
 * The gps helper switches location on or off before the page opens: with it off a dialog asks for
 * it, and cancel leaves the page. With it on, the next-step button does nothing until the "heard
 * it" tick is set, then opens SelectCameraApActivity with the router info. Launched with "gotoAp",
 * the page needs no tick, passes the extra on and finishes itself.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.bean.WifiListBean;
import com.belvirex.testing.PhoneWifi;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The "heard the camera's voice" guide the main screen opens on the router's Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class WaitingForVoiceTipsTest {

    @Before
    public void hosts() {
        TestHosts.start();
        PhoneWifi.allowed();
    }

    /**
     * Both the GPS and network providers are set, so location reads as on or off whichever
     * provider the page checks.
     */
    private static void gps(boolean on) {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private static WaitingForVoiceTipsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitingForVoiceTipsActivity.class);
        intent.putExtra("connect_wifi_info", new WifiListBean("HomeWifi", false));
        // The router info the page must forward to the hotspot choice.
        return Robolectric.buildActivity(WaitingForVoiceTipsActivity.class, intent).setup().get();
    }

    /** A tap on a ButterKnife-bound view (its debounce lets the next tap through once the main looper ran). */
    private static void click(WaitingForVoiceTipsActivity tips, int id) {
        tips.findViewById(id).performClick();
        TestHosts.idle();
    }

    @Test
    public void withGpsOffTheDialogAsksForItAndCancelLeaves() {
        gps(false);
        WaitingForVoiceTipsActivity tips = open();
        AlertDialog dialog = null;
        // Every dialog shown so far is scanned, and only one that is still showing, is an
        // AlertDialog and carries the gpsNotifyMsg text counts; if several match, the last one
        // wins.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && shown.isShowing()
                    && tips.getString(R.string.gpsNotifyMsg).equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage()))) {
                dialog = (AlertDialog) shown;
            }
        }
        assertNotNull(dialog);
        // The negative button is the cancel choice, and it is expected to finish the page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHosts.idle();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void tickingHeardLeadsToTheHotspotChoice() {
        gps(true);
        WaitingForVoiceTipsActivity tips = open();
        click(tips, R.id.tv_hear_voice_next_step);
        // Without the tick, next step starts nothing; null here proves the click was swallowed,
        // not deferred.
        assertNull(shadowOf(tips).getNextStartedActivity());
        // The tick is set by a second tap, followed by the same next-step tap that failed before.
        click(tips, R.id.already_hear_camera_online_tips);
        click(tips, R.id.tv_hear_voice_next_step);
        Intent next = shadowOf(tips).getNextStartedActivity();
        assertEquals(SelectCameraApActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HomeWifi", ((WifiListBean) next.getSerializableExtra("connect_wifi_info")).getSsid());
    }

    @Test
    public void fromTheLoginScreenLocalModeGoesOnWithoutTheTick() {
        gps(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitingForVoiceTipsActivity.class);
        // The login screen marks local mode with this extra, and its value is expected to reach
        // the hotspot choice unchanged.
        intent.putExtra("gotoAp", "gotoAp");
        WaitingForVoiceTipsActivity tips = Robolectric.buildActivity(WaitingForVoiceTipsActivity.class, intent).setup().get();
        click(tips, R.id.tv_hear_voice_next_step);
        Intent next = shadowOf(tips).getNextStartedActivity();
        assertEquals(SelectCameraApActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gotoAp", next.getStringExtra("gotoAp"));
        // In this mode the page closes itself after starting the next one.
        assertTrue(tips.isFinishing());
    }
}
