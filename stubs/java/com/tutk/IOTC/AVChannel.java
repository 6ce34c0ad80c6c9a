// Stand-in for the TUTK Kalay SDK's per-channel state (com.tutk.IOTC.AVChannel).
package com.tutk.IOTC;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AVChannel {
    private static final AtomicInteger sNextIndex = new AtomicInteger(0);
    private static final Map<Integer, AVChannel> sChannels = new ConcurrentHashMap<>();

    public final AVFrameQueue VideoFrameQueue = new AVFrameQueue();
    public volatile int AudioBPS;
    public volatile int VideoBPS;
    public volatile int VideoFPS;
    public volatile int VideoAllFPS;
    public volatile int videoFrmCount;
    public volatile long startRecvVideoTime;
    public int flowInfoInterval;
    public volatile int mVideoCodec;
    public volatile int mVideoWith;
    public volatile int mVideoHeight;

    private final Camera mCamera;
    private final int mChannel;
    private final IOCtrlQueue mIOCtrlQueue = new IOCtrlQueue();
    private volatile int mAVIndex = -1;
    private boolean mHwDecode;
    private boolean mOutputFrameData;

    AVChannel(Camera camera, int channel) {
        mCamera = camera;
        mChannel = channel;
    }

    static AVChannel byIndex(int avIndex) {
        return sChannels.get(avIndex);
    }

    /** Marks the channel logged in and gives it an AV index. */
    void open() {
        if (mAVIndex < 0) {
            mAVIndex = sNextIndex.getAndIncrement();
            sChannels.put(mAVIndex, this);
        }
    }

    void close() {
        if (mAVIndex >= 0) {
            sChannels.remove(mAVIndex);
            mAVIndex = -1;
        }
        VideoFrameQueue.removeAll();
    }

    public Camera getCamera() {
        return mCamera;
    }

    public int getChannel() {
        return mChannel;
    }

    public int getAVIndex() {
        return mAVIndex;
    }

    public IOCtrlQueue getIOCtrlQueue() {
        return mIOCtrlQueue;
    }

    public boolean isHwDecode() {
        return mHwDecode;
    }

    void setHwDecode(boolean hwDecode) {
        mHwDecode = hwDecode;
    }

    public boolean isOutputFrameData() {
        return mOutputFrameData;
    }

    void setOutputFrameData(boolean outputFrameData) {
        mOutputFrameData = outputFrameData;
    }
}
