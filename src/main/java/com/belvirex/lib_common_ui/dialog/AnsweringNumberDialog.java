/*
 * Shows a dialog with a phone-number field, a verification-code field, a confirm button and a
 * tappable code label, and forwards trimmed input to a caller-set listener. Tapping the label
 * passes only the phone number so the caller can request a code. Once that request succeeds, the
 * caller calls getVerCodeSuccess, which locks the label behind a 120-second countdown. The single
 * timer is reused on later calls and cancelled when the dialog is dismissed.
 */
package com.belvirex.lib_common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvirex.lib_common_ui.R;

public class AnsweringNumberDialog extends Dialog {

    /**
     * Set through setListener; both click handlers null-check it, so taps before a listener is set
     * do nothing.
     */
    private OnClickListener listener;
    TextView tx_verification_code;
    CountDownTimer mTimer;
    public AnsweringNumberDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_answering_number,null);
        setContentView(view);
        final EditText et_phone_number = view.findViewById(R.id.et_phone_number);
        final EditText et_verification_code = view.findViewById(R.id.et_verification_code);
        tx_verification_code = view.findViewById(R.id.tx_verification_code);
        Button bt_ok = view.findViewById(R.id.bt_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = et_phone_number.getText().toString().trim();
                String verificationCode = et_verification_code.getText().toString().trim();

                if(listener!=null){
                    listener.addClick(phoneNumber,verificationCode);
                }
            }
        });
        tx_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = et_phone_number.getText().toString().trim();


                if(listener!=null){
                    listener.getVerificationCodeClick(phoneNumber);
                }
            }
        });
        setCanceledOnTouchOutside(true);

    }

    public void getVerCodeSuccess(){

        // Disabling clicks stops another code request while the countdown runs; both timer
        // callbacks turn clicks back on.
        tx_verification_code.setClickable(false);
        if(mTimer==null){
            // Counts 120000 ms in 1000 ms steps and shows whole seconds left, e.g. 95400 ms left
            // gives " (95s)". A tick with under 1000 ms left yields 0 and restores the label one
            // step before onFinish does.
            mTimer = new CountDownTimer(120000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tx_verification_code.setText(" ("+millisUntilFinished/1000+"s)");
                    if(millisUntilFinished/1000==0){
                        tx_verification_code.setClickable(true);
                        tx_verification_code.setText(R.string.get_verification_code);
                    }
                }

                @Override
                public void onFinish() {
                    tx_verification_code.setClickable(true);
                    tx_verification_code.setText(R.string.get_verification_code);
                }
            }.start();
        }else {
            // A timer made on an earlier call is restarted from the full 120 seconds.
            mTimer.start();
        }
    }
    public interface OnClickListener{
        void addClick(String phoneNumber, String verificationCode);
        void getVerificationCodeClick(String phoneNumber);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops further ticks from rewriting the label after the dialog closes. The
        // timer stays assigned, so a later getVerCodeSuccess restarts it.
        if(mTimer!=null){
            mTimer.cancel();
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
