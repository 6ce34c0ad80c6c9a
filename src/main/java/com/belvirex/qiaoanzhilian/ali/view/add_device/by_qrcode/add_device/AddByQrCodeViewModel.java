/*
 * Holds the observable state that the QR-code layout binds to (the bitmap, the tip text and icon,
 * and the next-button background) and forwards the layout's click events to a navigator. The
 * fragment makes every state change through the update methods. The navigator is held through a
 * WeakReference so this object does not keep the fragment alive, and each click handler drops the
 * event once that reference is cleared.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.belvirex.basic.arch.mvvm.IViewModel;

import java.lang.ref.WeakReference;

public class AddByQrCodeViewModel extends BaseObservable implements IViewModel<AddByQrCodeNavigator> {
    /* 1.二维码Bitmap */
    public final ObservableField<Bitmap> qrcodeBitmap = new ObservableField<>();
    /* 2.tips*/
    public final ObservableField<String> tips = new ObservableField<>();
    public final ObservableField<Drawable> tipsDrawableLeft = new ObservableField<>();
    /**
     * Records which icon tipsDrawableLeft holds. It is not observable, so it changes no UI by
     * itself; the fragment's hear toggle reads it.
     */
    public boolean drawableOn;
    /* 3.底部按钮背景*/
    public final ObservableField<Drawable> nextBg = new ObservableField<>();
    /**
     * Is4GAdd
     */

    public boolean is4GAdd;
    /**
     * The click handlers below dereference this field directly, so setNavigator must run before
     * any click arrives.
     */
    private WeakReference<AddByQrCodeNavigator> mWebGuardNavigator;

    @Override
    public void setNavigator(AddByQrCodeNavigator navigator) {
        mWebGuardNavigator = new WeakReference<>(navigator);
    }

    /**
     * Empty, though the fragment still calls it right after binding.
     */
    @Override
    public void initialize() {


    }

    /**
     * 网页打不开的点击事件
     */
    public final void onWebPageCantOpenClick() {
        if (mWebGuardNavigator.get() != null) {
            mWebGuardNavigator.get().webPageCantOpenClick();
        }
    }

    /**
     * 听到声音的点击事件
     */

    public final void onHearClick() {
        if (mWebGuardNavigator.get() != null) {
            mWebGuardNavigator.get().hearClick();
        }
    }

    /**
     * 没听到声音的点击事件
     */
    public final void onHearNothingClick() {
        if (mWebGuardNavigator.get() != null) {
            mWebGuardNavigator.get().hearNothingClick();
        }
    }

    /**
     * 获取Qrcode的点击事件
     */
    public final void onQrcodeClick() {
        if (mWebGuardNavigator.get() != null) {
            mWebGuardNavigator.get().onQrcodeClick();
        }
    }

    /**
     * 下一步的点击事件
     */
    public final void nextStopBtnClick() {
        if (mWebGuardNavigator.get() != null) {
            mWebGuardNavigator.get().nextStepActivity();
        }
    }

    /**
     * update QRCode
     */
    public void updateQrCode(Bitmap qrCode) {
        qrcodeBitmap.set(qrCode);
    }

    /**
     * update 听到声音/在线 提示文字
     */
    public void updateTips(String tip) {
        tips.set(tip);
    }

    /**
     * update 听到声音/在线 按钮前面的图标
     */
    public void updateDrawableLeft(Drawable drawable, boolean drawableOn) {
        // Icon and flag are set in one call, so the toggle state cannot drift from the icon that
        // is shown.
        tipsDrawableLeft.set(drawable);
        this.drawableOn = drawableOn;
    }

    /**
     * update 底部按钮背景
     */
    public void updateNextBg(Drawable drawable) {
        nextBg.set(drawable);
    }

    /**
     * drawableOn
     */
    public boolean isDrawableOn() {
        return drawableOn;
    }

    public void setIs4GAdd(boolean is4GAdd) {
        // The fragment sets this once in onCreateView from the host activity; it keeps its own
        // copy for its branching.
        this.is4GAdd = is4GAdd;
    }
}
