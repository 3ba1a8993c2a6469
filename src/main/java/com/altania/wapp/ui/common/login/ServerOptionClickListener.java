/*
 * Opens a new server-address dialog on each tap, built on the activity's context; the dialog
 * reloads the saved address from LocalData when it is created.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

/**
 * 显示命令设置界面
 * 
 */
class ServerOptionClickListener implements View.OnClickListener
{
    final LoginActivity activity;

    ServerOptionClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // 命令设置界面
        OptionDialog mOptionDialog = new OptionDialog(activity.mContext);
        mOptionDialog.show();
    }
}
