/*
 * Lets a user who signed in with WeChat choose between linking to an existing account and
 * registering a new one. onCreate reads the auth code from the "wx_auth_code" extra, and each
 * choice passes it on unchanged under the same key.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.mvp.MVPBaseActivity;
import com.belvirex.qiaoanzhilian.R;

/**
 * 微信登录绑定页面
 */
public class WxLoginBindActivity extends MVPBaseActivity {


    @BindView(R.id.title_tv)
    TextView tx_title;
    private String authCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_login_bind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the extra is absent, authCode is null and is passed on as null.
        authCode = intent.getStringExtra("wx_auth_code");
        // tx_title must already be assigned, which the binding class does from the activity's view
        // tree.
        tx_title.setText(R.string.bind_account);

    }

    @OnClick({R.id.return_back,
            R.id.tx_exist_account, R.id.tx_register_new_account})
    void onClick(View view) {
        // The three bound ids lead to three actions: close this screen, open the existing-account
        // binding, or open registration.
        switch (view.getId()) {
            case R.id.return_back:
                finish();
                break;
            case R.id.tx_exist_account:
                Intent intentBind = new Intent(this, WxBindOldAccountAcitvity.class);
                intentBind.putExtra("wx_auth_code", authCode);
                startActivity(intentBind);
                break;
            case R.id.tx_register_new_account:
                Intent intentNew = new Intent(this, RegisterActivity.class);
                intentNew.putExtra("wx_auth_code", authCode);
                startActivity(intentNew);
                break;
        }
    }


}
