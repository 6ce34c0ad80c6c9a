/*
 * Wraps an AlertDialog showing one message and one OK label, and passes OK taps to a caller-set
 * listener without closing the dialog. Callers set the content and listener first, then call
 * showDialog, which builds the view and a fresh dialog each time. isShowing and dismissDialog act
 * on the most recent dialog.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvirex.lib_common_ui.R;

public class CommonConfirmDialog {

    private AlertDialog dialog;
    private Context context;
    private String content;
    private OkClickListener okClickListener;

    public CommonConfirmDialog(Context context) {
        this.context = context;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOkClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_confirm_layout, null);
        TextView tvContent =  view.findViewById(R.id.tv_dialog_content);
        TextView tvOk =  view.findViewById(R.id.tv_ok);
        tvContent.setText(content);

        tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        okClickListener.okClick();
                    }
                });

        // A dialog still shown from an earlier showDialog call is closed before its reference is
        // replaced.
        if(dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK).create();
        // The context is cast to Activity, so it must be one; when the activity is finishing,
        // show() is skipped.
        if(!((Activity) context).isFinishing()) {
            dialog.show();
        }

        // The custom view is set after show() so it replaces the layout AlertDialog installs when
        // first shown.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
    }

    public interface  OkClickListener{
        void  okClick();
    }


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
