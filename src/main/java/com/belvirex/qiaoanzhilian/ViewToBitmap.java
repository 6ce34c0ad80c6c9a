/*
 * Turns a view into a bitmap and stores it as a PNG named after the device, then tells the user by
 * toast whether the save worked. getBitmap runs first and copes with a view that has not been laid
 * out yet; saveErweima then hands the bitmap to the shared photo helper.
 */
package com.belvirex.qiaoanzhilian;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.common.config.PathConfig;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;

/** Saves what a view shows (the device QR code card) as a picture in the screenshot folder. */
public class ViewToBitmap {

    public static Bitmap getBitmap(View view) {
        // The laid-out size is used first; the measured size is the fallback when layout has not
        // happened yet, e.g. a view that was inflated but never attached.
        int width = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        int height = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            // With still no size, the view is measured with no limits so it takes the size it
            // wants. It is then laid out at that size so that draw has bounds.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // At least 1 pixel each way, because createBitmap rejects a zero width or height.
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves the QR code card of deviceId as "<deviceId>_qrcode.png". */
    public static void saveErweima(View view, String deviceId, Context context) {
        Bitmap bitmap = getBitmap(view);
        // The boolean from the helper alone decides which toast is shown below.
        boolean saved = MyBitmapUtil.savePhoto(bitmap, PathConfig.PATH_SCREENSHOT, deviceId + "_qrcode");
        LogUtil.i("ViewToBitmap", "saveErweima " + deviceId + " saved=" + saved);
        if (saved) {
            ToastUtil.showShort(R.string.save_success);
        } else {
            ToastUtil.showShort(R.string.save_failed);
        }
    }
}
