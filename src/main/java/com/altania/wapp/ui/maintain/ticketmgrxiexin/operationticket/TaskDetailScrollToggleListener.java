/*
 * Toggles the task detail section of OpreationTicketFinalityActivity. It hides or shows
 * llTaskDetail and swaps tvShrink's arrow and label; when the section expands, it also scrolls the
 * page back to the top.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.altania.wapp.R;

class TaskDetailScrollToggleListener implements View.OnClickListener {
    final OpreationTicketFinalityActivity activity;

    TaskDetailScrollToggleListener(OpreationTicketFinalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The label names the next action: "展开" once collapsed, "收起" once expanded.
        if (activity.llTaskDetail.getVisibility() == View.VISIBLE) {
            activity.llTaskDetail.setVisibility(View.GONE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.drop_down_arrow);
            activity.tvShrink.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            activity.tvShrink.setText("展开");
        } else {
            activity.llTaskDetail.setVisibility(View.VISIBLE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.drop_up_arrow);
            activity.tvShrink.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            activity.tvShrink.setText("收起");
            // Scrolling to 0,0 only happens on expand, so the newly shown details start from the
            // top of mScrollView.
            activity.mScrollView.scrollTo(0, 0);
        }
    }
}
