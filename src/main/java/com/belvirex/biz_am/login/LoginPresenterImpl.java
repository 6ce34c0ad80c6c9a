/*
 * Checks the typed user name and password, then posts them with the common header and the app
 * package on the io scheduler and handles the reply on the main thread. A reply with error code
 * "0" and a body has its token, user id, WeChat flag and region stored with the credentials before
 * the view hears of success. Every other outcome reaches the view as one of two failure callbacks,
 * with or without a message and code.
 */
package com.belvirex.biz_am.login;

import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.login.callback.ILoginView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.bean.user.LoginBean;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.BaseResponseV3;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Logs in with user name and password (/v3/am/login) and stores the account on success.
 */
public class LoginPresenterImpl implements ILoginPresenter {

    private static final String TAG = "LoginPresenterImpl";

    /**
     * Must not be null: validation and every reply call it without a check.
     */
    private ILoginView mLoginView;

    public LoginPresenterImpl(ILoginView loginView) {
        mLoginView = loginView;
    }

    @Override
    public void login(final String username, final String password, String packageName) {
        // The empty checks run in order, so with both fields empty only the user name error is
        // shown and no request is sent.
        if (TextUtils.isEmpty(username)) {
            mLoginView.setUsernameError();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mLoginView.setPasswordError();
            return;
        }
        // Progress is shown only once both fields pass.
        mLoginView.showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("user", username);
        params.put("password", password);
        params.put("package_name", packageName);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .userLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<LoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<LoginBean> response) {
                        if (response == null) {
                            mLoginView.onLoginFailure();
                            return;
                        }
                        LoginBean bean = response.getBody_info();
                        // Success needs both the "0" code and a non-null body, since the stored
                        // values all come from the body.
                        if ("0".equals(response.getError_code()) && bean != null) {
                            // The account is saved before onLoginSuccess, so it is in place when
                            // the view is told.
                            AccountManager.saveAccountInfo(username, password, bean.getToken(), bean.getUser_id(),
                                    bean.isBind_wechat(), bean.getRegion());
                            mLoginView.hideProgress();
                            mLoginView.onLoginSuccess();
                        } else {
                            LogUtil.e(TAG, "login failed " + response.getError_code());
                            mLoginView.onLoginFailureResult(errorText(response.getError_msg(), response.getError_code()),
                                    response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "login error " + e);
                        // An HTTP status error passes its message and its status code as text, so
                        // 401 becomes "401"; any other error has no code to give.
                        if (e instanceof HttpException) {
                            mLoginView.onLoginFailureResult(e.getMessage(), String.valueOf(((HttpException) e).code()));
                        } else {
                            mLoginView.onLoginFailure();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Picks the text shown for a failed login: the server's message, or the code when the message
     * is null or empty, or "" when both are missing. For example, ("", "1003") gives "1003".
     */
    static String errorText(String msg, String code) {
        return TextUtils.isEmpty(msg) ? (code == null ? "" : code) : msg;
    }
}
