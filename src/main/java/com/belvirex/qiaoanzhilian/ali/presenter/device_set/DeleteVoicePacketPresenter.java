package com.belvirex.qiaoanzhilian.ali.presenter.device_set;

/** Deletes a custom alarm sound of a device. */
public interface DeleteVoicePacketPresenter {

    void deleteVoicePacket(String deviceId, String voicePacketId);
}
