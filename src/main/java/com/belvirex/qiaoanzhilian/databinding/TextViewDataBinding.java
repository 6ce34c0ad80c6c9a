/*
 * Binding adapters that let a layout set a TextView's left compound drawable through
 * "drawableLeft" and its background through "setBg".
 */
package com.belvirex.qiaoanzhilian.databinding;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

/**
 * TextView自定义属性设置
 */
public class TextViewDataBinding {

    /**
     * 为左侧设置图片
     */
    @BindingAdapter(value = {"drawableLeft"})
    public static final void setDrawableLeftBitmap(TextView view, Drawable drawable){

        // Intrinsic bounds size the drawable to its own width and height. The top, right and
        // bottom drawables are cleared, and a null drawable removes the left one too.
        view.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        // The padding between the drawable and the text is in pixels, not dp.
        view.setCompoundDrawablePadding(4);

    }

    /**
     * 设置背景
     */
    @BindingAdapter(value = {"setBg"})
    public static final void setBackground(TextView view, Drawable drawable){

        view.setBackground(drawable);

    }


}
