/*
 * Draws a row of bars, each stacked from three values in three colors from the bottom up, with
 * x-axis labels below and up to four text lines in the top corners. Callers set the scale maximum
 * with setMaxSumBars and the slot count with setIndexNum, then supply data. The list form of
 * setData changes only the data, so colors and texts must come from setOtherProperty or the full
 * setData. drawSpecificReport scales each series so mMaxSumBars fills three vertical gaps, places
 * bars at odd multiples of one horizontal gap, and logs instead of throwing any exception raised
 * while drawing.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

import java.util.List;

/**
 * 三栏堆叠柱状图。
 */
public class SumBars extends AllCharts
{

    // 第一组数据
    private double[] mOneBarsData;

    // 第二组数据
    private double[] mTwoBarsData;

    // 第三组数据
    private double[] mThreeBarsData;
    
    // 每一栏的颜色
    private int mOneBarColor;

    private int mTwoBarColor;

    private int mThreeBarColor;

    // 顶部展示的文字
    private String[] mShowData;

    // 横坐标标签
    private String[] mXIndex;

    /**
     * One rectangle reused for every bar's rounded outline in drawSpecificReport.
     */
    private RectF mRectF;

    /**
     * Data value drawn as a full bar of 3 * mYGap pixels. For example, with mYGap 50 and a maximum
     * of 300, a value of 100 is 50 pixels tall.
     */
    private double mMaxSumBars;

    public void setMaxSumBars(double maxSumBars)
    {
        mMaxSumBars = maxSumBars;
    }

    // 数据的个数
    private int mIndexNum;

    /**
     * Number of bar slots across the width; getXGap divides the width by it, whatever the number
     * of values actually given.
     */
    public void setIndexNum(int IndexNum)
    {
        mIndexNum = IndexNum;
    }

    public SumBars(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mRectF = new RectF();
    }

    public SumBars(Context context)
    {
        super(context);
        mRectF = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is four vertical gaps plus a scaled 45 for the label row, plus one pixel; width
        // is the screen width held by the base class.
        setMeasuredDimension(mScrWidth,
                (int)mYGap * 4 + (int)getScaleHeight(45) + 1);
    }

    /**
     * 依次传入三组数据，列表为空时不处理
     */
    @Override
    public void setData(List<double[]> list)
    {
        // A null or empty list keeps the previous data and causes no redraw. Otherwise the first
        // three entries become the bottom, middle and top series.
        if (list == null || list.isEmpty())
        {
            return;
        }

        mOneBarsData = list.get(0);
        mTwoBarsData = list.get(1);
        mThreeBarsData = list.get(2);

        // 记住每次update都会洗掉原来的内容
        postInvalidate();

    }

    /**
     * 设置三组数据、颜色和文字，并重绘
     */
    public void setData(double[] data1, double[] data2, double[] data3,
            int barColor1, int barColor2, int barColor3, String[] showData,
            String[] xIndex)
    {
        mOneBarsData = data1;
        mTwoBarsData = data2;
        mThreeBarsData = data3;

        mOneBarColor = barColor1;
        mTwoBarColor = barColor2;
        mThreeBarColor = barColor3;

        mShowData = showData;
        mXIndex = xIndex;
        // 记住每次update都会洗掉原来的内容
        postInvalidate();
    }

    /**
     * 设置颜色和文字，不触发重绘
     */
    public void setOtherProperty(int barColor1, int barColor2, int barColor3,
            String[] showData, String[] xIndex)
    {
        mOneBarColor = barColor1;
        mTwoBarColor = barColor2;
        mThreeBarColor = barColor3;
        mShowData = showData;
        mXIndex = xIndex;
    }

    /**
     * Draws the label for slot i at the left edge of bar i, a scaled 20 below the bar base.
     */
    private void drawIndex(String[] IndexArray, Paint paint, Canvas canvas,
            float heightStart)
    {
        if (IndexArray == null)
        {
            return;
        }
        paint.setColor(getResources().getColor(
                R.color.textview_text_group_sumpower));
        for (int i = 0; i < IndexArray.length; i++)
        {
            float widthStart = mBorderWidth + mXGap + i * mXGap * 2; // 2 means
                                                                     // one is
                                                                     // to draw,
                                                                     // the
                                                                     // other is
                                                                     // the interval
            canvas.drawText(mXIndex[i], widthStart,
                    heightStart + getScaleHeight(20), paint);
        }
    }

    /**
     * 按照Y高度大小进行数据缩小
     * 
     * @param dataArray
     *            原始数据
     * @return double[] 缩小后的数据
     */
    private double[] scaleData(double dataArray[])
    {
        // 数据的最大值对应三个纵向间隔之和的高度
        double tempDoubleValue = mMaxSumBars / (3 * mYGap);

        // A null series gives an empty array instead of null.
        double[] tempDoubleArray = new double[0];
        if (dataArray != null)
        {
            // 重新申请一个对象空间就是不影响现有成员
            tempDoubleArray = new double[dataArray.length];

            for (int i = 0; i < tempDoubleArray.length; i++)
            {
                // 数据中如果含有最小值，绘图时按零处理
                if (dataArray[i] == Double.MIN_VALUE)
                {
                    // Double.MIN_VALUE entries are drawn with zero height.
                    tempDoubleArray[i] = 0;
                }
                else
                {
                    tempDoubleArray[i] = dataArray[i] / tempDoubleValue;
                }
            }
        }

        return tempDoubleArray;
    }

    /**
     * 计算横向间隔宽度
     */
    private float getXGap(int num)
    {
        // Splits the drawable width into 2 * num + 1 equal gaps, so bars and spaces alternate with
        // a space at each end. For example, width 700, border 25 and num 6 give (700 - 50) / 13 =
        // 50 per gap.
        return (getScrWidth() - 2 * mBorderWidth) / (2 * num + 1);
    }

    @Override
    public void drawSpecificReport(Canvas canvas)
    {
        try
        {
            double[] tempOneData = scaleData(mOneBarsData);
            double[] tempTwoData = scaleData(mTwoBarsData);
            double[] tempThreeData = scaleData(mThreeBarsData);

            // The first series decides how many bars are drawn; the other two are read at the same
            // indices.
            int length = tempOneData.length;

            // 柱子底部的纵坐标
            float height = (float)4 * mYGap + getScaleHeight(20);

            // Recomputed on every draw so that a changed slot count takes effect.
            mXGap = getXGap(mIndexNum);
            Paint paint = getPaint();
            paint.setTextSize(getScaleWidth(16));
            paint.setStyle(Paint.Style.FILL); // 设置实心

            drawIndex(mXIndex, paint, canvas, height);
            for (int i = 0; i < length; i++)
            {
                // Bar i starts after one leading gap and i bar-plus-space pairs. With gap 50 and
                // border 25, bar 2 starts at 25 + 50 + 200 = 275 and is 50 wide.
                float widthStart = mBorderWidth + mXGap + i * mXGap * 2; // 2
                                                                         // means
                                                                         // one
                                                                         // is
                                                                         // to
                                                                         // draw,
                                                                         // the
                                                                         // other
                                                                         // is
                                                                         // the
                                                                         // interval

                // 每一段开始绘制的高度
                float startHeightOne = (float)(height - tempOneData[i]);
                // Each segment sits on the ones below it, so its top subtracts all lower heights.
                // For example, heights 30, 20 and 10 on a base of 220 give tops 190, 170 and 160.
                float startHeightTwo = (float)(height - tempTwoData[i]
                        - tempOneData[i]);
                float startHeightThree = (float)(height - tempThreeData[i]
                        - tempOneData[i] - tempTwoData[i]);

                // 绘制前的准备画柱子绘制高度,百分比分段于此染色
                mRectF.set(widthStart, startHeightThree, widthStart + mXGap,
                        height);

                paint.setAlpha(255);
                // The whole bar is first drawn as one rounded rectangle, from the top of the third
                // segment down to the base, with a corner radius of one gap divided by 3.5.
                drawArcRect(mXGap / 3.5f, mRectF, canvas, paint);
                // 声明混合模式， 先画底层，然后上层
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // Under SRC_IN, the segment rectangles keep only the pixels inside the rounded
                // shape just drawn, so the colored stack takes on its rounded corners.
                paint.setAlpha(0);
                paint.setColor(mOneBarColor);
                canvas.drawRect(widthStart, startHeightOne, widthStart
                        + mXGap, height, paint);
                paint.setColor(mTwoBarColor);
                canvas.drawRect(widthStart, startHeightTwo, widthStart
                        + mXGap, startHeightOne, paint);
                paint.setColor(mThreeBarColor);
                canvas.drawRect(widthStart, startHeightThree, widthStart
                        + mXGap, startHeightTwo, paint);
                // Clearing the mode lets later drawing, including the text, paint normally.
                paint.setXfermode(null);

                // 底部补一段直角矩形，去掉下边的圆角
                if (tempOneData[i] != 0)
                {
                    // The rounded outline also rounds the base. The lowest non-zero segment is
                    // redrawn as a square strip one corner radius high, which squares off the
                    // bottom.
                    paint.setColor(mOneBarColor);
                    canvas.drawRect(widthStart,
                            height - mXGap / 3.5f, widthStart + mXGap,
                            height, paint);
                }
                else if (tempTwoData[i] != 0)
                {
                    paint.setColor(mTwoBarColor);
                    canvas.drawRect(widthStart,
                            height - mXGap / 3.5f, widthStart + mXGap,
                            height, paint);
                }
                else if (tempThreeData[i] != 0)
                {
                    paint.setColor(mThreeBarColor);
                    canvas.drawRect(widthStart,
                            height - mXGap / 3.5f, widthStart + mXGap,
                            height, paint);
                }
            }
            
            // Corner texts are drawn only when the data fill every slot, and mShowData must then
            // hold at least four strings. The first two go top-left, and the third and fourth go a
            // scaled 40 in from the right edge.
            if (length == mIndexNum)
            {
                paint.setColor(Color.parseColor("#666666"));
                canvas.drawText(mShowData[0], mBorderWidth,
                        getScaleHeight(16), paint);

                canvas.drawText(
                        mShowData[1],
                        mBorderWidth + 4.0f,
                        getScaleHeight(35),
                        paint);

                canvas.drawText(
                        mShowData[2],
                        mScrWidth - mBorderWidth - getScaleWidth(40),
                        getScaleHeight(16),
                        paint);

                canvas.drawText(
                        mShowData[3],
                        mScrWidth - mBorderWidth - getScaleWidth(40),
                        getScaleHeight(35),
                        paint);
            }

        }
        catch (Exception e)
        {
            // Any exception while drawing, such as a series shorter than the first or missing
            // texts, is logged and the rest of this frame's chart is skipped.
            Log.e("SumBars", "there is a fatal error!", e);
        }
    }
}
