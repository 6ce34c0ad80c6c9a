package com.belvirex.biz_dm.add_device;

/**
 * Asks the server whether a device being added is online yet.
 */
public interface QueryDeviceAccessProgressPresenter {
    /**
     * @param uid  the device's P2P id
     * @param id2  its second credential (id2_id), sent along for the check
     */
    void queryDeviceAccessProgress(String uid, String id2);
}
