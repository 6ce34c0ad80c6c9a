/*
 * Shows an AlertDialog notice that closes through a close icon or a confirm label, but the label
 * stays disabled for a short countdown after showing. showDialog builds a new view and dialog,
 * then starts a fresh 3-second timer. The timer writes the remaining seconds into the label and,
 * when done, restores its text, changes its background and enables it.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvirex.lib_common_ui.R;

/**
 * 确认对话框
 */
public class ConfirmNoWallDialog {
    private AlertDialog dialog;
    private TextView mConfirmText;
    private CountDownTimer mTimer;
    private Context context;

    public ConfirmNoWallDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_no_wall_layout, null);
        ImageView ivClose =  view.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog.isShowing())
                           dialog.dismiss();
                    }
                });

         mConfirmText =  view.findViewById(R.id.confirm);
        mConfirmText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                });

        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK).create();
        if(dialog.isShowing()) dialog.dismiss();
        dialog.show();
        dialog.setContentView(view);
        // Touching outside does not close it, so the on-screen ways out are the close icon and,
        // after the countdown, the label.
        dialog.setCanceledOnTouchOutside(false);

        // A timer left from an earlier showDialog call is cancelled, since it reads the same label
        // field and would otherwise write into the new label.
        if (mTimer != null) mTimer.cancel();
        mTimer = countDown();
        mTimer.start();
    }

    private CountDownTimer countDown() {
      return   new CountDownTimer(3000, 1000) {             // 设置总启动时间(ms)和 触发时间间隔(ms)
            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000 ;
                // Seconds are truncated, e.g. 2400 ms left gives 2 and shows "(2s)". A tick with
                // under 1000 ms left gives 0 and is skipped, leaving the last count until
                // onFinish.
                if (time != 0){
                    mConfirmText.setText(context.getResources().getString(R.string.understatnd) +"(" + time + "s)");
                    // Clicks are disabled on each tick because setOnClickListener had left the
                    // label clickable.
                    mConfirmText.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                mConfirmText.setText(context.getResources().getString(R.string.understatnd));
                mConfirmText.setBackgroundResource(R.drawable.btn_bg_normal_corner);
                mConfirmText.setClickable(true);
            }
        };
    }


    public boolean isShowing(){
        if (dialog == null){
            return false;
        }else {
            return dialog.isShowing();
        }
    }

    public void dismissDialog(){
        if (dialog != null){
            dialog.dismiss();
        }
    }

    public interface  CancelClickListener{
        void  cancelClick();
    }

    public interface  OkClickListener{
        void  okClick();
    }

}
