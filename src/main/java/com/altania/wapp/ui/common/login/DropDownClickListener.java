/*
 * Opens the server history popup; the icon is visible only when saved entries were loaded.
 */
package com.altania.wapp.ui.common.login;

import android.view.View;

class DropDownClickListener implements View.OnClickListener
{
    final OptionDialog dialog;

    DropDownClickListener(OptionDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.showPopupWindow();
    }
}
