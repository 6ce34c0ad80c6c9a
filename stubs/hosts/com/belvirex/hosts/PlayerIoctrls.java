// The IOCTRLs of the simulated TUTK camera that the own-platform player sends (time zone, zoom, flip, time sync,
// device and SD info, audio format, stream quality, PTZ, the SD recordings and alarm marks of a day, SD playback
// control, battery report), answered with the reply types and byte layouts the player parses (ints little-endian).
// The state lives in the camera's state map under the keys below: what a set stores, a get returns.
package com.belvirex.hosts;

import com.tutk.IOTC.Camera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PlayerIoctrls {

    /** Zone id of the camera's clock (String). */
    public static final String TIME_ZONE = "timeZone";
    /** Daylight saving time in force (Boolean). */
    public static final String DAYLIGHT = "daylight";
    /** Optical zoom level (Integer). */
    public static final String ZOOM = "zoom";
    /** Picture flipped (Integer, 0/1). */
    public static final String FLIP = "flip";
    /** Clock set by the phone's time sync, epoch seconds (Long). */
    public static final String SYNCED_TIME = "syncedTime";
    /** Model name (String, at most 15 characters). */
    public static final String MODEL = "model";
    /** Layout of the SD info: 0 old (state and error code as ints), 1 new (stage bytes) (Integer). */
    public static final String SD_LAYOUT = "sdLayout";
    /** SD stage: 0 ready, 1 formatting, 2 error, 3 scanning, 4 no card (Integer). */
    public static final String SD_STAGE = "sdStage";
    /** SD error code while the stage is 2 (Integer). */
    public static final String SD_ERROR = "sdError";
    /** Speaker (listen) audio codec id (Integer). */
    public static final String AUDIO_CODEC = "audioCodec";
    /** Stream quality: 1 HD, 2 SD, 3 super (Integer). */
    public static final String QUALITY = "quality";
    /** PTZ direction now moving, 0 stopped (Integer). */
    public static final String PTZ = "ptz";
    /** Every PTZ control byte received, in order (List of Integer). */
    public static final String PTZ_MOVES = "ptzMoves";
    /** Recordings on the card, {start, end} epoch seconds (List of long[]). */
    public static final String RECORDINGS = "recordings";
    /** Alarm spans, {start, end} epoch seconds (List of long[]). */
    public static final String ALARMS = "alarms";
    /** The running SD playback (Playback). */
    public static final String PLAYBACK = "playback";
    /** Battery level in percent (Integer); below LOW_BATTERY it reports low. */
    public static final String BATTERY = "battery";

    public static final int LOW_BATTERY = 20;
    /** Records per 66329/327697 packet: longer lists come in several packets, the last with the end flag. */
    static final int RECORDS_PER_PACKET = 4;

    /** One SD playback: position in the recording, speed multiple, paused. */
    public static final class Playback {
        public final int replyType;
        public final int channel;
        public volatile long positionMs;
        public volatile long endMs;
        public volatile int speed = 1;
        public volatile boolean paused;
        public volatile boolean sound;

        Playback(int replyType, int channel) {
            this.replyType = replyType;
            this.channel = channel;
        }
    }

    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "sim-camera-playback");
        t.setDaemon(true);
        return t;
    });
    private static final long TICK_MS = 100;

    private PlayerIoctrls() {
    }

    static void register(SimCamera cameras) {
        cameras.on(5024, (cam, camera, ch, data) -> camera.deliverIOCtrl(ch, 5025, timeZone(cam)));
        cameras.on(5042, (cam, camera, ch, data) -> camera.deliverIOCtrl(ch, 5043, newTimeZone(cam)));
        cameras.on(69635, (cam, camera, ch, data) -> camera.deliverIOCtrl(ch, 69636, new byte[]{(byte) num(cam, ZOOM, 1), 0, 0, 0}));
        cameras.on(66418, (cam, camera, ch, data) -> camera.deliverIOCtrl(ch, 66419, channelAndByte(ch, num(cam, FLIP, 0))));
        cameras.on(32777, (cam, camera, ch, data) -> cam.state.put(SYNCED_TIME, (long) le(data).getInt(0)));
        cameras.on(66352, (cam, camera, ch, data) -> camera.deliverIOCtrl(ch, 66353, deviceInfo(cam)));
        cameras.on(810, (cam, camera, ch, data) -> camera.deliverIOCtrl(ch, 811,
                le(new byte[8]).putInt(0, ch).putInt(4, num(cam, AUDIO_CODEC, 138)).array()));
        cameras.on(66338, (cam, camera, ch, data) -> camera.deliverIOCtrl(ch, 66339, channelAndByte(ch, num(cam, QUALITY, 2))));
        cameras.on(66336, (cam, camera, ch, data) -> {
            cam.state.put(QUALITY, (int) data[4]);
            camera.deliverIOCtrl(ch, 66337, new byte[8]);
        });
        cameras.on(69633, PlayerIoctrls::ptz);
        cameras.on(66328, (cam, camera, ch, data) -> sendSpans(camera, ch, 66329, spans(cam, RECORDINGS), le(data).getLong(4)));
        cameras.on(327696, (cam, camera, ch, data) -> sendSpans(camera, ch, 327697, spans(cam, ALARMS), le(data).getLong(4)));
        cameras.on(66330, (cam, camera, ch, data) -> playback(cam, camera, 66331, 1, data));
        cameras.on(66332, (cam, camera, ch, data) -> playback(cam, camera, 66333, 0, data));
    }

    // ---- state the tests and the start command give a camera ----

    /** Puts a recording of [start, end) (epoch seconds) on the camera's card. */
    public static void addRecording(SimCamera.Cam cam, long start, long end) {
        spans(cam, RECORDINGS).add(new long[]{start, end});
    }

    /** Marks an alarm over [start, end) (epoch seconds). */
    public static void addAlarm(SimCamera.Cam cam, long start, long end) {
        spans(cam, ALARMS).add(new long[]{start, end});
    }

    /** The camera's battery level changes; it reports 32787 (byte 0: 1 = low, byte 1: percent) to its clients. */
    public static void battery(SimCamera.Cam cam, int percent) {
        cam.state.put(BATTERY, percent);
        cam.report(32787, new byte[]{(byte) (percent < LOW_BATTERY ? 1 : 0), (byte) percent, 0, 0});
    }

    /** The zone of the camera's clock. */
    public static TimeZone zone(SimCamera.Cam cam) {
        return TimeZone.getTimeZone((String) cam.state.getOrDefault(TIME_ZONE, "Asia/Shanghai"));
    }

    public static Playback playback(SimCamera.Cam cam) {
        return (Playback) cam.state.get(PLAYBACK);
    }

    public static int num(SimCamera.Cam cam, String key, int def) {
        Object value = cam.state.get(key);
        return value instanceof Integer ? (Integer) value : def;
    }

    // ---- replies ----

    /** 5025: int daylight, int GMT offset hours, int minutes, 256-byte zone id (268 bytes). */
    private static byte[] timeZone(SimCamera.Cam cam) {
        TimeZone zone = zone(cam);
        int minutes = zone.getRawOffset() / 60000;
        ByteBuffer reply = le(new byte[268]).putInt(0, daylight(cam) ? 1 : 0).putInt(4, minutes / 60).putInt(8, minutes % 60);
        putText(reply, 12, zone.getID(), 256);
        return reply.array();
    }

    /** 5043: int daylight, 12-byte "GMT+hh:mm", 64-byte zone id (80 bytes). */
    private static byte[] newTimeZone(SimCamera.Cam cam) {
        TimeZone zone = zone(cam);
        int minutes = Math.abs(zone.getRawOffset() / 60000);
        String gmt = String.format("GMT%c%02d:%02d", zone.getRawOffset() < 0 ? '-' : '+', minutes / 60, minutes % 60);
        ByteBuffer reply = le(new byte[80]).putInt(0, daylight(cam) ? 1 : 0);
        putText(reply, 4, gmt, 12);
        putText(reply, 16, zone.getID(), 64);
        return reply.array();
    }

    private static boolean daylight(SimCamera.Cam cam) {
        return Boolean.TRUE.equals(cam.state.get(DAYLIGHT));
    }

    /**
     * 66353: 16-byte model, 16-byte vendor, int version, int channels, then the SD card: old layout (byte 48 = 0)
     * int @40 state (0 no card, -1 error, else total MB) and int @44 error code; new layout (byte 48 = 1) byte 49
     * stage, byte 50 progress or error code, byte 51 total progress.
     */
    private static byte[] deviceInfo(SimCamera.Cam cam) {
        ByteBuffer reply = le(new byte[56]);
        putText(reply, 0, (String) cam.state.getOrDefault(MODEL, "Q8"), 16);
        putText(reply, 16, "Belvirex", 16);
        reply.putInt(32, 1).putInt(36, 1);
        int stage = num(cam, SD_STAGE, 0);
        int error = num(cam, SD_ERROR, 0);
        if (num(cam, SD_LAYOUT, 1) == 0) {
            reply.putInt(40, stage == 4 ? 0 : stage == 2 ? -1 : 30000).putInt(44, stage == 2 ? error : 0);
            reply.put(48, (byte) 0);
        } else {
            reply.put(48, (byte) 1).put(49, (byte) stage).put(50, (byte) (stage == 2 ? error : 100)).put(51, (byte) 100);
        }
        return reply.array();
    }

    /** 69633: byte 0 control (23 lens zoom with the level at byte 2, else a direction, 0 stop), byte 1 speed. */
    private static void ptz(SimCamera.Cam cam, Camera camera, int ch, byte[] data) {
        int control = data[0];
        if (control == 23) {
            cam.state.put(ZOOM, (int) data[2]);
            return;
        }
        cam.state.put(PTZ, control);
        spans(cam, PTZ_MOVES).add(control);
    }

    /**
     * 66329/327697 packets over the spans touching the day from dayStart (seconds): int channel, int total,
     * byte index, byte end flag, byte count, reserved, then count records of int start + int end (epoch seconds).
     * A day without any gets one empty packet with the end flag.
     */
    private static void sendSpans(Camera camera, int ch, int replyType, List<long[]> all, long dayStart) {
        List<long[]> day = new ArrayList<>();
        for (long[] span : all) {
            if (span[1] > dayStart && span[0] < dayStart + 86400) {
                day.add(span);
            }
        }
        day.sort((a, b) -> Long.compare(a[0], b[0]));
        int packets = Math.max(1, (day.size() + RECORDS_PER_PACKET - 1) / RECORDS_PER_PACKET);
        for (int p = 0; p < packets; p++) {
            int count = Math.min(RECORDS_PER_PACKET, day.size() - p * RECORDS_PER_PACKET);
            ByteBuffer packet = le(new byte[12 + 8 * count]).putInt(0, ch).putInt(4, day.size());
            packet.put(8, (byte) p).put(9, (byte) (p == packets - 1 ? 1 : 0)).put(10, (byte) count);
            for (int i = 0; i < count; i++) {
                long[] span = day.get(p * RECORDS_PER_PACKET + i);
                packet.putInt(12 + 8 * i, (int) span[0]).putInt(16 + 8 * i, (int) span[1]);
            }
            camera.deliverIOCtrl(ch, replyType, packet.array());
        }
    }

    /**
     * 66330/66332: int channel, int command, int param, 8-byte start (epoch seconds). Replies {int command, int
     * channel}: 16 started on the playback channel (19 when no recording holds the time), 0 paused, 20 resumed,
     * 4/22/23 at 2x/4x/16x, 5 at normal speed, 1 stopped, and 7 when the recording has played to its end. A seek
     * (6) is answered with 829 (byte 0: 0 done, 1 no recording there).
     */
    private static void playback(SimCamera.Cam cam, Camera camera, int replyType, int playChannel, byte[] data) {
        ByteBuffer request = le(data);
        int command = request.getInt(4);
        long startMs = request.getLong(12) * 1000;
        Playback playback = playback(cam);
        switch (command) {
            case 16:
                long[] recording = recordingAt(cam, startMs);
                if (recording == null) {
                    reply(camera, replyType, 19, playChannel);
                    return;
                }
                Playback started = new Playback(replyType, playChannel);
                started.positionMs = startMs;
                started.endMs = recording[1] * 1000;
                cam.state.put(PLAYBACK, started);
                reply(camera, replyType, 16, playChannel);
                tick(cam, camera, started);
                break;
            case 6:
                long[] target = recordingAt(cam, startMs);
                if (playback != null && target != null) {
                    playback.positionMs = startMs;
                    playback.endMs = target[1] * 1000;
                    playback.paused = false;
                }
                camera.deliverIOCtrl(0, 829, new byte[]{(byte) (playback != null && target != null ? 0 : 1), 0, 0, 0});
                break;
            case 0:
            case 20:
                if (playback != null) {
                    playback.paused = command == 0;
                    reply(camera, replyType, command, playback.channel);
                }
                break;
            case 4:
            case 22:
            case 23:
            case 5:
                if (playback != null) {
                    playback.speed = command == 4 ? 2 : command == 22 ? 4 : command == 23 ? 16 : 1;
                    reply(camera, replyType, command, playback.channel);
                }
                break;
            case 17:
            case 18:
                if (playback != null) {
                    playback.sound = command == 17;
                }
                break;
            case 1:
                if (playback != null) {
                    cam.state.remove(PLAYBACK);
                    reply(camera, replyType, 1, playback.channel);
                }
                break;
            default:
                break;
        }
    }

    /** Moves the playback on with the clock at its speed; at the recording's end it reports 7 and stops. */
    private static void tick(SimCamera.Cam cam, Camera camera, Playback playback) {
        CLOCK.schedule(() -> {
            if (playback(cam) != playback) {
                return;
            }
            if (!playback.paused) {
                playback.positionMs += TICK_MS * playback.speed;
            }
            if (playback.positionMs >= playback.endMs) {
                cam.state.remove(PLAYBACK);
                reply(camera, playback.replyType, 7, playback.channel);
                return;
            }
            tick(cam, camera, playback);
        }, TICK_MS, TimeUnit.MILLISECONDS);
    }

    private static long[] recordingAt(SimCamera.Cam cam, long timeMs) {
        for (long[] span : PlayerIoctrls.<long[]>spans(cam, RECORDINGS)) {
            if (timeMs >= span[0] * 1000 && timeMs < span[1] * 1000) {
                return span;
            }
        }
        return null;
    }

    private static void reply(Camera camera, int replyType, int command, int channel) {
        camera.deliverIOCtrl(0, replyType, le(new byte[8]).putInt(0, command).putInt(4, channel).array());
    }

    // ---- bytes ----

    @SuppressWarnings("unchecked")
    private static <T> List<T> spans(SimCamera.Cam cam, String key) {
        return (List<T>) cam.state.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
    }

    private static byte[] channelAndByte(int ch, int value) {
        return le(new byte[8]).putInt(0, ch).put(4, (byte) value).array();
    }

    private static ByteBuffer le(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void putText(ByteBuffer buffer, int offset, String text, int size) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < Math.min(bytes.length, size - 1); i++) {
            buffer.put(offset + i, bytes[i]);
        }
    }
}
