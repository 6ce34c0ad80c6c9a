/*
 * Lets the user pick days of the week from a list of CheckedTextViews built in code. Row positions
 * 0..6 stand for day numbers 1..7 (position + 1), and the row at position 7 toggles all seven at
 * once. mDays is the only selection state: each click edits it and then rebinds every row, so the
 * check marks are recomputed from it.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.restart;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Week day picker of the scheduled reboot: rows 1..7 are the days, the last row "every day"
 * selects or clears all of them. getWeeks gives the chosen days (1..7), sorted.
 */
public class RepeatTimeSelectAdapter extends RecyclerView.Adapter<RepeatTimeSelectAdapter.Holder> {

    private final Context mContext;
    private final List<String> mLabels;
    /**
     * Selected day numbers, copied from the constructor's list so clicks leave the caller's list
     * as it was. Duplicates in that list are kept and count toward the size test of the every-day
     * row.
     */
    private final List<Integer> mDays = new ArrayList<>();

    public RepeatTimeSelectAdapter(Context context, List<String> labels, List<Integer> days) {
        mContext = context;
        mLabels = labels;
        if (days != null) {
            mDays.addAll(days);
        }
    }

    public List<Integer> getWeeks() {
        // Returns a sorted copy, so callers cannot change the selection; picks 5, 1, 3 come back
        // as [1, 3, 5].
        List<Integer> weeks = new ArrayList<>(mDays);
        Collections.sort(weeks);
        return weeks;
    }

    private boolean isEveryDay(int position) {
        return position == 7;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckedTextView tv = new CheckedTextView(mContext);
        tv.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
        int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        CheckedTextView tv = (CheckedTextView) holder.itemView;
        tv.setText(mLabels.get(position));
        // The every-day row is checked only when seven days are selected. A day row checks its own
        // number, so position 2 checks day 3.
        boolean checked = isEveryDay(position) ? mDays.size() == 7 : mDays.contains(position + 1);
        tv.setChecked(checked);
        tv.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        tv.setOnClickListener(v -> {
            // Reads the position at click time instead of the bound position, because the holder
            // may have been rebound since.
            int pos = holder.getAdapterPosition();
            if (isEveryDay(pos)) {
                // Toggle: if all seven were selected, the clear leaves none; otherwise days 1..7
                // are added to an empty list, so no duplicates remain.
                boolean all = mDays.size() == 7;
                mDays.clear();
                if (!all) {
                    for (int d = 1; d <= 7; d++) {
                        mDays.add(d);
                    }
                }
            } else if (mDays.contains(pos + 1)) {
                // Boxed to Integer so remove drops that value rather than the element at index pos
                // + 1.
                mDays.remove(Integer.valueOf(pos + 1));
            } else {
                mDays.add(pos + 1);
            }
            // Refreshes every row because changing one day can also change the every-day row.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mLabels == null ? 0 : mLabels.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(CheckedTextView view) {
            super(view);
        }
    }
}
