/*
 * Holds one horizontal reference line (color, width in dp, Y value and label), set only in the
 * constructor. AnimationView.drawStaticProperties reads it, converts the width from dp and skips a
 * null or empty label.
 */
package com.altania.ui.overlayview;

/**
 * 静态基准线的属性：在Y值mValue处画一条横线，并在线的右端标注文字
 */
public class BaseLineProperty
{
    /**
     * 线的颜色
     */
    private int mColor;

    /**
     * 线宽（dp）
     */
    private float mLineWidth;

    /**
     * 线所在的Y值
     */
    private float mValue;

    /**
     * 标注文字
     */
    private String mText;

    public BaseLineProperty(int color, float lineWidth, float value, String text)
    {
        mColor = color;
        mLineWidth = lineWidth;
        mValue = value;
        mText = text;
    }

    public int getColor()
    {
        return mColor;
    }

    public float getLineWidth()
    {
        return mLineWidth;
    }

    public float getValue()
    {
        return mValue;
    }

    public String getText()
    {
        return mText;
    }
}
