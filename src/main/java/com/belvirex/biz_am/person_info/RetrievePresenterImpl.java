/*
 * Drives the forgotten-password flow in two calls. onRetrieveCode asks the maker's server to send
 * a verify code to a phone, and onCheckIdentifyCode sends back the phone and the code the user
 * typed for checking. Both validate input locally first, then post the common v2 header and fields
 * on the io scheduler and report to the view on the main thread. The presenter keeps no state
 * between the two calls, so the caller supplies the same phone to each.
 */
package com.belvirex.biz_am.person_info;

import android.content.Context;
import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.R;
import com.belvirex.biz_am.registor.RetrieveView;
import com.belvirex.common.bean.v3.CheckVerifyCodeResponse;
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
 * Forgotten password: sends a verify code (/v3/am/get_verify_code) and checks it
 * (/v3/am/check_verify_code).
 */
public class RetrievePresenterImpl {

    private static final String TAG = "RetrievePresenterImpl";
    /**
     * The verify code must have exactly this many characters; shorter and longer codes are
     * reported through different view calls.
     */
    private static final int CODE_LENGTH = 6;

    /**
     * Must not be null; every branch in both methods calls it.
     */
    private RetrieveView mView;

    public RetrievePresenterImpl(RetrieveView view) {
        mView = view;
    }

    /**
     * On success the view gets the text R.string.toast_success_get_code, otherwise the server's
     * message.
     */
    public void onRetrieveCode(String phone, final Context context) {
        // An empty phone is rejected before any request is made.
        if (TextUtils.isEmpty(phone)) {
            mView.showPhoneIsEmpty();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("user", phone);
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
                        // A null reply has no text to show, so it is reported through onFailed.
                        if (response == null) {
                            mView.onFailed();
                        } else if ("0".equals(response.getError_code())) {
                            mView.onSuccess(context.getString(R.string.toast_success_get_code));
                        } else {
                            // The server's message is preferred; when it is null or empty the
                            // error code is shown instead.
                            mView.onSuccess(TextUtils.isEmpty(response.getError_msg())
                                    ? response.getError_code() : response.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "get verify code error " + e);
                        mView.onFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void onCheckIdentifyCode(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            mView.onPhoneIsEmpty();
            return;
        }
        // An empty code counts as too short, the same as one below CODE_LENGTH.
        if (TextUtils.isEmpty(code)) {
            mView.onLessThanIdentifyCode();
            return;
        }
        // For example, with CODE_LENGTH 6, "12345" goes to onLessThanIdentifyCode, "1234567" goes
        // to onMoreThanIdentifyCode, and only "123456" is sent.
        if (code.length() < CODE_LENGTH) {
            mView.onLessThanIdentifyCode();
            return;
        }
        if (code.length() > CODE_LENGTH) {
            mView.onMoreThanIdentifyCode();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("user", phone);
        params.put("verify_code", code);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .checkVerifyCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<CheckVerifyCodeResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<CheckVerifyCodeResponse> response) {
                        // The body of the reply is not read; only the error code "0" decides
                        // success.
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.onCheckIdentifySuccess();
                        } else {
                            mView.onFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "check verify code error " + e);
                        // Request failures and rejected codes both end in onFailed.
                        mView.onFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
