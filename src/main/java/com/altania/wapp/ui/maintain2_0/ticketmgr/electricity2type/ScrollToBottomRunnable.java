/*
 * Smoothly scrolls a ScrollView until the bottom of its content is in view, and does nothing if
 * either view is null.
 */
package com.altania.wapp.ui.maintain2_0.ticketmgr.electricity2type;

import android.view.View;
import android.widget.ScrollView;

class ScrollToBottomRunnable implements Runnable {
    final Elec2TypeProcFlowBaseActivity activity;

    final ScrollView scrollView;

    final View contentView;

    ScrollToBottomRunnable(Elec2TypeProcFlowBaseActivity paramElec2TypeProcFlowBaseActivity, ScrollView paramScrollView, View paramView) {
        activity = paramElec2TypeProcFlowBaseActivity;
        scrollView = paramScrollView;
        contentView = paramView;
    }

    @Override
    public void run() {    
    	if(null == scrollView || null == contentView)
    	{
    	   return;
    	}
    	// For example, content 2000 px tall in an 800 px view gives 1200. Content shorter than the
    	// view gives a negative value, which is clamped to 0.
    	int offset = contentView.getMeasuredHeight() - scrollView.getHeight();
        if (offset < 0){
            offset = 0;
        }
        this.scrollView.smoothScrollTo(0, offset);
    }
}
