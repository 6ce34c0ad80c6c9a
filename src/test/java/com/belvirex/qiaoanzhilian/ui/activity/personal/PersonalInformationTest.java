package com.belvirex.qiaoanzhilian.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.common.AccountManager;
import com.belvirex.common.config.PathConfig;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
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

import java.io.File;
import java.nio.file.Files;

/** J28: the account's QR code, and logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInformationTest {

    private RestServer.Account mAccount;
    private PersonalInformationActivity mScreen;

    @Before
    public void signedIn() {
        TestHosts.start();
        mAccount = TestHosts.signIn(TestHosts.account("13300000006", "davepw11"));
        mScreen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        assertEquals("13300000006", ((TextView) mScreen.findViewById(R.id.tv_email_number)).getText().toString());
    }

    @Test
    public void accountQrCodeIsShownAndSaved() throws Exception {
        TestHosts.click(mScreen.findViewById(R.id.rl_qr_code_img));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File saved = new File(PathConfig.PATH_ROOT + "/account/", "13300000006.png");
        byte[] png = Files.readAllBytes(saved.toPath());
        Bitmap qr = BitmapFactory.decodeByteArray(png, 0, png.length);
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("13300000006", new QRCodeReader().decode(code).getText());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        TestHosts.click(mScreen.findViewById(R.id.exit_app_btn));
        Intent next = TestHosts.nextStarted(mScreen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AccountManager.getToken());
        assertEquals("", SharedPrefsManager.getString("password", ""));
        TestHosts.waitFor("the server's logout", () -> mAccount.token.isEmpty());
    }
}
