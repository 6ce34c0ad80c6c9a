/*
 * Maps device ids to MQTT broker URLs as a list of id-and-URL pairs on the NewBaseHeader envelope.
 */
package com.raldatro.lib_common_data.bean.v3;

import com.raldatro.lib_common_data.bean.NewBaseHeader;

import java.io.Serializable;
import java.util.List;

/** The MQTT broker of each device. */
public class GetDeviceMqttAddressResponse extends NewBaseHeader {

    /**
     * No map is built, so finding one device's URL means scanning the list and comparing
     * device_id. Duplicate ids would both stay in the list.
     */
    private List<device_mqtt_address> device_mqtt_address;

    public List<device_mqtt_address> getDevice_mqtt_address() {
        return device_mqtt_address;
    }

    public void setDevice_mqtt_address(List<device_mqtt_address> device_mqtt_address) {
        this.device_mqtt_address = device_mqtt_address;
    }

    /**
     * The nested class has the same lowercase name as the field. Inside this class, the field's
     * element type resolves to this nested class.
     */
    public static class device_mqtt_address implements Serializable {
        private String device_id;
        private String url;

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
