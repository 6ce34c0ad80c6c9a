/*
 * Checks how the main device list reflects server-side data. This covers stored ordering, online
 * state from both the REST server and the Aliyun cloud, and account flags that come with the list.
 * It also covers pull-to-refresh, error and retry, an unknown token, the server notice and a
 * missing privacy consent. Setup registers two cameras, one of them an ALILV camera marked offline
 * on the server and in the Aliyun cloud. Each test changes server or cloud state before the screen
 * opens, and waits through TestHosts.waitFor where the screen updates later.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.open;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.row;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.rows;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.apiclient.StandInCloud;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.biz_dm.config.GrayPolicysConfig;
import com.belvirex.common.AccountManager;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.hosts.SimCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.personal.LoginActivity;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device list as the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mAccount = MainScreen.signedIn();
        TestHosts.device(mAccount, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1", "device_version", "1.0.0");
        TestHosts.device(mAccount, "a1Bcd2Ef3Gh", "nick_name", "Garden", "solution", "ALILV", "online_status", "0");
        StandInCloud.get().setOnline("a1Bcd2Ef3Gh", false);   // as the Aliyun cloud knows it too
    }

    @Test
    public void rowsComeInTheStoredHabitOrder() {
        // The sort habit is a |-separated list of uids; putting the Aliyun camera first makes
        // Garden row 0, ahead of Hall.
        mAccount.habits.put("device_list_sort", "a1Bcd2Ef3Gh|AAAA-000001-BCDEF");
        NewMainDeviceListActivity main = open(2);
        assertEquals("Garden", text(row(main, 0), R.id.tv_camera_name));
        // The offline camera shows the disconnect text, while the online row keeps its offline
        // help hidden.
        assertEquals(main.getString(R.string.connstus_disconnect), text(row(main, 0), R.id.tv_show_update));
        assertEquals("Hall", text(row(main, 1), R.id.tv_camera_name));
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.tv_offline_help).getVisibility());
    }

    @Test
    public void anAliyunCameraTheCloudReportsOfflineIsShownOffline() {
        // The server now reports Garden online. The cloud session is reset, logged in again and
        // told the camera is offline, so the row must end up showing the cloud's view.
        TestHosts.device(mAccount, "a1Bcd2Ef3Gh", "nick_name", "Garden", "solution", "ALILV", "online_status", "1");
        StandInCloud.get().reset();
        StandInCloud.get().login("code");
        StandInCloud.get().setOnline("a1Bcd2Ef3Gh", false);
        mAccount.habits.put("device_list_sort", "a1Bcd2Ef3Gh|AAAA-000001-BCDEF");
        NewMainDeviceListActivity main = open(2);
        TestHosts.waitFor("the cloud's status", () -> main.getString(R.string.connstus_disconnect).equals(text(row(main, 0), R.id.tv_show_update)));
    }

    @Test
    public void theAccountsStatusComesWithTheList() {
        // Account fields set on the server before the list loads come back through AccountManager
        // and GrayPolicysConfig once it has loaded.
        mAccount.enableNum = 3;
        mAccount.grayPolicies.put("time_album", "1");
        mAccount.wechatUser = "wx-user-1";
        open(2);
        assertEquals(3, AccountManager.getEnableNum());
        assertTrue(GrayPolicysConfig.isOpenTimeAlum());
        assertTrue(AccountManager.isBindWechat());
    }

    @Test
    public void pullToRefreshShowsADeviceAddedMeanwhileAndWakesTheSleepingCameras() {
        // A simulated 4G camera is put to sleep; with remote_wakening Y, the refresh is expected
        // to wake it.
        SimCamera.Cam gate = Hosts.start().cameras.add("S1ABCDEFGH12345A111A", "pw1234");
        gate.asleep = true;
        TestHosts.device(mAccount, "S1ABCDEFGH12345A111A", "nick_name", "Gate", "online_status", "1", "device_version", "1.0.0",
                "device_model", "S1-4G", "device_feature.remote_wakening", "Y");
        NewMainDeviceListActivity main = open(3);
        // Porch is added to the server after the 3-row list is shown, so only a reload can bring
        // it in.
        TestHosts.device(mAccount, "AAAA-000003-BCDEF", "nick_name", "Porch", "online_status", "1", "device_version", "1.0.0");
        View refresh = main.findViewById(R.id.swip_refresh_device_list);
        long now = SystemClock.uptimeMillis();
        // A drag from y 10 down to 900, then a release, is enough to trigger the refresh layout.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the list takes the touch till the refresh layout intercepts the first move; a finger's moves go on
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_MOVE, 10, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 900, 0));
        TestHosts.waitFor("4 rows", () -> rows(main).getChildCount() == 4);
        // The new camera appears last, at index 3.
        assertEquals("Porch", text(row(main, 3), R.id.tv_camera_name));
        TestHosts.waitFor("the camera woken", () -> !gate.asleep);
    }

    @Test
    public void aServerErrorShowsTheErrorViewAndRetryLoads() {
        // Only the next call to the device-list endpoint fails with 500, so the retry succeeds.
        TestHosts.server().failNext.put("/v3/am/query_device_list", "500");
        NewMainDeviceListActivity main = Robolectric.buildActivity(NewMainDeviceListActivity.class).setup().get();
        View retry = main.findViewById(R.id.tx_click_retry);
        TestHosts.waitFor("the error view", () -> retry.getVisibility() == View.VISIBLE);
        // The error text is the generic message with the status code appended.
        assertEquals(main.getString(R.string.error_str_other) + "500", text(main.getWindow().getDecorView(), R.id.tx_network_error));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tx_network_error).getVisibility());
        retry.performClick();
        TestHosts.waitFor("2 rows", () -> rows(main).getChildCount() == 2);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLeadsToLogin() {
        // After issueToken, the main screen must finish and start LoginActivity.
        TestHosts.server().issueToken(mAccount);
        NewMainDeviceListActivity main = Robolectric.buildActivity(NewMainDeviceListActivity.class).setup().get();
        TestHosts.waitFor("login", main::isFinishing);
        assertEquals(LoginActivity.class.getName(), MainScreen.startedClass(main));
    }

    @Test
    public void theServersNoticeIsShown() {
        JsonObject notice = new JsonObject();
        notice.addProperty("notice_title", "Maintenance");
        notice.addProperty("notice_content", "Tonight 2:00-3:00");
        TestHosts.server().notice = notice;
        open(2);
        // Other dialogs may be showing, so each is checked for a tx_content view before its text
        // is compared.
        TestHosts.waitFor("the notice", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d ->
                d.findViewById(R.id.tx_content) != null
                        && "Tonight 2:00-3:00".equals(((TextView) d.findViewById(R.id.tx_content)).getText().toString())));
    }

    @Test
    public void withoutTheAgreedPrivacyPolicyTheScreenOpensLoginAndDoesNotCrash() {
        // With no agreed policy and no cloud session, the screen must finish and route to login
        // without crashing during setup.
        SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", false);
        StandInCloud.get().logout();
        NewMainDeviceListActivity main = Robolectric.buildActivity(NewMainDeviceListActivity.class).setup().get();
        TestHosts.idle();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), MainScreen.startedClass(main));
    }
}
