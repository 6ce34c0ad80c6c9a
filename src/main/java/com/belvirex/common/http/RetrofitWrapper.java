package com.belvirex.common.http;

import com.belvirex.basic.log.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit access to the maker's REST server. The API interfaces declare no parameters: the map
 * given to addMap() is sent as the JSON body of every POST made through the APIs it create()s.
 * The base URL is the system property "belvirex.server.url", read on each create().
 */
public class RetrofitWrapper {

    public static final String SERVER_URL_PROPERTY = "belvirex.server.url";
    public static final String DEFAULT_SERVER_URL = "https://api.belvirex.example/";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final int TIMEOUT_SECONDS = 15;

    private static RetrofitWrapper sV2Instance;

    private final OkHttpClient mClient;
    private final Gson mGson = new Gson();
    private final Map<String, Object> mMap;

    private RetrofitWrapper(OkHttpClient client, Map<String, Object> map) {
        mClient = client;
        mMap = map;
    }

    public static synchronized RetrofitWrapper getV2Instance() {
        if (sV2Instance == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
            sV2Instance = new RetrofitWrapper(client, new HashMap<String, Object>());
        }
        return sV2Instance;
    }

    public static String getBaseUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * A wrapper whose create()d APIs POST the map as their JSON body (the shared instance is left
     * as it is, so calls on several threads do not mix their bodies).
     */
    public RetrofitWrapper addMap(Map<String, Object> map) {
        return new RetrofitWrapper(mClient, map == null ? new HashMap<String, Object>() : new HashMap<>(map));
    }

    /**
     * Makes the API; its POSTs carry the map given to addMap() (or an empty object) as their JSON
     * body.
     */
    public <T> T create(Class<T> service) {
        final String body = mGson.toJson(mMap);
        OkHttpClient client = mClient.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        if ("POST".equals(request.method())) {
                            LogUtil.d("RetrofitWrapper", request.url() + " " + body);
                            request = request.newBuilder()
                                    .post(RequestBody.create(JSON, body))
                                    .build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
