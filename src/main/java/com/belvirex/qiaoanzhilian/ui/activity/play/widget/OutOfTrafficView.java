package com.belvirex.qiaoanzhilian.ui.activity.play.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirex.qiaoanzhilian.R;

/**
 * Cover laid over the live picture when a 4G device's data is used up. The owner sees a
 * "recharge now" prompt (the whole view is the button); a shared user only the notice.
 */
public class OutOfTrafficView extends FrameLayout {

    public OutOfTrafficView(Context context, boolean selfDevice) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLACK);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView notice = new TextView(context);
        notice.setText(R.string.traffic_has_run_out);
        notice.setTextColor(Color.WHITE);
        box.addView(notice);
        if (selfDevice) {
            TextView recharge = new TextView(context);
            recharge.setText(R.string.recharge_now);
            recharge.setTextColor(0xFF3A8EE6);
            box.addView(recharge);
        } else {
            setClickable(false);
        }
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
