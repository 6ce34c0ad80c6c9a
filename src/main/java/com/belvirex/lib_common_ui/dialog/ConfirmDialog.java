/*
 * Shows an AlertDialog with a message and a single cancel label, and reports both the label tap
 * and the back key to one listener. Content must be set before showDialog, which inflates the
 * layout, creates a new dialog and attaches the key listener each time.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvirex.lib_common_ui.R;

public class ConfirmDialog {
    private AlertDialog dialog;
    private Context context;
    private String content;
    /**
     * Package-private and set via setOnClickLister; every use is null-checked.
     */
    OnClickListener listener;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        TextView tvCancel =  view.findViewById(R.id.tv_cancel);
        TextView tvUpdateName =  view.findViewById(R.id.tv_update_name);
        // With null or empty content, the layout's own text stays.
        if (!TextUtils.isEmpty(content)){
            tvUpdateName.setText(content);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before the listener runs, so onClick sees it already
                // closing.
                if (dialog != null){
                    dialog.cancel();
                }
                if (listener != null){
                    listener.onClick();
                }


            }
        });

        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK).create();
        if(dialog.isShowing()) dialog.dismiss();
        dialog.show();


        dialog.setContentView(view);
        // Outside touches close the dialog, but unlike the back key they do not reach the
        // listener.
        dialog.setCanceledOnTouchOutside(true);

        // onKey fires for both key-down and key-up, so onKeyBack runs only on key-up.
        // Returning false lets the dialog still handle back and close.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && listener!= null) {
                    listener.onKeyBack();
                }
                return false;
            }
        });
    }

    /**
     * Has no effect before showDialog, and each showDialog call resets the setting to true, so
     * call it after showing.
     */
    public void setCanceledOnTouchOutside(boolean cancel){
        if (dialog != null){
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setOnClickLister(OnClickListener listener){
        this.listener = listener;
    }

    public interface  OnClickListener {
        void  onClick();
        void  onKeyBack();
    }

    /**
     * False until showDialog has created a dialog.
     */
    public boolean isShowing(){
        if (dialog != null){
            return dialog.isShowing();
        }else {
            return false;
        }
    }

}
