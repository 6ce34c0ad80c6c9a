/*
 * Shows a cloud-video list in a RecyclerView where one mixed list holds title entries
 * (CloudVideoData) and clip entries (VideoContent), and getItemViewType picks the row layout from
 * each entry's runtime class. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from the same list position. An edit flag shared by all rows decides
 * what a clip tap does: it either toggles the clip's select flag in place or goes to the
 * registered listener. Title taps always go to the listener.
 */
package com.belvirex.biz_vas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvirex.biz_vas.R;
import com.belvirex.common.bean.cloud.CloudVideoData;
import com.belvirex.common.bean.cloud.CloudVideoData.VideoContent;
import com.belvirex.lib_common_ui.adapter.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("All")
public class CloudVideoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Mixed list; only CloudVideoData and VideoContent entries map to a row layout.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TITLE = 0x00;
    public static final int SUBTITLE = 0x01;
    private Context context;
    private boolean isEdit;

    public CloudVideoRecycleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference itself, so changes the caller makes to that list show up
     * after the next notify.
     */
    public CloudVideoRecycleAdapter(Context context, List<Object> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Replaces the list reference without notifying; the caller must call a notify method before
     * rows are redrawn.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }

    /**
     * Every row is rebound because selection icons are shown or hidden only during binding.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false so they take RecyclerView layout params from
        // the parent but are not added to it here.
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case TITLE:
                View view = inflater.inflate(R.layout.item_cloud_video_titel, parent, false);
                final TitleHolder sitesHolder = new TitleHolder(view);
                // The listener is attached once per holder and reads the layout position at tap
                // time, so it stays correct after the holder is rebound to another row.
                sitesHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(sitesHolder.itemView, sitesHolder.getLayoutPosition());
                        }
                    }
                });
                return sitesHolder;

            case SUBTITLE:
                View view1 = inflater.inflate(R.layout.item_cloud_video_content, parent, false);
                ContentHolder siteHolder = new ContentHolder(view1);
                return siteHolder;

            default:
                return null;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type follows the entry's class. For example, a CloudVideoData at position 0 gives TITLE
        // and a VideoContent at position 1 gives SUBTITLE.
        if (items.get(position) instanceof CloudVideoData) {
            return TITLE;
        } else if (items.get(position) instanceof VideoContent) {
            return SUBTITLE;
        } else {
            return -1;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Switches on the holder's own view type, which matches what getItemViewType returned for
        // this position.
        switch (holder.getItemViewType()) {
            case TITLE:
                TitleHolder sitesHolder = (TitleHolder) holder;
                sitesHolder.name.setText(((CloudVideoData) items.get(holder.getLayoutPosition())).getTimeTitle());
                break;

            case SUBTITLE:
                final ContentHolder siteHolder = (ContentHolder) holder;
                siteHolder.time_stamp.setText(((VideoContent) items.get(position)).getTime());
                Glide.with(context).load(((VideoContent) items.get(position)).getImage_url()).into(siteHolder.icon);
                // isLeft decides whether the rl_cloud_adapter_line layout is shown; GONE also
                // removes its space from the row.
                if (((VideoContent) items.get(position)).isLeft()){
                    siteHolder.mRelativeLayout.setVisibility(View.VISIBLE);
                }else {
                    siteHolder.mRelativeLayout.setVisibility(View.GONE);
                }

                // The select icon always reflects the entry's flag, even outside edit mode, where
                // the icon itself is hidden below.
                if (((VideoContent) items.get(position)).isSelect()){
                    siteHolder.iv_select.setImageResource(R.drawable.icon_select_small);
                }else {
                    siteHolder.iv_select.setImageResource(R.drawable.icon_unselect_small);
                }

                if (isEdit){
                    siteHolder.iv_select.setVisibility(View.VISIBLE);
                }else {
                    siteHolder.iv_select.setVisibility(View.GONE);
                }

                // A new listener is set on every bind and captures the position of that bind.
                siteHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In edit mode a tap flips the entry's select flag in the shared list and
                        // rebinds all rows so the icon updates; outside edit mode the tap goes to
                        // the listener.
                        if (isEdit){
                            ((VideoContent) items.get(position)).setSelect(!((VideoContent) items.get(position)).isSelect());
                            notifyDataSetChanged();
                        }else {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(siteHolder.itemView, siteHolder.getLayoutPosition());
                            }
                        }
                    }
                });
                break;
        }

    }

    /**
     * Read at tap time, so it may be set before or after rows are bound.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holder for title rows; its setVisibility can collapse or restore the whole row.
     */
    private class TitleHolder extends BaseViewHolder {
        TextView name;
        RelativeLayout rl_video_item_title,rl_cloud_title_image,rl_cloud_title_item;

        TitleHolder(View view) {
            super(view);
            this.name = (TextView) getView(R.id.cloud_title_name);
            this.rl_video_item_title = (RelativeLayout)getView(R.id.rl_video_item_title);
            this.rl_cloud_title_image = (RelativeLayout)getView(R.id.rl_cloud_title_image);
            this.rl_cloud_title_item = (RelativeLayout)getView(R.id.rl_cloud_title_item);
        }

        /**
         * 控制条目显示，隐藏时不占据位置
         *
         * @param flag true为显示，false为不显示
         */
        public void setVisibility(boolean flag) {
            // Setting visibility alone is not enough here: hiding also sets height and width to 0
            // so the row takes no space, and showing restores wrap-content height and full width.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (flag) {
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }

    }

    /**
     * Holder for clip rows: timestamp text, rounded thumbnail loaded by Glide, the line layout
     * toggled by isLeft, and the select icon.
     */
    private class ContentHolder extends BaseViewHolder {
        TextView name,time_stamp;
        RoundedImageView icon;
        RelativeLayout rl_video_item_content, mRelativeLayout;
        ImageView iv_select;


        ContentHolder(View view) {
            super(view);
            this.name = (TextView) getView(R.id.cloud_content_name);
            this.time_stamp = (TextView) getView(R.id.iv_time_stamp);
            this.icon = (RoundedImageView) getView(R.id.icon_cloud);
            this.mRelativeLayout = (RelativeLayout) getView(R.id.rl_cloud_adapter_line);
            this.iv_select = (ImageView) getView(R.id.iv_select);
        }

    }


}
