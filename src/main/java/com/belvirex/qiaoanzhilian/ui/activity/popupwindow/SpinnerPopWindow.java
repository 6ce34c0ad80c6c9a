/*
 * Shows a list of strings in a full-width popup and reports which row the user taps. The caller
 * must call setAdapter before setNotify, because setNotify uses the stored adapter; the list
 * passed to the constructor only decides the popup height. A tap passes the row index to the
 * registered listener, if any, and then closes the popup.
 */
package com.belvirex.qiaoanzhilian.ui.activity.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvirex.qiaoanzhilian.R;

import java.util.List;

public class SpinnerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {


    private MItemSelectListener mItemSelectListener;
    private Context mContext;
    private ListView mListView;
    private List<String> mList;
    private MyAdapter myAdapter;


    public interface MItemSelectListener {
        void onItemClick(int pos);
    }

    public SpinnerPopWindow(Context context, List<String> list) {
        super(context);
        mContext = context;
        mList = list;
        init();
    }

    private void init() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_popwindow, null);
        setContentView(view);
        mListView = view.findViewById(R.id.spinner_list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // With four or more items the height is fixed at 618 pixels; with fewer, for example
        // three, the popup wraps its rows.
        if (mList.size() >= 4)
            setHeight(618);
        else
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);//下拉框是否可选中
        // A fully transparent ColorDrawable is set as the popup background.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);//是否让其他view可点击
        mListView.setOnItemClickListener(this);
    }

    public void setAdapter(MyAdapter adapter) {
        myAdapter = adapter;
        mListView.setAdapter(myAdapter);
    }

    public void setNotify(){
        myAdapter.notifyDataSetChanged();
    }

    public void setItemSelectListener(MItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    /**
     * Only closes the popup.
     */
    public void setup() {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is optional; the popup closes after a tap either way.
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
        dismiss();
    }
}
