/*
 * Handles a tap on one row of the maintenance IP list in MaintainCenterActivity. It shows the
 * progress dialog and records the tapped entry's name. Without permission it shows a notice
 * dialog; with an address that passes the HTTPS IP check it starts an SSO token login to that
 * address; any other address gets the activity's notice toast.
 */
package com.altania.wapp.ui.operate.group;

import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.StrUtil;
import com.altania.wapp.ui.operate.MaintainNoticeDialog;

import java.util.List;

class MaintainIpClickListener implements View.OnClickListener {
    final int index;
    final MaintainCenterActivity.MaintainIpAdapter adapter;

    MaintainIpClickListener(MaintainCenterActivity.MaintainIpAdapter maintainIpAdapter, int i) {
        this.adapter = maintainIpAdapter;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.mCustomProgressDialogManager.show();

        // 点击的是哪一个网管名称
        adapter.activity.clickMaintainName = (String) ((List) adapter.activity.maintainIpBeanList.get(index)).get(0);

        if (!adapter.activity.checkAuth()) {
            // Only the no-permission path dismisses the progress dialog here; the other paths
            // leave it for later code.
            adapter.activity.mCustomProgressDialogManager.dismiss();

            // The "xxx" placeholder in the message template is replaced with the tapped name.
            MaintainNoticeDialog dialog = new MaintainNoticeDialog(adapter.activity,
                    adapter.activity.getResources().getString(R.string.maintain_notice_no_auth)
                            .replace("xxx", adapter.activity.clickMaintainName));
            dialog.show();

        } else {
            // 网管的IP地址(加https)
            String ipPath = (String) ((List) adapter.activity.maintainIpBeanList.get(index)).get(1);

            // 对ip地址进行Sso登录
            if (StrUtil.ifStandardIpHttps(ipPath)) {

                adapter.activity.loginSsoHelper.loginWithTokenMaintain(ipPath, adapter.activity.defectAuth);
            } else {
                adapter.activity.showNoticeToast();
            }
        }
    }
}
