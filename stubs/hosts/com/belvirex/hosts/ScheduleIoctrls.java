// Part of the simulated TUTK cameras (SimCamera): the recording period set over the camera's hotspot (local mode).
// The request (66320, 104 bytes: [4] 1 = on, weekday flags at 12 + 4 * (day - 1) for days 1..7, "HH:mm:ss" start
// at 40 and stop at 72, each in a 32-byte slot) is kept in the camera's state as "record_period" {week, start,
// stop} and answered with 66321 [int32 LE 0 done, -1 a bad request].
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

class ScheduleIoctrls {

    static final int SET_RECORD_PERIOD = 66320;
    static final int SET_RECORD_PERIOD_RESP = 66321;

    static void register(SimCamera cameras) {
        cameras.on(SET_RECORD_PERIOD, (cam, camera, channel, data) -> {
            int result = -1;
            if (data != null && data.length >= 104) {
                JsonArray week = new JsonArray();
                for (int day = 1; day <= 7; day++) {
                    if (data[12 + 4 * (day - 1)] != 0) {
                        week.add(day);
                    }
                }
                JsonObject period = new JsonObject();
                period.addProperty("enable", data[4]);
                period.add("week", week);
                period.addProperty("start", text(data, 40));
                period.addProperty("stop", text(data, 72));
                cam.state.put("record_period", period);
                result = 0;
            }
            camera.deliverIOCtrl(channel, SET_RECORD_PERIOD_RESP,
                    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(result).array());
        });
    }

    private static String text(byte[] data, int offset) {
        int end = offset;
        while (end < offset + 32 && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset, StandardCharsets.US_ASCII);
    }
}
