/*
 * A ValueAnimator whose fraction runs linearly from 0 to 1. On request, the fraction is mapped
 * onto the segment between two ValuePoints. The start and end points are kept by reference, so
 * changing their values while the animation runs moves the point returned by getCurPoint.
 */
package com.altania.ui.overlayview.common;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 点的动画：当前点从起点匀速移动到终点
 */
public class PointAnimator extends ValueAnimator
{
    private final ValuePoint mStartPoint;

    private final ValuePoint mEndPoint;

    private final ValuePoint mCurPoint;

    /**
     * 上一次被{@link AnimatorUpdateCtrl}接受的画布X坐标，NaN表示还没有
     */
    float mLastUpdateCanvasX = Float.NaN;

    public PointAnimator(ValuePoint startPoint, ValuePoint endPoint)
    {
        mStartPoint = startPoint;
        mEndPoint = endPoint;
        // One reused object holds the result. Every getCurPoint call overwrites it and returns the
        // same instance, so a caller must copy it to keep a value.
        mCurPoint = new ValuePoint(startPoint.mValueX, startPoint.mValueY);
        // The fraction runs from 0 to 1 at constant speed, so the point moves at constant speed
        // along the segment.
        setFloatValues(0f, 1f);
        setInterpolator(new LinearInterpolator());
    }

    public ValuePoint getStartPoint()
    {
        return mStartPoint;
    }

    public ValuePoint getEndPoint()
    {
        return mEndPoint;
    }

    /**
     * 当前动画进度上的点；动画结束后即终点的值
     */
    public ValuePoint getCurPoint()
    {
        float fraction = getAnimatedFraction();
        // This is linear interpolation per axis. With start (0,0), end (10,20) and fraction 0.25,
        // the point is (2.5, 5).
        mCurPoint.mValueX = mStartPoint.mValueX + (mEndPoint.mValueX - mStartPoint.mValueX) * fraction;
        mCurPoint.mValueY = mStartPoint.mValueY + (mEndPoint.mValueY - mStartPoint.mValueY) * fraction;
        return mCurPoint;
    }
}
