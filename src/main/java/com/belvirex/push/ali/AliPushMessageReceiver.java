/*
 * Handles Alibaba push callbacks, and only a tapped notification does any work. Its
 * extra-information string is parsed as JSON, and device_id and push_type are read from it. The
 * user is then sent either to login or to the screen that push_type picks. The arriving, in-app,
 * removed and no-action-click callbacks are empty overrides, so they produce no app-side action
 * here.
 */
package com.belvirex.push.ali;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.push.PushManager;
import com.belvirex.push.biz.PushType;
import com.belvirex.push.biz.PushUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe：消息接收器
 */

public class AliPushMessageReceiver extends MessageReceiver {

    private String devUid;

    @Override
    protected void onNotification(Context context, String s, String s1, Map<String, String> map) {

    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
    }

    /**
     * 从通知栏打开通知的扩展处理
     *
     * @param context 上下文
     * @param s       标题
     * @param s1      内容
     * @param s2      附加信息
     */
    @Override
    protected void onNotificationOpened(Context context, String s, String s1, String s2) {
        LogUtil.e("leleTest","s="+s+"s1="+s1+"s2="+s2);
        JSONObject jsonObject;
        try {
            // s2 must be a JSON object holding both device_id and push_type. A non-JSON string or
            // a missing key throws JSONException, which is caught below, so the tap opens nothing.
            jsonObject = new JSONObject(s2);
            String devUid = jsonObject.getString("device_id");
            String push_type = jsonObject.getString("push_type");
            // For a signed-out user the payload is ignored and the login path is taken instead, so
            // no device screen opens.
            if (!PushManager.isLogin(context)) {
                PushManager.tokenErrorToLogin(context);
            } else {
                // The branches are tested in this order and the first match decides the screen. A
                // push_type that matches none of them falls through with no navigation.
                if (PushType.EXPIRED.equals(push_type)) {//跳转续费
                    PushManager.toCloudStorageRenewal(context,devUid);
                }else if(PushUtils.isAlarmMessage(push_type)){//跳转报警信息
                    PushManager.toMessageListActivity(context,devUid);
                }else if (PushType.ONE_TOUCH_CALL.equals(push_type)){//一键呼叫通知
                    PushManager.toPlayActivity(context,devUid);
                }else if (PushUtils.isLTFlowCardUsageMessage(push_type)){//跳转至流量卡
                    PushManager.toTrafficPacketActivity( context,devUid);
                }else if(PushType.ELEVATOR_EMERGENCY_CALL.equals(push_type)){//电梯紧急呼叫
                    PushManager.toDeviceSetActivity(context,devUid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 应用处于前台时通知到来会回调的接口
     *
     * @param context        上下文
     * @param s              标题
     * @param s1             内容
     * @param map            附加字段
     * @param i              通知打开方式
     * @param s2             自定义行为
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {

    }


    @Override
    protected void onNotificationRemoved(Context context, String s) {

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {

    }

}
