/*
 * Binds a list of MessageData to rows. Names and labels come from the data, while each row's
 * picture is delegated to the OnItemClickListener, which receives the row's ImageView and its
 * current size. setList replaces the backing list and redraws everything. A null list shows no
 * rows.
 */
package com.belvirex.biz.msg_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.biz.R;
import com.raldatro.lib_common_data.bean.MessageData;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices of the message centre: camera name and message label per row; the row picture is filled
 * by the listener's showItemBitmap and a tap goes to onItemClick.
 */
public class MessageDeviceListAdapter extends RecyclerView.Adapter<MessageDeviceListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Starts empty rather than null. setList keeps the caller's list itself, so later changes to
     * that list need another setList or notify call to appear.
     */
    private List<MessageData> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MessageDeviceListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<MessageData> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        MessageData data = mList.get(position);
        holder.mNameTv.setText(data.getCameraName());
        holder.mActionTv.setText(data.getMessageAction());
        if (mOnItemClickListener != null) {
            // Width and height are read at bind time, so a freshly inflated view that has not been
            // laid out yet passes 0 for both.
            mOnItemClickListener.showItemBitmap(position, holder.mImageView,
                    holder.mImageView.getWidth(), holder.mImageView.getHeight());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, so a row moved by
                // later inserts or removals reports its current index. NO_POSITION, which occurs
                // while a row is being removed, is ignored.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView mImageView;
        final TextView mNameTv;
        final TextView mActionTv;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_device_image);
            mNameTv = itemView.findViewById(R.id.tv_camera_name);
            mActionTv = itemView.findViewById(R.id.tv_message_action);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int index);

        /**
         * Called on every bind while a listener is set, to fill iv for the item at position.
         */
        void showItemBitmap(int position, ImageView iv, int width, int height);
    }
}
