/*
 * Fetches a device's alarm events from the IoT cloud API, keeps the ones of type "1" or "3" in one
 * sorted list, and reports that list to AliAlarmPushMsgCallBack. firstGetDeviceAlarmMessage must
 * run first: it resets the list and stores the time window that the other two queries reuse.
 * loadMoreDeviceAlarmMessage pages back by sending the last listed event's time as the new
 * endTime. refreshGetDeviceAlarmMessage re-queries the first window and merges the new events.
 * Deleting events and fetching a cloud video URL are separate requests that report to their own
 * callbacks and leave the shared list alone.
 */
package com.belvirex.qiaoanzhilian.ali.view.setting.message;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.google.gson.Gson;
import com.belvirex.basic.log.LogUtil;
import com.belvirex.biz.msg_list.AliAlarmMessageInfo;
import com.belvirex.biz.msg_list.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AliAlarmPushMessgePresenterImpl implements AliAlarmPushMessgePresenter {
    public static final String TAG = "AliAlarmPushMessgePresenterImpl";

    /**
     * Sent as pageSize on every event query, and also the threshold that decides hasMoreMessage.
     */
    public static final int PAGE_SIZE = 100;

    private AliAlarmPushMsgCallBack alarmPushMsgCallBack;
    /**
     * The first query clears this list, and the other queries add to it. Success callbacks receive
     * this same list object, not a copy, so a listener that edits it changes the presenter's
     * state.
     */
    List<AliAlarmMessageInfo> msgList = new ArrayList<>();
    /**
     * Starts true. Each page query sets it from the size of the raw page it received.
     */
    boolean hasMoreMessage = true;
    //第一次查询的起止时间
    long beginTime;
    /**
     * All three event queries send beginTime, and only the first query and refresh send endTime.
     */
    long endTime;

    //这里是为了让下拉分页时确保是同一时间段
    //当前最后一条的EventTime 用作分页的endTime
    long currentLastFoundTime;

    /**
     * The three event queries call alarmPushMsgCallBack without a null check, so a presenter built
     * here needs the other constructor before any of them runs.
     */
    public AliAlarmPushMessgePresenterImpl() {
    }

    public AliAlarmPushMessgePresenterImpl(AliAlarmPushMsgCallBack alarmPushMsgCallBack) {
        this.alarmPushMsgCallBack = alarmPushMsgCallBack;
    }


    /**
     * 第一次进来
     * @param iotId
     */
    public void firstGetDeviceAlarmMessage(String iotId ,long beginTime, long endTime){
        // Clearing first makes this call a full reset, so events from an earlier window or device
        // do not carry over.
        msgList.clear();
        this.beginTime = beginTime;
        this.endTime = endTime;
        LogUtil.e(TAG,"firstGetDeviceAlarmMessage beginTime="+beginTime+"endTime="+endTime);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("iotId", iotId);
        params.put("beginTime", beginTime); // 時間範圍, 毫秒凗
        params.put("endTime", endTime); // 時間範圍, 毫秒凗
        params.put("eventType", 0); // 0=全量查询
        params.put("pictureType", 1); // 返回封面图片
        params.put("pageStart", 0); // 第一页
        params.put("pageSize", PAGE_SIZE); // 单页个数

        IoTRequest request = new IoTRequestBuilder()
                .setPath("/vision/customer/event/query")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("2.1.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        // The send is asynchronous. This method returns at once, and the list changes only later,
        // inside the callback. onFailure is the only place besides the non-200 branch that uses
        // firstGetAliAlarmPushMsgFail.
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

                alarmPushMsgCallBack.firstGetAliAlarmPushMsgFail();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
                LogUtil.e(TAG,"firstGetDeviceAlarmMessage ioTResponse code="+ioTResponse.getCode()+"data="+ioTResponse.getData());

                Object data = ioTResponse.getData();
                // A 200 code with null data counts as a failure, not as an empty result.
                if (ioTResponse.getCode() == 200&& data!=null) {
                    try {

                        // If data is not a JSONObject, or eventList is absent, the exception is
                        // caught below and the call still ends in getAliAlarmPushMsgSuccess.
                        JSONArray jsonArray = ((JSONObject) data).getJSONArray("eventList");
                        if(jsonArray!=null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                AliAlarmMessageInfo alarmMessageInfo = getAliAlarmMessageInfo(object);
                                // Events of any other type are dropped here, but they still count
                                // toward the page size below.
                                if(isAlarmEvent(alarmMessageInfo)) {
                                    msgList.add(alarmMessageInfo);
                                }
                                LogUtil.e(TAG, "firstGetDeviceAlarmMessage alarmMessageInfo=" + alarmMessageInfo.toString());

                            }
                            // The count uses raw events before filtering. For example, a page of
                            // 100 events with 40 alarms keeps hasMoreMessage true, while 99 events
                            // make it false.
                            if (jsonArray.length() < PAGE_SIZE) {
                                hasMoreMessage = false;
                            } else {
                                hasMoreMessage = true;
                            }
                        }
                        LogUtil.e(TAG,"firstGetDeviceAlarmMessage msgList size="+msgList.size());

                        if(msgList.size() >0){
                            Collections.sort(msgList);
                            // Sorting runs before this, so the stored value is the time of
                            // whichever event the sort places last. loadMoreDeviceAlarmMessage
                            // sends it as its endTime.
                            currentLastFoundTime = TimeUtil.timeToUTCLong(msgList.get(msgList.size()-1).getEventTimeUTC());
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed here, so the success callback below still
                        // runs with whatever entries were added before the error.
                        e.printStackTrace();
                    }
                    alarmPushMsgCallBack.getAliAlarmPushMsgSuccess(msgList);

                } else {
                    alarmPushMsgCallBack.firstGetAliAlarmPushMsgFail();
                }
            }
        });
    }

    /**
     * 上拉分页
     */
    public void loadMoreDeviceAlarmMessage(String iotId){
        LogUtil.e(TAG,"loadMoreDeviceAlarmMessage beginTime="+beginTime+"currentLastFoundTime="+currentLastFoundTime);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("iotId", iotId);
        params.put("beginTime", beginTime); // 時間範圍, 毫秒凗
        // Here pageStart stays 0, and the end of the time window moves back instead. Each page
        // therefore starts where the sorted list currently ends.
        params.put("endTime", currentLastFoundTime); // 時間範圍, 毫秒凗
        params.put("eventType", 0); // 0=全量查询
        params.put("pictureType", 1); // 返回封面图片
        params.put("pageStart", 0); // 第一页
        params.put("pageSize", PAGE_SIZE); // 单页个数

        IoTRequest request = new IoTRequestBuilder()
                .setPath("/vision/customer/event/query")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("2.1.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

                alarmPushMsgCallBack.getAliAlarmPushMsgFail();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
                LogUtil.e(TAG,"loadMoreDeviceAlarmMessage ioTResponse code="+ioTResponse.getCode()+"data="+ioTResponse.getData());

                Object data = ioTResponse.getData();
                if (ioTResponse.getCode() == 200&& data!=null) {
                    try {

                        JSONArray jsonArray = ((JSONObject) data).getJSONArray("eventList");
                        if(jsonArray!=null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                AliAlarmMessageInfo alarmMessageInfo = getAliAlarmMessageInfo(object);
                                if(isAlarmEvent(alarmMessageInfo)) {
                                    // The check uses AliAlarmMessageInfo.equals. An event that
                                    // appears in both the previous page and this one is added only
                                    // once.
                                    if (!msgList.contains(alarmMessageInfo)) {
                                        msgList.add(alarmMessageInfo);
                                    }
                                }

                            }
                            if (jsonArray.length() < PAGE_SIZE) {
                                hasMoreMessage = false;
                            } else {
                                hasMoreMessage = true;
                            }
                        }

                        if(msgList.size() >0){
                            Collections.sort(msgList);
                            currentLastFoundTime = TimeUtil.timeToUTCLong(msgList.get(msgList.size()-1).getEventTimeUTC());
                        }
                        // This success call sits inside the try block, so unlike the first query,
                        // a parse error here reports getAliAlarmPushMsgFail.
                        alarmPushMsgCallBack.getAliAlarmPushMsgSuccess(msgList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        alarmPushMsgCallBack.getAliAlarmPushMsgFail();
                    }

                } else {
                    alarmPushMsgCallBack.getAliAlarmPushMsgFail();
                }
            }
        });
    }

    /**
     * 刷新同时间段
     * @param iotId
     */
    public void refreshGetDeviceAlarmMessage(String iotId){
        // The request reuses the first query's window without clearing msgList. Events already
        // listed stay, and new ones are merged in.
        LogUtil.e(TAG,"refreshGetDeviceAlarmMessage beginTime="+beginTime+"endTime="+endTime);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("iotId", iotId);
        params.put("beginTime", beginTime); // 時間範圍, 毫秒凗
        params.put("endTime", endTime); // 時間範圍, 毫秒凗
        params.put("eventType", 0); // 0=全量查询
        params.put("pictureType", 1); // 返回封面图片
        params.put("pageStart", 0); // 第一页
        params.put("pageSize", PAGE_SIZE); // 单页个数

        IoTRequest request = new IoTRequestBuilder()
                .setPath("/vision/customer/event/query")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("2.1.2")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {

                alarmPushMsgCallBack.getAliAlarmPushMsgFail();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
                LogUtil.e(TAG,"refreshGetDeviceAlarmMessage ioTResponse code="+ioTResponse.getCode()+"data="+ioTResponse.getData());

                Object data = ioTResponse.getData();
                if (ioTResponse.getCode() == 200&& data!=null) {
                    try {

                        JSONArray jsonArray = ((JSONObject) data).getJSONArray("eventList");
                        if(jsonArray!=null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                AliAlarmMessageInfo alarmMessageInfo = getAliAlarmMessageInfo(object);
                                // 收录全部报警消息，看家、通话并没有收录
                                if(isAlarmEvent(alarmMessageInfo)) {
                                    // The same equals check as paging keeps events that are
                                    // already listed from being added a second time.
                                    if (!msgList.contains(alarmMessageInfo)) {
                                        msgList.add(alarmMessageInfo);
                                    }
                                }
                            }

                        }

                        // This path changes neither currentLastFoundTime nor hasMoreMessage, so
                        // paging still continues from the earlier last event.
                        if(jsonArray!=null&&jsonArray.length()>0){
                            Collections.sort(msgList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    alarmPushMsgCallBack.getAliAlarmPushMsgSuccess(msgList);

                } else {
                    alarmPushMsgCallBack.getAliAlarmPushMsgFail();
                }
            }
        });
    }


    /**
     * A stand-alone request that touches no shared state. Only the first vodList entry is used.
     */
    public void getCloudVideoUrlByEventId(final String iotId, final String eventId,
                                          final GetCloudVideoUrlCallBack callBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("iotId", iotId);
        params.put("eventId", eventId);

        IoTRequest request = new IoTRequestBuilder()
                .setPath("/vision/customer/vod/getbyeventid")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("2.1.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtil.d(TAG, "getCloudVideoUrlByEventId, onFailure");
                e.printStackTrace();
                callBack.getCloudVideoUrlFail();
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
                LogUtil.d(TAG, "getCloudVideoUrlByEventId, onResponse, code = " + ioTResponse.getCode());
                if (ioTResponse.getCode() == 200) {
                    Object data = ioTResponse.getData();
                    if (data == null) {
                        callBack.getCloudVideoUrlFail();
                    } else {
                        try {

                            // vodUrl is URL-decoded as UTF-8 before it is passed on. Decoding
                            // errors and JSON errors both end in getCloudVideoUrlFail.
                            JSONArray jsonArray = ((JSONObject) data).getJSONArray("vodList");
                            if (jsonArray != null && jsonArray.length() >= 0) {
                                JSONObject object = (JSONObject) jsonArray.get(0);
                                String fileName = object.getString("fileName");
                                String url = object.getString("vodUrl");
                                String decUrl = URLDecoder.decode(url,"UTF-8");
                                String beginTimeStr = object.getString("beginTime");

                                LogUtil.e(TAG,"getCloudVideoUrl url="+url);
                                LogUtil.e(TAG,"getCloudVideoUrl decUrl="+decUrl);

                                callBack.getCloudVideoUrlSuccess(decUrl,fileName,beginTimeStr);
                            }
                        } catch ( JSONException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                            callBack.getCloudVideoUrlFail();
                        }
                    }
                } else {
                    callBack.getCloudVideoUrlFail();
                }
            }
        });
    }

    /**
     * The single id is wrapped in a one-element list, so this uses the same delete endpoint and
     * request body shape as the list version.
     */
    public void deleteAlarmMessage(final String iotId, final String eventId,
                                          final DeleteMessageCallBack callBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        List<String> list = new ArrayList<>();
        list.add(eventId);
        params.put("iotId", iotId);
        params.put("eventIds", list);

        IoTRequest request = new IoTRequestBuilder()
                .setPath("/vision/customer/event/delete/byeventids")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtil.d(TAG, "getCloudVideoUrlByEventId, onFailure");
                e.printStackTrace();
                callBack.deleteFail(iotId);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
                LogUtil.d(TAG, "getCloudVideoUrlByEventId, onResponse, code = " + ioTResponse.getCode());
                if (ioTResponse.getCode() == 200) {
                    // Success only reports the ids back. msgList is not changed, so removing
                    // deleted entries is left to the listener, for example through updateMsgList.
                    callBack.deleteSuccess(iotId,eventId);
                } else {
                    callBack.deleteFail(iotId);
                }
            }
        });
    }
    /**
     * The caller's list is sent as given, and the same list object is passed back in
     * deleteSuccess.
     */
    public void deleteAlarmMessage(final String iotId, final List<String> eventIds,
                                   final DeleteMessageCallBack callBack) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("iotId", iotId);
        params.put("eventIds", eventIds);

        IoTRequest request = new IoTRequestBuilder()
                .setPath("/vision/customer/event/delete/byeventids")
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();

        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                LogUtil.d(TAG, "getCloudVideoUrlByEventId, onFailure");
                e.printStackTrace();
                callBack.deleteFail(iotId);
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
                LogUtil.d(TAG, "getCloudVideoUrlByEventId, onResponse, code = " + ioTResponse.getCode());
                if (ioTResponse.getCode() == 200) {
                    callBack.deleteSuccess(iotId,eventIds);
                } else {
                    callBack.deleteFail(iotId);
                }
            }
        });
    }


    /**
     * 收录全部报警消息
     * @param info
     * @return
     */
    private boolean isAlarmEvent(AliAlarmMessageInfo info){
        //human 1
        //trigger 3
        return "1".equals(info.getEventType())||"3".equals(info.getEventType());

    }

    /**
     * The event is turned back into a JSON string and mapped by Gson, so field names in the
     * response must match AliAlarmMessageInfo's fields.
     */
    private AliAlarmMessageInfo getAliAlarmMessageInfo(JSONObject object){
        return new Gson().fromJson(object.toString(),AliAlarmMessageInfo.class);
    }

    /**
     * Meaningful only after a first or load-more response. Refresh does not update it.
     */
    public boolean isHasMoreMessage() {
        return hasMoreMessage;
    }





    /**
     * The first query uses firstGetAliAlarmPushMsgFail for failure. Load-more and refresh use
     * getAliAlarmPushMsgFail. All three queries use getAliAlarmPushMsgSuccess for success.
     */
    public interface AliAlarmPushMsgCallBack {
        void firstGetAliAlarmPushMsgFail();
        void getAliAlarmPushMsgFail();
        void getAliAlarmPushMsgSuccess(List<AliAlarmMessageInfo> infos);
    }
    /**
     * Each delete method calls the deleteSuccess overload that matches its own id argument, and
     * both delete methods report failure with only the iotId.
     */
    public interface DeleteMessageCallBack {
        void deleteSuccess(String iotId,String eventId);
        void deleteSuccess(String iotId,List<String> eventId);
        void deleteFail(String iotId);
    }

    /**
     * getCloudVideoUrlSuccess receives the decoded URL, the file name and the raw beginTime string
     * from the first vodList entry.
     */
    public interface GetCloudVideoUrlCallBack {
        void getCloudVideoUrlFail();
        void getCloudVideoUrlSuccess(String url,String fileName, String beginTime);
    }

    /**
     * 用传入的列表替换当前的消息列表
     * @param allAliAlarmMessageInfos
     */
    public void updateMsgList(List<AliAlarmMessageInfo> allAliAlarmMessageInfos) {
        // Replacement happens in place: clear, then addAll. A null argument leaves the list
        // unchanged. Passing msgList itself would leave it empty, because clear runs before the
        // copy.
        if(msgList != null && allAliAlarmMessageInfos != null){
            msgList.clear();
            msgList.addAll(allAliAlarmMessageInfos);
        }
    }
}
