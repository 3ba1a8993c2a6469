/*
 * AnimationLine whose stroke width is scaled by a settable ratio through getLineRatio; with ratio
 * 1.5, a 2 px default stroke draws 3 px.
 */
package com.altania.ui.overlayview.animationview;

import android.content.Context;

/**
 * <动画折线><br>
 * 线宽可按倍数加粗的{@link AnimationLine}
 */
public class WidthRatioAnimationLine extends AnimationLine
{
    /**
     * 线宽的倍数
     */
    private float mRatio = 1f;

    public WidthRatioAnimationLine(Context context)
    {
        super(context);
    }

    /**
     * 设置线宽的倍数，例如1.5为默认线宽的1.5倍
     */
    public void setRatio(float ratio)
    {
        // A ratio of zero or less is ignored and the previous one is kept.
        if (ratio > 0)
        {
            mRatio = ratio;
            invalidate();
        }
    }

    @Override
    protected float getLineRatio()
    {
        return mRatio;
    }
}
