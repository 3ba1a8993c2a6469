/*
 * Bar chart view that grows every bar from the X axis to its value at the same time. setBarsValue
 * cancels any running animation, stores a copy and clears mIsStarted. The next onDraw paints the
 * bars at the current fraction and then starts a linear ValueAnimator, whose updates raise
 * mFraction from 0 to 1 and post redraws until the bars reach full height. Positions come from the
 * base class slots, so bar i is centered in slot i.
 */
package com.altania.ui.overlayview.animationview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.Arrays;

/**
 * <动画柱状图><br>
 * 设置数值后，在下一次绘制时各柱从X轴同时长高到它的值。每个点一根柱，位于点的槽中间，
 * 宽为槽宽的一半。无效的柱（见{@link AnimationBarListener}）和不大于0的值不画。
 */
public class AnimationBar extends AnimationView
{
    /**
     * 柱宽占槽宽的比例
     */
    private static final float BAR_WIDTH_RATIO = 0.5f;

    /**
     * Copy of the last values set; never null, so onDraw can read its length directly.
     */
    private double[] mBarsValue = new double[0];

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

    public AnimationBar(Context context)
    {
        super(context);
    }

    /**
     * 设置各柱的值，在下一次绘制时开始动画
     */
    public void setBarsValue(double[] values)
    {
        cancelAnimation();
        // Copied so later changes to the caller's array do not alter the bars mid-animation; null
        // becomes an empty array and draws nothing.
        mBarsValue = values == null ? new double[0] : Arrays.copyOf(values, values.length);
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
        mPaint.setColor(mPaintColor);
        int count = mBarsValue.length;
        float step = calcXStepSize(count);
        // E.g. 300 px valid width and 5 bars: step 60, bar width 30, halfWidth 15; bar 2 is
        // centered 150 px past the left padding and spans 135 to 165.
        float halfWidth = step * BAR_WIDTH_RATIO / 2;
        float bottom = mCoordinate.getCanvasY(0);
        for (int i = 0; i < count; i++)
        {
            double value = mBarsValue[i];
            if (value <= 0 || !mAnimationBarListener.isPointEnable(i, value))
            {
                continue;
            }
            float centerX = mCoordinate.getCanvasX(step * (i + 0.5f));
            // Height scales with mFraction, so right after setBarsValue (fraction 0) top equals
            // bottom and nothing shows until the animator ticks.
            float top = mCoordinate.getCanvasY((float) value * mFraction);
            canvas.drawRect(centerX - halfWidth, top, centerX + halfWidth, bottom, mPaint);
        }
        // Starting here makes the first frame use the laid-out size; the flag is set first so the
        // redraw that startAnimation requests does not start it again.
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
        // A negative duration or delay is clamped to 0.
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
            // Listeners are removed before cancel so a late update cannot raise mFraction again
            // after it is reset below.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mFraction = 0;
        invalidate();
    }
}
