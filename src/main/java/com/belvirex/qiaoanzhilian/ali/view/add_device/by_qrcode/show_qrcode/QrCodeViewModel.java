package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.show_qrcode;

import android.graphics.Bitmap;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableField;

import com.belvirex.basic.arch.mvvm.IViewModel;

import java.lang.ref.WeakReference;

/**
 * View model of the enlarged QR code page: the picture; tapping it closes the page.
 */
public class QrCodeViewModel extends BaseObservable implements IViewModel<QrCodeViewModel.QrCodeNavigator> {

    public final ObservableField<Bitmap> qrcodeBitmap = new ObservableField<>();

    private WeakReference<QrCodeNavigator> mNavigator = new WeakReference<>(null);

    /**
     * Actions of the enlarged QR code page.
     */
    public interface QrCodeNavigator {
        void onQrcodeClick();
    }

    @Override
    public void setNavigator(QrCodeNavigator navigator) {
        mNavigator = new WeakReference<>(navigator);
    }

    @Override
    public void initialize() {
    }

    public void updateQrCode(Bitmap bitmap) {
        qrcodeBitmap.set(bitmap);
    }

    public final void onQrcodeClick() {
        if (mNavigator.get() != null) {
            mNavigator.get().onQrcodeClick();
        }
    }
}
