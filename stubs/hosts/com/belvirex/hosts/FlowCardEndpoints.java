// Part of the REST server stand-in (RestServer): what is left on a China Telecom 4G card (/v3/fc/ali_card_info),
// which the own-platform player asks every 10 minutes. The card is the one in the device's record
// (properties.iccid); what is left is the unused part of its data packages in use (Device.flowPackages, as
// query_flow_pkg counts them), in MB with one decimal ("0.0": none left).
package com.belvirex.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FlowCardEndpoints {

    static void register(RestServer server) {
        server.on("/v3/fc/ali_card_info", call -> {
            RestServer.Device device = server.device(call.str("device_id"));
            if (device == null || !call.account.userId.equals(device.ownerId) && !device.shares.containsKey(call.account.userId)) {
                return RestServer.error("E_002_001", "device not found");
            }
            JsonElement properties = device.info.get("properties");
            String iccid = properties != null && properties.isJsonObject()
                    ? RestServer.string(properties.getAsJsonObject(), "iccid") : "";
            JsonArray cards = new JsonArray();
            if (!iccid.isEmpty()) {
                int left = 0;
                for (JsonObject pkg : device.flowPackages) {
                    if ("1".equals(RestServer.string(pkg, "pkg_status"))) {
                        left += pkg.get("pkg_size").getAsInt() - pkg.get("pkg_used").getAsInt();
                    }
                }
                JsonObject flow = new JsonObject();
                flow.addProperty("rest_of_flow", String.format(java.util.Locale.ROOT, "%.1f", (double) Math.max(0, left)));
                JsonObject card = new JsonObject();
                card.addProperty("iccid", iccid);
                card.add("flow_info", flow);
                cards.add(card);
            }
            JsonObject reply = RestServer.ok();
            reply.add("flow_card_info", cards);
            return reply;
        });
    }
}
