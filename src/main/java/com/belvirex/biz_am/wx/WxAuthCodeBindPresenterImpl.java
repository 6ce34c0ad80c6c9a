/*
 * Binds a WeChat auth code to the logged-in account. wxAuthCodeBind puts the code and package name
 * next to a HeaderHelper header. It sends them through RetrofitWrapper and CloudApiV3 on the io
 * scheduler and reports on the main thread. The WxAuthCodeBindView given to the constructor gets
 * either bindSuccess or bindFail with a text.
 */
package com.belvirex.biz_am.wx;

import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.wx.callback.WxAuthCodeBindView;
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
 * Binds a WeChat auth code to the logged-in account (v3/am/wx_authcode_bind).
 */
public class WxAuthCodeBindPresenterImpl implements WxAuthCodeBindPresenter {

    private static final String TAG = "WxAuthCodeBindPresenterImpl";

    /**
     * Receives the bind result; it is set once in the constructor.
     */
    private WxAuthCodeBindView mView;

    public WxAuthCodeBindPresenterImpl(WxAuthCodeBindView view) {
        mView = view;
    }

    @Override
    public void wxAuthCodeBind(String authCode, String packageName) {
        // Neither argument is checked here; both are sent as given, null included.
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("wx_auth_code", authCode);
        params.put("package_name", packageName);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .wxAuthCodeBind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        // A non-null reply with code "0" is success. Another code fails with the
                        // server message, or with the code when the message is empty. For example,
                        // code "5" with message "" gives bindFail("5").
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.bindSuccess();
                        } else if (response != null) {
                            mView.bindFail(TextUtils.isEmpty(response.getError_msg())
                                    ? response.getError_code() : response.getError_msg());
                        } else {
                            // A null reply fails with an empty text, so the view cannot tell it
                            // apart from an empty server message by the string alone.
                            mView.bindFail("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "wx bind error " + e);
                        // Transport errors pass the exception message, which may be null, and are
                        // logged first.
                        mView.bindFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
