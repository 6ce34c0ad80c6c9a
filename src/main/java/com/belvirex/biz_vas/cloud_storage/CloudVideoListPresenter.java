/*
 * Entry points a cloud-video list screen calls for load-more, refresh, album generation and
 * clearing items.
 */
package com.belvirex.biz_vas.cloud_storage;

public interface CloudVideoListPresenter {
   void onGetLoadMoreCloudVideoList(String sn, String startTime, String endTime);
   void onGetFreshCloudVideoList(String sn, String startTime, String endTime);
   void generateTimeAlbum(String url,String startTime);
   void clearItemsData();
}
