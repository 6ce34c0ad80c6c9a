// Part of the simulated TUTK cameras (SimCamera): the firmware upgrade the device list starts. The request (262286:
// url[256], version[64], md5[64]) is answered with 262287 [int32 LE 0 started, 1 already on that version, -1 bad
// request]; each progress query (262288) moves the download on by a quarter and is answered with 262289 [int32 LE
// percent]. At 100 the camera runs the new firmware: its record on the REST server has the new device_version and
// no upgrade task any more.
package com.belvirex.hosts;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

class DeviceListIoctrls {

    static final int UPGRADE_REQ = 262286;
    static final int UPGRADE_RESP = 262287;
    static final int PROGRESS_REQ = 262288;
    static final int PROGRESS_RESP = 262289;

    static void register(SimCamera cameras, RestServer server) {
        cameras.on(UPGRADE_REQ, (cam, camera, channel, data) -> {
            String version = data.length >= 320 ? text(data, 256, 64) : "";
            RestServer.Device device = server.device(cam.uid);
            int result;
            if (version.isEmpty()) {
                result = -1;
            } else if (device != null && version.equals(RestServer.string(device.info, "device_version"))) {
                result = 1;
            } else {
                cam.state.put("upgrade_version", version);
                cam.state.put("upgrade_progress", 0);
                result = 0;
            }
            camera.deliverIOCtrl(channel, UPGRADE_RESP, le(result));
        });
        cameras.on(PROGRESS_REQ, (cam, camera, channel, data) -> {
            Object progress = cam.state.get("upgrade_progress");
            int percent = progress == null ? 0 : Math.min(100, (Integer) progress + 25);
            if (progress != null) {
                cam.state.put("upgrade_progress", percent);
            }
            if (percent == 100 && progress != null) {
                cam.state.remove("upgrade_progress");
                RestServer.Device device = server.device(cam.uid);
                if (device != null) {
                    device.info.addProperty("device_version", (String) cam.state.get("upgrade_version"));
                    device.upgradeTask = null;
                }
            }
            camera.deliverIOCtrl(channel, PROGRESS_RESP, le(percent));
        });
    }

    private static byte[] le(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    private static String text(byte[] data, int offset, int length) {
        int end = offset;
        while (end < offset + length && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset, StandardCharsets.US_ASCII);
    }
}
