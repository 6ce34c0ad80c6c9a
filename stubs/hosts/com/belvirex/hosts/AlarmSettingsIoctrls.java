// The IOCTRLs of the simulated TUTK camera that the detection and alarm screens send over P2P (the phone on the
// camera's hotspot, or older firmware): detection type, motion sensitivity, human and motion areas and
// the recording quality, answered with the reply types and byte layouts the screens parse (ints little-endian).
// The state lives in the camera's state map under the keys below: what a set stores, a get returns.
package com.belvirex.hosts;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AlarmSettingsIoctrls {

    /** Detection type: 0 motion, 1 human (Integer). */
    public static final String DETECT_TYPE = "detectType";
    /** Motion sensitivity: 0 off, 1..3 (Integer). */
    public static final String SENSITIVITY = "motionSensitivity";
    /** Human areas: the low 4 bits of the byte, the first cell the highest (Integer). */
    public static final String HUMAN_AREA = "humanArea";
    /** Motion areas: 25 cell flags then 7 reserved bytes, in the camera's order (byte[32]). */
    public static final String MOTION_AREA = "motionArea";
    /** SD recording quality: 0 high, 1 standard (Integer). */
    public static final String RECORD_QUALITY = "recordQuality";

    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "camera-network");
        thread.setDaemon(true);
        return thread;
    });

    private AlarmSettingsIoctrls() {
    }

    static void register(SimCamera cameras) {
        cameras.on(32790, (cam, camera, channel, data) -> camera.deliverIOCtrl(channel, 32791, ints(get(cam, DETECT_TYPE))));
        cameras.on(32788, (cam, camera, channel, data) -> {
            cam.state.put(DETECT_TYPE, intAt(data, 0));
            camera.deliverIOCtrl(channel, 32789, ints(0));
        });
        cameras.on(66342, (cam, camera, channel, data) ->
                camera.deliverIOCtrl(channel, 66343, ints(intAt(data, 0), get(cam, SENSITIVITY))));
        cameras.on(66340, (cam, camera, channel, data) -> {
            cam.state.put(SENSITIVITY, intAt(data, 4));
            camera.deliverIOCtrl(channel, 66341, ints(0));
        });
        // the human area screen listens only once it has asked: the answer comes after a network round trip
        cameras.on(32794, (cam, camera, channel, data) -> LATER.schedule(() ->
                camera.deliverIOCtrl(channel, 32795, new byte[]{(byte) get(cam, HUMAN_AREA), 0, 0, 0}), 100, TimeUnit.MILLISECONDS));
        cameras.on(32792, (cam, camera, channel, data) -> {
            cam.state.put(HUMAN_AREA, data[0] & 0x0F);
            camera.deliverIOCtrl(channel, 32793, ints(0));
        });
        cameras.on(262264, (cam, camera, channel, data) -> {
            byte[] area = (byte[]) cam.state.getOrDefault(MOTION_AREA, new byte[32]);
            camera.deliverIOCtrl(channel, 262265, area.clone());
        });
        cameras.on(262262, (cam, camera, channel, data) -> {
            byte[] area = new byte[32];
            System.arraycopy(data, 0, area, 0, Math.min(32, data.length));
            cam.state.put(MOTION_AREA, area);
            camera.deliverIOCtrl(channel, 262263, ints(0));
        });
        cameras.on(327687, (cam, camera, channel, data) -> {
            cam.state.put(RECORD_QUALITY, (int) data[0]);
            camera.deliverIOCtrl(channel, 327688, ints(0));
        });
    }

    private static int get(SimCamera.Cam cam, String key) {
        Object value = cam.state.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static int intAt(byte[] data, int offset) {
        return data == null || data.length < offset + 4 ? 0
                : ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }
}
