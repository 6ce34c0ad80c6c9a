/*
 * Runs the calls for adding cameras found on the LAN and reports each outcome to the view given at
 * construction, which is the only state it keeps. The two owner checks build different bodies but
 * share queryOwner and one routing rule: code "0" goes to success, the token error code goes to a
 * shared token callback, and anything else goes to that check's failure callback. getDeviceInfo
 * asks the camera itself over plain HTTP through OkHttp. The access-progress and bind calls go to
 * the server through Retrofit, run on the io scheduler and report on the Android main thread.
 */
package com.belvirex.biz_dm.add_device;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.net.http.okhttp.OKHttpUtil;
import com.belvirex.biz_dm.api.DeviceAddApi;
import com.belvirex.biz_dm.bean.BindDeviceBean;
import com.belvirex.biz_dm.bean.DeviceAccessProgress;
import com.belvirex.biz_dm.bean.GetDeviceIdBean;
import com.belvirex.biz_dm.view.ILanSearchView;
import com.belvirex.common.bean.base.SearchResult;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.google.gson.Gson;
import com.raldatro.lib_common_data.bean.BaseHeader;
import com.raldatro.lib_common_data.bean.v3.DeviceBindUnbindResponse;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceOwnerResponse;
import com.raldatro.lib_common_data.constant.DeviceConstant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * LAN add: who owns the cameras found, the P2P id from the camera's own HTTP server, the online check
 * and the binding to the account.
 */
public class LanSearchPresenter implements ILanSearchPresenter {
    /**
     * Error code that both owner checks send to checkDeviceOwnerTokenError instead of to their own
     * failure callbacks.
     */
    private static final String TOKEN_ERROR = "E_000_003";
    /**
     * Set once in the constructor; every callback of every request below reports here.
     */
    private final ILanSearchView mView;

    public LanSearchPresenter(ILanSearchView view) {
        mView = view;
    }

    @Override
    public void checkBelvirexDeviceOwner(String deviceIds) {
        // The body is "header" plus device_list, and the header is built with an empty uid.
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        // Ids arrive comma-separated, so "a,b" gives [a, b]. An empty string gives one empty id,
        // split drops trailing empty parts, and a null argument throws before any request is made.
        params.put("device_list", new ArrayList<>(Arrays.asList(deviceIds.split(","))));
        queryOwner(params, new Observer<QueryDeviceOwnerResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(QueryDeviceOwnerResponse response) {
                // Codes are compared as strings, so a reply with no error_code matches neither
                // branch and ends in the failure callback.
                if ("0".equals(response.getError_code())) {
                    mView.checkBelvirexDeviceOwnerSuccess(response.getDevice_owner_info());
                } else if (TOKEN_ERROR.equals(response.getError_code())) {
                    mView.checkDeviceOwnerTokenError();
                } else {
                    mView.checkBelvirexDeviceOwnerFail(response.getError_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport or conversion errors end here with the exception message, which can be
                // null.
                mView.checkBelvirexDeviceOwnerFail(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void checkAliDeviceOwner(final List<DeviceInfo> deviceInfoList) {
        // Each found device becomes a {product_key, device_name} map. An empty input still sends a
        // request, with an empty list.
        List<Map<String, String>> devices = new ArrayList<>();
        for (DeviceInfo info : deviceInfoList) {
            Map<String, String> device = new HashMap<>();
            device.put("product_key", info.productKey);
            device.put("device_name", info.deviceName);
            devices.add(device);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("ali_device_list", devices);
        queryOwner(params, new Observer<QueryDeviceOwnerResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(QueryDeviceOwnerResponse response) {
                if ("0".equals(response.getError_code())) {
                    // The caller's own list is handed back beside ali_device_owner_info, so the
                    // view gets both the devices it asked about and their owners.
                    mView.checkALiDeviceOwnerSuccess(deviceInfoList, response.getAli_device_owner_info());
                } else if (TOKEN_ERROR.equals(response.getError_code())) {
                    mView.checkDeviceOwnerTokenError();
                } else {
                    mView.checkAliDeviceOwnerFail(response.getError_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                mView.checkAliDeviceOwnerFail(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Posts the given map as the body of query_device_owner. The request runs on the io scheduler
     * and the observer is called on the main thread.
     */
    private void queryOwner(Map<String, Object> params, Observer<QueryDeviceOwnerResponse> observer) {
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(DeviceAddApi.class)
                .queryDeviceOwner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Asks the camera's own HTTP server (at the address the LAN search gave, on the port the camera serves
     * its HTTP on in hotspot mode too) for its P2P id.
     */
    @Override
    public void getDeviceInfo(SearchResult searchResult) {
        // Query parameters for the GET: a fixed user id and a key, which is passed through
        // CommonUtil.md5 before it is sent.
        Map<String, String> map = new HashMap<>();
        map.put("userid", "admin");
        map.put("userkey", CommonUtil.md5("admin123"));
        String url = "http://" + searchResult.IP + ":" + HttpUrl.parse(DeviceConstant.DEVICE_SERVER_DOMAIN_OLD).port()
                + "/goform/getPlatformID";
        // The request is sent without blocking, and its outcome arrives in one of the two
        // callbacks below.
        OKHttpUtil.getInstance().RequestGetNonSync(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("LanSearchPresenter", "getDeviceInfo failed: " + e);
                // No answer at all (refused, timed out, unreachable) uses a different view
                // callback from an answer that cannot be read.
                mView.getDeviceUidFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    // Cuts the text from the first '{' through the first '}', so JSON surrounded
                    // by other text still parses. A body with no brace makes substring throw,
                    // which lands in the catch below.
                    String json = body.substring(body.indexOf("{"), body.indexOf("}") + 1);
                    GetDeviceIdBean bean = new Gson().fromJson(json, GetDeviceIdBean.class);
                    // A reply without a non-empty tutkid counts as an error, the same as an
                    // unreadable reply.
                    if (bean != null && bean.getTutkid() != null && !bean.getTutkid().isEmpty()) {
                        mView.getDeviceInfoSuccess(bean);
                    } else {
                        mView.getDeviceInfoError();
                    }
                } catch (Exception e) {
                    LogUtil.e("LanSearchPresenter", "getDeviceInfo unreadable: " + e);
                    // A null body, bad JSON or a failed read all end here.
                    mView.getDeviceInfoError();
                }
            }
        });
    }

    @Override
    public void queryDeviceAccessProgress(final String uid) {
        // The header is built for this uid. id2_id is always sent empty here, unlike the hotspot
        // presenter, which forwards the value it is given.
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(uid));
        params.put("id2_id", "");
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(DeviceAddApi.class)
                .queryDeviceAccessProgress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceAccessProgress>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DeviceAccessProgress response) {
                        if ("0".equals(response.getError_code())) {
                            // Code "0" only means the query worked; the view reads the response's
                            // progress to tell whether the device is online.
                            mView.queryDeviceAccessProgressSuccess(response);
                        } else {
                            // A server-side error passes both the response and its error_msg.
                            mView.queryDeviceAccessProgressError(response, response.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only transport failures reach here, and no detail is passed on.
                        mView.queryDeviceAccessProgressFailure();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** Binds the device to the account; a device bound elsewhere comes back with the owner's phone. */
    @Override
    public void deviceBind2Server(final String uid) {
        // The body is the header for this uid plus action "bind".
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(uid));
        params.put("action", "bind");
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .deviceBindUnbind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeviceBindUnbindResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DeviceBindUnbindResponse response) {
                        // Success is repacked as a BaseHeader with error_no "0" and the server
                        // message, because that is the type the view's success callback takes.
                        if ("0".equals(response.getError_code())) {
                            BaseHeader header = new BaseHeader();
                            header.setError_no("0");
                            header.setError_msg(response.getError_msg());
                            mView.deviceBind2ServerSuccess(header);
                        } else if (response.getBound_phone() != null && !response.getBound_phone().isEmpty()) {
                            BindDeviceBean.BodyInfoBean bodyInfo = new BindDeviceBean.BodyInfoBean();
                            bodyInfo.setBound_phone(response.getBound_phone());
                            mView.deviceBind2ServerError(bodyInfo);
                        } else {
                            // Any other failure, including one with an empty bound phone, shows
                            // the server message.
                            mView.deviceBind2ServerFail(response.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors share the failure callback used for server refusals.
                        mView.deviceBind2ServerFail(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
