/*
 * Gathers helpers for the main device list: converting switch values between encodings, choosing
 * checkbox backgrounds, building request parameters, stopping P2P cameras and sending MQTT
 * commands. dispatch is the central path. It checks that the MQTT service exists and is connected,
 * subscribes the response topic of each eligible device that isSubscribe does not find in the
 * service's subscription list, then hands the executor to the service. When the service is missing
 * or disconnected, it starts setup or a reconnect instead, and the executor is not sent in that
 * call.
 */
package com.belvirex.qiaoanzhilian.ali.view.main_page;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.common.AccountManager;
import com.belvirex.common.util.StringUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.camera.P2PCamera;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttHelper;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttManager;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttService;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_mqtt.command.Executor;
import com.raldatro.lib_mqtt.global.CameraStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListUtil {
    /**
     * Single shared instance, created lazily by getInstance and guarded by obj.
     */
    private static DeviceListUtil deviceListUtil;
    private static Object obj = new Object();

    private DeviceListUtil() {

    }

    /**
     * The unlocked null check skips the lock once the instance exists; the second check inside the
     * lock keeps two threads from both constructing it.
     */
    public static DeviceListUtil getInstance() {
        if (deviceListUtil == null) {
            synchronized (obj) {
                if (deviceListUtil == null) {
                    deviceListUtil = new DeviceListUtil();
                }
            }
        }
        return deviceListUtil;
    }

    /**
     * Maps text to a 1/0 flag: empty or non-numeric text (both parsed to -1) and "0" give 1, any
     * other number gives 0; e.g. "0" gives 1, "5" gives 0, "abc" gives 1.
     */
    public int switchValues(String values) {
        int value = parseToInteger(values);
        boolean result = (value == -1) | (value == 0);
        return result ? 1 : 0;
    }

    public int switchValues(int values) {
        boolean result = (values == -1) | (values == 0);
        return result ? 1 : 0;
    }

    /**
     * Returns 3 for 1 or -1 and 1 for anything else; e.g. 0 gives 1 and 2 gives 1.
     */
    public int switchValues2(int values) {
        boolean result = (values == 1) | (values == -1);
        return result ? 3 : 1;
    }

    /**
     * Returns -1 for null, empty or non-numeric text as judged by StringUtil.isNumeric; text that
     * passes that check but exceeds the int range would make Integer.parseInt throw.
     */
    public int parseToInteger(String values) {
        if (TextUtils.isEmpty(values) || !StringUtil.isNumeric(values)) {
            return -1;
        }
        return Integer.parseInt(values);
    }


    /**
     * Cancels all notifications this app has posted; any exception is only logged.
     */
    public void closeAllNotification(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dispatch(Executor executor) {
        // With no service instance, the waiting dialog is closed, a network-error toast is shown
        // and MQTT setup is restarted; the executor is dropped, so the caller has to send it
        // again.
        if (MqttManager.getMqttService() == null) {
            NormalDialog.getInstance().dismissWaitingDialog();
            ToastUtil.showShort(R.string.network_error_try_again_later);
            MqttHelper.getInstance().initMqtt();
            return;
        }
        // A global flag picks the connection to use: in list mode the client registered for
        // CameraStatus.mMqttUri is checked, and the call returns silently with no toast if that
        // client is missing; otherwise the service's own connection state is used.
        if (ComponentManager.isStartMqttList) {
            if (MqttManager.getMqttService().getmBaseMqttClient(CameraStatus.mMqttUri) == null) return;
            if (MqttManager.getMqttService().getmBaseMqttClient(CameraStatus.mMqttUri).isConnected()) {
                // Before dispatching, every own, Belvirex-platform device that is not yet subscribed
                // gets subscribed. Devices with an empty UID are skipped.
                for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                    NewDeviceInfo deviceInfo = MainPageHelper.getDeviceListData().get(i);
                    String deviceId = deviceInfo.getUId();
                    if (TextUtils.isEmpty(deviceId)) continue;
                    if (deviceInfo.selfDevice() && deviceInfo.isPlatformBelvirex()) {
                        if (!isSubscribe(deviceId)) {
                            LogUtil.i("subscribeToServer dispatch deviceId=" + deviceId);
                            // In list mode each device is subscribed with its own MQTT URL,
                            // whereas the other branch passes null.
                            MqttHelper.getInstance().subscribeToServer(deviceId,deviceInfo.getMqttUrl());//如果未订阅就订阅
                        }
                    }
                }
                MqttManager.getMqttService().dispatch(executor);
            } else {
                try {
                    // Only a reconnect is attempted; the executor passed in is not retried once
                    // the connection is back.
                    MqttManager.getMqttService().getmBaseMqttClient(CameraStatus.mMqttUri).connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (MqttManager.getMqttService().isConnected()) {

                for (int i = 0; i < MainPageHelper.getDeviceListData().size(); i++) {
                    NewDeviceInfo deviceInfo = MainPageHelper.getDeviceListData().get(i);
                    String deviceId = deviceInfo.getUId();
                    if (TextUtils.isEmpty(deviceId)) continue;
                    if (deviceInfo.selfDevice() && deviceInfo.isPlatformBelvirex()) {
                        if (!isSubscribe(deviceId)) {
                            LogUtil.i("subscribeToServer dispatch deviceId=" + deviceId);
                            MqttHelper.getInstance().subscribeToServer(deviceId,null);//如果未订阅就订阅
                        }
                    }
                }

                MqttManager.getMqttService().dispatch(executor);
            } else {
                try {
                    MqttManager.getMqttService().connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Exact match of the device's response topic against the subscribed topic strings.
     */
    private boolean isSubscribe(String deviceId) {
        // Returns false when the subscription list is empty; the topic for deviceId is rebuilt for
        // each element compared.
        boolean isSubscribe = false;
        List<String> list = MqttManager.getMqttService().subscribeList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(MqttService.responseTopic(deviceId))) {
                isSubscribe = true;
                break;
            }
        }
        return isSubscribe;
    }

    /**
     * Stops channel 0 and then disconnects each non-null camera; null entries are skipped, but the
     * list itself must not be null.
     */
    public void disconnectAll(List<P2PCamera> mListNeedP2PCamera) {
        for (int i = 0; i < mListNeedP2PCamera.size(); i++) {
            if (mListNeedP2PCamera.get(i) != null) {
                mListNeedP2PCamera.get(i).stop(0);
                mListNeedP2PCamera.get(i).disconnect();
            }
        }
    }

    /**
     * Builds a new map on each call with the current user id and token from AccountManager, under
     * the keys user_id and token.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", AccountManager.getUserId());
        map.put("token", AccountManager.getToken());
        return map;
    }

    /**
     * Shows the on background only for 2 and off for any other value except -1, which leaves the
     * view unchanged.
     */
    public void setCheckBoxBg(int value, View buttonView) {
        if (value == -1) {
            return;
        }
        if (value == 2) {
            buttonView.setBackgroundResource(R.drawable.show_turn);
        } else {
            buttonView.setBackgroundResource(R.drawable.show_off);
        }
    }

    /**
     * Same as setCheckBoxBg, but the value meaning on is 1 instead of 2.
     */
    public void setCheckBoxBg2(int value, View buttonView) {
        if (value == -1) {
            return;
        }
        if (value == 1) {
            buttonView.setBackgroundResource(R.drawable.show_turn);
        } else {
            buttonView.setBackgroundResource(R.drawable.show_off);
        }
    }

     /**
      * Unlike the first two helpers, -1 here sets the off background; every value other than 0 and
      * -1 shows on.
      */
     public void setCheckBoxBg3(int value, View buttonView) {
        if (value == 0 || value == -1) {
            buttonView.setBackgroundResource(R.drawable.show_off);
        } else {
            buttonView.setBackgroundResource(R.drawable.show_turn);
        }
    }

    /**
     * Off for 1 and -1, on for everything else, e.g. 0 shows on; the reverse polarity of
     * setCheckBoxBg3 for 1 and 0.
     */
    public void setCheckBoxBg4(int value, View buttonView) {
        if (value == 1 || value == -1) {
            buttonView.setBackgroundResource(R.drawable.show_off);
        } else {
            buttonView.setBackgroundResource(R.drawable.show_turn);
        }
    }
}
