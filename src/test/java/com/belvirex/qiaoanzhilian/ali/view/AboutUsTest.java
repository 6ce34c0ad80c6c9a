/*
 * Tests the about screen by opening it under Robolectric with the test hosts started and storage
 * and location permissions granted beforehand. Each test then reads its texts, feeds it an update
 * answer, or clicks its rows and checks the page each click starts. The helper `next()` pops the
 * most recent started intent, so each click is checked against its own intent.
 */
package com.belvirex.qiaoanzhilian.ali.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.biz.about_us.CommonProblemActvity;
import com.belvirex.biz.about_us.DisclaimerActivity;
import com.belvirex.common.CommonManager;
import com.belvirex.biz.app_update.AppUpdateResponse;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network.WaitingForVoiceTipsActivity;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The about screen as the side menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    private AboutUsActivity mAbout;

    @Before
    public void open() {
        TestHosts.start();
        // Granting these before the activity is built means no permission prompt appears during
        // setup.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // `setup()` runs the activity through create, start and resume, so its views are filled in
        // before any test reads them.
        mAbout = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class)).setup().get();
    }

    private String text(int id) {
        return ((TextView) mAbout.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric removes the returned intent from its queue, so two calls in a row give two
     * different starts, or null when nothing else was started.
     */
    private Intent next() {
        return shadowOf(mAbout).getNextStartedActivity();
    }

    @Test
    public void showsTheVersionAndTheHotline() {
        // The screen is expected to show the current version label followed by the app's version
        // name, "1.0" here.
        assertEquals(mAbout.getString(R.string.current_version) + "1.0", text(R.id.tv_softwareVersion));
        assertEquals(mAbout.getString(R.string.belvirex_phone_number), text(R.id.tx_phone));
        // With no newer version known, the version row starts disabled.
        assertFalse(mAbout.findViewById(R.id.cl_appVersion).isEnabled());
    }

    @Test
    public void aNewerVersionIsFlagged() {
        // The same response object is reused: first with the version the app already has, then
        // with a higher one.
        AppUpdateResponse update = new AppUpdateResponse();
        update.setVersion_upgrade_to("1.0");
        mAbout.onAppUpdateSuccess(update);
        // An update to "1.0", equal to the installed version, leaves the new-version marker
        // hidden.
        assertEquals(View.GONE, mAbout.findViewById(R.id.iv_showHasNew).getVisibility());
        update.setVersion_upgrade_to("1.1");
        mAbout.onAppUpdateSuccess(update);
        // With "1.1" the offered version is written into the row, its marker shows, and the row
        // becomes clickable.
        assertEquals("1.1", text(R.id.tv_appVersion));
        assertEquals(View.VISIBLE, mAbout.findViewById(R.id.iv_showHasNew).getVisibility());
        assertTrue(mAbout.findViewById(R.id.cl_appVersion).isEnabled());
    }

    @Test
    public void theLinksOpenTheirPages() {
        // The privacy row opens the common web page screen, passing the policy address and page
        // title as the "url" and "title" extras.
        mAbout.findViewById(R.id.PrivacyPolicyRl).performClick();
        Intent privacy = next();
        assertEquals(CommonProblemActvity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(CommonManager.getPrivacyAgreementPolicyUrl(mAbout.getPackageName()), privacy.getStringExtra("url"));
        assertEquals(mAbout.getString(R.string.privacy_policy), privacy.getStringExtra("title"));
        TestHosts.idle();
        mAbout.findViewById(R.id.user_agreement).performClick();
        // The user agreement opens the same kind of page; only its "url" extra is checked here.
        assertEquals(CommonManager.getServiceAgreementUrl(mAbout.getPackageName()), next().getStringExtra("url"));
        TestHosts.idle();
        mAbout.findViewById(R.id.rl_disclaimer).performClick();
        assertEquals(DisclaimerActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void offlineModeAwayFromACameraHotspotOpensTheVoiceGuide() {
        // No phone Wi-Fi is set up, so the phone is not on a camera hotspot when offline mode is
        // tapped.
        mAbout.findViewById(R.id.offline_mode).performClick();
        // Two dialogs come up in turn, and each is confirmed with its OK button before the voice
        // guide starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Intent voice = next();
        assertEquals(WaitingForVoiceTipsActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals("gotoAp", voice.getStringExtra("gotoAp"));
        // Confirming both dialogs also stores the hotspot prompt flag as true in shared
        // preferences.
        assertEquals(true, SharedPrefsManager.getBoolean("ap_connect_is_show_prompt", false));
    }
}
