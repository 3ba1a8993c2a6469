/*
 * Enables every bar of AnimationBarRight, since isPointEnable accepts any index and any value.
 */
package com.altania.wapp.ui.household;

import com.altania.ui.overlayview.animationview.AnimationBarListener;

class RightBarListener implements AnimationBarListener
{
    /** outer class */
    final AnimationBarRight animationBarRight;

    RightBarListener(AnimationBarRight animationBarRight)
    {
        this.animationBarRight = animationBarRight;
    }

    @Override
    public boolean isPointEnable(int index, double value)
    {
        // Unlike the line listeners, no sentinel value is filtered out here, so even
        // Double.MIN_VALUE is enabled.
        return true;
    }
}
