/*
 * Receives the IP confirmed in the IP input dialog and starts the fragment's login against it.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import com.altania.wapp.ui.common.IpInputDialog;

/**
 * Logs in with the IP entered in the IP input dialog.
 */
class IpLoginListener implements IpInputDialog.OnLoginListener {
    final PowerMaintainOverViewFragment powerMaintainFragment;

    IpLoginListener(PowerMaintainOverViewFragment powerMaintainFragment) {
        this.powerMaintainFragment = powerMaintainFragment;
    }

    @Override
    public void login(String ip) {
        // The IP is stored in the fragment before the login, so later requests reuse the address
        // the user entered.
        powerMaintainFragment.mStationIp = ip;
        powerMaintainFragment.requestLogin(ip);
    }
}
