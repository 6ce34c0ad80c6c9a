/*
 * Checks the login screen against the test server: password login, the privacy dialog and
 * agreement tick, wrong and empty input, login started from the register screen's extras, and the
 * policy links under three forms. `agreedLogin` and `type` are package-level, so other tests in
 * this package can log in the same way.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.biz.about_us.CommonProblemActvity;
import com.belvirex.common.CommonManager;
import com.belvirex.common.AccountManager;
import com.belvirex.hosts.RestServer;
import com.belvirex.lib_common_ui.dialog.ProtocolPromptDialog;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.LenovoLoginActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts the test hosts with one account, 13800000001 with password secret1, and checks
 * what the login screen stores and starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private RestServer.Account mAccount;

    @Before
    public void hosts() {
        TestHosts.start();
        mAccount = TestHosts.account("13800000001", "secret1");
    }

    /**
     * Stores both agreement flags before the screen is built, so no privacy prompt shows and the
     * tick check passes.
     */
    static LoginActivity agreedLogin(Intent intent) {
        SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", true);
        SharedPrefsManager.putBoolean("is_read_agree_protocal", true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Fills the user and password fields without tapping anything.
     */
    static void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_clear_edittext)).setText(user);
        ((EditText) login.findViewById(R.id.et_show_edittext)).setText(password);
    }

    @Test
    public void passwordLoginStoresTheAccountAndOpensTheDeviceList() {
        LoginActivity login = agreedLogin(null);
        type(login, "13800000001", "secret1");
        TestHosts.click(login.findViewById(R.id.tv_login));
        assertEquals(NewMainDeviceListActivity.class.getName(), TestHosts.nextStarted(login).getComponent().getClassName());
        assertEquals(mAccount.token, AccountManager.getToken());
        assertEquals(mAccount.userId, AccountManager.getUserId());
        // A successful login finishes the login screen, so back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void privacyDialogAndTickComeBeforeAnyLogin() {
        // Built without the agreement flags, so the privacy prompt is among the dialogs shown.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ProtocolPromptDialog prompt = null;
        // Also looks for the download-the-genuine-app dialog, which this build shows next to the
        // privacy prompt.
        boolean genuineAppDialog = false;   // SignCheck fails on this build and says so
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProtocolPromptDialog) {
                prompt = (ProtocolPromptDialog) dialog;
            }
            TextView text = dialog.findViewById(R.id.tv_update_name);
            // Any dialog with that title text is enough; `|=` keeps a match once one is found.
            genuineAppDialog |= text != null && login.getString(R.string.download_the_genuine_app).equals(text.getText().toString());
        }
        assertTrue(genuineAppDialog);
        // Confirming without the tick in the dialog leaves it open.
        prompt.findViewById(R.id.bt_confirm).performClick();   // not ticked in the dialog: stays
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tx_agree_tips).performClick();
        prompt.findViewById(R.id.bt_confirm).performClick();
        assertFalse(prompt.isShowing());
        // Ticking and confirming store the user-agreement flag.
        assertTrue(SharedPrefsManager.getBoolean("is_agree_user_agreement_privacy_policy", false));

        type(login, "13800000001", "secret1");
        // A second tick sits under the form; until it is set, login only shows a toast.
        TestHosts.click(login.findViewById(R.id.tv_login));       // agreement under the form not ticked
        assertEquals(login.getString(R.string.please_tick_have_read_and_agree), ShadowToast.getTextOfLatestToast());
        TestHosts.click(login.findViewById(R.id.iv_select));
        // Ticking the form's box stores the second flag, and login then goes through.
        assertTrue(SharedPrefsManager.getBoolean("is_read_agree_protocal", false));
        TestHosts.click(login.findViewById(R.id.tv_login));
        assertEquals(NewMainDeviceListActivity.class.getName(), TestHosts.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = agreedLogin(null);
        type(login, "13800000001", "secret2");
        TestHosts.click(login.findViewById(R.id.tv_login));
        TestHosts.waitFor("the server's answer", () -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no screen and stores no token; an empty string stands for no
        // token.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", AccountManager.getToken());
    }

    @Test
    public void emptyUserOrPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity login = agreedLogin(null);
        type(login, "", "secret1");
        TestHosts.click(login.findViewById(R.id.tv_login));
        assertEquals(login.getString(R.string.toast_please_input_phone_number), ShadowToast.getTextOfLatestToast());
        type(login, "13800000001", "");
        TestHosts.click(login.findViewById(R.id.tv_login));
        assertEquals(login.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        // The local checks reject both cases before any request reaches the server.
        assertTrue(TestHosts.server().requests.isEmpty());
    }

    @Test
    public void registerExtrasLogInAtOnce() {
        // The three extras make the screen log in as soon as it is created, with no tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("register", "register").putExtra("phone", "13800000001").putExtra("password", "secret1");
        LoginActivity login = agreedLogin(intent);
        assertEquals(NewMainDeviceListActivity.class.getName(), TestHosts.nextStarted(login).getComponent().getClassName());
        assertEquals(mAccount.token, AccountManager.getToken());
    }

    @Test
    public void agreementWordsUnderEachFormOpenTheirPolicyPages() {
        // Checks the same agreement text under the login, register and second login forms.
        for (Activity form : new Activity[]{agreedLogin(null), Robolectric.buildActivity(RegisterActivity.class).setup().get(),
                Robolectric.buildActivity(LenovoLoginActivity.class).setup().get()}) {
            Spanned agree = (Spanned) ((TextView) form.findViewById(R.id.tx_agree)).getText();
            ClickableSpan[] links = agree.getSpans(0, agree.length(), ClickableSpan.class);
            // Exactly two links, one for the privacy policy and one for the service agreement.
            assertEquals(2, links.length);
            for (ClickableSpan link : links) {
                String words = agree.subSequence(agree.getSpanStart(link), agree.getSpanEnd(link)).toString();
                link.onClick(form.findViewById(R.id.tx_agree));
                Intent page = shadowOf(form).getNextStartedActivity();
                assertEquals(CommonProblemActvity.class.getName(), page.getComponent().getClassName());
                // The link whose words are the privacy-policy string must open the privacy URL;
                // the other must open the service-agreement URL, both built from the package name.
                assertEquals(words.equals(form.getString(R.string.privacy_agreement_policy))
                        ? CommonManager.getPrivacyAgreementPolicyUrl(form.getPackageName())
                        : CommonManager.getServiceAgreementUrl(form.getPackageName()), page.getStringExtra("url"));
            }
        }
    }
}
