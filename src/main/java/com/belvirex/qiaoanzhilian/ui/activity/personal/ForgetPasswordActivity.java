/*
 * Lets a user request an SMS verification code for a phone number, check that code, and then open
 * SetPasswordActivity with the phone and code. Setup depends on READ_SMS. Either onStart or the
 * permission callback runs setUpAfterPermission, which pre-fills the username from the intent,
 * adds this activity as TextWatcher on both fields, and registers a GetSmsContent observer on the
 * SMS provider, handing it et_get_code. RetrievePresenterImpl answers through the RetrieveView
 * callbacks: onSuccess starts a countdown on the get-code button, onFailed re-enables that button,
 * and onCheckIdentifySuccess opens the next screen. getSmsContent also serves as the "setup done"
 * flag, and onDestroy releases both the countdown and the observer.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import static android.Manifest.permission.READ_SMS;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.biz_am.person_info.RetrievePresenterImpl;
import com.belvirex.biz_am.registor.RetrieveView;
import com.belvirex.biz_am.util.CommonToast;
import com.belvirex.biz_dm.util.TimeDownUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.GetSmsContent;

public class ForgetPasswordActivity extends BaseActivity implements RetrieveView, TextWatcher {

    @BindView(R.id.tv_retrieve_get_code)
    TextView tv_retrieve_get_code;

    @BindView(R.id.tv_retrieve_next_button)
    TextView tv_retrieve_next_button;

    @BindView(R.id.et_retrieve_username)
    EditText et_retrieve_username;

    @BindView(R.id.et_get_code)
    EditText et_get_code;


    /**
     * Obtained only after a successful code request, so onDestroy tears down a countdown only when
     * one was started.
     */
    private TimeDownUtil timeDownUtils;
    /**
     * Overwritten on each get-code or next click and read again by onCheckIdentifySuccess to fill
     * the intent extras.
     */
    private String mPhoneNumber;
    private String mIdCode;
    /**
     * Stays null until setup runs. onStart and onRequestPermissionsResult both check it, so the
     * observer is registered at most once per instance.
     */
    GetSmsContent getSmsContent;
    private final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;
    /**
     * Created lazily and then reused, so a later successful check overwrites the extras on the
     * same Intent.
     */
    private Intent setIntent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Once setup has run, this return keeps a second observer and a second set of watchers
        // from being added each time the activity becomes visible again.
        if (getSmsContent != null) return;
        // Below API 23 permissions are granted at install time, so setup runs directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(READ_SMS) != PERMISSION_GRANTED) {
                // Request code 0 is the value onRequestPermissionsResult matches against.
                requestPermissions(new String[]{READ_SMS}, 0);
            } else {
                setUpAfterPermission();
            }
        } else {
            setUpAfterPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Setup runs only when the first requested permission was granted under code 0. On denial
        // nothing is attached, and because getSmsContent stays null the next onStart asks again.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED
                && getSmsContent == null) {
            setUpAfterPermission();
        }
    }

    private void setUpAfterPermission() {
        String name = getIntent().getStringExtra("username");
        if (name != null) {
            et_retrieve_username.setText(name);
            et_retrieve_username.setSelection(name.length());
        }
        et_retrieve_username.addTextChangedListener(this);
        et_get_code.addTextChangedListener(this);
        // Next starts disabled; onTextChanged enables it once both fields qualify.
        tv_retrieve_next_button.setClickable(false);
        getSmsContent = new GetSmsContent(this, new Handler(), et_get_code);
        ContentResolver contentResolver = getContentResolver();
        // Registered with notifyForDescendants true, so a change to any row under this SMS URI
        // reaches the observer.
        Uri SMS_INBOX = Uri.parse("content://sms/");
        contentResolver.registerContentObserver(SMS_INBOX, true, getSmsContent);
    }

    @OnClick(R.id.tv_retrieve_get_code)
    void onGetIdentifyingCodeClick() {
        mPhoneNumber = et_retrieve_username.getText().toString().trim();
        if (CommonToast.checkPhone(mPhoneNumber)) {
            // Sends the request only when isFastClick returns true. For taps at t and at t+400 ms,
            // the first sends and the second shows the click_too_fast toast.
            if(isFastClick()){
                new RetrievePresenterImpl(this).onRetrieveCode(mPhoneNumber, this);
                // Re-enabled by onFailed, by the non-success branch of onSuccess, or when the
                // countdown finishes.
                tv_retrieve_get_code.setClickable(false);
            }else {
                ToastUtil.showShort(R.string.click_too_fast);
            }

        }
    }


    @Override
    public void onFailed() {
        // runOnUiThread keeps the view and toast work on the main thread whichever thread the
        // presenter calls back on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bound field can be null once the binding's unbind has cleared it.
                    if (tv_retrieve_get_code != null) {
                        tv_retrieve_get_code.setClickable(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                NormalDialog.getInstance().dismissWaitingDialog();
                ToastUtil.showShort(getResources().getString(R.string.toast_get_data_failed));
            }
        });
    }

    @Override
    public void showPhoneIsEmpty() {
        ToastUtil.showShort(getResources().getString(R.string.toast_phone_is_empty));
    }

    @Override
    public void showError() {

    }

    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void onSuccess(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();

                // Success is detected only by comparing the result to the localized success
                // string. Any other text is treated as an error message and shown as a toast.
                if (result.equals(getResources().getString(R.string.toast_success_get_code))) {

                    timeDownUtils = TimeDownUtil.getInstance();

                    // Each tick shows the remaining count with an "S" suffix, so 87 becomes "87S",
                    // and keeps the button disabled. The finish callback re-enables it with the
                    // resend label.
                    timeDownUtils.onTimeStart(120, 1, new TimeDownUtil.TimeListenerCallBack() {
                        @Override
                        public void onTimeTick(long time) {
                            if (tv_retrieve_get_code != null) {
                                tv_retrieve_get_code.setClickable(false);
                                String timeStr = time + "S";
                                tv_retrieve_get_code.setText(timeStr);
                            }
                        }

                        @Override
                        public void onTimeFinish() {
                            if (tv_retrieve_get_code != null) {
                                tv_retrieve_get_code.setClickable(true);
                                tv_retrieve_get_code.setText(getString(R.string.resend));
                            }
                        }
                    });

                    ToastUtil.showShort(getString(R.string.toast_success_get_code));
                } else {
                    if (tv_retrieve_get_code != null) {
                        tv_retrieve_get_code.setClickable(true);
                    }

                    ToastUtil.showShort(result);
                }
            }
        });
    }

    @OnClick(R.id.tv_retrieve_next_button)
    void onNext() {
        mPhoneNumber = et_retrieve_username.getText().toString().trim();
        mIdCode = et_get_code.getText().toString().trim();
        if (CommonToast.checkPhone(mPhoneNumber)) {
            // This waiting dialog is dismissed in onCheckIdentifySuccess or onFailed.
            NormalDialog.getInstance().showWaitingDialog(this, getString(R.string.loading_please_wait), true);
            new RetrievePresenterImpl(this).onCheckIdentifyCode(mPhoneNumber, mIdCode);
        }
    }

    @Override
    public void onCheckIdentifySuccess() {
        NormalDialog.getInstance().dismissWaitingDialog();
        if (setIntent == null)
            setIntent = new Intent(this, SetPasswordActivity.class);
        setIntent.putExtra("phone", mPhoneNumber);
        setIntent.putExtra("auth_code", mIdCode);
        // If SetPasswordActivity is already in the task, the activities above it are cleared and
        // that instance is reused instead of stacking a new one.
        setIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Navigates only when the captured code is exactly 6 characters; otherwise the dialog
        // closes and the user stays on this screen.
        if (mPhoneNumber != null && mIdCode.length() == 6)
            startActivity(setIntent);
    }

    @Override
    public void onNextStepSuccess() {

    }

    @Override
    public void onLessThanIdentifyCode() {
        ToastUtil.showShort(getResources().getString(R.string.please_enter_verification_code));
    }

    @Override
    public void onMoreThanIdentifyCode() {
        ToastUtil.showShort(getResources().getString(R.string.toast_please_input_6_code));
    }

    @Override
    public void onPhoneIsEmpty() {
        ToastUtil.showShort(getResources().getString(R.string.toast_please_input_phone_number));
    }

    @OnClick(R.id.rl_click_back)
    void onBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeDownUtils != null) {
            timeDownUtils.onTimeDestroy();
            timeDownUtils = null;
        }
        // Unregisters only when setup actually registered an observer.
        if (getSmsContent != null)
            getContentResolver().unregisterContentObserver(getSmsContent);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The same watcher is attached to both fields, so each edit re-checks both. For example, a
        // non-empty username with code "12345" stays disabled, and with "123456" it turns
        // clickable and blue.
        if (TextUtils.isEmpty(et_retrieve_username.getText().toString().trim())
                || et_get_code.getText().toString().trim().length() < 6) {
            tv_retrieve_next_button.setClickable(false);
            tv_retrieve_next_button.setBackgroundResource(R.drawable.btn_unclickable_gray_selecter);
        } else {
            tv_retrieve_next_button.setClickable(true);
            tv_retrieve_next_button.setBackgroundResource(R.drawable.btn_clickable_blue_selecter);
        }
    }


    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME (1000 ms) has passed since the previous
     * call. lastClickTime is updated on every call, even a rejected one, so steady tapping faster
     * than once a second keeps getting false. The first call always passes because lastClickTime
     * starts at 0.
     */
    public boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
