/*
 * Handles vivo push callbacks, and only a clicked notification acts. It reads push_type and
 * device_id from the message's params map, then routes the user to login or to the screen for that
 * type. Delivery of the registration id is an empty override here.
 */
package com.belvirex.push.vivo;

import android.content.Context;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.push.PushManager;
import com.belvirex.push.biz.PushType;
import com.belvirex.push.biz.PushUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class VivoPushReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = "VivoPushReceiver";
    private String devUid;

    @Override
    public void onReceiveRegId(Context context, String s) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        LogUtil.i(TAG, "upsNotificationMessage=" + upsNotificationMessage.toString());
        Map<String, String> paramsMap = upsNotificationMessage.getParams();
        // A missing key gives null, and the equals tests below then fail for it.
        String pushKind = paramsMap.get("push_type");
        LogUtil.i(TAG, "push_type=" + pushKind);
        if (!PushManager.isLogin(context)) {
            PushManager.tokenErrorToLogin(context);
        } else {
            // device_id is read only once login is confirmed. It is stored in the field and
            // overwritten on each click.
            devUid = paramsMap.get("device_id");
            // The checks run in order and the first match wins. An unmatched type does nothing.
            if (PushType.EXPIRED.equals(pushKind)) {//跳转续费
                PushManager.toCloudStorageRenewal(context, devUid);
            } else if (PushUtils.isAlarmMessage(pushKind)) {//跳转报警信息
                PushManager.toMessageListActivity(context, devUid);
            } else if (PushType.ONE_TOUCH_CALL.equals(pushKind)) {//一键呼叫通知
                PushManager.toPlayActivity(context, devUid);
            } else if (PushUtils.isLTFlowCardUsageMessage(pushKind)) {//跳转至流量卡
                PushManager.toTrafficPacketActivity(context, devUid);
            } else if (PushType.ELEVATOR_EMERGENCY_CALL.equals(pushKind)) {//电梯紧急呼叫
                PushManager.toDeviceSetActivity(context, devUid);
            }
        }
    }

}
