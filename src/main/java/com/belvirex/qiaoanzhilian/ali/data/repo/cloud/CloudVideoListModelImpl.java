/*
 * Fetches pages of cloud-storage event thumbnails with Retrofit and RxJava and turns them into one
 * flat, sectioned list for display; it also requests a time album for a date. The refresh and
 * load-more paths share state. lists keeps every loaded VideoContent grouped by time slot across
 * calls. setItemData merges each page into it, at the head on refresh or at the tail on load more,
 * re-sorts the slots, and rebuilds mItems. clearItemData must be called to start over; otherwise
 * each new page is merged into what is already held.
 */
package com.belvirex.qiaoanzhilian.ali.data.repo.cloud;

import com.belvirex.biz_vas.bean.CloudThumbnailListRsp;
import com.belvirex.biz_vas.bean.TimeAlumRsp;
import com.belvirex.biz_vas.cloud_storage.CloudThumbnailListModel;
import com.belvirex.common.bean.cloud.CloudVideoData;
import com.belvirex.common.http.HeaderHelper;
import com.belvirex.common.http.RetrofitWrapper;
import com.belvirex.qiaoanzhilian.ali.data.api.v2.CloudApiV2;
import com.belvirex.qiaoanzhilian.ali.data.api.v3.CloudApiV3;
import com.raldatro.lib_common_data.HttpResultUtilV2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Each request subscribes on the io scheduler and observes on the Android main thread, so the
 * callbacks that mutate these fields run on the main thread.
 */
public class CloudVideoListModelImpl implements CloudThumbnailListModel {

    /**
     * Holds the output handed to callbacks: each CloudVideoData section header is followed
     * directly by that section's VideoContent entries, which is why the element type is Object.
     */
    private List<Object> mItems;
    /**
     * Scratch list of section headers that every setItemData call clears and refills.
     */
    private List<CloudVideoData> cloudVideoDataList = new ArrayList<>();

    /**
     * Thumbnails keyed by time slot. They survive across refresh and load-more calls until
     * clearItemData runs, and after the first setItemData this field holds a TreeMap ordered by
     * MapKeyComparator.
     */
    private Map<String, List<CloudVideoData.VideoContent>> lists = new HashMap<>();


    @Override
    public void getCloudVideoList(String flush, String event_id, String marker, String time, String size, String token, OnListCallBack callBack) {
        initItems();
        // The refresh and load-more methods build the same seven parameters; query_mode is always
        // 0, and the other values are passed through unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(token));
        params.put("date", time);
        params.put("flush", flush);
        params.put("size", size);
        params.put("start_event_id", event_id);
        params.put("marker", marker);
        params.put("query_mode", 0);
        //云存储列表缩略图
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV2.class)
                .getEventImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<CloudThumbnailListRsp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //订阅
                    }

                    @Override
                    public void onNext(CloudThumbnailListRsp response) {
                        if (response == null) {
                            callBack.onThumbnailListFailed();
                            return;
                        } else {
                            if (response.getError_code().equals("0")) {
                                // Unlike the other two list methods, this one hands the raw
                                // response to the caller without filtering time albums or touching
                                // mItems or lists.
                                callBack.onThumbnailListSuccess(response);
                            } else if ("E_000_003".equals(response.getError_code())) {
                                //token为空去登录    重新请求
                                callBack.onTokenError();
                            } else {
                                // Any other error code becomes a display message through
                                // HttpResultUtilV2. A null response or a transport error (onError)
                                // uses the failure callback that carries no message instead.
                                callBack.onThumbnailListFailedResult(HttpResultUtilV2.requestSuccessShow(response, ""));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onThumbnailListFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initItems() {
        if(mItems==null){
            mItems = new ArrayList<>();
        }
    }

    //刷新数据列表
    @Override
    public void getFreshThumbnailList(String flush, String event_id, String marker, String time, String size, String token, OnFreshCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(token));
        params.put("date", time);
        params.put("flush", flush);
        params.put("size", size);
        params.put("start_event_id", event_id);
        params.put("marker", marker);
        params.put("query_mode", 0);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV2.class)
                .getEventImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<CloudThumbnailListRsp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //订阅
                    }

                    @Override
                    public void onNext(CloudThumbnailListRsp response) {
                        if (response == null) {
                            callBack.onFreshThumbnailListFailed();
                            return;
                        } else {
                            if ("0".equals(response.getError_code())) {
                                // Only the output list is reset; lists is kept, so the result
                                // holds every earlier page as well as this one.
                                mItems = new ArrayList<>();
                                //得到时间相册
                                CloudThumbnailListRsp.EventImageInfo eventImageInfo = getAndFilterTimeAlumVideo(response);
                                //处理数据渲染
                                setItemData(response, true);
                                // This runs after getAndFilterTimeAlumVideo has removed the "001"
                                // entries, so eventId belongs to the first ordinary thumbnail; it
                                // stays empty when the page has none left.
                                String eventId = "";
                                if (response.getImage_info() != null && response.getImage_info().size() > 0) {
                                    eventId = response.getImage_info().get(0).getEvent_id();
                                }
                                callBack.onFreshThumbnailListSuccess(mItems, response.getMarker(), eventId, eventImageInfo);
                            } else if ("E_000_003".equals(response.getError_code())) {
                                //token为空去登录    重新请求
                                callBack.onTokenError();
                            } else {
                                callBack.onFreshThumbnailListFailedResult(HttpResultUtilV2.requestSuccessShow(response, "") + "");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFreshThumbnailListFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Mutates the response in place: every entry whose image type is "001" is removed from
     * image_info, and the first such entry is returned. It returns null when the list is null or
     * holds none. Example: for entries [a, b(001), c, d(001)] the list becomes [a, c] and b is
     * returned. Callers run it before setItemData so albums are neither rendered nor picked as the
     * event id.
     */
    private CloudThumbnailListRsp.EventImageInfo getAndFilterTimeAlumVideo(CloudThumbnailListRsp response) {
        //从响应中过滤掉时间相册，返回第一个时间相册
        List<CloudThumbnailListRsp.EventImageInfo>eventImageInfoList=response.getImage_info();
        if(eventImageInfoList==null){
            return null;
        }
        List<CloudThumbnailListRsp.EventImageInfo> timeImageInfos=new ArrayList<>();
        CloudThumbnailListRsp.EventImageInfo timeAlum = null;
        for (int i = 0; i < eventImageInfoList.size(); i++) {
            if("001".equals(eventImageInfoList.get(i).getImageType())){
                if(timeAlum==null){
                    timeAlum=eventImageInfoList.get(i);
                }
                timeImageInfos.add(eventImageInfoList.get(i));
            }
        }
        // Removing after the loop keeps the index-based loop from skipping entries as the list
        // shrinks.
        eventImageInfoList.removeAll(timeImageInfos);
        return timeAlum;
    }

    //上拉加载更多数据列表
    @Override
    public void getLoadMoreThumbnailList(String flush, String event_id, String marker, String time, String size, String token, OnLoadMoreCallback callBack) {
        initItems();
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(token));
        params.put("date", time);
        params.put("flush", flush);
        params.put("size", size);
        params.put("start_event_id", event_id);
        params.put("marker", marker);
        params.put("query_mode", 0);
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV2.class)
                .getEventImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<CloudThumbnailListRsp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //订阅
                    }

                    @Override
                    public void onNext(CloudThumbnailListRsp response) {
                        if (response == null) {
                            callBack.onLoadThumbnailListFailed();
                            return;
                        } else {
                            if ("0".equals(response.getError_code())) {
                                // Load more filters albums first as well, so eventId below also
                                // skips them.
                                CloudThumbnailListRsp.EventImageInfo eventImageInfo = getAndFilterTimeAlumVideo(response);
                                String eventId = "";
                                if (response.getImage_info() != null && response.getImage_info().size() > 0) {
                                    eventId = response.getImage_info().get(0).getEvent_id();
                                }
                                //处理数据渲染
                                mItems=new ArrayList<>();
                                // mItems was reset just above, so the result is the whole
                                // accumulated list, not only the new page.
                                setItemData(response, false);
                                // Only the load-more path forwards support_backup from the
                                // response.
                                callBack.onLoadThumbnailListSuccess(mItems, response.getMarker(),eventId,response.getSupport_backup(), eventImageInfo);
                            } else if ("E_000_003".equals(response.getError_code())) {
                                //token为空去登录    重新请求
                                callBack.onTokenError();
                            } else {
                                callBack.onLoadThumbnailListFailedResult(HttpResultUtilV2.requestSuccessShow(response, ""));
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        callBack.onLoadThumbnailListFailed();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void clearItemData() {
        // Resets all three so the next page starts from an empty grouping.
        mItems=new ArrayList<>();
        cloudVideoDataList.clear();
        lists.clear();
    }


    @Override
    public void setLists(Map<String, List<CloudVideoData.VideoContent>> lists) {
      // Stores the caller's map itself. The next setItemData adds entries to that map and then
      // replaces this field with a sorted TreeMap copy.
      this.lists=lists;
    }

    /**
     * Merges one page into lists, re-sorts the slots, marks the row positions, and appends the
     * header-then-items sequence to mItems. Callers reset mItems first, so it ends up holding
     * every slot exactly once.
     */
    private void setItemData(CloudThumbnailListRsp data, boolean isReFresh) {
        // When the page has no image info, lists is left unchanged and mItems stays as the caller
        // reset it, which is empty.
        if(data.getImage_info()==null){
            return;
        }
        cloudVideoDataList.clear();
        if (isReFresh) {//刷新最新图片，倒序插入到头部
            // The loop walks backward and inserts each entry at index 0, so the page keeps its own
            // order ahead of older items. Example: slot list [X] and page [A, B] gives [B, X],
            // then [A, B, X].
            for (int i = data.getImage_info().size() -1; i >= 0; i--) {
                List<CloudVideoData.VideoContent> videoContentList = lists.get(data.getImage_info().get(i).getTime_slot());
                CloudVideoData.VideoContent videoContent = eventImageInfoConversionVideoContent(data.getImage_info().get(i));
                if (videoContentList == null) {
                    videoContentList = new ArrayList<>();
                }
                videoContentList.add(0, videoContent);
                lists.put(data.getImage_info().get(i).getTime_slot(), videoContentList);
            }
        } else {//加载更多，依次添加到结尾
            for (int i = 0; i < data.getImage_info().size(); i++) {
                List<CloudVideoData.VideoContent> videoContentList = lists.get(data.getImage_info().get(i).getTime_slot());
                CloudVideoData.VideoContent videoContent = eventImageInfoConversionVideoContent(data.getImage_info().get(i));
                if (videoContentList == null) {
                    videoContentList = new ArrayList<>();
                }
                videoContentList.add( videoContent);//添加到结尾
                lists.put(data.getImage_info().get(i).getTime_slot(), videoContentList);
            }
        }
        // Copying into a new TreeMap on every call re-sorts the slots, with the largest leading
        // number first.
        Map<String, List<CloudVideoData.VideoContent>> map = new TreeMap<>(new MapKeyComparator());
        map.putAll(lists);
        lists = map;
        Set<String> keys = lists.keySet();
        for (String s : keys) {
            List<CloudVideoData.VideoContent> nowList = lists.get(s);
            for (int i = 0; i < nowList.size(); i++) {
                // Positions 0, 4, 8, and so on get left=true and all others get false. Example: a
                // slot with 6 items marks positions 0 and 4.
                if (i % 4 == 0) {
                    nowList.get(i).setLeft(true);
                } else {
                    nowList.get(i).setLeft(false);
                }
            }
            CloudVideoData cloudVideoData = new CloudVideoData();
            cloudVideoData.setTimeTitle(s);
            cloudVideoData.setVideoContentList(nowList);
            cloudVideoDataList.add(cloudVideoData);
        }
        // Each section header goes in first, followed by its items. Example: slots 14 (2 items)
        // and 09 (1 item) give [H14, a, b, H09, c].
        for (int i = 0; i < cloudVideoDataList.size(); i++) {
            mItems.add(cloudVideoDataList.get(i));
            mItems.addAll(cloudVideoDataList.get(i).getVideoContentList());
        }
    }

    /**
     * The event's time_slot is stored as the content's time_stamp; the other fields are copied one
     * to one.
     */
    private CloudVideoData.VideoContent eventImageInfoConversionVideoContent(CloudThumbnailListRsp.EventImageInfo eventImageInfo) {
        CloudVideoData.VideoContent videoContent = new CloudVideoData.VideoContent();
        videoContent.setImage_url(eventImageInfo.getImage_url());
        videoContent.setEvent_id(eventImageInfo.getEvent_id());
        videoContent.setTime_stamp(eventImageInfo.getTime_slot());
        videoContent.setDate(eventImageInfo.getDate());
        videoContent.setTime(eventImageInfo.getTime());
        videoContent.setBucket_name(eventImageInfo.getBucket_name());
        videoContent.setEnd_point(eventImageInfo.getEnd_point());
        videoContent.setFlag(eventImageInfo.getFlag());
        return videoContent;
    }

    /**
     * Orders keys by their first two characters read as an integer, with the larger value first.
     */
    public static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            int intStr1 = -1;
            int intStr2 = -1;
            try {
                // Example: "14..." against "09..." gives 14 and 9; since 9 < 14 the result is -1,
                // so "14" sorts first.
                intStr1 = Integer.parseInt(str1.substring(0, 2));
                intStr2 = Integer.parseInt(str2.substring(0, 2));
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

            //降序排序
            if (intStr2 > intStr1)
                return 1;
            if (intStr2 < intStr1)
                return -1;
            else
                return 0;
        }
    }

    @Override
    public void generateTimeAlbum(String date,String token,OnTimeAlbumCallBack callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("header", HeaderHelper.getV2Header(token));
        params.put("date", date);
        // Uses the V2 wrapper instance while building the CloudApiV3 proxy; the only parameters
        // are header and date.
        RetrofitWrapper.getV2Instance()
                .addMap(params)
                .create(CloudApiV3.class)
                .generateTimeAlbum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<TimeAlumRsp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        //订阅
                    }

                    @Override
                    public void onNext(TimeAlumRsp timeAlumRsp) {
                        if(timeAlumRsp==null){
                            callback.generateTimeAlbumFail();
                        }else{
                           String error= timeAlumRsp.getError_code();
                           CloudThumbnailListRsp.EventImageInfo  eventImageInfo=timeAlumRsp.getEventImageInfo();
                           // The error code is passed through unchecked, including failure codes,
                           // so the callback decides how to treat it; only a null response or
                           // onError reaches generateTimeAlbumFail.
                           callback.generateTimeAlbumResult(error,eventImageInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.generateTimeAlbumFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
