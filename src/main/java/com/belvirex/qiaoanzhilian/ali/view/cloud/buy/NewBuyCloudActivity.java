/*
 * Shows an ordering screen for one device's cloud storage. The device and a red-package flag are
 * read from the launching intent. onViewCreated fills in the device name and calls
 * setConfirmButtonText, which picks the confirm label, the status text and the page type from the
 * device's buy-guide and display fields. Clicking confirm takes one of two paths: it claims a free
 * package and binds it through openDeviceVas, or it passes a bundle built from the button label
 * and page type to the value-add page check. The confirm button is made unclickable during a
 * claim, and the failure callbacks make it clickable again.
 */
package com.belvirex.qiaoanzhilian.ali.view.cloud.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz_vas.callback.IBuyCloudPresenter;
import com.belvirex.biz_vas.callback.IBuyCloudView;
import com.belvirex.biz_vas.callback.ProbationView;
import com.belvirex.biz_vas.card_ticket_exchange.ICardTicketListener;
import com.belvirex.biz_vas.cloud_storage.ProbationModel;
import com.belvirex.biz_vas.cloud_storage.v2.NewCloudStorageSet;
import com.belvirex.biz_vas.cloud_storage.v2.bean.NewVasPkg;
import com.belvirex.common.bean.cloud.CloudStorageBuyData;
import com.belvirex.common.bean.v2.pay.CardTicketExchangeRespone;
import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ali.data.repo.cloud.NewCloudStorageSetImpl;
import com.belvirex.qiaoanzhilian.ali.router.Router;
import com.belvirex.qiaoanzhilian.ali.view.BelvirexBaseActivity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.CloudToH5Activity;
import com.belvirex.qiaoanzhilian.ali.view.cloud.VasProvisionModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.CloudCauseActivity;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudPresenterImpl;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.vas_open.VasOpenModelImpl;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.constant.LocalUIConstant;

/**
 * 购买云存储UI
 */
public class NewBuyCloudActivity extends BelvirexBaseActivity<BuyCloudPresenterImpl> implements IBuyCloudView, ICardTicketListener, ProbationView {

    @BindView(R.id.title_tv)
    TextView mTitle;
    @BindView(R.id.tv_buy_cloud_device_name)
    TextView tv_buyCloudDeviceName;
    @BindView(R.id.tv_buy_cloud_confirm)
    TextView tv_buyCloudConfirm;
    @BindView(R.id.textView3)
    TextView tv_cloudState;

    /**
     * Set in onViewCreated from the "DEVICE_INFO" serializable extra and read by the label,
     * purchase, claim and bind logic.
     */
    private NewDeviceInfo mDeviceInfo;
    /**
     * Comes from the "red_pkg" extra and is false when the extra is absent; together with an
     * isClaimVas value of "true" it selects the free-claim path in both the label and the click
     * handler.
     */
    private boolean mRedPkg;
    /**
     * setConfirmButtonText sets this to "1" for renew and "0" for open; it stays null for any
     * other buy-guide value and is passed as it is into the provision bundle.
     */
    private String mPageType;

    private BuyCloudPresenterImpl buyCloudPresenter;
    private CardTicketExchangeRespone.CardTicketInfoBean cardTicketInfoBean;
    private IBuyCloudPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_cloud_layout;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        mTitle.setText(getResources().getString(R.string.ordering_packages));
        Intent intent = getIntent();
        mRedPkg = intent.getBooleanExtra("red_pkg", false);
        mDeviceInfo = (NewDeviceInfo) intent.getSerializableExtra("DEVICE_INFO");
        tv_buyCloudDeviceName.setText(getResources().getString(R.string.device_name) + mDeviceInfo.getNickName());

        // Must run after mDeviceInfo and mRedPkg are read, since the label, the status text and
        // mPageType all depend on them.
        setConfirmButtonText();
    }

    /**
     * 购买云存储
     */
    @OnClick(R.id.tv_buy_cloud_confirm)
    void onConfirmCloud() {
        // Mirrors the condition in setConfirmButtonText, so the free-package label leads to the
        // claim instead of the purchase check.
        if ("true".equalsIgnoreCase(mDeviceInfo.getIsClaimVas()) && mRedPkg) {
            claimVasPkg();
            // Blocks repeat taps while the claim and bind requests are in flight; the failure
            // paths in the callbacks turn clicking back on.
            tv_buyCloudConfirm.setClickable(false);
            return;
        }

        // The visible label set by setConfirmButtonText goes into the bundle as the button text,
        // along with mPageType and the device's VAS type.
        String buttonText = tv_buyCloudConfirm.getText().toString();
        Bundle bundle = VasProvisionModelImpl.getBundle(mDeviceInfo, buttonText, mPageType, LocalUIConstant.HOME_NAME, mDeviceInfo.getVasType());

        if (mDeviceInfo != null) {
            // Builds the purchase data from the device uid, model and nickname, with three empty
            // strings and "0" for the remaining fields.
            CloudStorageBuyData cloudStorageBuyData = new CloudStorageBuyData(mDeviceInfo.getUId(), mDeviceInfo.getDeviceModel(), mDeviceInfo.getNickName(), "", "", "", "0");
            BuyCloudModelImpl.getInstance().checkValueAddPage(bundle, this, cloudStorageBuyData);//检查是否为开通云存页
        }
    }

    /**
     * Puts a page URL into the extras, taken from the "belvirex.h5_debug_url" system property or a
     * fixed fallback, titles the page with the cloud storage string, and opens CloudToH5Activity.
     */
    private void toH5DebugPage(Bundle extras, Context context) {
        extras.putString("page_url", System.getProperty("belvirex.h5_debug_url", "http://203.0.113.10:3000/debug/index.html"));
        extras.putString("page_name", context.getResources().getString(R.string.cloud_storage));
        extras.putString("page_title", context.getResources().getString(R.string.cloud_storage));
        Intent intent = new Intent(context, CloudToH5Activity.class);
        intent.putExtras(extras);
        // A context that is not an activity cannot receive a result, so the intent needs a new
        // task; an activity starts it for a result with request code 4.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, 4);
        }
    }


    @OnClick(R.id.tv_buy_cloud_content)
    void onShowContent() {
    }


    /**
     * 云存储政策
     */
    @OnClick(R.id.tv_cloud_cause)
    void onCloudStorageClause() {
        startActivity(new Intent(this, CloudCauseActivity.class));
    }


    /**
     * 返回键功能
     */
    @OnClick(R.id.iv_return_back)
    void onClickBack() {
        finish();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onVasTypeError() {

    }

    @Override
    public void onTokenError() {
    }

    @Override
    public void onCheckVasPageSuccess() {

    }

    @Override
    public void onCheckVasPageFailure() {

    }

    @Override
    public void onCheckVasPageFailureResult(String message) {

    }

    private void setConfirmButtonText() {
        if (mDeviceInfo == null) {
            return;
        }
        if ("true".equalsIgnoreCase(mDeviceInfo.getIsClaimVas()) && mRedPkg) {
            tv_buyCloudConfirm.setText(getResources().getString(R.string.free_cloud_to_opened));
            return;
        }
        // Only RENEW and OPEN change the views. Every other value, listed or not, leaves the
        // layout's default label and mPageType null. A null buy-guide makes the String switch
        // throw NullPointerException.
        switch (mDeviceInfo.getCsBuyGuide()) {
            case "RENEW":
                // For RENEW, EXPIRED shows the expired text and OPEN or EXPIRE_SOON both show the
                // opened text; any other display value leaves the status view unchanged.
                if ("EXPIRED".equalsIgnoreCase(mDeviceInfo.getCSDisplay())) {
                    tv_cloudState.setText(getResources().getString(R.string.cloud_storage_expired));
                } else if ("OPEN".equalsIgnoreCase(mDeviceInfo.getCSDisplay())
                        || "EXPIRE_SOON".equalsIgnoreCase(mDeviceInfo.getCSDisplay())) {
                    tv_cloudState.setText(getResources().getString(R.string.cloud_storage_opened));
                }
                tv_buyCloudConfirm.setText(getResources().getString(R.string.cloud_storage_set_renew));
                mPageType = "1";
                break;
            case "OPEN":
                // For OPEN, the status shows opened or not opened; any other display value,
                // including EXPIRED, keeps the status view as it was.
                if ("OPEN".equalsIgnoreCase(mDeviceInfo.getCSDisplay())) {
                    tv_cloudState.setText(getResources().getString(R.string.cloud_storage_opened));
                } else if ("UN_OPEN".equalsIgnoreCase(mDeviceInfo.getCSDisplay())) {
                    tv_cloudState.setText(getResources().getString(R.string.cloud_not_opened));
                }
                tv_buyCloudConfirm.setText(getResources().getString(R.string.cloud_to_opened));
                mPageType = "0";
                break;
            case "VERSION_LOW":
            case "OPENING":
            case "NOT_SUPPORT":
            default:
                break;
        }
    }

    @Override
    public void onSuccess(CardTicketExchangeRespone.CardTicketInfoBean cardTicketInfoBean) {
        // Keeps the latest ticket info from the exchange listener, replacing any earlier one.
        this.cardTicketInfoBean = cardTicketInfoBean;
    }

    /**
     * 领取云存储包
     */
    private void claimVasPkg() {
        // Claims a package for the device uid; binding follows only when the package is non-null
        // and has a non-empty subscribe id.
        new NewCloudStorageSetImpl().claimVasPackage(mDeviceInfo.getUId(), new NewCloudStorageSet.OnClaimVasPackageCallback() {
            @Override
            public void onSuccess(NewVasPkg pkg) {
                if (pkg != null) {
                    LogUtil.d(pkg.getSubscribe_id());
                    String subscribe_id = pkg.getSubscribe_id();
                    if (!TextUtils.isEmpty(subscribe_id)) {
                        openDeviceVas(subscribe_id);
                    }
                }
            }

            @Override
            public void onFailed() {
                // The callback may arrive after the views are unbound and set to null, so the
                // button is checked before it is made clickable again.
                if (tv_buyCloudConfirm != null) {
                    tv_buyCloudConfirm.setClickable(true);
                }
            }

            @Override
            public void onResultString(String json) {

            }

            @Override
            public void onTokenError() {
                tokenErrorToLogin();
            }
        });
    }


    /**
     * 绑定vas
     */
    private void openDeviceVas(String subscribeId) {
        // Binds the claimed subscription to the device with false as the third argument. Success
        // opens the main device list, while other and failed results restore the confirm button.
        VasOpenModelImpl.getInstance().vasOpenV2(mDeviceInfo.getUId(), subscribeId, false, new ProbationModel.OnBindResultCallback() {
            @Override
            public void onBindResultOther(String result) {
                LogUtil.d("onBindResultOther = " + result);

                if (tv_buyCloudConfirm != null) {
                    tv_buyCloudConfirm.setClickable(true);
                }
            }

            @Override
            public void onBindSuccess(String result) {
                LogUtil.d("onBindSuccess = " + result);
                Router.toMainDeviceListActivity(NewBuyCloudActivity.this);
            }

            @Override
            public void onBindFailed() {
                LogUtil.d("onBindFailed");
                if (tv_buyCloudConfirm != null) {
                    tv_buyCloudConfirm.setClickable(true);
                }
            }

            @Override
            public void onTokenError() {
                tokenErrorToLogin();
            }
        });
    }

    /**
     * These ProbationView callbacks are empty; the bind results used by this screen arrive through
     * the anonymous callback in openDeviceVas.
     */
    @Override
    public void onBindFailed() {

    }

    @Override
    public void onBindSuccess(String result) {

    }

    @Override
    public void onBindResultOther(String result) {

    }
}
