/*
 * A ListView whose onMeasure first takes the normal measurement. If the adapter has more rows than
 * mMaxItemCount, it then shortens the height to fit only the first mMaxItemCount rows.
 * setMaxItemCount stores the limit and requests a new layout.
 */
package com.belvirex.lib_common_ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for pop-up lists: wraps its rows but grows to at most mMaxItemCount rows, then scrolls.
 */
public class PopupWindowListView extends ListView {

    /**
     * 0 or less means no limit, and the normal measurement is kept.
     */
    private int mMaxItemCount = 0;

    public PopupWindowListView(Context context) {
        super(context);
    }

    public PopupWindowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWindowListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxItemCount(int maxItemCount) {
        mMaxItemCount = maxItemCount;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (mMaxItemCount <= 0 || adapter == null || adapter.getCount() <= mMaxItemCount) {
            return;
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < mMaxItemCount; i++) {
            // Builds fresh row views, with no recycled view, only to measure them; they are not
            // added to the list.
            View item = adapter.getView(i, null, this);
            item.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A divider is counted after every row, including the last: three 48 px rows with a 1
            // px divider and no padding give 147.
            height += item.getMeasuredHeight() + getDividerHeight();
        }
        // Never taller than the normal measurement, so the limit can only shrink the list.
        setMeasuredDimension(getMeasuredWidth(), Math.min(height, getMeasuredHeight()));
    }
}
