/*
 * Checks sign-in with a Lenovo ID. The test host's Lenovo ID service is given an account name and
 * the login button is tapped. The test expects the device list to be started next and the server
 * to hold an account linked to that name. It also expects AccountManager to hold that account's
 * token and shared prefs to keep the Lenovo ID under lenovo_id.
 */
package com.belvirex.qiaoanzhilian.ui.activity;

import static org.junit.Assert.assertEquals;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.common.AccountManager;
import com.belvirex.hosts.Hosts;
import com.belvirex.hosts.RestServer;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.testing.TestHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Lenovo ID signed in on the phone gives a token the maker's server turns into a session. */
@RunWith(RobolectricTestRunner.class)
public class LenovoLoginTest {

    @Test
    public void lenovoIdSignsInAndOpensTheDeviceList() {
        Hosts hosts = TestHosts.start();
        hosts.server.lenovoId.account = "lenovo-carol";
        LenovoLoginActivity login = Robolectric.buildActivity(LenovoLoginActivity.class).setup().get();
        TestHosts.click(login.findViewById(R.id.btn_verify_login));
        assertEquals(NewMainDeviceListActivity.class.getName(), TestHosts.nextStarted(login).getComponent().getClassName());
        RestServer.Account account = hosts.server.account("lenovo-carol");
        assertEquals("lenovo-carol", account.lenovoAccount);
        assertEquals(account.token, AccountManager.getToken());
        assertEquals("lenovo-carol", SharedPrefsManager.getString("lenovo_id", ""));
    }
}
