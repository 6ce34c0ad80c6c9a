/*
 * Shows a themed notice dialog with a title, optional content and one button that just dismisses
 * it, with no callback. Both constructors store their text before init, which copies it into the
 * views only once.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvirex.lib_common_ui.R;

public class ConfirmKnowDialog extends Dialog {
   private Context context;
    String title;
    String content;

    public ConfirmKnowDialog(@NonNull Context context, String title) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.title = title;
        init();
    }

    public ConfirmKnowDialog(@NonNull Context context, String title, String content) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.title = title;
        this.content = content;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_know,null);
        setContentView(view);
        TextView tvTitle = view.findViewById(R.id.tx_title);
        TextView tvContent = view.findViewById(R.id.tx_content);
        Button btnConfirm = view.findViewById(R.id.bt_confirm);
        // A null or empty title or content leaves the layout's own text in place; the two-argument
        // constructor always leaves the content that way.
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        if(!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Touching outside also closes the dialog.
        setCanceledOnTouchOutside(true);

    }
}
