package com.belvirex.qiaoanzhilian.ali.view;

import com.belvirex.basic.arch.ext.NewBaseActivity;
import com.belvirex.push.PushManager;

/**
 * Base of the Aliyun-platform screens built from an entity, a user interface and an interactor
 * (NewBaseActivity's contract), with the return to login on a rejected token.
 */
public abstract class AliBaseActivity extends NewBaseActivity {

    /**
     * The token was rejected: clears it and opens the login screen.
     */
    public void tokenErrorToLogin() {
        PushManager.tokenErrorToLogin(this);
        finish();
    }
}
