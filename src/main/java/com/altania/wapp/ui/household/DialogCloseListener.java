/*
 * Resets the activity's mIsToastShow flag once the progress dialog manager reports that its dialog
 * has closed, and logs only when the flag was set.
 */
package com.altania.wapp.ui.household;

import android.util.Log;

import com.altania.wapp.ui.common.CustomProgressDialogManager;

class DialogCloseListener implements CustomProgressDialogManager.BehindDialogCloseListener
{
    /** outer class */
    final SingleStationActivity activity;

    DialogCloseListener(SingleStationActivity activity)
    {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBehindDialogClose()
    {
        // The flag is tested first, so the debug line appears only when a toast was actually
        // flagged by setToastShow.
        if (activity.mIsToastShow)
        {
            Log.d("SingleStationActivity", "in onBehindDialogClose");
            activity.mIsToastShow = false;
        }
    }
}
