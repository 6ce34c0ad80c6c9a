package com.raldatro.lib_mqtt.command;

/** One MQTT command ready to publish: the device it goes to, its cmd number and its JSON payload. */
public class Executor {

    private final String mDeviceId;
    private final int mCmd;
    private final String mPayload;

    public Executor(String deviceId, int cmd, String payload) {
        mDeviceId = deviceId;
        mCmd = cmd;
        mPayload = payload;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public int getCmd() {
        return mCmd;
    }

    public String getPayload() {
        return mPayload;
    }

    @Override
    public String toString() {
        return "Executor{deviceId=" + mDeviceId + ", payload=" + mPayload + "}";
    }
}
