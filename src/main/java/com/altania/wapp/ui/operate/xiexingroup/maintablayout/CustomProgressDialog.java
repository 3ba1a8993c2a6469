/*
 * Dialog styled and laid out from app resources and built through the static createDialog factory.
 * The factory keeps the newest instance in a static field, which setTitile returns.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.altania.wapp.R;

public class CustomProgressDialog extends Dialog {
    /**
     * Overwritten by every createDialog call, so it always refers to the most recent dialog and
     * holds that dialog's Context.
     */
    private static CustomProgressDialog mCustomProgressDialog = null;
    public CustomProgressDialog(Context context){
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public  static CustomProgressDialog createDialog(Context context){
        mCustomProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        mCustomProgressDialog.setContentView(R.layout.customprogressdialog_fragment);
        // Setting gravity on the window's attributes centres the dialog on screen.
        mCustomProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Outside touches do not close it; the back key still can, since cancelable stays at the
        // Dialog default.
        mCustomProgressDialog.setCanceledOnTouchOutside(false);

        return mCustomProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        if (mCustomProgressDialog == null){
            return;
        }
    }

    public CustomProgressDialog setTitile(String strTitle){
        return mCustomProgressDialog;
    }
}
