/*
 * Animates an array of y values into a polyline drawn through the inherited mCoordinate.
 * setLinesValues clamps the values, clears any running animation and sets mIsStarted to false. The
 * next onDraw sees the flag and calls startAnimation, which spaces the points along x, creates one
 * Path per point and starts mListPointAnimator. When the control accepts an update,
 * mListPointListener extends the path for that position and requests a redraw. When a position's
 * animation ends, it stores the final point with its canvas coordinates in mValuePoints, and
 * onDraw strokes every path and draws a filled dot at each stored point.
 */
package com.altania.wapp.ui.household;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.TypedValue;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.animationview.AnimationView;
import com.altania.ui.overlayview.common.AnimatorUpdateCtrl;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ListPointAnimator;
import com.altania.ui.overlayview.common.ListPointListener;
import com.altania.ui.overlayview.common.PointAnimator;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * <动画折线><br>
 */
public class AnimationLines extends AnimationView
{

    /**
     * TAG
     */
    public static final String TAG = "AnimationLine";

    /**
     * One path per value point, indexed by the position that mListPointListener receives.
     * startAnimation replaces the array, cancelAnimation empties each path, and onDraw strokes all
     * of them on every frame.
     */
    private Path[] mPaths = new Path[0];

    private Paint mPointPaint = new Paint();

    /**
     * Ring width and point radius are in pixels and are derived from mMaxDpRadius in
     * configDrawParam. The default point listener passes them to Utils.drawRingCircular.
     */
    private float mRingWidth;

    private float mPointRadius;

    /**
     * Points whose animation has ended, in the order they ended, each carrying its canvas
     * coordinates and position. onDraw draws a filled dot at each one, and cancelAnimation clears
     * the list.
     */
    private LinkedList<ValuePoint> mValuePoints = new LinkedList<ValuePoint>();

    /**
     * A third of the derived point radius. Within this class it is only read through
     * getStrokeWidth, while the line's own stroke width is set to 2 dp in onDraw.
     */
    private float mStrokeWidth;

    private ListPointAnimator mListPointAnimator = new ListPointAnimator();

    /**
     * Copy of the last values given to setLinesValues, with negatives replaced by 0. Its length
     * fixes how many points, x slots and paths startAnimation creates.
     */
    private double[] mLineValues = new double[0];

    /**
     * Rounds the corners where consecutive segments meet, using a radius of 2 pixels.
     */
    private PathEffect mPathEffect = new CornerPathEffect(2);

    /**
     * False means new values are waiting to be animated. Starting at true keeps onDraw from
     * launching an animation before setLinesValues has supplied any values.
     */
    private boolean mIsStarted = true;
    
    /**
     * 绘制拐点的半径（最大dp值）
     */
    private float mMaxDpRadius = 4.4f;

    /**
     * 动画线点的监听，如果想要改变动画线点的绘制，请调用此接口
     */
    private AnimationLineListener mAnimationLineListener = new AnimationLineListener()
    {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onDrawPoint(AnimationLine view, Canvas canvas,
                CanvasCoordinate canvasCoordinate, ValuePoint point,
                int position, Paint paint, double value)
        {

            Utils.drawRingCircular(canvas,
                    paint,
                    point,
                    mPointRadius,
                    mRingWidth,
                    Color.RED,
                    Color.WHITE);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isPointEnable(int position, double value)
        {
            // Every point is enabled, whatever its position or value.
            return true;
        }
    };

    /**
     * List<PointAnimator>动画的监听，通过此interface确定绘制动画中线的变化
     */
    private ListPointListener mListPointListener = new ListPointListener()
    {
        // Shared by the updates of all positions. It is reconfigured before each check with the
        // current step size, the coordinate and that animator's end x, so no setting carries over
        // from another position.
        AnimatorUpdateCtrl mUpdateCtrl = new AnimatorUpdateCtrl();

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAnimationUpdate(int position, Animator animation)
        {
            PointAnimator animator = (PointAnimator) animation;
            ValuePoint point = animator.getCurPoint();
            mUpdateCtrl.setAnimationMinStepSize(mAnimationMinStepSize);
            mUpdateCtrl.setCoordinate(mCoordinate);
            mUpdateCtrl.setEndValue(animator.getEndPoint().mValueX);
            // Updates the control rejects return here, so the path is not extended and no redraw
            // is posted for that step.
            if (!mUpdateCtrl.needUpdate(animator))
            {
                return;
            }

            // 折线
            Path path = mPaths[position];
            float valueY = point.mValueY;
            float valueX = point.mValueX;
            // Value coordinates are converted to canvas pixels at each update, so the path stores
            // pixel positions.
            float canvasXPoint = mCoordinate.getCanvasX(valueX);
            float canvasYPoint = mCoordinate.getCanvasY(valueY);
            // On the first accepted update for a position the path is still empty, so it moves to
            // the animator's start point and draws to the current point. Later updates only add a
            // segment from the last point reached. For example, a start at x = 0 followed by
            // accepted updates at x = 1 and x = 2 gives moveTo(0), lineTo(1), lineTo(2) in canvas
            // terms.
            if (path.isEmpty())
            {
                ValuePoint startPoint = animator.getStartPoint();
                float initCanvasXPoint = mCoordinate.getCanvasX(startPoint.mValueX);
                float initCanvasYPoint = mCoordinate.getCanvasY(startPoint.mValueY);
                path.moveTo(initCanvasXPoint, initCanvasYPoint);
                path.lineTo(canvasXPoint, canvasYPoint);
            }
            else
            {
                path.lineTo(canvasXPoint, canvasYPoint);
            }

            // postInvalidate may be called from any thread; it schedules a redraw that strokes the
            // extended path.
            postInvalidate();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAnimationEnd(int position, Animator animation)
        {
            // Records where this position's animation finished. The canvas coordinates are
            // computed from the current mCoordinate and the position is stored on the point, so
            // onDraw can draw its dot without recomputing anything.
            PointAnimator animator = (PointAnimator) animation;
            ValuePoint point = animator.getCurPoint();
            float valueY = point.mValueY;
            float valueX = point.mValueX;
            float canvasXPoint = mCoordinate.getCanvasX(valueX);
            float canvasYPoint = mCoordinate.getCanvasY(valueY);
            point.setCanvasX(canvasXPoint);
            point.setCanvasY(canvasYPoint);
            point.setPosition(position);
            mValuePoints.add(point);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAnimationCancel(int position, Animator animation)
        {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAnimationRepeat(int position, Animator animation)
        {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAnimationStart(int position, Animator animation)
        {
        }
    };

    /**
     * 构造函数
     *
     * @param context {@link Context}上下文对象
     */
    public AnimationLines(Context context)
    {
        super(context);
        // Derives the point radius, ring width and stroke width from mMaxDpRadius before the first
        // draw.
        configDrawParam();
    }

    /**
     * 绘制动画线
     *
     * @param canvas canvas
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // This overrides the radius set in configDrawParam on every draw, so setPointRadius
        // calls from outside last only until the next frame.
        int pointRadius = 5;
        setPointRadius(pointRadius);
        // The line stroke is 2 dp converted to pixels, for example 4 px at a density of 2.
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2,
                getResources().getDisplayMetrics()));
        mPaint.setColor(mPaintColor);
        mPaint.setAntiAlias(true);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(mPathEffect);

        // Each path holds only the segments reached so far, so the line appears to grow as the
        // animation runs.
        for (Path path : mPaths)
        {
            canvas.drawPath(path, mPaint);
        }
        // Dots for finished points are drawn after the lines, so they sit on top of them in the
        // line colour.
        int num = mValuePoints.size();
        for(int location=0;location<num;location++)
        {
            ValuePoint mValuePoint = mValuePoints.get(location);
            mPointPaint.setAntiAlias(true);
            drawStaticPoint(canvas, mValuePoint, mValuePoint.getPosition(), mPaintColor);
        }

        // A start left pending by setLinesValues is launched here. The flag is set first, so the
        // animation starts once per new set of values rather than on every frame.
        if (!mIsStarted)
        {
            mIsStarted = true;
            startAnimation();
        }
        // draw static properties
        drawStaticProperties(canvas);
    }

    /**
     * Draws a filled circle of radius 3 dp in paintColor at the canvas coordinates that
     * onAnimationEnd stored on the point.
     */
    private void drawStaticPoint(Canvas canvas,
            ValuePoint point, int position, int paintColor)
    {
        AnimationLine animationLine = new AnimationLine(getContext());
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        float canvasX = point.mCanvasX;
        float canvasY = point.mCanvasY;
        paint.setColor(paintColor);
        paint.setAntiAlias(true);
        canvas.drawCircle(canvasX,
                canvasY,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        3,
                        getResources().getDisplayMetrics()),
                paint);
    }

    /**
     * 取消绘制
     */
    @Override
    public void cancelAnimation()
    {
        // Stops the animator, forgets every finished point and empties each path while keeping the
        // array. A draw after this shows no line or dots until startAnimation rebuilds them.
        mListPointAnimator.cancelAnimation();
        mValuePoints.clear();

        for (Path path : mPaths)
        {
            path.reset();
        }
    }

    /**
     * 读取配置属性
     */
    public void configDrawParam() {
        // The point radius is mMaxDpRadius converted to pixels. For example, the default 4.4 dp at
        // a density of 2 gives 8.8 px, a ring width of about 3.45 px and a stroke width of about
        // 2.93 px.
        float canvasWidth = mCoordinate.getValidCanvasWidth();
        int numLines = mLineValues.length;
        float defaultPointRadius = Utils.dp2Px(getContext(), mMaxDpRadius);
        float sensitiveWidth = defaultPointRadius;

        // Worked values: ring width is 0.392 of the radius, stroke width a third of the radius.
        mPointRadius = sensitiveWidth;
        mRingWidth = 0.392f * sensitiveWidth;
        mStrokeWidth = sensitiveWidth / 3;
    }

    /**
     * 设置y轴坐标数值，负值按零处理
     *
     * @param values 数组值
     */
    public void setLinesValues(double[] values)
    {
        // Cancels first, so the old line and dots are cleared even when values is null or empty.
        // In that case mLineValues and mIsStarted keep their previous values and nothing new is
        // scheduled.
        cancelAnimation();
        if (values != null && values.length > 0)
        {
            // The array is copied, so later changes to the caller's array do not reach the view.
            // For example, {3, -1, 2} is stored as {3, 0, 2}.
            mLineValues = Arrays.copyOf(values, values.length);
            for (int i = 0; i < values.length; i++)
            {
                mLineValues[i] = mLineValues[i] < 0.0 ? 0.0 : mLineValues[i];
            }
            // The animation itself starts from the next onDraw, which invalidate requests.
            mIsStarted = false;
            invalidate();
        }
    }

    /**
     * 开始动画
     */
    @Override
    public void startAnimation()
    {
        float[] y = new float[mLineValues.length];
        for (int i = 0; i < y.length; i++)
        {
            y[i] = (float)mLineValues[i];
        }
        float[] positionsX = new float[mLineValues.length];
        // The first point sits half a step in and each later point a full step further, which
        // centres points in their slots. For example, a step of 40 with three values gives x = 20,
        // 60 and 100.
        float len = calcXStepSize(mLineValues.length);
        positionsX[0] = len / 2;
        for (int i = 1; i < positionsX.length; i++)
        {
            positionsX[i] = positionsX[i - 1] + len;
        }
        ValuePoint[] valuePoints = new ValuePoint[mLineValues.length];
        for (int i = 0; i < valuePoints.length; i++)
        {
            valuePoints[i] = new ValuePoint(positionsX[i], y[i]);
        }

        // A fresh path is created per point, so every position the listener receives has a path to
        // extend.
        mPaths = new Path[valuePoints.length];
        for (int i = 0; i < mPaths.length; i++)
        {
            mPaths[i] = new Path();
        }
        // The listener, duration and points are set before start, so the first callbacks already
        // go to mListPointListener.
        mListPointAnimator.setListPointListener(mListPointListener);
        mListPointAnimator.setDuration(mAnimationDuration);
        mListPointAnimator.setValuePoints(valuePoints);
        mListPointAnimator.start(mAnimationLineListener,
                mLineValues,
                mAnimationStartDelay);
    }

    /**
     * 获取动画线的y坐标值
     *
     * @return 获取坐标数值
     */
    public double[] getLineValues()
    {
        // Returns a copy, so callers cannot change the stored values.
        return Arrays.copyOf(mLineValues, mLineValues.length);
    }

    /**
     * 获取画点的宽度<br>
     *
     * @return float 点的宽度
     */
    public float getStrokeWidth()
    {
        return mStrokeWidth;
    }

    /**
     * 设置描绘点的宽度
     *
     * @param strokeWidth 点的宽度
     */
    public void setStrokeWidth(float strokeWidth)
    {
        mStrokeWidth = strokeWidth;
    }

    /**
     * 获取动画线点的监听
     *
     * @return 监听器{@link AnimationLineListener}
     */
    public AnimationLineListener getAnimationLineListener()
    {
        return mAnimationLineListener;
    }

    /**
     * 设置动画线点的监听，可以定义需要的动画线点的绘制，此监听器不能为null
     *
     * @param l 监听器
     */
    public void setAnimationLineListener(AnimationLineListener l)
    {
        // A null listener is ignored and the current one is kept.
        if (l == null)
        {
            return;
        }
        mAnimationLineListener = l;
    }

    /**
     * 获取点的画笔<br>
     *
     * @return Paint 点的画图
     */
    public Paint getPointPaint()
    {
        return mPointPaint;
    }

    public float getRingWidth()
    {
        return mRingWidth;
    }

    public float getPointRadius()
    {
        return mPointRadius;
    }

    public void setPointPaint(Paint pointPaint)
    {
        mPointPaint = pointPaint;
    }

    public void setRingWidth(float ringWidth)
    {
        mRingWidth = ringWidth;
    }

    public void setPointRadius(int radius)
    {
        mPointRadius = radius;
    }

    /**
     * 获取绘制拐点的圆的最大半径.
     * 
     * @return 绘制拐点的圆的最大半径
     */
    public float getmMaxDpRadius() {
        return mMaxDpRadius;
    }

    /**
     * 设置绘制拐点的圆的最大半径.
     * 
     * @param mMaxDpRadius 绘制拐点的圆的最大半径
     */
    public void setmMaxDpRadius(float mMaxDpRadius) {
        // Recomputes the derived radius, ring width and stroke width straight away.
        this.mMaxDpRadius = mMaxDpRadius;
        configDrawParam();
    }

}
