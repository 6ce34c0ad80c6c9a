/*
 * A promotional dialog with two actions: the close icon dismisses it, and the confirm button only
 * reports the click to an optional listener. Nothing here dismisses on confirm, so whether the
 * dialog closes after a claim is left to the listener.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvirex.lib_common_ui.R;

/**
 * "Free data package" red envelope of a 4G camera: the claim button calls the listener, the close
 * button dismisses.
 */
public class TrafficRedEnvelopDialog extends Dialog {

    /**
     * Optional and read at click time, so it can be set after the dialog is built.
     */
    private onClickListener mListener;

    public TrafficRedEnvelopDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_traffic_red_envelop, null);
        setContentView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on this button does nothing and the dialog stays
                // open.
                if (mListener != null) {
                    mListener.onOkClick();
                }
            }
        });
        setCanceledOnTouchOutside(false);
    }

    public void setOnClickListener(onClickListener listener) {
        mListener = listener;
    }

    public interface onClickListener {
        void onOkClick();
    }
}
