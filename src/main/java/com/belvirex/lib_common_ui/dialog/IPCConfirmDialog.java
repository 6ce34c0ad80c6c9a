/*
 * Wraps an AlertDialog showing a confirm layout with ok and cancel text views, and routes their
 * taps to two separately set listeners. Each showDialog call inflates a fresh view and creates a
 * new AlertDialog, first dismissing a previous one that is still showing, so only the latest is on
 * screen. isShowing and dismissDialog act on that latest instance.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvirex.lib_common_ui.R;

public class IPCConfirmDialog {
    private Context context;
    private AlertDialog dialog;

    private CancelClickListener cancelClickListener;
    private OkClickListener okClickListener;

    public IPCConfirmDialog(Context context) {
        this.context = context;
    }


    public void setOkClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setCancelClickListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void showDialog() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ipc_confirm_layout, null);
        TextView ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses the dialog itself only when no cancel listener is set. Once a
                // listener is set, closing is left to it.
                if (null != cancelClickListener) {
                    cancelClickListener.cancelClick();
                } else {
                    dismissDialog();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okClickListener.okClick();
            }
        });

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The custom view is set after show(), once the AlertDialog has built its window, so it
        // replaces the default layout.
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK).create();
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
    }


    public boolean isShowing() {
        // This is false before the first showDialog call.
        if (null == dialog) {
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
