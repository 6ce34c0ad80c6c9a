package com.belvirex.push.biz;

import android.app.Application;

/**
 * Sets the push alias of a channel and reports push tokens, with retries.
 */
public interface PushPresenter {

    void onApplyToken(Application application, String channel);

    void onReportToken(String token, String channel);
}
