/*
 * Shows at most six cloud video thumbnails in a RecyclerView. Items can be
 * CloudThumbnailListRsp.EventImageInfo or AliCloudVideoInfo. The orientation flag picks the item
 * layout when holders are created. Binding fills in the time and loads the image with Glide. Ali
 * items also need the device info set through setNewDeviceInfo, because their times are converted
 * with its time zone. Image clicks go to the optional listener along with the bound position, the
 * item view and the item.
 */
package com.belvirex.qiaoanzhilian.ui.activity.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvirex.biz.msg_list.TimeUtil;
import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.cloud.video_list.AliCloudVideoInfo;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudVideoAdapter<T> extends RecyclerView.Adapter<CloudVideoAdapter.ViewHolder> {
    /**
     * Starts empty and is replaced by reference in setList, so the adapter reads whatever list the
     * caller passed.
     */
    private List<T> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Read only in onCreateViewHolder, so a change affects only holders created afterwards.
     */
    private boolean orientation = false;
    private NewDeviceInfo mNewDeviceInfo;

    public CloudVideoAdapter(Context context) {
        this.mContext = context;
    }

    public void setOrientation(boolean orientation) {
        this.orientation = orientation;
    }

    /**
     * Stores the caller's list as is and does not notify the RecyclerView, so the caller must
     * trigger a refresh.
     */
    public void setList(List<T> list) {
        mList = list;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * 子项点击回调
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Can be null; each click checks for a listener before calling it.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_video;
        private TextView tv_time;
        private TextView tv_title;
        private ImageView mIv_more;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_video = itemView.findViewById(R.id.iv_item_cloud_video_h);
            tv_time = itemView.findViewById(R.id.tv_item_cloud_time);
            mIv_more = itemView.findViewById(R.id.iv_item_cloud_video_more);
            tv_title = itemView.findViewById(R.id.tv_item_cloud_video_title);

        }
    }

    @Override
    public CloudVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // true inflates the vertical item layout, and false the default one.
        if (orientation) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycle_cloud_vertical, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycle_cloud, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

    }

    @Override
    public void onBindViewHolder(final CloudVideoAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Binding depends on the item's runtime type. An item of any other type leaves the holder
        // showing whatever it was last bound to.
        if (mList.get(position) instanceof CloudThumbnailListRsp.EventImageInfo) {
            final CloudThumbnailListRsp.EventImageInfo eventImageInfo = (CloudThumbnailListRsp.EventImageInfo) mList.get(position);
            holder.tv_time.setText(eventImageInfo.getTime());
            Glide.with(mContext).load(eventImageInfo.getImage_url()).into(holder.iv_video);
            // The click reports the position captured at bind time, together with the item bound
            // to that position.
            holder.iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(position, holder.itemView, eventImageInfo);
                    }
                }
            });
        } else if (mList.get(position) instanceof AliCloudVideoInfo) {
            final AliCloudVideoInfo aliCloudVideoInfo = (AliCloudVideoInfo) mList.get(position);
            try {
                // Takes the text after the first space in the converted local time. If
                // mNewDeviceInfo is null or the result has no space, the exception is caught and
                // the time text is left unchanged.
                holder.tv_time.setText(TimeUtil.utcToLocal(aliCloudVideoInfo.getBeginTimeUTC(), mNewDeviceInfo.getTimeZone()).split(" ")[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Glide.with(mContext).load(aliCloudVideoInfo.getSnapshotUrl()).into(holder.iv_video);
            holder.iv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(position, holder.itemView, aliCloudVideoInfo);
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Caps the count at six, so items past index 5 are never shown, however long the list is.
        if (mList.size() > 6)
            return 6;
        return mList.size();
    }

    public void setNewDeviceInfo(NewDeviceInfo mNewDeviceInfo) {
        this.mNewDeviceInfo = mNewDeviceInfo;
    }


    /**
     * The adapter holds this listener as a raw type, so the data argument is the list item itself:
     * either an EventImageInfo or an AliCloudVideoInfo.
     */
    public interface OnItemClickListener<T> {
        void onClick(int position, View view, T data);
    }
}
