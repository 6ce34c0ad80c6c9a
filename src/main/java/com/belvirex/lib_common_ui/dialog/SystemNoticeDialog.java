/*
 * A one-button notice dialog: showDialog fills in the title and body and shows it, and the button
 * only dismisses. The same instance can be shown again with new text.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvirex.lib_common_ui.R;

/**
 * Notice with a title, a scrollable text and one button that closes it (system notices, offline help).
 */
public class SystemNoticeDialog extends Dialog {

    private final TextView mTitleTv;
    private final TextView mContentTv;

    public SystemNoticeDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_system_notice, null);
        setContentView(view);
        mTitleTv = view.findViewById(R.id.tx_title);
        mContentTv = view.findViewById(R.id.tx_content);
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside taps are disabled below, so this button is the on-screen way to close
                // it.
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
    }

    public void showDialog(String title, String content) {
        // The text is set before show(), so the dialog never appears with the previous message.
        mTitleTv.setText(title);
        mContentTv.setText(content);
        show();
    }
}
