// Stand-in for com.github.mikephil.charting.components.ComponentBase (MPAndroidChart 3.0.x): what axes, legend and description share.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

    protected boolean mEnabled = true;
    protected float mXOffset = 5f;
    protected float mYOffset = 5f;
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public float getXOffset() {
        return mXOffset;
    }

    /** Text size in dp, kept between 6 and 24 as the library does. */
    public void setTextSize(float size) {
        mTextSize = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return mTextSize;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
