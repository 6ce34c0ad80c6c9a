/*
 * One Robolectric test of the screen that shows a QR code for binding push alarms to a WeChat
 * public account. It uses native graphics, so the QR bitmap and the saved JPEG are really drawn
 * and encoded. `authPage` gets the auth page through the presenter, as the detection settings do,
 * and the screen is built with that page and the device id. The test checks the QR, saves it, and
 * sees the screen poll the bind info without finishing. It then records a follow on the server
 * while the screen is stopped, and expects the screen to finish with the binding result after it
 * is brought back.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.detection_alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.belvirex.biz_am.wx.callback.WxPubBindPushView;
import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.RestServer;
import com.belvirex.hosts.WxPubEndpoints;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.presenter.device_set.WxBindPushPresenterImpl;
import com.belvirex.testing.TestHosts;
import com.raldatro.lib_common_data.bean.v3.QueryWxPublicBindInfoResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The QR of the WeChat public account's page, saved, and the screen closing once the server holds the binding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the gallery decodes the saved picture
public class WechatBindPublicAccountActivityTest {

    private static final String UID = "AAAA-000001-BCDEF";

    private RestServer mServer;

    @Before
    public void hosts() {
        // Only the REST server is kept, since this test checks its request log and records the
        // follow on it.
        mServer = TestHosts.start().server;
        RestServer.Account account = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
        TestHosts.device(account, UID, "nick_name", "Hall", "online_status", "1");
    }

    /** The page the detection settings ask the server for before opening the screen. */
    private static String authPage() {
        // A one-element array lets the anonymous callback store the page, since a captured local
        // cannot be reassigned.
        String[] url = new String[1];
        // Only the success callback does anything. On failure `url[0]` stays null and the wait
        // below never succeeds.
        new WxBindPushPresenterImpl(new WxPubBindPushView() {
            @Override
            public void applyWxPubBindAuthSuccess(String content, String page) {
                url[0] = page;
            }

            @Override
            public void applyWxPubBindAuthFail() {
            }

            @Override
            public void queryWxBindInfoSuccess(QueryWxPublicBindInfoResponse response) {
            }

            @Override
            public void queryWxBindInfoFail(String msg) {
            }

            @Override
            public void wxDeviceUnbindSuccess() {
            }

            @Override
            public void wxDeviceUnbindFail() {
            }
        }).applyWxPubAuth(UID);
        TestHosts.waitFor("the auth page", () -> url[0] != null);
        return url[0];
    }

    @Test
    public void showsAndSavesTheQrAndReturnsTheBindingOnceFollowed() {
        String page = authPage();
        Intent intent = new Intent();
        intent.putExtra("url", page);
        intent.putExtra("deviceId", UID);
        ActivityController<WechatBindPublicAccountActivity> controller =
                Robolectric.buildActivity(WechatBindPublicAccountActivity.class, intent).setup();
        WechatBindPublicAccountActivity screen = controller.get();
        // Throws if the QR view holds no drawable or one that is not a `BitmapDrawable`, so
        // reaching the assertion shows a bitmap was set.
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap());

        // Storage permissions are granted just before saving. The screen was opened without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestHosts.click(screen.findViewById(R.id.tx_save));
        assertEquals(screen.getString(R.string.picture_save_success), ShadowToast.getTextOfLatestToast());
        // The saved picture has a fixed name under the `qrcode` folder of `PATH_ROOT`; a non-empty
        // file shows it was written.
        assertTrue(new File(PathConfig.PATH_ROOT + "/qrcode/wxbindqrcode.jpg").length() > 0);

        TestHosts.waitFor("the first bind query", () -> mServer.requests.contains("/v3/am/query_wxpub_bindinfo"));
        // `idle` runs the first query's answer. The account has not followed yet, so the screen
        // stays open.
        TestHosts.idle();
        assertFalse(screen.isFinishing());

        // the user scans the QR in WeChat, follows, and comes back
        controller.pause().stop();
        // `follow` returns true when the server recorded the binding for this page.
        assertTrue(WxPubEndpoints.follow(mServer, page, "wx-user-1"));
        controller.restart().start().resume();
        // The screen finishes on its own once it sees the server's binding after resuming.
        TestHosts.waitFor("the bound result", screen::isFinishing);
        assertEquals(DetectionAlarmSettingConstant.REQUEST_CODE_WECHAT_BIND, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isBindWx", false));
    }
}
