/*
 * Fallback device profile that WappDevice.init picks for every model other than EP820: a
 * public-net terminal with an IP history recorder and a landscape camera, and none of the
 * maintenance-only, default-URL login or two-ticket features.
 */
package com.altania.wapp.platform.device;

import com.altania.wapp.business.common.DeviceType;

/**
 * wApp device for public net terminal
 */
public class PublicTerminal extends WappDevice{
    public PublicTerminal() {
        super();
        deviceType = DeviceType.PUBLIC_NET_TERMINAL;
    }

    @Override
    public boolean hasIPHistoryRecorder() {
        return true;
    }

    @Override
    public boolean isCameraLandscape() {
        return true;
    }

    @Override
    public boolean isCameraOrientation90(int orientation) {
        // Exact match only, so 270 gives false.
        return 90 == orientation;
    }

    @Override
    public boolean isOnlySupportMaintenance() {
        return false;
    }

    @Override
    public boolean isLoginWithDefaultUrl() {
        return false;
    }

    @Override
    public boolean isSupportTwoTicket() {
        return false;
    }
}
