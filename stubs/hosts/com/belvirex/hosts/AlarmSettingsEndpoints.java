// Part of the REST server stand-in (RestServer): the alarm settings' endpoints: the push rate of a device's alarms
// (report_device_push_rate), kept as the device's push_rate property that the device list returns.
package com.belvirex.hosts;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

public class AlarmSettingsEndpoints {

    /** Always (-1), or at most one push per 1, 5, 10, 30 or 60 minutes. */
    static final List<String> PUSH_RATES = Arrays.asList("-1", "1", "5", "10", "30", "60");

    static void register(RestServer server) {
        server.on("/v3/am/report_device_push_rate", call -> {
            RestServer.Device device = server.device(call.deviceId());
            boolean visible = device != null && (call.account.userId.equals(device.ownerId)
                    || device.shares.containsKey(call.account.userId));
            if (!visible || !PUSH_RATES.contains(call.str("push_rate"))) {
                return RestServer.error(DeviceEndpoints.NOT_YOURS, "no such device or rate");
            }
            synchronized (device.info) {
                if (!device.info.has("properties") || !device.info.get("properties").isJsonObject()) {
                    device.info.add("properties", new JsonObject());
                }
                device.info.getAsJsonObject("properties").addProperty("push_rate", call.str("push_rate"));
            }
            return RestServer.ok();
        });
    }
}
