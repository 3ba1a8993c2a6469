/*
 * Enables a bar only when its value is above 5e-323, so zero, negative values and the tiniest
 * positive doubles count as absent.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.ui.overlayview.animationview.AnimationBarListener;

class PowerStationReportBarListener implements AnimationBarListener {
    private final PowerStationReportFragment fragment;

    PowerStationReportBarListener(final PowerStationReportFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isPointEnable(final int position, final double list) {
        return !(list <= 5e-323);
    }
}
