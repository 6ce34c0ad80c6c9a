/*
 * Links a WeChat authorization to an existing account in two steps. First the user signs in with a
 * phone number and password, and only after onLoginSuccess is the "wx_auth_code" extra sent to
 * WxAuthCodeBindPresenter. One TextWatcher on both fields keeps the bind button disabled until the
 * phone field is non-empty and the password has at least 6 trimmed characters. The screen reuses
 * the registration layout, retitling it, relabelling the button and hiding the agreement text. On
 * bindSuccess the bound flag is saved in AccountManager and a fresh task opens on
 * NewMainDeviceListActivity, while failures dismiss the waiting dialog and toast.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.mvp.MVPBaseActivity;
import com.belvirex.biz_am.login.LoginPresenterImpl;
import com.belvirex.biz_am.login.callback.ILoginView;
import com.belvirex.biz_am.util.CommonToast;
import com.belvirex.biz_am.wx.WxAuthCodeBindPresenter;
import com.belvirex.biz_am.wx.WxAuthCodeBindPresenterImpl;
import com.belvirex.biz_am.wx.callback.WxAuthCodeBindView;
import com.belvirex.common.AccountManager;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.ClearEditText;
import com.belvirex.lib_common_ui.view.ShowAndClearEditText;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;

/**
 * 微信绑定已有账号的动作 账号存在时的流程:  登录成功以后，调用绑定方法，绑定成功
 */
public class WxBindOldAccountAcitvity extends MVPBaseActivity implements
        ILoginView, WxAuthCodeBindView {

    @BindView(R.id.tx_title)  TextView tx_title;  //标题
    @BindView(R.id.et_clear_register_edittext)    ClearEditText et_user_name; //用户名输入框
    @BindView(R.id.et_show_register_edittext) ShowAndClearEditText et_password;   //密码输入框
    @BindView(R.id.tv_register_next_button)   TextView tx_bind; //绑定按钮
    @BindView(R.id.tx_agree)  TextView tx_agree;    //隐藏用户协议

    private LoginPresenterImpl iLoginPresenter;
    private WxAuthCodeBindPresenter wxAuthCodeBindPresenter;

    /**
     * Read once in onCreate and passed unchanged to wxAuthCodeBind. It is null if the launcher
     * omitted the extra.
     */
    private String wxAuthCode; //微信授权码

    /**
     * Shared by both fields, so either field's change re-checks both values.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phoneNum = et_user_name.getText().toString().trim();
            String pwd = et_password.getText().toString().trim();

            // For example, any non-empty phone with "12345" keeps the button grey, and typing a
            // sixth password character enables it.
            if (TextUtils.isEmpty(phoneNum)
                    || pwd.length() < 6) {
                tx_bind.setClickable(false);
                tx_bind.setBackgroundResource(R.drawable.btn_unclickable_gray_selecter);
            } else {
                tx_bind.setClickable(true);
                tx_bind.setBackgroundResource(R.drawable.btn_clickable_blue_selecter);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iLoginPresenter = new LoginPresenterImpl(this);
        wxAuthCodeBindPresenter = new WxAuthCodeBindPresenterImpl(this);
        wxAuthCode = getIntent().getStringExtra("wx_auth_code");
        // initView touches bound views, so it relies on them being bound by super.onCreate. The
        // watchers are attached separately in onViewCreated.
        initView();
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        et_user_name.addTextChangedListener(textWatcher);
        et_password.addTextChangedListener(textWatcher);
    }

    private void initView() {
        tx_title.setText(R.string.bind_account);
        tx_bind.setText(R.string.binding);
        et_password.setHint(R.string.input_6_20_login_pwd);
        tx_bind.setClickable(false);
        tx_bind.setBackgroundResource(R.drawable.btn_unclickable_gray_selecter);
        tx_agree.setVisibility(View.GONE);
    }


    @OnClick(R.id.rl_click_back)
    void back() {
        finish();
    }

    /**
     * 绑定账号的动作 使用手机输入的账号与密码登录成功后调用绑定接口
     */
    @OnClick(R.id.tv_register_next_button)
    void bindAccount() {
        String phoneNum = et_user_name.getText().toString().trim();
        String pwd = et_password.getText().toString().trim();
        // Only a phone number accepted by CommonToast.checkPhone starts the login; otherwise the
        // click does nothing further here. The password gets no check here beyond the watcher's
        // length rule.
        if (CommonToast.checkPhone(phoneNum)) {
            iLoginPresenter.login(phoneNum, pwd, getPackageName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_belvirex_register_activity;
    }

    @Override
    public void showProgress() {
        // hideProgress is empty, so this dialog is closed only by the error, login-failure and
        // bind callbacks.
        NormalDialog.getInstance().showWaitingDialog(this, "", true);
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void setUsernameError() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(this.getResources().getString(R.string.user_name_error));
    }

    @Override
    public void setPasswordError() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(this.getResources().getString(R.string.password_error));
    }

    /**
     * 登录失败
     */
    @Override
    public void onLoginFailure() {
        ToastUtil.showToast(getString(R.string.bind_fail));
        NormalDialog.getInstance().dismissWaitingDialog();
    }

    /**
     * 登录失败
     */
    @Override
    public void onLoginFailureResult(String message, String errCode) {
        NormalDialog.getInstance().dismissWaitingDialog();
        // Error code "423" is the only case in which the passed message is shown. Every other
        // code, including an empty one, shows the generic bind_fail text.
        if ("423".equalsIgnoreCase(errCode)) {
            ToastUtil.showToast(message);
        }else{
            ToastUtil.showToast(getString(R.string.bind_fail));
        }

    }

    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess() {
        // Second step: with the login done, the stored auth code is bound to that account. The
        // waiting dialog stays up until bindSuccess or bindFail.
        wxAuthCodeBindPresenter.wxAuthCodeBind(wxAuthCode, getPackageName());

    }

    /**
     * Left empty, because navigation happens only in bindSuccess, after the account is bound.
     */
    @Override
    public void navigateToDeviceList() {

    }

    /**
     * 授权成功后微信绑定账号信息 成功
     */
    @Override
    public void bindSuccess() {
        NormalDialog.getInstance().dismissWaitingDialog();
        AccountManager.setIsBindWechat(true);
        Intent intent = new Intent(this, NewMainDeviceListActivity.class);
        // A new, cleared task means that back navigation does not return to the login or bind
        // screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 授权成功后微信绑定账号信息 失败 msg: 失败原因
     */
    @Override
    public void bindFail(String msg) {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(msg);

    }
}
