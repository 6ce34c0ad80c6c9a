/*
 * Backs a list view of share entries with its own copy of the list, so later changes to the
 * caller's list show only after upDateAdapter. Each row shows the shared user's phone and identity
 * alias from the list_item_share_user layout and reuses convertView when the list hands one back.
 */
package com.belvirex.biz_dm.share_device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvirex.biz_dm.R;
import com.raldatro.lib_common_data.bean.v3.QueryDeviceShareUsersResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts a device is shared with (phone and alias).
 */
public class ShareDeviceAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The adapter's own list, never the caller's: a null input leaves it empty instead of failing.
     */
    private final List<QueryDeviceShareUsersResponse.DeviceShareInfo> mList = new ArrayList<>();

    public ShareDeviceAdapter(Context context, List<QueryDeviceShareUsersResponse.DeviceShareInfo> list) {
        mContext = context;
        if (list != null) {
            mList.addAll(list);
        }
    }

    /**
     * Replaces the whole contents, and null clears the list; notifyDataSetChanged then makes the
     * list view redraw.
     */
    public void upDateAdapter(List<QueryDeviceShareUsersResponse.DeviceShareInfo> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public QueryDeviceShareUsersResponse.DeviceShareInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not stay with an entry across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_share_user, parent, false);
        }
        // Both text views are looked up on every bind, since no holder is cached on the row.
        QueryDeviceShareUsersResponse.DeviceShareInfo info = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_share_user_phone)).setText(info.getShare_user_phone());
        ((TextView) convertView.findViewById(R.id.tv_share_user_alias)).setText(info.getIdentityAlias());
        return convertView;
    }
}
