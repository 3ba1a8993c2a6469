/*
 * Checks a time chosen in the finality activity's date picker, rejects times later than the device
 * clock, and otherwise writes the time into the start or end field.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CustomDatePicker;

    /**
     * 终结页面 时间选择结果处理
     */
    class FinalityDatePickHandler  implements CustomDatePicker.ResultHandler {

        FinalityDatePickHandler(OpreationTicketFinalityActivity activity) {
            this.activity = activity;
        }

        final OpreationTicketFinalityActivity activity;

        @Override
        public void handle(String time, int type) {
            // 时间不能大于手机本地时间
            if (Utils.getMillisFromYYMMDDHHmm(time) > System.currentTimeMillis()) {
                activity.showShortToast("选择的时间不能大于手机本地时间！");
                // 操作时间未被另行处理时回填到对应控件
            } else if (!activity.handleOpreateTime(type, time)) {

                // A true result from handleOpreateTime skips this block; otherwise type 1 fills
                // the start time, type 2 fills the end time, and any other type is ignored.
                if (type == 1) {
                    activity.tvStartTime.setText(time);
                } else if (type == 2) {
                    activity.tvEndTime.setText(time);
                }
            }
        }
    }
