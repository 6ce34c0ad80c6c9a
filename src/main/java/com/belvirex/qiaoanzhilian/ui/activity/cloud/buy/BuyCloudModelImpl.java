/*
 * Opens the value-added service page for a device. checkValueAddPage reads the service type and
 * the device from a Bundle, asks the V2 cloud API for the page, and starts a web activity with the
 * returned URL and name. The request runs on an IO thread, and its result is handled on the main
 * thread. Where the user goes depends on a package-name check through CommonManager and on whether
 * purchase data was passed. The last path adds page fields to the caller's bundle and hands it to
 * CloudToH5Activity. One shared instance is reached through getInstance.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.about_us.CommonProblemActvity;
import com.belvirex.biz_vas.callback.IBuyCloudModel;
import com.belvirex.common.CommonManager;
import com.belvirex.common.bean.cloud.CloudStorageBuyData;
import com.belvirex.common.bean.v2.pay.VasPageRespone;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.common.util.AppUtil;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.raldatro.lib_common_data.bean.BaseResponseV2;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BuyCloudModelImpl implements IBuyCloudModel {

    private final static String TAG = BuyCloudModelImpl.class.getSimpleName();
    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily, with the JVM's class initialisation guarding its creation.
     */
    private static class InnerModel {
        public static BuyCloudModelImpl sInstance = new BuyCloudModelImpl();
    }

    private BuyCloudModelImpl() {
    }

    public static BuyCloudModelImpl getInstance() {
        return InnerModel.sInstance;
    }

    @Override
    public void checkVasPage(String type, String uid, OnCheckVasPageListener listener) {
    }

    public void checkValueAddPage(Bundle bundle, Context context, CloudStorageBuyData cloudStorageBuyData) {

        // Both keys must be present: a missing type or device returns before any request is made,
        // and nothing is reported to the caller.
        String type = bundle.getString("VAS_TYPE_CLOUD");
        NewDeviceInfo deviceInfo = (NewDeviceInfo) bundle.getSerializable("DEVICE_INFO");
        LogUtil.i("checkVasPage, vasType = " + type);

        if (TextUtils.isEmpty(type) || deviceInfo == null) {
            return;
        }

        // The device's V2 header and client details (app version, phone model, system version) go
        // into the map given to RetrofitWrapper before the API interface is created.
        Map<String, Object> params = new HashMap<>();
        Map<String, String> header = HeaderHelper.getV2Header(deviceInfo.getUId());
        params.put("header", header);
        params.put("vas_type", type);
        params.put("app_version", AppUtil.getAppVersionName());//app版本
        params.put("phone_model", AppUtil.getPhoneModel());//手机型号
        params.put("system_version", AppUtil.getSystemVersion());//系统版本
        CloudApiV2 cloudApiV2 = RetrofitWrapper.getV2Instance().addMap(params).create(CloudApiV2.class);
        cloudApiV2.checkVasPage()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new Observer<BaseResponseV2<VasPageRespone>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            LogUtil.i("onSubscribe");
                        }

                        @Override
                        public void onNext(BaseResponseV2<VasPageRespone> vasPageResponseBaseResponseV2) {

                            LogUtil.i("params:" + new Gson().toJson(vasPageResponseBaseResponseV2));
                            // A null body means the call failed; only error code E_000_003 leads
                            // to an action, sending the user to login, and other codes produce no
                            // reaction.
                            if (vasPageResponseBaseResponseV2.getBodyInfo() != null) {
                                String url = vasPageResponseBaseResponseV2.getBodyInfo().getPage_url();
                                String name = vasPageResponseBaseResponseV2.getBodyInfo().getPage_name();

                                // Both url and name must be non-empty; otherwise nothing is
                                // opened.
                                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
                                    if (CommonManager.isLenovoApp(context.getPackageName())){

                                        // When purchase data is supplied, the page fields are
                                        // copied into it. Otherwise CommonProblemActvity is
                                        // started with url and title and FLAG_ACTIVITY_NEW_TASK,
                                        // because the context may not be an Activity.
                                        if (cloudStorageBuyData != null){

                                            cloudStorageBuyData.setPage_url(url);
                                            cloudStorageBuyData.setPage_name(name);
                                            toLenovoH5(context, cloudStorageBuyData);

                                        }else {

                                            Intent intent = new Intent(context, CommonProblemActvity.class);
                                            intent.putExtra("url", url);
                                            intent.putExtra("title", name);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);

                                        }
                                    }else {
                                        // These keys are written into the caller's own bundle, so
                                        // that bundle is changed, and all of its earlier extras
                                        // also reach CloudToH5Activity.
                                        bundle.putString("page_url", url);
                                        bundle.putString("page_name", name);
                                        bundle.putString("page_title", vasPageResponseBaseResponseV2.getBody_info().getTitle());

                                        toH5ValueAddPage(bundle, context);
                                    }
                                }
                            } else {
                                if ("E_000_003".equalsIgnoreCase(vasPageResponseBaseResponseV2.getErrorCode())) {
                                    Router.tokenErrorToLogin(context);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d("onError -> " + e.getLocalizedMessage());
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.d( "onComplete");
                        }
                    });
    }

    private void toLenovoH5(Context context, CloudStorageBuyData cloudStorageBuyData){
    }

    private void toH5ValueAddPage(Bundle bundle, Context context) {

        Intent intent = new Intent(context, CloudToH5Activity.class);
        intent.putExtras(bundle);
        // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK and returns no result.
        // An Activity context instead uses startActivityForResult with request code 4, so the
        // calling activity receives the result under that code.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, 4);
        }
    }


}
