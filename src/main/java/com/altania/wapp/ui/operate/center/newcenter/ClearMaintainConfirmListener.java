/*
 * Handles the answer to the clear-maintain confirmation. clearMaintain is called only when the
 * user confirms and the fragment's context is a SwitchOverActivity.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.app.Dialog;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;

class ClearMaintainConfirmListener
        implements CommomConfirmDialog.OnCloseListener
{
    final OverViewClearMaintainClickListener clickListener;

    ClearMaintainConfirmListener(OverViewClearMaintainClickListener overviewclearmaintainclicklistener)
    {
        super();
        clickListener = overviewclearmaintainclicklistener;
    }

    @Override
    public void onClick(Dialog dialog, boolean flag)
    {
        // With any other host context, confirming does nothing beyond closing the dialog, which
        // happens for both answers.
        if (flag && (clickListener.fragment.mContext instanceof SwitchOverActivity))
        {
            ((SwitchOverActivity)clickListener.fragment.mContext).clearMaintain();
        }
        dialog.dismiss();
    }
}
