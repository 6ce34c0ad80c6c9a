/*
 * Masks or unmasks a password field and draws a clear icon and an eye icon at its right edge as
 * one combined right compound drawable. The focus listener and the text watcher decide whether the
 * clear icon shows, and onTouchEvent maps tap positions to the two icons. Both paths rebuild the
 * drawable through updateIcons; updateState also switches the input type and runs from the
 * constructor and on eye taps.
 */
package com.belvirex.lib_common_ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.belvirex.lib_common_ui.R;

/**
 * Password EditText with two icons on the right: a clear icon (while focused with text) that empties
 * the field, then an eye icon that shows or hides the password.
 */
public class ShowAndClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    private Drawable mClearDrawable;
    private Drawable mShowDrawable;
    private Drawable mHideDrawable;
    private int mIconSize;
    private int mIconGap;
    private boolean mIsShow;
    private boolean mClearVisible;

    public ShowAndClearEditText(Context context) {
        this(context, null);
    }

    public ShowAndClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ShowAndClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mIconSize = (int) (20 * density);
        mIconGap = (int) (10 * density);
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.edit_clear);
        mShowDrawable = ContextCompat.getDrawable(context, R.drawable.edit_password_show);
        mHideDrawable = ContextCompat.getDrawable(context, R.drawable.edit_password_hide);
        // The view is its own focus listener; a caller setting another focus listener replaces it
        // and the clear icon stops following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits made while focused change the clear icon, so text set on an unfocused
                // field leaves it hidden until focus arrives.
                if (hasFocus()) {
                    mClearVisible = s.length() > 0;
                    updateIcons();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Zones are measured left from the inner right edge. At density 2 (icon 40 px, gap 20
            // px) with width 500 and right padding 16, the eye covers x 444 to 484 and the clear
            // icon x 384 to 424.
            int right = getWidth() - getPaddingRight();
            float x = event.getX();
            if (x > right - mIconSize && x < right) {
                mIsShow = !mIsShow;
                updateState();
            } else if (mClearVisible && x > right - 2 * mIconSize - mIconGap && x < right - mIconSize - mIconGap) {
                // Emptying the text runs the watcher, which hides the clear icon again.
                setText("");
            }
        }
        // The event still reaches the EditText, so focus and cursor handling go on as usual on
        // icon taps.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Editable text = getText();
        mClearVisible = hasFocus && text != null && text.length() > 0;
        updateIcons();
    }

    private void updateState() {
        setInputType(InputType.TYPE_CLASS_TEXT | (mIsShow
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        updateIcons();
        if (getText() != null) {
            setSelection(getText().length());
        }
    }

    private void updateIcons() {
        Drawable eye = mIsShow ? mShowDrawable : mHideDrawable;
        // Both icons in one right-hand drawable: [clear][gap][eye]; the clear layer is hidden by alpha.
        LayerDrawable icons = new LayerDrawable(new Drawable[]{mClearDrawable.mutate(), eye});
        // The insets split a box 2*size+gap wide: the clear icon fills the left square and the eye
        // the right square, matching the touch zones.
        icons.setLayerInset(0, 0, 0, mIconSize + mIconGap, 0);
        icons.setLayerInset(1, mIconSize + mIconGap, 0, 0, 0);
        mClearDrawable.setAlpha(mClearVisible ? 255 : 0);
        // setCompoundDrawables draws with the bounds already set, so they are set before
        // installing.
        icons.setBounds(0, 0, 2 * mIconSize + mIconGap, mIconSize);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], icons, drawables[3]);
    }
}
