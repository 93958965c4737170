/*
 * Runs only the last call of a burst. Each attempt cancels everything this instance has pending on
 * its main-looper handler and reschedules, so the runnable runs on the main thread once calls stop
 * for the interval.
 */
package com.bravalio.platform.android.log;

import android.os.Handler;
import android.os.Looper;

public class Debounce {

    private long mInterval;
    private Handler mHandler;

    public Debounce(long interval) {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mInterval = interval;
    }

    public void attempt(final Runnable runnable) {

        mHandler.removeCallbacksAndMessages(null);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        }, mInterval);
    }

    public void clear() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
