/*
 * Reports a plan form chart bar as enabled only when Utils.isDoubleMinValue does not flag its
 * value, so flagged entries count as absent.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.ui.overlayview.animationview.AnimationBarListener;
import com.altania.wapp.platform.util.Utils;

class PowerPlanFormBarListener implements AnimationBarListener
{
	private final PowerPlanFormActivity activity; 
	PowerPlanFormBarListener(PowerPlanFormActivity activity) {
	    this.activity = activity;
	}

    public boolean isPointEnable(int barPosition, double value)
    {
        return !Utils.isDoubleMinValue(value);
    }
}
