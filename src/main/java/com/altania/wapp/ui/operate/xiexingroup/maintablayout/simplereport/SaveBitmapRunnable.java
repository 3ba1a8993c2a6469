/*
 * Runnable that saves the fragment's stored screenshot bitmap on a thread that it first gives a
 * Looper.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.simplereport;

import android.os.Looper;

class SaveBitmapRunnable implements Runnable {

    final SimpleReportFragment fragment;

    SaveBitmapRunnable(SimpleReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.fragment.saveBitmap(this.fragment.shotScreenBitmap);
        // loop() blocks until the Looper quits, so run() does not return before then.
        Looper.loop();
    }
}
