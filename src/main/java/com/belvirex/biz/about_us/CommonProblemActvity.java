/*
 * onViewCreated reads both extras, sets the title, makes the return button finish the screen, and
 * sets up the WebView with scripts and DOM storage. The WebViewClient shows the progress bar when
 * a page starts and hides it when the page finishes, while the WebChromeClient passes on the
 * percentage loaded in between. onKeyDown catches the Back key while the page history allows going
 * back. onDestroy destroys the WebView before the base class teardown runs.
 */
package com.belvirex.biz.about_us;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.R;

/**
 * Web page screen (FAQ, user agreement, privacy policy, ...): shows the page of extra "url" under
 * the title of extra "title"; links open in place and Back goes back through the page history.
 */
public class CommonProblemActvity extends BaseActivity {

    /**
     * Tag of the line logged before the page loads.
     */
    private static final String TAG = "CommonProblemActvity";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_problem;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onViewCreated() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        TextView titleTv = findViewById(R.id.tv_title);
        // With no title extra, or no title view, the layout's own title text stays.
        if (titleTv != null && !TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        // The return button closes the screen at once, unlike the Back key, which first steps back
        // through the page history.
        View back = findViewById(R.id.ReturnBack);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mProgressBar = findViewById(R.id.progress_bar);
        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads in this same WebView and returning true stops any other
                // handling, so every link followed adds to the history that canGoBack checks.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    // newProgress runs from 0 to 100 while a page loads.
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        // A null or empty url is still logged, but nothing is then loaded and the page stays
        // blank.
        LogUtil.i(TAG, "load " + url);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first page canGoBack is false, so the key falls through to the normal back
        // handling and the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is released before super.onDestroy, and the field is cleared so that a
            // later key event skips it.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
