/*
 * Shows an enlarged QR code. The view is inflated through data binding with the page view model
 * and a toolbar model. When the fragment lazily initialises, it encodes the host QrCodeActivity's
 * code text as a bitmap and hands it to the view model. Tapping the code finishes the host
 * activity.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.show_qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvirex.basic.arch.mvvm.BaseFragment;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.QrCodeActivity;
import com.belvirex.qiaoanzhilian.databinding.QrCodeBinding;
import com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel;
import com.raldatro.lib_qrcode.encoding.EncodingUtils;

/**
 * Enlarged QR code for the camera to scan (fragment_qr_code_clicked): draws the code text the
 * activity received; tapping the code closes the page.
 */
public class QrCodeFragment extends BaseFragment<QrCodeViewModel, ToolbarViewModel> implements QrCodeViewModel.QrCodeNavigator {

    private QrCodeBinding mBinding;

    public static QrCodeFragment newInstance() {
        return new QrCodeFragment();
    }

    @Override
    protected QrCodeViewModel createViewModel() {
        return new QrCodeViewModel();
    }

    @Override
    protected ToolbarViewModel createToolbarViewModel() {
        return new ToolbarViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both view models are set before the root is returned, so the layout's expressions see
        // them on the first bind.
        mBinding = QrCodeBinding.inflate(inflater, container, false);
        mBinding.setViewModel(mViewModel);
        mBinding.setToolBar(mToolbarViewModel);
        mToolbarViewModel.setTitle(R.string.add_by_qr_code_title);
        return mBinding.getRoot();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The cast assumes the host is QrCodeActivity; any other host would throw
        // ClassCastException.
        QrCodeActivity activity = (QrCodeActivity) getActivity();
        // With no host or an empty code text, no bitmap is made and the picture stays empty.
        if (activity == null || TextUtils.isEmpty(activity.getQrcode())) {
            return;
        }
        // 300 dp in pixels. At density 3.0 that is 900 px, which is larger than the 240 dp code
        // drawn by the model.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                getResources().getDisplayMetrics());
        Bitmap bitmap = EncodingUtils.createQRCode(activity.getQrcode(), size, size, null);
        // The bitmap is stored in the view model's observable field, which the binding watches.
        mViewModel.updateQrCode(bitmap);
    }

    @Override
    public void onQrcodeClick() {
        // Reached through the view model's onQrcodeClick. It closes the whole host activity, not
        // just this fragment.
        finishActivity();
    }
}
