/*
 * A mutable point that pairs a data value with the canvas position computed for it, plus its index
 * in the data. The value fields are public and written in place. The canvas coordinates can be set
 * directly or through the setters.
 */
package com.altania.ui.overlayview.common;

/**
 * 图表中的一个点：原始值（mValueX, mValueY）和它在画布上的坐标（mCanvasX, mCanvasY）
 */
public class ValuePoint
{
    /**
     * X轴原始值
     */
    public float mValueX;

    /**
     * Y轴原始值
     */
    public float mValueY;

    /**
     * 画布上的X坐标
     */
    public float mCanvasX;

    /**
     * 画布上的Y坐标
     */
    public float mCanvasY;

    /**
     * 点在数据中的索引
     */
    private int mPosition;

    /**
     * The canvas coordinates and the position stay 0 until a caller computes and sets them.
     */
    public ValuePoint(float valueX, float valueY)
    {
        mValueX = valueX;
        mValueY = valueY;
    }

    public float getCanvasX()
    {
        return mCanvasX;
    }

    public void setCanvasX(float canvasX)
    {
        mCanvasX = canvasX;
    }

    public float getCanvasY()
    {
        return mCanvasY;
    }

    public void setCanvasY(float canvasY)
    {
        mCanvasY = canvasY;
    }

    public int getPosition()
    {
        return mPosition;
    }

    public void setPosition(int position)
    {
        mPosition = position;
    }
}
