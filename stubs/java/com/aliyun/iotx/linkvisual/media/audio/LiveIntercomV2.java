// Stand-in for the Aliyun LinkVisual media SDK (com.aliyun.iotx.linkvisual.media.audio.LiveIntercomV2), which no Maven registry serves.
package com.aliyun.iotx.linkvisual.media.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.iotx.linkvisual.media.audio.listener.LiveIntercomV2Listener;

/**
 * Talk-back with a device. start() opens the talk (onTalkReady, onRecordStart) and hands one
 * 20 ms buffer of the phone's side to the listener (silence: the stand-in has no microphone);
 * stop() ends it (onRecordEnd). Events arrive on the main thread. Single and double talk behave
 * alike: the stand-in device plays no sound back.
 */
public class LiveIntercomV2 {

    public enum LiveIntercomMode {
        SingleTalk,
        DoubleTalk
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mIotId;
    private final AudioParams mParams;
    private LiveIntercomV2Listener mListener;
    private boolean mTalking;
    private boolean mMute;
    private boolean mReleased;

    public LiveIntercomV2(Context context, String iotId, LiveIntercomMode mode, AudioParams params) {
        mIotId = iotId;
        mParams = params;
    }

    public void setLiveIntercomV2Listener(LiveIntercomV2Listener listener) {
        mListener = listener;
    }

    public void start() {
        if (mReleased) {
            fail(LiveIntercomException.CODE_RELEASED, "intercom released");
            return;
        }
        if (mTalking) {
            fail(LiveIntercomException.CODE_ALREADY_STARTED, "intercom already started for " + mIotId);
            return;
        }
        mTalking = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null || !mTalking) {
                    return;
                }
                mListener.onTalkReady();
                mListener.onRecordStart();
                if (!mMute) {
                    byte[] silence = new byte[mParams.sampleRate * mParams.channels * 2 / 50];
                    mListener.onRecordBufferReceived(silence, 0, silence.length);
                }
            }
        });
    }

    public void stop() {
        if (!mTalking) {
            return;
        }
        mTalking = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRecordEnd();
                }
            }
        });
    }

    /** Mutes the phone's microphone side of the talk. */
    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void release() {
        stop();
        mReleased = true;
    }

    private void fail(final int code, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(new LiveIntercomException(code, message));
                }
            }
        });
    }
}
