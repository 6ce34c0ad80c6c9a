/*
 * Plain holder of four values read from a device: firmware version, model and two PIR values. The
 * PIR fields are ints that stay 0 until set, so a real 0 cannot be told apart from an unset value.
 * The two strings stay null until set.
 */
package com.belvirex.biz_dm.bean;

/**
 * Settings read from the device that the settings hub hands to its sub-screens.
 */
public class SettingBean {
    private String deviceFirmwareVersion;
    private String deviceModel;
    private int currentPirValue;
    private int currentPirSensityValue;

    public String getDeviceFirmwareVersion() {
        return deviceFirmwareVersion;
    }

    public void setDeviceFirmwareVersion(String deviceFirmwareVersion) {
        this.deviceFirmwareVersion = deviceFirmwareVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getCurrentPirValue() {
        return currentPirValue;
    }

    public void setCurrentPirValue(int currentPirValue) {
        this.currentPirValue = currentPirValue;
    }

    public int getCurrentPirSensityValue() {
        return currentPirSensityValue;
    }

    public void setCurrentPirSensityValue(int currentPirSensityValue) {
        this.currentPirSensityValue = currentPirSensityValue;
    }
}
