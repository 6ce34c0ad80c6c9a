/*
 * Checks the personal-information screen of a signed-in account: the account QR code shown and
 * saved as a PNG, logout, changing the password, and deleting the account. Native graphics mode
 * lets the saved PNG decode to real pixels, so the code can be read back with a QR reader. `logIn`
 * reports each sign-in as either the opened screen's class name or the refusal toast, which lets
 * one assertion cover both outcomes.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.common.AccountManager;
import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.testing.TestHosts;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The account's QR code, logout, a new password and the account's deletion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInformationTest {

    private RestServer.Account mAccount;
    private PersonalInformationActivity mScreen;

    @Before
    public void signedIn() {
        TestHosts.start();
        // Creates the account on the server and signs it in before the screen is built.
        mAccount = TestHosts.signIn(TestHosts.account("13300000006", "davepw11"));
        mScreen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        // The screen shows the account's phone number.
        assertEquals("13300000006", ((TextView) mScreen.findViewById(R.id.tv_email_number)).getText().toString());
    }

    @Test
    public void accountQrCodeIsShownAndSaved() throws Exception {
        TestHosts.click(mScreen.findViewById(R.id.rl_qr_code_img));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The QR code is saved under the account folder, named after the phone number.
        File saved = new File(PathConfig.PATH_ROOT + "/account/", "13300000006.png");
        byte[] png = Files.readAllBytes(saved.toPath());
        Bitmap qr = BitmapFactory.decodeByteArray(png, 0, png.length);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Turns the pixels into a binarized image that the QR reader can decode.
        BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // The code holds the phone number itself.
        assertEquals("13300000006", new QRCodeReader().decode(code).getText());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        TestHosts.click(mScreen.findViewById(R.id.exit_app_btn));
        Intent next = TestHosts.nextStarted(mScreen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AccountManager.getToken());
        // Logout also clears the stored password.
        assertEquals("", SharedPrefsManager.getString("password", ""));
        // The server clears the account's token when its logout request arrives, which happens
        // after the screen has already moved on.
        TestHosts.waitFor("the server's logout", () -> mAccount.token.isEmpty());
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatSignsIn() {
        TestHosts.click(mScreen.findViewById(R.id.rl_change_password));
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                TestHosts.nextStarted(mScreen)).setup().get();
        // Old password wrong: the server refuses and the change screen stays open.
        changePassword(change, "notmine1");
        TestHosts.waitFor("the server's refusal", () -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        changePassword(change, "davepw11");
        TestHosts.waitFor("the new password", change::isFinishing);
        assertEquals(change.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // The new password is not stored locally after the change.
        assertEquals("", SharedPrefsManager.getString("password", ""));   // no password kept in the clear

        // After the change only newpass22 signs in; the old one gets the server's refusal.
        assertEquals("wrong password", logIn("davepw11"));
        assertEquals(NewMainDeviceListActivity.class.getName(), logIn("newpass22"));
    }

    @Test
    public void deletedAccountIsBackAtTheLoginAndCannotSignIn() {
        TestHosts.click(mScreen.findViewById(R.id.rl_account_security));
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class,
                TestHosts.nextStarted(mScreen)).setup().get();
        TestHosts.click(security.findViewById(R.id.rl_delete_account));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), TestHosts.nextStarted(security).getComponent().getClassName());
        assertEquals("", AccountManager.getToken());
        // The server no longer knows the account at all, which is a different message from a wrong
        // password.
        assertEquals("account does not exist", logIn("davepw11"));
    }

    /**
     * Types a given old password and the new password newpass22 twice, then confirms.
     */
    private static void changePassword(ChangePasswordActivity change, String oldPassword) {
        ((EditText) change.findViewById(R.id.et_old_password)).setText(oldPassword);
        ((EditText) change.findViewById(R.id.et_new_password)).setText("newpass22");
        ((EditText) change.findViewById(R.id.et_repeat_password)).setText("newpass22");
        TestHosts.click(change.findViewById(R.id.btn_confirm));
    }

    /** Signs in on the login screen: the screen it opens, or the server's refusal it shows. */
    private static String logIn(String password) {
        // Clears earlier toasts so that a stale one does not count as this login's answer.
        ShadowToast.reset();
        LoginActivity login = LoginTest.agreedLogin(null);
        LoginTest.type(login, "13300000006", password);
        TestHosts.click(login.findViewById(R.id.tv_login));
        // Single-element array, so the lambda can store the started Intent it finds.
        Intent[] next = new Intent[1];
        // Stops at whichever comes first, a toast or a started screen; the Intent is taken only
        // once, because `getNextStartedActivity` consumes it.
        TestHosts.waitFor("the login's answer", () -> ShadowToast.getTextOfLatestToast() != null
                || (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // Prefers the started screen, so a success that also shows a toast is still reported as
        // the screen's class name.
        return next[0] != null ? next[0].getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
    }
}
