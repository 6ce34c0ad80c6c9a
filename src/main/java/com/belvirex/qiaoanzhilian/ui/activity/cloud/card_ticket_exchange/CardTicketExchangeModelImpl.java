/*
 * Sends a card-ticket password to the cloud V2 API for the device carried in a caller's Bundle,
 * then opens a screen chosen by the "mode" the server returns. checkCardPassword builds the
 * request, runs it on an IO thread and handles the reply on the main thread. On success, modes "0"
 * to "3" go to toCloudH5Activity, which copies page fields from the caller's Bundle and adds two
 * JSON payloads. Mode "4" goes to toProbationActivity, which packs card details and a formatted
 * duration into Intent extras. Both onNext and onError dismiss the shared NormalDialog waiting
 * dialog before doing anything else.
 */
package com.belvirex.qiaoanzhilian.ui.activity.cloud.card_ticket_exchange;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_vas.callback.CloudCardView;
import com.belvirex.biz_vas.card_ticket_exchange.ICardTicketExchangeModel;
import com.belvirex.common.AccountManager;
import com.belvirex.common.CommonManager;
import com.belvirex.common.bean.js.PassToJsPayResultBean;
import com.belvirex.common.bean.js.PayPassBean;
import com.belvirex.common.bean.v2.pay.CardTicketExchangeRespone;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.common.util.AppUtil;
import com.belvirex.common.util.CommonUtil;
import com.belvirex.lib_common_ui.dialog.NormalDialog;
import com.belvirex.lib_common_ui.toast.ToastUtil;
import com.belvirex.qiaoanzhilian.BelvirexApplication;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.ProbationActivity;
import com.raldatro.lib_common_data.HttpResultUtilV2;
import com.raldatro.lib_common_data.bean.BaseResponseV2;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.constant.LocalUIConstant;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton model with no per-request fields; each call's context, bundle and card_type travel
 * inside its own observer closure, so overlapping calls do not share state here.
 */
public class CardTicketExchangeModelImpl implements ICardTicketExchangeModel {
    private static final String TAG = CardTicketExchangeModelImpl.class.getName();
    private static CloudCardView mcloudCardView;

    private CardTicketExchangeModelImpl() {
    }

    /**
     * The holder class is initialised by the JVM on first access in getInstance, so the instance
     * is created lazily and exactly once without explicit locking.
     */
    private static class InnerModel {
        public static CardTicketExchangeModelImpl sInstance = new CardTicketExchangeModelImpl();
    }

    public static CardTicketExchangeModelImpl getInstance() {
        return InnerModel.sInstance;
    }

    @Override
    public void exchange(String cardPassword, String uid, OnExchangeListener listener) {

    }

    /**
     * Precondition: the bundle must hold a NewDeviceInfo under "DEVICE_INFO", and the page_url,
     * page_name, page_type, device_model and nick_name strings are read later for H5 modes.
     * card_type is not sent to the server and is only forwarded to the probation screen. With no
     * device or an empty password, the method returns without a request, toast or dialog change.
     */
    public void checkCardPassword(Context context, String cardPassword, Bundle bundle, int card_type) {
        NewDeviceInfo mDeviceInfo = (NewDeviceInfo) bundle.get("DEVICE_INFO");
        if (mDeviceInfo == null || TextUtils.isEmpty(cardPassword)) {
            return;
        }
        // The V2 header is keyed to the device uid, and the password goes under "card_ticket_pwd";
        // addMap attaches this map to the shared V2 Retrofit instance before the API interface is
        // created.
        Map<String, Object> map = new HashMap<>();
        map.put("header", HeaderHelper.getV2Header(mDeviceInfo.getUId()));
        map.put("card_ticket_pwd", cardPassword);
        // Network work runs on Schedulers.io(), while callbacks are moved to the main thread
        // because they touch dialogs, toasts and startActivity.
        RetrofitWrapper.getV2Instance().addMap(map)
                .create(CloudApiV2.class)
                .cardTicketExchange()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<BaseResponseV2<CardTicketExchangeRespone>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtil.i(TAG, "卡密兑换接口onSubscribe");
                    }

                    @Override
                    public void onNext(BaseResponseV2<CardTicketExchangeRespone> cardTicketExchangeReponseBaseResponseV2) {
                        LogUtil.i(TAG, "卡密兑换接口返回数据：" + new Gson().toJson(cardTicketExchangeReponseBaseResponseV2));
                        NormalDialog.getInstance().dismissWaitingDialog();
                        // Success is the string errorCode "0", compared ignoring case; any other
                        // code shows a toast whose text HttpResultUtilV2 derives from the
                        // response.
                        if ("0".equalsIgnoreCase(cardTicketExchangeReponseBaseResponseV2.getErrorCode())) {
                            CardTicketExchangeRespone bodyInfo = cardTicketExchangeReponseBaseResponseV2.getBodyInfo();
                            // Without card info there is nothing to route on, so the call ends
                            // silently after the dialog is dismissed.
                            if (bodyInfo.getCard_ticket_info() == null) {
                                return;
                            }
                            // Routing by mode string: for example, mode "2" opens
                            // CloudToH5Activity, mode "4" opens ProbationActivity, and an unlisted
                            // value such as "5" does nothing.
                            switch ((bodyInfo.getCard_ticket_info().getMode())) {
                                case "0":
                                case "1":
                                case "2":
                                case "3":
                                    if (bodyInfo.getCard_ticket_info() != null) {
                                        toCloudH5Activity(context, mDeviceInfo.getUId(), bodyInfo.getCard_ticket_info(), bundle);
                                    }
                                    break;
                                case "4":
                                    toProbationActivity(context, mDeviceInfo, bodyInfo, card_type);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            ToastUtil.showToast(HttpResultUtilV2.requestSuccessShow(cardTicketExchangeReponseBaseResponseV2, ""));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast appears only when the throwable has a non-empty localized
                        // message; otherwise the user just sees the waiting dialog close.
                        LogUtil.i(TAG, "卡密兑换接口onError -> " + e.getLocalizedMessage());
                        NormalDialog.getInstance().dismissWaitingDialog();
                        if (!TextUtils.isEmpty(e.getLocalizedMessage())) {
                            ToastUtil.showToast(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i(TAG, "卡密兑换接口onComplete");
                    }
                });
    }

    /**
     * Builds the ProbationActivity intent from the returned card info, passing both the device uid
     * and the whole NewDeviceInfo, plus subscribe_id from the outer response. Returns early when
     * the body or its card info is null.
     */
    private void toProbationActivity(Context context, NewDeviceInfo deviceInfo, CardTicketExchangeRespone bodyInfo, int card_type) {
        if (bodyInfo == null || bodyInfo.getCard_ticket_info() == null) {
            return;
        }
        Intent intent = new Intent(context, ProbationActivity.class);
        intent.putExtra("dev_uid", deviceInfo.getUId());
        intent.putExtra("service_code", bodyInfo.getCard_ticket_info().getCard_ticket_pwd());
        intent.putExtra("service_name", bodyInfo.getCard_ticket_info().getCard_ticket_name());
        intent.putExtra("service_expire_time", bodyInfo.getCard_ticket_info().getExpire_at());
        intent.putExtra("subscribe_id", bodyInfo.getSubscribe_id());
        intent.putExtra("DEVICE_INFO", deviceInfo);
        intent.putExtra("card_type", card_type);
        String product_duration_unit = bodyInfo.getCard_ticket_info().getProduct_duration_unit();
        // Unit codes "0", "1" and "2" map to the localized day, month and year strings; for
        // example, duration 30 with unit "1" gives "30" followed by the month string. Any other
        // unit, say "7", is appended raw after a space, giving "30 7".
        if (product_duration_unit.equals("0")) {
            intent.putExtra("service_expire_day", bodyInfo.getCard_ticket_info().getProduct_duration() + BelvirexApplication.getAppContext().getString(R.string.day));
        } else if (product_duration_unit.equals("1")) {
            intent.putExtra("service_expire_day", bodyInfo.getCard_ticket_info().getProduct_duration() + BelvirexApplication.getAppContext().getString(R.string.month));
        } else if (product_duration_unit.equals("2")) {
            intent.putExtra("service_expire_day", bodyInfo.getCard_ticket_info().getProduct_duration() + BelvirexApplication.getAppContext().getString(R.string.year));
        } else {
            intent.putExtra("service_expire_day", bodyInfo.getCard_ticket_info().getProduct_duration() + " " + product_duration_unit);
        }
        context.startActivity(intent);
    }

    /**
     * Fills the H5 screen's bundle with page fields copied from the caller's bundle. page_type is
     * fixed to "2" here, while payPassBean below takes page_type from the caller's bundle, so the
     * two values can differ.
     */
    private void toCloudH5Activity(Context context, String uid, CardTicketExchangeRespone.CardTicketInfoBean cardTicketInfoBean, Bundle bundle) {
        Intent intent = new Intent(context, CloudToH5Activity.class);
        Bundle bundle_h5 = new Bundle();
        bundle_h5.putString("dev_uid", uid);
        bundle_h5.putString("page_url", bundle.getString("page_url"));
        bundle_h5.putString("page_name", bundle.getString("page_name"));
        bundle_h5.putString("page_type", "2");
        bundle_h5.putString("device_model", bundle.getString("device_model"));
        bundle_h5.putString("nick_name", bundle.getString("nick_name"));
        bundle_h5.putSerializable("DEVICE_INFO", bundle.getSerializable("DEVICE_INFO"));
        //组装payBean对象
        PayPassBean payPassBean = new PayPassBean();
        // The pay header combines the signed-in account's user id and token, the device uid as
        // device_list, a seqno from CommonUtil, the app id, version name, phone model and
        // language.
        PayPassBean.HeaderBean headerBean = new PayPassBean.HeaderBean();
        headerBean.setUser_id(AccountManager.getUserId());
        headerBean.setToken(AccountManager.getToken());
        headerBean.setDevice_list(uid);
        headerBean.setSeqno(CommonUtil.getSeqno());
        headerBean.setPackage_name(CommonManager.sAppId);
        headerBean.setClient_version(AppUtil.getAppVersionName());
        headerBean.setPhone_model(android.os.Build.MODEL);
        headerBean.setLanguage(CommonUtil.getLanguge());
        payPassBean.setHeader(headerBean);
        payPassBean.setHome_name(LocalUIConstant.HOME_NAME);
        payPassBean.setPage_type(bundle.getString("page_type"));
        payPassBean.setPhone_os_type("Android");
        payPassBean.setApp_version(AppUtil.getAppVersionCode());
        payPassBean.setPhone_model(AppUtil.getPhoneModel());
        payPassBean.setSystem_version(AppUtil.getSystemVersion());
        payPassBean.setDevice_model(bundle.getString("device_model"));
        LogUtil.i("DEVICE_MODEL:" + bundle.getString("device_model"));
        payPassBean.setDevice_name(bundle.getString("nick_name"));
        LogUtil.i("DEVICE_NAME:" + bundle.getString("nick_name"));
        // Each field of the server's card info is copied one-to-one into the pay bean, so the H5
        // page receives the same ticket the server just validated.
        PayPassBean.CardTicketBean card_ticket = new PayPassBean.CardTicketBean();
        card_ticket.setCard_ticket_no(cardTicketInfoBean.getCard_ticket_no());
        card_ticket.setCard_ticket_pwd(cardTicketInfoBean.getCard_ticket_pwd());
        card_ticket.setOwner_id(cardTicketInfoBean.getOwner_id());
        card_ticket.setCard_ticket_name(cardTicketInfoBean.getCard_ticket_name());
        card_ticket.setCard_ticket_desc(cardTicketInfoBean.getCard_ticket_desc());
        card_ticket.setProduct_name(cardTicketInfoBean.getProduct_name());
        card_ticket.setProduct_desc(cardTicketInfoBean.getProduct_desc());
        card_ticket.setProduct_duration_unit(cardTicketInfoBean.getProduct_duration_unit());
        card_ticket.setProduct_duration(cardTicketInfoBean.getProduct_duration());
        card_ticket.setCard_ticket_discount(cardTicketInfoBean.getCard_ticket_discount());
        card_ticket.setCard_ticket_deduct_amount(cardTicketInfoBean.getCard_ticket_deduct_amount());
        card_ticket.setExpire_at(cardTicketInfoBean.getExpire_at());
        card_ticket.setCard_ticket_type(cardTicketInfoBean.getCard_ticket_type());
        card_ticket.setMode(cardTicketInfoBean.getMode());
        payPassBean.setCard_ticket(card_ticket);

        // The H5 page receives the pay data as a JSON string under "payPassBean", not as a
        // Parcelable.
        bundle_h5.putString("payPassBean", new Gson().toJson(payPassBean));

        //toJsParam
        PassToJsPayResultBean payResultBean = new PassToJsPayResultBean();
        PassToJsPayResultBean.HeaderBean payReusltHeader = new PassToJsPayResultBean.HeaderBean();
        payReusltHeader.setDevice_list(uid);
        payReusltHeader.setSeqno(CommonUtil.getSeqno());
        payReusltHeader.setToken(AccountManager.getToken());
        payReusltHeader.setUser_id(AccountManager.getUserId());
        payReusltHeader.setPackage_name(CommonManager.sAppId);
        payReusltHeader.setClient_version(AppUtil.getAppVersionName());
        payReusltHeader.setPhone_model(android.os.Build.MODEL);
        payReusltHeader.setLanguage(CommonUtil.getLanguge());
        payResultBean.setHeader(payReusltHeader);
        bundle_h5.putString("toJsParam", new Gson().toJson(payResultBean));

        // The extras are attached only after both JSON strings are in bundle_h5, and the activity
        // is launched from the context given to checkCardPassword.
        intent.putExtras(bundle_h5);
        context.startActivity(intent);
    }
}
