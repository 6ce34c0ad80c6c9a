/*
 * Collects a phone number and password for a new account and asks a presenter to send a
 * verification code. On success it opens the code entry screen with the username, password and any
 * WeChat auth code the screen was started with. The agreement checkbox state is saved in shared
 * preferences and must be ticked before the request is sent. This activity is the text watcher for
 * both fields and enables the next button once the username is non-blank and the password has at
 * least six characters. The agreement sentence gets two clickable spans that open the privacy
 * policy and user agreement pages.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.biz.about_us.CommonProblemActvity;
import com.belvirex.biz_am.registor.IIdentifyPresenter;
import com.belvirex.biz_am.registor.IIdentifyView;
import com.belvirex.biz_am.registor.IdentifyPresenterImpl;
import com.belvirex.biz_am.util.CommonToast;
import com.belvirex.common.CommonManager;
import com.belvirex.common.util.ZhengZeUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.lib_common_ui.view.ClearEditText;
import com.belvirex.lib_common_ui.view.ShowAndClearEditText;
import com.belvirex.lib_common_ui.view.TextClickableSpan;
import com.belvirex.qiaoanzhilian.R;

public class RegisterActivity extends BaseActivity implements IIdentifyView, TextWatcher {

    @BindView(R.id.et_clear_register_edittext)
    ClearEditText username_edittext;
    @BindView(R.id.et_show_register_edittext)
    ShowAndClearEditText passwd_edittext;
    @BindView(R.id.tv_register_next_button)
    TextView tv_register_next_button;
    @BindView(R.id.tx_agree)
    TextView tx_agree;
    @BindView(R.id.iv_select)
    ImageView iv_select;
    /**
     * Created anew on each submit that passes validation in toGetAuthCode; null until then.
     */
    private IIdentifyPresenter mPresenter;
    /**
     * Set only after the password passes validation, and read again when the code request
     * succeeds.
     */
    private String mUsername;
    private String mPassword;
    private boolean isAgreeProtocol = false;
    /**
     * Null when the screen was started without a wx_auth_code extra; it is forwarded unchanged
     * either way.
     */
    private String wxAuthCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_belvirex_register_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxAuthCode = getIntent().getStringExtra("wx_auth_code");
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initAgreeProtocol();
        username_edittext.addTextChangedListener(this);
        passwd_edittext.addTextChangedListener(this);
        // Starts disabled; onTextChanged switches it on once both fields are filled.
        tv_register_next_button.setClickable(false);
        String privacy_Policy = getString(R.string.privacy_agreement_policy);
        String user_Agreement = getString(R.string.user_agreement_mask);
        String textAgree = getString(R.string.you_read_and_agree);
        // The privacy phrase is searched from the start of the sentence and the agreement phrase
        // from the end; a phrase absent from the text gives -1, and no span is added for it.
        int intStart = textAgree.indexOf(privacy_Policy);
        int intEnd = textAgree.lastIndexOf(user_Agreement);
        SpannableString spanStr = new SpannableString(textAgree);
        if (intStart >= 0) {
            TextClickableSpan span = new TextClickableSpan(this) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent intent = new Intent(RegisterActivity.this, CommonProblemActvity.class);
                    intent.putExtra("url", CommonManager.getPrivacyAgreementPolicyUrl(RegisterActivity.this.getPackageName()));
                    intent.putExtra("title", RegisterActivity.this.getResources().getString(R.string.privacy_policy));
                    RegisterActivity.this.startActivity(intent);
                }
            };
            // For example, a 14-character privacy phrase found at index 10 becomes clickable over
            // characters 10 to 23, because the end index 24 is exclusive.
            spanStr.setSpan(span, intStart, intStart + privacy_Policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (intEnd >= 0) {
            TextClickableSpan span = new TextClickableSpan(this) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent intent = new Intent(RegisterActivity.this, CommonProblemActvity.class);
                    intent.putExtra("url", CommonManager.getServiceAgreementUrl(RegisterActivity.this.getPackageName()));
                    intent.putExtra("title", RegisterActivity.this.getResources().getString(R.string.user_agreement));
                    RegisterActivity.this.startActivity(intent);
                }
            };
            spanStr.setSpan(span, intEnd, intEnd + user_Agreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        tx_agree.setText(spanStr);
        //起作用必须要设置下面两句
        tx_agree.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a pressed link from showing a colored background.
        tx_agree.setHighlightColor(Color.TRANSPARENT);
    }

    @OnClick(R.id.tv_register_next_button)
    void clickRegister() {
        // Agreement is checked first, so no phone or password message appears until the box is
        // ticked.
        if (!isAgreeProtocol) {
            ToastUtil.showShort(R.string.please_tick_have_read_and_agree);
            return;
        }
        // If the phone check fails nothing more happens here. The password is tested for emptiness
        // on its raw text, while the trimmed text is passed on.
        if (CommonToast.checkPhone(username_edittext.getText().toString().trim())
        ) {
            if (TextUtils.isEmpty(passwd_edittext.getText().toString())) {
                ToastUtil.showShort(R.string.input_password);
                return;
            }
            toGetAuthCode(username_edittext.getText().toString().trim(),
                    passwd_edittext.getText().toString().trim());
        }
    }

    @OnClick(R.id.rl_click_back)
    void clickBack() {
        finish();
    }

    @Override
    public void showProgress() {
        NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading_please_wait), true);
    }

    @Override
    public void hideProgress() {
        NormalDialog.getInstance().dismissWaitingDialog();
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
    public void getAuthCodeSuccess() {
        // Uses the values saved in toGetAuthCode, so edits made in the fields afterwards do not
        // change what the code screen receives.
        Intent intent = new Intent(this, IdentifyCodeActivity.class);
        intent.putExtra("username", mUsername);
        intent.putExtra("password", mPassword);
        intent.putExtra("wx_auth_code", wxAuthCode);
        startActivity(intent);
    }

    @Override
    public void getAuthCodeFailure(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void onRegisterSuccess() {

    }

    @Override
    public void onRegisterFailure(String errorCode, String errorInfo) {

    }

    private void toGetAuthCode(String username, String password) {
        // The password rule is applied to the raw field text, not to the trimmed argument; only
        // values that pass are stored for getAuthCodeSuccess.
        if (ZhengZeUtil.isPassword20(passwd_edittext.getText().toString())) {
            mUsername = username;
            mPassword = password;
            mPresenter = new IdentifyPresenterImpl(this);
            mPresenter.getAuthCode(mUsername, mPassword);
        } else {
            ToastUtil.showShort(getResources().getString(R.string.password_tips));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Both edit fields share this watcher, so the button state is rebuilt from both texts on each
     * change rather than from s. For example, a 5-character password keeps the button gray and 6
     * characters enable it. At 21 characters the button stays enabled but the over-20 toast is
     * shown.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(username_edittext.getText().toString().trim())
                || passwd_edittext.getText().toString().trim().length() < 6) {
            tv_register_next_button.setClickable(false);
            tv_register_next_button.setBackgroundResource(R.drawable.btn_unclickable_gray_selecter);
        } else {
            tv_register_next_button.setClickable(true);
            tv_register_next_button.setBackgroundResource(R.drawable.btn_clickable_blue_selecter);
            if (passwd_edittext.getText().toString().trim().length() > 20) {
                ToastUtil.showShort(getResources().getString(R.string.toast_input_more_20_password));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void initAgreeProtocol() {
        // Restores the saved choice, so a user who ticked the box earlier sees it ticked again.
        isAgreeProtocol = SharedPrefsManager.getBoolean("register_is_agree_protocal", false);
        if (isAgreeProtocol) {
            iv_select.setImageResource(R.drawable.ellipse_g);
        } else {
            iv_select.setImageResource(R.drawable.ellipse);
        }
    }

    @OnClick(R.id.iv_select)
    void agree() {
        // Each tap flips the flag, the icon and the saved value together so that all three stay in
        // step.
        if (isAgreeProtocol) {
            iv_select.setImageResource(R.drawable.ellipse);
            isAgreeProtocol = false;
            SharedPrefsManager.putBoolean("register_is_agree_protocal", false);
        } else {
            iv_select.setImageResource(R.drawable.ellipse_g);
            isAgreeProtocol = true;
            SharedPrefsManager.putBoolean("register_is_agree_protocal", true);
        }
    }
}
