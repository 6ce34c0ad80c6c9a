/*
 * Unbinds WeChat from the logged-in account. wxLoginUnbind sends a request holding only a
 * HeaderHelper header through RetrofitWrapper and CloudApiV3 on the io scheduler. On the main
 * thread it reports unbindSuccess or unBindFail with a text to the WxLoginUnbindView given to the
 * constructor.
 */
package com.belvirex.biz_am.wx;

import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.wx.callback.WxLoginUnbindView;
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
 * Unbinds WeChat from the logged-in account (v3/am/wx_authcode_unbind).
 */
public class WxLoginUnbindPresenterImpl implements WxLoginUnbindPresenter {

    private static final String TAG = "WxLoginUnbindPresenterImpl";

    /**
     * Receives the unbind result; it is set once in the constructor.
     */
    private WxLoginUnbindView mView;

    public WxLoginUnbindPresenterImpl(WxLoginUnbindView view) {
        mView = view;
    }

    @Override
    public void wxLoginUnbind() {
        Map<String, Object> params = new HashMap<>();
        // No field besides the header is sent; the method takes no arguments naming the account.
        params.put("header", HeaderHelper.getV2Header(""));
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .wxLoginUnbind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        // A non-null reply with code "0" is success. Another code fails with the
                        // server message, or the code when the message is empty. For example, code
                        // "5" with message "" gives unBindFail("5").
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.unbindSuccess();
                        } else if (response != null) {
                            mView.unBindFail(TextUtils.isEmpty(response.getError_msg())
                                    ? response.getError_code() : response.getError_msg());
                        } else {
                            // A null reply fails with an empty text.
                            mView.unBindFail("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "wx unbind error " + e);
                        // Transport errors are logged, then passed on with the exception message,
                        // which may be null.
                        mView.unBindFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
