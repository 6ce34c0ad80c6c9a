/*
 * Drives HasBeenBoundActivity under Robolectric in the two modes that its launch extras choose.
 * The LAN mode, with deviceId and isBind, is for a camera bound to another account. The hotspot
 * mode, marked by a "timeout" extra, is for a camera that never came online. Each test builds a
 * fresh activity with setup(), taps views through click, and then reads what Robolectric recorded:
 * the clipboard, the next started intent, the result code and whether the page is finishing. The
 * hosts are started before every test, so the idling done after each tap has something to drive.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.MediaPlayUtils;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ApplyUnbindDeviceActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The add-failure page: already bound elsewhere, or the camera did not come online. */
@RunWith(RobolectricTestRunner.class)
public class HasBeenBoundTest {

    /**
     * The device id is copied to the clipboard and forwarded to the unbind request screen, and
     * both assertions compare against this exact string.
     */
    private static final String UID = "BVXLAN0000000001";

    @Before
    public void hosts() {
        // Runs before every test, so each activity built below finds the hosts already started.
        TestHosts.start();
    }

    /** As the LAN search opens it for a camera bound to another account. */
    private static HasBeenBoundActivity boundElsewhere() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HasBeenBoundActivity.class);
        intent.putExtra("phone", "bound to 139****0002");
        // TIME_OUT_LAN together with isBind true is the combination the first test expects to hide
        // the retry button and offer the copy and apply-for-release links.
        intent.putExtra("time_out_type", HasBeenBoundActivity.TIME_OUT_LAN);
        intent.putExtra("deviceId", UID);
        intent.putExtra("isBind", true);
        return Robolectric.buildActivity(HasBeenBoundActivity.class, intent).setup().get();
    }

    /** As the hotspot set-up opens it when the camera did not come online in time. */
    private static HasBeenBoundActivity timedOut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HasBeenBoundActivity.class);
        intent.putExtra("phone", "online timeout");
        intent.putExtra("time_out_type", HasBeenBoundActivity.TIME_OUT_AP);
        // TIME_OUT_AP plus the "timeout" extra is the combination the later tests expect to show
        // the retry button and hide the apply-unbind link.
        intent.putExtra("timeout", "timeout");
        intent.putExtra("deviceId", UID);
        return Robolectric.buildActivity(HasBeenBoundActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        // performClick runs the listener at once, and TestHosts.idle then lets whatever it posted
        // run, such as activity starts or result setting, before the caller asserts.
        activity.findViewById(id).performClick();
        TestHosts.idle();
    }

    @Test
    public void aCameraBoundElsewhereOffersToCopyItsIdAndToApplyForRelease() {
        HasBeenBoundActivity bound = boundElsewhere();
        assertEquals("bound to 139****0002", ((TextView) bound.findViewById(R.id.tv_bind_device_error)).getText().toString());
        assertEquals(View.GONE, bound.findViewById(R.id.retry_btn).getVisibility());
        click(bound, R.id.tx_copy_device_id);
        ClipboardManager clipboard = (ClipboardManager) bound.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is read, and it must be the bare device id with
        // no surrounding text.
        assertEquals(UID, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(bound, R.id.tx_apply_unbind);
        // getNextStartedActivity removes the intent it returns, so a second call would not see
        // this start again.
        Intent next = shadowOf(bound).getNextStartedActivity();
        assertEquals(ApplyUnbindDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UID, next.getStringExtra("deviceId"));
    }

    @Test
    public void afterATimeoutRetryAndBackAnswerTheCaller() {
        HasBeenBoundActivity retry = timedOut();
        assertEquals(View.VISIBLE, retry.findViewById(R.id.retry_btn).getVisibility());
        assertEquals(View.GONE, retry.findViewById(R.id.tx_apply_unbind).getVisibility());
        click(retry, R.id.retry_btn);
        // Retry answers the caller with RESULT_OK and finishes the page.
        assertEquals(Activity.RESULT_OK, shadowOf(retry).getResultCode());
        assertTrue(retry.isFinishing());
        // A second page is built for the back path because the first one is already finishing
        // after retry.
        HasBeenBoundActivity back = timedOut();
        // The back arrow gives RESULT_CANCELED, so the caller can tell a retry from a plain leave.
        click(back, R.id.iv_return_back);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
    }

    @Test
    public void theMainPageButtonGoesBackToTheRefreshedDeviceList() {
        HasBeenBoundActivity page = timedOut();
        click(page, R.id.view_main_page_tx);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NewMainDeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("OnRefresh"));
        // The flag is tested by bitmask, so other launch flags may be set alongside
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * The zh qualifier switches the app to Chinese, the locale under which this test expects the
     * LAN timeout to be spoken.
     */
    @Test
    @Config(qualifiers = "zh")
    public void inChineseALanTimeoutIsSpoken() {
        // Robolectric plays no audio: the host is told the length of the raw sound the page names.
        Uri sound = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/2131689477");
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; here the sound gets a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HasBeenBoundActivity.class);
        intent.putExtra("phone", "lan timeout");
        intent.putExtra("time_out_type", HasBeenBoundActivity.TIME_OUT_LAN);
        Robolectric.buildActivity(HasBeenBoundActivity.class, intent).setup();
        // The page's sound goes through the static MediaPlayUtils.mMediaPlayer, so the test checks
        // that player right after setup.
        assertTrue(MediaPlayUtils.mMediaPlayer.isPlaying());
    }
}
