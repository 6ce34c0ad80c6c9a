package com.belvirex.basic.net.http.okhttp;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Plain HTTP GETs (the camera's local web server in hotspot mode) on one shared OkHttp client.
 */
public class OKHttpUtil {

    private static final int TIMEOUT_SECONDS = 10;
    private static final OKHttpUtil sInstance = new OKHttpUtil();

    private final OkHttpClient mClient;

    private OKHttpUtil() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    public static OKHttpUtil getInstance() {
        return sInstance;
    }

    /** A GET call of url, not yet run. */
    public Call RequestGet(String url) {
        return mClient.newCall(new Request.Builder().url(url).get().build());
    }

    /** Runs a GET of url in the background; the answer goes to callBack. */
    public void RequestGetNonSync(String url, Callback callBack) {
        RequestGet(url).enqueue(callBack);
    }

    /** Runs a GET of url with params as its query in the background. */
    public void RequestGetNonSync(String url, Map<String, String> params, Callback callBack) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        mClient.newCall(new Request.Builder().url(builder.build()).get().build()).enqueue(callBack);
    }
}
