/*
 * Joins the phone to a given Wi-Fi network by three separate routes: a WifiConfiguration that is
 * added and enabled, a network request built from a specifier for a device hotspot, and a set of
 * network suggestions handed to the system. All routes share one WifiManager and the constructor's
 * context. The last network callback and the last suggestion receiver are kept in fields, so the
 * next request of the same kind unregisters the old one first and at most one of each stays
 * registered. findAndConnect picks a scan result by SSID and passes it to connectToAp, which
 * cleans up through removeWifiNetwork when it fails.
 */
package com.belvirex.common.wifi;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.belvirex.basic.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class WifiSwitchUtil {

    private WifiManager mWifiManager;

    private Context context;

    /**
     * Holds the callback from the latest connectToDeviceApWithCallback, so the next call can
     * unregister it and unbind the process. It is null before the first call.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Holds the receiver registered by the latest connectToRouterAp, so the next call can
     * unregister it before registering a new one.
     */
    private BroadcastReceiver mSuggestionReceiver;

    /**
     * The given context is stored and used later for the connectivity service, toasts and receiver
     * registration. The WifiManager is taken from this same context rather than from the
     * application context, which is what the lint suppression covers.
     */
    @SuppressLint("WifiManagerLeak")
    public WifiSwitchUtil(Context context){
        this.context = context;

        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Reads the results of the last completed scan without starting a new one, then connects
     * through the first result whose SSID equals the bean's SSID exactly. Scan SSIDs carry no
     * quotes, so the bean must hold the bare name. Returns false when no result matches.
     */
    public boolean findAndConnect(WifiBean wifiBean, WiFiNetworkCallback callback) {
        List<ScanResult> apkiList = mWifiManager.getScanResults();

        boolean ok = false;
        for (ScanResult scanResult : apkiList) {
            String name = scanResult.SSID;
            if (wifiBean.getSsid().equals(name)) {

                ok = connectToAp(scanResult,wifiBean.getSsid(), wifiBean.getPwd());
                break;

            }
        }
        return ok;
    }

    /**
     * Builds a profile whose security settings depend on the scan result's capabilities text. It
     * reuses a saved profile with the same quoted SSID or adds the new one, then disconnects and
     * enables it. Every failing step returns false, and a failed add or enable also removes the
     * saved profile for the SSID.
     */
    public Boolean connectToAp(ScanResult scanResult,String ssid, String pwd) {

        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();
        // Quotes mark the SSID and key as plain text for WifiConfiguration; for example MyNet is
        // stored as "\"MyNet\"".
        wifiConfig.SSID = String.format("\"%s\"", ssid);
        wifiConfig.preSharedKey = String.format("\"%s\"", pwd);

        // Any saved profile for this SSID is removed before the new one is built. If that removal
        // does not take effect, the lookup loop below finds the old profile and uses it in place
        // of the new one.
        WifiConfiguration configuration = isExist(ssid);
        if(configuration != null){
            mWifiManager.removeNetwork(configuration.networkId);
        }

        String Capabilities = scanResult.capabilities;
        // Matching is by substring and WPA is tested first, so any capabilities text containing
        // "WPA", including every "WPA2" form, takes this branch.
        if (Capabilities.contains("WPA") || Capabilities.contains("WPA2") || Capabilities.contains("WPA/WPA2 PSK")) {
            // 若加密类型为WPA
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            // Both TKIP and CCMP ciphers and both WPA and RSN protocols are allowed, so one
            // profile fits WPA or WPA2 access points with either cipher.
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            wifiConfig.status = WifiConfiguration.Status.ENABLED;
        } else if (Capabilities.contains("WEP")) {

            // 若加密类型为WEP
            wifiConfig.wepKeys[0] = "\"" + pwd + "\"";
            wifiConfig.wepTxKeyIndex = 0;
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        } else {
            // 若加密类型为NONE
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // Clears the key set at the top so that the open profile carries no pre-shared key.
            wifiConfig.preSharedKey = null;
        }

        // A null list is treated as failure before anything is added.
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if(existingConfigs == null){
            return false;
        }
        int networkId = -1;
        // On a match the saved profile replaces the one built above, so its stored security
        // settings are used instead of the new ones.
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig != null && existingConfig.SSID != null) {
                if (existingConfig.SSID.equals(wifiConfig.SSID)) {
                    networkId = existingConfig.networkId;
                    wifiConfig = existingConfig;
                    break;
                }
            }
        }

        // addNetwork returns -1 on failure, which the next check handles; saveConfiguration
        // persists a successful add.
        if (networkId == -1) {
            networkId = mWifiManager.addNetwork(wifiConfig);
            mWifiManager.saveConfiguration();
        }

        if(networkId == -1){
            removeWifiNetwork(ssid);
            return false;
        }
        // The current link is dropped before enableNetwork with true, which also disables other
        // saved networks so that the device moves to this one. A failed disconnect returns false
        // without removing the profile.
        if(!mWifiManager.disconnect()){
            return false;
        }
        if(!mWifiManager.enableNetwork(networkId, true)){
            removeWifiNetwork(ssid);
            return false;
        }
        return true;
    }

    public void disconnect(){
        mWifiManager.disconnect();
    }

    /**
     * Removes only the first saved profile whose SSID equals the quoted ssid, then saves the
     * change and returns true. It returns false when the list is null or nothing matches.
     */
    public boolean removeWifiNetwork(String ssid) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if(existingConfigs == null){
            return false;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + ssid + "\"")) {

                mWifiManager.removeNetwork(existingConfig.networkId);
                mWifiManager.saveConfiguration();

                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first saved profile whose SSID equals the quoted SSID, skipping null entries and
     * entries with a null SSID. Returns null when the list is null or nothing matches.
     */
    private WifiConfiguration isExist(String SSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if(existingConfigs == null){
            return null;
        }
        WifiConfiguration existingConfig = null;
        for (WifiConfiguration config : existingConfigs) {
            if (config != null && config.SSID != null) {
                if (config.SSID.equals("\"" + SSID + "\"")) {
                    existingConfig = config;
                    break;
                }
            }
        }

        return existingConfig;
    }

    /**
     * Below Android 10 it reports failure at once, because WifiNetworkSpecifier exists only from
     * that level. A null password becomes "", and that value is passed as the WPA2 passphrase.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void connectToDeviceApWithCallback(String ssid, String password,WiFiNetworkCallback callback) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (callback != null) {
                callback.onConnFail();
            }
            return;
        }

        if(TextUtils.isEmpty(password)){
            password = "";
        }

        // PATTERN_PREFIX matches any SSID that starts with ssid; for example "CAM" matches
        // "CAM_1234", so one call can reach any hotspot in that family.
        WifiNetworkSpecifier specifier =
                new WifiNetworkSpecifier.Builder().setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX))
                        .setWpa2Passphrase(password)
                        .build();

        // Dropping the INTERNET capability lets an access point with no internet access satisfy
        // the request.
        NetworkRequest request =
                new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .setNetworkSpecifier(specifier)
                        .build();

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The earlier request is released and the process binding is cleared before a new request
        // is made, so only one request is ever pending.
        if (mNetworkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(mNetworkCallback);
            } catch (IllegalArgumentException ignored) {
                // The request was already released by the system after onUnavailable.
            }
            connectivityManager.bindProcessToNetwork(null);
            mNetworkCallback = null;
        }

        final ConnectivityManager.NetworkCallback networkCallback =
                new ConnectivityManager.NetworkCallback() {
                    // Binds the whole process to the granted network, so its sockets use the
                    // hotspot even without internet. The binding lasts until the next call to this
                    // method clears it.
                    @Override
                    public void onAvailable(Network network) {
                        // do success processing here..
                        LogUtil.d("do success processing here..");
                        connectivityManager.bindProcessToNetwork(network);
                        if (callback != null){
                            callback.onConnSuccess();
                        }
                    }
                    // Runs when the system cannot satisfy the request; the process binding is left
                    // unchanged.
                    @Override
                    public void onUnavailable() {
                        // do failure processing here..
                        LogUtil.d("do failure processing here..");
                        if (callback != null){
                            callback.onConnFail();
                        }
                    }
                };
        connectivityManager.requestNetwork(request, networkCallback);
        // Stored after the request so that the next call can unregister it.
        mNetworkCallback = networkCallback;
    }

    /**
     * Receives the outcome of connectToDeviceApWithCallback; onConnFail is also sent at once below
     * Android 10.
     */
    public interface WiFiNetworkCallback{
        void onConnSuccess();
        void onConnFail();
    }

    /**
     * Offers the SSID to the system as three suggestions (open, WPA2 and WPA3) instead of
     * connecting directly, and the system chooses when to join. A null bean leaves the SSID and
     * password empty.
     */
    public void connectToRouterAp(WifiBean wifiBean) {
        String  ssid = "";
        String  password = "";

        if(wifiBean!=null){
            ssid = wifiBean.getSsid();
            password = wifiBean.getPwd();
            if(TextUtils.isEmpty(password)){
                password = "";
            }
        }

        WifiNetworkSuggestion suggestion1 =
                new WifiNetworkSuggestion.Builder()
                        .setSsid(ssid)
                        .setIsAppInteractionRequired(true)
                        .setPriority(10)
                        .build();

        // Priority 90 against 10 for the other two makes this WPA2 entry the preferred one among
        // this app's suggestions, and it alone also asks for user interaction.
        WifiNetworkSuggestion suggestion2 =
                new WifiNetworkSuggestion.Builder()
                        .setSsid(ssid)
                        .setWpa2Passphrase(password)
                        .setIsAppInteractionRequired(true)
                        .setIsUserInteractionRequired(true)
                        .setPriority(90)
                        .build();

        WifiNetworkSuggestion suggestion3 =
                new WifiNetworkSuggestion.Builder()
                        .setSsid(ssid)
                        .setWpa3Passphrase(password)
                        .setIsAppInteractionRequired(true)
                        .setPriority(10)
                        .build();


        final List<WifiNetworkSuggestion> list = new ArrayList<WifiNetworkSuggestion>(){{
            add(suggestion1);
            add(suggestion2);
            add(suggestion3);
        }};
        // The same suggestions are removed before being added again, so repeated calls replace
        // earlier identical entries instead of adding duplicates. Only the second removal's status
        // is logged.
        mWifiManager.removeNetworkSuggestions(list);
        int ret = mWifiManager.removeNetworkSuggestions(list);
        LogUtil.d("ret = " + ret);
        int status = mWifiManager.addNetworkSuggestions(list);
        // Only success is shown to the user; any other status code is ignored.
        if (status == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
            // Do success processing
            Toast.makeText(context, "我们已成功为系统添加了wifi以考虑", Toast.LENGTH_LONG).show();
        }

        // This broadcast goes only to receivers registered at runtime and only for suggestions
        // marked as needing app interaction, which all three are.
        IntentFilter intentFilter =
                new IntentFilter(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION);

        final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            // The toast appears for every broadcast delivered, before the action is checked.
            @Override
            public void onReceive(Context context, Intent intent) {
                // do post connect processing here
                Toast.makeText(context, "接收到了SUGGESTION广播", Toast.LENGTH_LONG).show();
                if (!intent.getAction().equals(
                        WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)) {
                    return;
                }

            }
        };
        // Unregistering the previous receiver keeps repeated calls down to a single registration
        // on the constructor's context.
        if (mSuggestionReceiver != null) {
            context.unregisterReceiver(mSuggestionReceiver);
        }
        context.registerReceiver(broadcastReceiver, intentFilter);
        mSuggestionReceiver = broadcastReceiver;
    }

}
