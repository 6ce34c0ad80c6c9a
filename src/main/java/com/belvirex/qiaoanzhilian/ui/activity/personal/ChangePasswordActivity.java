/*
 * Validates an old password, a new password and its repeat, then sends them together with a header
 * through CloudApiV3.modifyPassword. submit runs its checks in a fixed order and stops at the
 * first one that fails, with a toast, so no request is sent for invalid input. The response is
 * handled on the main thread. Success clears the stored "password" preference and closes the
 * screen, E_000_003 goes to tokenErrorToLogin, and other codes show the server's message or a
 * generic one.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Changes the account password (/v3/am/modify_password): old password, new password (6..20
 * characters) and its repeat.
 */
public class ChangePasswordActivity extends BelvirexBaseActivity {

    /**
     * These three fields are bound once in onViewCreated and are read only by submit, which is
     * reachable only through the confirm button set up afterwards.
     */
    private EditText mOldEt;
    private EditText mNewEt;
    private EditText mRepeatEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.change_password);
        mOldEt = findViewById(R.id.et_old_password);
        mNewEt = findViewById(R.id.et_new_password);
        mRepeatEt = findViewById(R.id.et_repeat_password);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The confirm button is the only trigger for submit. Each tap validates the fields again
        // and, if they pass, sends a fresh request.
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String oldPwd = mOldEt.getText().toString();
        final String newPwd = mNewEt.getText().toString();
        // The old password only has to be non-empty and is not trimmed, so a single space passes.
        // The new password's length is counted in UTF-16 chars. For example, "abc12" (5) fails,
        // "abc123" (6) passes, and a 21-char string fails. An empty old password gets this same
        // length toast.
        if (TextUtils.isEmpty(oldPwd) || newPwd.length() < 6 || newPwd.length() > 20) {
            ToastUtil.showShort(R.string.password_length_tips);
            return;
        }
        // The repeat is compared exactly, case and spaces included. Because this check comes after
        // the length check, a too-short password that also mismatches reports only the length
        // message.
        if (!newPwd.equals(mRepeatEt.getText().toString())) {
            ToastUtil.showShort(R.string.password_not_same);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        // Both passwords are put into the map as the raw typed strings, next to the header entry.
        // This method does no hashing or trimming.
        params.put("old_password", oldPwd);
        params.put("new_password", newPwd);
        RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV3.class).modifyPassword()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        // The constant-first comparison keeps a null error code from throwing. A
                        // null code falls through to the message branches.
                        if ("0".equals(response.getError_code())) {
                            // the old password kept for the login screen is void now; the new one is not stored
                            SharedPrefsManager.putString("password", "");
                            ToastUtil.showShort(R.string.modify_success);
                            finish();
                        } else if ("E_000_003".equals(response.getError_code())) {
                            tokenErrorToLogin();
                        } else if (TextUtils.isEmpty(response.getError_msg())) {
                            // Reached when the server sends no message. TextUtils.isEmpty treats
                            // null and "" alike, so the toast never shows blank text.
                            ToastUtil.showShort(R.string.modify_failed);
                        } else {
                            ToastUtil.showShort(response.getError_msg());   // the server's reason, e.g. a wrong old password
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error the observable signals shows network_error. The screen stays
                        // open, and the typed fields are kept.
                        ToastUtil.showShort(R.string.network_error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
