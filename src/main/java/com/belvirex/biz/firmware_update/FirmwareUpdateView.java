/*
 * Callbacks of FirmwarePresenterImpl, all delivered on the main thread. onGetFirmwareSuccess and
 * onGetFirmwareFailed answer the id-list query, while onFirmSuccess, onNoFirmware and
 * onInternetFailed answer the single-device query.
 */
package com.belvirex.biz.firmware_update;

import com.belvirex.common.bean.FirmwareUpdateResponse;

/**
 * Receives firmware-upgrade query results.
 */
public interface FirmwareUpdateView {

    void onFirmSuccess(FirmwareUpdateResponse response);

    void onFirmSuccessMore(FirmwareUpdateResponse response);

    void onInternetFailed();

    void onNoFirmware();

    void onGetFirmwareSuccess(FirmwareUpdateResponse response);

    void onGetFirmwareFailed();
}
