package com.belvirex.biz_dm.view;

import com.raldatro.lib_common_data.bean.v3.VoicePacketUploadUrlResponse;

/**
 * Upload of a recorded alarm voice: the upload address, then the upload itself.
 */
public interface GetVoicePacketUploadUrlView {
    void getVoicePacketUpLoadUrlSuccess(VoicePacketUploadUrlResponse response);

    void getVoicePacketUpLoadUrlFail(String errorCode);

    void upLoadFileSuccess();

    void upLoadFileFail();
}
