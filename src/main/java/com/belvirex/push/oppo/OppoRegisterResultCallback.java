package com.belvirex.push.oppo;

/**
 * Hands back the register id the OPPO push service gave.
 */
public interface OppoRegisterResultCallback {

    void registerSuccess(String registerId);
}
