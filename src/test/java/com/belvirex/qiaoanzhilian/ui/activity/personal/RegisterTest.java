/*
 * Drives phone-number registration end to end through Robolectric activities against the
 * RestServer that TestHosts starts anew for each test. A test moves from LoginActivity to
 * RegisterActivity. The register helper fills in the phone number and password. The next started
 * intent then builds IdentifyCodeActivity, where typeCode enters a code the server itself issued.
 * The assertions read the server's account records, tokens and request log, the activity each step
 * starts, and the latest toast. The two preference flags are written in @Before, before any
 * activity in a test is built.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.common.AccountManager;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register with the code the server texted, then the login screen signs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Shared by all four tests; the server's verifyCodes map and account lookup are keyed by this
     * same string.
     */
    private static final String PHONE = "13900000002";

    private RestServer mServer;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        // Stored before any activity is created, so every screen a test builds reads both flags as
        // already true.
        SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", true);
        SharedPrefsManager.putBoolean("is_read_agree_protocal", true);
    }

    /**
     * Builds RegisterActivity from intent, which is null in the password test and so gives a plain
     * launch. It ticks iv_select, fills in the phone number and password, and taps next. The
     * caller then checks what that tap led to: a started activity or a toast.
     */
    private static RegisterActivity register(Intent intent, String password) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // The tick comes before the fields are filled and before the next button, the same order
        // WxLoginTest uses when it registers.
        TestHosts.click(register.findViewById(R.id.iv_select));
        ((EditText) register.findViewById(R.id.et_clear_register_edittext)).setText(PHONE);
        ((EditText) register.findViewById(R.id.et_show_register_edittext)).setText(password);
        TestHosts.click(register.findViewById(R.id.tv_register_next_button));
        return register;
    }

    /**
     * Package-private so WxLoginTest can reuse it. The code goes into the second child of
     * vf_code_view (index 1), not the first, and only then is the register button tapped.
     */
    static void typeCode(IdentifyCodeActivity identify, String code) {
        ViewGroup codeView = identify.findViewById(R.id.vf_code_view);
        ((EditText) codeView.getChildAt(1)).setText(code);
        TestHosts.click(identify.findViewById(R.id.tv_register_button));
    }

    @Test
    public void registerWithTheTextedCodeThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHosts.click(login.findViewById(R.id.tv_register_count));
        // Pops the intent the tap started and passes it unchanged into register, so
        // RegisterActivity gets the extras a real launch would carry.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        // "newpass1" has 8 characters, inside the 6-to-20 range the last test checks.
        Intent toCode = TestHosts.nextStarted(register(toRegister, "newpass1"));
        assertEquals(IdentifyCodeActivity.class.getName(), toCode.getComponent().getClassName());
        IdentifyCodeActivity identify = Robolectric.buildActivity(IdentifyCodeActivity.class, toCode).setup().get();
        // The code is read back from the server's own verifyCodes map, so the test passes whatever
        // code was issued.
        typeCode(identify, mServer.verifyCodes.get(PHONE));

        Intent toLogin = TestHosts.nextStarted(identify);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The server recorded the password typed on the register screen, which reached
        // IdentifyCodeActivity only through toCode's extras.
        assertEquals("newpass1", mServer.account(PHONE).password);
        // Launched with toLogin's extras and no typed input, LoginActivity must still reach the
        // device list and hold the same token as the server's account.
        LoginActivity autoLogin = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        assertEquals(NewMainDeviceListActivity.class.getName(), TestHosts.nextStarted(autoLogin).getComponent().getClassName());
        assertEquals(mServer.account(PHONE).token, AccountManager.getToken());
    }

    @Test
    public void wrongCodeShowsTheErrorAndRegistersNobody() {
        // Issuing the code directly lets the test start at IdentifyCodeActivity, with the username
        // and password extras that screen is given elsewhere.
        mServer.issueVerifyCode(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyCodeActivity.class)
                .putExtra("username", PHONE).putExtra("password", "newpass1");
        IdentifyCodeActivity identify = Robolectric.buildActivity(IdentifyCodeActivity.class, intent).setup().get();
        // Always types a code that differs from the issued one: if the server issued 123456 it
        // types 654321, otherwise it types 123456.
        typeCode(identify, mServer.verifyCodes.get(PHONE).equals("123456") ? "654321" : "123456");
        // The answer arrives asynchronously, so the test waits for the server's error toast before
        // checking that nothing was created.
        TestHosts.waitFor("the server's answer", () -> "verify code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(mServer.account(PHONE));
        assertNull(shadowOf(identify).getNextStartedActivity());
    }

    @Test
    public void registeredAccountGoesBackToLogin() {
        // An account for PHONE already exists, with a password different from the one the
        // registration will send.
        TestHosts.account(PHONE, "older123");
        mServer.issueVerifyCode(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyCodeActivity.class)
                .putExtra("username", PHONE).putExtra("password", "newpass1");
        IdentifyCodeActivity identify = Robolectric.buildActivity(IdentifyCodeActivity.class, intent).setup().get();
        typeCode(identify, mServer.verifyCodes.get(PHONE));
        Intent toLogin = TestHosts.nextStarted(identify);   // E_006_010
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // LoginActivity receives the phone number as username, ready for the existing account.
        assertEquals(PHONE, toLogin.getStringExtra("username"));
        // The old password is kept: the refused registration did not overwrite the existing
        // account.
        assertEquals("older123", mServer.account(PHONE).password);
    }

    @Test
    public void passwordOutside6To20IsRefusedBeforeAnyRequest() {
        // "12345" has five characters, one short of the minimum of six.
        RegisterActivity register = register(null, "12345");
        assertEquals(register.getString(R.string.password_tips), ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion cannot pass on the toast left over from the first attempt.
        ShadowToast.reset();
        ((EditText) register.findViewById(R.id.et_show_register_edittext)).setText("123456789012345678901");
        TestHosts.click(register.findViewById(R.id.tv_register_next_button));
        assertEquals(register.getString(R.string.password_tips), ShadowToast.getTextOfLatestToast());
        // The request log is empty after both taps, so neither length check reached the server.
        assertTrue(mServer.requests.isEmpty());
    }
}
