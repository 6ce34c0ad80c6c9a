/*
 * Lets the user choose a new password and then signs them in with it. The button starts grey and
 * unclickable, and onTextChanged enables it once the trimmed input reaches 6 characters. A click
 * hides the keyboard, checks the network and ZhengZeUtil.isPassword20, shows a waiting dialog, and
 * hands the password and the launching Intent to a SetPasswordPresenterImpl. On onSuccessShow the
 * activity logs in through LoginPresenterImpl using the "phone" extra and the same field text.
 * onLoginSuccess then clears the activity stack and opens NewMainDeviceListActivity, while
 * onFailed and onLoginFailureResult dismiss the waiting dialog and show a toast.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.component.ActivityManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.login.ILoginPresenter;
import com.belvirex.biz_am.login.LoginPresenterImpl;
import com.belvirex.biz_am.login.callback.ILoginView;
import com.belvirex.biz_am.person_info.SetPasswordPresenterImpl;
import com.belvirex.biz_am.reset_pwd.SetPasswordView;
import com.belvirex.common.util.NetworkUtil;
import com.belvirex.common.util.ZhengZeUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.ShowEditText;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;

/**
 * 描述：设置密码
 */

public class SetPasswordActivity extends BaseActivity<LoginPresenterImpl> implements
        ILoginView, SetPasswordView, TextWatcher{

    /**
     * Password input. Its text is read when the button is clicked and read again in onSuccessShow,
     * so any edit made in between changes what login receives.
     */
    @BindView(R.id.et_clear_setting_edittext)   ShowEditText et_clear_setting_edittext;
    @BindView(R.id.tv_setting_button)   TextView tv_setting_button;

    /**
     * Login presenter created in onViewCreated. It is used only in onSuccessShow, after the
     * set-password call has succeeded.
     */
    private ILoginPresenter mPresenter;
    /**
     * Launching intent, kept for its "phone" extra, which becomes the login user name.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        // Stays disabled until onTextChanged sees at least 6 trimmed characters. The plain grey
        // colour set here is replaced by a drawable on the first text change.
        tv_setting_button.setClickable(false);
        tv_setting_button.setBackgroundColor(Color.GRAY);
        et_clear_setting_edittext.addTextChangedListener(this);
        mIntent = getIntent();

        mPresenter = new LoginPresenterImpl(this);
    }

    /**
     * 设置密码按钮
     */
    @OnClick(R.id.tv_setting_button)
    void setPasswordClickBtn(){
        // The keyboard is hidden before any check, so it closes even when the network or password
        // check then ends the click.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    0);
        }
        //检查网络
        if (!NetworkUtil.isAvailable()) {
            ToastUtil.showShort(getResources().getString(R.string.please_check_network));
            return;
        }

        String pwd = et_clear_setting_edittext.getText().toString().trim();
        // The button only guarantees 6 or more characters, and every other rule is decided by
        // ZhengZeUtil.isPassword20. A rejected entry only gets the password_tips toast and no
        // dialog.
        if (ZhengZeUtil.isPassword20(pwd)) {
            NormalDialog instance = NormalDialog.getInstance();
            // This waiting dialog stays up through the set-password and login calls until a
            // failure callback, hideProgress or navigation closes it.
            instance.showWaitingDialog(this, getString(R.string.set_password_please_wait), false);
            // A new presenter is made on each click and given the password and the original
            // Intent. Its results come back through the SetPasswordView callbacks on this
            // activity.
            SetPasswordPresenterImpl presenter = new SetPasswordPresenterImpl(this);
            presenter.setPasswordClick(pwd, getIntent(), this);

        } else {
            ToastUtil.showShort(getResources().getString(R.string.password_tips));
        }
    }

    /**
     * 设置密码成功
     */
    @Override
    public void onSuccessShow(String sessionId) {
        // Posted with runOnUiThread so the field read and the login start on the UI thread,
        // whatever thread delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logs in with the "phone" extra, which is null if the launcher did not supply it,
                // and the trimmed password. The outcome arrives in onLoginSuccess or in one of the
                // login failure callbacks.
                mPresenter.login(mIntent.getStringExtra("phone"),
                        et_clear_setting_edittext.getText().toString().trim(), getPackageName());
            }
        });
    }

    /**
     * 设置密码失败
     */
    @Override
    public void onFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(SetPasswordActivity.this.getResources().getString(R.string.toast_set_password_failed));
            }
        });

    }

    @Override
    public void onFailed(String msg) {
        // No toast is shown when msg is null or empty, so in that case only the dialog closes.
        NormalDialog.getInstance().dismissWaitingDialog();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showShort(msg);
        }

    }

    /**
     * 提示返回上一步
     */
    @Override
    public void onPleaseBackToPreviousPage() {
        ToastUtil.showShort(getResources().getString(R.string.toast_code_false_back));
    }

    @Override
    public void onPleaseInputPassword() {
        ToastUtil.showShort(getResources().getString(R.string.input_password));
    }

    @OnClick(R.id.rl_click_back)
    void onBack() {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Enables the button for 6 or more trimmed characters: "abc123" enables it and "abc12"
        // disables it. Lengths above 20 still enable it, but each further change shows a warning
        // toast.
        if (!TextUtils.isEmpty(et_clear_setting_edittext.getText().toString().trim()) &&
                et_clear_setting_edittext.getText().toString().trim().length() >= 6) {
            tv_setting_button.setClickable(true);
            tv_setting_button.setBackgroundResource(R.drawable.btn_clickable_blue_selecter);

            if(et_clear_setting_edittext.getText().toString().trim().length() > 20) {
                ToastUtil.showShort(getResources().getString(R.string.toast_input_more_20_password));
            }
        } else {
            tv_setting_button.setClickable(false);
            tv_setting_button.setBackgroundResource(R.drawable.btn_unclickable_gray_selecter);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        NormalDialog.getInstance().dismissWaitingDialog();
    }

    @Override
    public void showError() {

    }

    @Override
    public void showErrorMsg(String msg) {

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
    public void navigateToDeviceList() {
        // Finishes the activities held by ActivityManager, then starts the device list in a new,
        // cleared task so that back navigation cannot return to this flow.
        ActivityManager.getInstance().finishAllActivity();
        Intent intent = new Intent(this, NewMainDeviceListActivity.class);
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onLoginFailure() {
        // Goes through onLoginFailureResult with an empty error code, so both failure paths toast
        // and dismiss the dialog the same way.
        onLoginFailureResult(getString(R.string.login_fail), "");
    }

    @Override
    public void onLoginFailureResult(String message, String errCode) {
        ToastUtil.showToast(message);
        NormalDialog.getInstance().dismissWaitingDialog();
    }



    @Override
    public void onLoginSuccess() {
        LogUtil.d("login", "onLoginSuccess");
        ToastUtil.showShort(R.string.set_password_success);
        navigateToDeviceList();
        finish();
    }

}
