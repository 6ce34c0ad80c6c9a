package com.belvirex.biz_dm.view;

/**
 * Result of deleting an own alarm voice.
 */
public interface DeleteVoicePacketView {
    void deleteVoicePacketSuccess(String deviceUid, String voicePacketId);

    void deleteVoicePacketFail(String errorCode);
}
