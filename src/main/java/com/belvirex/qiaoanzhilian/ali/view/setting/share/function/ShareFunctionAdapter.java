/*
 * Chooses between the two back ends per call. getShareList and addShare branch on the device's
 * platform, while deleteShare branches on the type of the item passed in. Aliyun calls go through
 * sendIoT; own-platform calls go through Retrofit with a map that holds the token header and
 * device_id. After a successful change the list is always read again, and the afterShare flag
 * picks which callback gets the result. An Aliyun delete reports through aliGetShareListSuccess.
 * An own-platform cancel reports through belvirexShareSuccesss, just like a share.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.share.function;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.common.AccountManager;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.belvirex.qiaoanzhilian.ali.view.setting.share.ShareListResponse;
import com.raldatro.lib_common_data.bean.BaseResponseV3;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.bean.v3.BaseResponese;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceShareUsersResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Sharing of one device by platform. Own platform: /v3/am/query_device_share_users and
 * /v3/am/device_share (share_type "0" share, "2" cancel, all permissions). Aliyun: IoT
 * /uc/listBindingByDev, /uc/shareDevicesAndScenes and /uc/unbindByManager. After a change the
 * list is read again and handed to the callback.
 */
public class ShareFunctionAdapter {

    /**
     * Sent as share_permissions to the own platform and also stored in every Aliyun ShareInfo,
     * whatever the server holds.
     */
    private static final String ALL_PERMISSIONS = "[201,202,203]";

    private final NewDeviceInfo mDevice;
    private final ShareCallBack mCallBack;

    public ShareFunctionAdapter(NewDeviceInfo device, ShareCallBack callBack) {
        mDevice = device;
        mCallBack = callBack;
    }

    /**
     * Plain list read: afterShare is false, so the result goes to the GetShareList callbacks.
     */
    public void getShareList() {
        if (mDevice.isPlatformAli()) {
            aliList(false);
        } else {
            belvirexList(false);
        }
    }

    public void addShare(String account) {
        if (mDevice.isPlatformAli()) {
            Map<String, Object> params = new HashMap<>();
            params.put("iotIdList", Collections.singletonList(mDevice.getUId()));
            params.put("accountAttr", account);
            params.put("accountAttrType", account.contains("@") ? "EMAIL" : "MOBILE");
            sendIoT("/uc/shareDevicesAndScenes", params, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest request, Exception e) {
                    mCallBack.aliShareError(e.getMessage());
                }

                @Override
                public void onResponse(IoTRequest request, IoTResponse response) {
                    if (response.getCode() == 200) {
                        // A share succeeds only on code 200 and is then reported through
                        // aliShareSucess with the re-read list.
                        aliList(true);
                    } else {
                        // The numeric IoT code is turned into a string for the two-argument error
                        // callback.
                        mCallBack.aliShareError(String.valueOf(response.getCode()), response.getMessage());
                    }
                }
            });
        } else {
            belvirexShare(account, "0");
        }
    }

    /**
     * Items of any other type are ignored without a callback.
     */
    public void deleteShare(Object shareInfo) {
        if (shareInfo instanceof ShareListResponse.ShareInfo) {
            Map<String, Object> params = new HashMap<>();
            params.put("iotId", mDevice.getUId());
            // The Aliyun identity id, stored earlier from identityId, is the one sent as the
            // target to unbind.
            params.put("targetIdentityIds", Collections.singletonList(((ShareListResponse.ShareInfo) shareInfo).getShare_user_id()));
            sendIoT("/uc/unbindByManager", params, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest request, Exception e) {
                    mCallBack.aliDeleteError();
                }

                @Override
                public void onResponse(IoTRequest request, IoTResponse response) {
                    if (response.getCode() == 200) {
                        // There is no separate delete-success callback; success shows up as a
                        // fresh aliGetShareListSuccess.
                        aliList(false);
                    } else {
                        mCallBack.aliDeleteError();
                    }
                }
            });
        } else if (shareInfo instanceof QueryDeviceShareUsersResponse.DeviceShareInfo) {
            // A cancel sends the share phone as share_account with share_type "2", through the
            // same request used for sharing.
            belvirexShare(((QueryDeviceShareUsersResponse.DeviceShareInfo) shareInfo).getShare_user_phone(), "2");
        }
    }

    private void aliList(final boolean afterShare) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", mDevice.getUId());
        params.put("owned", 0);
        params.put("pageNo", 1);
        // Only the first page of 50 bindings is requested, so any entries beyond 50 are not
        // listed.
        params.put("pageSize", 50);
        sendIoT("/uc/listBindingByDev", params, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                mCallBack.aliGetShareListFail();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                // A non-200 code or missing data counts as failure, even when the list was read
                // after a successful share.
                if (response.getCode() != 200 || response.getData() == null) {
                    mCallBack.aliGetShareListFail();
                    return;
                }
                List<ShareListResponse.ShareInfo> list = new ArrayList<>();
                // The data is parsed again from its string form; a missing data array gives an
                // empty list rather than a failure.
                JSONObject data = JSON.parseObject(response.getData().toString());
                JSONArray items = data.getJSONArray("data");
                for (int i = 0; items != null && i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    ShareListResponse.ShareInfo info = new ShareListResponse.ShareInfo();
                    info.setShare_user_id(item.getString("identityId"));
                    info.setIdentityAlias(item.getString("identityAlias"));
                    info.setShare_user_phone(item.getString("phone"));
                    // Every entry gets the fixed permission string; the response's own permissions
                    // are not read.
                    info.setShare_permissions(ALL_PERMISSIONS);
                    list.add(info);
                }
                if (afterShare) {
                    mCallBack.aliShareSucess(list);
                } else {
                    mCallBack.aliGetShareListSuccess(list);
                }
            }
        });
    }

    /**
     * A new map is built on each call, so belvirexShare can add its keys without affecting later
     * list reads.
     */
    private Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(AccountManager.getToken()));
        params.put("device_id", mDevice.getUId());
        return params;
    }

    private void belvirexList(final boolean afterShare) {
        // Runs on the io scheduler and delivers to the main thread, so callbacks can touch views.
        RetrofitWrapper.getV2Instance().addMap(params()).create(CloudApiV3.class).queryDeviceShareUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryDeviceShareUsersResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(QueryDeviceShareUsersResponse response) {
                        // A null share_user_list is replaced by an empty list so that callbacks
                        // never receive null.
                        List<QueryDeviceShareUsersResponse.DeviceShareInfo> list = response.getShare_user_list() == null
                                ? new ArrayList<QueryDeviceShareUsersResponse.DeviceShareInfo>() : response.getShare_user_list();
                        // Only error_code "0" counts as success; any other code goes to the
                        // list-fail callback, even right after a successful share.
                        if (!"0".equals(response.getError_code())) {
                            mCallBack.belvirexGetShareListFail(response.getError_msg(), response.getError_code());
                        } else if (afterShare) {
                            mCallBack.belvirexShareSuccesss(list);
                        } else {
                            mCallBack.belvirexGetShareListSuccess(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error reaches the no-argument fail callback, even when it
                        // happens on the read that follows a successful share.
                        mCallBack.belvirexGetShareListFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void belvirexShare(String account, String type) {
        Map<String, Object> params = params();
        params.put("share_account", account);
        params.put("share_type", type);
        // Permissions are always the full fixed set; per-account permissions cannot be chosen
        // here.
        params.put("share_permissions", ALL_PERMISSIONS);
        params.put("platform", "BELVIREX");
        RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV3.class).deviceShare()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseV3<BaseResponese>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseV3<BaseResponese> response) {
                        if ("0".equals(response.getError_code())) {
                            // On success the list is read again with afterShare true, so both
                            // shares and cancels end in belvirexShareSuccesss.
                            belvirexList(true);
                        } else {
                            mCallBack.belvirexShareError(response.getError_msg(), response.getError_code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error carries an empty code, which sets it apart from server
                        // errors that carry error_code.
                        mCallBack.belvirexShareError(e.getMessage(), "");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Each call builds an HTTPS request with iotAuth and API version 1.0.2 and a new client from
     * the factory. The result goes straight to the given IoTCallback.
     */
    private static void sendIoT(String path, Map<String, Object> params, IoTCallback callback) {
        IoTRequest request = new IoTRequestBuilder()
                .setPath(path)
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, callback);
    }
}
