/*
 * Shows one centered TextView at text size 10 per string in the list handed to the constructor,
 * built in code without a layout file. The list is held by reference, so changes made to it appear
 * once the adapter is notified.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Hour labels ("00:00".."24:00") beside the weekly plan grid.
 */
public class TimePeriodAdapter extends RecyclerView.Adapter<TimePeriodAdapter.Holder> {

    private final Context mContext;
    private final List<String> mTimes;

    public TimePeriodAdapter(Context context, List<String> times) {
        mContext = context;
        mTimes = times;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Width matches the list and height wraps the text, so the row height follows the text
        // size.
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(10);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((TextView) holder.itemView).setText(mTimes.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mTimes == null ? 0 : mTimes.size();
    }

    /**
     * The holder adds nothing; the TextView is reached through itemView and cast in
     * onBindViewHolder.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
