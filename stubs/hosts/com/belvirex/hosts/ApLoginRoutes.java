// Part of the camera hotspot HTTP stand-in (CameraHttp): the checks the offline (AP) login makes, answered from
// the settings of the camera whose hotspot the phone is on (apCamera: device_id, supportQueryFeatures, rtspAuth,
// solution, LV_ap_model_check_password, LV_ap_model_is_set_password).
package com.belvirex.hosts;

import com.google.gson.JsonObject;

import java.util.Map;

class ApLoginRoutes {

    static void register(CameraHttp http) {
        // LocalApResult: whether the camera serves a phone on its hotspot, and what it supports
        http.on("/goform/getAPLanP2PSupport", (query, body) -> {
            Map<String, String> cam = http.apCamera;
            JsonObject reply = new JsonObject();
            reply.addProperty("result", "successful");
            reply.addProperty("device_id", cam.get("device_id"));
            reply.addProperty("rtspAuth", cam.getOrDefault("rtspAuth", "N"));
            reply.addProperty("supportQueryFeatures", Boolean.parseBoolean(cam.get("supportQueryFeatures")));
            return reply.toString();
        });
        // LocalModeFeaturesResult: the camera's platform and hotspot password state
        http.on("/get?singleCMD=get_deviceFeatures", (query, body) -> {
            Map<String, String> cam = http.apCamera;
            JsonObject properties = new JsonObject();
            properties.addProperty("solution", cam.getOrDefault("solution", "BELVIREX"));
            properties.addProperty("LV_ap_model_check_password", cam.getOrDefault("LV_ap_model_check_password", "N"));
            properties.addProperty("LV_ap_model_is_set_password", cam.getOrDefault("LV_ap_model_is_set_password", "N"));
            JsonObject reply = new JsonObject();
            reply.addProperty("result", "successful");
            reply.addProperty("device_id", cam.get("device_id"));
            reply.add("properties", properties);
            reply.add("features", new JsonObject());
            return reply.toString();
        });
    }
}
