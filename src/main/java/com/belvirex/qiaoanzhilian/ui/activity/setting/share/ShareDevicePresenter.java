/*
 * Sends the device-share requests through Retrofit and RxJava, running each call on an io thread
 * and delivering the answer on the main thread to one of the three view callbacks given at
 * construction. getDeviceShareUserList reports the list to the query view and its size to the
 * count view; shareDevice reports only to the share view. Both build their request body from
 * params, which carries the v2 header with the current account token and the device id. A reply
 * with error_code "0" counts as success, and other replies pass the server's message and code on.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.share;

import com.belvirex.common.AccountManager;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceShareUsersResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shares of an own-platform device: the accounts it is shared with
 * (/v3/am/query_device_share_users) and sharing / unsharing (/v3/am/device_share; share_type "0"
 * shares, "2" cancels).
 */
public class ShareDevicePresenter {

    private final IShareView mShareView;
    /**
     * A view may be null if its request is never made: getDeviceShareUserList calls mQueryView and
     * mCountView, and shareDevice calls only mShareView.
     */
    private final QueryShareUsersView mQueryView;
    private final ShareCountView mCountView;

    public ShareDevicePresenter(IShareView shareView, QueryShareUsersView queryView, ShareCountView countView) {
        mShareView = shareView;
        mQueryView = queryView;
        mCountView = countView;
    }

    /**
     * Base body of every request here, built as a new map on each call; callers add their own keys
     * to it.
     */
    private static Map<String, Object> params(String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(AccountManager.getToken()));
        params.put("device_id", uid);
        return params;
    }

    public void getDeviceShareUserList(final String uid) {
        RetrofitWrapper.getV2Instance().addMap(params(uid)).create(CloudApiV3.class).queryDeviceShareUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryDeviceShareUsersResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QueryDeviceShareUsersResponse response) {
                        // The count is the list size as text, "0" when the list is null; three
                        // users give "3".
                        if (response != null && "0".equals(response.getError_code())) {
                            mQueryView.getShareDeviceSuccess(uid, response.getShare_user_list());
                            mCountView.shareCountSuccess(String.valueOf(
                                    response.getShare_user_list() == null ? 0 : response.getShare_user_list().size()));
                        } else if (response != null) {
                            // A reply with any other code passes its message and code on, while a
                            // null reply is reported as a failure.
                            mQueryView.getShareDeviceResult(response.getError_msg(), response.getError_code());
                        } else {
                            mQueryView.getShareDeviceFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse errors reach only the query view, and the count view
                        // is not called.
                        mQueryView.getShareDeviceFailure();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * @param type        "0" share, "2" cancel the share
     * @param permissions e.g. "[201,202,203]" (playback, talk, PTZ)
     * @param platform    "BELVIREX" or "ALI"
     */
    public void shareDevice(String uid, final String account, final String type, final String permissions, String platform) {
        // Starts from the header and device id, then adds the share fields; uid() below reads this
        // same map back.
        Map<String, Object> params = params(uid);
        params.put("share_account", account);
        params.put("share_type", type);
        params.put("share_permissions", permissions);
        params.put("platform", platform);
        RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV3.class).deviceShare()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        if (response != null && "0".equals(response.getError_code())) {
                            // The device id read from the request map goes into the deviceName
                            // slot.
                            mShareView.shareSuccess(uid(), account, type, permissions);
                        } else {
                            // A null reply reports empty strings for both the message and the
                            // code.
                            mShareView.shareError(response == null ? "" : response.getError_msg(),
                                    response == null ? "" : response.getError_code());
                        }
                    }

                    private String uid() {
                        return String.valueOf(params.get("device_id"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors carry the exception message and an empty code.
                        mShareView.shareError(e.getMessage(), "");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
