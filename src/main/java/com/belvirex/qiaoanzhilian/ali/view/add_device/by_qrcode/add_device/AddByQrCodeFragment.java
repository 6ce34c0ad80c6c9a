/*
 * Drives the QR-code step of adding a device. It gets a bind token, encodes the Wi-Fi name, the
 * password and the token as JSON, and shows that JSON as a QR bitmap. Moving on is blocked until
 * the user confirms hearing the device. The fragment calls a model object that is created with the
 * fragment itself as its callback, and results come back through the ApplyBindTokenCallback
 * methods, which update the view model or swap in the error layout. mBindToken and qrcodeToken
 * survive across resumes, so a code that already exists is not rebuilt, and a token-validation
 * failure sends the user back to login.
 */
package com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.add_device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.iot.aep.sdk.IoTSmart;
import com.google.gson.JsonObject;
import com.belvirex.basic.arch.mvvm.BaseFragment;
import com.belvirex.basic.component.ActivityManager;
import com.belvirex.basic.data.prefs.SharedPrefsManager;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_am.ali.AliAccountHelper;
import com.belvirex.biz_dm.add_device.AliHelper;
import com.belvirex.biz_dm.bean.qrcode_bind.ApplyBindTokenRespone;
import com.belvirex.common.CommonManager;
import com.belvirex.common.wifi.WifiBean;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.AddByQrCodeActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.QrCodeActivity;
import com.belvirex.qiaoanzhilian.ali.view.add_device.by_qrcode.wait_binding.WaitingForBindingActivity;
import com.belvirex.qiaoanzhilian.databinding.AddByQrCodeBinding;
import com.belvirex.qiaoanzhilian.ui.activity.LenovoLoginActivity;
import com.belvirex.qiaoanzhilian.ui.activity.personal.LoginActivity;
import com.belvirex.qiaoanzhilian.ui.activity.web_guard.tool_bar.ToolbarViewModel;
import com.raldatro.lib_common_data.bean.NewBaseHeader;

/**
 * <h1>AddByQrCodeFragment</h1>
 * <hr>
 * 二维码添加设备
 */
public class AddByQrCodeFragment extends BaseFragment<AddByQrCodeViewModel, ToolbarViewModel> implements AddByQrCodeNavigator, ApplyBindTokenCallback {
    private AddByQrCodeBinding mAddByQrCodeBinding;
    /**
     * Recreated, with this fragment as its callback, on every resume and on the retry click; every
     * result method below is reached through whichever instance made the last request.
     */
    private AddByQrCodeModel mAddByQrCodeModel;
    /*  bindToken*/
    private String mBindToken = "";
    /*  用于生成二维码的内容*/
    private String qrcodeToken = "";
    /*是否听到声音*/
    private boolean hearOnline = false;
    /**
     * Copied from the host activity in onCreateView, then used to pick the tip text on resume and
     * the toast in nextStepActivity.
     */
    private boolean is4GAdd;

    @Override
    protected ToolbarViewModel createToolbarViewModel() {
        return new ToolbarViewModel();
    }

    @Override
    protected AddByQrCodeViewModel createViewModel() {
        return new AddByQrCodeViewModel();
    }

    /**
     * 当前Fragment渲染的视图View
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 绑定布局
        mAddByQrCodeBinding = AddByQrCodeBinding.inflate(inflater, container, false);
        // View and ViewModel Binding
        mAddByQrCodeBinding.setViewModel(mViewModel);
        mViewModel.initialize();
        mAddByQrCodeBinding.setToolBar(mToolbarViewModel);
        mToolbarViewModel.setTitle(R.string.add_by_qr_code_title);
        // The cast assumes the host is AddByQrCodeActivity; any other host would throw
        // ClassCastException here.
        AddByQrCodeActivity addByQrCodeActivity = (AddByQrCodeActivity) getActivity();
        if (addByQrCodeActivity != null && mViewModel != null) {
            is4GAdd = addByQrCodeActivity.isIs4GAdd();
            mViewModel.setIs4GAdd(addByQrCodeActivity.isIs4GAdd());
        }
        return mAddByQrCodeBinding.getRoot();
    }

    public static AddByQrCodeFragment newInstance() {
        return new AddByQrCodeFragment();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        LogUtil.d("onLazyInitView");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown on every start, but closed only by QR success, by the failure-layout switch, or by
        // onResume when a code already exists, so every start must reach one of those.
        NormalDialog.getInstance().showWaitingDialog(getActivity(), getString(R.string.data_loading_please_wait), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fresh model is needed before the token report below, because its callbacks are what
        // build the QR code.
        mAddByQrCodeModel = new AddByQrCodeModelImpl(this);
        // 4G and non-4G devices differ only in the tip string; both start with the unchecked
        // ellipse icon.
        if (!is4GAdd) {
            // 非4G设备
            if (mViewModel != null) {
                String tip = getResources().getString(R.string.already_hear_camera_online_tips);
                mViewModel.updateTips(tip);
                mViewModel.updateDrawableLeft(getResources().getDrawable(R.drawable.ellipse), false);
            }
        } else {
            // 4G设备
            if (mViewModel != null) {
                String tip = getResources().getString(R.string.already_hear_qrcode_scaned_tips);
                mViewModel.updateTips(tip);
                mViewModel.updateDrawableLeft(getResources().getDrawable(R.drawable.ellipse), false);
            }
        }
        // "听到声音在线" 重置为没选中
        hearOnline = false;
        // 灰色 btn_bg_gray_corner
        mViewModel.updateNextBg(getResources().getDrawable(R.drawable.btn_bg_gray_corner));

        // 1.获取传入的wifi Bean
        AddByQrCodeActivity addByQrCodeActivity = (AddByQrCodeActivity) getActivity();
        // Stays null when there is no host activity, but in that case the token branch below is
        // skipped as well.
        WifiBean wifiBeanRecv = null;
        if (addByQrCodeActivity != null) {
            wifiBeanRecv = addByQrCodeActivity.getWifiBean();
            // 2.判断之前是否产生了二维码
            if (TextUtils.isEmpty(qrcodeToken)) {
                // 2.1.上报token后生成二维码
                mBindToken = AliHelper.getInstance().getToken(wifiBeanRecv);
                // Reporting is asynchronous: the QR code is built later in reportAppTokenSuccess,
                // or the error layout is shown in reportAppTokenFail.
                mAddByQrCodeModel.reportAppToken(mBindToken);
            } else {
                // A code from an earlier resume is still on screen, so only the dialog opened in
                // onStart needs closing.
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        }
    }

    /**
     * 下一步
     */
    @Override
    public void nextStepActivity() {
        // hearOnline is set only by hearClick and is reset on every resume, so after returning
        // from the next screen the user must confirm again.
        if (hearOnline) {
            Intent intent = new Intent(getActivity(), WaitingForBindingActivity.class);
            // After a retry this carries the applied token from applyBindTokenSuccess instead of
            // the one reported on resume.
            intent.putExtra("bind_token", mBindToken);
            startActivity(intent);
        } else {
            if (is4GAdd) {
                ToastUtil.showLong(getString(R.string.confirm_heard_qr_code_scan_success));
            } else {
                ToastUtil.showLong(getString(R.string.heard_ipc_online_tips));
            }
        }

    }

    /**
     * 网页打不开的点击事件
     */
    @Override
    public void webPageCantOpenClick() {
        NormalDialog.getInstance().showWaitingDialog(getActivity(), getString(R.string.data_loading_please_wait), true);
        mAddByQrCodeModel = new AddByQrCodeModelImpl(this);
        // Requests a new bind token; the result arrives in applyBindTokenSuccess or
        // applyBindTokenFail and replaces the current code.
        mAddByQrCodeModel.applyBindToken();
    }

    /**
     * 听到声音/在线的点击事件
     */
    @Override
    public void hearClick() {
        // The view model's drawableOn flag decides the toggle direction; both branches keep
        // hearOnline and the button background in step with it.
        if (mViewModel.isDrawableOn()) {
            // "听到声音在线" 选中 → 没选中
            mViewModel.updateDrawableLeft(getResources().getDrawable(R.drawable.ellipse), false);
            // 灰色 btn_bg_gray_corner
            mViewModel.updateNextBg(getResources().getDrawable(R.drawable.btn_bg_gray_corner));
            hearOnline = false;
        } else {
            // "听到声音在线" 没选中 → 选中
            mViewModel.updateDrawableLeft(getResources().getDrawable(R.drawable.ellipse_g), true);
            // 绿色 btn_bg_normal_corner
            mViewModel.updateNextBg(getResources().getDrawable(R.drawable.btn_bg_normal_corner));
            hearOnline = true;
        }
    }

    /**
     * 没听到声音的点击事件
     */
    @Override
    public void hearNothingClick() {
        //没听到声音弹窗，根据是否4G设备差异化提示
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_no_hear_voice_prompt, null);
        // The dialog layout has two step headings and two info blocks; only their texts differ
        // between the 4G and non-4G cases.
        TextView tvConfirm = contentView.findViewById(R.id.hear_voice_tv_dialog);
        TextView tvStep1 = contentView.findViewById(R.id.tx_no_hear1);
        TextView tvStep1Info = contentView.findViewById(R.id.tx_no_hear2);
        TextView tvStep2 = contentView.findViewById(R.id.tx_no_hear3);
        TextView tvStep2Info = contentView.findViewById(R.id.tx_no_hear4);

        String step1Info;
        String step2Info;

        AddByQrCodeActivity addByQrCodeActivity = (AddByQrCodeActivity) getActivity();

        // Reads the 4G flag from the activity again rather than from the field; if there is no
        // activity, the non-4G texts are used.
        if (addByQrCodeActivity != null && addByQrCodeActivity.isIs4GAdd()) {
            // 4G设备
            step1Info = "1." + getResources().getString(R.string.no_hear_voice_prompt11) + "\n" + "2." + getResources().getString(R.string.no_hear_voice_prompt12) + "\n";
            tvStep1.setText(R.string.no_hear_voice_prompt1);
            tvStep1Info.setText(step1Info);

            tvStep2.setText(R.string.no_hear_voice_prompt2);
            step2Info = "1." + getResources().getString(R.string.no_hear_voice_prompt21) + "\n" + "2." + getResources().getString(R.string.no_hear_voice_prompt22) + "\n" + "3." + getResources().getString(R.string.confirm_device_network_is_abnormal);
            tvStep2Info.setText(step2Info);
        } else {
            // 非4G设备
            step1Info = "1." + getResources().getString(R.string.no_hear_voice_prompt11) + "\n" + "2." + getResources().getString(R.string.no_hear_voice_prompt12) + "\n" + "3." + getResources().getString(R.string.no_hear_voice_prompt13_not_4g);
            tvStep1.setText(R.string.no_hear_voice_prompt1_not_4g);
            tvStep1Info.setText(step1Info);

            tvStep2.setText(R.string.no_hear_voice_prompt2_not_4g);
            step2Info = "1." + getResources().getString(R.string.no_hear_voice_prompt21) + "\n" + "2." + getResources().getString(R.string.no_hear_voice_prompt22);
            tvStep2Info.setText(step2Info);
        }
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        // The inflated view replaces the dialog content after show(), and the transparent window
        // background leaves only that layout visible.
        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取二维码的点击事件
     */
    @Override
    public void onQrcodeClick() {
        // 1.获取传入的wifi Bean
        WifiBean wifiBean = ((AddByQrCodeActivity) getActivity()).getWifiBean();
        // 2.string → json
        JsonObject bindInfo = new JsonObject();
        bindInfo.addProperty("s", wifiBean.getSsid());
        bindInfo.addProperty("p", wifiBean.getPwd());
        bindInfo.addProperty("t", mBindToken);
        LogUtil.d("QR_CODE JSON_STR built");
        Intent intent = new Intent(getActivity(), QrCodeActivity.class);
        // Passes qrcodeToken, the same JSON string the inline code was built from; it is empty
        // until a code has been generated.
        intent.putExtra("qrcode", qrcodeToken);
        startActivity(intent);
    }

    /**
     * 返回
     */
    @Override
    public void onBackPress() {
        finishActivity();
    }

    @Override
    public void applyBindTokenSuccess(ApplyBindTokenRespone data) {
        // This overwrites the bind token that WaitingForBindingActivity receives. This payload has
        // no "r" field; it becomes qrcodeToken, so the enlarged code shows it too.
        mBindToken = data.getBind_token();
        LogUtil.d(" applyBindTokenSuccess = " + mBindToken);
        LogUtil.d(" applyBindTokenSuccess = " + data.getValid_minutes());
        // 2.1.string → json
        AddByQrCodeActivity addByQrCodeActivity = (AddByQrCodeActivity) getActivity();
        if (addByQrCodeActivity != null) {
            WifiBean wifiBean = addByQrCodeActivity.getWifiBean();
            JsonObject bindInfo = new JsonObject();
            bindInfo.addProperty("s", wifiBean.getSsid());
            bindInfo.addProperty("p", wifiBean.getPwd());
            bindInfo.addProperty("t", mBindToken);
            LogUtil.d("QR_CODE JSON_STR built");
            // qrcodeToken is replaced before the bitmap exists, so onQrcodeClick already passes
            // the new JSON even if bitmap creation then fails. For SSID HomeNet, password pw1 and
            // token abc, the JSON is {"s":"HomeNet","p":"pw1","t":"abc"}.
            qrcodeToken = bindInfo.toString();
            mAddByQrCodeModel.createQrCode(bindInfo.toString(), getActivity());
        }
    }

    @Override
    public void applyBindTokenFail() {
        // 切换到二维码获取失败布局
        switchToQrCodeFailLayout();
    }

    @Override
    public void validateTokenFailed() {
        // The logout is posted with runOnUiThread, so it runs after this host's finish() call
        // below.
        tokenErrorToLogin();
        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    @Override
    public void onCreateQrCodeSuccess(Bitmap bitmap) {
        //3.生成二维码成功,展示二维码
        if (mViewModel != null) {
            mViewModel.updateQrCode(bitmap);
        }
        NormalDialog.getInstance().dismissWaitingDialog();
        // Animation starts only once a bitmap is shown; the cast requires the scan image's
        // background to be an AnimationDrawable.
        startScanAnimation();
    }

    /**
     * 开启扫描动画
     */
    private void startScanAnimation() {
        ((AnimationDrawable) mAddByQrCodeBinding.qrCodeLayout.qrCodeScanImg.getBackground()).start();
    }

    @Override
    public void onCreateQrCodeFailed() {
        //4.生成二维码失败,切换到二维码加载失败布局
        switchToQrCodeFailLayout();
    }

    @Override
    public void reportAppTokenSuccess(NewBaseHeader header, String token) {
        LogUtil.d("reportAppTokenSuccess");
        AddByQrCodeActivity addByQrCodeActivity = (AddByQrCodeActivity) getActivity();
        if (addByQrCodeActivity != null) {
            WifiBean wifiBean = addByQrCodeActivity.getWifiBean();
            JsonObject bindInfo = new JsonObject();
            bindInfo.addProperty("s", wifiBean.getSsid());
            bindInfo.addProperty("p", wifiBean.getPwd());
            // Encodes the token handed back by the report call rather than reading mBindToken.
            bindInfo.addProperty("t", token);
            // Unlike the retry path, this payload adds r, the short region id, giving for example
            // {"s":"HomeNet","p":"pw1","t":"abc","r":<region>}.
            bindInfo.addProperty("r", IoTSmart.getShortRegionId());
            LogUtil.d("QR_CODE JSON_STR built, RegionId=" + IoTSmart.getShortRegionId());
            qrcodeToken = bindInfo.toString();
            mAddByQrCodeModel.createQrCode(bindInfo.toString(), getActivity());
        }
    }

    @Override
    public void reportAppTokenFail() {
        LogUtil.d("reportAppTokenFail");
        // 切换到二维码获取失败布局
        switchToQrCodeFailLayout();
    }

    /**
     * <h2>切换到二维码加载失败布局</h2>
     */
    private void switchToQrCodeFailLayout() {
        // The failure UI for the apply, report and bitmap-creation failures; the QR layout stays
        // hidden until the fragment's views are rebuilt.
        mAddByQrCodeBinding.qrCodeLayout.getRoot().setVisibility(View.GONE);
        mAddByQrCodeBinding.qrCodeErrorLayout.getRoot().setVisibility(View.VISIBLE);
        // The dialog closes after 500 ms. The no-argument Handler binds to the calling thread's
        // Looper, so the caller must be on a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NormalDialog.getInstance().dismissWaitingDialog();
            }
        }, 500);
    }

    /**
     * token错误后返回登陆
     */
    public void tokenErrorToLogin() {
        // Posting to the UI thread lets callbacks on other threads use this; getActivity() is read
        // again when the runnable runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getResources().getString(R.string.error_str_430));
                // Stored login token and user id are overwritten along with the account logout.
                AliAccountHelper.logout();
                SharedPrefsManager.putString("login_token", "");
                SharedPrefsManager.putString("login_userid", "");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // The running app's package name decides between the two login activity classes.
                if (CommonManager.isLenovoApp(getActivity().getPackageName())) {
                    intent.setClass(getActivity(), LenovoLoginActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // startActivity is called before finishAllActivity, so the login screen is
                // requested before the existing screens are closed.
                ActivityManager.getInstance().finishAllActivity();
            }
        });
    }
}
