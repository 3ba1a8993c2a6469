/*
 * Runnable that copies layoutView's measured height into viewHeight only while the stored value is
 * zero or negative, so a recorded height is never overwritten. The measured height is read when it
 * runs, so it must run after layout.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.util.Log;

class MeasureHeightTask implements Runnable {
    final com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ExpandLayout expandLayout;

    MeasureHeightTask(com.altania.wapp.ui.maintain.ticketmgrxiexin.view.ExpandLayout expandLayout) {
        this.expandLayout = expandLayout;
    }

    public void run() {
        if (this.expandLayout.viewHeight <= 0) {
            this.expandLayout.viewHeight = this.expandLayout.layoutView.getMeasuredHeight();
            Log.i("jd", "run: " + this.expandLayout.viewHeight);
        }
    }
}
