package com.belvirex.qiaoanzhilian.ali.view.cloud;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.belvirex.qiaoanzhilian.R;
import com.belvirex.qiaoanzhilian.ui.activity.cloud.buy.BuyCloudModelImpl;
import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;
import com.raldatro.lib_common_data.callback.CheckVasOpenDetailCallBack;
import com.raldatro.lib_common_data.constant.LocalUIConstant;

/**
 * Opens the value-added service pages (cloud storage purchase / renewal, phone reminder) of a
 * device: builds the page bundle and lets BuyCloudModelImpl fetch the page (v2/pay/vas_page) and
 * show it in CloudToH5Activity.
 */
public class VasProvisionModelImpl {

    /** Page type "0" opens a service, "1" renews it. */
    public static final String PAGE_TYPE_OPEN = "0";
    public static final String PAGE_TYPE_RENEW = "1";
    /** Service type of the phone reminder. */
    public static final String VAS_TYPE_PHONE_REMINDER = "4";

    private static final VasProvisionModelImpl INSTANCE = new VasProvisionModelImpl();

    public static VasProvisionModelImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The extras of a service page: VAS_TYPE_CLOUD (service type), DEVICE_INFO, page_type,
     * device_model, nick_name, dev_uid, title and home_name.
     */
    public static Bundle getBundle(NewDeviceInfo deviceInfo, String title, String pageType, String homeName, String vasType) {
        Bundle bundle = new Bundle();
        bundle.putString("VAS_TYPE_CLOUD", vasType);
        bundle.putSerializable("DEVICE_INFO", deviceInfo);
        bundle.putString("page_type", pageType);
        bundle.putString("title", title);
        bundle.putString("home_name", homeName);
        if (deviceInfo != null) {
            bundle.putString("dev_uid", deviceInfo.getUId());
            bundle.putString("device_model", deviceInfo.getDeviceModel());
            bundle.putString("nick_name", deviceInfo.getNickName());
        }
        return bundle;
    }

    /**
     * Cloud storage page of a device: the renewal page when its service has expired (or renew is
     * asked), else the purchase page. Devices whose firmware cannot use cloud storage
     * ("NOT_SUPPORT") are sent to the firmware upgrade guide when a callback is given.
     *
     * @param renew      open the renewal page
     * @param callBack   told when a firmware upgrade is needed first; may be null
     * @param fromBackup opened from the permanent backup list
     */
    public void vasOpenDetail(Context context, NewDeviceInfo deviceInfo, boolean renew,
                              CheckVasOpenDetailCallBack callBack, boolean fromBackup) {
        if (deviceInfo == null) {
            return;
        }
        if ("NOT_SUPPORT".equalsIgnoreCase(deviceInfo.getCSDisplay()) && callBack != null) {
            callBack.guideFirmwareUpgrade(deviceInfo);
            return;
        }
        boolean expired = "EXPIRED".equalsIgnoreCase(deviceInfo.getCSDisplay())
                || "EXPIRE_SOON".equalsIgnoreCase(deviceInfo.getCSDisplay());
        String pageType = renew || expired ? PAGE_TYPE_RENEW : PAGE_TYPE_OPEN;
        String title = context.getString(R.string.cloud_storage);
        Bundle bundle = getBundle(deviceInfo, title, pageType, LocalUIConstant.HOME_NAME, deviceInfo.getVasType());
        bundle.putBoolean("from_backup", fromBackup);
        BuyCloudModelImpl.getInstance().checkValueAddPage(bundle, context, null);
    }

    public void goCloudStoragePurchasePage(Activity activity, NewDeviceInfo deviceInfo) {
        vasOpenDetail(activity, deviceInfo, false, null, false);
    }

    /**
     * Phone reminder service page: renewal when expired, else purchase.
     */
    public void phoneReminderH5(Activity activity, NewDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        String pageType = "expired".equalsIgnoreCase(deviceInfo.getTelephoneCallInfoStatus())
                ? PAGE_TYPE_RENEW : PAGE_TYPE_OPEN;
        String title = activity.getString(R.string.phone_reminder);
        Bundle bundle = getBundle(deviceInfo, title, pageType, LocalUIConstant.HOME_NAME, VAS_TYPE_PHONE_REMINDER);
        BuyCloudModelImpl.getInstance().checkValueAddPage(bundle, activity, null);
    }
}
