/*
 * Enables the radiation chart's bars by value: any value that Utils.isDoubleMinValue flags is
 * disabled, whatever its position.
 */
package com.altania.wapp.ui.operate.center;

import com.altania.ui.overlayview.animationview.AnimationBarListener;
import com.altania.wapp.platform.util.Utils;

class RadiationBarListener implements AnimationBarListener
{
    final RadiationFragment fragment;
    
    RadiationBarListener(RadiationFragment RadiationFragment)
    {
        fragment = RadiationFragment;
    }
    @Override
    public boolean isPointEnable(int pos, double val)
    {
        return !Utils.isDoubleMinValue(val);
    }
}
