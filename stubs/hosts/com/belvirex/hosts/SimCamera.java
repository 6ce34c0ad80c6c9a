// Stand-in for the cameras behind the TUTK P2P SDK (the Camera.Device of the com.tutk.IOTC.Camera stand-in).
// Each simulated camera keeps a small state; a session to a known, online uid is accepted, a channel login checks
// the password, and each IOCTRL request goes to the handler registered for its type, which answers with the reply
// type and layout the app parses (what a set stored is what a get returns). Video is a plain picture per camera,
// sound a plain tone; the talk sound the phone sends is counted.
package com.belvirex.hosts;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

public class SimCamera implements Camera.Device {

    /** Answers one IOCTRL request type; replies go back with camera.deliverIOCtrl. */
    public interface Handler {
        void handle(Cam cam, Camera camera, int avChannel, byte[] data);
    }

    public static class Cam {
        public final String uid;
        public volatile String password;
        public volatile boolean online = true;
        public volatile boolean asleep;
        /** Found by a LAN search, at this IP. */
        public volatile String lanIp;
        /** False: the camera stops sending pictures. */
        public volatile boolean sendsFrames = true;
        /** Codec id of its video stream (78 H.264, 80 H.265, ...). */
        public volatile int videoCodec = Camera.MEDIA_CODEC_VIDEO_H264;
        /** Bytes of talk sound the phone sent to it. */
        public final AtomicLong talkAudioBytes = new AtomicLong();
        /** The app clients with a session open to it. */
        public final Set<Camera> clients = new CopyOnWriteArraySet<>();
        public volatile int color;
        /** Time the camera takes to answer a session open or a request, as over a network (0: at once); offline: to time out. */
        public volatile long answerMillis;
        /** Whatever the handlers keep (settings, lists, ...). */
        public final Map<String, Object> state = new ConcurrentHashMap<>();
        /** Every request type asked of the camera, in order. */
        public final List<Integer> requests = new CopyOnWriteArrayList<>();
        private Bitmap mFrame;

        Cam(String uid, String password) {
            this.uid = uid;
            this.password = password;
        }

        void takeTime() {
            try {
                Thread.sleep(answerMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        /** Its sound: 100 ms of a plain 500 Hz tone, 16-bit PCM at 8 kHz. */
        public byte[] sound() {
            byte[] chunk = new byte[Camera.AUDIO_CHUNK_BYTES];
            for (int i = 0; i < chunk.length / 2; i++) {
                short sample = (short) (8000 * Math.sin(2 * Math.PI * 500 * i / Camera.AUDIO_SAMPLE_RATE));
                chunk[2 * i] = (byte) sample;
                chunk[2 * i + 1] = (byte) (sample >> 8);
            }
            return chunk;
        }

        /** Sends an unsolicited report (battery, ...) to every app client with a session open. */
        public void report(int type, byte[] data) {
            for (Camera client : clients) {
                client.deliverIOCtrl(0, type, data);
            }
        }

        synchronized Bitmap frame() {
            if (mFrame == null) {
                mFrame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
                mFrame.eraseColor(color);
            }
            return mFrame;
        }
    }

    private static final int[] COLORS = {Color.rgb(40, 110, 200), Color.rgb(60, 160, 80), Color.rgb(200, 120, 40), Color.rgb(150, 60, 170)};

    public final Map<String, Cam> cams = new ConcurrentHashMap<>();
    private final Map<Integer, Handler> mHandlers = new ConcurrentHashMap<>();

    public SimCamera() {
        PlayerIoctrls.register(this);
        ScheduleIoctrls.register(this);
        SettingsIoctrls.register(this);
        AlarmSettingsIoctrls.register(this);
    }

    public Cam add(String uid, String password) {
        Cam cam = new Cam(uid, password);
        cam.color = COLORS[cams.size() % COLORS.length];
        cams.put(uid, cam);
        return cam;
    }

    public Cam cam(String uid) {
        return uid == null ? null : cams.get(uid);
    }

    public void on(int type, Handler handler) {
        mHandlers.put(type, handler);
    }

    /** What answers a request type now, to put back after a test answered it otherwise. */
    public Handler handler(int type) {
        return mHandlers.get(type);
    }

    public void reset() {
        cams.clear();
    }

    @Override
    public int onConnect(Camera camera, String uid) {
        Cam cam = cam(uid);
        if (cam == null) {
            return Camera.CONNECTION_STATE_UNKNOWN_DEVICE;
        }
        cam.takeTime();
        if (!cam.online) {
            return Camera.CONNECTION_STATE_TIMEOUT;
        }
        if (cam.asleep) {
            return Camera.CONNECTION_STATE_SLEEP;
        }
        cam.clients.add(camera);
        return Camera.CONNECTION_STATE_CONNECTED;
    }

    @Override
    public int onStartChannel(Camera camera, int avChannel, String account, String password) {
        Cam cam = cam(camera.getDevUID());
        // "admin" from the cloud, "user" over the camera's hotspot
        return cam != null && ("admin".equals(account) || "user".equals(account)) && cam.password.equals(password)
                ? Camera.CONNECTION_STATE_CONNECTED : Camera.CONNECTION_STATE_WRONG_PASSWORD;
    }

    @Override
    public void onIOCtrl(Camera camera, int avChannel, int type, byte[] data) {
        Cam cam = cam(camera.getDevUID());
        if (cam == null) {
            return;
        }
        cam.requests.add(type);
        cam.takeTime();
        Handler handler = mHandlers.get(type);
        System.out.println("[tutk] " + cam.uid + " IOCTRL " + type + (handler == null ? " (no handler)" : ""));
        if (handler != null) {
            handler.handle(cam, camera, avChannel, data);
        }
    }

    @Override
    public Bitmap onVideoFrame(Camera camera, int avChannel) {
        Cam cam = cam(camera.getDevUID());
        return cam == null || !cam.sendsFrames ? null : cam.frame();
    }

    @Override
    public st_LanSearchInfo[] onSearchLan() {
        List<st_LanSearchInfo> found = new ArrayList<>();
        for (Cam cam : cams.values()) {
            if (cam.lanIp != null && cam.online) {
                found.add(new st_LanSearchInfo(cam.uid, cam.lanIp, 32108));
            }
        }
        return found.toArray(new st_LanSearchInfo[0]);
    }

    @Override
    public void onDisconnect(Camera camera, String uid) {
        Cam cam = cam(uid);
        if (cam != null) {
            cam.clients.remove(camera);
        }
    }

    @Override
    public int onVideoCodec(Camera camera, int avChannel) {
        Cam cam = cam(camera.getDevUID());
        return cam == null ? 0 : cam.videoCodec;
    }

    @Override
    public byte[] onAudioSamples(Camera camera, int avChannel) {
        Cam cam = cam(camera.getDevUID());
        return cam == null ? null : cam.sound();
    }

    @Override
    public void onTalkAudio(Camera camera, int avChannel, byte[] data, int length) {
        Cam cam = cam(camera.getDevUID());
        if (cam != null) {
            cam.talkAudioBytes.addAndGet(length);
        }
    }
}
