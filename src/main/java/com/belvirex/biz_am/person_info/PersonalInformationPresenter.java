/*
 * Sends a logout request for a given user id and token to the maker's server on the io scheduler,
 * and reports the reply to the view on the main thread. The credentials travel inside the common
 * v2 header map rather than as separate parameters. Only a non-null reply with error code "0"
 * counts as success; a null reply, another code or a failed request all reach onLogoutFailed.
 */
package com.belvirex.biz_am.person_info;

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
 * Closes the account's session on the server (/v3/am/logout).
 */
public class PersonalInformationPresenter {

    private static final String TAG = "PersonalInformationPresenter";

    /**
     * Must not be null, since each outcome of logout calls it without a check.
     */
    private PersonalInformationView mView;

    public PersonalInformationPresenter(PersonalInformationView view) {
        mView = view;
    }

    /**
     * The user id and token are passed in, as callers clear the stored ones right after.
     */
    public void logout(String userId, String token) {
        // The user id and token are added to the header map itself, beside its common fields.
        Map<String, Object> header = HeaderHelper.getV2Header("");
        header.put("user_id", userId);
        header.put("token", token);
        Map<String, Object> params = new HashMap<>();
        params.put("header", header);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        if (response != null && "0".equals(response.getError_code())) {
                            mView.onLogoutSuccess();
                        } else {
                            mView.onLogoutFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "logout error " + e);
                        // A failed request is reported like a rejected one, so the view cannot
                        // tell the two apart.
                        mView.onLogoutFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
