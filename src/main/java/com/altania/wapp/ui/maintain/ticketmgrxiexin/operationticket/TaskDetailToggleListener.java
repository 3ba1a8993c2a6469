/*
 * Toggles the task detail section of OpreationTicketActivity when clicked. It hides or shows
 * llTaskDetail and swaps the arrow icon and label on tvShrink to match.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.altania.wapp.R;

class TaskDetailToggleListener implements View.OnClickListener {
    final OpreationTicketActivity activity;

    TaskDetailToggleListener(OpreationTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The current visibility decides the direction. The label always names the action the next
        // tap will perform: "展开" after collapsing, "收起" after expanding.
        if (activity.llTaskDetail.getVisibility() == View.VISIBLE) {
            activity.llTaskDetail.setVisibility(View.GONE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.down_arrow);
            // Only the end (right) drawable is set; passing null clears the other three sides.
            activity.tvShrink.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            activity.tvShrink.setText("展开");
        } else {
            activity.llTaskDetail.setVisibility(View.VISIBLE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.dialog_up_arrow);
            activity.tvShrink.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            activity.tvShrink.setText("收起");
        }
    }
}
