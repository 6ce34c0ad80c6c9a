/*
 * Inflates dialog_unattended and shows it on the given activity each time showUnattendedDialog
 * runs. No dialog is kept between calls, so two calls show two dialogs. The listener is read when
 * confirm is tapped, so it may be set after showing.
 */
package com.belvirex.lib_common_ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Shown when live view was stopped after a long time without interaction: "continue watching"
 * calls the ButtonOkListener, the other button only closes it.
 */
public class UnattendedDialog {

    private final Context mContext;
    private ButtonOkListener mButtonOkListener;

    public UnattendedDialog(Context context) {
        mContext = context;
    }

    public void setButtonOkListener(ButtonOkListener listener) {
        mButtonOkListener = listener;
    }

    public void showUnattendedDialog(Activity activity) {
        // For a null or finishing activity nothing is shown and the listener is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_unattended, null);
        dialog.setContentView(view);
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so whatever the listener starts
                // begins with the dialog already gone.
                dialog.dismiss();
                if (mButtonOkListener != null) {
                    mButtonOkListener.onClick();
                }
            }
        });
        // Outside touches are ignored, so the user has to choose one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public interface ButtonOkListener {
        void onClick();
    }
}
