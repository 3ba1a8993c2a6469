/*
 * Holds the canvas size, padding and maxima that the view sets, and converts values to pixels with
 * a linear map over the valid area; the view sets the size and maxX on every draw.
 */
package com.altania.ui.overlayview.common;

/**
 * 画布坐标系：把原始值映射为画布上的像素坐标。
 * <p>
 * 有效区域是画布去掉四周边距后的矩形。X值0映射到有效区域的左边，maxX映射到右边；
 * Y值0映射到有效区域的底边，maxY映射到顶边（画布的Y轴向下）。
 * 最大值不大于0时，所有值都映射到左边/底边。
 */
public class CanvasCoordinate
{
    private float mCanvasWidth;

    private float mCanvasHeight;

    private float mPaddingLeft;

    private float mPaddingTop;

    private float mPaddingRight;

    private float mPaddingBottom;

    private float mMaxX;

    private float mMaxY;

    /**
     * 设置四周的边距（像素）
     */
    public void setPadding(float left, float top, float right, float bottom)
    {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public float getPaddingLeft()
    {
        return mPaddingLeft;
    }

    public float getPaddingTop()
    {
        return mPaddingTop;
    }

    public float getPaddingRight()
    {
        return mPaddingRight;
    }

    public float getCanvasWidth()
    {
        return mCanvasWidth;
    }

    public void setCanvasWidth(float canvasWidth)
    {
        mCanvasWidth = canvasWidth;
    }

    public void setCanvasHeight(float canvasHeight)
    {
        mCanvasHeight = canvasHeight;
    }

    public float getMaxX()
    {
        return mMaxX;
    }

    public void setMaxX(float maxX)
    {
        mMaxX = maxX;
    }

    public float getMaxY()
    {
        return mMaxY;
    }

    public void setMaxY(float maxY)
    {
        mMaxY = maxY;
    }

    /**
     * 有效区域的宽度，不小于0
     */
    public float getValidCanvasWidth()
    {
        // When the padding exceeds the canvas, the valid width clamps to 0, so every X collapses
        // onto the left padding.
        return Math.max(0, mCanvasWidth - mPaddingLeft - mPaddingRight);
    }

    /**
     * 有效区域的高度，不小于0
     */
    public float getValidCanvasHeight()
    {
        return Math.max(0, mCanvasHeight - mPaddingTop - mPaddingBottom);
    }

    /**
     * X值对应的画布X坐标
     */
    public float getCanvasX(float valueX)
    {
        if (mMaxX <= 0)
        {
            return mPaddingLeft;
        }
        // E.g. width 400, padding 20 on each side, maxX 360: the valid width is 360 and X 90 maps
        // to 110; an X above maxX maps past the right padding.
        return mPaddingLeft + valueX / mMaxX * getValidCanvasWidth();
    }

    /**
     * Y值对应的画布Y坐标
     */
    public float getCanvasY(float valueY)
    {
        // E.g. height 200, top padding 10, bottom padding 30, maxY 100: bottom is 170 and the
        // valid height 160, so Y 50 maps to 90 and a negative Y falls below the bottom edge.
        float bottom = mCanvasHeight - mPaddingBottom;
        if (mMaxY <= 0)
        {
            return bottom;
        }
        return bottom - valueY / mMaxY * getValidCanvasHeight();
    }
}
