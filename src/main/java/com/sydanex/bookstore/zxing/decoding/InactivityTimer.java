/*
 * Keeps one pending finish task on a Timer. Each onActivity call cancels the earlier task and
 * schedules a new one five minutes ahead, so the activity finishes only after that long with no
 * call. The constructor starts the first countdown, and shutdown stops the timer for good.
 */
package com.sydanex.bookstore.zxing.decoding;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Closes the scan screen when nothing has been scanned for five minutes.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity mActivity;
    /**
     * Passing true makes the timer thread a daemon, so it does not keep the process alive.
     */
    private final Timer mTimer = new Timer(true);
    private TimerTask mFinishTask;

    public InactivityTimer(Activity activity) {
        mActivity = activity;
        onActivity();
    }

    public synchronized void onActivity() {
        if (mFinishTask != null) {
            mFinishTask.cancel();
        }
        mFinishTask = new TimerTask() {
            @Override
            public void run() {
                mActivity.finish();
            }
        };
        mTimer.schedule(mFinishTask, INACTIVITY_DELAY_MS);
    }

    public synchronized void shutdown() {
        mTimer.cancel();
    }
}
