// Stand-in for the TUTK AV SDK's bounded frame queue (com.tutk.IOTC.AVFrameQueue).
package com.tutk.IOTC;

import java.util.LinkedList;

public class AVFrameQueue {
    private final LinkedList<AVFrame> mFrames = new LinkedList<>();
    private int mMaxSize = 1500;

    public synchronized void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    public synchronized void addLast(AVFrame frame) {
        if (mFrames.size() >= mMaxSize) {
            mFrames.removeFirst();
        }
        mFrames.addLast(frame);
    }

    public synchronized void removeAll() {
        mFrames.clear();
    }
}
