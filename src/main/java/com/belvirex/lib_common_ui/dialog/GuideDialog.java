/*
 * Full-screen overlay that shows a guide layout on a tinted background, hides parts of it
 * according to constructor flags, and closes on a tap on its root view. All setup runs in the
 * constructor, in this order: inflate, hide the two tv_ labels by locale, optionally resize the
 * monitor area, hide control items, then stretch the window over the screen. Nothing can be
 * changed after construction, so a new instance is needed for different flags or sizes.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvirex.lib_common_ui.R;

import java.util.Locale;

public class GuideDialog extends Dialog {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public GuideDialog(@NonNull Context context, int width, int height, boolean isShowControl, boolean isShowH) {
        super(context, R.style.dialog_play_guide);
        this.context = context;
        init(width, height, isShowControl, isShowH);
    }

    private void init(int width, int height, boolean isShowControl, boolean isShowH) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_play_guide, null);
        setContentView(view);

        ConstraintLayout live_monitor_layout = view.findViewById(R.id.live_monitor_layout);

        ImageView setting_iv = view.findViewById(R.id.setting_iv);
        ImageView share_iv = view.findViewById(R.id.share_iv);
        ImageView iv_arrow_share = view.findViewById(R.id.iv_arrow_share);
        ImageView iv_arrow_set = view.findViewById(R.id.iv_arrow_set);
        TextView tx_set = view.findViewById(R.id.tx_set);
        TextView tx_share = view.findViewById(R.id.tx_share);
        RelativeLayout warning_fl = view.findViewById(R.id.warning_fl);
        ImageView iv_alarm_msg_list = view.findViewById(R.id.iv_alarm_msg_list);
        TextView tx_alarm_msg_list = view.findViewById(R.id.tx_alarm_msg_list);
        LinearLayout rl_history_video = view.findViewById(R.id.rl_history_video);
        ImageView iv_arrow_history_video = view.findViewById(R.id.iv_arrow_history_video);
        TextView tx_history_video = view.findViewById(R.id.tx_history_video);

        TextView tv_share = view.findViewById(R.id.tv_share);
        TextView tv_set = view.findViewById(R.id.tv_set);

        // The language is read once, at construction, so a later locale change does not affect an
        // open guide.
        String language = Locale.getDefault().getLanguage();

        // Both branches hide the labels. For "zh" they become INVISIBLE and keep their space; for
        // every other language they become GONE and the layout closes up around them.
        if ("zh".equalsIgnoreCase(language)) {
            tv_share.setVisibility(View.INVISIBLE);
            tv_set.setVisibility(View.INVISIBLE);
        } else {
            tv_share.setVisibility(View.GONE);
            tv_set.setVisibility(View.GONE);
        }

        // The size is applied only when both values are positive; otherwise the size from the
        // layout file stays. For example, 1080 and 608 fix the area at 1080 by 608, while 1080 and
        // 0 leave it unchanged.
        if (width > 0 && height > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = width;
            params.height = height;
            live_monitor_layout.setLayoutParams(params);
        }

        // isShowH matters only when isShowControl is false. If isShowControl is true, nothing here
        // is hidden, including the history items. If both flags are false, the listed controls and
        // the history items are hidden. If isShowControl is false and isShowH is true, the
        // controls are hidden but history stays visible.
        if (!isShowControl) {
            setting_iv.setVisibility(View.GONE);
            share_iv.setVisibility(View.GONE);
            iv_arrow_share.setVisibility(View.GONE);
            iv_arrow_set.setVisibility(View.GONE);
            tx_set.setVisibility(View.GONE);
            tx_share.setVisibility(View.GONE);
            warning_fl.setVisibility(View.GONE);
            iv_alarm_msg_list.setVisibility(View.GONE);
            tx_alarm_msg_list.setVisibility(View.GONE);
            if (!isShowH) {
                rl_history_video.setVisibility(View.GONE);
                iv_arrow_history_video.setVisibility(View.GONE);
                tx_history_video.setVisibility(View.GONE);
            }
        }

        // The null check guards against getWindow() returning null. Setting MATCH_PARENT in both
        // directions makes the tinted overlay cover the whole screen instead of wrapping its
        // content.
        if (null != getWindow()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.C_D6_02_02_02)));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // A tap on the root view that no child consumes dismisses the guide; this class has no
        // other way to close it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
