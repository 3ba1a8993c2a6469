/*
 * Enables a profit report bar only when Utils.isDoubleMinValue does not flag its value, the same
 * rule the line listener uses for this screen.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.ui.overlayview.animationview.AnimationBarListener;
import com.altania.wapp.platform.util.Utils;

class ProfitReportBarListener implements AnimationBarListener
{
    final ProfitReportActivity activity;

    ProfitReportBarListener(ProfitReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean isPointEnable(int barPosition, double value)
    {
        return !Utils.isDoubleMinValue(value);
    }
}
