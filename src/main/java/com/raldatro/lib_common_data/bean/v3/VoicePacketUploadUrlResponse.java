package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

/** Where to upload a new custom alarm voice and the name it gets. */
public class VoicePacketUploadUrlResponse extends NewBaseHeader {

    private String upload_url;
    private String voice_packet_name;

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getVoice_packet_name() {
        return voice_packet_name;
    }

    public void setVoice_packet_name(String voice_packet_name) {
        this.voice_packet_name = voice_packet_name;
    }
}
