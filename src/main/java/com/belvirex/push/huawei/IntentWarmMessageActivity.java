/*
 * Activity launched from a Huawei notification tap. It flattens its launching intent into an
 * intent: URI and cuts the device_id and push_type string extras out of that text. It then sends
 * the user to login or to the screen chosen by push_type, and finishes itself.
 */
package com.belvirex.push.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvirex.push.PushManager;
import com.belvirex.push.R;
import com.belvirex.push.biz.PushType;
import com.belvirex.push.biz.PushUtils;

public class IntentWarmMessageActivity extends Activity {

    private String devUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_warm_message);

        Intent intent = getIntent();
        String uri = intent.toUri(Intent.URI_INTENT_SCHEME);
        // If either key is absent, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException. That exception
        // is caught below and no navigation happens.
        try {
            // 形如 intent:#Intent;launchFlags=...;S.device_id=<设备id>;S.push_type=<类型>;end
            int startDevIndex = uri.indexOf("device_id=");
            int endDevIndex = uri.indexOf(";end");
            int startPushTypeIndex = uri.indexOf("push_type=");
            int endPushTypeInex = uri.indexOf(";S.device_id");
            // Each value runs from just after its key to the next ';' in the remainder, so
            // "device_id=abc;end" yields abc. Because of this, the order of the extras in the URI
            // does not matter.
            String devIdStr = uri.substring(startDevIndex, uri.length());
            devUid = devIdStr.substring("device_id=".length(),devIdStr.indexOf(";"));
            String pushTypeStr = uri.substring(startPushTypeIndex, uri.length());
            String pushType = pushTypeStr.substring("push_type=".length(),pushTypeStr.indexOf(";"));
            if (!PushManager.isLogin(PushManager.application.getApplicationContext())) {
                // finish() is called on every branch, so this activity never stays open.
                PushManager.tokenErrorToLogin(this);
                finish();
            } else {
                // The branches are tested in order and the first match picks the screen. A
                // push_type that matches none of them only finishes this activity.
                if (PushType.EXPIRED.equalsIgnoreCase(pushType)) {//跳转续费
                    PushManager.toCloudStorageRenewal(this,devUid);
                    finish();
                }else if(PushUtils.isAlarmMessage(pushType)){//跳转消息列表
                    PushManager.toMessageListActivity(this,devUid);
                    finish();
                }else if (PushType.ONE_TOUCH_CALL.equals(pushType)){//一键呼叫通知
                    PushManager.toPlayActivity(this,devUid);
                    finish();
                }else if(PushUtils.isLTFlowCardUsageMessage(pushType)){//流量卡消息
                    PushManager.toTrafficPacketActivity(this,devUid);
                    finish();
                }else if(PushType.ELEVATOR_EMERGENCY_CALL.equals(pushType)){//电梯紧急呼叫
                    PushManager.toDeviceSetActivity(this,devUid);
                    finish();
                }else {
                    finish();
                }
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }


}
