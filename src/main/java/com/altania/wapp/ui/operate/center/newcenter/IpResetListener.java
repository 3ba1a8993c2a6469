/*
 * When the notice dialog asks to reset the IP, it opens the fragment's IP input so the user can
 * enter a new maintenance address.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import com.altania.wapp.ui.common.NoticeDialog;

/**
 * Shows the IP input when the notice dialog asks to reset the IP.
 */
class IpResetListener implements NoticeDialog.OnNoticeOptionListener {
    final PowerMaintainOverViewFragment powerMaintainFragment;

    IpResetListener(PowerMaintainOverViewFragment powerMaintainFragment) {
        this.powerMaintainFragment = powerMaintainFragment;
    }

    @Override
    public void restIp() {
        powerMaintainFragment.showIpInput();
    }
}
