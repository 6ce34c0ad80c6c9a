package com.belvirex.biz_vas.callback;

/**
 * Presenter of the cloud storage purchase page.
 */
public interface IBuyCloudPresenter {
}
