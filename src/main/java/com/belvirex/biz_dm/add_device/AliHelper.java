package com.belvirex.biz_dm.add_device;

import com.belvirex.common.wifi.WifiBean;

import java.security.SecureRandom;

/**
 * Aliyun provisioning helper: the bind token a camera receives with the Wi-Fi and later presents
 * when it is bound (/awss/token/user/bind).
 */
public class AliHelper {
    private final SecureRandom mRandom = new SecureRandom();

    private AliHelper() {
    }

    public static AliHelper getInstance() {
        return Inner.INSTANCE;
    }

    private static class Inner {
        private static final AliHelper INSTANCE = new AliHelper();
    }

    /** A new random token (32 hex digits) for provisioning onto the given Wi-Fi. */
    public String getToken(WifiBean wifiBean) {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        return token.toString();
    }
}
