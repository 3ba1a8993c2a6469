/*
 * Handles the overview item of the popup menu by sending the user to an overview screen and then
 * closing the popup. For a group menu it either resets the tab layout's overview fragment in
 * place, when exactly one group home activity exists, or returns to the group home through Utils.
 * Otherwise it starts an overview activity chosen from the server version string in window.svr.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Intent;
import android.view.View;

import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain2_0.PowerMaintainOverviewActivity;
import com.altania.wapp.ui.operate.center.OverviewActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.MainTabLayoutActivity;
import com.altania.wapp.ui.operate.xiexingroup.maintablayout.OperateOverViewFragmentNew;

/**
 * 总览按钮监听
 *
 */
class MenuOverviewClickListener implements View.OnClickListener {
    final BaseMenuPopupWindow window;

    MenuOverviewClickListener(BaseMenuPopupWindow baseMenuPopupWindow) {
        window = baseMenuPopupWindow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        if (true == window.mIsGroup) {
            // 判断集团首页是2个还是1个Activity
            if (1 == Utils.getGroupHomeActivitys().size()) {
                // 只有一个集团首页

                OperateOverViewFragmentNew operateOverViewFragmentNew = (OperateOverViewFragmentNew) ((MainTabLayoutActivity) window.mContext)
                        .getSupportFragmentManager().findFragmentByTag(
                                "operateOverViewFragmentNewTag");

                // Requires mContext to be a MainTabLayoutActivity holding a fragment under this
                // tag; otherwise the cast or the call throws.
                operateOverViewFragmentNew.backToOverView();
            } else {
                // 集团首页有多个，返回集团首页
                Utils.backGroupHome();
            }

        } else {
            if (null == window.svr) {
                intent.setClass(window.mContext, PowerMaintainOverviewActivity.class);
            } else {
                // 判断服务器版本
                int result = Utils.srvVersionCompare(window.svr, "IES3.0.0");
                if (0 > result) {
                    intent.setClass(window.mContext, PowerMaintainOverviewActivity.class);
                } else {
                    intent.setClass(window.mContext, OverviewActivity.class);
                }
            }

            // CLEAR_TOP with SINGLE_TOP reuses an instance of the target already in the task and
            // removes the activities above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            window.mContext.startActivity(intent);
        }

        // Runs on every path, so the popup closes after either kind of navigation.
        window.mPopupWindow.dismiss();
    }
}
