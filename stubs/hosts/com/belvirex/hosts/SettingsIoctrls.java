// Part of the simulated TUTK cameras (SimCamera): the IOCTRL requests of the device settings hub and the Wi-Fi
// screen that PlayerIoctrls does not answer, from the camera's state: "ssid" (the Wi-Fi it is on), "wifi" (ssid ->
// password of the networks it sees), "flip", "led", "buzzer", "auto_track" (ints), the phone-time sync, and the
// camera's password. Integers are little-endian; a set replies 0 when done.
package com.belvirex.hosts;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

class SettingsIoctrls {

    /** Bytes of one SWifiAp in the Wi-Fi list: ssid[32], mode, enctype, signal, status. */
    static final int WIFI_AP_SIZE = 36;

    static void register(SimCamera cameras) {
        registerPassword(cameras);
        cameras.on(66372, (cam, camera, channel, data) -> camera.deliverIOCtrl(channel, 66373, bytes(str(cam, "ssid", ""), 32)));
        cameras.on(262199, (cam, camera, channel, data) -> {
            byte[] reply = new byte[8];
            reply[reply.length - 2] = 1;   // on Wi-Fi (0 would be a cable)
            camera.deliverIOCtrl(channel, 262200, reply);
        });
        // the phone's time (PlayerIoctrls keeps it), answered with 32778: byte 0 is 0 when set
        cameras.on(32777, (cam, camera, channel, data) -> {
            cam.state.put(PlayerIoctrls.SYNCED_TIME, (long) buffer(data).getInt(0));
            camera.deliverIOCtrl(channel, 32778, new byte[4]);
        });
        // flip (its state and the get 66418 are PlayerIoctrls'): the value at byte 4
        cameras.on(66416, (cam, camera, channel, data) -> {
            cam.state.put(PlayerIoctrls.FLIP, (int) data[4]);
            camera.deliverIOCtrl(channel, 66417, new byte[8]);
        });
        intSetting(cameras, "led", 262276, 262274);
        intSetting(cameras, "buzzer", 262280, 262278);
        intSetting(cameras, "auto_track", 327683, 327681);
        cameras.on(66368, (cam, camera, channel, data) -> {
            Map<String, String> networks = wifi(cam);
            ByteBuffer reply = buffer(4 + networks.size() * WIFI_AP_SIZE);
            reply.putInt(networks.size());
            for (String ssid : networks.keySet()) {
                reply.put(bytes(ssid, 32)).put((byte) 1).put((byte) 4).put((byte) 80).put((byte) (ssid.equals(str(cam, "ssid", "")) ? 1 : 0));
            }
            camera.deliverIOCtrl(channel, 66369, reply.array());
        });
        // join a Wi-Fi: ssid[32], password[32], mode, enctype; 0 joined, 1 a wrong password or unknown network
        cameras.on(66370, (cam, camera, channel, data) -> {
            String ssid = string(data, 0, 32);
            boolean joined = wifi(cam).containsKey(ssid) && wifi(cam).get(ssid).equals(string(data, 32, 32));
            if (joined) {
                cam.state.put("ssid", ssid);
            }
            camera.deliverIOCtrl(channel, 66371, buffer(4).putInt(joined ? 0 : 1).array());
        });
    }

    /** The camera's password (826: old[32], new[32]); 827 replies 0 when set, -1 when the old one is wrong. */
    static void registerPassword(SimCamera cameras) {
        cameras.on(826, (cam, camera, channel, data) -> {
            boolean right = cam.password.equals(string(data, 0, 32));
            if (right) {
                cam.password = string(data, 32, 32);
            }
            camera.deliverIOCtrl(channel, 827, buffer(4).putInt(right ? 0 : -1).array());
        });
    }

    /** A get (reply type get + 1: the int at 0) and a set (the int at 0; reply set + 1: 0). */
    private static void intSetting(SimCamera cameras, String key, int get, int set) {
        cameras.on(get, (cam, camera, channel, data) -> camera.deliverIOCtrl(channel, get + 1, buffer(4).putInt(num(cam, key, 0)).array()));
        cameras.on(set, (cam, camera, channel, data) -> {
            cam.state.put(key, buffer(data).getInt(0));
            camera.deliverIOCtrl(channel, set + 1, new byte[4]);
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> wifi(SimCamera.Cam cam) {
        return (Map<String, String>) cam.state.computeIfAbsent("wifi", k -> new LinkedHashMap<String, String>());
    }

    private static String str(SimCamera.Cam cam, String key, String fallback) {
        Object value = cam.state.get(key);
        return value == null ? fallback : value.toString();
    }

    private static int num(SimCamera.Cam cam, String key, int fallback) {
        Object value = cam.state.get(key);
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static ByteBuffer buffer(byte[] data) {
        return ByteBuffer.wrap(data.length >= 4 ? data : new byte[4]).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** text in a zero-padded field of size bytes. */
    private static byte[] bytes(String text, int size) {
        byte[] field = new byte[size];
        byte[] raw = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(raw, 0, field, 0, Math.min(raw.length, size));
        return field;
    }

    private static String string(byte[] data, int offset, int size) {
        int end = offset;
        while (end < Math.min(data.length, offset + size) && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset, StandardCharsets.UTF_8);
    }
}
