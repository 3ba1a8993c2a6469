/*
 * Cubic ease-out, f(t) = (t - 1)^3 + 1: 0 maps to 0, 0.5 to 0.875 and 1 to 1.
 */
package com.altania.wapp.ui.household;

import android.view.animation.Interpolator;

final class EaseOutCubicInterpolator implements Interpolator
{
    @Override
    public float getInterpolation(float t)
    {
        t -= 1.0f;
        return t * t * t + 1.0f;
    }
}
