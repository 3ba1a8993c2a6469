/*
 * Plays one PointAnimator per enabled point in sequence, each moving from the previous enabled
 * point to its own point, and forwards their callbacks with the point index to one
 * ListPointListener. The run is split into equal time slots by index, so start must follow
 * setValuePoints, setDuration and setListPointListener. Each start cancels the previous run.
 * Animators stay in mAnimators until cancelAnimation removes their listeners and cancels them.
 */
package com.altania.ui.overlayview.common;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.altania.ui.overlayview.animationview.AnimationLineListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组点的动画：每个有效点一个{@link PointAnimator}，从前一个有效点移动到该点，
 * 依次播放，总时长为设置的时长。前一个点无效（或第一个点）时，动画的起点和终点相同。
 */
public class ListPointAnimator
{
    /**
     * Never null; the given array is kept, not copied.
     */
    private ValuePoint[] mValuePoints = new ValuePoint[0];

    private long mDuration;

    private ListPointListener mListPointListener;

    private final List<PointAnimator> mAnimators = new ArrayList<PointAnimator>();

    public void setValuePoints(ValuePoint[] valuePoints)
    {
        mValuePoints = valuePoints == null ? new ValuePoint[0] : valuePoints;
    }

    public void setDuration(long duration)
    {
        mDuration = duration;
    }

    public void setListPointListener(ListPointListener listPointListener)
    {
        mListPointListener = listPointListener;
    }

    /**
     * 开始动画
     *
     * @param lineListener 判断点是否有效，可为null（全部有效）
     * @param values 各点的原始值，与点一一对应
     * @param startDelay 开始前的延时（毫秒）
     */
    public void start(AnimationLineListener lineListener, double[] values, long startDelay)
    {
        cancelAnimation();
        int count = mValuePoints.length;
        if (count == 0)
        {
            return;
        }
        // Integer slot length; e.g. 1000 ms over 3 points gives 333 ms, and a negative duration
        // gives 0.
        long step = Math.max(0, mDuration / count);
        boolean preEnable = false;
        for (int i = 0; i < count; i++)
        {
            boolean enable = isEnable(lineListener, values, i);
            if (enable)
            {
                ValuePoint endPoint = mValuePoints[i];
                // The first point, or a point after a disabled one, starts at itself, so its
                // segment has no length and the line breaks at the gap.
                ValuePoint startPoint = preEnable ? mValuePoints[i - 1] : endPoint;
                PointAnimator animator = new PointAnimator(startPoint, endPoint);
                animator.setDuration(step);
                // The delay uses index i, not the count of enabled points, so a disabled point
                // leaves an empty time slot. E.g. 4 points, 1000 ms, delay 200, point 1 disabled:
                // point 0 at 200, point 2 at 700 from itself, point 3 at 950 from point 2, each
                // 250 ms.
                animator.setStartDelay(Math.max(0, startDelay) + step * i);
                // Captured on each pass so each callback reports its own point index.
                final int index = i;
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        // The listener is read at callback time, so setting it later still reaches
                        // running animators; with null, callbacks are dropped.
                        if (mListPointListener != null)
                        {
                            mListPointListener.onAnimationUpdate(index, animation);
                        }
                    }
                });
                animator.addListener(new Animator.AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        if (mListPointListener != null)
                        {
                            mListPointListener.onAnimationStart(index, animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        if (mListPointListener != null)
                        {
                            mListPointListener.onAnimationEnd(index, animation);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        if (mListPointListener != null)
                        {
                            mListPointListener.onAnimationCancel(index, animation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                        if (mListPointListener != null)
                        {
                            mListPointListener.onAnimationRepeat(index, animation);
                        }
                    }
                });
                mAnimators.add(animator);
            }
            // Updated for disabled points too, so the next point knows not to join to this one.
            preEnable = enable;
        }
        // A copy is iterated so a listener that cancels or restarts from a start callback does not
        // change the list being walked.
        for (PointAnimator animator : new ArrayList<PointAnimator>(mAnimators))
        {
            animator.start();
        }
    }

    private static boolean isEnable(AnimationLineListener lineListener, double[] values, int index)
    {
        if (lineListener == null)
        {
            return true;
        }
        // Missing values read as 0 before the listener judges them.
        double value = (values != null && index < values.length) ? values[index] : 0;
        return lineListener.isPointEnable(index, value);
    }

    /**
     * 取消所有点的动画，被取消的动画不再回调监听
     */
    public void cancelAnimation()
    {
        for (PointAnimator animator : mAnimators)
        {
            // Listeners are removed before cancel so the cancel and end events it fires are not
            // forwarded; cancelled points are never reported as finished.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        mAnimators.clear();
    }
}
