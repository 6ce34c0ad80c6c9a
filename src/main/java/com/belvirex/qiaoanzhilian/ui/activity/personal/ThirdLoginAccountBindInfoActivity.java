/*
 * Shows whether the account is linked to WeChat and toggles that link from one switch.
 * isBindWechat is loaded from AccountManager in onCreate, and it decides both the switch image and
 * what a click does. When the account is bound, a click asks WxLoginUnbindPresenter to unbind.
 * When it is not, the click checks that the app is installed, registers this activity with
 * WXEntryActivity and sends an authorization request whose auth code reaches authSuccess and then
 * WxAuthCodeBindPresenter. Success callbacks flip the flag, save it and redraw the switch, and
 * each final outcome dismisses the waiting dialog.
 */
package com.belvirex.qiaoanzhilian.ui.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.arch.BaseActivity;
import com.belvirex.biz_am.wx.WxAuthCodeBindPresenter;
import com.belvirex.biz_am.wx.WxAuthCodeBindPresenterImpl;
import com.belvirex.biz_am.wx.WxLoginUnbindPresenter;
import com.belvirex.biz_am.wx.WxLoginUnbindPresenterImpl;
import com.belvirex.biz_am.wx.callback.WxAuthCodeBindView;
import com.belvirex.biz_am.wx.callback.WxLoginUnbindView;
import com.belvirex.biz_am.wx.callback.WxOnRespView;
import com.belvirex.common.AccountManager;
import com.belvirex.common.util.AppUtil;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.ComponentManager;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 第三方登录账号绑定
 */
public class ThirdLoginAccountBindInfoActivity extends BaseActivity implements WxAuthCodeBindView,
                                                                 WxLoginUnbindView, WxOnRespView {

    @BindView(R.id.iv_wechat_bind)
    View iv_wechat_bind;
    @BindView(R.id.title_tv)
    TextView tx_title;
    /**
     * Local copy of AccountManager.isBindWechat(). Each change is written back with
     * setIsBindWechat before the switch is redrawn.
     */
    private boolean isBindWechat = false;
    private WxLoginUnbindPresenter wxLoginUnbindPresenter;
    private WxAuthCodeBindPresenter wxAuthCodeBindPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxLoginUnbindPresenter = new WxLoginUnbindPresenterImpl(this);
        wxAuthCodeBindPresenter = new WxAuthCodeBindPresenterImpl(this);
        // Uses a bound field inside onCreate, so the views must already be bound by the time
        // super.onCreate returns.
        tx_title.setText(R.string.thirth_accout_bind);
        isBindWechat = AccountManager.isBindWechat();
        setWxBindSwitchUI();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_login_accout_bind;
    }

    /**
     * 微信绑定
     */
    @OnClick(R.id.iv_wechat_bind)
    void wechatBind() {
        if (isBindWechat) {
            // This dialog stays up until unbindSuccess or unBindFail.
            NormalDialog.getInstance().showWaitingDialog(this, "",
                    true);
            wxLoginUnbindPresenter.wxLoginUnbind();
        } else {
            // The install check runs before the dialog is shown, so a missing app ends the click
            // with only a toast.
            if (!AppUtil.isInstallApp("com.tencent.mm", this)) {
                ToastUtil.showShort(R.string.ensure_install_wechat);
                return;
            }
            NormalDialog.getInstance().showWaitingDialog(this, "",
                    true);
            // Registered before the request is sent, because the reply is expected through this
            // activity's WxOnRespView callbacks.
            WXEntryActivity.setWxOnRespView(this);
            wechatLogin();
        }
    }

    /**
     * 微信授权登录
     */
    private void wechatLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = CommonUtil.getWxSendAuthState();
        // ComponentManager.api must be non-null here. The call only sends the request, and the
        // result arrives later through authSuccess or authFail.
        ComponentManager.api.sendReq(req);
    }

    /**
     * 返回
     */
    @OnClick(R.id.return_back)
    void back() {
        finish();
    }

    /**
     * 解除绑定账号 成功
     */
    @Override
    public void unbindSuccess() {
        isBindWechat = false;
        AccountManager.setIsBindWechat(isBindWechat);
        setWxBindSwitchUI();
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.unbind_success);
    }

    /**
     * 解除绑定账号 失败 msg: 失败原因
     */
    @Override
    public void unBindFail(String msg) {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(msg);
    }

    /**
     * 微信登录的authCode 成功
     */
    @Override
    public void authSuccess(String authCode) {
        // Continues the bind with the received code. The waiting dialog stays up until bindSuccess
        // or bindFail.
        wxAuthCodeBindPresenter.wxAuthCodeBind(authCode, getPackageName());
    }

    /**
     * 微信登录的authCode 失败
     */
    @Override
    public void authFail() {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.bind_fail);
    }

    /**
     * 授权成功后微信绑定账号信息 成功
     */
    @Override
    public void bindSuccess() {
        isBindWechat = true;
        AccountManager.setIsBindWechat(isBindWechat);
        setWxBindSwitchUI();
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(R.string.bind_success);
    }

    /**
     * 授权成功后微信绑定账号信息 失败 msg: 失败原因
     */
    @Override
    public void bindFail(String msg) {
        NormalDialog.getInstance().dismissWaitingDialog();
        ToastUtil.showShort(msg);
    }

    /**
     * Picks the switch image from isBindWechat alone, so it must be called after every change to
     * that flag.
     */
    private void setWxBindSwitchUI() {
        if (isBindWechat) {
            iv_wechat_bind.setBackgroundResource(R.drawable.show_turn);
        } else {
            iv_wechat_bind.setBackgroundResource(R.drawable.show_off);
        }
    }
}
