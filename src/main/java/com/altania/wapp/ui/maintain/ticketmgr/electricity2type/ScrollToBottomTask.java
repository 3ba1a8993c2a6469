/*
 * A Runnable that smooth-scrolls a ScrollView vertically so the end of a target view comes into
 * sight; it does nothing if either view is null.
 */
package com.altania.wapp.ui.maintain.ticketmgr.electricity2type;

import android.view.View;
import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {
    final Elec2TypeProcFlowBaseActivity activity;
    final ScrollView scrollView;
    final View targetView;

    ScrollToBottomTask(Elec2TypeProcFlowBaseActivity activity, ScrollView scrollView, View targetView) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.targetView = targetView;
    }

    @Override
    public void run() {
        if(scrollView!=null && targetView!=null){
            // Example: a 1800 px target in a 1200 px view scrolls to 600, while a shorter target
            // gives a negative value that is clamped to 0.
            int scrollHeight = targetView.getMeasuredHeight() - scrollView.getHeight();
            if(scrollHeight < 0)
            {
                scrollHeight = 0;
            }
            scrollView.smoothScrollTo(0, scrollHeight);
        }
    }
}
