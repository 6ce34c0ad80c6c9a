package com.belvirex.qiaoanzhilian.ali.view;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.push.PushManager;

/**
 * Base of the app's device screens: adds the return to the login screen when the server rejects
 * the token (error code E_000_003).
 *
 * @param <P> the presenter type a screen works with
 */
public abstract class BelvirexBaseActivity<P> extends BaseActivity<P> {

    /**
     * Clears the rejected token, opens the login screen and closes this screen.
     */
    public void tokenErrorToLogin() {
        PushManager.tokenErrorToLogin(this);
        finish();
    }
}
