/*
 * One shared instance holds an OkHttp client and a main-thread handler, and uses two paths to the
 * camera's HTTP server. Setting methods become command executors and go through send. send posts
 * the reply to EventBus from OkHttp's thread, so results reach whoever listens for response
 * events, not the caller. Query methods go through query, which builds a GET URL from an ordered
 * parameter map and parses the reply as JSON. The parsed reply, or null, goes to a per-call
 * QueryCallback on the main thread, where isOk and string decide what the public callback
 * receives.
 */
package com.belvirex.qiaoanzhilian.ali.local_mode;

import android.os.Handler;
import android.os.Looper;

import com.belvirex.basic.log.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belvirex.qiaoanzhilian.ali.local_mode.data.AlarmTimeListData;
import com.belvirex.qiaoanzhilian.ali.local_mode.data.RecordListData;
import com.raldatro.lib_common_data.constant.DeviceConstant;
import com.raldatro.lib_mqtt.bean.light.LightTime;
import com.raldatro.lib_mqtt.bean.preset_position.DeletePresetPositionParam;
import com.raldatro.lib_mqtt.command.CommandFactory;
import com.raldatro.lib_mqtt.command.Executor;
import com.raldatro.lib_mqtt.command.response.ResponseDispatcher;
import com.raldatro.lib_mqtt.global.CameraStatus;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to an Ali camera over its own hotspot (local mode), through the camera's HTTP server
 * (DeviceConstant.DEVICE_SERVER_DOMAIN).
 * <ul>
 * <li>Settings use the camera's command protocol, the one it speaks over MQTT: the command JSON
 * {"cmd", "to_id", ...} is POSTed to /cmd, and the reply ({"cmd", "status", ...}) is posted on
 * EventBus as the same response event an MQTT reply gives.</li>
 * <li>Hotspot-only queries are GET /get?singleCMD=name&amp;...; replies are JSON with "result"
 * "successful" on success, answered through the callbacks on the main thread.</li>
 * </ul>
 */
public class AliLocalModeSettingsCtrl {

    private static final String TAG = "AliLocalModeSettingsCtrl";

    /**
     * Direction values sent as the "value" parameter of ptz_control; STOP ends a motion started by
     * one of the others.
     */
    public static final int STOP = 0;
    public static final int PTZ_UP = 1;
    public static final int PTZ_DOWN = 2;
    public static final int PTZ_LEFT = 3;
    public static final int PTZ_RIGHT = 4;

    /**
     * Compared ignoring case, so "Successful" also counts as success.
     */
    private static final String RESULT_OK = "successful";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Exactly one method runs per check, on the main thread. It is correct on "successful", error
     * on any other parsed reply, and fail when no JSON came back.
     */
    public interface OnCheckPwdCallBack {
        void chekPasswordCorrect();

        void chekPasswordError();

        void chekPasswordFail();
    }

    /**
     * Success carries the stream URL from the reply. A missing URL counts as failure even when the
     * result is successful.
     */
    public interface OnStartLiveCallBack {
        void startLiveSuccess(String liveUrl);

        void startLiveFail();
    }

    public interface OnPlaybackCallBack {
        void playBackSuccess(String playBackUrl);

        void playBackFail();
    }

    public interface OnGetRecordListCallBack {
        void getRecordListSuccess(RecordListData recordListData);

        void getRecordListFail();
    }

    public interface OnGetAlarmTimeListCallBack {
        void getAlarmTimeListSuccess(AlarmTimeListData alarmTimeListData);

        void getAlarmTimeListFail();
    }

    /** Answer of a hotspot query: the parsed JSON, or null when the camera did not answer. */
    private interface QueryCallback {
        /**
         * Null also covers a base URL that cannot be parsed and a body that is not a JSON object.
         */
        void onReply(JsonObject reply);
    }

    /**
     * Created on the first getInstance call, under the class lock, and then kept.
     */
    private static AliLocalModeSettingsCtrl sInstance;

    /**
     * A connect attempt gives up after 5 s and a read after 10 s; the request then ends in
     * onFailure. One client serves every request, so its connection pool is shared.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final Gson mGson = new Gson();
    /**
     * OkHttp callbacks run on its own threads; this handler moves query results to the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AliLocalModeSettingsCtrl getInstance() {
        if (sInstance == null) {
            sInstance = new AliLocalModeSettingsCtrl();
        }
        return sInstance;
    }

    // ---- hotspot queries ----

    /** Checks the password the user gave for the camera's hotspot mode. */
    public void checkPassword(String password, OnCheckPwdCallBack callBack) {
        // LinkedHashMap keeps the parameters in insertion order in the URL. HttpUrl encodes them,
        // so a password "a b" is sent as password=a%20b.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("password", password);
        query("check_password", params, new QueryCallback() {
            @Override
            public void onReply(JsonObject reply) {
                if (reply == null) {
                    callBack.chekPasswordFail();
                } else if (isOk(reply)) {
                    callBack.chekPasswordCorrect();
                } else {
                    callBack.chekPasswordError();
                }
            }
        });
    }

    /** Asks for the live stream; the reply's "url" is played. */
    public void requestLivePlay(OnStartLiveCallBack callBack) {
        query("start_live", new LinkedHashMap<>(), new QueryCallback() {
            @Override
            public void onReply(JsonObject reply) {
                // A null reply fails isOk before string is reached, so string never sees null.
                String url = isOk(reply) ? string(reply, "url") : null;
                if (url != null) {
                    callBack.startLiveSuccess(url);
                } else {
                    callBack.startLiveFail();
                }
            }
        });
    }

    /** Asks for the SD-card stream from time (seconds since 1970); the reply's "url" is played. */
    public void requestPlayback(long time, OnPlaybackCallBack callBack) {
        Map<String, String> params = new LinkedHashMap<>();
        // The seconds are sent as decimal text; a time of 1000 becomes start_time=1000.
        params.put("start_time", String.valueOf(time));
        query("start_playback", params, new QueryCallback() {
            @Override
            public void onReply(JsonObject reply) {
                String url = isOk(reply) ? string(reply, "url") : null;
                if (url != null) {
                    callBack.playBackSuccess(url);
                } else {
                    callBack.playBackFail();
                }
            }
        });
    }

    /** One page of recordings starting in [startTime, endTime] (seconds). */
    public void getRecordList(long startTime, long endTime, OnGetRecordListCallBack callBack) {
        query("get_record_list", timeRange(startTime, endTime), new QueryCallback() {
            @Override
            public void onReply(JsonObject reply) {
                if (isOk(reply)) {
                    // Gson maps the whole reply object onto RecordListData. Fields whose names are
                    // absent from the reply keep their defaults.
                    callBack.getRecordListSuccess(mGson.fromJson(reply, RecordListData.class));
                } else {
                    callBack.getRecordListFail();
                }
            }
        });
    }

    /** One page of alarm times in [startTime, endTime] (seconds). */
    public void getAlarmTimeList(long startTime, long endTime, OnGetAlarmTimeListCallBack callBack) {
        query("get_alarm_time_list", timeRange(startTime, endTime), new QueryCallback() {
            @Override
            public void onReply(JsonObject reply) {
                if (isOk(reply)) {
                    // Same mapping as the record list, onto AlarmTimeListData.
                    callBack.getAlarmTimeListSuccess(mGson.fromJson(reply, AlarmTimeListData.class));
                } else {
                    callBack.getAlarmTimeListFail();
                }
            }
        });
    }

    /** Sets the camera clock (seconds since 1970). */
    public void setDeviceTime(int time) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("time", String.valueOf(time));
        // Nothing reports back to the caller; the reply is only logged.
        query("set_device_time", params, logReply("set_device_time"));
    }

    /** Turns the camera: PTZ_UP/DOWN/LEFT/RIGHT, STOP. */
    public void ptzControl(int direction) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("value", String.valueOf(direction));
        // ptzControl(PTZ_LEFT) sends value=3.
        query("ptz_control", params, logReply("ptz_control"));
    }

    // ---- settings (command protocol, replies on EventBus) ----

    public void setAutoFocus(int enable) {
        // Each setting hands a ready-made executor from CommandFactory to send. The camera's
        // answer comes back only as an EventBus response event.
        send(CommandFactory.getAutoFocusCommand(enable));
    }

    public void setHumanoidDetectionArea(int area) {
        send(CommandFactory.setHumanMotionAreaCommand(area));
    }

    public void setMotionType(int type) {
        send(CommandFactory.setMotionTypeCommand(type));
    }

    public void setBuzzerStatus(int status) {
        send(CommandFactory.setBuzzerStatusCommand(status));
    }

    public void setMoveDetectionSwitch(int sensitivity) {
        send(CommandFactory.setMotionDetectionCommand(sensitivity));
    }

    public void setHumanDetectionSwitch(int enable) {
        send(CommandFactory.setHumanDetectionCommand(enable));
    }

    public void setAlarmVoicePacket(int voiceId) {
        send(CommandFactory.setVoiceWarmMode(voiceId));
    }

    public void setLightMode(int mode) {
        send(CommandFactory.setLightModel(mode));
    }

    public void setlightModeTime(LightTime.LightScheduleBean schedule) {
        send(CommandFactory.setLightModelTime(schedule));
    }

    public void setRecordType(int type) {
        send(CommandFactory.setRecordType(type));
    }

    public void setAlarmVideoMarkRed(int markRed) {
        send(CommandFactory.setAlarmVideoMarkRed(markRed));
    }

    /** Recording quality on the SD card. */
    public void setRcordClarity(int quality) {
        send(CommandFactory.setRecordStream(quality));
    }

    /** Live stream quality. */
    public void setClarity(int level) {
        // No factory method is used here; command builds the JSON from the constant and the level.
        send(command(CommandFactory.CMD_CLARITY, level));
    }

    /** Playback speed; 0 pauses. */
    public void setPlaybackFastMultiple(int multiple) {
        send(command(CommandFactory.CMD_PLAYBACK_SPEED, multiple));
    }

    public void getSdCapacity() {
        // Passing null leaves the "value" key out of the JSON.
        send(command(CommandFactory.CMD_SD_CAPACITY, null));
    }

    public void formatSdCard() {
        send(command(CommandFactory.CMD_SD_FORMAT, null));
    }

    public void getFormatSdProgress() {
        send(command(CommandFactory.CMD_SD_FORMAT_PROGRESS, null));
    }

    public void getPresetPosition() {
        send(CommandFactory.getPresetPosition());
    }

    public void addPresetPosition(String name) {
        send(CommandFactory.addPresetPosition(name));
    }

    public void deletePresetPosition(List<DeletePresetPositionParam.CoordinateIdBean> ids) {
        send(CommandFactory.deletePresetPosition(ids));
    }

    public void modifyPresetPositon(int coordinateId, String name) {
        send(CommandFactory.modifyPresetPositon(coordinateId, name));
    }

    public void seePresetPosition(int coordinateId) {
        send(CommandFactory.seePresetPosition(coordinateId));
    }

    public void setPtzReset() {
        send(CommandFactory.setPtzReset());
    }

    // ---- transport ----

    private Executor command(int cmd, Integer value) {
        // For setClarity(2) the payload is {"cmd":CMD_CLARITY,"to_id":UID,"value":2}. cmd and
        // to_id take whatever CommandFactory.CMD_CLARITY and CameraStatus.UID hold at the time of
        // the call.
        JsonObject json = new JsonObject();
        json.addProperty("cmd", cmd);
        json.addProperty("to_id", CameraStatus.UID);
        if (value != null) {
            json.addProperty("value", value);
        }
        // The executor carries the target UID, the command number used in the logs, and the JSON
        // text that send posts.
        return new Executor(CameraStatus.UID, cmd, json.toString());
    }

    /** POSTs the command to the camera and posts its reply as a response event. */
    private void send(Executor executor) {
        Request request = new Request.Builder()
                .url(DeviceConstant.DEVICE_SERVER_DOMAIN + "/cmd")
                .post(RequestBody.create(JSON_TYPE, executor.getPayload()))
                .build();
        // enqueue returns at once; both callbacks run on an OkHttp thread.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged. No event is posted, so listeners get nothing
                // for this command.
                LogUtil.e(TAG, "cmd " + executor.getCmd() + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body, and it can only be read once.
                String body = response.body() == null ? "" : response.body().string();
                // Closing releases the connection. isSuccessful below still works, since the
                // status code is already held.
                response.close();
                LogUtil.i(TAG, "cmd " + executor.getCmd() + " reply " + body);
                // Only an HTTP 2xx with some text becomes an event. The dispatcher turns the reply
                // JSON into the same kind of response object an MQTT reply produces. EventBus
                // delivers it on this background thread unless a subscriber asks for another
                // thread mode.
                if (response.isSuccessful() && !body.isEmpty()) {
                    EventBus.getDefault().post(ResponseDispatcher.getInstance().dispatch(body));
                }
            }
        });
    }

    private void query(String singleCmd, Map<String, String> params, QueryCallback callback) {
        HttpUrl base = HttpUrl.parse(DeviceConstant.DEVICE_SERVER_DOMAIN + "/get");
        // HttpUrl.parse returns null when the domain does not form an http or https URL. The
        // callback then runs at once on the caller's thread, not through the handler.
        if (base == null) {
            callback.onReply(null);
            return;
        }
        // ptzControl(PTZ_LEFT) builds /get?singleCMD=ptz_control&value=3.
        HttpUrl.Builder url = base.newBuilder().addQueryParameter("singleCMD", singleCmd);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        mClient.newCall(new Request.Builder().url(url.build()).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, singleCmd + " failed: " + e);
                // Posted to the main thread like a normal reply, with null meaning no answer.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReply(null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Whatever the HTTP status, only the parsed body decides the outcome.
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                JsonObject reply = null;
                try {
                    // An empty body parses to JSON null, and getAsJsonObject then throws
                    // IllegalStateException. Malformed text throws a syntax exception. Both are
                    // RuntimeExceptions and leave reply null.
                    reply = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, singleCmd + " bad reply: " + body);
                }
                // The anonymous Runnable can only capture an effectively final variable.
                final JsonObject result = reply;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReply(result);
                    }
                });
            }
        });
    }

    /**
     * Used where no caller needs the answer: the reply, or null, is only logged.
     */
    private QueryCallback logReply(String singleCmd) {
        return new QueryCallback() {
            @Override
            public void onReply(JsonObject reply) {
                LogUtil.i(TAG, singleCmd + " reply " + reply);
            }
        };
    }

    /**
     * start_time goes in first, so the URL reads ...&start_time=..&end_time=...
     */
    private static Map<String, String> timeRange(long startTime, long endTime) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("start_time", String.valueOf(startTime));
        params.put("end_time", String.valueOf(endTime));
        return params;
    }

    private static boolean isOk(JsonObject reply) {
        // A null reply, a missing result and a JSON-null result all count as not ok.
        return reply != null && RESULT_OK.equalsIgnoreCase(string(reply, "result"));
    }

    private static String string(JsonObject reply, String key) {
        // Missing keys and JSON nulls both give null, so callers test a single value.
        return reply.has(key) && !reply.get(key).isJsonNull() ? reply.get(key).getAsString() : null;
    }
}
