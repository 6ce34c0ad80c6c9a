/*
 * Walks the app's main paths on a 360 × 740 dp mdpi phone, using touches dispatched at each
 * control's centre. It starts at the launcher and goes through splash, login and the privacy
 * dialog to the device list. From there it opens the row menu, settings, the player, the
 * add-device menu, LAN search, the side menu and About. next finds each started screen and show
 * builds it. checkScreen asserts that each clickable control with an id is sized and inside the
 * window, unless it is inside a scrolling or shifted part. touch asserts that the tapped view
 * receives the event.
 */
package com.belvirex.qiaoanzhilian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.biz_am.launcher.LauncherActivity;
import com.belvirex.hosts.RestServer;
import com.belvirex.lib_common_ui.dialog.ProtocolPromptDialog;
import com.belvirex.qiaoanzhilian.ali.view.AboutUsActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.LanSearchActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ali.view.setting.device_setting.NewDeviceSettingActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;
import com.belvirex.testing.PhoneWifi;
import com.belvirex.testing.TestHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The ways in from the start on a phone of 360 by 740 dp, by touches at the controls' centres: each screen
 * reached has no control of 0 px or off the screen, and each touch reaches its control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-mdpi")
public class ScreenWalkTest {

    @Test
    public void fromTheStartBySignInToTheDeviceListItsDialogsMenuAndPlayer() {
        // The account exists on the server but is not signed in, so the walk has to pass through
        // login.
        RestServer.Account account = TestHosts.start().server.addAccount("13800000001", "secret1");
        // The permissions are granted up front so the screens do not stop at runtime permission
        // requests.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The arguments after the id are field name and value pairs, here giving the device a
        // nickname, online status and version.
        TestHosts.device(account, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1", "device_version", "1.0.0");
        // The launcher's first start is the splash screen, and the splash's start is the login
        // screen.
        Activity splash = show(next(Robolectric.buildActivity(LauncherActivity.class).setup().get()));
        Activity login = show(next(splash));
        // The privacy prompt is already showing over the login screen when it appears.
        Dialog privacy = dialog(ProtocolPromptDialog.class);
        checkScreen(privacy.getWindow().getDecorView());
        touch(privacy.findViewById(R.id.tx_agree_tips));
        touch(privacy.findViewById(R.id.bt_confirm));
        touch(login.findViewById(R.id.iv_select));
        ((EditText) login.findViewById(R.id.et_clear_edittext)).setText(account.user);
        ((EditText) login.findViewById(R.id.et_show_edittext)).setText(account.password);
        touch(login.findViewById(R.id.tv_login));

        Intent toMain = next(login);
        assertEquals(NewMainDeviceListActivity.class.getName(), toMain.getComponent().getClassName());
        NewMainDeviceListActivity main = (NewMainDeviceListActivity) show(toMain);
        RecyclerView rows = main.findViewById(R.id.recycler_view_device_list);
        // Each poll moves the looper on 20 ms until the list has laid out its single row.
        TestHosts.waitFor("the device row drawn", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // the next frame lays it out
            return rows.getChildCount() == 1;
        });
        touch(rows.getChildAt(0).findViewById(R.id.tv_much_more));
        checkScreen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.rl_device_setting));
        // next(main) pops from main's own queue, so each start is consumed before the next touch,
        // and the next check sees only what that touch started.
        assertEquals(NewDeviceSettingActivity.class, show(next(main)).getClass());
        touch(rows.getChildAt(0).findViewById(R.id.roundiv_bg));
        assertEquals(CameraPlayerActivity.class, show(next(main)).getClass());

        // The phone is put on a Wi-Fi network named Home before the local-connect add path is
        // walked.
        PhoneWifi.on("Home");
        touch(main.findViewById(R.id.tv_more));
        checkScreen(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.add_device_local_connect_fl));
        assertEquals(LanSearchActivity.class, show(next(main)).getClass());

        touch(main.findViewById(R.id.tv_slidingmenu_switch));
        // With the side menu open, the content beside it is translated. check treats that content
        // as allowed to reach past the window.
        checkScreen(main.getWindow().getDecorView());
        touch(main.findViewById(R.id.rl_about_us));
        assertEquals(AboutUsActivity.class, show(next(main)).getClass());
    }

    /** The next screen activity starts, with the clock going on for its delayed posts (permission requests skipped). */
    private static Intent next(Activity activity) {
        // The search is limited to 30 s of real time. Each round drains the start queue, moves the
        // looper on 100 ms for delayed posts and sleeps 10 ms so background threads can post.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                // Intents with no component, such as permission requests, are skipped. Only an
                // explicit screen start ends the search.
                if (intent.getComponent() != null) {
                    return intent;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(10);
        }
        throw new AssertionError("no screen started by " + activity.getClass().getSimpleName());
    }

    private static Activity show(Intent intent) {
        Class<? extends Activity> screen;
        try {
            // The class comes from the intent's component. If it is not an Activity, asSubclass
            // throws ClassCastException.
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // visible() attaches the window, so views get real sizes and window positions before the
        // check.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        checkScreen(activity.getWindow().getDecorView());
        return activity;
    }

    private static Dialog dialog(Class<? extends Dialog> type) {
        // Dismissed dialogs stay in getShownDialogs, so the isShowing filter is what picks one
        // still on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Every control shown in the window has a size and lies on it, or in a part that scrolls. */
    private static void checkScreen(View window) {
        TestHosts.idle();
        check(window, window, false);
    }

    private static void check(View view, View window, boolean scrolls) {
        // Views that are not visible are skipped, along with everything they hold.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only clickable views with an id are checked, because the id's entry name is what the
        // failure message reports.
        if (view.isClickable() && view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId());
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0 || contentHidden(view));
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // At mdpi 1 dp is 1 px, so the window is about 360 px wide. For example, a 100 px
            // control at x = 300 ends at 400 > 360 and fails, unless it lies inside a scrolling
            // part.
            assertTrue(name + " is off the screen", scrolls || at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
        }
        // a part that scrolls, or slides aside (the content beside an open side menu), may reach past the screen
        boolean inScroll = scrolls || view instanceof ScrollView || view instanceof RecyclerView || view.getTranslationX() != 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            check(((ViewGroup) view).getChildAt(i), window, inScroll);
        }
    }

    /** A row whose code hid all it holds (a feature the camera lacks) is not shown as a control. */
    private static boolean contentHidden(View view) {
        // A leaf, or a group with no children, is never treated as hidden content.
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** A finger's tap at the centre of view, given to its window as the screen would; it must reach view. */
    private static void touch(View view) {
        assertTrue(view + " is not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap point is the view's centre in window coordinates. For example, a 80 × 40 view at
        // (20, 100) is tapped at (60, 120).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        boolean[] reached = new boolean[1];
        // The probe returns false so the view still handles the event itself. It only records that
        // dispatch routed the event to this view.
        View.OnTouchListener probe = (v, event) -> {
            reached[0] = true;
            return false;
        };
        view.setOnTouchListener(probe);
        long now = SystemClock.uptimeMillis();
        // The events are dispatched at the root view, so any view covering the target gets them
        // first, as on a device. A down followed by an up 50 ms later forms a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.setOnTouchListener(null);
        assertTrue(view.getResources().getResourceEntryName(view.getId()) + " is not reached by a touch", reached[0]);
        // The tap's posted work, such as a click starting a screen, is run before the caller
        // checks what happened.
        TestHosts.idle();
    }
}
