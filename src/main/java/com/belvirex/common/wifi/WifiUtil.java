/*
 * Wraps a WifiManager taken from the application context with helpers that switch Wi-Fi on and
 * off, hold a WifiLock, scan with a time limit, read connection details, find or remove saved
 * profiles by SSID and classify their security. Connection info is cached in mWifiInfo when the
 * object is built and is refreshed only by getWifiInfo and the SSID helpers that call it;
 * getBSSID, getIPAddress and getNetworkId read that cache. createWifiLock must run before the lock
 * methods. lastTime is static, so the scan limit applies across all instances.
 */
package com.belvirex.common.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.constant.UIConstant;
import com.belvirex.common.util.IPUtil;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class WifiUtil {

    private static final String TAG = "[WifiUtil]";
    /**
     * Category codes returned by getSecurity(WifiConfiguration).
     */
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;
    /**
     * Time in milliseconds when a scan was last started on Android 9 or later; its starting value
     * of 0 lets the first call scan.
     */
    public static long lastTime = 0;
    private WifiManager mWifiManager;
    /**
     * Snapshot of the connection info, refreshed only by getWifiInfo.
     */
    private WifiInfo mWifiInfo;

    // 定义WifiLock
    private WifiManager.WifiLock mWifiLock;



    /**
     * The application context keeps the manager from being tied to a shorter-lived context.
     */
    public WifiUtil(Context context){
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();
    }

    /**
     * 打开Wi-Fi
     */
    public boolean openWifi() {
        // When Wi-Fi is off, it asks to enable it, blocks the calling thread for one second and
        // asks once more if it is still off. The state read at the end is returned, so false means
        // Wi-Fi stayed off.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
            SystemClock.sleep(1000);
            if (!mWifiManager.isWifiEnabled())
                mWifiManager.setWifiEnabled(true);
        }
        return mWifiManager.isWifiEnabled();
    }

    /**
     * 关闭Wi-Fi
     */
    public void closeWifi() {
        if (mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * 检查Wi-Fi状态
     *
     * @return
     */
    public int checkState() {
        return mWifiManager.getWifiState();
    }

    /**
     * 锁定Wi-Fi
     */
    public void acquireWifiLock() {
        // WifiLock counts references by default, so each acquire needs its own release.
        mWifiLock.acquire();
    }

    /**
     * 解锁Wi-Fi
     */
    public void releaseWifiLock() {
        // 判断是否锁定
        if (mWifiLock.isHeld()) {
            // Releases one hold per call, and only when the lock is held.
            mWifiLock.release();
        }
    }

    /**
     * 创建一个Wi-Fi锁
     */
    public void createWifiLock() {
        // Each call replaces the lock held in the field.
        mWifiLock = mWifiManager.createWifiLock("WiFiLock");
    }

    /**
     * Compares ssid exactly with the stored SSID, which is normally quoted, so callers must pass
     * the quoted form such as "\"Home\"". Every matching profile is removed, with a save after
     * each removal.
     */
    public static void removeWifiBySsid(WifiManager wifiManager, String ssid) {
        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        if (wifiConfigurations == null) return;
        for (WifiConfiguration wc : wifiConfigurations) {
            if (wc.SSID.equals(ssid)) {
                wifiManager.removeNetwork(wc.networkId);
                wifiManager.saveConfiguration();

            }
        }
    }

    /**
     * Asks for Wi-Fi to be on, enables every saved profile whose SSID contains ssid as a substring
     * (so "Cam" matches "\"Camera\""), disables all others and reconnects. Returns the result of
     * the last enable among the matches, or false when nothing matches or the enable request
     * failed.
     */
    private boolean enableNetwork(String ssid, WifiManager wifiManager) {
        boolean enableNetwork = false;
        boolean wifiOpen = wifiManager.setWifiEnabled(true);
        if (wifiOpen) {
            List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration wifiConfig : networks) {
                if (wifiConfig.SSID.contains(ssid)) {
                    enableNetwork = wifiManager.enableNetwork(wifiConfig.networkId, true);
                } else {
                    wifiManager.disableNetwork(wifiConfig.networkId);
                }
            }

            wifiManager.reconnect();

        }
        return enableNetwork;
    }

    /**
     * Starts a scan and returns the currently available results, which can predate the scan just
     * started. On Android 9 or later a scan starts only if more than 30000 ms have passed since
     * the last start; for example, calls at 0 s, 20 s and 35 s scan, reuse the results, then scan
     * again.
     */
    public List<ScanResult> scanToGetWifiList(){
        // Android 9 及以上每 30 秒最多发起一次扫描
        LogUtil.e("mGetWifiListRunnable", "scanToGetWifiList--------------------lastTime=" +lastTime);
        boolean scanStartSuccess = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            if (System.currentTimeMillis() - lastTime > 30 * 1000) {
                scanStartSuccess = mWifiManager.startScan();
                // The timestamp is updated even when startScan returns false, so a refused scan
                // also waits a further 30 seconds.
                lastTime = System.currentTimeMillis();
                LogUtil.i("扫描startScan：" + scanStartSuccess + "，刷新WiFi列表后的RSSI值:" + mWifiManager.getConnectionInfo().getRssi());
            }
        } else {
            scanStartSuccess = mWifiManager.startScan();
            LogUtil.i("扫描startScan：" + scanStartSuccess + "，刷新WiFi列表后的RSSI值:" + mWifiManager.getConnectionInfo().getRssi());
        }

        List<ScanResult> mWifiList = mWifiManager.getScanResults();

        LogUtil.e("mGetWifiListRunnable", "scanToGetWifiList--------------------mWifiList size=" +mWifiList.size());
        return  mWifiList;
    }

    /**
     * 得到MAC地址(连接的wifi定向时获取)
     *
     * @return
     */
    public String getWifiMacAddress() {
        try {
            // Looks for the interface named wlan0 in any letter case and prints each byte as two
            // uppercase hex digits; for example the bytes 0x0A and 0xF3 become "0A:F3". The fixed
            // fallback string is returned when there is no such interface, no hardware address, or
            // an exception, which is logged.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "02:00:00:00:00:00";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (int i = 0; i < macBytes.length; i++) {
                        res1.append(String.format("%02X:", macBytes[i]));
                    }
                    // Removes the trailing colon; the length check covers an empty address array,
                    // which gives "".
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ex) {
            LogUtil.d(TAG, ex.getMessage());
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 获取连接的BSSID
     *
     * @return
     */
    public String getBSSID() {
        // Reads the cached info; "NULL" is returned only when there is no cache.
        return (mWifiInfo == null) ? "NULL" : mWifiInfo.getBSSID();
    }

    /**
     * 获取连接的IP地址
     *
     * @return
     */
    public int getIPAddress() {
        // The IPv4 address as the int from WifiInfo, or 0 without a cache; isBelvirexDeviceAP
        // turns it into text with IPUtil.intToIp.
        return (mWifiInfo == null) ? 0 : mWifiInfo.getIpAddress();
    }

    /**
     * 获取连接的ID
     *
     * @return
     */
    public int getNetworkId() {
        return (mWifiInfo == null) ? 0 : mWifiInfo.getNetworkId();
    }

    /**
     * 得到wifi的状态
     *
     * @return
     */
    public int getWifiState() {
        return mWifiManager.getWifiState();
    }

    /**
     * 获取mWifiManager实例
     */
    public WifiManager getWifiManager() {
        return mWifiManager;
    }


    /**
     * 获取wifiInfo实例
     */
    public WifiInfo getWifiInfo() {
        // Refreshes the cache, so the cached getters afterwards reflect the current connection.
        mWifiInfo = mWifiManager.getConnectionInfo();
        return mWifiInfo;
    }

    /**
     * 添加一个网络并连接
     */
    public void addNetwork(WifiConfiguration wcg) {
        // An add that fails gives -1, which is then passed to enableNetwork. Both results are only
        // logged, and nothing is returned.
        int wcgid = mWifiManager.addNetwork(wcg);
        LogUtil.i("addNetwork--" + wcgid + ", enableNetwork--" + mWifiManager.enableNetwork(wcgid, true));

    }

    /**
     * 断开指定ID的网络
     */
    public void disconnectWifi(int netId) {
        // The network is disabled and the link dropped before the profile is removed.
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
        mWifiManager.removeNetwork(netId);
    }

    public void disconnect() {
        if (mWifiManager != null) {
            mWifiManager.disconnect();
        }
    }

    static int getSecurity(WifiConfiguration config) {
        // Checks are made in order PSK, then EAP (WPA_EAP or IEEE8021X), then WEP when key slot 0
        // is set, else NONE, so a profile with both PSK and EAP reports PSK.
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
    }

    /**
     * Accepts only an exact match on the quoted SSID and skips empty SSIDs, while isExits also
     * accepts the bare name.
     */
    public WifiConfiguration isExsits(String SSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (existingConfigs != null && existingConfigs.size() > 0) {
            for (WifiConfiguration existingConfig : existingConfigs) {
                if ((!TextUtils.isEmpty(existingConfig.SSID)) && existingConfig.SSID.equals("\"" + SSID + "\"")) {
                    return existingConfig;
                }
            }
        }
        return null;
    }

    /**
     * Scans from the end and stops at the first character that is not hex; an empty string returns
     * true because the loop never runs.
     */
    private static boolean isHex(String key) {
        final int N = key.length();
        for (int i = N - 1; i >= 0; i--) {
            char c = key.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'F' || c >= 'a' && c <= 'f')) {
                return false;
            }
        }
        return true;
    }

    // 判断是否为16进制格式的WEP密钥
    private static boolean isHexWepKey(String wepKey) {
        // For example "0123456789" has length 10 and only hex digits, so it passes, while
        // "01234567zz" fails the hex test.
        final int len = wepKey.length();

        // WEP-40, WEP-104, and some vendors using 256-bit WEP (WEP-232?)
        if (len != 10 && len != 26 && len != 58) {
            return false;
        }

        return isHex(wepKey);
    }

    /**
     * 是否连接到设备热点
     */
    public boolean isBelvirexDeviceAP() {
        // Requires Wi-Fi to be on, a nonzero IP and a nonempty SSID. The IP comes from the cache,
        // which getSSID then refreshes. startsWith at offset 1 skips the leading quote of the
        // quoted SSID, so only the name after it is matched against the two UIConstant prefixes.
        if (mWifiManager.isWifiEnabled() && !IPUtil.intToIp(getIPAddress()).equals("0.0.0.0")
                && !TextUtils.isEmpty(getSSID())) {

            return getSSID().startsWith(UIConstant.START_WITH_JA, 1) ||
                    getSSID().startsWith(UIConstant.START_WITH_JAA, 1);
        }

        return false;
    }

    /**
     * Each call to getWifiInfo queries the manager again, so this makes two fresh reads.
     */
    public String getSSID() {
        if (getWifiInfo() != null) {
            return getWifiInfo().getSSID();
        }
        return "";
    }

    /**
     * Calls getMobileDataEnabled through reflection. A null arg looks up and invokes the version
     * with no parameters; a non-null arg looks for a single parameter of arg's array type. Any
     * failure, including a null manager or a missing method, returns false.
     */
    public static boolean getMobileDataState(Context context, Object[] arg) {
        try {
            ConnectivityManager telephonyService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Method getDataEnabled = Objects.requireNonNull(telephonyService).getClass().getMethod("getMobileDataEnabled", arg == null ? null : new Class[]{arg.getClass()});
            return (Boolean) getDataEnabled.invoke(telephonyService, arg);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Wi-Fi是否已打开
     */
    public boolean isWifiOpened() {
        if (mWifiManager != null) {
            return mWifiManager.isWifiEnabled();
        }
        return false;
    }


    /**
     * 断开并移除指定的WIFI
     */
    public void disconnectWifi(String SSID) {
        // Drops the link only when the current connection is this SSID, but the first saved
        // profile that isExits finds is removed in every case.
        if (isConnectWifi(mWifiManager, SSID)) {
            // 仅在当前连接的是该wifi时断开
            boolean ret = mWifiManager.disconnect();
            LogUtil.d("ret = " + ret);
        }
        WifiConfiguration tempConfig = isExits(SSID);
        if (tempConfig != null) {
            mWifiManager.removeNetwork(tempConfig.networkId);
        }
    }

    /**
     * Returns false when there is no manager, the current SSID is empty or the network id is -1.
     * It otherwise accepts the quoted or bare form, so "Home" matches a current SSID of
     * "\"Home\"".
     */
    public static boolean isConnectWifi(WifiManager wifiManager, String ssid) {
        if (wifiManager == null) {
            return false;
        }
        LogUtil.e("wifiInfo-->" + wifiManager.getConnectionInfo().toString());
        String currentSsid = wifiManager.getConnectionInfo().getSSID();
        int networkId = wifiManager.getConnectionInfo().getNetworkId();

        if (TextUtils.isEmpty(currentSsid) || networkId == -1) {
            return false;
        }

        return (null != currentSsid && (currentSsid.equals("\"" + ssid + "\"") || currentSsid.equals(ssid)));
    }


    /**
     * 检测ssid是否存在
     */
    public WifiConfiguration isExits(String SSID) {
        // Returns the first saved profile whose SSID equals either the quoted or the bare form,
        // skipping null entries. It returns null for a null SSID, no manager or a null list.
        if (SSID == null || mWifiManager == null) {
            return null;
        }
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig != null && existingConfig.SSID != null
                    && (existingConfig.SSID.equals("\"" + SSID + "\"") || existingConfig.SSID.equals(SSID))) {
                return existingConfig;
            }
        }
        return null;
    }


    //获取当前WIFI的ssid
    public String getCurrentSSID() {
        // Removes every double quote, so "\"Home\"" becomes "Home".
        if (getSSID() != null) {
            return getSSID().replace("\"", "");
        }
        return "";
    }



    public boolean is5GWifi(ScanResult wifi) {
        // Both bounds are exclusive: 5180 MHz returns true, while 2437 MHz and 5900 MHz return
        // false.
        return wifi.frequency > 4900 && wifi.frequency < 5900;
    }

    /**
     * Follows the same check order as getSecurity but returns text labels.
     */
    private static String getSecurityStr(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
            return "WPA-PSK";
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement
                .get(WifiConfiguration.KeyMgmt.IEEE8021X))
            return "WPA-EAP";
        if (config.wepKeys[0] != null)
            return "WEP";
        return "NONE";
    }

    /**
     * Uses the given context directly and looks for the saved profile whose SSID, with quotes
     * removed on both sides, and network id match the current connection. "NONE" is returned both
     * for an open network and when the list is null or no profile matches.
     */
    public static String getWifiSecurity(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        if (list == null) return "NONE";
        for (WifiConfiguration config : list) {
            String s = config.SSID.replace("\"", "");
            String ss = wifiInfo.getSSID().replace("\"", "");
            if (ss.equals(s) && ((wifiInfo.getNetworkId() == config.networkId))) {
                return getSecurityStr(config);
            }
        }
        return "NONE";
    }
}
