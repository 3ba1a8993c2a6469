package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.view.View;

import com.altania.wapp.R;

/**
 * Toggles the watch screen's task detail panel, with its visibility as the only state. A VISIBLE
 * panel is hidden, and any other state is shown. The tvShrink label text and its right-hand arrow
 * drawable change together, so both always match the panel.
 */
class WatchTaskDetailToggleListener implements View.OnClickListener {
    final OpreationTicketWatchActivity activity;

    WatchTaskDetailToggleListener(OpreationTicketWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.llTaskDetail.getVisibility() == View.VISIBLE) {
            activity.llTaskDetail.setVisibility(View.GONE);
            activity.tvShrink.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    activity.getResources().getDrawable(R.drawable.drop_down_arrow), null);
            activity.tvShrink.setText("展开");
        } else {
            activity.llTaskDetail.setVisibility(View.VISIBLE);
            activity.tvShrink.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    activity.getResources().getDrawable(R.drawable.drop_up_arrow), null);
            activity.tvShrink.setText("收起");
            // The scroll view is sent back to the origin only when the panel is expanded.
            activity.mScrollView.scrollTo(0, 0);
        }
    }
}
