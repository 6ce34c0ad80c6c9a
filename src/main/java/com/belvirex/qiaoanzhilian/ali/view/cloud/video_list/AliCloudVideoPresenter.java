package com.belvirex.qiaoanzhilian.ali.view.cloud.video_list;

import com.raldatro.lib_common_data.bean.ali.NewDeviceInfo;

/**
 * Cloud recordings of an Aliyun device.
 */
public interface AliCloudVideoPresenter {

    /** First page of the recordings between two epoch seconds. */
    void getAliCloudVideoFirst(NewDeviceInfo deviceInfo, int beginTime, int endTime);

    void getCloudVideoUrl(String iotId, String fileName, ALiCloudVideoPresenterImpl.GetCloudVideoUrlCallBack callBack, int position);
}
