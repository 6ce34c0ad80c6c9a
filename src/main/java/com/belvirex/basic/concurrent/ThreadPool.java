package com.belvirex.basic.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A thread pool made through its Builder; with immediate shutdown the pool runs the tasks given
 * to execute() and then ends its threads.
 */
public class ThreadPool {

    private final ExecutorService mExecutor;
    private final boolean mImmediatelyShutdown;

    private ThreadPool(ExecutorService executor, boolean immediatelyShutdown) {
        mExecutor = executor;
        mImmediatelyShutdown = immediatelyShutdown;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
        if (mImmediatelyShutdown) {
            mExecutor.shutdown();
        }
    }

    /** Makes a ThreadPool. */
    public static class Builder {

        private final int mThreads;
        private boolean mImmediatelyShutdown;

        private Builder(int threads) {
            mThreads = threads;
        }

        /** A pool of one thread. */
        public static Builder single() {
            return new Builder(1);
        }

        public Builder setImmediatelyShutdown(boolean immediatelyShutdown) {
            mImmediatelyShutdown = immediatelyShutdown;
            return this;
        }

        public ThreadPool builder() {
            ExecutorService executor = mThreads == 1 ? Executors.newSingleThreadExecutor() : Executors.newFixedThreadPool(mThreads);
            return new ThreadPool(executor, mImmediatelyShutdown);
        }
    }
}
