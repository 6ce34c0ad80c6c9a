/*
 * Tests the request to release a camera that another account owns. The user is signed in as one
 * phone number, the camera is registered to a second account, and the form opens with the camera's
 * id as "deviceId". `fillIn` fills every field except the verify code, after asking the server for
 * a code for the contact phone. Each test then submits either the code the server recorded or a
 * wrong one, and checks the toast, whether the screen finishes, and the unbind requests the server
 * received.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.testing.TestHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Applying to release a camera bound to another account, from the add-failure page. */
@RunWith(RobolectricTestRunner.class)
public class ApplyUnbindDeviceTest {

    private static final String UID = "BVXLAN0000000001";
    private static final String PHONE = "13800000001";

    private RestServer mServer;
    private ApplyUnbindDeviceActivity mApply;

    @Before
    public void hosts() {
        mServer = TestHosts.start().server;
        // The signed-in account, PHONE, is not the camera's owner; the camera is registered under
        // the second account in the next step.
        TestHosts.signIn(TestHosts.account(PHONE, "secret1"));
        TestHosts.device(TestHosts.account("13900000002", "secret2"), UID);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyUnbindDeviceActivity.class);
        intent.putExtra("deviceId", UID);
        mApply = Robolectric.buildActivity(ApplyUnbindDeviceActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) mApply.findViewById(id)).setText(text);
    }

    /**
     * Each click is followed by `TestHosts.idle()`, so toasts and state changes caused by the
     * click are in place before the test asserts.
     */
    private void click(int id) {
        mApply.findViewById(id).performClick();
        TestHosts.idle();
    }

    /** Fills the form, asking the server for the verify code it then "sends" to the contact phone. */
    private void fillIn() {
        type(R.id.et_contact_phone, PHONE);
        click(R.id.tx_get_verification_code);
        // The code button turning disabled is taken as the sign that the code request was
        // answered; typing the next fields before then could race with it.
        TestHosts.waitFor("the verify code", () -> !mApply.findViewById(R.id.tx_get_verification_code).isEnabled());
        type(R.id.et_bind_phone, "13900000002");
        type(R.id.et_unbind_reason, "I bought it second hand");
    }

    @Test
    public void theCompletedFormReachesTheServer() {
        // Submitting the empty form only shows the "complete information" toast, and no request is
        // sent.
        click(R.id.tx_submit_apply);
        assertEquals(mApply.getString(R.string.please_complete_information), ShadowToast.getTextOfLatestToast());
        fillIn();
        // The code typed here is the one the server generated and stored for PHONE when the code
        // was requested.
        type(R.id.et_verification_code, mServer.verifyCodes.get(PHONE));
        click(R.id.tx_submit_apply);
        // The screen closes itself once the server accepts the request, so waiting for
        // `isFinishing` waits for the answer.
        TestHosts.waitFor("the request answered", mApply::isFinishing);
        assertEquals(mApply.getString(R.string.apply_submitted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, mServer.unbindRequests.size());
        // Exactly one request reached the server, carrying the camera id and the typed reason as
        // "device_id" and "unbind_reason".
        assertEquals(UID, RestServer.string(mServer.unbindRequests.get(0), "device_id"));
        assertEquals("I bought it second hand", RestServer.string(mServer.unbindRequests.get(0), "unbind_reason"));
    }

    @Test
    public void aWrongVerifyCodeIsRefused() {
        fillIn();
        type(R.id.et_verification_code, "wrong1");
        click(R.id.tx_submit_apply);
        // A rejected code only produces the failure toast: the screen stays open and the server
        // records no unbind request.
        TestHosts.waitFor("the refusal", () -> mApply.getString(R.string.apply_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mApply.isFinishing());
        assertTrue(mServer.unbindRequests.isEmpty());
    }
}
