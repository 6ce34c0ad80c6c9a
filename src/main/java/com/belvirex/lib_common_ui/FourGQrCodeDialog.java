/*
 * Fills the dialog_four_g_qrcode layout with the bitmap, content text and device id held from the
 * constructor, and shows it on the given activity. Nothing is generated here: the caller supplies
 * both the QR picture and its text. The save button keeps the dialog open and passes the rl_qrcode
 * layout to the listener, so the listener can turn the visible layout into an image. Only the
 * close icon dismisses the dialog.
 */
package com.belvirex.lib_common_ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * QR code of a 4G camera (its content and picture, with the device id under it). The save button
 * hands the QR-code layout to the ButtonOkListener, which stores it as an image.
 */
public class FourGQrCodeDialog {

    private final Context mContext;
    private final String mQrContent;
    private final Bitmap mQrBitmap;
    private final NewDeviceInfo mDeviceInfo;
    private ButtonOkListener mButtonOkListener;

    public FourGQrCodeDialog(Context context, String qrContent, Bitmap qrBitmap, NewDeviceInfo deviceInfo) {
        mContext = context;
        mQrContent = qrContent;
        mQrBitmap = qrBitmap;
        mDeviceInfo = deviceInfo;
    }

    public void setButtonOkListener(ButtonOkListener listener) {
        mButtonOkListener = listener;
    }

    public void showUnattendedDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_four_g_qrcode, null);
        dialog.setContentView(view);
        final RelativeLayout qrLayout = view.findViewById(R.id.rl_qrcode);
        ImageView qrImage = view.findViewById(R.id.iv_qrcode);
        TextView contentTv = view.findViewById(R.id.tv_qrcode_content);
        TextView deviceTv = view.findViewById(R.id.tv_device_id);
        // Without a bitmap the image view keeps what the layout gives it, but the text and device
        // id are still filled.
        if (mQrBitmap != null) {
            qrImage.setImageBitmap(mQrBitmap);
        }
        contentTv.setText(mQrContent);
        // A missing device info shows an empty id instead of throwing.
        deviceTv.setText(mDeviceInfo == null ? "" : mDeviceInfo.getDeviceid());
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here, unlike the confirm buttons of the other dialogs, so
                // the layout is still attached when the listener reads it and the user can save
                // more than once.
                if (mButtonOkListener != null) {
                    mButtonOkListener.onClick(qrLayout);
                }
            }
        });
        // Outside touches are ignored, so the code stays on screen until the close icon is tapped.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public interface ButtonOkListener {
        void onClick(RelativeLayout rl_qrcode);
    }
}
