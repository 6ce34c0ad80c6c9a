package com.belvirex.biz_vas.bean;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.util.List;

/**
 * Reply of /v2/cs/get_event_video: the video of a cloud event (video_info holds the other
 * channels of dual-lens devices).
 */
public class EventVideoRsp extends NewBaseHeader {

    private EventVideoIndexInfo index_info;
    private List<EventGunVideoIndexInfo> video_info;

    public EventVideoIndexInfo getIndex_info() {
        return index_info;
    }

    public void setIndex_info(EventVideoIndexInfo index_info) {
        this.index_info = index_info;
    }

    public List<EventGunVideoIndexInfo> getVideo_info() {
        return video_info;
    }

    public void setVideo_info(List<EventGunVideoIndexInfo> video_info) {
        this.video_info = video_info;
    }
}
