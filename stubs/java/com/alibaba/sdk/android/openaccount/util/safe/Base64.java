// Stand-in for the Aliyun open-account SDK (com.alibaba.sdk.android.openaccount.util.safe.Base64), which no Maven registry serves.
package com.alibaba.sdk.android.openaccount.util.safe;

/** Standard Base64 decoding. */
public class Base64 {

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
