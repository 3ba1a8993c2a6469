/*
 * Handles the overview entry of the Xiexin menu. Group users return to the group home through
 * Utils.backGroupHome. Otherwise the server version string svr selects which overview activity to
 * start from the popup's context. The popup is dismissed on every path.
 */
package com.altania.wapp.ui.common;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain2_0.PowerMaintainOverviewActivity;
import com.altania.wapp.ui.operate.center.NewOverViewActivity;

class XiexinMenuOverviewClickListener implements View.OnClickListener {
    final XiexinBaseMenuPopupWindow window;

    XiexinMenuOverviewClickListener(XiexinBaseMenuPopupWindow window) {
        this.window = window;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        // In group mode no intent is started, so the Intent built above goes unused.
        if(this.window.mIsGroup) {
            Utils.backGroupHome();
        }
        else {
            if(this.window.svr == null) {
                intent.setClass(this.window.mContext, PowerMaintainOverviewActivity.class);
            }
            else if(Utils.srvVersionCompare(this.window.svr, "IES3.0.0") < 0) {
                intent.setClass(this.window.mContext, PowerMaintainOverviewActivity.class);
            }
            else {
                intent.setClass(this.window.mContext, NewOverViewActivity.class);
            }

            intent.setFlags(0x24000000);
            this.window.mContext.startActivity(intent);
        }

        // This runs after either branch, so the menu closes whether the user went home or opened
        // an overview.
        this.window.mPopupWindow.dismiss();
    }
}
