/*
 * Routes the navigations of a payment web page. Each URL is matched in order against fixed
 * prefixes and substrings, and the first match wins. A match either hands the URL to an external
 * app through an ACTION_VIEW intent, reloads it in the same WebView (sometimes with an extra
 * header or the device id appended), or shows a toast when the required app is not installed. The
 * static redirect_url records a return address taken from some payment URLs so other code can read
 * it later. SSL errors show a dialog, and the load is cancelled whichever button is chosen.
 */
package com.belvirex.biz_vas.pay.v2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_vas.R;
import com.belvirex.biz_vas.pay.PayConstant;
import com.belvirex.common.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayWebViewClient extends WebViewClient {

    private Activity mActivity;
    /**
     * Shared by all instances. It is set only by the getHuahaiPayResult branch and the checkmweb
     * branch that carries a redirect_url parameter, and otherwise keeps its last value.
     */
    public static String redirect_url = "";
    public static String mDeviceId;


    public PayWebViewClient(Activity activity, String deviceId) {
        this.mActivity = activity;
        // Assigned to a static field, so the most recently constructed client decides the id
        // appended to renew URLs.
        mDeviceId = deviceId;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(final WebView view,
                                   final SslErrorHandler handler, final SslError error) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(R.string.ssl_cert_invalid);
        // Both buttons call handler.cancel(), so a page with a certificate error is not loaded by
        // either choice.
        builder.setPositiveButton(mActivity.getString(R.string.move_on),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // do not load pages with SSL certificate errors
                        handler.cancel();
                    }
                });
        builder.setNegativeButton(mActivity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            final DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        LogUtil.i("shouldOverrideUrlLoading 跳转地址: " + url);

        // Branch order matters. The specific prefixes, including the https one that contains
        // "alipay", must stay ahead of the generic "alipay" substring test and the final catch-all
        // load.
        if (url.startsWith("weixin://wap/pay?")) {//微信支付
            // When mActivity is null the install check is skipped, and toWeChatPay then does
            // nothing.
            if(mActivity != null && !AppUtil.isInstallApp("com.tencent.mm",mActivity)) {
                Toast.makeText(mActivity, R.string.ensure_install_wechat, Toast.LENGTH_LONG).show();
            } else {
                toWeChatPay(url);
            }
            // Returns true so the WebView never tries to open the custom scheme itself.
            return true;
        } else  if (url.startsWith("https://mclient.alipay.com/")) {//支付宝手机网页(https)
            if(mActivity != null && !AppUtil.isInstallApp("com.eg.android.AlipayGphone",mActivity)) {
                Toast.makeText(mActivity, R.string.ensure_install_alipay, Toast.LENGTH_LONG).show();
            } else{
                // Reloading in the WebView instead of returning false keeps navigation under this
                // client. Each PayConstant result prefix below is handled the same way.
                view.loadUrl(url);
            }
            return true;
        } else if (url.startsWith(PayConstant.getAliPayResult())) {
            view.loadUrl(url);
            return true;
        } else if (url.startsWith(PayConstant.getLtfcAliPayResult())) {
            view.loadUrl(url);
            return true;
        } else if (url.startsWith(PayConstant.getAliCloudPlayResult())) {
            view.loadUrl(url);
            return true;
        } else if (url.startsWith(PayConstant.getAliLtfcPlayResult())) {
            view.loadUrl(url);
            return true;
        } else  if(url.startsWith(PayConstant.getYiYuanPayResult())) {//一元支付宝
            view.loadUrl(url);
            return true;
        } else  if(url.startsWith(PayConstant.getPhoneReminderResult())) {
            view.loadUrl(url);
            return true;
        } else  if(url.startsWith(PayConstant.getTianYiPayResult())) {//天翼支付宝
            view.loadUrl(url);
            return true;
        } else  if(url.startsWith(PayConstant.getHuahaiPayResult())) {//华海支付宝
            // The whole URL is stored as redirect_url. For a renew URL the device id is appended
            // directly, so a URL ending "renew" with id "abc" loads "...renewabc".
            redirect_url = url;
            if(url.contains("renew")) {
                view.loadUrl(url + mDeviceId);
            } else {
                view.loadUrl(url);
            }
            return true;
        } else if (url.contains("platformapi/startApp")
                || url.contains("alipays")
                || url.contains("alipay")) {
            // Any remaining URL containing these substrings, whether a scheme link or an https
            // page, goes to an external app instead of the WebView.
            toAliPay(url);
            return true;
        } else if(url.contains("https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?")) {//微信H5支付（https）——有Referer
            Map<String, String> extraHeaders = new HashMap<>();
            // The checkmweb load is sent with a fixed Referer header, as an extra header on the
            // reload.
            extraHeaders.put("Referer", "https://pay.vendor.example");
            if(mActivity != null && !AppUtil.isInstallApp("com.tencent.mm",mActivity)) {
                Toast.makeText(mActivity, R.string.ensure_install_wechat, Toast.LENGTH_LONG).show();
            } else {
                // For example, the tail "&redirect_url=r%2526header%253D1" decodes once to
                // "r%26header%3D1" and again to "r&header=1". It is then cut at "&header" to "r",
                // and the loaded URL keeps only the part before "&redirect_url".
                int temp_index = url.indexOf("&redirect_url");
                String temp_url = url;
                // The result is -1 when the parameter is absent. In that case the URL loads
                // unchanged and redirect_url is left untouched.
                if (temp_index > 0) {
                    temp_index += 14;//"&redirect_url=".length
                    try {
                        redirect_url = temp_url.substring(temp_index, temp_url.length());
                        // 两次URL解码
                        String decoded = URLDecoder.decode(redirect_url, "UTF-8");
                        decoded = URLDecoder.decode(decoded, "UTF-8");
                        //从分界线的位置分终点，获得最终的redirect_url;
                        String temp_header = "&header";
                        int index = decoded.indexOf(temp_header);
                        redirect_url = index >= 0 ? decoded.substring(0, index) : decoded;
                        // temp_index - 14 points back to the '&', so the redirect parameter and
                        // everything after it are dropped from the loaded URL.
                        temp_url = temp_url.substring(0, temp_index - 14);
                    } catch (StringIndexOutOfBoundsException e) {
                        // Failures are only printed. redirect_url may then hold the raw, undecoded
                        // substring, and the full original URL is loaded.
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                view.loadUrl(temp_url, extraHeaders);
            }

            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            }
            return true;
        }else {
            // Every other URL is loaded in this WebView, so this method returns true on every path
            // and the WebView never navigates by itself.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 微信
     */
    private void toWeChatPay(String url) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (mActivity != null) {
            try {
                // Started for a result with request code 100, so the activity's onActivityResult
                // sees the return from the external app. If no app handles the intent, a toast is
                // shown instead.
                mActivity.startActivityForResult(intent, 100);
            } catch (Exception e) {
                Toast.makeText(mActivity, R.string.make_sure_install_login_wechat, Toast.LENGTH_LONG).show();
                LogUtil.d("请确保已经安装并登录微信");
            }


        }
    }

    /**
     * 支付宝
     */
    private void toAliPay(String url) {
        if (mActivity != null) {
            try {
                // Uses plain startActivity, so no result comes back. A missing handler is caught
                // and reported with a toast.
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Toast.makeText(mActivity, R.string.ensure_install_alipay, Toast.LENGTH_LONG).show();
                LogUtil.d("请确保已经安装并登录支付宝");
            }
        }
    }
}
