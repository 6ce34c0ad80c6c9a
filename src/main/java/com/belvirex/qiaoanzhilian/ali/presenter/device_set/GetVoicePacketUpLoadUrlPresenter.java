package com.belvirex.qiaoanzhilian.ali.presenter.device_set;

/** Asks where a new custom alarm sound may be uploaded. */
public interface GetVoicePacketUpLoadUrlPresenter {

    void getVoicePacketUpLoadUrl(String deviceId, String type);
}
