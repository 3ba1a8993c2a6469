/*
 * Shares one tap between the keyboard and the activity's popup. If the hide call reports that the
 * soft keyboard was hidden, the tap ends there; otherwise it closes an open popup or shows it.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

/**
 * 输入切换事件
 * 
 */
class InputToggleClickListener implements View.OnClickListener
{
    final LoginActivity activity;

    InputToggleClickListener(LoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // 隐藏输入法
        boolean hideInputmethod = activity.inputMethodManager
                .hideSoftInputFromWindow(activity.getWindow().getDecorView()
                        .getWindowToken(), 0);

        // 没有可隐藏的输入法
        if (!hideInputmethod)
        {
            // A null popup is treated as closed.
            if (activity.mPopupWindow != null && activity.mPopupWindow.isShowing())
            {
                activity.mPopupWindow.dismiss();
            }
            else
            {
                activity.showPopupWindow();
            }
        }
    }

}
