/*
 * Toggles the operator screen's task detail panel, using the panel's current visibility as its
 * only state. A VISIBLE panel is hidden, and any other state, INVISIBLE included, is shown. The
 * tvShrink label and its right-hand arrow drawable are switched together, so the text and the icon
 * always match the panel.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.view.View;

import com.altania.wapp.R;

class OperatorTaskDetailToggleListener implements View.OnClickListener {
    final OpreationTicketOperatorActivity activity;

    OperatorTaskDetailToggleListener(OpreationTicketOperatorActivity activity) {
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
            // Only expanding moves the scroll view back to its top-left origin. Collapsing leaves
            // the scroll position unchanged.
            activity.mScrollView.scrollTo(0, 0);
        }
    }
}
