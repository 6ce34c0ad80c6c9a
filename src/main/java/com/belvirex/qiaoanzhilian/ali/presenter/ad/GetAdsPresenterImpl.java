/*
 * Builds a request map holding a header, the package name, the resolution and the list of device
 * models, then sends it through the shared Retrofit wrapper on an IO thread and handles the reply
 * on the Android main thread. A reply whose error code is "0" has its ads list written to shared
 * prefs under KEY_ADS. A reply with any other code, a null reply or a transport error is only
 * logged and leaves the prefs entry unwritten. The method returns nothing to its caller, so code
 * that wants the ads reads them from the prefs key after the reply has arrived.
 */
package com.belvirex.qiaoanzhilian.ali.presenter.ad;

import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.bean.v3.GetAdsResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Fetches the ads for this app, screen and the user's camera models (/v3/am/getAds) and keeps them in prefs. */
public class GetAdsPresenterImpl {

    private static final String TAG = "GetAdsPresenterImpl";

    /** Prefs key of the last ads list. */
    public static final String KEY_ADS = "ads_list";

    /**
     * Returns as soon as the subscription is set up, and the prefs entry is written later on the
     * main thread. A reader that checks KEY_ADS right after this call still sees whatever was
     * stored before.
     */
    public void getAds(String packageName, String resolution, List<String> deviceModels) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(""));
        params.put("pkg_name", packageName);
        params.put("resolution", resolution);
        params.put("device_models", deviceModels);
        // subscribeOn puts the network call on the IO scheduler and observeOn brings every
        // callback back to the main thread, so the prefs write and the logging below both run
        // there.
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .getAds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetAdsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GetAdsResponse response) {
                        // The error code is compared as a string and only an exact "0" counts as
                        // success. A null code or any other text falls to the logging branch and
                        // nothing is written.
                        if (response != null && "0".equals(response.getError_code())) {
                            SharedPrefsManager.setDataList(KEY_ADS, response.getAds());
                        } else {
                            // For a null reply the log shows the word null instead of a code, so
                            // building the message never calls a method on the missing response.
                            LogUtil.e(TAG, "getAds failed: " + (response == null ? "null" : response.getError_code()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures arrive here instead of in onNext. They are
                        // only logged, and the prefs entry stays as it was.
                        LogUtil.e(TAG, "getAds error: " + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
