package com.belvirex.qiaoanzhilian.ui.activity.cloud.buy;

import com.belvirex.biz_vas.callback.IBuyCloudPresenter;

/**
 * Presenter type of the cloud storage order page (the page does its work through the models).
 */
public class BuyCloudPresenterImpl implements IBuyCloudPresenter {
}
