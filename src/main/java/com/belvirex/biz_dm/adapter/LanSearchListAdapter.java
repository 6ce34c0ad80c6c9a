/*
 * Lists cameras found on the LAN, one row per SearchResult, showing its UID and whether it can
 * still be added. setData swaps the list and redraws every row. updateViewPosition swaps the list
 * but redraws only one visible row by rebinding its existing view through getView.
 */
package com.belvirex.biz_dm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvirex.biz_dm.R;
import com.belvirex.common.bean.base.SearchResult;

import java.util.List;

/**
 * Cameras found on the LAN: id and whether someone already owns them.
 */
public class LanSearchListAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * May be null: getCount then reports 0, while getItem and getView assume a non-null list.
     */
    private List<SearchResult> mList;

    public LanSearchListAdapter(Context context, List<SearchResult> list) {
        mContext = context;
        mList = list;
    }

    public void setData(List<SearchResult> list) {
        // notifyDataSetChanged makes the ListView rebind all rows against the new list.
        mList = list;
        notifyDataSetChanged();
    }

    /** Redraws the row of one position, if it is on screen. */
    public void updateViewPosition(List<SearchResult> list, int position, ListView listView) {
        // The list is replaced without notifyDataSetChanged, so the row count the ListView holds
        // is not refreshed here; only the one row below is redrawn.
        mList = list;
        // The position is turned into a child index of the ListView. For example, position 7 with
        // first visible position 5 gives child 2. A negative index or one past the child count
        // means the row is off screen and nothing is drawn.
        int visiblePosition = position - listView.getFirstVisiblePosition();
        if (visiblePosition >= 0 && visiblePosition < listView.getChildCount()) {
            // The existing row view is passed as convertView, so getView rebinds it in place
            // without inflating; the returned view is not needed.
            getView(position, listView.getChildAt(visiblePosition), listView);
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SearchResult getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_lan_search, parent, false);
        }
        SearchResult result = mList.get(position);
        TextView tvUid = convertView.findViewById(R.id.tv_lan_device_uid);
        TextView tvState = convertView.findViewById(R.id.tv_lan_device_state);
        tvUid.setText(result.UID);
        // Only isOwner == 1 shows the bound-by-someone text; any other value shows the
        // can-be-added text.
        int state = result.isOwner == 1 ? R.string.device_bound_by_someone : R.string.device_can_be_added;
        tvState.setText(state);
        return convertView;
    }
}
