/*
 * Grouped bar chart view: each slot holds one group of side-by-side bars, bar j of a group painted
 * with color j, and all bars grow from the X axis together. setBarsValues cancels the running
 * animation and clears mIsStarted. The next onDraw paints the bars at the current fraction and
 * starts a linear ValueAnimator, whose updates raise mFraction to 1 and post redraws. A group
 * shares 60% of its slot evenly, so a larger group gets narrower bars.
 */
package com.altania.ui.overlayview.animationview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

/**
 * <动画分组柱状图><br>
 * 每个点一组柱：values[i]是第i个点的一组值，第j个值的柱用第j个颜色，组内的柱并排。
 * 设置数值后，在下一次绘制时各柱从X轴同时长高到它的值。
 * 无效的柱（见{@link AnimationBarListener}）和不大于0的值不画。
 */
public class AnimationBars extends AnimationView
{
    /**
     * 一组柱占槽宽的比例
     */
    private static final float GROUP_WIDTH_RATIO = 0.6f;

    /**
     * Colors are cycled by bar index within a group; the array is never empty.
     */
    private final int[] mColors;

    private double[][] mBarsValues = new double[0][];

    private AnimationBarListener mAnimationBarListener = new AnimationBarListener()
    {
        @Override
        public boolean isPointEnable(int position, double value)
        {
            return true;
        }
    };

    private ValueAnimator mAnimator;

    /**
     * 动画的进度，0到1
     */
    private float mFraction;

    /**
     * 为false时，下一次绘制开始动画
     */
    private boolean mIsStarted = true;

    /**
     * @param context 上下文
     * @param colors 组内各柱的颜色
     */
    public AnimationBars(Context context, int[] colors)
    {
        super(context);
        // Without colors, the single color is mPaintColor as it stands during construction, which
        // is still the base default Color.BLUE because no setter can run first; given colors are
        // cloned, so later edits by the caller do not recolor the bars.
        mColors = (colors == null || colors.length == 0) ? new int[] {mPaintColor} : colors.clone();
    }

    /**
     * 设置各组柱的值，在下一次绘制时开始动画
     */
    public void setBarsValues(double[][] values)
    {
        cancelAnimation();
        // The outer array is kept as given, not copied, so changes the caller makes to it
        // afterwards show on later draws; null becomes an empty array.
        mBarsValues = values == null ? new double[0][] : values;
        mIsStarted = false;
        invalidate();
    }

    /**
     * 设置柱的监听，null被忽略
     */
    public void setAnimationBarListener(AnimationBarListener listener)
    {
        if (listener != null)
        {
            mAnimationBarListener = listener;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        int count = mBarsValues.length;
        float step = calcXStepSize(count);
        float bottom = mCoordinate.getCanvasY(0);
        for (int i = 0; i < count; i++)
        {
            double[] group = mBarsValues[i];
            // A null or empty group leaves its slot blank and the loop goes on.
            if (group == null || group.length == 0)
            {
                continue;
            }
            // E.g. step 60 and 3 values: barWidth 60 * 0.6 / 3 = 12 and groupLeft = slot center -
            // 18, so the bars span -18..-6, -6..6 and 6..18 around the center.
            float barWidth = step * GROUP_WIDTH_RATIO / group.length;
            float groupLeft = mCoordinate.getCanvasX(step * (i + 0.5f)) - barWidth * group.length / 2;
            for (int j = 0; j < group.length; j++)
            {
                double value = group[j];
                // The listener receives the group index i, not j, so all bars of a group share one
                // position.
                if (value <= 0 || !mAnimationBarListener.isPointEnable(i, value))
                {
                    continue;
                }
                // With 2 colors, the third bar (j = 2) reuses color 0.
                mPaint.setColor(mColors[j % mColors.length]);
                float left = groupLeft + barWidth * j;
                float top = mCoordinate.getCanvasY((float) value * mFraction);
                canvas.drawRect(left, top, left + barWidth, bottom, mPaint);
            }
        }
        // The animation starts only on the first draw after setBarsValues; the flag is cleared
        // first because startAnimation invalidates again.
        if (!mIsStarted)
        {
            mIsStarted = true;
            startAnimation();
        }
        drawStaticProperties(canvas);
    }

    @Override
    public void startAnimation()
    {
        cancelAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(Math.max(0, mAnimationDuration));
        mAnimator.setStartDelay(Math.max(0, mAnimationStartDelay));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                mFraction = (Float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    public void cancelAnimation()
    {
        if (mAnimator != null)
        {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mFraction = 0;
        invalidate();
    }
}
