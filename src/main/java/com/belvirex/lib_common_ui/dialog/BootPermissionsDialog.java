/*
 * Shows a themed dialog whose message comes from the constructor and whose two buttons report taps
 * to a caller-set listener: cancel calls onLeftBtnClick and confirm calls onRightBtnClick. Neither
 * button closes the dialog, so the listener must dismiss it.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvirex.lib_common_ui.R;

public class BootPermissionsDialog extends Dialog {

    private Context context;
    private String content;
    private onClickListener listener;

    public BootPermissionsDialog(@NonNull Context context,String content) {
        super(context, R.style.DialogTheme);
        this.context=context;
        this.content=content;
        // init reads context and content, so both are stored before it runs; the message is
        // written into the view only here.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_boot_permissions,null);
        setContentView(view);
        TextView tvContent = view.findViewById(R.id.tx_content);
        Button btnCancel = view.findViewById(R.id.bt_cancle);
        Button btnConfirm =  view.findViewById(R.id.bt_confirm);
        tvContent.setText(content);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onLeftBtnClick();
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onRightBtnClick();
                }
            }
        });
        // Outside touches are ignored, leaving the two buttons as the on-screen way out.
        setCanceledOnTouchOutside(false);
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public interface onClickListener{
        void onLeftBtnClick();
        void onRightBtnClick();
    }
}
