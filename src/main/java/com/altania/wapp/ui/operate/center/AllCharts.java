/*
 * Abstract base View for charts drawn on a shared grid, with sizes scaled from a 480 by 854 pixel
 * reference layout to the actual display. onDraw paints four dashed guide lines and a solid
 * x-axis, then hands the canvas to the subclass through drawSpecificReport. Subclasses receive
 * their values through setData and use the protected helpers to normalise values, draw triangles,
 * circles and rounded bars, or clear the canvas. initData must run before any scaled value is
 * used, which is why the constructor calls it before creating the axis paint.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class AllCharts extends View
{
    /**
     * 日志标签
     */
    public static final String TAG = "PanelBar";

    public static final int MINSTROKE = 2;

    public static final int MAXSTROKE = 1;

    // 数据的最大值
    protected List<Double> mMaxList = new ArrayList<Double>();

    // Y轴顶部点到横坐标轴的距离
    protected float mYGap = 60;

    // X轴最左端位置到纵坐标轴的距离
    protected float mXGap = 18;

    // 柱形图的边框宽度
    protected float mBorderWidth = 10;

    // 拐点半径
    protected float mRadius = 5;

    // 三角形大小
    protected float mTriangleSize = 5;

    /**
     * Paint for the solid x-axis in onDraw: bar_blue, bold, blurred with an inner BlurMaskFilter,
     * with stroke width scaled from 1.
     */
    private Paint mPaintText = null;

    // 画出辅助线
    private Paint mPaintLine = new Paint();

    // 虚线的样式
    private DashPathEffect mEffect;

    // 表盘模式或平面模式
    protected int mode;

    /**
     * Read and written through both getCanvasColor/setCanvasColor and
     * getmCanvasColor/setmCanvasColor; onDraw does not read it.
     */
    protected int mCanvasColor;

    // 屏幕高度
    protected int mScrHeight;

    // 屏幕宽度
    protected int mScrWidth;

    /**
     * 构造函数
     * 
     * @param context
     */
    public AllCharts(Context context)
    {
        this(context, null);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public AllCharts(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // initData sets the screen size and scales the default gaps first, since getScaleWidth
        // below would return 0 while mScrWidth is still 0.
        initData();
        // Mask filters such as the blur on the axis paint are not drawn under hardware
        // acceleration, so the view renders into a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        BlurMaskFilter blurFilter = new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);
        mPaintText = new Paint();
        mPaintText.setColor(getResources().getColor(R.color.bar_blue));
        mPaintText.setTypeface(Typeface.DEFAULT_BOLD);
        mPaintText.setMaskFilter(blurFilter);
        mPaintText.setStyle(Paint.Style.STROKE);
        mPaintText.setStrokeWidth(getScaleWidth(1));
    }

    /**
     * 获取最大值
     * 
     * @return 最大值
     */
    public List<Double> getMaxList()
    {
        return mMaxList;
    }

    /**
     * 设置最大值
     * 
     * @param maxList
     */
    public void setMaxList(List<Double> maxList)
    {
        // Stores the caller's list reference as is; a null replaces the default empty list.
        mMaxList = maxList;
    }

    /**
     * 获取画布颜色
     * 
     * @return 画布颜色
     */
    public int getCanvasColor()
    {
        return mCanvasColor;
    }

    /**
     * 设置画布颜色
     * 
     * @param canvasColor
     */
    public void setCanvasColor(int canvasColor)
    {
        mCanvasColor = canvasColor;
    }

    /**
     * 获取Y轴顶部点到横坐标轴的距离
     * 
     * @return Y轴顶部点到横坐标轴的距离
     */
    public float getYGap()
    {
        return mYGap;
    }

    /**
     * 设置Y轴顶部点到横坐标轴的距离
     * 
     * @param yGap
     */
    public void setYGap(float yGap)
    {
        // Like the other gap and size setters, this stores the value in pixels as given; unlike
        // the field defaults, it is not passed through getScaleHeight.
        mYGap = yGap;
    }

    /**
     * X轴最左端位置到纵坐标轴的距离
     * 
     * @return X轴最左端位置到纵坐标轴的距离
     */
    public float getXGap()
    {
        return mXGap;
    }

    /**
     * 设置X轴最左端位置到纵坐标轴的距离
     * 
     * @param xGap
     */
    public void setXGap(float xGap)
    {
        mXGap = xGap;
    }

    /**
     * 获取柱形图的边框宽度
     * 
     * @return 获取柱形图的边框宽度
     */
    public float getBorderWidth()
    {
        return mBorderWidth;
    }

    /**
     * 设置柱形图的边框宽度
     * 
     * @param borderWidth
     */
    public void setBorderWidth(float borderWidth)
    {
        mBorderWidth = borderWidth;
    }

    /**
     * 获取拐点半径
     * 
     * @return 拐点半径
     */
    public float getRadius()
    {
        return mRadius;
    }

    /**
     * 设置拐点半径
     * 
     * @param radius
     */
    public void setRadius(float radius)
    {
        mRadius = radius;
    }

    public float getTriangleSize()
    {
        return mTriangleSize;
    }

    public void setTriangleSize(float triangleSize)
    {
        mTriangleSize = triangleSize;
    }

    /**
     * 获取屏幕高度
     * 
     * @return 屏幕高度
     */
    public int getScrHeight()
    {
        return mScrHeight;
    }

    /**
     * 获取屏幕宽度
     * 
     * @return 屏幕宽度
     */
    public int getScrWidth()
    {
        return mScrWidth;
    }

    /**
     * 重写onDraw方法
     * 
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        float mXWidth = mBorderWidth;// x轴所在线开始x坐标
        // The axis sits at the scaled top margin of 20 plus four gaps. On a 1920 px tall screen
        // the gap 60 becomes about 134.9 px, so the axis lands near 44.96 + 539.6 ≈ 584.5 px.
        float mXHeight = getScaleHeight(20) + mYGap * 4;// x轴所在线开始y坐标

        // The line paint is reconfigured on every draw, using the dash effect built in initData.
        mPaintLine.setColor(getResources().getColor(R.color.line_blue));
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setAntiAlias(true);
        mPaintLine.setPathEffect(mEffect);
        mPaintLine.setStrokeWidth(getScaleWidth(1));

        // 画Y轴上的虚线
        for (int i = 0; i < 5; i++)
        {
            float lineYaxios = mXHeight - mYGap * (i + 1);
            // Each line is drawn at mXHeight - mYGap * i. The line for i = 0 would coincide with
            // the axis and is skipped, so four dashed lines appear one to four gaps above it, the
            // top one at the scaled margin of 20.
            if (i != 0)
            {
                canvas.drawLine(mXWidth, lineYaxios + mYGap, mScrWidth - mBorderWidth, lineYaxios + mYGap, mPaintLine);
            }
        }

        // 画X轴的实线
        canvas.drawLine(mXWidth, mXHeight, mScrWidth - mBorderWidth, mXHeight, mPaintText);
        // Subclass drawing runs last, so it paints over the grid and the axis.
        drawSpecificReport(canvas);
    }

    /**
     * 具体子类重写该方法，画出需要展示的各种图形
     * 
     * @param canvas 画布
     */
    public abstract void drawSpecificReport(Canvas canvas);

    /**
     * 向界面添加数据
     * 
     * @param objList
     */
    public abstract void setData(List<double[]> objList);

    /**
     * Draws a path with the given paint, whose style decides fill or outline, shaped as an upward
     * triangle. The apex is at (x, y - size) and the base runs from x - size to x + size at y +
     * size. The paint's colour is changed and stays changed for the caller.
     */
    protected void drawTrangle(Canvas canvas, float x, float y, float size, Paint paint, int color)
    {
        paint.setColor(color);

        Path path = new Path();
        path.moveTo(x - size, y + size);// 此点为多边形的起点
        path.lineTo(x, y - size);
        path.lineTo(x + size, y + size);
        path.lineTo(x - size, y + size);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, paint);
    }

    /**
     * Normalises each value by the array maximum from Utils.getMaxFromArray, so {2, 4, 8} gives
     * {0.25, 0.5, 1}. A maximum of 0 yields an empty array instead of dividing by zero, so callers
     * must handle length 0.
     */
    protected double[] getScale(double[] values)
    {

        double max = Utils.getMaxFromArray(values);
        double[] scale = new double[0];

        if (max != 0)
        {
            scale = new double[values.length];
            for (int i = 0; i < values.length; i++)
            {
                scale[i] = values[i] / max;
            }
        }

        return scale;
    }

    /**
     * Same normalisation against a maximum supplied by the caller. With max 10, {5, 20} becomes
     * {0.5, 2}, so values above max exceed 1. A null array or a zero max gives an empty array.
     */
    protected double[] getScale(double max, double[] values)
    {

        double[] scale = new double[0];

        if (values != null && max != 0)
        {
            scale = new double[values.length];
            for (int i = 0; i < values.length; i++)
            {
                scale[i] = values[i] / max;
            }
        }

        return scale;
    }

    /**
     * 设置模式
     * 
     * @param input
     */
    public void setMode(int input)
    {
        mode = input;
    }

    /**
     * Allocates a new stroke paint on each call, with width scaled from 2 so the outline thickness
     * follows screen width.
     */
    protected void drawCircle(Canvas canvas, float cx, float cy, int color, float radius)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getScaleWidth(2));
        canvas.drawCircle(cx, cy, radius, paint);

    }

    /**
     * 获取画布颜色
     * 
     * @return
     */
    public int getmCanvasColor()
    {
        return mCanvasColor;
    }

    /**
     * 设置画布颜色
     * 
     * @param mCanvasColor
     */
    public void setmCanvasColor(int mCanvasColor)
    {
        this.mCanvasColor = mCanvasColor;
    }

    /**
     * 获取模式
     * 
     * @return
     */
    public int getMode()
    {
        return mode;
    }

    /**
     * Returns a new anti-aliased stroke paint on each call, so callers can change it freely.
     */
    protected Paint getPaint()
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getScaleWidth(1));
        return paint;
    }

    /**
     * Scales a length from the 480 px reference width; on a 1080 px wide screen, 18 becomes 1080 /
     * 480 * 18 = 40.5.
     */
    protected float getScaleWidth(float theoryWidth)
    {
        return (float) mScrWidth / 480 * theoryWidth;
    }

    /**
     * Same scaling for heights, against an 854 px reference.
     */
    protected float getScaleHeight(float theoryHeight)
    {
        return (float) mScrHeight / 854 * theoryHeight;
    }

    /**
     * 屏幕自适应
     */
    private void initData()
    {
        // Scales the field defaults in place, so this must run exactly once; a second call would
        // scale them again.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScrHeight = dm.heightPixels;
        mScrWidth = dm.widthPixels;

        mYGap = getScaleHeight(mYGap);
        mXGap = getScaleWidth(mXGap);
        mBorderWidth = getScaleWidth(mBorderWidth);
        mRadius = getScaleWidth(mRadius);
        mTriangleSize = getScaleWidth(mTriangleSize);
        // Dash pattern of 5 on and 2 off, both scaled, with phase 1.
        mEffect = new DashPathEffect(new float[]{getScaleWidth(5), getScaleWidth(2)}, 1);
    }

    /**
     * 清空画布
     * 
     * @param canvas
     */
    protected void clearCanvas(Canvas canvas)
    {
        // Drawing with PorterDuff CLEAR wipes every pixel within the clip to transparent, not to
        // mCanvasColor.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
    }

    public void drawArcRect(float arc, RectF rect, Canvas canvas, Paint paint)
    {
        canvas.drawRoundRect(rect, arc, arc, paint);
    }
}
