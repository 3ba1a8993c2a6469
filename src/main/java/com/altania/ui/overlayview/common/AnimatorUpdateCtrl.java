/*
 * Decides for each animation frame whether a line segment is added: yes at or past the end X,
 * otherwise only once the point has moved at least the minimum step in canvas X since the last
 * accepted frame. Each accepted frame records its X on the animator.
 */
package com.altania.ui.overlayview.common;

/**
 * 判断点动画的一帧是否需要更新折线：当前点与上次更新的点在画布上X方向相距不小于最小步长，
 * 或者已经到达终点时才更新，避免过密的帧产生大量细小的线段
 */
public class AnimatorUpdateCtrl
{
    private float mAnimationMinStepSize;

    private CanvasCoordinate mCoordinate;

    private float mEndValue;

    /**
     * 最小步长（像素）
     */
    public void setAnimationMinStepSize(float animationMinStepSize)
    {
        mAnimationMinStepSize = animationMinStepSize;
    }

    public void setCoordinate(CanvasCoordinate coordinate)
    {
        mCoordinate = coordinate;
    }

    /**
     * 终点的X值
     */
    public void setEndValue(float endValue)
    {
        mEndValue = endValue;
    }

    /**
     * @param animator 点的动画
     * @return 需要更新时为true
     */
    public boolean needUpdate(PointAnimator animator)
    {
        ValuePoint curPoint = animator.getCurPoint();
        float curCanvasX = mCoordinate.getCanvasX(curPoint.mValueX);
        if (curPoint.mValueX >= mEndValue)
        {
            animator.mLastUpdateCanvasX = curCanvasX;
            return true;
        }
        float lastCanvasX = animator.mLastUpdateCanvasX;
        // NaN means no frame has been accepted yet, so the distance is measured from the start
        // point; e.g. with a 4 px step from X 100, 103 is skipped and 104 is accepted.
        if (Float.isNaN(lastCanvasX))
        {
            lastCanvasX = mCoordinate.getCanvasX(animator.getStartPoint().mValueX);
        }
        if (Math.abs(curCanvasX - lastCanvasX) >= mAnimationMinStepSize)
        {
            animator.mLastUpdateCanvasX = curCanvasX;
            return true;
        }
        return false;
    }
}
