/*
 * Renders a list of names as rows, each with an icon showing whether that row is the selected one.
 * The selected index is held in mPosition, set at construction and changed through setPosition;
 * callers must then refresh the list for the icon change to show.
 */
package com.belvirex.qiaoanzhilian.ui.activity.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;

import java.util.List;

public class MyAdapter extends SpinnerAdapter {
    private int mPosition;
    private List<String> mNickName;

    public MyAdapter(Context context, List<String> nickNameList, int position) {
        super(context);
        mNickName = nickNameList;
        mPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Recycled rows carry their Holder as the view tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_cameras_list_selected, null);
            holder = new Holder();
            holder.textView = convertView.findViewById(R.id.tv_cameras_name);
            holder.imageView = convertView.findViewById(R.id.img_camera_not_selected);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.textView.setText(mNickName.get(position));
        // Only the row equal to mPosition gets the selected image; every other row is reset
        // explicitly because a recycled view keeps its previous background.
        if(mPosition == position) {
            holder.imageView.setBackgroundResource(R.drawable.camera_selected_img);
        }else {
            holder.imageView.setBackgroundResource(R.drawable.camera_not_selected_img);
        }

        return convertView;
    }

    /**
     * Changes only the stored index; nothing is redrawn until the adapter is notified.
     */
    public void setPosition(int position){
        mPosition  = position;
    }

    private class Holder{
        public TextView textView;
        public ImageView imageView;
    }

}
