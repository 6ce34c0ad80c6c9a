package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

/** Reply with the URL to follow the WeChat public account. */
public class ApplyWxPubAuthResponse extends NewBaseHeader {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
