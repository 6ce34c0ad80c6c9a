/*
 * Handles the JavaScript dialogs and console output of a payment web page inside the hosting
 * activity. An alert's message is read as an error code. A few known codes show a native confirm
 * dialog whose OK button closes the activity, one code is acknowledged silently, and any other
 * code falls back to the WebView's default alert. Confirm and prompt dialogs are accepted without
 * showing anything, and console messages are written to the app log before default handling.
 */
package com.belvirex.biz_vas.pay.v2;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_vas.R;
import com.belvirex.lib_common_ui.dialog.CommonConfirmDialog;

public class PayWebChromeClient extends WebChromeClient {

    /**
     * Activity used for resources and dialogs, and finished when the user acknowledges a listed
     * error. The dialog path checks it for null and for finishing.
     */
    private Activity mActivity;

    public PayWebChromeClient(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String str2,
                               JsResult result) {
        LogUtil.d("onJsConfirm, str1 = " + url + " , str2 = " + str2 + ", , result = " + result.toString());
        // Confirming at once makes the page's confirm() return true without asking the user.
        // Returning true tells the WebView the dialog was handled.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String errorCode, JsResult result) {
        LogUtil.d("onJsAlert, url = " + url + " , errorCode = " + errorCode + ", , result = " + result.toString());
        // The code is compared case-insensitively. These four codes share one text resource with
        // the code appended, so "E_008_012" shows that text followed by E_008_012.
        if("E_008_008".equalsIgnoreCase(errorCode) || "E_008_012".equalsIgnoreCase(errorCode) || "E_008_014".equalsIgnoreCase(errorCode) || "E_008_027".equalsIgnoreCase(errorCode)) {
            showJsAlert(mActivity.getResources().getString(R.string.E_008_0XX) + errorCode);
            // confirm() unblocks the page's alert call right away, before the user taps the native
            // dialog.
            result.confirm();
            return true;
        } else if("E_000_001".equalsIgnoreCase(errorCode)){
            showJsAlert(mActivity.getResources().getString(R.string.E_000_001));
            result.confirm();
            return true;
        } else if("E_000_002".equalsIgnoreCase(errorCode)){
            showJsAlert(mActivity.getResources().getString(R.string.E_000_002));
            result.confirm();
            return true;
        } else if("E_000_003".equalsIgnoreCase(errorCode)){
            showJsAlert(mActivity.getResources().getString(R.string.E_000_003));
            result.confirm();
            return true;
        } else if("E_000_004".equalsIgnoreCase(errorCode)){
            showJsAlert(mActivity.getResources().getString(R.string.E_000_004));
            result.confirm();
            return true;
        } else if("E_000_005".equalsIgnoreCase(errorCode)){
            showJsAlert(mActivity.getResources().getString(R.string.E_000_005));
            result.confirm();
            return true;
        } else if("E_000_006".equalsIgnoreCase(errorCode)){
            // 不弹窗，直接确认
            result.confirm();
            return true;
        } else {// 其余错误码交由默认处理
            // Returning false lets the WebView show its standard alert for codes not listed above.
            return false;
        }
    }

    /**
     * 展示H5错误code相关弹窗信息
     */
    private void showJsAlert(String content) {
        // Nothing is shown when the activity is gone or finishing. The caller still confirms the
        // page's alert either way.
        if(mActivity != null && !mActivity.isFinishing()) {
            CommonConfirmDialog confirmDialog = new CommonConfirmDialog(mActivity);
            confirmDialog.setContent(content);
            confirmDialog.setOkClickListener(new CommonConfirmDialog.OkClickListener() {
                @Override
                public void okClick() {
                    // OK both dismisses the dialog and finishes the activity, so acknowledging any
                    // listed error leaves the payment screen.
                    if (confirmDialog != null) confirmDialog.dismissDialog();
                    if(mActivity != null) {
                        mActivity.finish();
                    }

                }
            });
            confirmDialog.showDialog();
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        // The prompt is confirmed with no value before logging, so the page receives no user
        // input.
        result.confirm();
        LogUtil.d("onJsPrompt, url = " + url + " , message = " + message + ", , result = " + result.toString());
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtil.i("H5中的console日志[" + consoleMessage.messageLevel() + "] " + consoleMessage.message() + "(" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
        // The message is logged with its level and source position, then passed on to the default
        // handling.
        return super.onConsoleMessage(consoleMessage);
    }
}
