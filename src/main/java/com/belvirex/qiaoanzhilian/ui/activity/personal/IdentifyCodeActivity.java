/*
 * Collects the verification code for a registration whose username, password and optional
 * wx_auth_code arrive in the starting intent. VerifyCodeView's completion callback enables the
 * register button. Tapping it sends a registration or, when a wx auth code exists and registration
 * already succeeded, a login. Three presenters report back. After registration without a wx auth
 * code the screen returns to a login screen. With one, it logs in; onLoginSuccess binds the code,
 * and bindSuccess opens the device list in a fresh task. A 120-second CountDownTimer controls the
 * resend link and is cancelled in onDestroy.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.biz_am.login.LoginPresenterImpl;
import com.belvirex.biz_am.login.callback.ILoginView;
import com.belvirex.biz_am.registor.IIdentifyPresenter;
import com.belvirex.biz_am.registor.IIdentifyView;
import com.belvirex.biz_am.registor.IdentifyPresenterImpl;
import com.belvirex.biz_am.wx.WxAuthCodeBindPresenterImpl;
import com.belvirex.biz_am.wx.callback.WxAuthCodeBindView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.CommonManager;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.VerifyCodeView;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;
import com.belvirex.qiaoanzhilian.ui.activity.LenovoLoginActivity;

public class IdentifyCodeActivity extends BaseActivity<IdentifyPresenterImpl> implements IIdentifyView, WxAuthCodeBindView, ILoginView {

    /**
     * Created in onCreate and used for both registration and resending the code.
     */
    IIdentifyPresenter mPresenter;
    CountDownTimer timer;
    private String userName;
    private String password;
    @BindView(R.id.tv_set_resend_time)
    TextView resend_time;
    @BindView(R.id.tv_resend)
    TextView tv_resend;
    @BindView(R.id.tv_register_button)
    TextView tv_register_button;
    @BindView(R.id.phone_text)
    TextView phone_text;
    private WxAuthCodeBindPresenterImpl wxAuthCodeBindPresenter;
    private LoginPresenterImpl iLoginPresenter;
    /**
     * Empty or null means a plain registration; otherwise registration continues into login and
     * binding.
     */
    private String wxAuthCode;

    @BindView(R.id.vf_code_view)
    VerifyCodeView vf_code_view;

    /**
     * Set only by onRegisterSuccess. It makes a later tap log in rather than register again.
     */
    boolean isRegister = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_belvirex_verify_code_activity;
    }

    @OnClick(R.id.rl_click_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.tv_register_button)
    void register() {
        String authCode = "";
        if (vf_code_view != null) {
            // Stays empty when the view is missing or has no content, which leads to the toast
            // below.
            if (!TextUtils.isEmpty(vf_code_view.getEditContent())) {
                authCode = vf_code_view.getEditContent().toString().trim();
            }
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.showShort(R.string.please_enter_verification_code);
            return;
        } else {
            // Registers unless a wx auth code is present and registration already succeeded. If
            // login failed after a successful registration, tapping again retries only the login.
            if (TextUtils.isEmpty(wxAuthCode) || !isRegister) {
                mPresenter.register(userName, authCode, password, getPackageName());
            } else {
                iLoginPresenter.login(userName, password, getPackageName());
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new IdentifyPresenterImpl(this);
        wxAuthCodeBindPresenter = new WxAuthCodeBindPresenterImpl(this);
        iLoginPresenter = new LoginPresenterImpl(this);
        Intent intent = getIntent();
        if (intent != null) {
            userName = intent.getStringExtra("username");
            password = intent.getStringExtra("password");
            wxAuthCode = getIntent().getStringExtra("wx_auth_code");
        }
        phone_text.setText(getString(R.string.verification_code_sent_to) + userName);
        timer = countDown();
        // Starts on entering the screen, so resend stays disabled during the first 120 seconds.
        timer.start();
        // Disabled until VerifyCodeView reports complete input.
        tv_register_button.setClickable(false);
        tv_register_button.setBackgroundResource(R.drawable.btn_unclickable_gray_selecter);

        vf_code_view.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                tv_register_button.setClickable(true);
                tv_register_button.setBackgroundResource(R.drawable.btn_clickable_blue_selecter);
            }

            @Override
            public void invalidContent() {
                tv_register_button.setClickable(false);
                // The invalid state uses a flat gray color, not the unclickable drawable used at
                // start.
                tv_register_button.setBackgroundColor(Color.GRAY);
            }
        });
    }

    private CountDownTimer countDown() {
        // Runs 120000 ms in 1000 ms steps. Integer division shows whole seconds, so 119500 ms
        // remaining reads " (119s)".
        return new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                resend_time.setText(" (" + millisUntilFinished / 1000 + "s)");
                tv_resend.setClickable(false);
                if (millisUntilFinished / 1000 == 0) {
                    tv_resend.setClickable(true);
                }
            }

            public void onFinish() {
                tv_resend.setClickable(true);
            }
        };
    }

    @OnClick(R.id.tv_resend)
    void resetGetCode() {
        // Resets the label at once, before the new timer's first tick.
        resend_time.setText(" (" + 120 + "s)");
        mPresenter.getAuthCode(userName, password);
        timer = countDown();
        timer.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void showProgress() {
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading_please_wait), false);
    }

    @Override
    public void hideProgress() {
        // With a wx auth code the dialog stays up across the register, login and bind chain, and
        // bindSuccess, bindFail or the login failure callbacks dismiss it.
        if (TextUtils.isEmpty(wxAuthCode)) {
            NormalDialog.getInstance().dismissWaitingDialog();
        }
    }


    @Override
    public void setUsernameError() {
        ToastUtil.showShort(R.string.user_name_error);
    }

    @Override
    public void setPasswordError() {
        ToastUtil.showShort(R.string.password_error);
    }

    @Override
    public void onLoginFailure() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showToast(getString(R.string.login_fail));
    }

    @Override
    public void onLoginFailureResult(String code, String result) {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showToast(code);
    }

    @Override
    public void onLoginSuccess() {
        // On login success this binds the wx auth code instead of navigating; bindSuccess or
        // bindFail finish the flow.
        wxAuthCodeBindPresenter.wxAuthCodeBind(wxAuthCode, getPackageName());
    }

    @Override
    public void navigateToDeviceList() {

    }

    @Override
    public void getAuthCodeSuccess() {
        ToastUtil.showShort(R.string.get_verification_code_success);
    }

    @Override
    public void getAuthCodeFailure(String result) {
        ToastUtil.showShort(result);
    }

    @Override
    public void onRegisterFailure(String result, String code) {
        if (!TextUtils.isEmpty(result)) {
            ToastUtil.showLong(result);
        }
        NormalDialog.getInstance().dismissWaitingDialog();
        // Without a code only the toast and the dialog dismissal happen.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // Only these two codes navigate; any other code leaves the user here.
        if ("E_006_010".equals(code) || "E_006_011".equals(code)) {
            // With a wx auth code this just returns to the previous screen. Otherwise it opens a
            // login screen, using the alternate class when CommonManager's package check matches.
            if (!TextUtils.isEmpty(wxAuthCode)) {
                finish();
            } else {
                Intent intent = new Intent(IdentifyCodeActivity.this, LoginActivity.class);
                if (CommonManager.isLenovoApp(getPackageName())) {
                    intent = new Intent(this, LenovoLoginActivity.class);
                }
                // CLEAR_TASK with NEW_TASK makes the login activity the only one in a fresh task,
                // so back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("username", userName);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onRegisterSuccess() {
        // Recorded before branching, so a failed login in the wx path can be retried from
        // register().
        isRegister = true;
        if (!TextUtils.isEmpty(wxAuthCode)) {
            iLoginPresenter.login(userName, password, getPackageName());
        } else {
            ToastUtil.showShort(R.string.registration_success);
            Intent intent = new Intent(IdentifyCodeActivity.this, LoginActivity.class);
            if (CommonManager.isLenovoApp(getPackageName())) {
                intent = new Intent(this, LenovoLoginActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            // The register marker, phone and password are what the login screen receives after a
            // plain registration.
            intent.putExtra("register", "register");
            intent.putExtra("phone", userName);
            intent.putExtra("password", password);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void bindSuccess() {
        NormalDialog.getInstance().dismissWaitingDialog();
        // Marks the account as bound before replacing the task with the device list.
        AccountManager.setIsBindWechat(true);
        Intent intent = new Intent(this, NewMainDeviceListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void bindFail(String msg) {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(msg);
    }

}
