/*
 * Feeds a RecyclerView a flat mixed list in which AliCoudVideoTimeShot entries become section
 * headers and AliCloudVideoInfo entries become clip rows with a thumbnail and local start time.
 * getItemViewType picks the layout from each element's runtime class, and onBindViewHolder casts
 * using the same test. One isEdit flag shared by all rows decides what a tap does. In edit mode a
 * tap toggles the clip's selection; otherwise it reports the clip to the OnItemClickListener.
 * setEdit rebinds every row so the select icons show or hide.
 */
package com.belvirex.qiaoanzhilian.ali.view.cloud.video_list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvirex.biz.msg_list.TimeUtil;
import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class AliCloudVideoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int TITLE = 0;
    public final static int DATA = 1;
    /**
     * Held by reference, not copied, and getList exposes it, so selection flags changed here are
     * visible to whoever owns the list.
     */
    private List<Object> list;
    private Context context;
    private boolean isEdit = false;
    /**
     * Supplies the time zone used to convert each clip's UTC start time.
     */
    NewDeviceInfo mDevice;

    public AliCloudVideoRecycleAdapter(Context context, List<Object> list, NewDeviceInfo mDevice) {
        this.context = context;
        this.list = list;
        this.mDevice = mDevice;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is one of the two constants returned by getItemViewType.
        switch (viewType) {
            case TITLE:
                View view = LayoutInflater.from(context).inflate(R.layout.item_cloud_video_titel, parent, false);
                return new TimeShotViewHolder(view);
            case DATA:
                view = LayoutInflater.from(context).inflate(R.layout.item_cloud_video_content, parent, false);
                return new ViewHolder(view);
            default:
               return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (list.get(position) instanceof AliCloudVideoInfo) {
            AliCloudVideoInfo aliCloudVideoInfo = (AliCloudVideoInfo) list.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            try {
                // The converted string is split on spaces and its second part shown; for example,
                // a result "A B" shows "B". If the result has no space or the conversion fails,
                // the exception is caught and the row keeps its previous text.
                String time = TimeUtil.utcToLocal(aliCloudVideoInfo.getBeginTimeUTC(), mDevice.getTimeZone());
                viewHolder.mtxTime.setText(time.split(" ")[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Glide loads the snapshot URL into the thumbnail, tied to the lifecycle of the given
            // context.
            Glide.with(context).load(aliCloudVideoInfo.getSnapshotUrl()).into(viewHolder.mImg);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap flips isSelect and rebinds only this row, which redraws
                    // its icon. Outside edit mode the tap goes to the listener, if one is set.
                    if (isEdit) {
                        aliCloudVideoInfo.setSelect(!aliCloudVideoInfo.isSelect);
                        notifyItemChanged(position);
                    } else if (listener != null) {
                        listener.onItemClick(holder.itemView, aliCloudVideoInfo, position);
                    }

                }
            });

            // isLeft decides whether the vertical connector line is drawn for this clip.
            if (aliCloudVideoInfo.isLeft())
                viewHolder.mRlLine.setVisibility(View.VISIBLE);
            else {
                viewHolder.mRlLine.setVisibility(View.GONE);
            }

            if (aliCloudVideoInfo.isSelect) {
                viewHolder.mSelect.setImageResource(R.drawable.icon_select_small);
            } else {
                viewHolder.mSelect.setImageResource(R.drawable.icon_unselect_small);
            }

            // Visibility follows the adapter-wide flag, so changing it needs every row rebound, as
            // setEdit does.
            if (isEdit) {
                viewHolder.mSelect.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mSelect.setVisibility(View.GONE);
            }

        } else if (list.get(position) instanceof AliCloudVideoInfo.AliCoudVideoTimeShot) {
            AliCloudVideoInfo.AliCoudVideoTimeShot timeShot = (AliCloudVideoInfo.AliCoudVideoTimeShot) list.get(position);
            TimeShotViewHolder viewHolder = (TimeShotViewHolder) holder;
            viewHolder.mTimeShot.setText(timeShot.getTime_slot());
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position) instanceof AliCloudVideoInfo.AliCoudVideoTimeShot) {
            return TITLE;
        } else if (list.get(position) instanceof AliCloudVideoInfo) {
            return DATA;
        }
        // Elements of any other class get -1, which matches neither case in onCreateViewHolder.
        return -1;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public List<Object> getList() {
        return list;
    }

    /**
     * Only swaps the reference; nothing is redrawn until the caller notifies the adapter.
     */
    public void setList(List<Object> list) {
        this.list = list;
    }


    /**
     * Holds a clip row's views, looked up once at creation so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mtxTime;//时间
        private RoundedImageView mImg;//缩略图
        private ImageView mSelect;//是否选择
        private RelativeLayout mRlLine;//连续的 云视频会显示一条竖线

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mtxTime = itemView.findViewById(R.id.iv_time_stamp);
            mImg = itemView.findViewById(R.id.icon_cloud);
            mRlLine = itemView.findViewById(R.id.rl_cloud_adapter_line);
            mSelect = itemView.findViewById(R.id.iv_select);
        }
    }

    public class TimeShotViewHolder extends RecyclerView.ViewHolder {

        private TextView mTimeShot;

        public TimeShotViewHolder(@NonNull View itemView) {
            super(itemView);
            mTimeShot = itemView.findViewById(R.id.cloud_title_name);
        }
    }

    /**
     * Optional; while it is null, taps outside edit mode do nothing.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the tapped row view, its clip and the adapter position as it was when the row was
     * bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, AliCloudVideoInfo info, int position);
    }
}
