/*
 * Shows a value-added service page in a WebView with JavaScript and DOM storage on. The payment
 * web and chrome clients are bound to this activity and the device id. Back steps through the
 * page's history before the screen closes with RESULT_OK.
 */
package com.belvirex.qiaoanzhilian.ali.view.cloud;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvirex.biz_vas.pay.v2.PayWebChromeClient;
import com.belvirex.biz_vas.pay.v2.PayWebViewClient;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * Value-added service page (cloud storage, data packages, phone reminder) shown as the server's
 * H5 page: extras page_url, page_title / page_name, DEVICE_INFO (or dev_uid). Payment links are
 * handled by PayWebViewClient.
 */
public class CloudToH5Activity extends BelvirexBaseActivity {

    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_to_h5;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        String url = getIntent().getStringExtra("page_url");
        String title = getIntent().getStringExtra("page_title");
        // page_title takes precedence over page_name; when both are missing the title text is
        // null.
        if (title == null) {
            title = getIntent().getStringExtra("page_name");
        }
        NewDeviceInfo device = (NewDeviceInfo) getIntent().getSerializableExtra("DEVICE_INFO");
        // A DEVICE_INFO extra takes precedence over dev_uid, and the id is used only by
        // PayWebViewClient.
        String deviceId = device != null ? device.getUId() : getIntent().getStringExtra("dev_uid");
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        findViewById(R.id.return_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new PayWebViewClient(this, deviceId));
        mWebView.setWebChromeClient(new PayWebChromeClient(this));
        // Without a URL the screen closes right after the clients are set, so nothing is loaded.
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressedSupport() {
        // While the WebView has history, back goes one page back inside it. Only at its first page
        // does the screen end, and it then reports RESULT_OK to the caller.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Guarded because mWebView is set only in onViewCreated; destroy releases the WebView
        // before the activity is torn down.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
