package com.belvirex.biz.main_page;

/**
 * Told when the device list has been put in the user's saved order.
 */
public interface DeviceListSortCallback {

    void addComplete();
}
