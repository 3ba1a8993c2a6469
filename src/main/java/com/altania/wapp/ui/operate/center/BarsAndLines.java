/*
 * Draws a combined bar and line chart: the first data array becomes rounded bars, the second a
 * polyline with dot markers, with x-axis labels below, four header texts and an optional dashed
 * percentage line. Data arrives through the two setData overloads and setOtherPorperty, and the
 * maxima used for scaling come from the inherited mMaxList. drawSpecificReport first computes
 * mXGap, because bars, points and labels are all placed from it, then draws labels, bars, header
 * text, the line with its markers and the dashed line, in that order. drawLines fills the shared
 * point list that handleCircle then reads by index. Header text, the dashed line and
 * below-standard coloring appear only once the arrays hold mIndexNum entries.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱线图控件
 * 
 */
public class BarsAndLines extends AllCharts {
    private static final String TAG = "BarsAndLines";

    /**
     * 功率条形图数据数组
     */
    private double[] mPowersBarData;

    /**
     * 收益折线图数据数组
     */
    private double[] mProfitLineData;

    /**
     * 折线图的数据坐标点
     */
    private List<Point> list = new ArrayList<Point>();

    /**
     * 控件内统计图区块高度
     */
    private float mAllHeight = 4 * mYGap + getScaleHeight(20);

    /**
     * 矩形高度系数，归一化值乘以该高度得到绘制高度
     */
    private float mActHeight = 3 * mYGap;

    /**
     * 数据的个数
     */
    private int mIndexNum;

    /**
     * 是否标出最小值的点
     */
    private boolean isMin;

    /**
     * 控件内矩形对象
     */
    private RectF mRectF = new RectF();

    /**
     * 描述X坐标的最下面的文字
     */
    private String[] mXIndex;

    /**
     * xIndex的文字占的位置矩形
     */
    private Rect mTextBounds = new Rect();

    /**
     * 界面待显示的文字信息
     */
    private String[] mShowData;

    /**
     * 是否显示收益图折线
     */
    private boolean mIsLine;

    /**
     * 标准值（保本模型小时数的标准）
     */
    private double mStanardValue;

    /**
     * 虚线对应的百分比值
     */
    private int mLineValue;

    /**
     * 虚线的颜色
     */
    private int mLinesColor;

    /**
     * 折线的颜色
     */
    private int mBrokenColor;

    /**
     * 构成函数
     * 
     * @param context
     */
    public BarsAndLines(Context context) {
        super(context);
    }

    /**
     * 设置数据的个数（统计图的柱子数目）
     * 
     * @param indexNum
     */
    public void setIndexNum(int indexNum) {
        // Set this before drawing: it fixes the column width and the data length at which header
        // text, the dashed line and below-standard coloring appear.
        mIndexNum = indexNum;
    }

    /**
     * 设置是否画最小值的点
     * 
     * @param isMin
     */
    public void setMin(boolean isMin) {
        // Only handleCircle reads this; when true, every point equal to the series minimum gets a
        // solid red disc once the data is complete.
        this.isMin = isMin;
    }

    @Override
    public void drawSpecificReport(Canvas canvas) {
        // Any exception while drawing is logged and the rest of this frame is skipped, for example
        // when mMaxList holds fewer than two maxima or mShowData holds fewer than four strings.
        try {
            // 计算X轴坐标点宽度
            mXGap = getXGap(mIndexNum);
            // 获取矩形条归一化的数组
            double scale[] = getScale(mMaxList.get(0), mPowersBarData);
            // 获取折线归一化数组
            double radio = (mIsLine && mMaxList.get(1) < 100) ? 100 : mMaxList.get(1);
            // With the line enabled, the second series is passed to getScale with a ceiling of at
            // least 100, so with a maximum of 60 the top still stands for 100; drawSpecificLine
            // uses the same divisor.
            double proScale[] = getScale(radio, mProfitLineData);
            int size = scale == null ? 0 : scale.length;
            // 初始化折线动画线段，避免折线间的连线
            Path path = new Path();
            Paint paint = getPaint();
            // 绘制X轴的图例
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(getScaleWidth(16));
            drawXIndex(mXIndex, paint, canvas);

            // 绘制统计图柱形
            paint.setColor(Color.parseColor("#9AD6FF"));
            drawBars(scale, paint, canvas);
            paint.setTextSize(getScaleWidth(16));

            // 绘制统计图上方的字符
            paint.setColor(getResources().getColor(R.color.textview_text_group_sumpower));
            // The arrays reach mIndexNum entries only when the data is complete, so while
            // ChartAnimation feeds shorter prefixes the header text is held back.
            if(size == mIndexNum){
                drawSpecificText(canvas, paint);
            }
            // 开始绘制折线
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getScaleWidth(1));
            paint.setColor(mBrokenColor);
            // This runs after the bars so the line and its markers are drawn on top of them; it
            // also refills the point list and draws the markers.
            drawLines(proScale, path, paint, canvas);
            // 绘制收益图的定值线
            if (mIsLine && size == mIndexNum) {
                drawSpecificLine(canvas, mAllHeight, mActHeight, paint);
            }
        } catch (Exception e) {
            Log.e(TAG, "there is a fatal error!", e);
        }
    }

    /**
     * 绘制统计图上的文字
     * 
     * @param canvas
     * @param paint
     */
    private void drawSpecificText(Canvas canvas, Paint paint) {
        // Strings 0 and 1 are left-aligned at the border; strings 2 and 3 are right-aligned by
        // measuring each one and subtracting its width from the right edge, less 8 scaled pixels.
        canvas.drawText(mShowData[0], mBorderWidth, getScaleHeight(16), paint);
        canvas.drawText(mShowData[1], mBorderWidth, getScaleHeight(40), paint);
        Rect rect = new Rect();
        paint.getTextBounds(mShowData[2], 0, mShowData[2].length(), rect);
        canvas.drawText(mShowData[2], mScrWidth - mBorderWidth - getScaleWidth(8) - rect.width(),
                getScaleHeight(16), paint);

        Rect rect1 = new Rect();
        paint.getTextBounds(mShowData[3], 0, mShowData[3].length(), rect1);
        canvas.drawText(mShowData[3], mScrWidth - mBorderWidth - getScaleWidth(8) - rect1.width(),
                getScaleHeight(40), paint);
    }

    /**
     * 绘制矩形条：统计图
     * 
     * @param scale 矩形条最大值的100%
     * @param paint 画笔
     * @param canvas 画布
     */
    private void drawBars(double[] scale, Paint paint, Canvas canvas) {
        if (scale == null) {
            return;
        }

        // Column i takes slot 2i+1 of the 2n+1 slots from getXGap, so bars alternate with gaps of
        // equal width; for example, i = 2 puts the left edge 5 × mXGap past the border.
        for (int i = 0; i < scale.length; i++) {
            // 每个柱的开始之前留有一个柱子的间隙
            float mBarLeft = i * mXGap + (i + 1) * mXGap + mBorderWidth;
            // 绘制的圆角矩形的顶部坐标，像素点
            float mBarTop = (float)(mAllHeight - mActHeight * scale[i]);
            // Double.MIN_VALUE marks a missing value, so that column is left empty but keeps its
            // slot.
            if (mPowersBarData[i] == Double.MIN_VALUE) {
                continue;
            }
            // The bar runs from its scaled top down to the baseline at mAllHeight, and a scale of
            // 1.0 gives a height of mActHeight (three mYGap). After the rounded rectangle, a plain
            // rectangle from 10% below the top to the baseline squares off the lower corners; for
            // a 100 px bar only the top 10 px keep the rounding.
            mRectF.set(mBarLeft, mBarTop, mBarLeft + mXGap, mAllHeight);

            // 画圆角矩形
            drawArcRect(mXGap / 3.5f, mRectF, canvas, paint);
            // 差全圆角矩形底部直角部分
            canvas.drawRect(mBarLeft, mBarTop + (mAllHeight - mBarTop) / 10,
                    mBarLeft + mXGap, mAllHeight, paint);
        }
    }

    /**
     * 绘制收益折线
     * 
     * @param lineScale 折线的归一化数组
     * @param path 折线动画按点画的线
     * @param paint 画笔
     * @param canvas 画布
     */
    private void drawLines(double[] lineScale, Path path, Paint paint, Canvas canvas) {
        // 初始化盛放折线数据的list，否在后点的数据会累加上
        list.clear();
        // With no line data nothing is drawn, and handleCircle is not reached.
        if (lineScale == null) {
            return;
        }
        boolean first = true;
        for (int i = 0; i < lineScale.length; i++) {
            float mPointX = 0;
            // Each point sits at the horizontal centre of its bar: 1.5 × mXGap past the border
            // plus two gaps per index.
            if (i == 0) {
                // 计算开始的点坐标，需要在上述的开头部分加上mXGap/2
                mPointX = mXGap + mXGap / 2 + mBorderWidth;
            } else {
                mPointX = mXGap + mXGap / 2 + mBorderWidth + i * mXGap * 2;
            }

            float mPointY = (float)(mAllHeight - mActHeight * lineScale[i]);

            // 无效数据不连线，占位为null
            if (mProfitLineData[i] == Double.MIN_VALUE) {
                // The null placeholder keeps list indexes aligned with mProfitLineData, which
                // handleCircle reads with the same index.
                list.add(null);
                continue;
            } else if (first) {
                // The first valid point starts the path; the lineTo that follows on the same point
                // adds no visible segment.
                path.moveTo(mPointX, mPointY);
                first = false;
            }

            // 准备数据,坐标(OX,OY)
            Point pt = new Point(mPointX, mPointY, -1);
            list.add(pt);
            if (!first) {
                path.lineTo(mPointX, mPointY);
            }
        }

        // 绘制路径
        canvas.drawPath(path, paint);
        // 绘制point
        handleCircle(canvas, paint);
    }

    /**
     * 绘制X轴的图例标识(00:00,01:00等)
     * 
     * @param xIndex X轴图例值
     * @param paint 画笔
     * @param canvas 画布
     */
    private void drawXIndex(String[] xIndex, Paint paint, Canvas canvas) {
        if (xIndex == null) {
            return;
        }
        for (int i = 0; i < xIndex.length; i++) {
            // 横坐标开始的位置
            float mX;
            if (i == 0) {
                mX = mXGap + mXGap / 2 + mBorderWidth;
            } else {
                mX = mXGap + mXGap / 2 + mBorderWidth + i * mXGap * 2;
            }

            // 获取文字宽度，坐标偏移time宽度的一半
            paint.getTextBounds(mXIndex[i], 0, mXIndex[i].length(), mTextBounds);
            // Subtracting half the measured width centres each label under its bar.
            int mWidth = mTextBounds.width();
            paint.setColor(getResources().getColor(R.color.textview_text_group_sumpower));
            // With more than 12 labels only the even indexes are drawn, so 24 hourly labels show
            // every second hour and neighbours do not overlap. Labels sit 20 scaled pixels below
            // the baseline.
            if (xIndex.length > 12) {
                if (i % 2 == 0) {
                    canvas.drawText(mXIndex[i], mX - mWidth / 2.0f, mAllHeight + getScaleHeight(20),
                            paint);
                }
            } else {
                canvas.drawText(mXIndex[i], mX - mWidth / 2.0f, mAllHeight + getScaleHeight(20),
                        paint);
            }
        }
    }

    /**
     * 绘制保本的虚线
     * 
     * @param canvas 画布
     * @param allHeight 矩形条父区域的高度
     * @param actHeight 矩形高度系数
     * @param paint 画笔
     */
    private void drawSpecificLine(Canvas canvas, float allHeight, float actHeight, Paint paint) {
        // 如果收益图中数据为0说明全为0，不绘制
        if (Utils.getMaxFromArray(mProfitLineData) == 0) {
            return;
        }
        // 空行长度和实线长度
        paint.setPathEffect(new DashPathEffect(new float[] {getScaleWidth(5), getScaleWidth(2)}, 1));
        paint.setColor(mLinesColor);
        // This divisor matches the one used to scale the line, so the dashed line lines up with
        // points of the same percentage; for example, mLineValue 80 with a maximum of 120 gives
        // 80/120 ≈ 0.67 of mActHeight above the baseline.
        double radio = (double)mLineValue / Math.max(100.0,
                mMaxList.get(1));
        float y = allHeight - (float)radio * actHeight;
        canvas.drawLine(mBorderWidth, y, mScrWidth - mBorderWidth, y, paint);
        // Clearing the dash effect keeps it off the label and off any later drawing with this
        // paint.
        paint.setPathEffect(null);
        // 绘制文字的内容
        paint.setTextSize(getScaleWidth(10));
        // Stroke width 0 and fill style make the percentage text render as solid glyphs at the
        // right edge, 13 scaled pixels below the line.
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(mLineValue + "%", mScrWidth - mBorderWidth - getScaleWidth(17),
                y + getScaleHeight(13), paint);
    }

    /**
     * 处理折线图中收益数据点
     * 
     * @param canvas
     * @param paint
     */
    private void handleCircle(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // 寻找数据中的最小值
        double min = Utils.getMinFromArray(mProfitLineData);
        int len = list.size();

        for (int i = 0; i < len; i++) {
            Point point = list.get(i);
            // 分两次画：最外层按是否低于标准值取色的点，中间白色点，最小值的外端小圆点
            if (point != null) {

                // Values at or below mStanardValue get the warning color only when the point list
                // holds mIndexNum entries; on shorter data every point uses mBrokenColor.
                if (mProfitLineData[i] <= mStanardValue && len == mIndexNum) {
                    drawCircle(canvas, point.getCenterX(), point.getCenterY(), getResources()
                            .getColor(R.color.colorF42C3F), mRadius);

                } else {
                    drawCircle(canvas, point.getCenterX(), point.getCenterY(), mBrokenColor,
                            mRadius);
                }
                // A white disc one pixel smaller than the coloured one leaves a ring outline.
                paint.setColor(Color.WHITE);
                canvas.drawCircle(point.getCenterX(), point.getCenterY(), mRadius - 1, paint);

                if(isMin){
                    // Comparing the raw bits makes this an exact match, and every point tied for
                    // the minimum is filled solid red over its white centre.
                    if (Double.doubleToLongBits(min) == Double.doubleToLongBits(mProfitLineData[i])) {
                        if (len == mIndexNum) {
                            paint.setColor(Color.RED);
                            canvas.drawCircle(point.getCenterX(), point.getCenterY(), mRadius, paint);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取X轴坐标点宽度
     * 
     * @param indexNum 数据量个数
     * @return X轴坐标点宽度
     */
    private float getXGap(int indexNum) {
        // The drawable width is split into 2n+1 equal slots, with bars in the odd slots and gaps
        // around them; for example, width 1060 with a 30 px border and 12 bars gives 1000 / 25 =
        // 40.
        return (getScrWidth() - mBorderWidth * 2) / (indexNum * 2 + 1);
    }

    /**
     * 提供接口供外层设置数据
     * 
     * @param bars 矩形条的数据数组
     * @param line 分割折线
     * @param xIndex X轴的数据
     * @param showData 界面待显示的数据
     * @param standardValue 首界面设定的标准数据
     * @param lineValue 虚线对应的百分比值
     * @param linesColor 虚线颜色
     * @param brokenColor 折线颜色
     * @param isLine 是否显示收益分割折线
     */
    public void setData(double[] bars, double[] line, String[] xIndex, String[] showData,
        double standardValue, int lineValue, int linesColor, int brokenColor, boolean isLine) {
        // The arrays themselves are stored, not copies. postInvalidate requests a redraw and may
        // be called off the UI thread.
        mPowersBarData = bars;
        mProfitLineData = line;
        mXIndex = xIndex;
        mShowData = showData;
        mIsLine = isLine;
        mStanardValue = standardValue;
        mLineValue = lineValue;
        mBrokenColor = brokenColor;
        mLinesColor = linesColor;
        // 执行重绘控件操作
        postInvalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 防止底部出现一条空白线
        setMeasuredDimension(mScrWidth, 4 * (int)mYGap + (int) getScaleHeight(48) + 1);
    }

    /**
     * 继承父类方法，供外层调用设置数据
     * 
     * @param chartsData 统计图子视图数据集合
     */
    @Override
    public void setData(List<double[]> chartsData) {
        // At least two arrays are expected: index 0 feeds the bars and index 1 the line, and the
        // other properties stay as last set. ChartAnimation calls this with growing prefixes at
        // each step.
        if (chartsData == null || chartsData.isEmpty()) {
            return;
        }
        mPowersBarData = chartsData.get(0);
        mProfitLineData = chartsData.get(1);
        // 执行重绘控件操作
        postInvalidate();
    }

    /**
     * 提供接口供外层设置数据
     * 
     * @param xIndex X轴的数据
     * @param showData 界面待显示的数据
     * @param standardValue 首界面设定的标准数据
     * @param lineValue 虚线对应的百分比值
     * @param linesColor 虚线颜色
     * @param brokenColor 折线颜色
     * @param isLine 是否显示收益分割折线
     */
    public void setOtherPorperty(String[] xIndex, String[] showData,
        double standardValue, int lineValue, int linesColor, int brokenColor, boolean isLine) {
        // Unlike the array setter, this only stores the values and requests no redraw, so they
        // take effect on the next draw, for example when setData delivers data.
        this.mXIndex = xIndex;
        this.mShowData = showData;
        this.mIsLine = isLine;
        this.mStanardValue = standardValue;
        this.mLineValue = lineValue;
        this.mBrokenColor = brokenColor;
        this.mLinesColor = linesColor;
    }
}
