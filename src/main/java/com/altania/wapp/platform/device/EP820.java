/*
 * Device profile for units whose Build.MODEL matches EP820: a private-net terminal with a portrait
 * camera, maintenance-only use, default-URL login and two-ticket support, and no IP history
 * recorder.
 */
package com.altania.wapp.platform.device;

import com.altania.wapp.business.common.DeviceType;

/**
 * wApp device for EP820
 */
public class EP820 extends WappDevice{
    public EP820() {
        super();
        deviceType = DeviceType.PRIVATE_NET_TERMINAL;
    }

    @Override
    public boolean hasIPHistoryRecorder() {
        return false;
    }

    @Override
    public boolean isCameraLandscape() {
        return false;
    }

    @Override
    public boolean isCameraOrientation90(int orientation) {
        // Only an exact 90 counts, so 270 or 0 gives false.
        return 90 == orientation;
    }

    @Override
    public boolean isOnlySupportMaintenance() {
        return true;
    }

    @Override
    public boolean isLoginWithDefaultUrl() {
        return true;
    }

    @Override
    public boolean isSupportTwoTicket() {
        return true;
    }
}
