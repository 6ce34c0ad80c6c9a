// Part of the camera hotspot HTTP stand-in (CameraHttp): the camera's command protocol over its hotspot. POST /cmd
// takes the same command JSON the camera takes over MQTT and answers as its MQTT side does (MqttDevice's handlers,
// on the state of the camera whose hotspot the phone is on); GET /get?singleCMD=set_device_time sets its clock.
package com.belvirex.hosts;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class LocalCommandRoutes {

    static void register(CameraHttp http, MqttDevice device) {
        http.on("/cmd", (query, body) -> {
            JsonObject reply = device.answer(http.apCamera.get("device_id"), JsonParser.parseString(body).getAsJsonObject());
            return reply == null ? "" : reply.toString();
        });
        http.on("/get?singleCMD=set_device_time", (query, body) -> {
            JsonObject state = device.state(http.apCamera.get("device_id"));
            state.addProperty(AlarmSettingsMqtt.CLOCK_SET, Long.parseLong(query.get("time")) > 0);
            JsonObject reply = new JsonObject();
            reply.addProperty("result", "successful");
            return reply.toString();
        });
    }
}
