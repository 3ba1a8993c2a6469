/*
 * Resets the overview fragment's mIsToastShow flag to false when the progress dialog behind it
 * closes. It only ever clears the flag, never sets it.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import com.altania.wapp.ui.operate.xiexingroup.maintablayout.CustomProgressDialogManager;

class OverViewDialogCloseListener
        implements CustomProgressDialogManager.BehindDialogCloseListener
{
    final OverViewFragment fragment;

    OverViewDialogCloseListener(OverViewFragment overviewfragment)
    {
        super();
        fragment = overviewfragment;
    }

    @Override
    public void onBehindDialogClose()
    {
        if (fragment.mIsToastShow)
        {
            fragment.mIsToastShow = false;
        }
    }
}
