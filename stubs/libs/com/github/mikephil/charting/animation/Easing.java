// Stand-in for com.github.mikephil.charting.animation.Easing (MPAndroidChart 3.0.x): the easing curves of the chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /**
     * There are only three curves here; the library's EasingOption also lists sine, exponential,
     * circular, elastic, back and bounce curves, among others.
     */
    public enum EasingOption { Linear, EaseInOutQuad, EaseInOutCubic }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
        if (option == EasingOption.EaseInOutQuad) {
            return new TimeInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    float t = input * 2f;
                    if (t < 1f) {
                        return 0.5f * t * t;
                    }
                    t -= 1f;
                    return -0.5f * (t * (t - 2f) - 1f);
                }
            };
        }
        if (option == EasingOption.EaseInOutCubic) {
            return new TimeInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    float t = input * 2f;
                    if (t < 1f) {
                        return 0.5f * t * t * t;
                    }
                    t -= 2f;
                    return 0.5f * (t * t * t + 2f);
                }
            };
        }
        return new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        };
    }
}
