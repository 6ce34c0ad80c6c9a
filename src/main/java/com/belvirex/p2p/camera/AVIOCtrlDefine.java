package com.belvirex.p2p.camera;

/**
 * Payloads of the app's own IOCTRL requests (PTZ, zoom, SD playback, event and alarm lists).
 * Ints and longs are little-endian.
 */
public class AVIOCtrlDefine {

    /** PTZ move, 69633: byte control (1 up, 2 down, 3 left, 6 right, 0 stop), byte speed, 6 reserved. */
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(int control, int speed) {
            byte[] result = new byte[8];
            result[0] = (byte) control;
            result[1] = (byte) speed;
            return result;
        }
    }

    /** Optical zoom, 69633: a PTZ command with control 23 (lens zoom) and the zoom level in byte 2 (point). */
    public static class SMsgAVIoctrlPtzZoomCmd {
        public static final int CONTROL_LENS_ZOOM = 23;

        public static byte[] parseContent(int level) {
            byte[] result = new byte[8];
            result[0] = (byte) CONTROL_LENS_ZOOM;
            result[2] = (byte) level;
            return result;
        }
    }

    /** SD playback control, 66330/66332: int channel, int command, int param, 8-byte start time, 4 reserved. */
    public static class SMsgAVIoctrlPlayRecord {
        public static byte[] parseContent(int command, byte[] startTime) {
            byte[] result = new byte[24];
            System.arraycopy(P2PPacket.intToByteArray_Little(command), 0, result, 4, 4);
            System.arraycopy(startTime, 0, result, 12, Math.min(8, startTime.length));
            return result;
        }
    }

    /** Recording list of a day, 66328: int channel, long day start (seconds), byte event type, byte status, 2 reserved. */
    public static class SMsgAVIoctrlListEventReq {
        public static byte[] parseConent(int channel, long startSeconds, byte eventType, byte status) {
            byte[] result = new byte[16];
            System.arraycopy(P2PPacket.intToByteArray_Little(channel), 0, result, 0, 4);
            System.arraycopy(P2PPacket.LongToBytes(startSeconds), 0, result, 4, 8);
            result[12] = eventType;
            result[13] = status;
            return result;
        }
    }

    /** Alarm marks of a day, 327696: int channel, long time (milliseconds), 4 reserved. */
    public static class SMsgAVIoctrlAlarmRecordReq {
        public static byte[] parseContent(int channel, long time) {
            byte[] result = new byte[16];
            System.arraycopy(P2PPacket.intToByteArray_Little(channel), 0, result, 0, 4);
            System.arraycopy(P2PPacket.LongToBytes(time), 0, result, 4, 8);
            return result;
        }
    }
}
