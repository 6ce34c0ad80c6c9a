/*
 * Receives the intents WeChat sends back and passes them to the shared API object in
 * ComponentManager, which calls onReq or onResp on this activity. Only authorization replies are
 * delivered, to the receiver stored in sWxOnRespView: ERR_OK gives the code to authSuccess, and
 * any other result calls authFail. The activity finishes after any request or reply, and at once
 * when the intent cannot be handled.
 */
package com.belvirex.qiaoanzhilian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.wx.callback.WxOnRespView;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Entry WeChat opens after an authorization request (must live at <package>.wxapi.WXEntryActivity):
 * hands the auth code, or the failure, to the screen that asked, then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    /**
     * Static, so the receiver set by the asking screen is still there when this separate activity
     * starts; it stays set after a reply.
     */
    private static WxOnRespView sWxOnRespView;

    /**
     * The screen that receives the next authorization result.
     */
    public static void setWxOnRespView(WxOnRespView view) {
        sWxOnRespView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // Finishes when there is no API object or it rejects the intent, because then no callback
        // will close the activity.
        if (ComponentManager.api == null || !ComponentManager.api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.i(TAG, "onResp errCode=" + resp.errCode);
        // Read once into a local so the null check and the call use the same receiver.
        WxOnRespView view = sWxOnRespView;
        if (view != null && resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                view.authSuccess(((SendAuth.Resp) resp).code);
            } else {
                view.authFail();
            }
        }
        finish();
    }
}
