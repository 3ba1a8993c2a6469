/*
 * Resets SingleStationStatus's mIsToastShow flag after the progress dialog closes, writing a debug
 * line only when the flag was set.
 */
package com.altania.wapp.ui.household;

import android.util.Log;

import com.altania.wapp.ui.common.CustomProgressDialogManager;

class DialogCloseListener2 implements CustomProgressDialogManager.BehindDialogCloseListener
{
    /** outer class */
    final SingleStationStatus status;

    DialogCloseListener2(SingleStationStatus status)
    {
        this.status = status;
    }

    @Override
    public void onBehindDialogClose()
    {
        // The flag is checked first, so nothing is logged when no toast was pending.
        if (status.mIsToastShow)
        {
            Log.d("SingleStationActivity", "in onBehindDialogClose");
            status.mIsToastShow = false;
        }
    }
}
