/*
 * Toggles the guardian activity's task detail block between shown and hidden, keeping the toggle's
 * arrow icon and label in step with that state.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.view.View;

import com.altania.wapp.R;

    /**
     * 展开/收起
     */
    class GuardianTaskShrinkListener implements View.OnClickListener {

        GuardianTaskShrinkListener(OpreationTicketGuardianActivity OpreationTicketGuardianActivity) {
            this.activity = OpreationTicketGuardianActivity;
        }

        final OpreationTicketGuardianActivity activity;
        @Override
        public void onClick(View v) {

            // While the block is visible, a click hides it with GONE, which frees its space, and
            // switches to the down arrow and the 展开 label. While it is hidden, a click shows it
            // with the up arrow and the 收起 label.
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

                // 滚动至顶部
                activity.mScrollView.scrollTo(0, 0);
            }
        }
    }
