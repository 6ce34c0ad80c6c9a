// Stand-in for the TUTK Kalay SDK's camera client (com.tutk.IOTC.Camera). It keeps the session and channel
// states and the listeners of one device; the device itself is an in-process Camera.Device set by the host
// (Camera.setDevice). With no device set, connecting reports CONNECTION_STATE_TIMEOUT. Listening plays the device's
// sound on an AudioTrack; talking reads the microphone (AudioRecord) and hands the sound to the device.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.tutk.IOTC.camera.InterfaceCtrl;
import com.tutk.utils.TK_Listener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Camera {
    private static final String TAG = "IOTCamera";

    public static final int DEFAULT_AV_CHANNEL = 0;

    public static final int CONNECTION_STATE_NONE = 0;
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_DISCONNECTED = 3;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_TIMEOUT = 6;
    public static final int CONNECTION_STATE_UNSUPPORTED = 7;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;
    public static final int CONNECTION_STATE_SLEEP = 10;
    public static final int CONNECTION_STATE_DEVICE_MAX_SESSION = 11;

    /** H.264 video codec id; 80 is H.265. */
    public static final int MEDIA_CODEC_VIDEO_H264 = 78;

    /** Time between two pictures of a shown channel. */
    private static final long FRAME_INTERVAL_MS = 100;

    /**
     * The device behind every Camera: answers logins and IOCTRLs and supplies pictures. Called from the
     * camera's worker thread (session, channel, IOCTRL, in the order the app asked) and show threads (pictures).
     */
    public interface Device {
        /** Opens a session to uid; returns a CONNECTION_STATE_* (CONNECTED, UNKNOWN_DEVICE, SLEEP, ...). */
        int onConnect(Camera camera, String uid);

        /** Logs channel avChannel in; returns CONNECTION_STATE_CONNECTED or CONNECTION_STATE_WRONG_PASSWORD. */
        int onStartChannel(Camera camera, int avChannel, String account, String password);

        /** An IOCTRL request; replies go back through camera.deliverIOCtrl. */
        void onIOCtrl(Camera camera, int avChannel, int type, byte[] data);

        /** The current picture of a shown channel (null: none yet). */
        Bitmap onVideoFrame(Camera camera, int avChannel);

        /** Cameras answering a LAN search. */
        st_LanSearchInfo[] onSearchLan();

        /** The camera's session to uid was closed. */
        void onDisconnect(Camera camera, String uid);

        /** The video codec id of the channel's stream (78 H.264, 80 H.265, ...). */
        default int onVideoCodec(Camera camera, int avChannel) {
            return MEDIA_CODEC_VIDEO_H264;
        }

        /** The next sound of the channel (16-bit PCM, 8 kHz mono, AUDIO_CHUNK_BYTES) while the phone listens; null: none. */
        default byte[] onAudioSamples(Camera camera, int avChannel) {
            return null;
        }

        /** Talk sound the phone sends to the channel (16-bit PCM, 8 kHz mono). */
        default void onTalkAudio(Camera camera, int avChannel, byte[] data, int length) {
        }
    }

    /** Sound moves in chunks of 100 ms: 800 samples of 16-bit PCM at 8 kHz. */
    public static final int AUDIO_SAMPLE_RATE = 8000;
    public static final int AUDIO_CHUNK_BYTES = 1600;

    private static volatile Device sDevice;

    public static void setDevice(Device device) {
        sDevice = device;
    }

    public static Device getDevice() {
        return sDevice;
    }

    public int LastAudioMode;
    public boolean mEnableDither;

    private final List<InterfaceCtrl.IRegisterIOTCListener> mIOTCListeners = new CopyOnWriteArrayList<>();
    private final List<InterfaceCtrl.SimpleIRegisterIOTCListener> mSimpleIOTCListeners = new CopyOnWriteArrayList<>();
    private final List<InterfaceCtrl.SimpleKYSDKListener> mKYSDKListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, AVChannel> mChannels = new ConcurrentHashMap<>();
    private final Map<Integer, Thread> mShowThreads = new ConcurrentHashMap<>();
    private final Map<Integer, Bitmap> mLastFrames = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> mAudioInputCodecIds = new ConcurrentHashMap<>();
    private final Map<Integer, String> mAVFilters = new ConcurrentHashMap<>();
    private final Map<Integer, VideoMonitor> mMonitors = new ConcurrentHashMap<>();
    private final Map<Integer, OutputStream> mRecordings = new ConcurrentHashMap<>();
    private final Map<Integer, Thread> mListenThreads = new ConcurrentHashMap<>();
    private final Map<Integer, Thread> mTalkThreads = new ConcurrentHashMap<>();
    private volatile Thread mWorkerThread;
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "IOTCamera-worker");
        t.setDaemon(true);
        mWorkerThread = t;
        return t;
    });

    private volatile String mDevUID;
    private volatile String mSessionUID;
    private volatile String mAccount = "admin";
    private volatile String mPassword = "";
    private volatile int mSID = -1;
    private volatile int mSessionState = CONNECTION_STATE_NONE;
    private volatile int mVideoFrameCount;
    private volatile int mFlowFrameCount;
    private volatile long mVideoStartTime;
    private volatile boolean mSoundToPhone;
    private volatile boolean mSoundToDevice;
    private volatile boolean mEchoCanceler;
    private volatile boolean mNoMonitorFlag;
    private OnDecodeListener mOnDecodeListener;
    private InterfaceCtrl.FrameDataInfoListener mFrameDataInfoListener;
    private InterfaceCtrl.FrameDataInfoListener mSimpleFrameDataInfoListener;
    private InterfaceCtrl.DecodeResultListener mDecodeResultListener;
    private InterfaceCtrl.DecodeResultListener mSimpleDecodeResultListener;
    private static int sNextSid = 0;

    /** Accepts any key: licence checks of the real SDK are not part of the stand-in. */
    public static void TK_initIOTCWithLicenseKey(Context context, String privateKey, String licenseKey, TK_Listener listener) {
        Log.i(TAG, "TK_initIOTCWithLicenseKey");
        if (listener != null) {
            listener.doInBackground();
            listener.success();
        }
    }

    public static st_LanSearchInfo[] SearchLAN() {
        Device device = sDevice;
        st_LanSearchInfo[] result = device != null ? device.onSearchLan() : null;
        return result != null ? result : new st_LanSearchInfo[0];
    }

    // ---- listeners ----

    public boolean registerIOTCListener(InterfaceCtrl.IRegisterIOTCListener listener) {
        if (listener == null || mIOTCListeners.contains(listener)) {
            return false;
        }
        return mIOTCListeners.add(listener);
    }

    public boolean unregisterIOTCListener(InterfaceCtrl.IRegisterIOTCListener listener) {
        return mIOTCListeners.remove(listener);
    }

    public List<InterfaceCtrl.IRegisterIOTCListener> getIOTCListeners() {
        return mIOTCListeners;
    }

    public List<InterfaceCtrl.SimpleIRegisterIOTCListener> getSimpleIOTCListeners() {
        return mSimpleIOTCListeners;
    }

    public List<InterfaceCtrl.SimpleKYSDKListener> getKYSDKListeners() {
        return mKYSDKListeners;
    }

    public void setOnDecodeListener(OnDecodeListener listener) {
        mOnDecodeListener = listener;
    }

    public InterfaceCtrl.FrameDataInfoListener getFrameDataInfoListener() {
        return mFrameDataInfoListener;
    }

    public InterfaceCtrl.FrameDataInfoListener getSimpleFrameDataInfoListener() {
        return mSimpleFrameDataInfoListener;
    }

    public InterfaceCtrl.DecodeResultListener getDecodeResultListener() {
        return mDecodeResultListener;
    }

    public InterfaceCtrl.DecodeResultListener getSimpleDecodeResultListener() {
        return mSimpleDecodeResultListener;
    }

    // ---- session ----

    public String getDevUID() {
        return mDevUID;
    }

    public int getSid() {
        return mSID;
    }

    /** Opens the session to uid in the background and reports CONNECTING, then the result. */
    public void connect(final String uid) {
        mDevUID = uid;
        mWorker.execute(() -> openSession(uid));
    }

    /** As connect(uid), keeping the account and password for the channels started with TK_start. */
    public void TK_connect(String uid, String account, String password) {
        mAccount = account;
        mPassword = password;
        connect(uid);
    }

    private void openSession(String uid) {
        if (isSessionConnected() && uid.equals(mSessionUID)) {
            reportSession(CONNECTION_STATE_CONNECTED);
            return;
        }
        if (mSID >= 0) {
            closeSession();
        }
        reportSession(CONNECTION_STATE_CONNECTING);
        Device device = sDevice;
        int state = device == null ? CONNECTION_STATE_TIMEOUT : device.onConnect(this, uid);
        if (state == CONNECTION_STATE_CONNECTED) {
            synchronized (Camera.class) {
                mSID = sNextSid++;
            }
            mSessionUID = uid;
        }
        reportSession(state);
    }

    private void reportSession(int state) {
        mSessionState = state;
        Log.i(TAG, "session " + mDevUID + " state " + state);
        for (InterfaceCtrl.IRegisterIOTCListener listener : mIOTCListeners) {
            listener.receiveSessionInfo(this, state);
        }
        for (InterfaceCtrl.SimpleIRegisterIOTCListener listener : mSimpleIOTCListeners) {
            listener.receiveSessionInfo(this, state);
        }
    }

    private void reportChannel(int avChannel, int state) {
        Log.i(TAG, "channel " + mDevUID + "/" + avChannel + " state " + state);
        for (InterfaceCtrl.IRegisterIOTCListener listener : mIOTCListeners) {
            listener.receiveChannelInfo(this, avChannel, state);
        }
        for (InterfaceCtrl.SimpleIRegisterIOTCListener listener : mSimpleIOTCListeners) {
            listener.receiveChannelInfo(this, avChannel, state);
        }
    }

    public boolean isSessionConnected() {
        return mSID >= 0 && mSessionState == CONNECTION_STATE_CONNECTED;
    }

    public boolean TK_isSessionConnected() {
        return isSessionConnected();
    }

    /**
     * Closes the session and its channels after the work asked before, returning once they are closed (as the
     * SDK's disconnect does): a caller that then asks isSessionConnected or connects again sees the session down.
     */
    public void disconnect() {
        if (Thread.currentThread() == mWorkerThread) {
            closeSession();
            return;
        }
        try {
            mWorker.submit(this::closeSession).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private void closeSession() {
        for (Integer channel : new ArrayList<>(mChannels.keySet())) {
            closeChannel(channel);
        }
        String uid = mSessionUID;
        mSID = -1;
        mSessionUID = null;
        mSessionState = CONNECTION_STATE_NONE;
        Device device = sDevice;
        if (uid != null && device != null) {
            device.onDisconnect(this, uid);
        }
    }

    public void TK_disconnect() {
        disconnect();
    }

    // ---- channels ----

    /** Logs channel avChannel in (after the session) and reports the channel state. */
    public void start(final int avChannel, final String account, final String password) {
        mAccount = account;
        mPassword = password;
        mWorker.execute(() -> openChannel(avChannel, account, password));
    }

    public void TK_start(int avChannel) {
        start(avChannel, mAccount, mPassword);
    }

    private void openChannel(int avChannel, String account, String password) {
        if (!isSessionConnected()) {
            // the channel cannot come up without a session: report why the session is down
            int state = mSessionState == CONNECTION_STATE_NONE || mSessionState == CONNECTION_STATE_CONNECTING
                    ? CONNECTION_STATE_TIMEOUT : mSessionState;
            reportChannel(avChannel, state);
            return;
        }
        reportChannel(avChannel, CONNECTION_STATE_CONNECTING);
        Device device = sDevice;
        int state = device == null ? CONNECTION_STATE_TIMEOUT
                : device.onStartChannel(this, avChannel, account, password);
        if (state == CONNECTION_STATE_CONNECTED) {
            getChannel(avChannel).open();
        }
        reportChannel(avChannel, state);
    }

    /** The channel's state, made once: the app's thread (startShow) and the worker (login) may ask at the same time. */
    private AVChannel getChannel(int avChannel) {
        return mChannels.computeIfAbsent(avChannel, channel -> new AVChannel(this, channel));
    }

    public boolean isChannelConnected(int avChannel) {
        AVChannel channel = mChannels.get(avChannel);
        return isSessionConnected() && channel != null && channel.getAVIndex() >= 0;
    }

    public boolean TK_isChannelConnected(int avChannel) {
        return isChannelConnected(avChannel);
    }

    public void stop(final int avChannel) {
        TK_stopShow(avChannel);
        mWorker.execute(() -> closeChannel(avChannel));
    }

    public void TK_stop(int avChannel) {
        stop(avChannel);
    }

    private void closeChannel(int avChannel) {
        TK_stopShow(avChannel);
        stopRecordingForChannel(avChannel);
        AVChannel channel = mChannels.remove(avChannel);
        if (channel != null) {
            channel.close();
        }
    }

    // ---- IOCTRL ----

    /** Hands the request to the device once the channel is up; replies come back through deliverIOCtrl. */
    public void TK_sendIOCtrlToChannel(final int avChannel, final int type, final byte[] data) {
        mWorker.execute(() -> {
            Device device = sDevice;
            if (device != null && isSessionConnected()) {
                device.onIOCtrl(this, avChannel, type, data != null ? data : new byte[0]);
            } else {
                Log.i(TAG, "IOCTRL " + type + " dropped: no session");
            }
        });
    }

    /** Called by the device with a reply or an unsolicited report. */
    public void deliverIOCtrl(int avChannel, int type, byte[] data) {
        for (InterfaceCtrl.IRegisterIOTCListener listener : mIOTCListeners) {
            listener.receiveIOCtrlData(this, avChannel, type, data);
        }
        for (InterfaceCtrl.SimpleIRegisterIOTCListener listener : mSimpleIOTCListeners) {
            listener.receiveIOCtrlData(this, avChannel, type, data);
        }
    }

    /** Requests not yet handed to the device are dropped. */
    public void TK_removeAllCmd() {
        Log.i(TAG, "TK_removeAllCmd");
    }

    // ---- video ----

    /** Starts fetching pictures of the channel from the device until stopShow. */
    public void TK_startShow(final int avChannel, boolean avNoClearBuf, boolean runSoftwareDecode, boolean outputFrameData) {
        AVChannel channel = getChannel(avChannel);
        channel.setHwDecode(!runSoftwareDecode);
        channel.setOutputFrameData(outputFrameData);
        if (mShowThreads.containsKey(avChannel)) {
            return;
        }
        Thread thread = new Thread(() -> showLoop(avChannel), "IOTCamera-show-" + avChannel);
        thread.setDaemon(true);
        mShowThreads.put(avChannel, thread);
        thread.start();
    }

    public void TK_startShowWithYUV(int avChannel, boolean avNoClearBuf, boolean runSoftwareDecode, boolean outputFrameData) {
        TK_startShow(avChannel, avNoClearBuf, runSoftwareDecode, outputFrameData);
    }

    public void TK_stopShow(int avChannel) {
        Thread thread = mShowThreads.remove(avChannel);
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void showLoop(int avChannel) {
        Thread self = Thread.currentThread();
        int frameNo = 0;
        int framesThisSecond = 0;
        long secondStart = System.currentTimeMillis();
        while (mShowThreads.get(avChannel) == self) {
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
            Device device = sDevice;
            AVChannel channel = mChannels.get(avChannel);
            if (device == null || channel == null || !isChannelConnected(avChannel)) {
                continue;
            }
            Bitmap frame = device.onVideoFrame(this, avChannel);
            if (frame == null || mShowThreads.get(avChannel) != self) {
                continue;
            }
            if (channel.startRecvVideoTime == 0) {
                channel.startRecvVideoTime = System.currentTimeMillis();
            }
            channel.mVideoCodec = device.onVideoCodec(this, avChannel);
            channel.mVideoWith = frame.getWidth();
            channel.mVideoHeight = frame.getHeight();
            channel.videoFrmCount++;
            mVideoFrameCount++;
            framesThisSecond++;
            boolean isIFrame = frameNo % 30 == 0;
            mLastFrames.put(avChannel, frame);
            VideoMonitor monitor = mMonitors.get(avChannel);
            if (monitor != null && !mNoMonitorFlag) {
                monitor.drawFrame(frame);
            }
            for (InterfaceCtrl.IRegisterIOTCListener listener : mIOTCListeners) {
                listener.receiveFrameData(this, avChannel, frame, isIFrame);
            }
            if (mOnDecodeListener != null) {
                mOnDecodeListener.onDecodeFrame(this, avChannel, frame.getWidth(), frame.getHeight());
            }
            writeRecordedFrame(avChannel, frame);
            frameNo++;
            long now = System.currentTimeMillis();
            if (now - secondStart >= 1000) {
                channel.VideoFPS = framesThisSecond;
                for (InterfaceCtrl.IRegisterIOTCListener listener : mIOTCListeners) {
                    listener.receiveFrameInfo(this, avChannel, 0, framesThisSecond, 1, frameNo, 0);
                }
                framesThisSecond = 0;
                secondStart = now;
            }
        }
    }

    void attachMonitor(int avChannel, VideoMonitor monitor) {
        mMonitors.put(avChannel, monitor);
        Bitmap last = mLastFrames.get(avChannel);
        if (last != null) {
            monitor.drawFrame(last);
        }
    }

    void detachMonitor(VideoMonitor monitor) {
        mMonitors.values().removeAll(Collections.singleton(monitor));
    }

    /** Pictures are not drawn on the attached monitors (another view renders them). */
    public void setNoMonitorFlag(boolean noMonitor) {
        mNoMonitorFlag = noMonitor;
    }

    /** The device's codec id (78 H.264, ...) once the channel has shown a picture, 0 before. */
    public int TK_getVideoCodecId(int avChannel) {
        AVChannel channel = mChannels.get(avChannel);
        return channel != null ? channel.mVideoCodec : 0;
    }

    /** The ffmpeg filter is kept for the channel; pictures are handed on as the device gives them. */
    public void TK_startAVFilter(int avChannel, String filter, boolean enable) {
        if (enable) {
            mAVFilters.put(avChannel, filter);
        } else {
            mAVFilters.remove(avChannel);
        }
    }

    public int getVideoFrameCount() {
        return mVideoFrameCount;
    }

    public void setVideoFrameCount(int count) {
        mVideoFrameCount = count;
    }

    public int getFlowFrameCount() {
        return mFlowFrameCount;
    }

    public void setFlowFrameCount(int count) {
        mFlowFrameCount = count;
    }

    public void setVideoStartTime(long time) {
        mVideoStartTime = time;
    }

    /** Writes the channel's current picture to path as JPEG; false when no picture has arrived yet. */
    public boolean TK_setSnapshotByCurrentBitmap(int avChannel, String path, long maxSize, boolean keepRatio) {
        Bitmap frame = mLastFrames.get(avChannel);
        if (frame == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "snapshot failed: " + e);
            return false;
        }
    }

    public Bitmap getLastFrame(int avChannel) {
        return mLastFrames.get(avChannel);
    }

    // ---- recording ----

    /**
     * Records the channel's pictures to path until stopRecordingForChannel. The stand-in has no MP4 muxer:
     * the file holds the pictures one after another as JPEG.
     */
    public boolean TK_startRecordingForChannel(String path, boolean withAudio, int avChannel, long maxDuration) {
        if (!isChannelConnected(avChannel) || !mShowThreads.containsKey(avChannel) || mRecordings.containsKey(avChannel)) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            mRecordings.put(avChannel, new FileOutputStream(file));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "record failed: " + e);
            return false;
        }
    }

    public boolean TK_startRecordingWithoutAudio(String path, boolean withAudio, int avChannel, long maxDuration) {
        return TK_startRecordingForChannel(path, false, avChannel, maxDuration);
    }

    private void writeRecordedFrame(int avChannel, Bitmap frame) {
        OutputStream out = mRecordings.get(avChannel);
        if (out != null) {
            synchronized (out) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        }
    }

    public boolean stopRecordingForChannel(int avChannel) {
        OutputStream out = mRecordings.remove(avChannel);
        if (out == null) {
            return false;
        }
        try {
            synchronized (out) {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- audio ----

    /** Reports through retStartListen whether listening could start; the device's sound then plays on the phone. */
    public void TK_startSoundToPhone(final int avChannel, final boolean listening) {
        mWorker.execute(() -> {
            mSoundToPhone = listening && isChannelConnected(avChannel);
            if (mSoundToPhone) {
                startAudioThread(mListenThreads, avChannel, "listen", () -> listenLoop(avChannel));
            }
            for (InterfaceCtrl.IRegisterIOTCListener listener : mIOTCListeners) {
                listener.retStartListen(this, avChannel, mSoundToPhone);
            }
        });
    }

    public void TK_stopSoundToPhone(int avChannel) {
        mSoundToPhone = false;
        stopAudioThread(mListenThreads, avChannel);
    }

    /** Reports through retStartChannel: 0 when the talk channel is up, negative when not; the microphone's sound then goes to the device. */
    public void TK_startSoundToDevice(final int avChannel) {
        mWorker.execute(() -> {
            mSoundToDevice = isChannelConnected(avChannel);
            if (mSoundToDevice) {
                startAudioThread(mTalkThreads, avChannel, "talk", () -> talkLoop(avChannel));
            }
            for (InterfaceCtrl.IRegisterIOTCListener listener : mIOTCListeners) {
                listener.retStartChannel(this, avChannel, mSoundToDevice ? 0 : -1);
            }
        });
    }

    public void TK_stopSoundToDevice(int avChannel) {
        mSoundToDevice = false;
        stopAudioThread(mTalkThreads, avChannel);
    }

    private void startAudioThread(Map<Integer, Thread> threads, int avChannel, String name, Runnable loop) {
        if (threads.containsKey(avChannel)) {
            return;
        }
        Thread thread = new Thread(loop, "IOTCamera-" + name + "-" + avChannel);
        thread.setDaemon(true);
        threads.put(avChannel, thread);
        thread.start();
    }

    private void stopAudioThread(Map<Integer, Thread> threads, int avChannel) {
        Thread thread = threads.remove(avChannel);
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** Plays the device's sound chunks on the phone's music stream until listening stops. */
    private void listenLoop(int avChannel) {
        Thread self = Thread.currentThread();
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, AUDIO_CHUNK_BYTES * 4, AudioTrack.MODE_STREAM);
        track.play();
        try {
            while (mListenThreads.get(avChannel) == self && isChannelConnected(avChannel)) {
                Device device = sDevice;
                byte[] samples = device == null ? null : device.onAudioSamples(this, avChannel);
                if (samples != null) {
                    track.write(samples, 0, samples.length);
                }
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // listening stopped
        } finally {
            track.release();
        }
    }

    /** Hands the microphone's sound to the device in 100 ms chunks until talking stops. */
    private void talkLoop(int avChannel) {
        Thread self = Thread.currentThread();
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, AUDIO_CHUNK_BYTES * 4);
        record.startRecording();
        byte[] buffer = new byte[AUDIO_CHUNK_BYTES];
        try {
            while (mTalkThreads.get(avChannel) == self && isChannelConnected(avChannel)) {
                int read = record.read(buffer, 0, buffer.length);
                Device device = sDevice;
                if (read > 0 && device != null) {
                    device.onTalkAudio(this, avChannel, buffer, read);
                }
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // talking stopped
        } finally {
            record.release();
        }
    }

    public boolean TK_startAcousticEchoCanceler() {
        mEchoCanceler = true;
        return true;
    }

    public void TK_stopAcousticEchoCanceler() {
        mEchoCanceler = false;
    }

    /** 138 (G.711 A-law) until set. */
    public int TK_getAudioInputCodecId(int avChannel) {
        Integer codec = mAudioInputCodecIds.get(avChannel);
        return codec != null ? codec : 138;
    }

    public void TK_setAudioInputCodecId(int avChannel, int codecId) {
        mAudioInputCodecIds.put(avChannel, codecId);
    }
}
