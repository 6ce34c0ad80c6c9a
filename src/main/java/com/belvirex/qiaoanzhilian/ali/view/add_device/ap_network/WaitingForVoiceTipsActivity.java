/*
 * Guides the user through confirming they heard the camera's voice prompt before setup continues,
 * in one of two modes chosen by the "gotoAp" intent extra. onCreate keeps the screen on, sets up
 * the views for the mode, asks the user to enable location if no provider is on, and requests the
 * network-configuration permissions. It may also show a no-wall confirmation when the device list
 * is empty. The hearOnline flag is preset by initView and toggled by the tip checkbox. It gates
 * the next-step button, which opens SelectCameraApActivity with the Wi-Fi info passed in.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.ap_network;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.permission.PermissionConstant;
import com.belvirex.basic.permission.PermissionUtil;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.lib_common_ui.dialog.ConfirmNoWallDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.bean.WifiListBean;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

import java.util.List;

/**
 * 侦听提示音 跳转Activity
 */
public class WaitingForVoiceTipsActivity extends BaseActivity {

    /**
     * initView dereferences these bound views, so they must already be bound when onCreate calls
     * it.
     */
    @BindView(R.id.include_view)
    ConstraintLayout include_ap_title;

    @BindView(R.id.iv_include_camera)
    ImageView iv_camera;
    @BindView(R.id.tv_include_ap_middle)
    TextView tv_middle;
    @BindView(R.id.include_local_ap)
    ConstraintLayout include_local_ap;

    @BindView(R.id.already_hear_camera_online_tips)
    TextView txHearTips;


    @BindView(R.id.tv_hear_voice_next_step)
    TextView nextStep;

    /**
     * Holds the value of the "gotoAp" extra. AP mode is on only when it equals "gotoAp"; a missing
     * extra leaves it null, which selects the normal mode.
     */
    private String gotoAP ;

    /**
     * Wi-Fi info received from the previous screen and forwarded unchanged to
     * SelectCameraApActivity; it is null if the extra is absent.
     */
    private WifiListBean connectWifiInfo;

    private final int PERMISSION_REQUEST_CODE = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ap_hear_device_voice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is shown, so the screen does not turn off while
        // the user waits for the camera's prompt.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView must run before the device-list check below, because showConfirmNoWallDialog
        // reads the gotoAP value that initView sets.
        initView(getIntent());
        openGPSSettings();
        requestPermission();

        // Shows the no-wall confirmation only when there are no devices yet; a null list and an
        // empty list are treated alike.
        List<NewDeviceInfo> list = MainPageHelper.getDeviceListData();
        if(list==null || list.size()==0){
            showConfirmNoWallDialog();
        }
    }

    private void showConfirmNoWallDialog(){
        // Suppressed in AP mode. Because equals is called on the literal, a null gotoAP safely
        // falls to the normal mode.
        if(!"gotoAp".equals(gotoAP)) {
            new ConfirmNoWallDialog(this).showDialog();
        }
    }

    private void initView(Intent intent) {
        gotoAP = intent.getStringExtra("gotoAp");
        connectWifiInfo = (WifiListBean) intent.getSerializableExtra("connect_wifi_info");

        // AP mode shows the local AP view, hides the tip checkbox and presets hearOnline to true,
        // so the next button works without confirmation. The normal mode greys the button and
        // requires the user to tick the tip first.
        if ("gotoAp".equals(gotoAP)) {
            include_ap_title.setVisibility(View.INVISIBLE);
            include_local_ap.setVisibility(View.VISIBLE);
            nextStep.setBackgroundResource(R.drawable.btn_bg_normal_corner);
            txHearTips.setVisibility(View.GONE);
            hearOnline = true;
        } else {
            include_ap_title.setVisibility(View.VISIBLE);
            include_local_ap.setVisibility(View.INVISIBLE);
            nextStep.setBackgroundResource(R.drawable.btn_bg_gray_corner);
            txHearTips.setVisibility(View.VISIBLE);
            hearOnline = false;
        }

    }


    /**
     * 申请权限
     */
    private void requestPermission() {
        // Requests only when PermissionUtil reports the permissions as not granted; the system
        // returns the outcome through onRequestPermissionsResult with request code 0.
        if (!PermissionUtil.checkPermissions(this, PermissionConstant.CONFIG_NETWORK_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PermissionConstant.CONFIG_NETWORK_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }


    /**
     * Records whether the user confirmed hearing the online prompt. It gates onStartActivity and
     * drives both the checkbox icon and the button background.
     */
    private boolean hearOnline = false;

    @OnClick({R.id.tv_hear_voice_next_step})
    void onStartActivity() {
        // Example: in normal mode with the tip unticked, tapping next only shows a toast; after
        // one tap on the tip, the same tap opens the AP selection screen.
        if (hearOnline) {
            Intent intent = new Intent(this, SelectCameraApActivity.class);
            intent.putExtra("connect_wifi_info", connectWifiInfo);
            // In AP mode the mode is passed on and this screen is finished, so back does not
            // return here. In normal mode this screen stays on the back stack.
            if ("gotoAp".equals(gotoAP)) {
                intent.putExtra("gotoAp", gotoAP);
                startActivity(intent);
                finish();
            } else {
                startActivity(intent);
            }
        } else {
            ToastUtil.showLong(getString(R.string.heard_config_network_voices_tips));
        }
    }

    @OnClick({R.id.iv_return_back})
    void onReturn() {
        finish();
    }


    @OnClick({R.id.no_hear_tip_voices})
    void noHearVoice() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.unhear_voice_dialog, null);
        TextView hearVoiceTv = view.findViewById(R.id.hear_voice_tv_dialog);
        // Shows a help dialog with a custom layout; tapping the text view inside it dismisses the
        // dialog.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The content view is set after show(), so it replaces the layout that AlertDialog
        // installs when it is first shown.
        dialog.setContentView(view);
        // The window background is made transparent so that only the inflated layout's own
        // background is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        hearVoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private boolean checkGPSIsOpen() {
        boolean isOpen;
        // Location counts as on when either the network or the GPS provider is enabled; a null
        // LocationManager is treated as off.
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        isOpen = locationManager.isProviderEnabled("network") || locationManager.isProviderEnabled("gps");
        return isOpen;
    }

    private void openGPSSettings() {
        if (checkGPSIsOpen()) {
            return;
        }
        // The prompt cannot be dismissed. Cancel finishes this activity, so the flow cannot
        // continue without location; Setting opens the system location settings and leaves this
        // screen open underneath.
        new android.app.AlertDialog.Builder(this).setTitle(R.string.notifyTitle).setMessage(R.string.gpsNotifyMsg)
                .setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> finish()).setPositiveButton(R.string.Setting, (DialogInterface dialog, int which) -> {
                    //转到手机设置界面，用户设置GPS
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0); //设置完成后返回到原来的界面
                }).setCancelable(false).show();
    }


    /**
     * 是否听到了在线声音
     */
    @OnClick({R.id.already_hear_camera_online_tips})
    void hearOnline(TextView textView) {
        // Each tap flips hearOnline and keeps the checkbox icon and the next button background in
        // step with it.
        if (hearOnline) {
            Drawable drawable = getResources().getDrawable(R.drawable.ellipse);//未选中的图片
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            nextStep.setBackgroundResource(R.drawable.btn_bg_gray_corner);
            hearOnline = false;
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ellipse_g);//选中的图片
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            nextStep.setBackgroundResource(R.drawable.btn_bg_normal_corner);
            hearOnline = true;
        }
    }


}
