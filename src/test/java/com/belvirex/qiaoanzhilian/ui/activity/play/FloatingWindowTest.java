/*
 * Drives the floating live window. A tap on the player's suspension-window icon asks for the
 * system overlay permission. A refusal shows a toast, and a grant starts CameraLiveFloatingService
 * for this camera and sends the app's task to the back. The service is then built by hand from the
 * recorded intent, and the test finds the FloatingMonitor that the service added to the window
 * manager and waits for a decoded frame in it.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.belvirex.p2p.view.floating.FloatingMonitor;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.play.services.CameraLiveFloatingService;
import com.belvirex.testing.TestHosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating live window. */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    @After
    public void close() {
        PlayerScreen.close();
    }

    @Test
    public void withTheOverlayPermissionTheLivePictureFloatsAndTheAppGoesToTheBack() {
        PlayerScreen screen = new PlayerScreen().listed();
        CameraPlayerActivity player = screen.live();
        TestHosts.click(player.findViewById(R.id.iv_suspension_window));
        // The permission page is started for a result; its intent is reused below to deliver both
        // the refusal and the grant.
        ShadowActivity.IntentForResult ask = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        // A cancel while overlays are still not allowed must produce the authorization-failure
        // toast.
        shadowOf(player).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals(player.getString(R.string.authorization_fail_please_setting_phone), ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);   // allowed on the system's page
        // RESULT_OK with overlays now allowed must start the service with the camera's uid as
        // dev_uid and move the task to the back.
        shadowOf(player).receiveResult(ask.intent, Activity.RESULT_OK, null);
        // getNextStartedService pops the earliest started-service intent that has not yet been
        // read; Robolectric only records it and does not run the service.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CameraLiveFloatingService.class.getName(), start.getComponent().getClassName());
        assertEquals(PlayerScreen.UID, start.getStringExtra("dev_uid"));
        assertTrue(shadowOf(player).isTaskMovedToBack());

        // Because Robolectric does not run the service, it is created and given the recorded
        // intent by hand, with flags 0 and startId 1.
        CameraLiveFloatingService service = Robolectric.buildService(CameraLiveFloatingService.class, start).create()
                .startCommand(0, 1).get();
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        FloatingMonitor monitor = null;
        // Scans the views the service added to the window manager and keeps the last
        // FloatingMonitor found; monitor stays null if none was added.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view instanceof FloatingMonitor) {
                monitor = (FloatingMonitor) view;
            }
        }
        // Copied to an effectively final local so the lambda below can capture it.
        FloatingMonitor floating = monitor;
        TestHosts.waitFor("the live picture in the floating window", () -> floating.getVideoWidth() > 0);
        // Destroyed by hand, since no ServiceController is kept to do it.
        service.onDestroy();
    }
}
