/*
 * Shows a confirm dialog with a close icon, an OK button and a cancel button, using callbacks that
 * the caller supplies. One instance holds one context and the last dialog it created. Each
 * showDialog call closes any dialog still showing and builds a new one. The OK and cancel
 * callbacks must be set before the buttons are tapped.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvirex.lib_common_ui.R;

public class NotBelvirexApDialog {

    private Context context;
    private AlertDialog dialog;

    public NotBelvirexApDialog(Context context) {
        this.context = context;
    }

    public void setOkClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setCancelClickListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    private NotBelvirexApDialog.OkClickListener okClickListener;

    private NotBelvirexApDialog.CancelClickListener cancelClickListener;

    /**
     * Click handlers refer to the field, not a local, so they act on the dialog assigned below
     * even though they are attached first.
     */
    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_not_belvirex_ap_layout, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        TextView tvOk = view.findViewById(R.id.tv_ok);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        // The close icon always dismisses and then notifies the cancel callback, if one is set.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (cancelClickListener != null) {
                    cancelClickListener.cancelClick();
                }
            }
        });
        // When a cancel callback is set, the cancel button leaves dismissal to it. Without one, it
        // simply closes the dialog.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.cancelClick();
                } else {
                    dismissDialog();
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK never dismisses the dialog itself, and okClickListener must already be set
                // since it is called without a null check.
                okClickListener.okClick();
            }
        });

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new AlertDialog.Builder(context, 2)
                .create();
        dialog.show();
        dialog.setContentView(view);
        // An outside touch closes the dialog without calling either callback.
        dialog.setCanceledOnTouchOutside(true);

    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OkClickListener {
        void okClick();
    }

    public interface CancelClickListener {
        void cancelClick();
    }

}
