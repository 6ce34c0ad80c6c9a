/*
 * Asks a device on the local network for its platform identity so it can be added to an account.
 * getDeviceUid first probes an endpoint on the older device domain; when the probe answers with
 * result "successful", the device domain is switched to the returned rtspAuth value, and whether
 * or not the reply parses, the flow moves on to getDeviceUid1. getDeviceUid1 sends the Wi-Fi name
 * and password, the bind token and the region, and hands the parsed reply, with the token
 * attached, to the view. Each reply is read by cutting its text from the first "{" to the first
 * "}" and parsing that slice with Gson.
 */
package com.belvirex.biz_dm.add_device;

import android.text.TextUtils;
import android.util.Log;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.google.gson.Gson;
import com.belvirex.basic.arch.mvp.BasePresenter;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.net.http.okhttp.OKHttpUtil;
import com.belvirex.biz_dm.bean.ChangPwdResult;
import com.belvirex.biz_dm.bean.ali.SendData2DeviceBean;
import com.belvirex.biz_dm.util.AsciiUtil;
import com.belvirex.biz_dm.view.IAddDeviceView;
import com.belvirex.common.bean.device.LocalApResult;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.wifi.WifiBean;
import com.raldatro.lib_common_data.constant.DeviceConstant;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AddDevicePresenter extends BasePresenter<IAddDeviceView> implements IAddDevicePresenter {

    private IAddDeviceView addDeviceView;

    public AddDevicePresenter(IAddDeviceView addDeviceView) {
        this.addDeviceView = addDeviceView;
    }

    /**
     * The flag is not used for any decision here; it travels unchanged through checkWifiSupport
     * and getDeviceUid1 and is handed back only to getDeviceUidFailure.
     */
    @Override
    public void getDeviceUid(boolean flag, WifiBean wifiBean, String token) {
        LogUtil.i("doGetUid", "doGetUid getDeviceUid token=" + token);
        checkWifiSupport(flag, wifiBean, token);
    }

    private void handleGetUidSuccess(SendData2DeviceBean sendData2DeviceBean) {
        addDeviceView.getDeviceUidSuccess(sendData2DeviceBean);
    }

    /**
     * Sets a new security key on the device, authenticating as admin with the MD5 of "admin123".
     * On a "success" reply it stores the key the device returns under "newKeySet", where
     * SendMsgToDevicePresenter.sendData2Device reads it, and continues to getDeviceUid1 with that
     * key.
     */
    private void setChangePassword(String keySet, boolean flag, WifiBean wifiBean, String token) {
        Log.e("doGetUid", "keyset:" + (TextUtils.isEmpty(keySet) ? "empty" : "***"));
        HashMap<String, String> getmap = new HashMap<>();
        getmap.put("singleCMD", "RtspConf");
        getmap.put("authset", "3");
        getmap.put("isNoUseCacheSecurityPwd", "1");
        getmap.put("userset", "admin");
        getmap.put("keyset", keySet);
        getmap.put("userid", "admin");
        getmap.put("userkey", CommonUtil.md5("admin123"));

        String url = DeviceConstant.DEVICE_SERVER_DOMAIN + "/goform/getOtherSetttings";
        Log.e("AddDevicePresenter", "setChangePassword---url:" + url);
        OKHttpUtil.getInstance().RequestGetNonSync(url, getmap, new Callback() {
            // On a transport failure nothing is called back to the view.
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    Log.e("TAG", "setChangePassword:" + body);
                    // An empty body and a parse error both continue with the default key; a
                    // readable reply whose result is not "success" only logs, and the flow ends
                    // there.
                    if (!TextUtils.isEmpty(body)) {
                        // Only the first brace pair is kept: for a body such as var
                        // r={"result":"success","key":"k1"}; the slice is
                        // {"result":"success","key":"k1"}. A body with no "{" makes substring
                        // throw, which the catch below handles.
                        int start = body.indexOf("{");
                        int end = body.indexOf("}");
                        String subBody = body.substring(start, end + 1);
                        LogUtil.d("subBody = 修改安全密码:" + subBody);
                        Gson gson = new Gson();
                        ChangPwdResult changPwdResult = gson.fromJson(subBody, ChangPwdResult.class);
                        Log.e("TAG", "changPwdResult:" + changPwdResult);
                        if ("success".equals(changPwdResult.getResult())) {
                            SharedPrefsManager.putString("newKeySet", changPwdResult.getKey());
                            getDeviceUid1(flag, wifiBean, token, changPwdResult.getKey());
                        } else {
                            Log.e("TAG", "setChangePassword为result不是success");
                        }
                    } else {
                        getDeviceUid1(flag, wifiBean, token, "admin123");
                        Log.e("TAG", "setChangePassword为body为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TAG", "setChangePassword为Exception");
                    getDeviceUid1(flag, wifiBean, token, "admin123");
                }
            }
        });
    }

    /**
     * The key goes out only as its MD5 under userkey. checkWifiSupport passes "admin123", and
     * setChangePassword passes the key the device returned. The SSID and password are sent both in
     * AsciiUtil's hex form and in plain form, and the LinkedHashMap keeps the parameters in the
     * order they are put.
     */
    public void getDeviceUid1(boolean flag, WifiBean wifiBean, String token, String keyset) {
        LogUtil.i("doGetUid", "doGetUid getDeviceUid token=" + token);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("tutkid", "");
        map.put("id2_id", "");
        map.put("ssid_hex", AsciiUtil.convertToAscii(wifiBean.getSsid()));
        map.put("key_hex", AsciiUtil.convertToAscii(wifiBean.getPwd()));
        map.put("token", token);
        map.put("ssid", wifiBean.getSsid());
        map.put("key", wifiBean.getPwd());
        map.put("regionid", IoTSmart.getShortRegionId());
        map.put("userid", "admin");
        map.put("userkey", CommonUtil.md5(keyset));
        String url = DeviceConstant.DEVICE_SERVER_DOMAIN + "/goform/getPlatformID";
        OKHttpUtil.getInstance().RequestGetNonSync(url, map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败
                LogUtil.i("doGetUid", "doGetUid getDeviceUid-onFailure");
                // A transport failure is reported with the caller's flag; replies that arrive but
                // cannot be read go to getDeviceUidError instead.
                addDeviceView.getDeviceUidFailure(flag);
            }

            @Override
            public void onResponse(Call call, Response response) {
                //获取到数据
                LogUtil.i("doGetUid", "doGetUid getDeviceUid-onResponse");
                try {
                    String body = response.body().string();
                    // Same first-brace cut as setChangePassword; a reply without braces or with
                    // bad JSON ends in the catch, and an empty slice makes Gson return null, so
                    // both paths end in getDeviceUidError.
                    int start = body.indexOf("{");
                    int end = body.indexOf("}");
                    String sub = body.substring(start, end + 1);
                    LogUtil.i("doGetUid", "doGetUid getDeviceUid response=" + sub);
                    Gson gson = new Gson();
                    SendData2DeviceBean sendData2DeviceBean = gson.fromJson(sub, SendData2DeviceBean.class);
                    if (sendData2DeviceBean != null) {
                        // The token sent in this request is set on the bean, replacing any parsed
                        // value, because ali_Bind2Server and ali_checkOnlineProgress read it from
                        // the bean.
                        sendData2DeviceBean.setToken(token);
                        handleGetUidSuccess(sendData2DeviceBean);
                    } else {
                        addDeviceView.getDeviceUidError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    addDeviceView.getDeviceUidError();
                }
            }
        });
    }

    /**
     * Probes the fixed older domain, while getDeviceUid1 uses DEVICE_SERVER_DOMAIN, which this
     * method may replace.
     */
    public void checkWifiSupport(final boolean flag, final WifiBean wifiBean, final String token) {
        String url = DeviceConstant.DEVICE_SERVER_DOMAIN_OLD + "/goform/getAPLanP2PSupport";
        OKHttpUtil.getInstance().RequestGetNonSync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败
                LogUtil.i("checkWifiSupport", "doGetUid getDeviceUid-onFailure");
                addDeviceView.getDeviceUidFailure(flag);

            }

            @Override
            public void onResponse(Call call, Response response) {
                //获取到数据
                try {
                    String body = response.body().string();
                    int start = body.indexOf("{");
                    int end = body.indexOf("}");
                    String sub = body.substring(start, end + 1);
                    Gson gson1 = new Gson();
                    LocalApResult localApResult = gson1.fromJson(sub, LocalApResult.class);
                    LogUtil.i("leleTest", "checkWifiSupport=" + body);
                    LogUtil.i("leleTest", "checkWifiSupport=" + body.substring(body.indexOf("{"), body.indexOf("}") + 1));
                    LogUtil.e("leleTest", "checkWifiSupport:" + localApResult.toString());
                    // Only the exact string "successful" switches the domain, so later requests
                    // that read DEVICE_SERVER_DOMAIN, including getDeviceUid1 just below and
                    // sendData2Device, go to the rtspAuth value; any other result keeps the
                    // current domain.
                    if ("successful".equals(localApResult.getResult())) {
                        DeviceConstant.setDEVICE_SERVER_DOMAIN(localApResult.getRtspAuth());
                    }
                    getDeviceUid1(flag, wifiBean, token, "admin123");

                } catch (Exception e) {
                    e.printStackTrace();
                    // A probe reply that cannot be parsed fails before the domain switch, so the
                    // flow goes on with the default key and the unchanged domain.
                    getDeviceUid1(flag, wifiBean, token,"admin123");
                }
            }
        });

    }

}
