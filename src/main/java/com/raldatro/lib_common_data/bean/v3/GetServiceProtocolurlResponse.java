/*
 * Carries two document URLs on the NewBaseHeader envelope, the service agreement and the privacy
 * policy, each with its own getter and setter.
 */
package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

/** The service agreement and privacy policy URLs. */
public class GetServiceProtocolurlResponse extends NewBaseHeader {

    /**
     * Either URL may be null when its key is missing, independently of the other; neither is
     * validated here.
     */
    private String service_protocol_url;
    private String privacy_protocol_url;

    public String getService_protocol_url() {
        return service_protocol_url;
    }

    public void setService_protocol_url(String service_protocol_url) {
        this.service_protocol_url = service_protocol_url;
    }

    public String getPrivacy_protocol_url() {
        return privacy_protocol_url;
    }

    public void setPrivacy_protocol_url(String privacy_protocol_url) {
        this.privacy_protocol_url = privacy_protocol_url;
    }
}
