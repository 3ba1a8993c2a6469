/*
 * Arc-shaped progress bar: a background arc, a round-capped progress arc on top of it, and an
 * optional dot that marks the progress arc's starting angle. onSizeChanged fits the drawing oval
 * inside the padding, and onDraw rebuilds the paints and draws all three parts on every draw.
 * Attributes are set through the setters, and addProgress sets the progress sweep and asks for a
 * redraw.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * <pre>
 * 继承与{@link android.view.View}类，可以直接定义为控件使用，然后设置相关属性即可。
 * </pre>
 */
public class ArcProgressbar extends View
{

    private static final int HALF_CIRCLE = 180;

    private Paint mPaintBg, mPaintBar, mPaintCircle;

    /**
     * Stroke widths in pixels; the oval is inset by half of barStrokeWidth so the bar's stroke
     * stays inside the view.
     */
    private int bgStrokeWidth, barStrokeWidth;

    /**
     * 进度条起始角度
     */
    private int startAngle;

    private int endAngle;

    /**
     * 进度条颜色和背景颜色
     */
    private int barColor, bgColor;

    /**
     * Sweep of the progress arc in degrees, measured from angleOfMoveCircle.
     */
    private int progress;

    /**
     * Starting angle of the progress arc and the angle at which the dot is drawn.
     */
    private int angleOfMoveCircle;

    /**
     * Sets the dot's orbit: centre (diameter+5)/2 and radius (diameter-5)/2, separate from the
     * oval size.
     */
    private int diameter;

    private boolean showMoveCircle = true;

    private static final float PI = 3.14F;

    private RectF mRoundOval = new RectF();

    public ArcProgressbar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ArcProgressbar(Context context)
    {
        super(context);
    }

    private void autoFix(int w, int h)
    {
        int paddingL = this.getPaddingLeft(); // 左边距
        int paddingR = this.getPaddingRight(); // 右边距
        int paddingT = this.getPaddingTop(); // 上边距
        int paddingB = this.getPaddingBottom(); // 下边距

        // For example, width 200 with padding 10 on each side and barStrokeWidth 20 gives left 20
        // and right 180. The inset uses barStrokeWidth as it is at this moment, so later changes
        // do not move the oval until the size changes again.
        mRoundOval.set(paddingL + barStrokeWidth / 2, paddingT + barStrokeWidth / 2, w
                - paddingR - barStrokeWidth / 2, h - paddingB - barStrokeWidth / 2);
    }

    /**
     * 初始化画笔
     */
    private void init(Canvas canvas)
    {
        // For example, diameter 205 gives centre (105, 105) and radius 100, so at angle 0 the dot
        // sits at (205, 105).
        int cx = (diameter + 5) / 2;
        int cy = (diameter + 5) / 2;
        int r = (diameter - 5) / 2;

        mPaintCircle = new Paint();
        mPaintCircle.setAntiAlias(true);
        mPaintCircle.setColor(bgColor);

        // 背景
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setStyle(Paint.Style.STROKE);
        mPaintBg.setStrokeWidth(bgStrokeWidth);
        mPaintBg.setColor(bgColor);

        // The third drawArc argument is a sweep, so the background runs from startAngle through
        // endAngle degrees.
        canvas.drawArc(mRoundOval, startAngle, endAngle, false, mPaintBg);

        // 进度
        mPaintBar = new Paint();
        mPaintBar.setStrokeCap(Paint.Cap.ROUND);
        mPaintBar.setAntiAlias(true);
        mPaintBar.setStyle(Paint.Style.STROKE);
        mPaintBar.setStrokeWidth(barStrokeWidth);
        mPaintBar.setColor(barColor);

        // Drawn after the background so the progress arc lies on top of it.
        canvas.drawArc(mRoundOval, angleOfMoveCircle, progress, false, mPaintBar);

        // 滑动小球
        if (showMoveCircle)
        {
            mPaintCircle.setStrokeWidth(barStrokeWidth);

            // Converts the angle from degrees to radians and puts the dot on the orbit circle; its
            // radius is half the background stroke.
            canvas.drawCircle((float) (r * Math.cos((float) angleOfMoveCircle * PI / HALF_CIRCLE)) + cx,
                    cy + (float) (r * Math.sin((float) angleOfMoveCircle * PI / HALF_CIRCLE)), (float) bgStrokeWidth / 2,
                    mPaintCircle);
        }

    }

    /**
     * <pre>
     * 给进度条增加进度
     * </pre>
     */
    public void addProgress(int p)
    {
        progress = p;

        // 当progress大于endAngle时，将角度归0
        angleOfMoveCircle = startAngle;
        if (progress > (endAngle))
        {
            progress = 0;
            angleOfMoveCircle = startAngle;
        }
        // postInvalidate asks for a redraw and can be called from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        init(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // resolveSize is given the spec's own size, so the view takes whatever size its parent
        // offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int finalWidth, finalHeight;
        finalWidth = resolveSize(width, widthMeasureSpec);
        finalHeight = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        autoFix(w, h);
    }

    public void setBarAttribute(int angleOfMoveCircle, int barColor, int barStrokeWidth)
    {
        // These setters only store values; nothing is redrawn until the next invalidate, such as
        // the one in addProgress.
        this.angleOfMoveCircle = angleOfMoveCircle;
        this.barStrokeWidth = barStrokeWidth;
        this.barColor = barColor;
    }

    public void setBarColor(int barColor)
    {
        this.barColor = barColor;
    }

    public void setBarStrokeWidth(int barStrokeWidth)
    {
        this.barStrokeWidth = barStrokeWidth;
    }

    public void setBgAttribute(int startAngle, int endAngle, int bgColor, int bgStrokeWidth)
    {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.bgStrokeWidth = bgStrokeWidth;
        this.bgColor = bgColor;
    }

    public void setBgColor(int bgColor)
    {
        this.bgColor = bgColor;
    }

    public void setBgStrokeWidth(int bgStrokeWidth)
    {
        this.bgStrokeWidth = bgStrokeWidth;
    }

    public void setDiameter(int diameter)
    {
        this.diameter = diameter;
    }

    public void setShowMoveCircle(boolean showMoveCircle)
    {
        this.showMoveCircle = showMoveCircle;
    }
}
