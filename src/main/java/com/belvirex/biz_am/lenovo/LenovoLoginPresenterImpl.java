/*
 * Sends a Lenovo ID token, the account and the app package to the maker's server and, when the
 * reply's error code is "0", stores the account with the returned user id and token through
 * AccountManager. The request runs on the io scheduler and its result is handled on the main
 * thread. The view is told only when isFirstLogin is true and the view is not null. A silent
 * refresh, which RefreshTokenRunnable starts with a null view, only stores or logs.
 */
package com.belvirex.biz_am.lenovo;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.lenovo.callback.LenovoLoginView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.v3.LenovoLoginRespnse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Logs in with a Lenovo ID token (/v3/am/lenovo_login) and stores the server's token.
 */
public class LenovoLoginPresenterImpl implements LenovoLoginPresenter {

    private static final String TAG = "LenovoLoginPresenterImpl";

    /**
     * May be null; every use below checks it first.
     */
    private LenovoLoginView mView;

    public LenovoLoginPresenterImpl(LenovoLoginView view) {
        mView = view;
    }

    @Override
    public void lenovoLogin(final String lenovoToken, final String account, String packageName,
                            final boolean isFirstLogin) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("lenovo_token", lenovoToken);
        params.put("account", account);
        params.put("package_name", packageName);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .lenovoLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LenovoLoginRespnse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LenovoLoginRespnse response) {
                        // Only a non-null reply with the error code "0" counts as success; any
                        // other code, or a null reply, takes the failure branch.
                        if (response != null && "0".equals(response.getError_code())) {
                            AccountManager.saveUserIdAndToken(account, response.getUser_id(), response.getToken());
                            if (isFirstLogin && mView != null) {
                                mView.lenovoLoginSuccess();
                            }
                        } else {
                            // A null reply is reported as the empty error text.
                            String err = response == null ? "" : response.getError_code();
                            LogUtil.e(TAG, "lenovo login failed " + err);
                            if (isFirstLogin && mView != null) {
                                mView.lenovoLoginFail(err);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "lenovo login error " + e);
                        if (isFirstLogin && mView != null) {
                            // A failed request carries no server code, so the view gets an empty
                            // one.
                            mView.lenovoLoginFail("");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
