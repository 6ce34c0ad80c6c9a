/*
 * Tests QR provisioning on AddByQrCodeActivity and QrCodeActivity. open starts the page with the
 * router's SSID and password for a signed-in account. The page asks the server for a bind token
 * and then draws a QR code; the test decodes that code with ZXing and checks the router fields and
 * that the server recorded the token for this account. Later steps check the enlarged view, the
 * tick-then-next path to WaitingForBindingActivity, the hints dialog and an expired sign-in. shown
 * and decode turn an ImageView's bitmap back into the text it encodes.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.belvirex.common.wifi.WifiBean;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.wait_binding.WaitingForBindingActivity;
import com.belvirex.qiaoanzhilian.databinding.FragmentQrCodeNormalBinding;
import com.belvirex.qiaoanzhilian.databinding.QrCodeBinding;
import com.belvirex.qiaoanzhilian.ui.activity.personal.LoginActivity;
import com.belvirex.testing.TestHosts;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** QR provisioning: the phone shows the router and a bind token as a QR code for the camera to scan. */
@RunWith(RobolectricTestRunner.class)
public class AddByQrCodeTest {

    private RestServer mServer;
    private RestServer.Account mMe;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        // The signed-in account whose user id the server must store against the bind token.
        mMe = TestHosts.signIn(TestHosts.account("13800000001", "secret1"));
    }

    /** As the hotspot screen's "other way" opens it (Router.toAddByQrCodeActivity). */
    private static AddByQrCodeActivity open() {
        WifiBean wifi = new WifiBean();
        wifi.setSsid("HomeWifi");
        wifi.setPwd("wifipass1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddByQrCodeActivity.class);
        // The router SSID and password in this bean must come back out of the QR code as "s" and
        // "p".
        intent.putExtra("WIFI_BEAN", wifi);
        // With is4GAdd false the page shows the Wi-Fi hints that the second test expects.
        intent.putExtra("is4GAdd", false);
        return Robolectric.buildActivity(AddByQrCodeActivity.class, intent).setup().get();
    }

    @Test
    public void theQrCodeCarriesTheRouterAndAReportedTokenAndLeadsToTheWait() {
        AddByQrCodeActivity qr = open();
        ImageView code = qr.findViewById(R.id.iv_qr_code_normal);
        // The code is drawn only after the token request is answered, so the test polls until the
        // ImageView holds a bitmap.
        TestHosts.waitFor("the QR code", () -> shown(code) != null);
        JsonObject shown = JsonParser.parseString(decode(shown(code))).getAsJsonObject();
        String token = shown.get("t").getAsString();
        assertEquals("HomeWifi", shown.get("s").getAsString());
        assertEquals("wifipass1", shown.get("p").getAsString());
        // bindTokens maps each token to its user id, so the token in the picture must have been
        // issued for this account.
        assertEquals(mMe.userId, mServer.bindTokens.get(token));

        code.performClick();
        Intent enlarged = shadowOf(qr).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), enlarged.getComponent().getClassName());
        // JSON trees are compared rather than strings, so key order and spacing in the extra do
        // not matter.
        assertEquals(shown, JsonParser.parseString(enlarged.getStringExtra("qrcode")));

        // findBinding on a view inside the fragment's layout returns the fragment's binding, which
        // gives the tick and next buttons.
        FragmentQrCodeNormalBinding binding = DataBindingUtil.findBinding(code);
        // The tick must be set first, or the next-step tap would not lead on.
        binding.alreadyHearCameraOnlineTips.performClick();
        binding.nextStopBtn.performClick();
        Intent next = shadowOf(qr).getNextStartedActivity();
        assertEquals(WaitingForBindingActivity.class.getName(), next.getComponent().getClassName());
        // The waiting screen receives the same token that the camera will read from the code.
        assertEquals(token, next.getStringExtra("bind_token"));
    }

    @Test
    public void hearingNothingShowsTheHotspotCamerasHints() {
        AddByQrCodeActivity qr = open();
        ImageView code = qr.findViewById(R.id.iv_qr_code_normal);
        TestHosts.waitFor("the QR code", () -> shown(code) != null);
        FragmentQrCodeNormalBinding binding = DataBindingUtil.findBinding(code);
        binding.webOpenNoCorrectlyTv.performClick();
        Dialog hints = ShadowDialog.getLatestDialog();
        // The first hint line must be the not-4G variant of the prompt.
        assertEquals(qr.getString(R.string.no_hear_voice_prompt1_not_4g),
                ((TextView) hints.findViewById(R.id.tx_no_hear1)).getText().toString());
        // This button only closes the dialog.
        hints.findViewById(R.id.hear_voice_tv_dialog).performClick();
        assertFalse(hints.isShowing());
        // Exactly one token exists, so opening the hints did not request a new one.
        assertEquals(1, mServer.bindTokens.size());
    }

    @Test
    public void aRejectedSignInLeadsBackToTheLogin() {
        // Changing the account's token makes the server refuse the page's sign-in.
        mMe.token = "expired";
        AddByQrCodeActivity qr = open();
        Intent next = TestHosts.nextStarted(qr);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After the refusal no bind token is issued.
        assertTrue(mServer.bindTokens.isEmpty());
    }

    @Test
    public void theEnlargedQrCodeShowsTheCodeItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class);
        intent.putExtra("qrcode", "{\"s\":\"HomeWifi\",\"p\":\"wifipass1\",\"t\":\"bt1\"}");
        QrCodeActivity big = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        TestHosts.idle();
        // The binding is looked up from the parent of the title include, the layout's root view.
        QrCodeBinding binding = DataBindingUtil.findBinding((View) big.findViewById(R.id.title_include).getParent());
        ImageView code = binding.ivQrCode;
        // The enlarged view must encode exactly the extra string, byte for byte.
        assertEquals(intent.getStringExtra("qrcode"), decode(shown(code)));
    }

    /** The picture an ImageView shows (null: none). */
    private static Bitmap shown(ImageView view) {
        // Null covers both no drawable and a drawable that is not a bitmap, so waitFor keeps
        // polling until a bitmap appears.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /** Reads a QR code as a camera would. */
    private static String decode(Bitmap bitmap) {
        // One int per pixel, read row by row with the bitmap width as stride.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // PURE_BARCODE makes ZXing expect an unrotated code with nothing around it, as a
            // generated image is.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (ReaderException e) {
            // Not finding a code fails the assertion instead of ending the test with an error.
            throw new AssertionError("no QR code in the picture", e);
        }
    }
}
