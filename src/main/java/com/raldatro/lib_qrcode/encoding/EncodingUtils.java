/*
 * Builds a QR code bitmap. zxing encodes the content into a BitMatrix of exactly the requested
 * size, each cell becomes an opaque black or white pixel, and addLogo paints a square, scaled logo
 * over the center when one is given.
 */
package com.raldatro.lib_qrcode.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.belvirex.basic.log.LogUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/** Draws QR codes (with zxing), optionally with a logo in the middle. */
public class EncodingUtils {

    private static final String TAG = "EncodingUtils";

    /** The logo covers at most this share of the code's width (level H still reads it). */
    private static final int LOGO_SCALE = 5;

    /** A width x height QR code of content; null when content is empty or cannot be encoded. */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        // A zero or negative size is rejected here, before zxing sees it.
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // The quiet zone is one module wide, narrower than zxing's usual default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Too much content for a QR code raises WriterException, and the result is then null.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtil.e(TAG, "cannot encode QR code: " + e.getMessage());
            return null;
        }
        // One int per pixel, for example 400x400 gives 160000 entries.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index; set cells become opaque black and clear cells opaque white.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            addLogo(bitmap, logo);
        }
        return bitmap;
    }

    private static void addLogo(Bitmap qrCode, Bitmap logo) {
        // The logo side is the shorter bitmap side divided by 5, for example 60 px for a 400x300
        // code.
        int size = Math.min(qrCode.getWidth(), qrCode.getHeight()) / LOGO_SCALE;
        // A code under 5 px on its shorter side gives a size of 0 and is left without a logo.
        if (size <= 0) {
            return;
        }
        // The logo is stretched to a square whatever its own aspect ratio.
        Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
        Canvas canvas = new Canvas(qrCode);
        // Centered: for 400x300 with a 60 px logo the corner lands at (170, 120).
        canvas.drawBitmap(scaled, (qrCode.getWidth() - size) / 2f, (qrCode.getHeight() - size) / 2f, null);
    }
}
