package com.belvirex.biz_vas.bean;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

/**
 * Reply of /v3/cs/create_timeshuttle: the state of the day's time album and, once made, its event.
 */
public class TimeAlumRsp extends NewBaseHeader {

    private CloudThumbnailListRsp.EventImageInfo eventImageInfo;

    public CloudThumbnailListRsp.EventImageInfo getEventImageInfo() {
        return eventImageInfo;
    }

    public void setEventImageInfo(CloudThumbnailListRsp.EventImageInfo eventImageInfo) {
        this.eventImageInfo = eventImageInfo;
    }
}
