/*
 * Wraps an AlertDialog with a message and two labels, OK and cancel, whose texts can be overridden
 * before showDialog. OK taps go to the OK listener without closing the dialog. Cancel taps go to
 * the cancel listener if one is set, and otherwise close the dialog. showDialog inflates the
 * layout and creates a new AlertDialog each time, and isShowing and dismissDialog work on the
 * latest one.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvirex.lib_common_ui.R;

public class CommonOptionDialog {
    private AlertDialog dialog;
    private Context context;
    private String content;
    private String positive;
    private String nagetive;
    private OkClickListener okClickListener;
    private CancelClickListener cancelClickListener;

    public CommonOptionDialog(Context context) {
        this.context = context;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public void setNagetive(String nagetive) {
        this.nagetive = nagetive;
    }

    public void setOkClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setCancelClickListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_option_layout, null);
        TextView tvContent =  view.findViewById(R.id.tv_dialog_content);
        TextView tvOk =  view.findViewById(R.id.tv_ok);
        TextView tvCancel =  view.findViewById(R.id.tv_cancel);
        tvContent.setText(content);
        // A null or empty label keeps the text the layout defines.
        if (!TextUtils.isEmpty(positive)){
            tvOk.setText(positive);
        }
        if (!TextUtils.isEmpty(nagetive)){
            tvCancel.setText(nagetive);
        }

        // Setting a cancel listener takes over dismissal: the cancel label then closes the dialog
        // only if the listener calls dismissDialog.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelClickListener != null){
                    cancelClickListener.cancelClick();
                }else {
                    dismissDialog();
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okClickListener.okClick();
            }
        });

        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK).create();
        if(dialog.isShowing()) dialog.dismiss();
        dialog.show();


        // The view goes in after show() so it replaces the layout the AlertDialog sets up on first
        // show; touching outside then closes it.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
    }

    public interface  OkClickListener{
        void  okClick();
    }

    public interface  CancelClickListener{
        void  cancelClick();
    }

    /**
     * Returns false before the first showDialog call, when dialog is still null.
     */
    public boolean isShowing(){
        if (dialog == null){
            return false;
        }else {
            return dialog.isShowing();
        }
    }

    public void dismissDialog(){
        if (dialog != null){
            dialog.dismiss();
        }
    }
}
