/*
 * Drives sign-up with two separate requests: getAuthCode asks the server for a verify code for a
 * user, and register sends user, code, password and package name. Both methods check the username
 * and then the password before building a request. Each sends it through RetrofitWrapper and
 * CloudApiV3 on the io scheduler and answers the IIdentifyView on the main thread. Nothing here
 * makes register wait for getAuthCode; the screen decides the order. Only register shows and hides
 * progress.
 */
package com.belvirex.biz_am.registor;

import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;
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
 * Sign-up requests: /v3/am/get_verify_code, then /v3/am/register.
 */
public class IdentifyPresenterImpl implements IIdentifyPresenter {

    private static final String TAG = "IdentifyPresenterImpl";

    /**
     * Gets every validation and result callback; it is set once in the constructor.
     */
    private IIdentifyView mView;

    public IdentifyPresenterImpl(IIdentifyView view) {
        mView = view;
    }

    @Override
    public void getAuthCode(String username, String password) {
        // The password is checked here even though this request does not send it, so an empty
        // password blocks asking for a code.
        if (TextUtils.isEmpty(username)) {
            mView.setUsernameError();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mView.setPasswordError();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Only the header and the user go into this request.
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("user", username);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .getVerifyCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        // There are three outcomes. Code "0" means success. A non-null reply with
                        // another code fails with its message, or with the code when the message
                        // is empty. A null reply fails with an empty string.
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.getAuthCodeSuccess();
                        } else if (response != null) {
                            mView.getAuthCodeFailure(TextUtils.isEmpty(response.getError_msg())
                                    ? response.getError_code() : response.getError_msg());
                        } else {
                            mView.getAuthCodeFailure("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "get verify code error " + e);
                        // Throwable.getMessage may be null, so the view must accept a null failure
                        // text here.
                        mView.getAuthCodeFailure(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void register(String username, String authCode, String password, String packageName) {
        if (TextUtils.isEmpty(username)) {
            mView.setUsernameError();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mView.setPasswordError();
            return;
        }
        // Progress is shown only after validation passes, so a rejected input never leaves a
        // spinner. Both callback paths below hide it again.
        mView.showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("user", username);
        params.put("verify_code", authCode);
        params.put("password", password);
        params.put("package_name", packageName);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .register()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        // Progress is hidden first, whatever the outcome, so every reply clears
                        // the spinner before the view reacts.
                        mView.hideProgress();
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.onRegisterSuccess();
                        } else if (response != null) {
                            // Unlike getAuthCode, the message and code go to the view separately.
                            // The message may be empty or null, and the view picks what to show.
                            mView.onRegisterFailure(response.getError_msg(), response.getError_code());
                        } else {
                            // A null reply gives empty message and code, matching the "" code the
                            // view is told means none.
                            mView.onRegisterFailure("", "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "register error " + e);
                        mView.hideProgress();
                        // The empty code separates a transport failure from a server refusal; the
                        // text is the exception message and may be null.
                        mView.onRegisterFailure(e.getMessage(), "");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
