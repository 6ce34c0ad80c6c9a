/*
 * Drives the later steps of adding a device: pushing Wi-Fi settings to it over the local network,
 * then binding it to the user's cloud account and checking its bind token. sendData2Device builds
 * its own query URL, adding the plain SSID and password after the other parameters, and repeats
 * once after a transport failure. ali_Bind2Server and ali_checkOnlineProgress send IoTRequest
 * calls with the product key, device name and token from a SendData2DeviceBean, such as the one
 * AddDevicePresenter produces. Progress polling is delegated to a
 * QueryDeviceAccessProgressPresenterImpl built on the same view.
 */
package com.belvirex.biz_dm.add_device;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.belvirex.basic.arch.mvp.BasePresenter;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.basic.net.http.okhttp.OKHttpUtil;
import com.belvirex.biz_dm.bean.ali.SendData2DeviceBean;
import com.belvirex.biz_dm.util.AsciiUtil;
import com.belvirex.biz_dm.util.DeviceProgressUtil;
import com.belvirex.biz_dm.view.ISendMsgToDeviceView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.common.wifi.WifiBean;
import com.raldatro.lib_common_data.constant.DeviceConstant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SendMsgToDevicePresenter extends BasePresenter<ISendMsgToDeviceView> implements ISendMsgToDevicePresenter {
    private QueryDeviceAccessProgressPresenter progressPresenter;
    private ISendMsgToDeviceView sendMsgToDeviceView;
    public static String TAG = "SendMsgToDevicePresenter";

    public SendMsgToDevicePresenter(ISendMsgToDeviceView sendMsgToDeviceView) {
        this.sendMsgToDeviceView = sendMsgToDeviceView;
        this.progressPresenter = new QueryDeviceAccessProgressPresenterImpl(sendMsgToDeviceView);
    }


    @Override
    public void queryDeviceAccessProgress(String uid, String name) {
        LogUtil.i("queryDeviceAccessProgress uid = " + uid);
        // The static counter in DeviceProgressUtil is bumped before each query, so it counts calls
        // made through here, not replies.
        DeviceProgressUtil.mOnlineCheckTime++;
        progressPresenter.queryDeviceAccessProgress(uid, name);
    }

    @Override
    public void sendData2Device(final boolean flag, final WifiBean wifiBean) {
        LogUtil.i("hwq sendData2Device, flag: " + flag);
        Map<String, String> map = new HashMap<>();
        map.put("ssid_hex", AsciiUtil.convertToAscii(wifiBean.getSsid()));
        map.put("key_hex", AsciiUtil.convertToAscii(wifiBean.getPwd()));
        map.put("user_id", AccountManager.getUserId());
        // Uses the key saved by AddDevicePresenter.setChangePassword when one is stored, else
        // "admin123"; the device sees only its MD5 under userkey, with userid admin in both cases.
        String newKeySet = SharedPrefsManager.getString("newKeySet", "");
        if (newKeySet == null  || newKeySet.equals("")){
            map.put("userid", "admin");
            map.put("userkey", CommonUtil.md5("admin123"));
        }else {
            map.put("userid", "admin");
            map.put("userkey", CommonUtil.md5(newKeySet));
        }
        // Goes through this class's RequestGetNonSync rather than OKHttpUtil's, so that
        // getParamUrl can append the plain ssid and key from wifiBean.
        RequestGetNonSync(DeviceConstant.DEVICE_SERVER_DOMAIN + "/goform/setupWifiInfo", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("hwq onFailure, flag = " + flag);
                e.printStackTrace();
                // A call made with flag false is repeated once with flag true after a transport
                // failure; with flag true the failure goes to the view. An HTTP error status is
                // reported at once and never repeated.
                if (flag) {
                    sendMsgToDeviceView.sendData2DeviceFailure();
                } else {
                    sendData2Device(true, wifiBean);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    LogUtil.i("hwq onResponse = " + response);
                    if (!response.isSuccessful()) {
                        sendMsgToDeviceView.sendData2DeviceFailure();
                        return;
                    }
                    sendMsgToDeviceView.sendData2DeviceSuccess();
                    // The saved key is cleared only after the device accepts the settings, so a
                    // failed push keeps it for the next attempt.
                    SharedPrefsManager.remove("newKeySet");
                } finally {
                    // Closing in finally releases the response on both the error and the success
                    // path; its body is never read.
                    response.close();
                }


            }

        }, wifiBean);
    }

    /**
     * enqueue hands the request to OkHttp and returns at once; the outcome arrives only through
     * callBack.
     */
    public void RequestGetNonSync(String url, Map<String, String> params, Callback callBack, WifiBean wifiBean) {
        OKHttpUtil.getInstance().RequestGet(getParamUrl(url, params, wifiBean)).enqueue(callBack);
    }

    /**
     * Every value is URL-encoded as UTF-8. Example: params {userid=admin}, SSID "My Wifi" and
     * password "a&b" give url?userid=admin&ssid=My+Wifi&key=a%26b. The other keys follow the map's
     * iteration order, which a HashMap does not fix. With null params the result is just "url?"
     * and the Wi-Fi values are left out.
     */
    public String getParamUrl(String url, Map<String, String> params, WifiBean wifiBean) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            int pos = 0;
            for (String key : params.keySet()) {
                // pos counts the keys handled so far, so "&" goes between pairs and never before
                // the first one.
                if (pos > 0) {
                    sb.append("&");
                }
                try {
                    sb.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                pos++;
            }
            try {
                // These two always follow the map entries with a leading "&", so an empty map
                // yields url?&ssid=...&key=...
                sb.append("&");
                sb.append(String.format("%s=%s", "ssid", URLEncoder.encode(wifiBean.getSsid(), "utf-8")));
                sb.append("&");
                sb.append(String.format("%s=%s", "key", URLEncoder.encode(wifiBean.getPwd(), "utf-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return String.format("%s?%s", url, sb.toString());
    }

    @Override
    public void ali_Bind2Server(SendData2DeviceBean sendData2DeviceBean) {
        LogUtil.d("ali_Bind2Server, pk = " + sendData2DeviceBean.getPk() + ", dn = " + sendData2DeviceBean.getDn() + ", token = " + sendData2DeviceBean.getToken());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productKey", sendData2DeviceBean.getPk());
        params.put("deviceName", sendData2DeviceBean.getDn());
        params.put("token", sendData2DeviceBean.getToken());
        IoTRequest ioTRequest = new IoTRequestBuilder().setPath("/awss/token/user/bind").setScheme(Scheme.HTTPS).setApiVersion("1.0.8")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtil.d("ali_Bind2Server, onFailure");
                sendMsgToDeviceView.ali_deviceBind2ServerFailure();
            }

            // Every reply that arrives, whatever its code, is passed whole to
            // ali_deviceBind2ServerSuccess, leaving the code check to the view; only a failed
            // exchange goes to ali_deviceBind2ServerFailure.
            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                LogUtil.d("ali_Bind2Server, onResponse");
                sendMsgToDeviceView.ali_deviceBind2ServerSuccess(ioTResponse);
            }
        });
    }

    @Override
    public void ali_checkOnlineProgress(SendData2DeviceBean sendData2DeviceBean) {
        LogUtil.d("ali_checkOnlineProgress");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productKey", sendData2DeviceBean.getPk());
        params.put("deviceName", sendData2DeviceBean.getDn());
        params.put("token", sendData2DeviceBean.getToken());
        LogUtil.d("ali_checkOnlineProgress", "ali_checkOnlineProgress token"+sendData2DeviceBean.getToken()+"  bean.getPk():"+sendData2DeviceBean.getPk()+"  bean.getDn():"+sendData2DeviceBean.getDn());

        IoTRequest ioTRequest = new IoTRequestBuilder()
                .setPath("/awss/token/check")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.7")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(ioTRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                LogUtil.d("ali_checkOnlineProgress, onFailure");
                sendMsgToDeviceView.ali_checkProgressFailure(sendData2DeviceBean);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                LogUtil.d("ali_checkOnlineProgress, onResponse");
                // Three outcomes reach the view, each with the same bean: a failed exchange gives
                // ali_checkProgressFailure, code 200 gives ali_checkProgressSuccess, and any other
                // code, such as 400, gives ali_checkProgressError.
                int code = ioTResponse.getCode();
                if (code == 200) {
                    LogUtil.d("ali_checkOnlineProgress, onResponse, success, data = " + ioTResponse.getData());
                    ioTResponse.getData().toString();
                    sendMsgToDeviceView.ali_checkProgressSuccess(sendData2DeviceBean);
                } else {
                    LogUtil.d("ali_checkOnlineProgress, onResponse, fail code=" + code);
                    sendMsgToDeviceView.ali_checkProgressError(sendData2DeviceBean);
                }
            }
        });
    }
}
