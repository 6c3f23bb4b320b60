package com.ixtano.hc.u;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A pool for requests and a single thread for the web-order poll.
 */
public class ThreadManager {
    private static final ThreadManager mInstance = new ThreadManager();
    private ExecutorService mPool;
    private ExecutorService mSinglePool2;

    public static ThreadManager getInstance() {
        return mInstance;
    }

    public synchronized void execute(Runnable runnable) {
        if (mPool == null) {
            mPool = Executors.newCachedThreadPool();
        }
        mPool.execute(runnable);
    }

    public synchronized ExecutorService getSinglePool2Thread() {
        if (mSinglePool2 == null) {
            mSinglePool2 = Executors.newSingleThreadExecutor();
        }
        return mSinglePool2;
    }

    /**
     * Ends the web-order poll: its loop flag is cleared and its sleep interrupted.
     */
    public synchronized void stopSinglePool2Thread() {
        HCUtils.setIsQueryWebOrderStatus(false);
        if (mSinglePool2 != null) {
            mSinglePool2.shutdownNow();
            mSinglePool2 = null;
        }
    }

    public synchronized void onDestroy() {
        stopSinglePool2Thread();
        if (mPool != null) {
            mPool.shutdown();
            mPool = null;
        }
    }
}
