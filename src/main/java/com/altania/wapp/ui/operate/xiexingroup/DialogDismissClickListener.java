/*
 * Click listener that only dismisses the dialog it was built with. The activity reference it is
 * given is not changed here.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    
    private final OperateOverViewActivityNew activity;
    private final Dialog dialog;
    
    DialogDismissClickListener(OperateOverViewActivityNew activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
