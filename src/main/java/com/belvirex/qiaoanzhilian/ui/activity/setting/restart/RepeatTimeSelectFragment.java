/*
 * Shows a vertical list of eight repeat-day labels and reports the picked days to the host. On
 * attach, the fragment casts the hosting context to RepeatTimeSelectListener. It also seeds `days`
 * from the week values of the device's fixed-time reboot setting, read from the arguments.
 * onBindView builds the labels and passes them, together with `days`, to RepeatTimeSelectAdapter.
 * The cancel and confirm buttons report back through the listener. Create instances with
 * newInstance so the arguments carry the "DEVICE_INFO" key that initData reads.
 */
package com.belvirex.qiaoanzhilian.ui.activity.setting.restart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BackHandleFragment;
import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RepeatTimeSelectFragment extends BackHandleFragment {

    @BindView(R.id.rv_week)
    RecyclerView rv_week;

    /**
     * Starts empty and holds the previously saved weekdays once initData runs; the adapter gets
     * this same list instance.
     */
    private List<Integer> days = new ArrayList<>();
    public String[] weeks;
    private NewDeviceInfo mDevice;

    RepeatTimeSelectAdapter adapter;
    RepeatTimeSelectListener listener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initData(context);
    }

    private void initData(Context context){
        // The host activity must implement RepeatTimeSelectListener, or this cast throws
        // ClassCastException during attach.
        listener = (RepeatTimeSelectListener) context;
        if (getArguments() != null) {
            mDevice = (NewDeviceInfo) getArguments().getSerializable("DEVICE_INFO");
            // Days are copied only when both the reboot bean and its week list exist; otherwise no
            // day starts selected.
            if (mDevice.getFixedTimeRebootBean() != null && mDevice.getFixedTimeRebootBean().getWeek() != null)
                days.addAll(mDevice.getFixedTimeRebootBean().getWeek());
        }
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_repeat_time_select;
    }

    @Override
    public void onBindView(Bundle bundle, View view) {
        // Seven weekday labels followed by the every-day label, eight in all; their order is the
        // order the rows appear in the list.
        weeks = new String[]{getString(R.string.every_week1), getString(R.string.every_week2),
                getString(R.string.every_week3), getString(R.string.every_week4), getString(R.string.every_week5),
                getString(R.string.every_week6), getString(R.string.every_week7), getString(R.string.every_day)};

        LinearLayoutManager manage = new LinearLayoutManager(getActivity());
        manage.setOrientation(LinearLayoutManager.VERTICAL);
        rv_week.setLayoutManager(manage);
        // The adapter receives the labels and the preselected days together, so it can mark the
        // saved selection.
        adapter = new RepeatTimeSelectAdapter(getActivity(), Arrays.asList(weeks), days);
        rv_week.setAdapter(adapter);
    }

    /**
     * 取消
     */
    @OnClick(R.id.tx_cancle)
    void cancle(){
        listener.exitRepeatTimeSelectFragment();
    }

    /**
     * 确认
     */
    @OnClick(R.id.tx_confirm)
    void confirm(){
        // The confirmed days come from the adapter's getWeeks result, not from the `days` field.
        listener.selectDayCallBack(adapter.getWeeks());
    }



    /**
     * Puts the device under "DEVICE_INFO", the same key initData reads back in onAttach.
     */
    public static RepeatTimeSelectFragment newInstance(NewDeviceInfo deviceInfo) {
        RepeatTimeSelectFragment fragment = new RepeatTimeSelectFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", deviceInfo);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Callbacks the host activity must provide: one to close the fragment, one to receive the
     * chosen day values.
     */
    public interface RepeatTimeSelectListener{
        void exitRepeatTimeSelectFragment();
        void selectDayCallBack(List<Integer> days);
    }

}
