/*
 * Slide-in side panel that lists devices for multi-selection. The constructor inflates the layout
 * and builds the adapter over the caller's device list. initView then marks as selected each
 * device whose id appears in a JSON list saved in SharedPreferences. The adapter calls back into
 * showItemBackground and onClinckSelectItem to draw each row, and onClick handles the cancel,
 * select-all and confirm buttons. Selection lives in each NewDeviceInfo's isFourselect flag, so
 * the caller's list objects are changed in place; setOnClickListener must be called before cancel
 * or confirm is tapped.
 */
package com.belvirex.qiaoanzhilian.ui.activity.four_picture;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.common.util.MainUtil;
import com.belvirex.common.util.MyBitmapUtil;
import com.belvirex.lib_common_ui.view.WrapContentLinearLayoutManager;
import com.belvirex.qiaoanzhilian.R;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the adapter's row callback and as the click listener for its own three buttons;
 * initView registers it with both.
 */
public class PopupWindowRight extends PopupWindow implements ChoiceDeviceListRecyclerAdapter.OnListener, View.OnClickListener {

    Context mContext;
    private List<NewDeviceInfo> mNewDeviceInfoList;
    NewDeviceInfo mDeviceInfo;
    RecyclerView recyle_view;
    TextView tv_cancel, tv_select_all, tv_comfirm;
    private WrapContentLinearLayoutManager mDeviceContentLinearLayoutManager;
    public ChoiceDeviceListRecyclerAdapter choiceDeviceListRecyclerAdapter;
    /**
     * Devices read back from SharedPreferences; stays null when nothing has been stored.
     */
    List<NewDeviceInfo> mNewDeviceInfoListSelectShar;
    /**
     * Integer values removed by the handler below; the confirm label shows its size against the
     * device count.
     */
    private List<Integer> selectList = new ArrayList<>();
    /**
     * true means the next select-all tap selects every device; each tap flips it and swaps the
     * button label.
     */
    private boolean isSelectAll = true;
    /**
     * Receives cancel and confirm taps; null until setOnClickListener is called.
     */
    private onClickListener listener;
    private static final String TAG = "PopupWindowRight";

    /**
     * onClick only forwards these two taps to the owner; it does not dismiss the panel itself.
     */
    public interface onClickListener {
        void setOnCancel();

        void setOnComfirm();
    }

    /**
     * width is in pixels and goes straight to setWidth; deviceInfo is only passed on to the
     * adapter.
     */
    public PopupWindowRight(Context context, int width, List<NewDeviceInfo> deviceInfoList, NewDeviceInfo deviceInfo) {
        super();
        mContext = context;
        this.mNewDeviceInfoList = deviceInfoList;
        this.mDeviceInfo = deviceInfo;
        // A PopupWindow has no parent view, so the layout is inflated with a null root and the
        // root element's layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_choice_device_list_pop, null);
        setContentView(view);//设置布局

        recyle_view = (RecyclerView) view.findViewById(R.id.recyle_view);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_select_all = (TextView) view.findViewById(R.id.tv_select_all);
        tv_comfirm = (TextView) view.findViewById(R.id.tv_comfirm);

        // initView uses the views found above, so it must run after the findViewById calls.
        initView();

        // The panel is as tall as the activity's content area; the cast requires context to be an
        // Activity, and a content view that has not been laid out yet reports 0.
        int height = ((Activity) context).findViewById(android.R.id.content).getHeight();

        setWidth(width);//窗口的宽
        setHeight(height);//窗口的高
        // Neither focusable nor outside-touchable, so touches outside the panel reach the window
        // beneath and do not close it.
        setFocusable(false);
        setOutsideTouchable(false);
    }


    /**
     * Shows the panel, then slides its content in from the right: translationX starts at the full
     * panel width, which places the content just off its right edge, and reaches 0 after 500 ms.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ObjectAnimator animator = ObjectAnimator.ofFloat(getContentView(), "translationX", getWidth(), 0);
        animator.setDuration(500);
        animator.start();
    }


    /**
     * 获取屏幕的宽度和高度
     */
    private static int[] getScreenSize(Context context) {
        // Index 0 holds the display width and index 1 the height, both in pixels from the
        // context's current display metrics.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int[] params = new int[2];
        params[0] = dm.widthPixels;
        params[1] = dm.heightPixels;
        return params;
    }

    public static int dp2px(float value) {
        // Uses the system density, not a context's. Adding 0.5 before truncating rounds to
        // nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    private void initView() {
        // The adapter gets the same list instance, so the isFourselect flags set below and in
        // onClick are what its rows read.
        choiceDeviceListRecyclerAdapter = new ChoiceDeviceListRecyclerAdapter(mContext, mNewDeviceInfoList, mDeviceInfo);
        if (recyle_view != null) {
            //清空缓存
            recyle_view.getRecycledViewPool().clear();
            recyle_view.setItemAnimator(new DefaultItemAnimator());
            recyle_view.setAdapter(choiceDeviceListRecyclerAdapter);
            mDeviceContentLinearLayoutManager = new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            recyle_view.setLayoutManager(mDeviceContentLinearLayoutManager);
        }
        choiceDeviceListRecyclerAdapter.setOnListener(this);
        tv_cancel.setOnClickListener(this);
        tv_select_all.setOnClickListener(this);
        tv_comfirm.setOnClickListener(this);

        // Both collections are reset so a rerun starts empty; on first construction the stored
        // list is still null.
        if (null != mNewDeviceInfoListSelectShar) {
            mNewDeviceInfoListSelectShar.clear();
        }

        if (null != selectList) {
            selectList.clear();
        }

        SharedPreferences preferences = mContext.getSharedPreferences("SP_NewDeviceInfo_List",
                Context.MODE_PRIVATE);
        // The stored value is a JSON array of NewDeviceInfo, with an empty-string default when the
        // key is absent.
        String data = preferences.getString("KEY_NewDeviceInfo_LIST_DATA", "");
        if (data != "") {
            Gson gons = new Gson();
            // The TypeToken subclass carries the generic List<NewDeviceInfo> type that erasure
            // would otherwise lose, so Gson builds NewDeviceInfo elements.
            mNewDeviceInfoListSelectShar = gons.fromJson(data, new TypeToken<List<NewDeviceInfo>>() {
            }.getType());
        }

        // Compares every device with every stored entry by deviceid. Matches are flagged selected,
        // and devices without a match keep whatever flag they already had. With 4 devices and 2
        // stored entries, 8 comparisons run.
        for (int i = 0; i < mNewDeviceInfoList.size(); i++) {
            if (mNewDeviceInfoListSelectShar != null && mNewDeviceInfoListSelectShar.size() > 0) {
                for (int j = 0; j < mNewDeviceInfoListSelectShar.size(); j++) {
                    if (mNewDeviceInfoList.get(i).getDeviceid().equals(mNewDeviceInfoListSelectShar.get(j).getDeviceid())) {
                        mNewDeviceInfoList.get(i).setIsFourselect(true);

                        Log.e(TAG, "NickName:" + mNewDeviceInfoList.get(i).getNickName() + "   mFourselect:" + mNewDeviceInfoList.get(i).getIsFourselect());
                    }
                }
            }

        }

    }

    @Override
    public void showItemBackground(ImageView imgWallPaper, int width, int height, int position) {
        // Rows outside the range checked by validPosition are left untouched.
        if (validPosition(position)) {
            NewDeviceInfo device = mNewDeviceInfoList.get(position);

            // A zero size is treated as unknown, so 688 by 386 is used instead.
            if (width == 0) {
                width = 688;
            }

            if (height == 0) {
                height = 386;
            }

            MainUtil.dip2px(mContext, width);
            MainUtil.dip2px(mContext, height);

            try {
                // The image path is looked up from the device's UId; an empty path falls through
                // to the default background.
                String headPath = MyBitmapUtil.getHeadPath(device.getUId());
                if (!TextUtils.isEmpty(headPath)) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.menu_item_large_bg);
                    requestOptions.error(R.drawable.menu_item_large_bg);
                    // dontAnimate shows the image at once without a fade, since this view is a
                    // recycled row.
                    requestOptions.dontAnimate();

                    Glide.with(mContext)
                            .load(headPath)
                            .apply(requestOptions)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(imgWallPaper);
                } else {
                    // Clearing cancels any pending load for this recycled view, so an earlier
                    // row's image cannot arrive on it; the default is then set as the background.
                    Glide.with(mContext).clear(imgWallPaper);
                    imgWallPaper.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgWallPaper.setBackgroundResource(R.drawable.menu_item_large_bg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClinckSelectItem(ImageView img_select, int position) {
        Log.e(TAG, "position:" + position);

        if (mNewDeviceInfoList.get(position).getIsFourselect()) {
            img_select.setImageResource(R.drawable.img_choice_select_on);
        } else {
            img_select.setImageResource(R.drawable.img_choice_select_off);
        }

    }

    private boolean validPosition(int pos) {
        // True when pos lies within the bounds of the list returned by
        // MainPageHelper.getDeviceListData().
        return MainPageHelper.getDeviceListData() != null
                && pos >= 0
                && pos < MainPageHelper.getDeviceListData().size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel breaks out of the switch, so the list is not refreshed.
            case R.id.tv_cancel: {
                listener.setOnCancel();
            }
            break;
            // Confirm returns at once and also skips the refresh.
            case R.id.tv_comfirm: {
                listener.setOnComfirm();
                return;
            }
            case R.id.tv_select_all: {
                // Toggles every device's flag: the first tap selects all, the next clears all, and
                // the label always names the action the next tap performs.
                if (isSelectAll) {
                    for (int i = 0; i < mNewDeviceInfoList.size(); i++) {
                        mNewDeviceInfoList.get(i).setIsFourselect(true);
                    }
                    tv_select_all.setText(mContext.getString(R.string.totally_unselected));

                    isSelectAll = false;
                } else {
                    for (int i = 0; i < mNewDeviceInfoList.size(); i++) {
                        mNewDeviceInfoList.get(i).setIsFourselect(false);
                    }
                    tv_select_all.setText(mContext.getString(R.string.select_all));

                    isSelectAll = true;

                    // Only the clearing branch resets the confirm label to the plain OK text.
                    tv_comfirm.setText(mContext.getString(R.string.ok));

                }
            }
            // Sits at the end of the select-all case, so only that case reaches it, and every row
            // redraws with its new flag.
            choiceDeviceListRecyclerAdapter.notifyDataSetChanged();

        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this popup; only
     * messages with what == 2 are acted on.
     */
    Handler handlers = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                // The cast makes this remove(Object), which deletes the matching value; without
                // it, remove(int) would delete by index. For example, selectList [5, 2] with obj 2
                // leaves [5], and the label reads the OK text followed by (1/N), where N is the
                // device count.
                selectList.remove((Integer) msg.obj);
                tv_comfirm.setText(mContext.getString(R.string.ok) + "(" + selectList.size() + "/" + mNewDeviceInfoList.size() + ")");

            }
        }
    };

    /**
     * Sets the receiver for cancel and confirm taps, replacing any earlier one.
     */
    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;


    }
}
