/*
 * Binding adapters that let layouts set an ImageView's image resource, background resource or
 * bitmap through the custom attributes ir, br and bitmap.
 */
package com.belvirex.qiaoanzhilian.databinding;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

public class ImageViewDataBinding {

    @BindingAdapter(value = {"ir"})
    public static final void setImageResource(ImageView imageView, int res) {
        imageView.setImageResource(res);
    }

    @BindingAdapter(value = {"br"})
    public static final void setBackgroundResource(ImageView imageView,int res){
        imageView.setBackgroundResource(res);
    }

    /**
     * The QR code fragment binding passes viewModel.qrcodeBitmap here; the value is null when the
     * view model or its field is unset.
     */
    @BindingAdapter(value = {"bitmap"})
    public static final void setImageBitmap(ImageView image, Bitmap bitmap){
        image.setImageBitmap(bitmap);
    }

}
