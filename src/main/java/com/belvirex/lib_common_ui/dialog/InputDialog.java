/*
 * A modal text-entry dialog built from one layout. The OK button passes the trimmed field text to
 * the OK listener and does not close the dialog. Cancel closes it first and then notifies the
 * cancel listener. Both listeners are optional and are read at click time, so they can be set
 * before or after show().
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.belvirex.lib_common_ui.R;

/**
 * Text input dialog (e.g. the name of a recorded voice). OK passes the trimmed text to the listener,
 * which closes the dialog when it accepts it; Cancel closes it and tells its listener.
 */
public class InputDialog extends Dialog {

    /**
     * Final and bound once in the constructor; setEditTextLength and the OK handler both work on
     * this field.
     */
    private final EditText mEditText;
    private onOkClickListener mOkClickListener;
    private onCancleClickListener mCancleClickListener;

    public InputDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        setContentView(view);
        mEditText = view.findViewById(R.id.et_input);
        view.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOkClickListener != null) {
                    // Leading and trailing spaces are dropped, so "  Door  " arrives as "Door" and
                    // an entry of only spaces arrives as an empty string.
                    mOkClickListener.comfirm(mEditText.getText().toString().trim());
                }
            }
        });
        view.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener always sees it
                // already closed.
                dismiss();
                if (mCancleClickListener != null) {
                    mCancleClickListener.cancle();
                }
            }
        });
        // A tap outside the window does not close the dialog; the buttons do.
        setCanceledOnTouchOutside(false);
    }

    public void setEditTextLength(int length) {
        // Replaces every filter on the field with this single length limit; with 10, an eleventh
        // character is rejected as it is typed.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setOkClickListener(onOkClickListener listener) {
        mOkClickListener = listener;
    }

    public void setCancleClickListener(onCancleClickListener listener) {
        mCancleClickListener = listener;
    }

    public interface onOkClickListener {
        void comfirm(String msg);
    }

    public interface onCancleClickListener {
        void cancle();
    }
}
