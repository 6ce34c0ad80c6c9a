/*
 * Checks the forgotten-password flow from start to finish. A link on the login screen opens the
 * reset screen, a code that the test server texted is read back from that server, and the
 * set-password screen stores the new password and opens the device list. Afterwards the old
 * password is refused on a fresh login screen.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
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

/** A texted code lets the user set a new password, which then signs in; the old one no longer does. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * Server-side account whose token must end up in the account manager after the reset.
     */
    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        TestHosts.start();
        // Creates the phone number's account on the test server with the old password.
        mAccount = TestHosts.account("13700000003", "oldpass1");
        SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", true);
        SharedPrefsManager.putBoolean("is_read_agree_protocal", true);
        // The reset screen may read the texted code from SMS, so the permission is granted before
        // it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
    }

    /**
     * Builds a login screen with the phone number and the given password typed in; the agreement
     * flags were already set in `hosts()`.
     */
    private static LoginActivity login(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_clear_edittext)).setText("13700000003");
        ((EditText) login.findViewById(R.id.et_show_edittext)).setText(password);
        return login;
    }

    @Test
    public void textedCodeSetsANewPasswordThatSignsIn() {
        // The password can stay empty, since only the forgot-password link is tapped.
        LoginActivity login = login("");
        TestHosts.click(login.findViewById(R.id.tv_password));
        Intent toForget = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, toForget).setup().get();
        TestHosts.click(forget.findViewById(R.id.tv_retrieve_get_code));
        // The success toast shows that the server created a code for the number.
        TestHosts.waitFor("the code", () -> forget.getString(R.string.toast_success_get_code).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) forget.findViewById(R.id.et_get_code)).setText(TestHosts.server().verifyCodes.get("13700000003"));
        TestHosts.click(forget.findViewById(R.id.tv_retrieve_next_button));

        Intent toSet = TestHosts.nextStarted(forget);
        assertEquals(SetPasswordActivity.class.getName(), toSet.getComponent().getClassName());
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, toSet).setup().get();
        ((EditText) set.findViewById(R.id.et_clear_setting_edittext)).setText("newpass2");
        TestHosts.click(set.findViewById(R.id.tv_setting_button));
        // Setting the password signs the user in directly and opens the device list.
        assertEquals(NewMainDeviceListActivity.class.getName(), TestHosts.nextStarted(set).getComponent().getClassName());
        // The stored token is the same one that the server holds for the account.
        assertEquals(mAccount.token, AccountManager.getToken());

        LoginActivity old = login("oldpass1");
        TestHosts.click(old.findViewById(R.id.tv_login));
        // The server's own refusal message is shown as a toast.
        TestHosts.waitFor("the old password refused", () -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
    }
}
