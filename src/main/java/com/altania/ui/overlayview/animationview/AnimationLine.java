/*
 * Line chart view that draws its polyline point by point from left to right. setLinesValues stores
 * clamped values and clears mIsStarted; the next onDraw calls startAnimation, which builds one
 * ValuePoint per slot center and hands them to a ListPointAnimator. Through mListPointListener,
 * its per-point callbacks extend mPaths[position] as the point moves and append the point to
 * mValuePoints when it finishes. onDraw strokes every path and asks mAnimationLineListener to draw
 * each finished point, so a point appears only after its segment is complete.
 */
package com.altania.ui.overlayview.animationview;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.altania.ui.overlayview.common.AnimatorUpdateCtrl;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ListPointAnimator;
import com.altania.ui.overlayview.common.ListPointListener;
import com.altania.ui.overlayview.common.PointAnimator;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <动画折线><br>
 * 设置数值后，在下一次绘制时从左到右逐点画出折线；每个点的动画结束后，
 * 由{@link AnimationLineListener}画出该点。无效的点不画，也不与前后的点相连。
 */
public class AnimationLine extends AnimationView
{
    /**
     * 每个点一条路径（从前一个有效点到该点）
     */
    private Path[] mPaths = new Path[0];

    /**
     * Paint handed to the listener for each point; it is reset before every point so one point's
     * settings do not carry into the next.
     */
    private Paint mPointPaint = new Paint();

    /**
     * Ring width, point radius and stroke width are recomputed by configDrawParam on every draw.
     */
    private float mRingWidth;

    private float mPointRadius;

    private float mStrokeWidth;

    /**
     * 动画已结束的点
     */
    private final List<ValuePoint> mValuePoints = new ArrayList<ValuePoint>();

    /**
     * Reused for every run; its start cancels the previous run's animators.
     */
    private final ListPointAnimator mListPointAnimator = new ListPointAnimator();

    /**
     * 各点的值，负值按零处理
     */
    private double[] mLineValues = new double[0];

    /**
     * Rounds the joins between segments with a 2 px corner radius.
     */
    private PathEffect mPathEffect = new CornerPathEffect(2);

    /**
     * 为false时，下一次绘制开始动画
     */
    private boolean mIsStarted = true;

    /**
     * 拐点的最大半径（dp）
     */
    private float mMaxDpRadius = 4.4f;

    /**
     * 点的监听，默认画线色的圆环
     */
    private AnimationLineListener mAnimationLineListener = new AnimationLineListener()
    {
        @Override
        public void onDrawPoint(AnimationLine view, Canvas canvas, CanvasCoordinate canvasCoordinate,
                ValuePoint point, int position, Paint paint, double value)
        {
            // Passes the line color and white to Utils.drawRingCircular, together with the radius
            // and ring width computed for this draw.
            Utils.drawRingCircular(canvas, paint, point, mPointRadius, mRingWidth, mPaintColor, Color.WHITE);
        }

        @Override
        public boolean isPointEnable(int position, double value)
        {
            // By default every point is enabled, so the line has no breaks.
            return true;
        }
    };

    /**
     * 各点动画的监听：更新时延长该点的路径，结束时记下该点
     */
    private final ListPointListener mListPointListener = new ListPointListener()
    {
        // One controller serves all point animators and is reconfigured on every frame with this
        // view's current step size and coordinate; each animator keeps its own last-updated X, so
        // frames of different points do not mix.
        private final AnimatorUpdateCtrl mUpdateCtrl = new AnimatorUpdateCtrl();

        @Override
        public void onAnimationUpdate(int position, Animator animation)
        {
            PointAnimator animator = (PointAnimator) animation;
            mUpdateCtrl.setAnimationMinStepSize(mAnimationMinStepSize);
            mUpdateCtrl.setCoordinate(mCoordinate);
            mUpdateCtrl.setEndValue(animator.getEndPoint().mValueX);
            // Frames that have moved less than mAnimationMinStepSize in X are skipped, which
            // avoids many tiny segments; a position beyond mPaths is ignored.
            if (!mUpdateCtrl.needUpdate(animator) || position >= mPaths.length)
            {
                return;
            }
            ValuePoint point = animator.getCurPoint();
            Path path = mPaths[position];
            float canvasX = mCoordinate.getCanvasX(point.mValueX);
            float canvasY = mCoordinate.getCanvasY(point.mValueY);
            // The first accepted frame moves to the start point. That is the previous enabled
            // point, or the point itself after a disabled one, so a disabled point leaves a gap.
            if (path.isEmpty())
            {
                ValuePoint startPoint = animator.getStartPoint();
                path.moveTo(mCoordinate.getCanvasX(startPoint.mValueX), mCoordinate.getCanvasY(startPoint.mValueY));
            }
            // Each accepted frame adds a straight segment ending at the animator's current point.
            path.lineTo(canvasX, canvasY);
            postInvalidate();
        }

        @Override
        public void onAnimationEnd(int position, Animator animation)
        {
            PointAnimator animator = (PointAnimator) animation;
            ValuePoint point = animator.getCurPoint();
            // Canvas coordinates and position are stored on the point so the listener can draw it
            // and onDraw can look up its original value.
            point.setCanvasX(mCoordinate.getCanvasX(point.mValueX));
            point.setCanvasY(mCoordinate.getCanvasY(point.mValueY));
            point.setPosition(position);
            // The point is added only when its animation ends; cancelAnimation removes the
            // animators' listeners first, so a cancelled run adds no points.
            mValuePoints.add(point);
            postInvalidate();
        }

        @Override
        public void onAnimationCancel(int position, Animator animation)
        {
        }

        @Override
        public void onAnimationRepeat(int position, Animator animation)
        {
        }

        @Override
        public void onAnimationStart(int position, Animator animation)
        {
        }
    };

    public AnimationLine(Context context)
    {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The sizes depend on the slot width, and that follows the current view width, so they are
        // recomputed before each draw.
        configDrawParam();
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mPaintColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(mPathEffect);
        // Paths are drawn before the points so the points sit on top of the line.
        for (Path path : mPaths)
        {
            canvas.drawPath(path, mPaint);
        }
        for (ValuePoint point : mValuePoints)
        {
            int position = point.getPosition();
            // A position past the end of mLineValues reads as 0.
            double value = position < mLineValues.length ? mLineValues[position] : 0;
            mPointPaint.reset();
            mPointPaint.setAntiAlias(true);
            mAnimationLineListener.onDrawPoint(this, canvas, mCoordinate, point, position, mPointPaint, value);
        }
        // The flag is cleared before starting so the next draw does not restart the animation.
        if (!mIsStarted)
        {
            mIsStarted = true;
            startAnimation();
        }
        drawStaticProperties(canvas);
    }

    /**
     * 大小变化后，按新的大小重新画
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paths hold pixel coordinates for the old size, so a real resize cancels the animation
        // and restarts it on the next draw; the first layout, where both old sizes are 0, and a
        // view with no values are left alone.
        if (mLineValues.length > 0 && (oldw != 0 || oldh != 0))
        {
            cancelAnimation();
            mIsStarted = false;
        }
    }

    /**
     * 按点的槽宽计算点的半径、圆环宽度和线宽：半径不超过槽宽的一半和mMaxDpRadius
     */
    private void configDrawParam()
    {
        // E.g. at 2x density maxRadius is 8.8 px. With 50 points on 300 px, half a slot is 3 px,
        // giving radius 3, ring 1.176 and stroke 1 times the ratio. With 5 points the 30 px half
        // slot exceeds 8.8, giving radius 8.8 and stroke about 2.93.
        float maxRadius = Utils.dp2Px(getContext(), mMaxDpRadius);
        float sensitiveWidth = maxRadius;
        if (mLineValues.length > 0)
        {
            float half = calcXStepSize(mLineValues.length) / 2;
            // half is 0 when the width is 0, and that case keeps the maximum radius.
            if (half > 0 && half < maxRadius)
            {
                sensitiveWidth = half;
            }
        }
        mPointRadius = sensitiveWidth;
        mRingWidth = 0.392f * sensitiveWidth;
        mStrokeWidth = sensitiveWidth / 3 * getLineRatio();
    }

    /**
     * 线宽的倍数
     */
    protected float getLineRatio()
    {
        // Subclasses override this to scale only the stroke; radius and ring width are not
        // affected.
        return 1f;
    }

    /**
     * 设置各点的值，负值按零处理；在下一次绘制时开始动画
     *
     * @param values 各点的值
     */
    public void setLinesValues(double[] values)
    {
        // Cancelling first clears old points and paths; null or empty input leaves no values and
        // schedules no new animation.
        cancelAnimation();
        mLineValues = new double[0];
        if (values != null && values.length > 0)
        {
            mLineValues = Arrays.copyOf(values, values.length);
            for (int i = 0; i < mLineValues.length; i++)
            {
                // E.g. {3, -2, 5} becomes {3, 0, 5}.
                mLineValues[i] = mLineValues[i] < 0.0 ? 0.0 : mLineValues[i];
            }
            mIsStarted = false;
            invalidate();
        }
    }

    @Override
    public void startAnimation()
    {
        // With no values it returns before touching the paths, which cancelAnimation has already
        // reset.
        int count = mLineValues.length;
        if (count == 0)
        {
            return;
        }
        float step = calcXStepSize(count);
        ValuePoint[] valuePoints = new ValuePoint[count];
        for (int i = 0; i < count; i++)
        {
            // X is the slot center in pixels from the left padding; e.g. slot 2 of 5 on 300 px is
            // 150.
            valuePoints[i] = new ValuePoint(step * (i + 0.5f), (float) mLineValues[i]);
        }
        mValuePoints.clear();
        // One fresh path per point, so update callbacks can index paths by position.
        mPaths = new Path[count];
        for (int i = 0; i < count; i++)
        {
            mPaths[i] = new Path();
        }
        mListPointAnimator.setListPointListener(mListPointListener);
        mListPointAnimator.setDuration(mAnimationDuration);
        mListPointAnimator.setValuePoints(valuePoints);
        // mAnimationLineListener decides which points animate, through its isPointEnable.
        mListPointAnimator.start(mAnimationLineListener, mLineValues, mAnimationStartDelay);
    }

    @Override
    public void cancelAnimation()
    {
        // Point animators are cancelled first so no callback adds to the paths after they are
        // reset; the paths array is kept but emptied.
        mListPointAnimator.cancelAnimation();
        mValuePoints.clear();
        for (Path path : mPaths)
        {
            path.reset();
        }
        invalidate();
    }

    public float getStrokeWidth()
    {
        return mStrokeWidth;
    }

    public float getPointRadius()
    {
        return mPointRadius;
    }

    public float getRingWidth()
    {
        return mRingWidth;
    }

    /**
     * 设置点的监听，null被忽略
     */
    public void setAnimationLineListener(AnimationLineListener l)
    {
        if (l == null)
        {
            return;
        }
        mAnimationLineListener = l;
        invalidate();
    }
}
