/*
 * Shows the signed-in account's personal settings screen and handles its actions. It reads the
 * stored login username on every start and opens the account screens when a row is tapped. It asks
 * a presenter to build a QR code for the username and shows the returned bitmap in a dialog. On
 * logout it clears in-memory device and camera lists, stored tokens and cached device info, shuts
 * down the MQTT service, then opens a login screen and finishes the activities ActivityManager
 * tracks. mUsername is shared by onStart, the QR request and the dialog label, so it holds
 * whatever onStart last read.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.basic.component.ActivityManager;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.biz.main_page.MainPageHelper;
import com.belvirex.biz_am.ali.AliAccountHelper;
import com.belvirex.biz_am.person_info.PersonalInformationPresenter;
import com.belvirex.biz_am.person_info.PersonalInformationView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.CommonManager;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.p2p.P2PManager;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.repo.PersonInformationPresenterImpl;
import com.belvirex.qiaoanzhilian.ali.mqtt.MqttManager;
import com.belvirex.qiaoanzhilian.ali.view.main_page.DeviceListUtil;
import com.belvirex.qiaoanzhilian.ui.activity.LenovoLoginActivity;

public class PersonalInformationActivity extends BaseActivity implements PersonalInformationView {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.tv_email_number)
    TextView tvEmailNumber;
    @BindView(R.id.rl_email_number)
    RelativeLayout rlEmailNumber;
    @BindView(R.id.iv_qr_code_img)
    ImageView ivQrCodeImg;
    @BindView(R.id.iv_qr_code_right)
    ImageView ivQrCodeRight;
    @BindView(R.id.rl_qr_code_img)
    RelativeLayout rlQrCodeImg;
    @BindView(R.id.iv_change_password_right)
    ImageView ivChangePasswordRight;
    @BindView(R.id.rl_change_password)
    RelativeLayout rlChangePassword;
    @BindView(R.id.exit_app_btn)
    Button exit_app_btn;
    @BindView(R.id.tx_third_login)
    TextView tx_third_login;
    @BindView(R.id.iv_third_login)
    ImageView iv_third_login;
    @BindView(R.id.rl_third_party_login)
    RelativeLayout rl_third_party_login;

    /**
     * Empty until onStart reads the saved username; the QR click and the dialog label both use
     * this value.
     */
    private String mUsername = "";
    private final int REQUEST_CHANGE_PWD = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third-party login row is visible by default and is hidden only when WeChat login is
        // switched off.
        if (!CommonManager.isOpenWeChatLogin()) {
            rl_third_party_login.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        titleTv.setText(getResources().getString(R.string.title_person_set));
        // Read on each start, not only on create, so a username saved while another screen was on
        // top shows when the user comes back.
        mUsername = SharedPrefsManager.getString("login_username", "");
        if (TextUtils.isEmpty(mUsername)) {
            // With no saved username the login screen is opened on top; this activity is not
            // finished here.
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            tvEmailNumber.setText(mUsername);
        }
    }

    @Override
    public void onQrCodeShow(final Bitmap bitmap) {
        // Posting to the UI thread lets this callback be invoked from any thread, since dialogs
        // and toasts must be created on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PersonalInformationActivity.this, 2);
                    View view = getLayoutInflater().inflate(R.layout.create_qr_code_dialog, null);
                    TextView tv = (TextView) view.findViewById(R.id.user_id_tv);
                    tv.setText(PersonalInformationActivity.this.getString(R.string.user_id) + mUsername);
                    ImageView qrCodeImg = (ImageView) view.findViewById(R.id.iv_qr_code);
                    qrCodeImg.setImageBitmap(bitmap);
                    builder.setView(view);
                    builder.setCancelable(true);
                    AlertDialog aDialog = builder.create();
                    aDialog.show();
                } else {
                    // A null bitmap counts as a failed generation, so only a toast is shown.
                    ToastUtil.showToast(PersonalInformationActivity.this.getResources().getString(R.string.toast_generate_qr_code_failed), 1);
                }
            }
        });

    }

    @Override
    public void onQrCodeShowFailed() {
        ToastUtil.showShort(getResources().getString(R.string.toast_generate_qr_code_failed));
    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onLogoutFailed() {

    }

    @OnClick(R.id.rl_qr_code_img)
    void onQrCodeClick() {
        // A fresh presenter is built on each tap, with this activity passed as the view it reports
        // back to.
        new PersonInformationPresenterImpl(this).onQrCodeClick(mUsername, this);
    }

    @OnClick(R.id.rl_change_password)
    void onChangePasswordClick() {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }


    @OnClick(R.id.exit_app_btn)
    void exit() {
        // The Ali account session is closed only when the package name does not mark a Lenovo
        // build.
        if (!CommonManager.isLenovoApp(getPackageName())) {
            AliAccountHelper.logout();
        }
        // User id and token are read here, before the stored login token and password are blanked
        // below; the logout callbacks in this class do nothing.
        new PersonalInformationPresenter(this).logout(AccountManager.getUserId(), AccountManager.getToken());
        DeviceListUtil.getInstance().closeAllNotification(this);

        // These P2P lists are static fields and can be null, so each is cleared only when present.
        if (P2PManager.mP2PCameraList != null) {
            P2PManager.mP2PCameraList.clear();
        }
        if (P2PManager.mAllChannelArrayList != null) {
            P2PManager.mAllChannelArrayList.clear();
        }
        MainPageHelper.getDeviceListData().clear();

        SharedPrefsManager.remove("mqtt_url_list");
        SharedPrefsManager.putString("login_token", "");
        SharedPrefsManager.putString("password", "");
        AccountManager.setRegion("");
        SharedPreferences sharedPreferences = PersonalInformationActivity.this.getSharedPreferences("SP_NewDeviceInfo_List", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Gson turns a null value into the JSON text null, so the cached new-device list is
        // overwritten with that text rather than having its key removed.
        String jsonForListDeviceInfo = gson.toJson(null);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("KEY_NewDeviceInfo_LIST_DATA", jsonForListDeviceInfo);
        // commit writes synchronously, so the cleared list is on disk before the login screen
        // starts.
        editor.commit();
        ComponentManager.room_type = true;

        // The MQTT service is disconnected and closed only if it exists; uninitMqtt runs in either
        // case.
        if(MqttManager.getMqttService() != null) {
            MqttManager.getMqttService().disconnect();
            MqttManager.getMqttService().close();
        }

        MqttManager.uninitMqtt();
        // CLEAR_TOP removes any activities above an existing login screen in the task, and
        // finishAllActivity then closes the ones ActivityManager tracks.
        if (CommonManager.isLenovoApp(getPackageName())) {
            Intent intent = new Intent(PersonalInformationActivity.this, LenovoLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(PersonalInformationActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        ActivityManager.getInstance().finishAllActivity();
    }

    @OnClick(R.id.return_back)
    void Return_back() {
        finish();
    }

    @OnClick(R.id.rl_third_party_login)
    void thirdPartyLoginAccountBind() {
        startActivity(new Intent(PersonalInformationActivity.this, ThirdLoginAccountBindInfoActivity.class));
    }

    @OnClick(R.id.rl_account_security)
    void accountSecurity() {
        startActivity(new Intent(this, AccountSecurityActivity.class));
    }
}
