/*
 * Adapter for a list of short strings, each shown as a centered 35dp-high TextView row. The row
 * whose text equals the selected text is drawn blue and the rest white; mSelectText is read only
 * when a row is bound.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of a small choice popup (playback speed, stream quality); the selected text is
 * highlighted.
 */
public class PopupWindowAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mList;
    private String mSelectText;

    public PopupWindowAdapter(Context context, List<String> list, String selectText) {
        mContext = context;
        mList = list;
        mSelectText = selectText;
    }

    public String getSelectText() {
        return mSelectText;
    }

    /**
     * Only stores the value. Rows on screen keep their colors until the list binds them again, for
     * example after notifyDataSetChanged.
     */
    public void setSelectText(String selectText) {
        mSelectText = selectText;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the size and gravity it got when it was created, which fits because
        // every row is built the same way.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            // 35dp converted to pixels for the screen density, e.g. 70 px at density 2.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                    mContext.getResources().getDisplayMetrics());
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            tv.setGravity(Gravity.CENTER);
        }
        String text = mList.get(position);
        tv.setText(text);
        tv.setTextColor(text.equals(mSelectText) ? 0xFF3A8EE6 : Color.WHITE);
        return tv;
    }
}
