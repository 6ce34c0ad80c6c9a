/*
 * A two-button message dialog. Both constructors feed the same init(), which inflates the layout
 * and sets the message, the button labels and whether the illustration is visible. init() also
 * wires the buttons to optional listeners that are read at click time. The 5 GHz form takes its
 * texts from string resources, and the generic form takes them from the caller.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvirex.lib_common_ui.R;

/**
 * Two-button prompt about the phone's Wi-Fi (wrong network, 5 GHz not supported). The buttons only
 * call their listeners; the listeners close it with dismissDialog().
 */
public class WiFiSwitchFailDialog extends Dialog {

    private OkClickListener mOkClickListener;
    private CancelClickListener mCancelClickListener;

    public WiFiSwitchFailDialog(@NonNull Context context, String message, String cancelText, String okText) {
        super(context, R.style.DialogTheme);
        // The generic form always shows the router illustration.
        init(context, message, cancelText, okText, true);
    }

    /**
     * The 5 GHz prompt of the hotspot setup; the router illustration is left out when isFDHome.
     */
    public WiFiSwitchFailDialog(@NonNull Context context, boolean isFDHome) {
        super(context, R.style.DialogTheme);
        // isFDHome is inverted into showImage, so true hides the illustration and false shows it.
        init(context, context.getString(R.string.not_support_5g_switch_try_again),
                context.getString(R.string.cancel), context.getString(R.string.switch_wifi), !isFDHome);
    }

    private void init(Context context, String message, String cancelText, String okText, boolean showImage) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_wifi_switch_fail, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.tx_content)).setText(message);
        TextView cancelTv = view.findViewById(R.id.bt_cancel);
        TextView okTv = view.findViewById(R.id.bt_confirm);
        cancelTv.setText(cancelText);
        okTv.setText(okText);
        // GONE also removes the image's space from the layout, so the message moves up when it is
        // hidden.
        view.findViewById(R.id.iv_wifi_tip).setVisibility(showImage ? View.VISIBLE : View.GONE);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkClickListener != null) {
                    // There is no dismiss here; with no listener set, a tap leaves the dialog
                    // open.
                    mOkClickListener.okClick();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelClickListener != null) {
                    // As with OK, this only reports the tap; with no listener the dialog stays
                    // open.
                    mCancelClickListener.cancelClick();
                }
            }
        });
        setCanceledOnTouchOutside(false);
    }

    public void setOkClickListener(OkClickListener listener) {
        mOkClickListener = listener;
    }

    public void setCancelClickListener(CancelClickListener listener) {
        mCancelClickListener = listener;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        // The isShowing check makes the call harmless when the dialog is already closed or was
        // never shown.
        if (isShowing()) {
            dismiss();
        }
    }

    public interface OkClickListener {
        void okClick();
    }

    public interface CancelClickListener {
        void cancelClick();
    }
}
