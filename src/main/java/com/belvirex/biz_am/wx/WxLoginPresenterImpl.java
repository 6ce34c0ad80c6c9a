/*
 * Logs in with a WeChat auth code. wxAuthCodeLogin sends the code and package name through
 * RetrofitWrapper and CloudApiV3 on the io scheduler. The reply is sorted on the main thread into
 * four view results. A null reply or a transport error gives wxLoginRrror. A server error code
 * gives wxLoginFail. A success without a token gives wxNoBindUser. A success with a token stores
 * the account through AccountManager before wxLoginSuccess is called.
 */
package com.belvirex.biz_am.wx;

import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.wx.callback.WxAuthCodeLoginView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.bean.v3.WxAuthCodeLoginResponse;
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

/**
 * Logs in with a WeChat auth code (v3/am/wx_authcode_login). A reply without a token means the
 * WeChat account is bound to no account yet.
 */
public class WxLoginPresenterImpl implements WxLoginPresenter {

    private static final String TAG = "WxLoginPresenterImpl";

    /**
     * Receives the login result; it is set once in the constructor.
     */
    private WxAuthCodeLoginView mView;

    public WxLoginPresenterImpl(WxAuthCodeLoginView view) {
        mView = view;
    }

    /**
     * authCode is final so the callback can hand it back when the WeChat account has no bound
     * user.
     */
    @Override
    public void wxAuthCodeLogin(final String authCode, String packageName) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("wx_auth_code", authCode);
        params.put("package_name", packageName);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .wxAuthCodeLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<WxAuthCodeLoginResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<WxAuthCodeLoginResponse> response) {
                        // A null reply is treated like a transport error (wxLoginRrror) rather
                        // than a server refusal, which carries a message through wxLoginFail.
                        if (response == null) {
                            mView.wxLoginRrror();
                            return;
                        }
                        if (!"0".equals(response.getError_code())) {
                            // The message is shown when present, otherwise the bare error code.
                            mView.wxLoginFail(TextUtils.isEmpty(response.getError_msg())
                                    ? response.getError_code() : response.getError_msg());
                            return;
                        }
                        // Error code "0" alone does not mean logged in. The body and a non-empty
                        // token are also required.
                        WxAuthCodeLoginResponse body = response.getBody_info();
                        if (body == null || TextUtils.isEmpty(body.getToken())) {
                            // The same auth code goes back to the view so the screen can continue
                            // with it, for example to bind or register.
                            mView.wxNoBindUser(authCode);
                            return;
                        }
                        // The account is saved before wxLoginSuccess, so anything the view opens
                        // next can already read the stored user, token, user id and region.
                        AccountManager.saveAccountInfo(body.getUser(), "", body.getToken(), body.getUser_id(),
                                true, body.getRegion());
                        mView.wxLoginSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures are only logged and reported without a message.
                        LogUtil.e(TAG, "wx login error " + e);
                        mView.wxLoginRrror();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
