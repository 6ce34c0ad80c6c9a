// Stand-in for the maker's REST server (belvirex.server.url). A small HTTP server on 127.0.0.1 that keeps its
// state in memory (accounts, verify codes, tokens, devices with owner, shares, nicknames and habits) and does
// the real work for the endpoints the app calls. Every request is a POST whose JSON body carries a "header"
// object (user_id, token, device_list, ...); endpoints other than the public ones check the token and answer
// E_000_003, the code the app treats as a bad token. Each area's endpoints are registered by a class of its
// own (AccountEndpoints, ...) from the constructor.
package com.belvirex.hosts;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class RestServer {

    public static final String BAD_TOKEN = "E_000_003";

    /** One endpoint: the reply (a JsonObject or any object Gson writes) to a request. */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    /** A request: its path, JSON body and header, and the account its token belongs to (null on public endpoints). */
    public static class Call {
        public final String path;
        public final JsonObject body;
        public final JsonObject header;
        public Account account;

        Call(String path, JsonObject body) {
            this.path = path;
            this.body = body;
            this.header = body.has("header") && body.get("header").isJsonObject()
                    ? body.getAsJsonObject("header") : new JsonObject();
        }

        /** A string field of the body ("" when absent). */
        public String str(String name) {
            return string(body, name);
        }

        /** The device the header names (device_list), or the body's device_id. */
        public String deviceId() {
            String id = string(header, "device_list");
            return id.isEmpty() ? str("device_id") : id;
        }
    }

    public static class Account {
        public String user;
        public String password;
        public String userId;
        public String token = "";
        public String region = "cn";
        /** The WeChat user bound to the account (null: none). */
        public String wechatUser;
        /** The Lenovo ID account linked to this account (null: none). */
        public String lenovoAccount;
        /** Habits reported with report_user_habit: key -> value. */
        public final Map<String, String> habits = new ConcurrentHashMap<>();
        /** Devices the account needs before the player offers the quad view (the device list's enable_num). */
        public int enableNum;
        /** Features switched on for the account (the device list's gray_policys, e.g. time_album -> 1). */
        public final Map<String, String> grayPolicies = new ConcurrentHashMap<>();
        /** Push tokens reported with report_app_token: push_channel -> push_token. */
        public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    }

    public static class Device {
        /** The device_info record the device list returns (device_id, nick_name, device_model, solution, ...). */
        public final JsonObject info;
        /** user_id of the owner ("" while unbound). */
        public String ownerId = "";
        /** user_id -> share permissions of the accounts it is shared with. */
        public final Map<String, List<Integer>> shares = new ConcurrentHashMap<>();
        /** Its cloud events, each an image_info record of /v2/cs/get_event_images (PlayerEndpoints). */
        public final List<JsonObject> cloudEvents = new CopyOnWriteArrayList<>();
        /** The firmware upgrade offered to it (an upgrade_task entry: is_force, main_version{...}); null: none. */
        public JsonObject upgradeTask;
        /** Its alarm messages (MessageEndpoints.addAlarm: eid, event_id, event_date, event_time, event_type, ...). */
        public final List<JsonObject> alarms = new CopyOnWriteArrayList<>();
        /** The data packages of its 4G card (MessageEndpoints.addFlowPackage). */
        public final List<JsonObject> flowPackages = new CopyOnWriteArrayList<>();
        /** Its alarms pushed to the WeChat public account (WxPubEndpoints): user_id -> WeChat user, "" pending. */
        public final Map<String, String> wxpub = new ConcurrentHashMap<>();
        /** Its custom alarm voices (VoicePacketEndpoints: voice_packet_id, device_id, alias, download_url). */
        public final List<JsonObject> voicePackets = new CopyOnWriteArrayList<>();
        /** Recordings uploaded for it, by file name. */
        public final Map<String, byte[]> voiceFiles = new ConcurrentHashMap<>();

        Device(JsonObject info) {
            this.info = info;
        }

        public String id() {
            return string(info, "device_id");
        }
    }

    private final HttpServer mServer;
    /** Tokens of the accounts a reset ended: a request an ended test's screen still sends gets no answer (503). */
    private final Set<String> mEndedTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Endpoint> mEndpoints = new ConcurrentHashMap<>();
    private final Set<String> mPublic = new HashSet<>();
    private final Random mRandom = new Random();
    private final Gson mGson = new Gson();

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** In the order added (the order the device list returns them). */
    public final Map<String, Device> devices = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Verify codes issued per phone: the SMS the server "sent" (tests and the start command read it). */
    public final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    /** WeChat auth codes the WeChat app handed out: code -> WeChat user (see wechatAuthCode). */
    public final Map<String, String> wechatCodes = new ConcurrentHashMap<>();
    /** Lenovo's ID service, which lenovo_login checks tokens with. */
    public final LenovoId lenovoId = new LenovoId();
    /** Every path asked for, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** path -> error code the next request to it is answered with (a server-side failure). */
    public final Map<String, String> failNext = new ConcurrentHashMap<>();
    /** The system notice query_notice shows ({notice_title, notice_content}); null: none. */
    public volatile JsonObject notice;
    /** The ads getAds hands out ({image_url, link_url}). */
    public final List<JsonObject> ads = new CopyOnWriteArrayList<>();
    /** Bind tokens the app applied for or reported (apply_bind_token, report_app_token): token -> user_id. */
    public final Map<String, String> bindTokens = new ConcurrentHashMap<>();
    /** Bind tokens cameras read from the app's QR code and reported on joining the network: token -> device_id. */
    public final Map<String, String> tokenDevices = new ConcurrentHashMap<>();
    /** Requests to release a device bound to another account (add_manual_unbind_device), as received. */
    public final List<JsonObject> unbindRequests = new CopyOnWriteArrayList<>();
    private int mNextUserId = 1000;
    /** Cloud clips per device uid (CloudEndpoints): the EventImageInfo fields plus play_url. */
    public final Map<String, List<JsonObject>> clips = new ConcurrentHashMap<>();
    /** Permanently kept (backed-up) clips per device uid. */
    public final Map<String, List<JsonObject>> backups = new ConcurrentHashMap<>();
    /** Cloud-storage plan per device uid; a device without one has no cloud storage. */
    public final Map<String, JsonObject> cloudPlans = new ConcurrentHashMap<>();
    /** Free packages a device may claim, per uid; vouchers by password; subscriptions (claimed or exchanged) by id. */
    public final Map<String, JsonObject> freePackages = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> vouchers = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> subscriptions = new ConcurrentHashMap<>();
    /** Time albums being made, "uid/date" -> polls so far. */
    public final Map<String, Integer> timeAlbums = new ConcurrentHashMap<>();
    /** Files served under /files/ (pictures and videos of the clips), name -> bytes. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public RestServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rest-server");
            t.setDaemon(true);
            return t;
        }));
        mServer.createContext("/", this::serve);
        mServer.createContext("/files/", this::serveFile);
        AccountEndpoints.register(this);
        PushEndpoints.register(this);
        DeviceEndpoints.register(this);
        MessageEndpoints.register(this);
        AlarmSettingsEndpoints.register(this);
        CloudEndpoints.register(this);
        AddDeviceEndpoints.register(this);
        ShareEndpoints.register(this);
        WxPubEndpoints.register(this);
        VoicePacketEndpoints.register(this);
        SettingsEndpoints.register(this);
        FlowCardEndpoints.register(this);
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** Forgets every account, device and code (tests start from an empty server). */
    public synchronized void reset() {
        for (Account account : accounts.values()) {
            if (!account.token.isEmpty()) {
                mEndedTokens.add(account.token);
            }
        }
        accounts.clear();
        devices.clear();
        verifyCodes.clear();
        wechatCodes.clear();
        lenovoId.reset();
        requests.clear();
        failNext.clear();
        notice = null;
        ads.clear();
        clips.clear();
        backups.clear();
        cloudPlans.clear();
        timeAlbums.clear();
        freePackages.clear();
        vouchers.clear();
        subscriptions.clear();
        files.clear();
        bindTokens.clear();
        tokenDevices.clear();
        unbindRequests.clear();
    }

    /** An endpoint that needs a valid token. */
    public void on(String path, Endpoint endpoint) {
        mEndpoints.put(path, endpoint);
    }

    /** A handler of its own for every request under prefix (files up- and downloaded, not JSON calls). */
    public void onRaw(String prefix, HttpHandler handler) {
        mServer.createContext(prefix, handler);
    }

    /** An endpoint anyone may call (login, register, ...). */
    public void onPublic(String path, Endpoint endpoint) {
        mEndpoints.put(path, endpoint);
        mPublic.add(path);
    }

    // ---- state ----

    public synchronized Account addAccount(String user, String password) {
        Account account = new Account();
        account.user = user;
        account.password = password;
        account.userId = String.valueOf(mNextUserId++);
        accounts.put(user, account);
        return account;
    }

    public Account account(String user) {
        return accounts.get(user);
    }

    public Account accountById(String userId) {
        for (Account account : accounts.values()) {
            if (account.userId.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    /** Issues a new token for the account (a login). */
    public synchronized String issueToken(Account account) {
        account.token = "tk" + Long.toHexString(mRandom.nextLong() & Long.MAX_VALUE);
        return account.token;
    }

    public Account accountByWechat(String wechatUser) {
        for (Account account : accounts.values()) {
            if (wechatUser.equals(account.wechatUser)) {
                return account;
            }
        }
        return null;
    }

    /** An auth code for wechatUser, as WeChat gives the app when that user allows the sign-in. */
    public String wechatAuthCode(String wechatUser) {
        String code = "wx" + Long.toHexString(mRandom.nextLong() & Long.MAX_VALUE);
        wechatCodes.put(code, wechatUser);
        return code;
    }

    /** Issues and "sends" a 6-digit verify code to phone. */
    public String issueVerifyCode(String phone) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        verifyCodes.put(phone, code);
        System.out.println("[sms] to " + phone + ": verify code " + code);
        return code;
    }

    /** Adds a device owned by owner (null: unbound) with the given device_info fields. */
    public Device addDevice(Account owner, String uid, JsonObject fields) {
        JsonObject info = fields == null ? new JsonObject() : fields.deepCopy();
        info.addProperty("device_id", uid);
        Device device = new Device(info);
        device.ownerId = owner == null ? "" : owner.userId;
        devices.put(uid, device);
        return device;
    }

    public Device device(String uid) {
        return devices.get(uid);
    }

    /** The devices account may see: its own (relation_type 1), then those shared with it (0, as DeviceUtil.sharedDevice reads it). */
    public List<JsonObject> deviceInfos(Account account) {
        List<JsonObject> own = new ArrayList<>();
        List<JsonObject> shared = new ArrayList<>();
        for (Device device : new ArrayList<>(devices.values())) {
            if (account.userId.equals(device.ownerId)) {
                JsonObject info = device.info.deepCopy();
                info.addProperty("relation_type", 1);
                own.add(info);
            } else if (device.shares.containsKey(account.userId)) {
                JsonObject info = device.info.deepCopy();
                info.addProperty("relation_type", 0);
                info.add("share_permission", mGson.toJsonTree(device.shares.get(account.userId)));
                shared.add(info);
            }
        }
        own.addAll(shared);
        return own;
    }

    // ---- replies ----

    public static JsonObject ok() {
        return error("0", "success");
    }

    /** A V2/V3 reply carrying body as body_info. */
    public JsonObject ok(Object body) {
        JsonObject reply = ok();
        reply.add("body_info", body instanceof JsonElement ? (JsonElement) body : mGson.toJsonTree(body));
        return reply;
    }

    public static JsonObject error(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_code", code);
        reply.addProperty("error_msg", msg);
        return reply;
    }

    public Gson gson() {
        return mGson;
    }

    public static String string(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element == null || element.isJsonNull() ? "" : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        requests.add(path);
        Object reply;
        int status = 200;
        Endpoint endpoint = mEndpoints.get(path);
        if (endpoint == null) {
            status = 404;
            reply = error("404", "no such endpoint " + path);
        } else {
            Call call = new Call(path, text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject());
            String failure = failNext.remove(path);
            try {
                boolean authorized = authorize(path, call);
                // looked at after authorize: a reset under way adds the token before it empties the accounts
                if (!authorized && mEndedTokens.contains(string(call.header, "token"))) {
                    status = 503;
                    reply = error("503", "ended");
                } else {
                    reply = !authorized ? error(BAD_TOKEN, "token invalid")
                            : failure != null ? error(failure, "server error") : endpoint.handle(call);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                reply = error("500", String.valueOf(e));
            }
        }
        String json = reply instanceof String ? (String) reply : mGson.toJson(reply);
        System.out.println("[rest] " + path + " " + text + " -> " + json);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = files.get(name);
        requests.add("/files/" + name);
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    /** A plain grey picture (PNG) for clips and covers. */
    public byte[] picture() {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.GRAY);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private boolean authorize(String path, Call call) {
        String token = string(call.header, "token");
        for (Account account : accounts.values()) {
            if (!token.isEmpty() && token.equals(account.token)) {
                call.account = account;
                return true;
            }
        }
        return mPublic.contains(path);
    }
}
