/*
 * Immutable carrier that FirmwareUpdateUtil.checkNewFirmware posts on the default EventBus. Every
 * field is set once in the constructor and read back through getters, so the subscriber receives
 * the device, camera and list position it asked about together with the result.
 */
package com.belvirex.biz.firmware_update;

import com.belvirex.p2p.camera.P2PCamera;
import com.raldatro.lib_common_data.bean.FirmwareUpdateInfoBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * EventBus event with the result of FirmwareUpdateUtil.checkNewFirmware: success 0 = no upgrade
 * pending (go on playing), 1 = an upgrade is pending and fwUpdateInfo describes it.
 */
public class FirmWareEvent {

    private final int success;
    private final NewDeviceInfo deviceInfo;
    private final P2PCamera mCamera;
    /**
     * The index the caller passed to checkNewFirmware, returned unchanged so the subscriber can
     * find the list row.
     */
    private final int position;
    /**
     * Null whenever success is 0. It can also be null with success 1 when the matched task has no
     * main version.
     */
    private final FirmwareUpdateInfoBean fwUpdateInfo;

    public FirmWareEvent(int success, NewDeviceInfo deviceInfo, P2PCamera camera, int position, FirmwareUpdateInfoBean fwUpdateInfo) {
        this.success = success;
        this.deviceInfo = deviceInfo;
        this.mCamera = camera;
        this.position = position;
        this.fwUpdateInfo = fwUpdateInfo;
    }

    public int getSuccess() {
        return success;
    }

    public NewDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public P2PCamera getmCamera() {
        return mCamera;
    }

    public int getPosition() {
        return position;
    }

    public FirmwareUpdateInfoBean getFwUpdateInfo() {
        return fwUpdateInfo;
    }
}
