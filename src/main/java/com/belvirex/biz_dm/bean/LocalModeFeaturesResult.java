package com.belvirex.biz_dm.bean;

import com.raldatro.lib_common_data.bean.ali.LocalModeDeviceProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * Reply of the camera's local HTTP server to get_deviceFeatures (hotspot mode): its id, its properties
 * (platform, password state) and its raw feature table (codes such as "10005").
 */
public class LocalModeFeaturesResult implements Serializable {
    private String result;
    private String device_id;
    private LocalModeDeviceProperties properties;
    private Map<String, Object> features;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public LocalModeDeviceProperties getProperties() {
        return properties;
    }

    public void setProperties(LocalModeDeviceProperties properties) {
        this.properties = properties;
    }

    public Map<String, Object> getFeatures() {
        return features;
    }

    public void setFeatures(Map<String, Object> features) {
        this.features = features;
    }
}
