package com.belvirex.common.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

/**
 * The phone's network state. init() is called once from CommonManager.init.
 */
public class NetworkUtil {

    private static Application sApplication;

    private static ConnectivityManager.NetworkCallback sWifiCallback;

    public static void init(Application application) {
        sApplication = application;
    }

    /** Told when the Wi-Fi network asked for by forceRequestByWifi is there. */
    public interface NetworkCallback {
        void onAvailable();
    }

    /** True when the phone has a connected network. */
    public static boolean isAvailable() {
        return sApplication != null && isNetworkAvailable(sApplication);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /** True when the phone is connected to a Wi-Fi network. */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when the phone's active network is Wi-Fi (connected or connecting). */
    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Binds the app's traffic to the Wi-Fi network (a camera hotspot has no internet, so the
     * system would otherwise route through mobile data) and tells the callback when it is there.
     */
    public static void forceRequestByWifi(Context context, final NetworkCallback callback) {
        final ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        if (sWifiCallback != null) {
            manager.unregisterNetworkCallback(sWifiCallback);
        }
        sWifiCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                manager.bindProcessToNetwork(network);
                if (callback != null) {
                    callback.onAvailable();
                }
            }
        };
        manager.requestNetwork(request, sWifiCallback);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
