package com.belvirex.qiaoanzhilian;

/** Byte helpers for the binary record lists the cameras return. */
public class HexUtil {

    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            String hv = Integer.toHexString(b & 0xFF);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /** Copies count bytes starting at begin. */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }

    /** Little-endian int from the first 4 bytes. */
    public static int byteToInt(byte[] b) {
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
    }

    /** Little-endian short at index. */
    public static short byte2short(byte[] b, int index) {
        return (short) ((b[index] & 0xFF) | ((b[index + 1] & 0xFF) << 8));
    }
}
