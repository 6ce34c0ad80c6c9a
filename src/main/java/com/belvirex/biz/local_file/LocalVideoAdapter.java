/*
 * Binds each RecordBean of a local video list into a row that shows a thumbnail, name, time, size
 * and duration, with an optional selection box. Taps on the row and on the box go to a
 * LocalVideoCallback, which either plays the file or toggles its selection. A long press goes to
 * the separate OnButtonOkListener instead. The two public flags shape behaviour at different
 * moments: isShowSelect is read when a row is bound, and isInEditPage is read when a row is
 * tapped.
 */
package com.belvirex.biz.local_file;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvirex.biz.R;
import com.belvirex.common.bean.base.RecordBean;
import com.belvirex.lib_common_ui.adapter.BaseViewHolder;
import com.belvirex.lib_common_ui.adapter.CommonBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocalVideoAdapter extends CommonBaseAdapter<RecordBean> {
    private OnButtonOkListener onButtonOkListener;
    private Context context;
    /**
     * Read only during binding, so a change appears on rows only after they are bound again.
     */
    public boolean isShowSelect;//是否有选中按钮
    /**
     * Read when a row is tapped rather than when it is bound, so switching it changes what the
     * next tap does without rebinding.
     */
    public boolean isInEditPage;//是否是编辑的按钮
    private SimpleDateFormat sdf;
    /**
     * May be null; every use checks first, and in that case taps do nothing.
     */
    private LocalVideoCallback mCallback;


    @Override
    public void setmList(List<RecordBean> mList) {
        this.mList = mList;
    }

    public LocalVideoAdapter(Context context, List<RecordBean> listData, boolean isShowSelect, LocalVideoCallback mCallback) {
        super(context, listData);
        this.context = context;
        this.mList = listData;
        this.isShowSelect = isShowSelect;
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        }
        this.mCallback = mCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.record_local_belvirex_item_adapter;
    }

    @Override
    public void dataBinding(BaseViewHolder holder, int position, RecordBean recordBean) {
        ImageView ivPicture = holder.getView(R.id.iv_record_picture);
        TextView tvName = holder.getView(R.id.tv_reord_name);
        TextView tvTime = holder.getView(R.id.tv_reord_time);
        TextView tvSize = holder.getView(R.id.tv_reord_filesize);
        TextView tvDuration = holder.getView(R.id.tv_reord_long);
        RelativeLayout videoRl = holder.getView(R.id.all_video_item_rl);
        FrameLayout selectVideoFrame = holder.getView(R.id.select_all_video_fl);
        ImageView select_all_video_iv = holder.getView(R.id.select_all_video_iv);
        // GONE rather than INVISIBLE, so the box takes no space when selection is off.
        if (isShowSelect) {
            selectVideoFrame.setVisibility(View.VISIBLE);
        } else {
            selectVideoFrame.setVisibility(View.GONE);
        }

        ivPicture.setImageBitmap(recordBean.getBitmap());
        sdf.format(new Date());
        if (!recordBean.getName().isEmpty()) {
            tvName.setText(context.getString(R.string.video_name) + recordBean.getName());
        } else {
            tvName.setText(context.getString(R.string.video_name) + context.getString(R.string.unknown));
        }
        String date = recordBean.getDate();
        try {
            // Keeps the last nine characters, such as a space followed by HH:mm:ss. A null or
            // shorter string makes this throw, and the catch then leaves the whole value in place.
            date = date.substring(date.length() - 9);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvTime.setText(context.getString(R.string.video_time) + date);
        // The size is shown as stored, with "KB" appended and no unit conversion.
        tvSize.setText(recordBean.getSize() + "KB");
        try {
            // The duration is in milliseconds; 5000 is shown as "00:05" with "s" appended.
            tvDuration.setText(context.getResources().getString(R.string.duration) + timeParse(recordBean.getDuration()) + "s");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        //设置勾选按钮的状态
        if (recordBean.isSelect()) {
            select_all_video_iv.setBackgroundResource(R.drawable.message_readed_pre);
        } else {
            select_all_video_iv.setBackgroundResource(R.drawable.message_readed_dis);
        }

        // position is the one captured at this bind and is passed on unchanged.
        selectVideoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.selectDeleteVideo(recordBean, select_all_video_iv, position);
                }
            }
        });
        videoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoPath = recordBean.getFilePath();
                // Rows without a file path ignore taps in both modes.
                if (TextUtils.isEmpty(videoPath)) {
                    return;
                }
                if (isInEditPage) {
                    if (mCallback != null) {
                        mCallback.selectDeleteVideo(recordBean, select_all_video_iv, position);
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.videoPlay(videoPath);
                    }
                }
            }
        });

        videoRl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onButtonOkListener != null) {
                    onButtonOkListener.onClick(position);
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Splits milliseconds into minutes and rounded seconds; rounding can give 60, which rolls into
     * the next minute. For 119600: minute 1, remainder 59600, round(59.6) = 60, so the result is
     * "02:00". Minutes are padded to two digits but not capped, so 6000000 gives "100:00".
     */
    private String timeParse(long duration) {
        String time = "";
        long minute = duration / 60000;
        long seconds = duration % 60000;
        long second = Math.round((float) seconds / 1000);
        if (second == 60) {
            minute++;
            second = 0;
        }
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }

    public void setOnButtonOkListener(OnButtonOkListener onButtonOkListener) {
        this.onButtonOkListener = onButtonOkListener;
    }

    /**
     * Receives the bound row position on a long press.
     */
    public interface OnButtonOkListener {
        void onClick(int p);
    }
}
