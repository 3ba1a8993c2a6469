/*
 * An abstract View that holds the shared state for drawing chart axes. That state is a
 * CanvasCoordinate for mapping values to pixels, two paints, style values in dp and an adapter
 * that supplies tick labels and colors. The setters only store values and don't request a redraw.
 * Subclasses read these values when drawing and use the two protected helpers: one writes tick
 * text under the X axis, the other draws vertical grid lines.
 */
package com.altania.ui.overlayview.coordinateview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.view.View;

import com.altania.ui.overlayview.CoordinateBaseAdapter;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;

/**
 * Description ：坐标系的基类。子类在onDraw中画横线和刻度；
 * 点按等宽的槽排列，第i个点位于第i个槽的中间，与动画线、柱状图的点对齐。
 */
public abstract class BaseCoordinate extends View
{
    /**
     * 坐标系
     */
    protected CanvasCoordinate mCoordinate = new CanvasCoordinate();

    /**
     * 线的画笔
     */
    protected Paint mLinePaint = new Paint();

    /**
     * 文字的画笔
     */
    protected Paint mTextPaint = new Paint();

    /**
     * 虚线效果
     */
    protected PathEffect mPathEffect = new DashPathEffect(new float[] {6, 4}, 0);

    /**
     * 线宽（dp）
     */
    protected float mLineSize = 1;

    /**
     * 线的颜色
     */
    protected int mLineColor = Color.GRAY;

    /**
     * 文字颜色
     */
    protected int mTextColor = Color.GRAY;

    /**
     * 文字大小（dp）
     */
    protected float mTextSize = 10;

    /**
     * 文字的间距（dp）
     */
    protected float mTextMargin = 4;

    /**
     * 点的个数
     */
    protected int mPointLength;

    /**
     * 刻度的适配器
     */
    protected CoordinateBaseAdapter mCoordinateAdapter = new CoordinateBaseAdapter()
    {
        // The default adapter returns empty labels, which onDrawXValue skips, and returns the line
        // color for every index. It reads mLineColor at call time, so setLineColor also changes
        // its grid color.
        @Override
        public String getText(int index, int count)
        {
            return "";
        }

        @Override
        public int getColor(int index, int count)
        {
            return mLineColor;
        }

        @Override
        public String getMaxText(int count)
        {
            return "";
        }
    };

    public BaseCoordinate(Context context)
    {
        super(context);
    }

    /**
     * 设置坐标系四周的边距（像素）
     */
    public void setAnimationPadding(float left, float top, float right, float bottom)
    {
        // The padding is in pixels, unlike the dp style values below.
        mCoordinate.setPadding(left, top, right, bottom);
    }

    /**
     * 设置Y轴的最大值
     */
    public void setMaxValueY(float maxValueY)
    {
        mCoordinate.setMaxY(maxValueY);
    }

    public void setPointLength(int pointLength)
    {
        // A negative count becomes 0, which getPointCanvasX treats as having no slots.
        mPointLength = Math.max(0, pointLength);
    }

    public void setLineSize(float lineSize)
    {
        mLineSize = lineSize;
    }

    public void setLineColor(int lineColor)
    {
        mLineColor = lineColor;
    }

    public void setTextColor(int textColor)
    {
        mTextColor = textColor;
    }

    public void setTextSize(float textSize)
    {
        mTextSize = textSize;
    }

    public void setCoordinateAdapter(CoordinateBaseAdapter coordinateAdapter)
    {
        if (coordinateAdapter != null)
        {
            // A null adapter is ignored, so the previous adapter (at first the default one) stays
            // in use.
            mCoordinateAdapter = coordinateAdapter;
        }
    }

    /**
     * 第index个点的画布X坐标（槽的中间）
     */
    protected float getPointCanvasX(int index)
    {
        if (mPointLength <= 0)
        {
            // With no points there is no slot width to divide by, so every index maps to the left
            // padding.
            return mCoordinate.getPaddingLeft();
        }
        // Each slot is the valid width divided by the count, and the extra 0.5 centres the point
        // in its slot. With padding 20, valid width 300 and 12 points, index 0 gives 20 +
        // 300·0.5/12 = 32.5 and index 11 gives 307.5.
        return mCoordinate.getPaddingLeft()
                + mCoordinate.getValidCanvasWidth() * (index + 0.5f) / mPointLength;
    }

    /**
     * 在第index个点的下方（X轴下方）画刻度文字，使用mTextPaint
     */
    protected void onDrawXValue(Canvas canvas, int index, String text)
    {
        if (text == null || text.length() == 0)
        {
            return;
        }
        float x = getPointCanvasX(index);
        // The baseline is the X axis (value 0) plus the margin in pixels, minus ascent, which is
        // negative. This puts the top of the glyphs a margin's distance below the axis.
        float y = mCoordinate.getCanvasY(0) + Utils.dp2Px(getContext(), mTextMargin) - mTextPaint.ascent();
        canvas.drawText(text, x, y, mTextPaint);
    }

    /**
     * 在第index个点处画一条竖线（从X轴到有效区域的顶边），颜色为color，形成网格
     */
    protected void onDrawYValue(Canvas canvas, int index, int color)
    {
        float x = getPointCanvasX(index);
        // Only the color is set here. The width and path effect are whatever mLinePaint already
        // holds.
        mLinePaint.setColor(color);
        canvas.drawLine(x, mCoordinate.getCanvasY(0), x, mCoordinate.getPaddingTop(), mLinePaint);
    }
}
