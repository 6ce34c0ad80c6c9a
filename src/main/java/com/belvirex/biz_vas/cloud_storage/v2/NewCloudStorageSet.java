package com.belvirex.biz_vas.cloud_storage.v2;

import com.belvirex.biz_vas.cloud_storage.v2.bean.NewVasPkg;

/**
 * Claims the free cloud storage package of a device.
 */
public interface NewCloudStorageSet {

    void claimVasPackage(String deviceId, OnClaimVasPackageCallback callback);

    interface OnClaimVasPackageCallback {

        void onSuccess(NewVasPkg pkg);

        void onFailed();

        void onResultString(String json);

        void onTokenError();
    }
}
