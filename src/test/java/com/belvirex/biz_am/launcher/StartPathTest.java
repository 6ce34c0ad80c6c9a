/*
 * Robolectric tests of the app's start path. The launcher picks the guide or the splash, the
 * guide's last page or its close button leads to login or main, and the splash waits and then
 * routes by whether a token is stored. The tests share static account state and the app's
 * preferences, so each one starts signed out, and the default locale is restored after each test.
 * A started screen is detected through the activity shadow's next started intent.
 */
package com.belvirex.biz_am.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvirex.biz_am.R;
import com.belvirex.common.AccountManager;
import com.belvirex.common.router.RoutePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * JUnit creates a new instance for every test, so this captures the locale from before the
     * test changes it.
     */
    private final Locale mLocale = Locale.getDefault();

    @Before
    public void signedOut() {
        // the account's in-memory token outlives a test: start each one signed out
        AccountManager.clearAccount();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(mLocale);
    }

    /**
     * Polls up to 100 times with 20 ms sleeps, about 2 seconds in all, and idles the main looper
     * between polls. This catches a start that is not made synchronously during setup.
     */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no activity started by " + activity.getClass().getSimpleName());
    }

    /** Only the last page listens for taps, so tapping every page shown taps the last one. */
    private static void tapPages(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
    }

    @Test
    public void launcherShowsGuideOnFirstCloudLaunchOnlyElseSplash() throws Exception {
        // In this locale the launcher is expected to show the guide on the first launch only.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), waitForStart(first).getComponent().getClassName());
        // The first launch stores a count of 1 under "count", and the second launch then goes to
        // the splash instead of the guide.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("count", Context.MODE_PRIVATE).getInt("count", 0));

        LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), waitForStart(second).getComponent().getClassName());
    }

    @Test
    public void launcherSkipsGuideWithoutCloudStorage() throws Exception {
        // Under the US locale even a first launch goes straight to the splash.
        Locale.setDefault(Locale.US);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), waitForStart(launcher).getComponent().getClassName());
    }

    @Test
    public void guideLastPageLeadsToLoginOrMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // Three pages. The close button stays hidden until the last page, index 2, is current.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.btn_close_guide).getVisibility());
        pager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_close_guide).getVisibility());
        tapPages(pager);
        // The expected route path is compared with the started component's class name. Starting
        // login also finishes the guide.
        assertEquals(RoutePath.LOGIN_ACTIVITY_PATH, shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Once an account with a token is saved, the same last-page tap leads to main instead of
        // login.
        AccountManager.saveAccountInfo("13800000000", "secret1", "token-1", "7", false, "cn");
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        ViewPager pager2 = again.findViewById(R.id.vp_guide);
        pager2.setCurrentItem(2, false);
        tapPages(pager2);
        assertEquals(RoutePath.MAIN_ACTIVITY_PATH, shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // With the account still saved, the close button on the last page leads to main as well.
        GuideActivity closed = Robolectric.buildActivity(GuideActivity.class).setup().visible().get();
        ((ViewPager) closed.findViewById(R.id.vp_guide)).setCurrentItem(2, false);
        closed.findViewById(R.id.btn_close_guide).performClick();
        assertEquals(RoutePath.MAIN_ACTIVITY_PATH, shadowOf(closed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashLeadsToLoginWithoutTokenAfterDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.belvirex_make_horizon_more_exciting), ((TextView) splash.findViewById(R.id.tx_content)).getText().toString());
        // Nothing has started at 700 ms but login has at 900 ms, so the splash delay falls between
        // those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(RoutePath.LOGIN_ACTIVITY_PATH, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeadsToMainWithStoredToken() {
        AccountManager.saveAccountInfo("13800000000", "secret1", "token-1", "7", false, "cn");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a stored token the splash starts main within the same 900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(RoutePath.MAIN_ACTIVITY_PATH, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
