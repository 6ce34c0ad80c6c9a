/*
 * Shows a list of TimePeriodPlanData entries as a grid of time cells in a RecyclerView and lets
 * the user toggle cells while edit mode is on. Each bind paints edge backgrounds by position
 * within a run of seven, colours the cell from its selected flag, and shows an extra line for the
 * row "23". A tap in edit mode flips the entry's selected flag in the shared list and asks the
 * RecyclerView to rebind that one cell.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.time_period_set.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirex.qiaoanzhilian.R;

import java.util.List;

public class TimePeriodPlanSetAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * The caller's list instance is kept as is, so selection toggles made here are visible to the
     * caller, and caller changes show after a notify call.
     */
    List<TimePeriodPlanData> list;

    private Context context ;
    /**
     * Read at tap time, so setEdit takes effect on the next tap without any rebind; nothing
     * already on screen is repainted by it.
     */
    private boolean isEdit = false;

    /**
     * Delegates straight to the list, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public TimePeriodPlanData getEntityByPosition(int position){
        return  list.get(position);
    }
    public void setEdit(boolean edit) {
        isEdit = edit;
    }


    public TimePeriodPlanSetAdapter(List<TimePeriodPlanData> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.list_time_period_plan_set, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TimePeriodPlanData timePeriodPlanData = list.get(position);
        viewHolder.bt_time.setText(timePeriodPlanData.getRow());

        // first and last of every 7 items show the edge backgrounds
        if(position % 7 == 0){
            // Position 14 gives 14 % 7 == 0 and takes this left-edge branch; position 20 gives 6
            // and takes the next branch, which also shows line2.
            viewHolder.tx_left_bg.setVisibility(View.VISIBLE);
            viewHolder.tx_right_bg.setVisibility(View.INVISIBLE);
            viewHolder.line2.setVisibility(View.INVISIBLE);
        }else if(position % 7 == 6){
            viewHolder.tx_left_bg.setVisibility(View.INVISIBLE);
            viewHolder.tx_right_bg.setVisibility(View.VISIBLE);
            viewHolder.line2.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tx_left_bg.setVisibility(View.INVISIBLE);
            viewHolder.tx_right_bg.setVisibility(View.INVISIBLE);
            viewHolder.line2.setVisibility(View.VISIBLE);
        }

        // Both branches set all three backgrounds because holders are recycled; leaving one unset
        // would carry a previous cell's colour over.
        if(timePeriodPlanData.isSelect()){
            viewHolder.bt_time.setBackgroundResource(R.color.time_period_select_color);
            viewHolder.tx_left_bg.setBackgroundResource(R.color.time_period_select_color);
            viewHolder.tx_right_bg.setBackgroundResource(R.color.time_period_select_color);
        }else{
            viewHolder.bt_time.setBackgroundResource(R.color.transparent_color);
            viewHolder.tx_left_bg.setBackgroundResource(R.color.white);
            viewHolder.tx_right_bg.setBackgroundResource(R.color.white);
        }

        String s = timePeriodPlanData.getRow();

        // Comparing from the literal keeps a null row from throwing; only a row of exactly "23"
        // shows line3.
        if("23".equals(s)){
            viewHolder.line3.setVisibility(View.VISIBLE);
        }else{
            viewHolder.line3.setVisibility(View.GONE);
        }
        // A fresh listener is set on every bind and captures this entry and position; outside edit
        // mode a tap does nothing, and in edit mode notifyItemChanged reruns onBindViewHolder to
        // repaint the toggled colour.
        viewHolder.bt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEdit){
                    timePeriodPlanData.setSelect(!timePeriodPlanData.isSelect());
                    notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the five views once per inflated item so binds avoid repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView bt_time;
        private TextView tx_left_bg;
        private TextView tx_right_bg;
        private TextView line2;
        private TextView line3;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bt_time = itemView.findViewById(R.id.bt_time);
            tx_left_bg = itemView.findViewById(R.id.tx_left_bg);
            tx_right_bg = itemView.findViewById(R.id.tx_right_bg);
            line2 = itemView.findViewById(R.id.line2);
            line3 = itemView.findViewById(R.id.line3);
        }
    }
}
