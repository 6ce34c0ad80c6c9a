/*
 * Runs a two-step sign-in. It first asks the maker's server for an auth code, sending the common
 * header and the app package, then hands that code to the Aliyun LoginBusiness to open the IoT
 * session. The request runs on the io scheduler and the reply is handled on the main thread, where
 * the SDK login is started. No caller is told the outcome; a failure at either step is only
 * logged.
 */
package com.belvirex.biz_am.login;

import android.text.TextUtils;

import com.aliyun.iot.aep.sdk.login.ILoginCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.v3.GetAuthCodeResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches an OAuth2 auth code (/v3/oauth2/code) and logs the Aliyun IoT account in with it.
 */
public class GetAuthCodeLoginPresenterImpl implements GetAuthCodeLoginPresenter {

    private static final String TAG = "GetAuthCodeLoginPresenterImpl";

    @Override
    public void getAuthCodeAliLogin(String packageName) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("package_name", packageName);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .getAuthCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAuthCodeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GetAuthCodeResponse response) {
                        // The SDK login starts only for a reply with error code "0" and a
                        // non-empty code; a null reply, any other code or an empty code stops
                        // here.
                        if (response == null || !"0".equals(response.getError_code())
                                || TextUtils.isEmpty(response.getCode())) {
                            LogUtil.e(TAG, "get auth code failed");
                            return;
                        }
                        // Success leaves the session active, which AliAccountHelper.logout later
                        // checks through LoginBusiness.isLogin.
                        LoginBusiness.authCodeLogin(response.getCode(), new ILoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                LogUtil.i(TAG, "ali auth code login success");
                            }

                            @Override
                            public void onLoginFailed(int code, String error) {
                                LogUtil.e(TAG, "ali auth code login failed " + code + " " + error);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request ends the flow before the SDK is called.
                        LogUtil.e(TAG, "get auth code error " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
