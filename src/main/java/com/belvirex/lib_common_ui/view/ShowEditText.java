/*
 * Masks or unmasks a password field with one eye icon as the right compound drawable. The
 * constructor sizes both icons to 20 dp and applies the hidden state. A tap released over the icon
 * flips the flag, and updateShowState reapplies input type, icon and cursor.
 */
package com.belvirex.lib_common_ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.belvirex.lib_common_ui.R;

/**
 * Password EditText with an eye icon on the right; a tap on it shows or hides the password.
 */
public class ShowEditText extends AppCompatEditText {

    private Drawable mShowDrawable;
    private Drawable mHideDrawable;
    private boolean mIsShow;

    public ShowEditText(Context context) {
        this(context, null);
    }

    public ShowEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ShowEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mShowDrawable = ContextCompat.getDrawable(context, R.drawable.edit_password_show);
        mHideDrawable = ContextCompat.getDrawable(context, R.drawable.edit_password_hide);
        // Bounds are set once here because setCompoundDrawables draws with whatever bounds a
        // drawable already has.
        mShowDrawable.setBounds(0, 0, size, size);
        mHideDrawable.setBounds(0, 0, size, size);
        updateShowState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int right = getWidth() - getPaddingRight();
            // The hit zone is the icon width measured left from the inner right edge, 40 px at
            // density 2. The event still reaches the EditText afterwards.
            if (event.getX() > right - mShowDrawable.getBounds().width() && event.getX() < right) {
                mIsShow = !mIsShow;
                updateShowState();
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateShowState() {
        setInputType(InputType.TYPE_CLASS_TEXT | (mIsShow
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept; only the right one is swapped.
        setCompoundDrawables(drawables[0], drawables[1], mIsShow ? mShowDrawable : mHideDrawable, drawables[3]);
        if (getText() != null) {
            setSelection(getText().length());
        }
    }
}
