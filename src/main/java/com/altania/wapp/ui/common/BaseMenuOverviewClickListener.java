/*
 * Handles the overview entry of the base menu. The server version string svr decides whether the
 * older power-maintain overview or SwitchOverActivity is launched from the popup's context. Unlike
 * the Xiexin menu, it never dismisses the popup.
 */
package com.altania.wapp.ui.common;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.ui.maintain2_0.PowerMaintainOverviewActivity;
import com.altania.wapp.ui.operate.center.newcenter.SwitchOverActivity;

class BaseMenuOverviewClickListener implements View.OnClickListener {
    final BaseMenuPopupWindow window;

    BaseMenuOverviewClickListener(BaseMenuPopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        if(this.window.svr == null) {
            intent.setClass(this.window.mContext, PowerMaintainOverviewActivity.class);
        }
        else if(com.altania.wapp.platform.util.Utils.srvVersionCompare(this.window.svr, "IES3.0.0") < 0) {
            intent.setClass(this.window.mContext, PowerMaintainOverviewActivity.class);
        }
        else {
            intent.setClass(this.window.mContext, SwitchOverActivity.class);
            // The extra is false here, telling SwitchOverActivity that it was opened from this
            // menu and not from an overview screen.
            intent.putExtra("isOverViewCome", false);
        }

        // The same fixed flag value is applied to both destinations before launch.
        intent.setFlags(0x24000000);
        this.window.mContext.startActivity(intent);
    }
}
