/*
 * Shows a fixed message with two buttons in a dialog that ignores outside touches, and forwards
 * each button press to one optional listener. The constructor builds the whole view at once, so
 * the message is fixed at creation. The click handlers read the listener field on each press, so
 * setOnClickListener may be called before or after the dialog is shown.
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

public class ConfirmOrCancelNoTitleDialog extends Dialog {

    private Context context;
    private String content;
    private onClickListener listener;

    public ConfirmOrCancelNoTitleDialog(@NonNull Context context, String content) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.content = content;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_or_cancel_no_title,null);
        setContentView(view);

        final TextView tx_content = view.findViewById(R.id.tx_content);
        Button bt_cancle = view.findViewById(R.id.bt_cancle);
        Button bt_confirm = view.findViewById(R.id.bt_confirm);

        tx_content.setText(content);

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a press does nothing. Neither handler dismisses the
                // dialog, so closing it is left to the listener.
                if (listener != null)
                    listener.onLeftBtnClick();
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onRightBtnClick();
            }
        });


        setCanceledOnTouchOutside(false);
    }

    public void setOnClickListener(onClickListener listener){
        this.listener = listener;
    }

    public interface onClickListener{
        void onLeftBtnClick();

        void onRightBtnClick();
    }
}
