/*
 * Builds a new dialog from dialog_cloud_storage on every showUnattendedDialog call, inflating with
 * the constructor's context and attaching to the given activity. The free-package flag is fixed at
 * construction, while the listener is read only when the action button is tapped, so it may be set
 * after showing. The close icon only dismisses; the action button dismisses and then calls the
 * listener, if any.
 */
package com.belvirex.lib_common_ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * First-time introduction of cloud storage on the player. The action button reads "claim for free"
 * when a free package waits (showRedPkg) and "open now" otherwise, and calls the ButtonOkListener.
 */
public class CloudStorageDialog {

    private final Context mContext;
    private final boolean mShowRedPkg;
    private ButtonOkListener mButtonOkListener;

    public CloudStorageDialog(Context context, boolean showRedPkg) {
        mContext = context;
        mShowRedPkg = showRedPkg;
    }

    public void setButtonOkListener(ButtonOkListener listener) {
        mButtonOkListener = listener;
    }

    public void showUnattendedDialog(Activity activity) {
        // The dialog needs a live activity window, so nothing is shown and the listener is never
        // called for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cloud_storage, null);
        dialog.setContentView(view);
        TextView okTv = view.findViewById(R.id.bt_confirm);
        okTv.setText(mContext.getString(mShowRedPkg ? R.string.free_collection : R.string.open_recharge_now));
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so it is gone even when no
                // listener is set or the listener throws.
                dialog.dismiss();
                if (mButtonOkListener != null) {
                    mButtonOkListener.onClick();
                }
            }
        });
        // Touching outside does not close it, so only the two buttons do; the back key keeps
        // Dialog's default behaviour.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public interface ButtonOkListener {
        void onClick();
    }
}
