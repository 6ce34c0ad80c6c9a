package com.belvirex.biz_vas.vas_provision;

/**
 * Opening (provisioning) of a value-added service for a device.
 */
public interface IVasProvisionModel {

    interface OnVasProvisionListener {
    }
}
