/*
 * Resets the account password in one request. setPasswordClick reads the phone and verify code
 * from the screen's intent and checks them and the new password for emptiness. It then builds a
 * reset-password call through RetrofitWrapper and CloudApiV3. The call runs on the RxJava io
 * scheduler and its result comes back on the Android main thread. There the anonymous Observer
 * turns it into one call on the SetPasswordView given to the constructor. When the intent data is
 * missing, the user is sent back a page and no request is made.
 */
package com.belvirex.biz_am.person_info;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.reset_pwd.SetPasswordView;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sets a new password (/v3/am/reset_password) with the phone and verify code the intent carries
 * (extras "phone" and "auth_code").
 */
public class SetPasswordPresenterImpl {

    private static final String TAG = "SetPasswordPresenterImpl";

    /**
     * Receives every outcome of the request; it is set once in the constructor and called from the
     * main thread.
     */
    private SetPasswordView mView;

    public SetPasswordPresenterImpl(SetPasswordView view) {
        mView = view;
    }

    public void setPasswordClick(String password, Intent intent, Context context) {
        // A null intent is treated like missing extras, so the method reaches the
        // back-to-previous-page branch instead of throwing.
        String phone = intent == null ? null : intent.getStringExtra("phone");
        String authCode = intent == null ? null : intent.getStringExtra("auth_code");
        // The intent data is checked before the password, so when both are missing the user is
        // sent back rather than asked for a password.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(authCode)) {
            mView.onPleaseBackToPreviousPage();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mView.onPleaseInputPassword();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The map holds the header built by HeaderHelper with an empty argument, then the account,
        // the code and the new password under the keys passed to addMap.
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("user", phone);
        params.put("verify_code", authCode);
        params.put("password", password);
        // Subscribing on io keeps the network work off the UI thread, and observing on the main
        // thread lets the view methods touch widgets directly.
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .resetPassword()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        // A null reply gives the message-less onFailed(). Only error code "0"
                        // counts as success. Any other code gives onFailed with the server
                        // message, or the code itself when the message is empty. For example, code
                        // "5" with message "" gives onFailed("5").
                        if (response == null) {
                            mView.onFailed();
                        } else if ("0".equals(response.getError_code())) {
                            mView.onSuccessShow(response.getError_msg());
                        } else {
                            mView.onFailed(TextUtils.isEmpty(response.getError_msg())
                                    ? response.getError_code() : response.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures are logged and reported as the message-less
                        // onFailed(), the same as a null reply.
                        LogUtil.e(TAG, "reset password error " + e);
                        mView.onFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
