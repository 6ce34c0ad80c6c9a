package com.belvirex.qiaoanzhilian.ali.presenter.device_set;

/** Uploads a recorded alarm sound and registers it as a voice packet of the device. */
public interface AddVoicePacketPresenter {

    void uploadFile(String uploadUrl, String filePath);

    void addVoicePacket(String deviceId, String voicePacketName, String type, String alias);
}
