package com.belvirex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.hosts.RestServer;
import com.belvirex.push.google.MyFirebaseMessagingService;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** The push token of the phone's channel reaches the server for the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {

    /**
     * Matched against each path in the server's request log, so a count of matches is the number
     * of report calls.
     */
    private static final String REPORT = "/v3/am/report_app_token";

    private RestServer.Account mAccount;

    @Before
    public void setUp() throws Exception {
        TestHosts.start();
        mAccount = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", true);
        ComponentManager.agreePrivacyPolicyInit();
        // The presenter is a process-wide singleton: each test starts with a new one.
        Field presenter = PushPresenterImpl.class.getDeclaredField("pushPresenter");
        presenter.setAccessible(true);
        // The null target is allowed because the field is static. Writing null means the next use
        // builds a new presenter.
        presenter.set(null, null);
    }

    @Test
    public void mainScreenReportsTheAliyunPushTokenWithoutPlayServices() {
        Robolectric.buildActivity(NewMainDeviceListActivity.class).setup();
        // The wait looks up PushChannel.A_LI but the assertion reads key "7", so both must name
        // the same entry for the test to pass. The expected value is the device id that Aliyun's
        // CloudPushService gives this install.
        TestHosts.waitFor("the Aliyun push token on the server", () -> mAccount.pushTokens.containsKey(PushChannel.A_LI));
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), mAccount.pushTokens.get("7"));
    }

    @Test
    public void huaweiPhoneReportsItsHmsToken() {
        ShadowBuild.setManufacturer("Huawei");
        PushHelper.setupPushAlias(RuntimeEnvironment.getApplication());
        TestHosts.waitFor("the HMS token on the server", () -> mAccount.pushTokens.containsKey(PushChannel.HUA_WEI));
        // A set holding only "2" shows that a Huawei phone reports on that one channel, and on no
        // other.
        assertEquals(Collections.singleton("2"), mAccount.pushTokens.keySet());
    }

    @Test
    public void xiaomiPhoneRegistersMiPushWithTheAppsIdsAndSetsTheUserAsAlias() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        // Before the app id and key exist, MiPush is not registered, so setting the alias fails.
        assertEquals("set alias failed: not registered", miPushAliasAfterStart());
        // The properties are set only for the try block and cleared in finally, so later tests in
        // the same JVM start without them.
        System.setProperty("belvirex.xiaomi.app_id", "2882303761500000001");
        System.setProperty("belvirex.xiaomi.app_key", "5500000000001");
        try {
            assertEquals("set alias " + mAccount.userId, miPushAliasAfterStart());
        } finally {
            System.clearProperty("belvirex.xiaomi.app_id");
            System.clearProperty("belvirex.xiaomi.app_key");
        }
    }

    /** Starts the app's SDKs as a fresh start does, asks for the push alias and returns MiPush's last word on it. */
    private static String miPushAliasAfterStart() throws Exception {
        // isInit is reset so that init runs its setup again within this JVM, as on a fresh process
        // start.
        Field isInit = ComponentManager.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        ComponentManager.init(RuntimeEnvironment.getApplication());
        // The log is cleared so the last "Belvirex" entry comes from this alias call. If the call
        // logs nothing under that tag, get(-1) throws.
        ShadowLog.clear();
        PushHelper.setupPushAlias(RuntimeEnvironment.getApplication());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Belvirex");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void rejectedReportIsSentThreeTimesMore() throws Exception {
        TestHosts.server().issueToken(mAccount);   // signed in elsewhere: the phone's token is no longer valid
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-1");
        // Four reports means the first one plus three retries.
        TestHosts.waitFor("four reports", () -> TestHosts.server().requests.stream().filter(REPORT::equals).count() == 4);
        // Real time and pending work are given to any fifth retry before the recount, so an exact
        // count of 4 shows the retries stop at three.
        Thread.sleep(300);
        TestHosts.idle();
        // The server rejects each attempt, so no token is stored.
        assertEquals(4, TestHosts.server().requests.stream().filter(REPORT::equals).count());
        assertTrue(mAccount.pushTokens.isEmpty());

        // A new token starts a fresh run of four reports, bringing the total to 8. The earlier
        // failures do not use up the retries for later tokens.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-2");
        TestHosts.waitFor("four more reports", () -> TestHosts.server().requests.stream().filter(REPORT::equals).count() == 8);
    }
}
