// Part of the REST server stand-in (RestServer): the cloud events each device keeps (Device.cloudEvents) that the
// own-platform player lists under its live view and plays. CloudEndpoints serves them (/v2/cs/get_event_images,
// /v2/cs/get_event_video) with the server's other clips: only the owner and accounts the device is shared with see
// them; a device whose plan has expired (cs_display EXPIRED) still lists its clips but plays none (E_008_031).
package com.belvirex.hosts;

import com.google.gson.JsonObject;

public class PlayerEndpoints {

    /** Adds a cloud event of device on date (yyyy-MM-dd) at time (HH:mm:ss); flag "1" playable, "0" not opened, "-1" upload failed. */
    public static JsonObject addCloudEvent(RestServer server, RestServer.Device device, String eventId, String date,
                                           String time, String flag) {
        JsonObject event = new JsonObject();
        event.addProperty("event_id", eventId);
        event.addProperty("date", date);
        event.addProperty("time", time);
        event.addProperty("time_slot", time);
        event.addProperty("image_url", server.url() + "cs/images/" + eventId + ".jpg");
        event.addProperty("bucket_name", "cs-" + device.id().toLowerCase());
        event.addProperty("end_point", "127.0.0.1");
        event.addProperty("flag", flag);
        device.cloudEvents.add(event);
        return event;
    }

    /** Where the clip of event plays from. */
    public static String clipUrl(RestServer server, RestServer.Device device, JsonObject event) {
        return server.url() + "cs/videos/" + device.id() + "/" + RestServer.string(event, "event_id") + ".m3u8";
    }
}
