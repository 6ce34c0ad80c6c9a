/*
 * Draws rows from a mixed list. AliAlarmMessageInfo items show their time converted to the
 * device's time zone, and any other item is cast to MessageData. Swipe-to-delete is done by hand:
 * each row's content view gets a touch listener that shifts it left by up to the delete button's
 * width, and mOpenHolder records the single row left open. A gesture that never becomes a drag
 * goes to onRowClick, which closes an open row, toggles the selection in edit mode or reports the
 * click. Rebinding, setEdit and restoreItemView all reset the slide.
 */
package com.belvirex.biz.msg_list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.biz.R;
import com.bumptech.glide.Glide;
import com.raldatro.lib_common_data.bean.MessageData;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm messages of one camera (MessageData for own-platform cameras, AliAlarmMessageInfo for Ali
 * ones). A row slides left to show its delete button (OnItemClickListener.delete); restoreItemView
 * slides an open row back. In edit mode a tap toggles the row's selection instead of opening it.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {

    private final Context mContext;
    private final NewDeviceInfo mDeviceInfo;
    private final RecyclerView mRecyclerView;
    /**
     * System touch slop in pixels. A horizontal move must exceed it before a row starts sliding,
     * so small jitters still count as taps.
     */
    private final int mTouchSlop;
    /**
     * Items may be of either type, so each one is checked with instanceof when it is bound or
     * tapped.
     */
    private List<?> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private boolean mIsEdit;
    /**
     * The holder whose row is slid open, or null. At most one row is open, because pressing
     * another row closes this one first.
     */
    private ViewHolder mOpenHolder;

    public MessageListAdapter(Context context, NewDeviceInfo deviceInfo, RecyclerView recyclerView) {
        mContext = context;
        mDeviceInfo = deviceInfo;
        mRecyclerView = recyclerView;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setList(List<?> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    public void setEdit(boolean edit) {
        // Entering or leaving edit mode closes any open row and rebinds every row so the select
        // icons appear or hide.
        mIsEdit = edit;
        restoreItemView();
        notifyDataSetChanged();
    }

    /**
     * Slides the open row back unless the touch (screen coordinates) is on its delete button.
     */
    public void restoreItemView(Point point) {
        if (mOpenHolder == null) {
            return;
        }
        if (point != null) {
            View deleteView = mOpenHolder.mDeleteTv;
            int[] location = new int[2];
            // Screen coordinates, like the given point, so the test holds wherever the row has
            // scrolled to.
            deleteView.getLocationOnScreen(location);
            Rect rect = new Rect(location[0], location[1], location[0] + deleteView.getWidth(), location[1] + deleteView.getHeight());
            // A touch inside the delete button keeps the row open so the button's click can still
            // reach delete.
            if (rect.contains(point.x, point.y)) {
                return;
            }
        }
        restoreItemView();
    }

    public void restoreItemView() {
        if (mOpenHolder != null) {
            // Only the translation is reset; the row is not rebound.
            mOpenHolder.mContentView.setTranslationX(0);
            mOpenHolder = null;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_list, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Object item = mList.get(position);
        String picUrl;
        boolean selected;
        if (item instanceof AliAlarmMessageInfo) {
            AliAlarmMessageInfo info = (AliAlarmMessageInfo) item;
            // A null device passes a null time zone to TimeUtil.
            holder.mTimeTv.setText(TimeUtil.utcToLocal(info.getEventTimeUTC(), mDeviceInfo == null ? null : mDeviceInfo.getTimeZone()));
            // Event type "1" shows the human-detection label, and every other value, including
            // null, shows motion detection.
            holder.mTypeTv.setText(mContext.getString("1".equals(info.getEventType()) ? R.string.human_detection_alarm : R.string.motion_detection_alarm));
            picUrl = info.getEventPicUrl();
            selected = info.isSelect();
        } else {
            MessageData data = (MessageData) item;
            // MessageListActivity keeps the event time in the camera-name field
            holder.mTimeTv.setText(data.getCameraName());
            holder.mTypeTv.setText(data.getMessageAction());
            picUrl = data.getImageUrl();
            selected = data.isSelect();
        }
        // A non-empty URL is loaded by Glide with a placeholder. Otherwise the listener supplies
        // the picture, and the width and height it receives are 0 before the view's first layout.
        if (!TextUtils.isEmpty(picUrl)) {
            Glide.with(mContext).load(picUrl).placeholder(R.drawable.menu_item_large_bg).into(holder.mPictureIv);
        } else if (mOnItemClickListener != null) {
            mOnItemClickListener.showItemBitmap(position, holder.mPictureIv,
                    holder.mPictureIv.getWidth(), holder.mPictureIv.getHeight());
        }
        holder.mSelectIv.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        holder.mSelectIv.setSelected(selected);
        // A recycled holder may have been the open one. Forgetting it and resetting the
        // translation keeps a reused view from showing another item slid open.
        if (holder == mOpenHolder) {
            mOpenHolder = null;
        }
        holder.mContentView.setTranslationX(0);

        holder.mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.delete(pos);
                }
            }
        });
        holder.mContentView.setOnTouchListener(new View.OnTouchListener() {
            // Per-row gesture state: where the finger went down and whether this gesture became a
            // horizontal drag.
            private float mDownX;
            private float mDownY;
            private boolean mDragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Read on each event, because the button has no width until it is laid out.
                float deleteWidth = holder.mDeleteTv.getWidth();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getRawX();
                        mDownY = event.getRawY();
                        mDragging = false;
                        // Touching another row closes the row already open. Returning true claims
                        // the gesture, so the later MOVE and UP events come to this listener.
                        if (mOpenHolder != null && mOpenHolder != holder) {
                            restoreItemView();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE: {
                        float dx = event.getRawX() - mDownX;
                        // A drag starts only outside edit mode, once the horizontal distance
                        // passes the slop and exceeds the vertical one. With a slop of 16, dx -20
                        // and dy 5 start it, but dx -20 and dy 30 do not. The RecyclerView is then
                        // told not to intercept, so it does not scroll during the slide.
                        if (!mDragging && !mIsEdit && Math.abs(dx) > mTouchSlop
                                && Math.abs(dx) > Math.abs(event.getRawY() - mDownY)) {
                            mDragging = true;
                            mRecyclerView.requestDisallowInterceptTouchEvent(true);
                        }
                        if (mDragging) {
                            // An open row starts from -deleteWidth, so dragging right closes it,
                            // and the result is clamped to between -deleteWidth and 0. With a
                            // width of 200, a closed row dragged by dx -250 sits at -200, and an
                            // open row dragged by dx 80 sits at -120.
                            float start = holder == mOpenHolder ? -deleteWidth : 0;
                            v.setTranslationX(Math.max(-deleteWidth, Math.min(0, start + dx)));
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                        if (mDragging) {
                            // Past half the width the row snaps open and becomes mOpenHolder;
                            // otherwise it snaps closed. With a width of 200, -120 opens it and
                            // -80 closes it.
                            if (v.getTranslationX() < -deleteWidth / 2) {
                                v.setTranslationX(-deleteWidth);
                                mOpenHolder = holder;
                            } else {
                                v.setTranslationX(0);
                                if (mOpenHolder == holder) {
                                    mOpenHolder = null;
                                }
                            }
                        } else {
                            // Any gesture that never became a drag counts as a tap, including
                            // every gesture in edit mode.
                            onRowClick(holder, v);
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // When the parent takes over the gesture, the row returns to its resting
                        // place: open if it is mOpenHolder, closed otherwise.
                        v.setTranslationX(holder == mOpenHolder ? -deleteWidth : 0);
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    private void onRowClick(ViewHolder holder, View v) {
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        // A tap on the open row only closes it.
        if (holder == mOpenHolder) {
            restoreItemView();
            return;
        }
        // The selection is flipped on the item itself, so it survives rebinding and can be read
        // back from the list. Only this row is redrawn.
        if (mIsEdit) {
            Object item = mList.get(pos);
            if (item instanceof AliAlarmMessageInfo) {
                AliAlarmMessageInfo info = (AliAlarmMessageInfo) item;
                info.setSelect(!info.isSelect());
            } else {
                MessageData data = (MessageData) item;
                data.setSelect(!data.isSelect());
            }
            notifyItemChanged(pos);
        } else if (mOnItemClickListener != null) {
            // The position is the adapter position at tap time.
            mOnItemClickListener.onItemClick(v, pos);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final View mContentView;
        final ImageView mPictureIv;
        final TextView mTimeTv;
        final TextView mTypeTv;
        final ImageView mSelectIv;
        final TextView mDeleteTv;

        ViewHolder(View itemView) {
            super(itemView);
            mContentView = itemView.findViewById(R.id.ll_msg_content);
            mPictureIv = itemView.findViewById(R.id.iv_msg_picture);
            mTimeTv = itemView.findViewById(R.id.tv_msg_time);
            mTypeTv = itemView.findViewById(R.id.tv_msg_type);
            mSelectIv = itemView.findViewById(R.id.iv_msg_select);
            mDeleteTv = itemView.findViewById(R.id.tv_msg_delete);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

        void delete(int position);

        void showItemBitmap(int position, ImageView img, int width, int height);
    }
}
