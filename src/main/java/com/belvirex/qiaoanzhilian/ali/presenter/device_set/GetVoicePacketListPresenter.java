package com.belvirex.qiaoanzhilian.ali.presenter.device_set;

/** Lists the alarm sounds (built-in and custom) a device can use. */
public interface GetVoicePacketListPresenter {

    void getVoicePacket(String deviceId, String deviceModel, int deviceVersion);
}
