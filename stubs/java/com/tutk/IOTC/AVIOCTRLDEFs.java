// Stand-in for the TUTK AV SDK's IOCTRL payload builders (com.tutk.IOTC.AVIOCTRLDEFs); little-endian layouts.
package com.tutk.IOTC;

public class AVIOCTRLDEFs {

    /** Start/stop stream request: int channel + 4 reserved bytes. */
    public static class SMsgAVIoctrlAVStream {
        public static byte[] parseContent(int channel) {
            byte[] result = new byte[8];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result, 0, 4);
            return result;
        }
    }

    /** Flow report: channel, frame count, lost frames, expected size, actual size, timestamp + 8 reserved bytes. */
    public static class SMsgAVIoctrlCurrentFlowInfo {
        public static byte[] parseContent(int channel, int totalFrameCount, int lostFrameCount,
                                          int totalExpectedFrameSize, int totalActualFrameSize, int timestamp) {
            byte[] result = new byte[32];
            int[] values = {channel, totalFrameCount, lostFrameCount, totalExpectedFrameSize, totalActualFrameSize, timestamp};
            for (int i = 0; i < values.length; i++) {
                System.arraycopy(Packet.intToByteArray_Little(values[i]), 0, result, i * 4, 4);
            }
            return result;
        }
    }

    /** Device info request: 4 reserved bytes. */
    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** Time zone request: int cbSize (268), int supported, int GMT diff, 256-byte zone name. */
    public static class SMsgAVIoctrlTimeZone {
        public static final int SIZE = 268;

        public static byte[] parseContent() {
            byte[] result = new byte[SIZE];
            System.arraycopy(Packet.intToByteArray_Little(SIZE), 0, result, 0, 4);
            return result;
        }
    }

    /** Video mode (flip) request: int channel + 4 reserved bytes. */
    public static class SMsgAVIoctrlGetVideoModeReq {
        public static byte[] parseContent(int channel) {
            return SMsgAVIoctrlAVStream.parseContent(channel);
        }
    }

    /** Motion detection set request: int channel, int sensitivity. */
    public static class SMsgAVIoctrlSetMotionDetectReq {
        public static byte[] parseContent(int channel, int sensitivity) {
            byte[] result = new byte[8];
            System.arraycopy(Packet.intToByteArray_Little(channel), 0, result, 0, 4);
            System.arraycopy(Packet.intToByteArray_Little(sensitivity), 0, result, 4, 4);
            return result;
        }
    }

    /** Record mode request: int channel + 4 reserved bytes. */
    public static class SMsgAVIoctrlGetRecordReq {
        public static byte[] parseContent(int channel) {
            return SMsgAVIoctrlAVStream.parseContent(channel);
        }
    }

    /** Wi-Fi list request: 4 reserved bytes. */
    public static class SMsgAVIoctrlListWifiApReq {
        public static byte[] parseContent() {
            return new byte[4];
        }
    }

    /** One Wi-Fi access point: 32-byte SSID, mode, encryption type, signal, status. */
    public static class SWifiAp {
        public byte[] ssid = new byte[32];
        public byte mode;
        public byte enctype;
        public byte signal;
        public byte status;

        public SWifiAp(byte[] ssid, byte mode, byte enctype, byte signal, byte status) {
            System.arraycopy(ssid, 0, this.ssid, 0, Math.min(ssid.length, this.ssid.length));
            this.mode = mode;
            this.enctype = enctype;
            this.signal = signal;
            this.status = status;
        }

        public static int getTotalSize() {
            return 36;
        }
    }
}
