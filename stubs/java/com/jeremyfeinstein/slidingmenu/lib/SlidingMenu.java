// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which no Maven registry serves.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A left-hand menu behind the activity content. attachToActivity moves the window's content into
 * this layout, so the menu views are part of the window and findViewById finds them. Opening the
 * menu shows it and slides the content to the right, leaving the behind offset of content visible.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_WINDOW = 0;

    /** Width of the left edge strip that starts an open gesture in TOUCHMODE_MARGIN, in dp. */
    private static final int MARGIN_DP = 48;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private float mFadeDegree;
    private int mBehindOffset;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private boolean mMenuShowing;
    private float mDownX = -1;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mBehind.setVisibility(View.INVISIBLE);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setMenu(int layoutResId) {
        mBehind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, true);
    }

    /** Puts the window's content above the menu and this layout into the window's decor view. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void toggle() {
        toggle(true);
    }

    /** Opens the menu when it is closed and closes it when open. The stand-in never animates. */
    public void toggle(boolean animate) {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void showMenu() {
        mMenuShowing = true;
        mBehind.setVisibility(View.VISIBLE);
        mAbove.setTranslationX(menuWidth());
        mAbove.setAlpha(1f - mFadeDegree);
    }

    private void showContent() {
        mMenuShowing = false;
        mAbove.setTranslationX(0);
        mAbove.setAlpha(1f);
        mBehind.setVisibility(View.INVISIBLE);
    }

    private int menuWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, width - mBehindOffset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The menu is as wide as the window minus the behind offset, on the left (LEFT mode).
        int width = menuWidth();
        if (mMode == LEFT) {
            mBehind.layout(0, 0, width, bottom - top);
        }
        if (mMenuShowing) {
            mAbove.setTranslationX(width);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = -1;
            if (mMenuShowing && ev.getX() >= menuWidth()) {
                // A touch on the visible strip of content closes the menu.
                mDownX = ev.getX();
                return true;
            }
            if (!mMenuShowing && mTouchModeAbove == TOUCHMODE_MARGIN && ev.getX() <= margin()) {
                mDownX = ev.getX();
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownX >= 0 && !mMenuShowing) {
            return ev.getX() - mDownX > margin();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownX >= 0) {
            if (mMenuShowing) {
                showContent();
            } else if (ev.getX() - mDownX > margin()) {
                showMenu();
            }
            mDownX = -1;
        }
        return true;
    }

    private float margin() {
        return MARGIN_DP * getResources().getDisplayMetrics().density;
    }
}
