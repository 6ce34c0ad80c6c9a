package com.belvirex.biz_dm.view;

import com.raldatro.lib_common_data.bean.v3.VoicePacketListResponse;

/**
 * Result of reading a device's alarm voices.
 */
public interface GetVoicePacketListView {
    void getVoicePacketListSuccess(VoicePacketListResponse response);

    void getVoicePacketListFail(String errorCode);
}
