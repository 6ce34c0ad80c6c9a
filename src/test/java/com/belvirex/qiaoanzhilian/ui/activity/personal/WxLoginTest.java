/*
 * Exercises WeChat sign-in, binding and unbinding against the test RestServer, with the WeChat
 * app's reply built by hand. wechatLogin ticks the agreement and taps the WeChat button on
 * LoginActivity. wechatAnswers then gets an auth code for a named WeChat user from the server,
 * packs it into a SendAuth response and delivers it through the SDK's MMessageActV2 channel, which
 * starts WXEntryActivity. next and nextName follow the chain of started activities, and the
 * assertions read server-side Account fields and AccountManager. Setup installs a package under
 * WeChat's name before any test taps a WeChat entry.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.EditText;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.common.AccountManager;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.wxapi.WXEntryActivity;
import com.belvirex.testing.TestHosts;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat sign-in; the WeChat app (not here) answers WXEntryActivity with a SendAuth response. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {

    private RestServer mServer;
    /**
     * Alice's account exists in every test. Tests that need her bound set wechatUser themselves;
     * the others leave the account as created, so wx-alice takes the unbound path.
     */
    private RestServer.Account mAlice;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        mAlice = TestHosts.account("13600000004", "alicepw1");
        SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", true);
        ComponentManager.agreePrivacyPolicyInit();   // as the app's start does once the policy is agreed
        // The package name is registered in Robolectric's package manager, so the app finds an
        // installed package under WeChat's name.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature("0102")};   // not WeChat's: its SDK sends nothing
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The WeChat app's answer to the sign-in request: wechatUser allowed it. */
    private void wechatAnswers(String wechatUser) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        // An errCode of 0 is the SDK's success code: the user granted the request.
        resp.errCode = 0;
        // The server makes the code, so exchanging it later resolves to wechatUser on the server
        // side.
        resp.code = mServer.wechatAuthCode(wechatUser);
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressed to the app's own package; the SDK turns the message into an activity start
        // there.
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(app, args);
        // Robolectric records the started intent instead of launching it. The test therefore pops
        // the intent, checks that it targets WXEntryActivity, and builds that activity itself; the
        // response is handled at that point.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    /** Taps WeChat sign-in on the login screen (the agreement ticked first), WeChat answering for wechatUser. */
    private LoginActivity wechatLogin(String wechatUser) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement tick must come before the WeChat button is tapped.
        TestHosts.click(login.findViewById(R.id.iv_select));
        TestHosts.click(login.findViewById(R.id.iv_wechat_login));
        wechatAnswers(wechatUser);
        return login;
    }

    /**
     * Pops the next intent started by from, checks that it targets cls, and builds that activity
     * from the same intent so its extras carry over. Returns the running instance for the next
     * step.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = TestHosts.nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Used for the last step of a flow, where only the target's class name is checked and no
     * instance is built.
     */
    private static String nextName(Activity from) {
        return TestHosts.nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void boundWechatUserSignsIn() {
        // Binding wx-alice on the server before signing in makes this a known WeChat user.
        mAlice.wechatUser = "wx-alice";
        LoginActivity login = wechatLogin("wx-alice");
        assertEquals(NewMainDeviceListActivity.class.getName(), nextName(login));
        assertEquals(mAlice.token, AccountManager.getToken());
        assertTrue(AccountManager.isBindWechat());
    }

    @Test
    public void unboundWechatUserBindsAnExistingAccount() {
        // Alice's wechatUser is left unset here, so the same WeChat user lands on the bind-choice
        // screen instead of signing in.
        WxLoginBindActivity choice = next(wechatLogin("wx-alice"), WxLoginBindActivity.class);
        TestHosts.click(choice.findViewById(R.id.tx_exist_account));
        WxBindOldAccountAcitvity bind = next(choice, WxBindOldAccountAcitvity.class);
        ((EditText) bind.findViewById(R.id.et_clear_register_edittext)).setText("13600000004");
        ((EditText) bind.findViewById(R.id.et_show_register_edittext)).setText("alicepw1");
        TestHosts.click(bind.findViewById(R.id.tv_register_next_button));
        assertEquals(NewMainDeviceListActivity.class.getName(), nextName(bind));
        // The bind happened on the server: Alice's account now carries the WeChat user.
        assertEquals("wx-alice", mAlice.wechatUser);
        assertTrue(AccountManager.isBindWechat());
    }

    @Test
    public void unboundWechatUserRegistersANewAccount() {
        // wx-bob matches no account, and the new-account branch is chosen.
        WxLoginBindActivity choice = next(wechatLogin("wx-bob"), WxLoginBindActivity.class);
        TestHosts.click(choice.findViewById(R.id.tx_register_new_account));
        RegisterActivity register = next(choice, RegisterActivity.class);
        TestHosts.click(register.findViewById(R.id.iv_select));
        ((EditText) register.findViewById(R.id.et_clear_register_edittext)).setText("13500000005");
        ((EditText) register.findViewById(R.id.et_show_register_edittext)).setText("bobpass1");
        TestHosts.click(register.findViewById(R.id.tv_register_next_button));
        IdentifyCodeActivity identify = next(register, IdentifyCodeActivity.class);
        RegisterTest.typeCode(identify, mServer.verifyCodes.get("13500000005"));
        // This WeChat path ends at the device list, while phone-only registration returns to
        // login.
        assertEquals(NewMainDeviceListActivity.class.getName(), nextName(identify));
        // The new account is bound to the WeChat user within the same flow.
        assertEquals("wx-bob", mServer.account("13500000005").wechatUser);
    }

    @Test
    public void bindInfoUnbindsAndBindsAgain() {
        mAlice.wechatUser = "wx-alice";
        // Signs in directly, skipping the login screens; the bind-info screen then opens for
        // Alice.
        TestHosts.signIn(mAlice);
        ThirdLoginAccountBindInfoActivity info = Robolectric.buildActivity(ThirdLoginAccountBindInfoActivity.class).setup().get();
        // With the account bound, this button unbinds; the request is asynchronous, so the test
        // waits for the flag to drop.
        TestHosts.click(info.findViewById(R.id.iv_wechat_bind));
        TestHosts.waitFor("unbound", () -> !AccountManager.isBindWechat());
        assertNull(mAlice.wechatUser);

        // With the account now unbound, the same button starts a WeChat request, answered here the
        // same way as a sign-in.
        TestHosts.click(info.findViewById(R.id.iv_wechat_bind));
        wechatAnswers("wx-alice");
        TestHosts.waitFor("bound again", AccountManager::isBindWechat);
        assertEquals("wx-alice", mAlice.wechatUser);
        // Binding leaves the bind-info screen open.
        assertFalse(info.isFinishing());
    }
}
