/*
 * Invoked when the progress dialog behind the login flow closes; it cancels all tasks held by the
 * activity's auth manager and household KPI provider.
 */
package com.altania.wapp.ui.common.login;

import com.altania.wapp.ui.common.CustomProgressDialogManager;

class CancelTasksOnCloseListener implements
        CustomProgressDialogManager.BehindDialogCloseListener
{
    final LoginActivity activity;

    CancelTasksOnCloseListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onBehindDialogClose()
    {
        activity.mAuthMgr.cancelAllTask();
        activity.householdKpiProvider.cancelAllTask();
    }
}
