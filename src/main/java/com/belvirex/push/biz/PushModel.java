package com.belvirex.push.biz;

/**
 * Server side of push: the alias a channel uses and the reporting of a channel's token.
 */
public interface PushModel {

    void onApplyToken(String channel, ApplyCallback callback);

    void onReportToken(String token, String versionCode, String channel, ReportCallback callback);

    interface ApplyCallback {

        void onApplySuccess(String alias);

        void onApplyFailed(String channel);
    }

    interface ReportCallback {

        void onReportSuccess();

        void onReportFailed(String channel);
    }
}
