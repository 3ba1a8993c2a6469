/*
 * Asks for confirmation before clearing the maintain setting. A click opens a confirm dialog whose
 * close callback is ClearMaintainConfirmListener, then dismisses the fragment's popup menu.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.ui.maintain.ticketmgrxiexin.view.CommomConfirmDialog;

class OverViewClearMaintainClickListener
        implements android.view.View.OnClickListener
{
    final OverViewFragment fragment;

    OverViewClearMaintainClickListener(OverViewFragment overviewfragment)
    {
        super();
        fragment = overviewfragment;
    }

    @Override
    public void onClick(View view)
    {
        CommomConfirmDialog dialog = new CommomConfirmDialog(fragment.mContext, fragment.mContext.getResources().getString(R.string.clear_maintain_setting_confirm), new ClearMaintainConfirmListener(this));
        dialog.show();
        // The popup is dismissed right after show() returns, without waiting for the user's
        // answer.
        fragment.mPopupWindow.disimiss();
    }
}
