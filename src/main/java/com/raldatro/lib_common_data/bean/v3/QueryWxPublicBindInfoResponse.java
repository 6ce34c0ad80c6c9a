package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

/** Whether the account follows the WeChat public account and whether that push is disabled. */
public class QueryWxPublicBindInfoResponse extends NewBaseHeader {

    private boolean is_bind;
    private boolean is_disable;

    public boolean getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(boolean is_bind) {
        this.is_bind = is_bind;
    }

    public boolean getIs_disable() {
        return is_disable;
    }

    public void setIs_disable(boolean is_disable) {
        this.is_disable = is_disable;
    }
}
