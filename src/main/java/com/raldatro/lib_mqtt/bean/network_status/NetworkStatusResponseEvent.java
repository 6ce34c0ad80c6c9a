package com.raldatro.lib_mqtt.bean.network_status;

import com.raldatro.lib_mqtt.event.ResponseEvent;

/** The network a camera reports it is on (network_type, "2" = 4G). */
public class NetworkStatusResponseEvent extends ResponseEvent {

    private String network_type;

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }
}
