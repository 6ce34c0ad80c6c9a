/*
 * Checks which player a tap on a row's image starts. A camera with the degree360_panoramic feature
 * gets the panorama player. An S1-4G camera gets CameraPlayerActivity once it has been woken over
 * the zalive host and connected over P2P. When that camera is offline, the connect times out with
 * a toast instead. A camera with solution ALILV gets AliCameraPlayerActivity. @Before signs in and
 * starts Hosts for each test.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.open;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.row;
import static com.belvirex.qiaoanzhilian.ali.view.main_page.MainScreen.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.hosts.SimCamera;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.DeviceUtil;
import com.belvirex.qiaoanzhilian.ali.view.play.AliCameraPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.CameraPlayerActivity;
import com.belvirex.qiaoanzhilian.ui.activity.play.pano.PanoramaPlayerActivity;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A row tap starts the player the device's platform and features name. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * The uid both S1 tests register with the simulated cameras and with the server record.
     */
    private static final String S1 = "S1ABCDEFGH12345A111A";
    private Hosts mHosts;
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        mAccount = MainScreen.signedIn();
        mHosts = Hosts.start();
    }

    @Test
    public void aPanoramicCameraOpensThePanoramaPlayer() {
        TestHosts.device(mAccount, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1", "device_version", "1.0.0");
        TestHosts.device(mAccount, "AAAA-000002-BCDEF", "nick_name", "Roof", "online_status", "1", "device_version", "1.0.0", "device_model", "P360",
                "device_feature.degree360_panoramic", "Y");
        NewMainDeviceListActivity main = open(2);
        row(main, 1).findViewById(R.id.roundiv_bg).performClick();
        Intent player = started(main);
        assertEquals(PanoramaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("AAAA-000002-BCDEF", ((NewDeviceInfo) player.getSerializableExtra("DEVICE_INFO")).getUId());
        // The "position" extra is the tapped row's index, 1 for the second row; -1 would mean it
        // was missing.
        assertEquals(1, player.getIntExtra("position", -1));
    }

    @Test
    public void aSleepingS1CameraIsWokenAndConnectedOverP2PBeforeThePlayer() {
        SimCamera.Cam camera = mHosts.cameras.add(S1, "pw1234");
        // Asleep and slow to answer, the camera must be woken before any session can open.
        camera.asleep = true;
        camera.answerMillis = 300;
        TestHosts.device(mAccount, S1, "nick_name", "Gate", "online_status", "1", "device_version", "1.0.0",
                "device_model", "S1-4G", "device_passwd", "pw1234");
        TestHosts.device(mAccount, "AAAA-000002-BCDEF", "nick_name", "Roof", "online_status", "1", "device_version", "1.0.0");
        NewMainDeviceListActivity main = open(2);
        row(main, 0).findViewById(R.id.roundiv_bg).performClick();
        Intent player = started(main);
        assertEquals(CameraPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(S1, ((NewDeviceInfo) player.getSerializableExtra("DEVICE_INFO")).getUId());
        // The wakeup request is compared as the exact text the zalive host recorded.
        assertTrue(mHosts.zalive.requests.contains("wakeup S1ABCDEFGH12345A115A"));
        // Both checks run right after the player intent appears, so waking and connecting must
        // happen before the player starts.
        assertFalse(camera.asleep);
        assertTrue(DeviceUtil.getCamera(S1).isSessionConnected());
    }

    @Test
    public void anS1CameraThatDoesNotAnswerShowsTheTimeout() {
        SimCamera.Cam camera = mHosts.cameras.add(S1, "pw1234");
        // An offline camera never answers, so the tap can only end in the connect timeout.
        camera.online = false;
        // the connect times out a while after it began, as over a network: the list drops the P2P messages
        // still queued whenever it handles one, which would take a timeout that came with the connecting state
        camera.answerMillis = 300;
        TestHosts.device(mAccount, S1, "nick_name", "Gate", "online_status", "1", "device_version", "1.0.0",
                "device_model", "S1-4G", "device_passwd", "pw1234");
        TestHosts.device(mAccount, "AAAA-000002-BCDEF", "nick_name", "Roof", "online_status", "1", "device_version", "1.0.0");
        NewMainDeviceListActivity main = open(2);
        row(main, 0).findViewById(R.id.roundiv_bg).performClick();
        // The timeout is seen as the latest toast carrying the device_connect_time_out text.
        TestHosts.waitFor("the timeout", () -> main.getString(R.string.device_connect_time_out).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAliCameraOpensTheAliPlayer() {
        TestHosts.device(mAccount, "AAAA-000001-BCDEF", "nick_name", "Hall", "online_status", "1", "device_version", "1.0.0");
        TestHosts.device(mAccount, "a1Bcd2Ef3Gh", "nick_name", "Garden", "solution", "ALILV", "online_status", "1");
        NewMainDeviceListActivity main = open(2);
        // the list signs in to the Aliyun cloud as it opens; a tap before that fetches the camera's properties in vain
        TestHosts.waitFor("the Aliyun login", LoginBusiness::isLogin);
        row(main, 1).findViewById(R.id.roundiv_bg).performClick();
        Intent player = started(main);
        assertEquals(AliCameraPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("a1Bcd2Ef3Gh", ((NewDeviceInfo) player.getSerializableExtra("DEVICE_INFO")).getUId());
    }
}
