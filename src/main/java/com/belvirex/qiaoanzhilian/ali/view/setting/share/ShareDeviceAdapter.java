/*
 * List adapter that draws each shared account as a padded TextView. A row's label is the phone
 * number when one is set, falling back to the alias for Aliyun entries. Click and long-click
 * listeners are attached to every row and pass both the view and the row's raw item to the
 * listener. The list may mix item types; unknown types show their String.valueOf.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldatro.lib_common_data.bean.v3.QueryDeviceShareUsersResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the accounts a device is shared with: own-platform DeviceShareInfo or Aliyun
 * ShareInfo items, showing the phone (or the account alias). Taps and long taps go to the
 * listener with the row's item.
 */
public class ShareDeviceAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Never null: a null from the constructor or from upDateAdapter becomes an empty list.
     */
    private List<?> mList;
    /**
     * May be null, in which case taps on rows are ignored.
     */
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onItemClick(View view, Object shareInfo);

        void onItemLongClick(View view, Object shareInfo);
    }

    public ShareDeviceAdapter(Context context, List<?> list, String solution) {
        mContext = context;
        mList = list == null ? new ArrayList<>() : list;
    }

    public void setListener(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the whole list and asks the list view to redraw; the old list is not merged with
     * the new one.
     */
    public void upDateAdapter(List<?> list) {
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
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
        // A recycled row is assumed to be a TextView this adapter created; padding is set only
        // when the view is new.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            // 14 dp converted to pixels and truncated; for example, density 2.75 gives 38.5, which
            // becomes 38 px.
            int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
        }
        final Object item = mList.get(position);
        tv.setText(label(item));
        // Listeners are replaced on every bind, so a recycled row reports its current item and not
        // the one it showed before.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, item);
                }
            }
        });
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(v, item);
                }
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
        return tv;
    }

    /**
     * Own-platform items always show their phone; Aliyun items show the phone unless it is null or
     * empty, otherwise the alias. For example, phone "" with alias "home" shows "home".
     */
    private static String label(Object item) {
        if (item instanceof QueryDeviceShareUsersResponse.DeviceShareInfo) {
            return ((QueryDeviceShareUsersResponse.DeviceShareInfo) item).getShare_user_phone();
        }
        if (item instanceof ShareListResponse.ShareInfo) {
            ShareListResponse.ShareInfo info = (ShareListResponse.ShareInfo) item;
            String phone = info.getShare_user_phone();
            return phone == null || phone.isEmpty() ? info.getIdentityAlias() : phone;
        }
        return String.valueOf(item);
    }
}
