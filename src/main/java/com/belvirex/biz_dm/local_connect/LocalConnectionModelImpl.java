/*
 * Queries a device's local HTTP server. One call asks whether LAN P2P is supported; the other
 * fetches the device's feature list. Both requests go through RequestGetNonSync, and results reach
 * the caller only through the supplied callback. When support succeeds, the device ID is saved to
 * shared preferences under local_deviceID before onSupportSuccess is called.
 */
package com.belvirex.biz_dm.local_connect;

import com.google.gson.Gson;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.net.http.okhttp.OKHttpUtil;
import com.belvirex.biz_dm.bean.LocalModeFeaturesResult;
import com.belvirex.common.bean.device.LocalApResult;
import com.raldatro.lib_common_data.constant.DeviceConstant;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LocalConnectionModelImpl implements LocalConnectionModel {
    @Override
    public void checkWifiSupport(boolean flag, final OnSupportCallback onSupportCallback) {
        // The flag plays no part in building the request; it is only passed back through
        // onSupportFailed when the request fails.
        OKHttpUtil.getInstance().RequestGetNonSync(DeviceConstant.DEVICE_SERVER_DOMAIN_OLD + "/goform/getAPLanP2PSupport", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onSupportCallback.onSupportFailed(flag);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String string = response.body().string();
                    // Only the text from the first "{" to the first "}" is parsed, so anything
                    // before or after the object is ignored. For example,
                    // x{"result":"successful"}y yields {"result":"successful"}.
                    LocalApResult localApResult = new Gson().fromJson(string.substring(string.indexOf("{"), string.indexOf("}") + 1), LocalApResult.class);
                    LogUtil.i("leleTest", "checkWifiSupport=" + string);
                    LogUtil.i("leleTest", "checkWifiSupport=" + string.substring(string.indexOf("{"), string.indexOf("}") + 1));
                    LogUtil.e("leleTest","checkWifiSupport:"+localApResult.toString());
                    if ("successful".equals(localApResult.getResult())) {
                        SharedPrefsManager.putString("local_deviceID", localApResult.getDevice_id());
                        onSupportCallback.onSupportSuccess(localApResult);
                    } else {
                        onSupportCallback.onNonSupport();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onSupportCallback.onNonSupport();
                }

            }
        });

    }

    @Override
    public void onGetLocalFeaturesAndProperties(final boolean flag, final onGetFeatureCallback onSupportCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("singleCMD", "get_deviceFeatures");
        // Only transport failures reaching onFailure trigger the retry. A response that arrives
        // but is not "successful", or that fails to parse, goes straight to
        // onGetLocalModeFeaturesFail.
        OKHttpUtil.getInstance().RequestGetNonSync(DeviceConstant.DEVICE_SERVER_DOMAIN_OLD + "/get",map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // retry once
                if(flag){
                // If the retry also fails, the fail callback is invoked.
                onGetLocalFeaturesAndProperties(false,onSupportCallback);}
                else { onSupportCallback.onGetLocalModeFeaturesFail(); }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.body() != null) {
                        String string = response.body().string();
                        LogUtil.e("leleTest","onGetLocalModeFeatures:"+string);
                        LogUtil.e("leleTest","onGetLocalModeFeatures:"+string);
                        LocalModeFeaturesResult localModeProperties = new Gson().fromJson(string, LocalModeFeaturesResult.class);
                        // This check ignores case, whereas checkWifiSupport requires "successful"
                        // exactly.
                        if("successful".equalsIgnoreCase(localModeProperties.getResult())){
                            onSupportCallback.onGetLocalModeFeaturesSuccess(localModeProperties);
                        }else {
                            onSupportCallback.onGetLocalModeFeaturesFail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onSupportCallback.onGetLocalModeFeaturesFail();
                }
            }
        });
    }
}
