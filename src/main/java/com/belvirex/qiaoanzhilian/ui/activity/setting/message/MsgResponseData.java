/*
 * Reply body of the warning-message list: the header fields come from NewBaseHeader, and body_info
 * wraps the list of DeviceWarnMsg items.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.message;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /v2/event/list_warn_msg: error_code plus body_info.warn_msg_list.
 */
public class MsgResponseData extends NewBaseHeader implements Serializable {

    private BodyInfo body_info;

    public BodyInfo getBody_info() {
        return body_info;
    }

    public static class BodyInfo implements Serializable {
        private List<DeviceWarnMsg> warn_msg_list;

        public List<DeviceWarnMsg> getWarn_msg_list() {
            return warn_msg_list;
        }
    }
}
