package com.belvirex.qiaoanzhilian.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void hosts() {
        TestHosts.start();
    }

    @Test
    public void passwordLoginStoresTheAccountAndOpensTheDeviceList() {
        RestServer.Account account = TestHosts.account("13800000001", "secret1");
        SharedPrefsManager.putBoolean("is_agree_user_agreement_privacy_policy", true);
        SharedPrefsManager.putBoolean("is_read_agree_protocal", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_clear_edittext)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_show_edittext)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(NewMainDeviceListActivity.class.getName(), TestHosts.nextStarted(login).getComponent().getClassName());
        assertEquals(account.token, AccountManager.getToken());
        assertEquals(account.userId, AccountManager.getUserId());
        assertTrue(login.isFinishing());
    }
}
