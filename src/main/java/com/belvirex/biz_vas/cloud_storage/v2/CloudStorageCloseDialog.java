/*
 * Shows a confirmation dialog built from a custom layout and sends its OK and cancel taps to
 * listeners the caller supplies. showUpdateDialog inflates the layout, wires both buttons to this
 * object and replaces any dialog still showing. onClick dismisses on OK and then calls the OK
 * listener. On cancel it either cancels the dialog itself or hands the tap to a cancel listener.
 * setButtonOkListener must be called before the user can press OK.
 */
package com.belvirex.biz_vas.cloud_storage.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvirex.biz_vas.R;

public class CloudStorageCloseDialog implements View.OnClickListener {

    private AlertDialog dialog;

    private ButtonOkListener buttonOkListener;

    private ButtonCancelListener buttonCancelListener;

    private DialogInterface.OnCancelListener cancelListener;

    private Context context;

    public CloudStorageCloseDialog(Context context) {

        this.context = context;
    }

    public void showUpdateDialog() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cloud_storage_close_layout, null);
        TextView okView = view.findViewById(R.id.tv_ok);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // Closes a dialog left from an earlier call before the field is overwritten, so two copies
        // are never on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context, 2).create();

        dialog.show();
        // The content is set after show(), so it replaces the layout the dialog installs when it
        // is shown.
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_ok) {
            if (dialog != null) {
                dialog.dismiss();
            }
            buttonOkListener.onClick();
        } else if (id == R.id.tv_cancel) {
            // With no cancel listener the dialog cancels itself; with one, the dialog stays open
            // and the listener must close it.
            if (buttonCancelListener == null) {
                if (dialog != null) {
                    dialog.cancel();
                }
            } else {
                buttonCancelListener.onClick();
            }

        }
    }

    public void setButtonOkListener(ButtonOkListener buttonOkListener) {

        this.buttonOkListener = buttonOkListener;
    }


    public interface ButtonOkListener{
        void onClick();
    }

    public interface ButtonCancelListener {
        void onClick();
    }
}
