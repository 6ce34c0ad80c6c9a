/*
 * A panel that shows a caller-owned preset list in a grid and switches between a normal mode and
 * an edit mode. In normal mode, a tap reports the preset for viewing and a long press reports it
 * for renaming. In edit mode, taps toggle presets in mSelectList, and the delete button reports a
 * copy of the selection. setEdit is the single place that flips the mode, clears the selection and
 * updates the edit, delete and add controls. The panel never changes the list itself; every change
 * goes through the listener.
 */
package com.belvirex.lib_common_ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirex.lib_common_ui.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.raldatro.lib_common_data.bean.PresetPositionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Preset-position panel of the player: a grid of the camera's presets (snapshot + name). A tap turns
 * the camera to the preset, a long press renames it; "edit" switches to selection mode where the
 * selected presets can be deleted; "add" asks to save the current position.
 * The list is the caller's own; after changing it the caller calls notifyDataSetChanged().
 */
public class PresetPositionView extends LinearLayout {

    /**
     * Not copied: the adapter reads rows straight from it by position, and a null list shows an
     * empty grid.
     */
    private final List<PresetPositionBean> mList;
    /**
     * Beans are matched with contains, remove and retainAll, so by the bean's equals.
     */
    private final List<PresetPositionBean> mSelectList = new ArrayList<>();
    private final PresetAdapter mAdapter;
    private final TextView mEditTv;
    private final TextView mDeleteTv;
    private final View mAddView;
    private onClickListener mListener;
    /**
     * Read by every bound row, so changing it needs a full adapter refresh.
     */
    private boolean mIsEdit;

    public PresetPositionView(Context context, List<PresetPositionBean> list) {
        super(context);
        mList = list;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_preset_position, this, true);
        GridView gridView = findViewById(R.id.gv_preset_position);
        mEditTv = findViewById(R.id.tv_preset_edit);
        mDeleteTv = findViewById(R.id.tv_preset_delete);
        mAddView = findViewById(R.id.ll_preset_add);
        mAdapter = new PresetAdapter();
        gridView.setAdapter(mAdapter);

        findViewById(R.id.iv_preset_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit mode and drops any selection before telling the listener to close.
                setEdit(false);
                if (mListener != null) {
                    mListener.close();
                }
            }
        });
        mEditTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEdit(!mIsEdit);
            }
        });
        mDeleteTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && !mSelectList.isEmpty()) {
                    // A copy is passed because setEdit(false) on the next line clears mSelectList.
                    mListener.deletPresetPosition(new ArrayList<>(mSelectList));
                }
                // Runs even when nothing is selected, so an empty delete simply leaves edit mode.
                setEdit(false);
            }
        });
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the live list itself, not a copy.
                    mListener.addPresetPosition(mList);
                }
            }
        });
        // Starts in normal mode, with delete hidden and add shown.
        setEdit(false);
    }

    public void setListener(onClickListener listener) {
        mListener = listener;
    }

    public void notifyDataSetChanged() {
        // Drops selected beans that are no longer in the list, so a later delete cannot report
        // removed presets.
        mSelectList.retainAll(mList);
        mAdapter.notifyDataSetChanged();
    }

    private void setEdit(boolean edit) {
        mIsEdit = edit;
        mSelectList.clear();
        mEditTv.setText(getContext().getString(edit ? R.string.cancel : R.string.edit));
        mDeleteTv.setVisibility(edit ? View.VISIBLE : View.GONE);
        mAddView.setVisibility(edit ? View.GONE : View.VISIBLE);
        // Rebinds every row so the selection marks appear or disappear with the mode.
        mAdapter.notifyDataSetChanged();
    }

    private class PresetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_preset_position, parent, false);
            }
            final PresetPositionBean bean = mList.get(position);
            ImageView snapshot = convertView.findViewById(R.id.iv_preset_snapshot);
            TextView name = convertView.findViewById(R.id.tv_preset_name);
            ImageView select = convertView.findViewById(R.id.iv_preset_select);
            name.setText(bean.getName());
            // Both Glide caches are skipped, so the snapshot is reloaded from its path on each
            // bind and a replaced image at the same path shows at once.
            Glide.with(getContext()).load(bean.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .into(snapshot);
            select.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
            select.setSelected(mSelectList.contains(bean));
            // Listeners are set on every bind because a recycled row may now show a different
            // bean.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsEdit) {
                        if (mSelectList.contains(bean)) {
                            mSelectList.remove(bean);
                        } else {
                            mSelectList.add(bean);
                        }
                        // This is the adapter's own notifyDataSetChanged, as the inner class
                        // member, not the panel's; it rebinds rows without trimming the selection.
                        notifyDataSetChanged();
                    } else if (mListener != null) {
                        mListener.seePresetPosition(bean);
                    }
                }
            });
            convertView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!mIsEdit && mListener != null) {
                        mListener.modifyPresetPositionName(bean);
                    }
                    // Consumes the long press in both modes, so it never also triggers the tap
                    // handler.
                    return true;
                }
            });
            return convertView;
        }
    }

    public interface onClickListener {

        void close();

        void addPresetPosition(List<PresetPositionBean> presetPositionBeanList);

        void deletPresetPosition(List<PresetPositionBean> presetPositionBeanList);

        void seePresetPosition(PresetPositionBean bean);

        void modifyPresetPositionName(PresetPositionBean presetPositionBean);
    }
}
