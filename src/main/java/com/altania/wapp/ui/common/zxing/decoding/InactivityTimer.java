/*
 * Keeps one delayed finish of the activity posted on the main looper and moves it back 5 minutes
 * each time onActivity is called.
 */
package com.altania.wapp.ui.common.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码界面的无操作计时：最后一次{@link #onActivity()}之后5分钟仍无操作，则关闭界面（省电）
 */
public final class InactivityTimer {

    /**
     * 5 minutes, which is 300,000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable finishTask;

    public InactivityTimer(final Activity activity) {
        finishTask = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /**
     * 有操作，重新计时
     */
    public void onActivity() {
        // Removing before posting keeps at most one finish pending.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    /**
     * 停止计时
     */
    public void shutdown() {
        // A later onActivity starts the timer again.
        handler.removeCallbacks(finishTask);
    }
}
