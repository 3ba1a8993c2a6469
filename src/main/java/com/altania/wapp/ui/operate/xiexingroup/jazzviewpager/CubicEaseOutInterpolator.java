/*
 * Cubic ease-out curve: the output rises quickly and flattens near 1.
 */
package com.altania.wapp.ui.operate.xiexingroup.jazzviewpager;

import android.view.animation.Interpolator;

class CubicEaseOutInterpolator implements Interpolator {
    final OutlineContainer container;

    CubicEaseOutInterpolator(OutlineContainer container) {
        this.container = container;
    }

    public float getInterpolation(float paramFloat) {
        // Computes (t - 1)^3 + 1, so t = 0 gives 0, t = 0.5 gives 0.875 and t = 1 gives 1.
        paramFloat -= 1.0F;
        return paramFloat * (paramFloat * paramFloat) + 1.0F;
    }
}
