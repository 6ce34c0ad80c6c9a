/*
 * Shows the failure page after adding a device fails. From it the user can go back, retry, return
 * to the device list, copy the device id or request an unbind. onViewCreated reads the intent
 * extras into fields that the click handlers use later, then sets the error text, the retry
 * button's visibility and the unbind section. The back and retry handlers finish with
 * RESULT_CANCELED and RESULT_OK, so the caller learns the choice from the result code. A voice
 * prompt may start when the view is created and is stopped in onStop and onDestroy, only when
 * CommonUtil.isZhLanguage() is true.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.MediaPlayUtils;
import com.belvirex.qiaoanzhilian.ali.view.add_device.ApplyUnbindDeviceActivity;
import com.belvirex.qiaoanzhilian.ali.view.main_page.NewMainDeviceListActivity;

/**
 * Shows that adding a device failed, e.g. because it is already bound to another account
 */

public class HasBeenBoundActivity extends BaseActivity {

    /**
     * These values are compared with the time_out_type extra; any other value, including the -1
     * default, starts no voice.
     */
    public static int TIME_OUT_AP = 1;

    public static int TIME_OUT_LAN = 2;

    @BindView(R.id.retry_btn)
    TextView mRetryBtn;

    @BindView(R.id.cl_tips)
    ConstraintLayout cl_tips;

    @BindView(R.id.iv_include_camera)
    ImageView iv_camera;


    @BindView(R.id.tv_include_ap_middle)
    TextView tv_middle;

    @BindView(R.id.iv_wifi_pic)
    ImageView iv_wifi_pic;

    @BindView(R.id.add_device_success_iv)
    ImageView iv_add_result;


    @BindView(R.id.tx_operation_failed)
    TextView tx_operation_failed;

    @BindView(R.id.tx_apply_unbind)
    TextView tx_apply_unbind;

    @BindView(R.id.tv_bind_device_error)
    TextView tv_bind_device_error;

    @BindView(R.id.setting_wifi_network_tv)
    TextView setting_wifi_network_tv;

    @BindView(R.id.tx_unind_prompt)
    TextView tx_unind_prompt;

    @BindView(R.id.add_device_success_tv)
    TextView tx_add_device_result;

    String deviceId;

    /**
     * These are filled from the intent in onViewCreated and read by the click handlers afterwards,
     * so they hold their defaults until then.
     */
    boolean isBind =false;
    boolean is4GAdd =false;
    private String product_key ;
    private String device_name;
    private int timeoutType;


    /**
     * Return to the last page
     */
    @OnClick(R.id.iv_return_back)
    void clickBackBtn() {
        // RESULT_CANCELED tells the caller the user left without asking to retry.
        setResult(RESULT_CANCELED,new Intent());
        finish();
    }

    @OnClick(R.id.retry_btn)
    void retryBindDevice() {
        // RESULT_OK tells the caller to retry; this activity only reports the choice and does not
        // bind anything itself.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @OnClick(R.id.view_main_page_tx)
    void backToMainClick() {
        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing device list instead of
        // stacking a new one; the OnRefresh extra carries an empty string, and this activity is
        // not finished here.
        Intent intent = new Intent(this, NewMainDeviceListActivity.class);
        intent.putExtra("OnRefresh","");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @OnClick(R.id.tx_apply_unbind)
    void applyUnbind(){
        // Forwards the values read in onViewCreated; any that were absent from the incoming intent
        // are passed on as null.
        Intent intent = new Intent(this, ApplyUnbindDeviceActivity.class);
        intent.putExtra("deviceId",deviceId);
        intent.putExtra("device_name",device_name);
        intent.putExtra("product_key",product_key);
        startActivity(intent);
    }


    @OnClick(R.id.tx_copy_device_id)
    void copyDeviceId() {
        // Copies only when the device is already bound and the id is non-empty; otherwise the tap
        // does nothing and shows no toast.
        if(isBind && !TextUtils.isEmpty(deviceId)){
            ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is null, and only the device id text is placed on the clipboard.
            cmb.setPrimaryClip(ClipData.newPlainText(null, deviceId));
            ToastUtil.showToast(R.string.copy_serial_number_success,Toast.LENGTH_SHORT);
        }

    }



    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_has_been_bound;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        Intent intent = getIntent();

        String phone = intent.getStringExtra("phone");
        String timeout = intent.getStringExtra("timeout");
        deviceId = intent.getStringExtra("deviceId");
        isBind = intent.getBooleanExtra("isBind", false);
        is4GAdd =intent.getBooleanExtra("is4GAdd", false);
        device_name=intent.getStringExtra("device_name");
        product_key=intent.getStringExtra("product_key");
        // Defaults to -1 when the extra is absent, which matches neither timeout type, so no voice
        // plays.
        timeoutType = intent.getIntExtra("time_out_type", -1);

        iv_camera.setBackground(getResources().getDrawable(R.drawable.camera_pic_selected));
        tv_middle.setTextColor(Color.WHITE);
        // For 4G adding, the Wi-Fi step graphic and its labels are swapped for QR-code ones.
        if(is4GAdd){
            iv_wifi_pic.setBackgroundResource(R.drawable.air_link_qr_code_default);
            setting_wifi_network_tv.setText(R.string.scan_qr_code);
            tv_middle.setText(R.string.equipment_network_4g);
        }

        //Setting failure Prompt
        if(TextUtils.isEmpty(phone)){
            tv_bind_device_error.setText(R.string.device_online_timeout);
            if(is4GAdd){
                if(null != mRetryBtn){
                    mRetryBtn.setVisibility(View.GONE);
                }
            } else {
                if(null != mRetryBtn){
                    mRetryBtn.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // With a phone extra, its text is shown as the error, and retry stays hidden unless
            // timeout equals "timeout" (ignoring case) and the add was not 4G.
            tv_bind_device_error.setText(phone);
            if(null != mRetryBtn){
                mRetryBtn.setVisibility(View.GONE);
            }
            if ("timeout".equalsIgnoreCase(timeout)) {
                if(is4GAdd){
                    if(null != mRetryBtn){
                        mRetryBtn.setVisibility(View.GONE);
                    }
                } else {
                    if(null != mRetryBtn){
                        mRetryBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        //Show the failed add result
        iv_add_result.setBackground(getResources().getDrawable(R.drawable.air_link_setting_fail_select));
        tx_add_device_result.setText(getResources().getString(R.string.add_fail));
        tx_add_device_result.setTextColor(getResources().getColor(R.color.white));

        //Add information prompts for configuration failures
        if(isBind){

            String middlePrompt1 =getResources().getString(R.string.device_binded_prompt1)+"\n";
            String middlePrompt2 =getResources().getString(R.string.device_binded_prompt2)+"\n";
            String middlePrompt3 =getResources().getString(R.string.device_binded_prompt3)+"\n";
            String allPrompt=middlePrompt1+middlePrompt2+middlePrompt3;
            tx_unind_prompt.setText(allPrompt);
            tx_unind_prompt.setVisibility(View.VISIBLE);
            tx_operation_failed.setVisibility(View.VISIBLE);
            tx_apply_unbind.setVisibility(View.VISIBLE);
        }else{
            tx_operation_failed.setVisibility(View.GONE);
            tx_apply_unbind.setVisibility(View.GONE);
            tx_unind_prompt.setVisibility(View.GONE);
        }
        // Starts after all the views are set up; only the LAN timeout type produces audio.
        startPlayVoice();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping in both onStop and onDestroy ends playback once the page leaves the screen; in
        // onDestroy the stop runs again.
        stopPlayVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayVoice();
    }

    private void startPlayVoice() {
        if (!CommonUtil.isZhLanguage()) {
            return;
        }
        // Only TIME_OUT_LAN plays audio, while TIME_OUT_AP and any other value play nothing.
        if(timeoutType != TIME_OUT_AP) {
            if(timeoutType == TIME_OUT_LAN) {
                // The URI points into this app's own package resources by a numeric id and is
                // played through the shared MediaPlayUtils instance.
                Uri uri = Uri.parse("android.resource://" +getPackageName()+"/2131689477");
                MediaPlayUtils.getInstance().playVoice(this, uri);
            }
        }
    }

    private void stopPlayVoice() {
        if (!CommonUtil.isZhLanguage()) {
            return;
        }
        // The shared player is stopped for either timeout type; for any other type nothing is
        // stopped.
        if(timeoutType == TIME_OUT_AP) {
            MediaPlayUtils.getInstance().stopPlayVoice();
            return;
        } else if(timeoutType == TIME_OUT_LAN) {
            MediaPlayUtils.getInstance().stopPlayVoice();
            return;
        }
    }
}
