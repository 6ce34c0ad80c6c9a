package com.belvirex.lib_common_ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner that takes a click listener (AdapterView refuses one): a tap runs the listener instead of
 * opening the drop-down, so the screen can show its own list.
 */
public class ClickableSpinner extends Spinner {

    private OnClickListener mClickListener;

    public ClickableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean performClick() {
        if (mClickListener != null) {
            mClickListener.onClick(this);
            return true;
        }
        return super.performClick();
    }
}
