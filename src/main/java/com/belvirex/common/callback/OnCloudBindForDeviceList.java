package com.belvirex.common.callback;

/**
 * Told the cloud-storage state of a device of the list: whether its cloud service is open.
 */
public interface OnCloudBindForDeviceList {

    void onSuccess(String uid, boolean isExchange);
}
