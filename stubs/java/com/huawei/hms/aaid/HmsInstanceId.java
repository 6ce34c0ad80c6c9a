// Stand-in for Huawei HMS Core push (com.huawei.hms.aaid.HmsInstanceId), which no Maven registry serves.
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

/** Hands out the push token of the app. No network: the token is a fixed made-up one per app id. */
public class HmsInstanceId {

    /** Status code of a token request without app id. */
    public static final int ERROR_NO_APP_ID = 907135000;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId)) {
            throw new ApiException(ERROR_NO_APP_ID, "app id missing");
        }
        return "hms-standin-token-" + appId + "-" + scope;
    }
}
