// Stand-in for EasyPopup (com.zyyoona7.popup.EasyPopup), which no Maven registry serves.
package com.zyyoona7.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A PopupWindow built in steps and shown next to an anchor view. */
public class EasyPopup {

    /** Vertical gravity of showAtAnchorView: over the anchor. */
    public static final int ABOVE = 1;
    /** Horizontal gravity of showAtAnchorView: centred on the anchor. */
    public static final int CENTER = 0;

    private final PopupWindow mPopupWindow = new PopupWindow();
    private View mContentView;
    private boolean mFocusAndOutside;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(View contentView) {
        mContentView = contentView;
        return this;
    }

    /** True: the popup takes focus and a touch outside it closes it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutside = enable;
        return this;
    }

    public EasyPopup apply() {
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(mFocusAndOutside);
        mPopupWindow.setOutsideTouchable(mFocusAndOutside);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    /**
     * Shows the popup at the anchor: vertGravity ABOVE over it (other values under it), horizGravity CENTER on it
     * (any other value lines the left edges up), then moved by x and y pixels.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        int xOff = x;
        int yOff = y;
        if (horizGravity == CENTER) {
            xOff += (anchor.getWidth() - width) / 2;
        }
        if (vertGravity == ABOVE) {
            yOff -= anchor.getHeight() + height;
        }
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
