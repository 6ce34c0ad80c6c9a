/*
 * Caches a row's child views in a SparseArray kept as the row's tag, so each id is found with
 * findViewById once per row view.
 */
package com.belvirex.lib_common_ui.base;

import android.util.SparseArray;
import android.view.View;

/**
 * Child-view cache for ListView rows, kept in the row view's tag.
 */
public class BasicViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag must be unused or already this cache; any other tag makes this cast throw
        // ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
