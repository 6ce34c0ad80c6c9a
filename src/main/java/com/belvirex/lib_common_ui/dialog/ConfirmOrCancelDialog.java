/*
 * Shows a themed dialog with a title, a message and two buttons; their taps and the back key go to
 * one caller-set listener, and the buttons never dismiss it themselves. The constructors store the
 * title, content, button labels and a fill-side flag, then init copies them into the views once.
 * showCountdownDialog can show it with one button disabled while a Handler counts down 3 seconds.
 * dismiss removes any pending countdown step.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvirex.lib_common_ui.R;

public class ConfirmOrCancelDialog extends Dialog {

    String title;

    String content;

    String btnleft;

    String btnright;

    private Context context;

    private onClickListener listener;

    /**
     * When true, the left button gets the filled blue style and white text and the right button
     * the outlined style; false, the default, swaps them.
     */
    private boolean btnLeftFillColor;

    TextView tx_content;

    Button bt_left;

    Button bt_right;

    public ConfirmOrCancelDialog(@NonNull Context context, String title) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.title = title;
        // Every constructor sets its fields before calling init, since init reads them only once
        // and later field changes would not show.
        init();
    }

    public ConfirmOrCancelDialog(@NonNull Context context, String title, String content) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.title = title;
        this.content = content;
        init();
    }

    public ConfirmOrCancelDialog(@NonNull Context context, String title, String content,String btnleft,String btnright) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.title = title;
        this.content = content;
        this.btnleft = btnleft;
        this.btnright = btnright;
        init();
    }


    public ConfirmOrCancelDialog(@NonNull Context context, String title, String content,String btnleft,String btnright,boolean btnLeftFillColor) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.title = title;
        this.content = content;
        this.btnleft = btnleft;
        this.btnright = btnright;
        this.btnLeftFillColor = btnLeftFillColor;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_protocol_prompt,null);
        setContentView(view);
        TextView tvTip = view.findViewById(R.id.tx_tip);
         tx_content = view.findViewById(R.id.tx_protocol_prompt);
         bt_left = view.findViewById(R.id.bt_cancle);
         bt_right = view.findViewById(R.id.bt_confirm);
        // The title is set even when null or empty, which leaves the tip blank; content and labels
        // keep the layout text when empty.
        tvTip.setText(title);
        if(!TextUtils.isEmpty(content)){
            tx_content.setText(content);
        }
        if(!TextUtils.isEmpty(btnleft)){
            bt_left.setText(btnleft);
        }
        if(!TextUtils.isEmpty(btnright)){
            bt_right.setText(btnright);
        }
        if(btnLeftFillColor){
            bt_left.setBackgroundResource(R.drawable.btn_blue_rectangle);
            bt_right.setBackgroundResource(R.drawable.btn_blue_rectangle_frame);
            bt_left.setTextColor(context.getResources().getColor(R.color.white));
            bt_right.setTextColor(context.getResources().getColor(R.color.top_titlebar));

        }else {
            bt_left.setBackgroundResource(R.drawable.btn_blue_rectangle_frame);
            bt_right.setBackgroundResource(R.drawable.btn_blue_rectangle);
            bt_left.setTextColor(context.getResources().getColor(R.color.top_titlebar));
            bt_right.setTextColor(context.getResources().getColor(R.color.white));

        }

        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onLeftBtnClick();
                }
            }
        });

        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onRightBtnClick();
                }
            }
        });
        // Outside touches are ignored, so the dialog closes by dismiss or the back key.
        setCanceledOnTouchOutside(false);
    }


    /**
     * The transparent highlight hides the tint a pressed span would otherwise show.
     */
    public void setContent(SpannableString spannableString) {
        tx_content.setText(spannableString);
        tx_content.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        tx_content.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Both setContent overloads write straight to the view, so unlike constructor text they take
     * effect at any time after construction.
     */
    public void setContent(String content) {
        this.tx_content.setText(content);
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public interface onClickListener{
        void onLeftBtnClick();
        void onRightBtnClick();
        void onKeyBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener hears back on key-down; super still tracks the press so the dialog can
        // cancel itself on key-up.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(listener!=null){
                listener.onKeyBack();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    boolean isCountDownLeft;

    /**
     * 显示倒计时弹窗
     * @param countDownLeft 是否在左侧按钮上倒计时
     */
    public void showCountdownDialog(boolean countDownLeft){
        // The side must be stored before countDown reads it, and the first count is drawn before
        // show().
        isCountDownLeft = countDownLeft;
        countDown();
        show();

    }

    private void countDown() {
        // Resetting time lets the countdown start from 3 again on each call.
        time = 3;
        if (isCountDownLeft){
            bt_left.setText(time+"s");
            bt_left.setClickable(false);
        }else {
            bt_right.setText(time+"s");
            bt_right.setClickable(false);
        }
        // Trace: the button shows "3s", and after 1 s the runnable drops time to 2 and shows "2s",
        // then "1s". At 0 it sets the cancel string and enables the button, about 3 seconds in
        // all.
        handler.postDelayed(runnable,1000);
    }

    /**
     * Built with the no-argument constructor, it posts to the looper of the thread that creates
     * the dialog.
     */
    Handler handler = new Handler();

    int time = 3;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            if (time > 0){
                if(isCountDownLeft){
                    bt_left.setText(time+"s");
                    // Clicks stay disabled on each step, so the counting button cannot be tapped
                    // before time reaches 0.
                    bt_left.setClickable(false);
                }else {
                    bt_right.setText(time+"s");
                    bt_right.setClickable(false);
                }
                handler.postDelayed(runnable,1000);
            }else {
                if(isCountDownLeft){
                    bt_left.setText(context.getResources().getString(R.string.cancel));
                    bt_left.setClickable(true);
                }else {
                    bt_right.setText(context.getResources().getString(R.string.cancel));
                    bt_right.setClickable(true);
                }
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the callback stops a pending step from changing button text after the dialog is
        // dismissed.
        handler.removeCallbacks(runnable);
    }
}
