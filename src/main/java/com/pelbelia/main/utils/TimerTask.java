/*
 * Runs a callback on the main thread every interval. start() resets the counters and posts a
 * Runnable. Each run counts one tick, reposts itself unless the count has been reached, and then
 * passes the tick number to the listener. A negative count repeats until stop(), and a count of
 * zero posts nothing.
 */
package com.pelbelia.main.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程定时器：start(间隔毫秒, 次数) ，次数为 -1 时一直执行到 stop()
 */
public class TimerTask {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnTimeListener mOnTimeListener;
    private int mInterval;
    private int mCount;
    private int mTimes;
    private boolean mDone = true;

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // This catches a run that was already queued when stop() set the flag.
            if (mDone) {
                return;
            }
            mTimes++;
            // For example, start(1000, 3) ticks at about 1 s, 2 s and 3 s; the third run sets
            // mDone instead of reposting, but the listener still receives 3.
            if (mCount >= 0 && mTimes >= mCount) {
                mDone = true;
            } else {
                mHandler.postDelayed(this, mInterval);
            }
            if (mOnTimeListener != null) {
                mOnTimeListener.onTime(mTimes);
            }
        }
    };

    public static TimerTask create() {
        return new TimerTask();
    }

    public TimerTask setOnTime(OnTimeListener listener) {
        mOnTimeListener = listener;
        return this;
    }

    public void start(int interval, int count) {
        // Removing any pending run first means a restart never leaves two chains of ticks.
        mHandler.removeCallbacks(mRunnable);
        mInterval = interval;
        mCount = count;
        mTimes = 0;
        mDone = count == 0;
        if (!mDone) {
            mHandler.postDelayed(mRunnable, interval);
        }
    }

    public void stop() {
        mDone = true;
        mHandler.removeCallbacks(mRunnable);
    }

    public boolean ifDone() {
        return mDone;
    }

    public interface OnTimeListener {
        void onTime(Object data);
    }
}
