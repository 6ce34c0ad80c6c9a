/*
 * Shows a row of day-of-week toggle buttons in a RecyclerView, one per WeekBean in a list that the
 * caller supplies. Binding paints each item blue with white text when its bean is selected and
 * gray with black text otherwise, and labels it by its position. A tap flips the bean's select
 * flag in place and repaints only that item, so the caller reads the chosen days back from the
 * same list through getSelectWeeks.
 */
package com.belvirex.biz_dm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.biz_dm.R;
import com.belvirex.common.bean.base.WeekBean;

import java.util.List;

public class WeekSelectAdapter extends RecyclerView.Adapter<WeekSelectAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference as passed in: taps change these beans directly, and the list's size sets
     * the item count.
     */
    List<WeekBean> selectWeeks;

    public WeekSelectAdapter(Context context, List<WeekBean> selectWeeks) {
        this.context = context;
        this.selectWeeks = selectWeeks;
    }

    public List<WeekBean> getSelectWeeks() {
        return selectWeeks;
    }

    /**
     * Only swaps the reference; it does not notify the RecyclerView, so items already on screen
     * keep their old state until the adapter is refreshed.
     */
    public void setSelectWeeks(List<WeekBean> selectWeeks) {
        this.selectWeeks = selectWeeks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_week_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WeekBean weekBean = selectWeeks.get(position);
        if (weekBean.isSelect()) {
            holder.tx_week.setBackgroundResource(R.drawable.btn_bg_blue_circle);
            holder.tx_week.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tx_week.setBackgroundResource(R.drawable.btn_bg_gray_circle);
            holder.tx_week.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Labels come from the position, not from the bean: positions 0 to 6 map to seven string
        // resources, and a position of 7 or more matches no case and gets no text set here.
        switch (position) {
            case 0:
                holder.tx_week.setText(R.string.one);
                break;
            case 1:
                holder.tx_week.setText(R.string.two);
                break;
            case 2:
                holder.tx_week.setText(R.string.three);
                break;
            case 3:
                holder.tx_week.setText(R.string.four);
                break;
            case 4:
                holder.tx_week.setText(R.string.five);
                break;
            case 5:
                holder.tx_week.setText(R.string.six);
                break;
            case 6:
                holder.tx_week.setText(R.string.day2);
                break;
        }

        // The listener captures this position's bean, so a tap toggles that bean and repaints with
        // the same colours as the bind step above, without notifying the adapter.
        holder.tx_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weekBean.setSelect(!weekBean.isSelect());
                if (weekBean.isSelect()) {
                    holder.tx_week.setBackgroundResource(R.drawable.btn_bg_blue_circle);
                    holder.tx_week.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.tx_week.setBackgroundResource(R.drawable.btn_bg_gray_circle);
                    holder.tx_week.setTextColor(context.getResources().getColor(R.color.black));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectWeeks.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tx_week;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.tx_week = itemView.findViewById(R.id.tx_week);
        }
    }
}
