package com.raldatro.lib_mqtt.command.util;

import com.google.gson.Gson;

/** Turns a command bean into the JSON string sent to the device. */
public class ObjectToJson {

    private static final Gson GSON = new Gson();

    public static String javabeanToJson(Object bean) {
        return GSON.toJson(bean);
    }
}
