/*
 * Dialog confirmation that marks all messages of the current station and type as read. It empties
 * the list, sets isAllRead so that MessageBoxHandler2 reloads on its next 63 message, then asks
 * messageDatabase to update every item at once.
 */
package com.altania.wapp.ui.maintain;

import android.content.DialogInterface;

import com.altania.wapp.business.ticketmgr.database.MessageSQLiteHelper;

class ClearAllReadClickListener implements DialogInterface.OnClickListener {

    final MessageBoxActivity activity;

    ClearAllReadClickListener(MessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.list.clear();
        activity.isAllRead = true;
        // The "allItem" id together with mStationID and curType selects the rows to update; no
        // task id is passed.
        activity.messageDatabase.setReadStatus(activity.mHandler, "allItem",
                activity.mStationID, MessageSQLiteHelper.HAS_READ, activity.curType, null);
    }
}
