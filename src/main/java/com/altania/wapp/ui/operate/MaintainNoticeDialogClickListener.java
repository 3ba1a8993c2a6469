/*
 * When the confirm view is clicked, dismisses the dialog passed to the constructor; it keeps that
 * dialog for its whole life.
 */
package com.altania.wapp.ui.operate;

import android.view.View;

/**
 * 确认按钮点击后关闭对话框
 *
 */
class MaintainNoticeDialogClickListener implements View.OnClickListener
{

    final MaintainNoticeDialog dialog;

    MaintainNoticeDialogClickListener(MaintainNoticeDialog delegate)
    {
        this.dialog = delegate;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }

}
