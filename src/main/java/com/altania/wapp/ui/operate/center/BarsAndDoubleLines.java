/*
 * Draws a combined chart on a canvas: one bar per time slot, two polylines over the same slots,
 * markers on each line point, x-axis labels and four corner captions. Callers supply data and
 * colours through setData, setOtherProperty or init, plus setIndexNum and setMaxGap, and then
 * drawSpecificReport paints everything in one pass. The bars use their own vertical scale; both
 * lines share a second one so they stay comparable. The line points recorded while drawing are
 * reused afterwards to place circle and triangle markers, and points whose two values differ by
 * exactly mMaxGap are highlighted.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

import java.util.ArrayList;
import java.util.List;

public class BarsAndDoubleLines extends AllCharts {
    /**
     * 柱状色
     */
    private int mBarColor;

    /**
     * 柱状数据
     */
    private double[] mBarData;

    /**
     * 圆点色
     */
    private int mCircleColor = Color.RED;

    /**
     * 三角形颜色
     */
    private int mTrangleColor = Color.BLUE;

    /**
     * 曲线数据
     */
    private double[] mLineData;

    /**
     * 两条曲线差值的最大值
     */
    private double mMaxGap;

    /**
     * 第一条曲线色
     */
    private int mOneLineColor;

    /**
     * 第二条曲线数据
     */
    private double[] mLineTwoData;

    /**
     * 第二条曲线色
     */
    private int mTwoLineColor;

    /**
     * X轴坐标
     */
    private String[] mXIndex;

    /**
     * 此电站总共有多少个时间点
     */
    private int mIndexNum;

    /**
     * 展示数据
     */
    private String[] mShowData;

    /**
     * Filled by drawLine for the first series, with null where a value equals Double.MIN_VALUE, so
     * each index still matches its time slot; handleCircle reads it back.
     */
    private List<Point> mCircleList = new ArrayList<Point>();

    /**
     * Filled the same way for the second series and read back by handleCircle for the triangle
     * markers.
     */
    private List<Point> mTriangleList = new ArrayList<Point>();

    /**
     * 总页面高度
     */
    private float mAllHeight = mYGap * 4 + getScaleHeight(20.0f);

    /**
     * 除去表格外实际页面高度
     */
    private float mActHeight = mYGap * 3;

    private RectF mRectF = new RectF();

    private Rect mTextBounds = new Rect();

    public BarsAndDoubleLines(Context context) {
        super(context);
    }

    /**
     * The <code>setMaxGap</code> method 设置两条曲线差值的最大值
     * 
     * @param pMaxGap
     *            两条曲线在同一时间点上差值的最大值，差值等于此值的点高亮显示
     */
    public void setMaxGap(double pMaxGap) {
        this.mMaxGap = pMaxGap;
    }

    /**
     * The <code>setIndexNum</code> method 设置总共有多少个时间点
     * 
     * @param pIndexNum
     *            此电站总共有多少个时间点
     */
    public void setIndexNum(int pIndexNum) {
        this.mIndexNum = pIndexNum;
    }

    /**
     * The <code>drawSpecificReport</code> method 重写此方法绘制出带出数据的叠加图
     * 
     * @param pCanvas
     */
    @Override
    public void drawSpecificReport(Canvas pCanvas) {
        // Both lists are rebuilt on every draw; without the clear, points from earlier frames
        // would pile up and break the index match with the data.
        mCircleList.clear();
        mTriangleList.clear();
        Paint mPaint = getPaint();
        mPaint.setTextSize(getScaleWidth(16.0f));
        try {
            // Splits the width into 2n+1 equal gaps. With width 1000, border 20 and 12 slots, the
            // gap is 960 / 25 = 38.4.
            mXGap = getXGap(mIndexNum);
            int mBarLength = (mBarData != null) ? mBarData.length : 0;
            // 曲线图
            Path mFirstLine = new Path();
            Path mSecondLine = new Path();
            // 画柱状图
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mBarColor);
            drawBars(mBarData, mPaint, pCanvas);

            // 画X轴坐标
            mPaint.setColor(this.getResources().getColor(R.color.textview_text_group_sumpower));
            drawXIndex(mXIndex, mPaint, pCanvas);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mOneLineColor);
            // 画第一条曲线
            double mFirstMax = mMaxList.get(1);
            double mSecondMax = mMaxList.get(2);
            // The larger of the two line maxima becomes the common scale, so both lines share one
            // vertical axis while the bars use entry 0.
            double mY = (mFirstMax > mSecondMax) ? mMaxList.get(1) : mMaxList.get(2);
            drawLine(mLineData, mFirstLine, mCircleList, mPaint, pCanvas, mY);
            // 画第二条曲线
            mPaint.setColor(mTwoLineColor);
            drawLine(mLineTwoData, mSecondLine, mTriangleList, mPaint, pCanvas, mY);
            handleCircle(pCanvas, mPaint);

            // 画标识的数值
            if (mBarLength == mIndexNum) {
                drawText(pCanvas, mPaint);
            }
        } catch (Exception pE) {
            Log.e("BarsAndDoubles","数据异常", pE);
        }
    }

    private void drawBars(double[] contents, Paint paint, Canvas canvas) {
        if (contents != null) {
            double[] mFormatDatas = getScale(mMaxList.get(0), mBarData);
            for (int i = 0; i < mFormatDatas.length; i++) {
                // Works out to border + (2i+1)*gap, so bars and gaps alternate. With gap 38.4 and
                // border 20, bar 0 spans 58.4 to 96.8.
                float mStartX = mXGap * i + mXGap * (i + 1) + mBorderWidth;
                // A scaled value of 1 reaches mAllHeight - mActHeight, which is the top of the
                // plot area, and 0 stays on the baseline.
                float mY = (float) (mAllHeight - mActHeight * mFormatDatas[i]);
                // Double.MIN_VALUE marks a missing value. No bar is drawn for it, but its slot is
                // still left empty.
                if (mBarData[i] != Double.MIN_VALUE) {
                    mRectF.set(mStartX, mY, mStartX + mXGap, mAllHeight);
                    drawArcRect(mXGap / 3.5f, mRectF, canvas, paint);
                    // Fills the part of the bar below the top tenth of its height, under the
                    // rounded top drawn just before.
                    canvas.drawRect(mStartX, mY + (mAllHeight - mY) / 10, mStartX + mXGap, mAllHeight, paint);
                }
            }
        }
    }

    private void drawLine(double[] contents, Path path, List<Point> pointList, Paint paint, Canvas canvas, double mMax) {
        if(contents != null) {
            double[] mFormatData = getScale(mMax, contents);
            boolean mMoveToLast = true;
            float mX , mY;
            // Index i == 0 gives the same x as the general formula. Each x is border +
            // (2i+1.5)*gap, which is the centre of bar i.
            for (int i = 0, m = mFormatData.length; i < m; i++) {
                if(i==0){
                    mX = mBorderWidth + mXGap + mXGap / 2 + mXGap * 0;
                } else {
                    mX = mBorderWidth + mXGap + mXGap / 2 + mXGap * 2 * i;
                }
                mY = (float) (mAllHeight - mActHeight * mFormatData[i]);
                if (contents[i] != Double.MIN_VALUE) {
                    // Only the first valid value starts the path. Later valid values are joined
                    // with lineTo, even across missing values.
                    if (mMoveToLast) {
                        path.moveTo(mX, mY);
                        mMoveToLast = false;
                    }
                    pointList.add(new Point(mX, mY, -1));
                    if (!mMoveToLast) {
                        path.lineTo(mX, mY);
                    }
                } else {
                    // The null keeps list positions aligned with data indices, so handleCircle can
                    // compare the same index in both arrays.
                    pointList.add(null);
                }
            }

            canvas.drawPath(path, paint);
        }

    }

    private void drawXIndex(String[] index, Paint paint, Canvas canvas) {
        if (index != null) {
            for (int i = 0, m = index.length; i < m; i++) {
                float mStartXIndex;
                if (i == 0) {
                    mStartXIndex = mBorderWidth + mXGap + mXGap / 2 + mXGap * 0;
                } else {
                    mStartXIndex = mBorderWidth + mXGap + mXGap / 2 + mXGap * 2 * i;
                }
                paint.getTextBounds(mXIndex[i], 0, mXIndex[i].length(), mTextBounds);
                int mIndexLength = mTextBounds.width();
                paint.setColor(this.getResources().getColor(R.color.textview_text_group_sumpower));
                // With more than 12 labels, only even indices are drawn to avoid crowding. Each
                // label is centred on its slot using its measured width.
                if(index.length > 12){
                    if(i % 2 == 0){
                        canvas.drawText(mXIndex[i], mStartXIndex - mIndexLength / 2.0f, mAllHeight + getScaleHeight(20.0f), paint);
                    }
                } else {
                    canvas.drawText(mXIndex[i], mStartXIndex - mIndexLength / 2.0f, mAllHeight + getScaleHeight(20.0f), paint);
                }
            }
        }

    }

    private void drawText(Canvas pCanvas, Paint pPaint) {
        pPaint.setStyle(Paint.Style.FILL);
        pPaint.setColor(this.getResources().getColor(R.color.textview_text_group_sumpower));
        // Indices 0 and 1 go left-aligned in two rows. Indices 2 and 3 are right-aligned at the
        // same heights by subtracting their measured widths.
        pCanvas.drawText(mShowData[0], mBorderWidth, getScaleHeight(16.0f), pPaint);
        pCanvas.drawText(mShowData[1], mBorderWidth + 4, getScaleHeight(35.0f), pPaint);
        final Rect mBounds = new Rect();
        pPaint.getTextBounds(mShowData[2], 0, mShowData[2].length(), mBounds);
        pCanvas.drawText(mShowData[2], mScrWidth - mBorderWidth - getScaleWidth(8.0f) - mBounds.width(),
                getScaleHeight(16.0f), pPaint);
        final Rect mTextBound = new Rect();
        pPaint.getTextBounds(mShowData[3], 0, mShowData[3].length(), mTextBound);
        pCanvas.drawText(mShowData[3], mScrWidth - mBorderWidth - getScaleWidth(8.0f) - mTextBound.width(),
                getScaleHeight(35.0f), pPaint);
    }

    /**
     * Each circle marker is drawn in the line colour and then overdrawn with a white fill of
     * radius - 1. Each triangle is drawn first with a stroked paint and then with the white fill
     * paint.
     */
    private void handleCircle(Canvas pCanvas, Paint pPaint) throws Exception {
        pPaint.setStyle(Paint.Style.FILL);
        pPaint.setStrokeWidth(0);
        pPaint.setColor(Color.WHITE);
        Paint mTrianglePaint = new Paint();
        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setColor(mTrangleColor);
        mTrianglePaint.setStyle(Paint.Style.STROKE);
        mTrianglePaint.setStrokeWidth(getScaleWidth(2.0f));
        Point mCirclePoint = null;
        int m = 0;
        int mLength = mCircleList.size();
        for (int i = 0; i < mLength; i++) {
            mCirclePoint = mCircleList.get(i);
            mCircleColor = mOneLineColor;
            // Highlighting needs a positive mMaxGap and one point per slot. A point is highlighted
            // only when the absolute difference of the two series equals mMaxGap exactly.
            if (mMaxGap > 0 && mLength == mIndexNum) {
                if (Math.abs(mLineData[i] - mLineTwoData[i]) == mMaxGap) {
                    mCircleColor = getResources().getColor(R.color.colorF42C3F);
                }
            }
            if (mCirclePoint != null) {
                drawCircle(pCanvas, mCirclePoint.getCenterX(), mCirclePoint.getCenterY(), 
                        mCircleColor, mRadius);
                pCanvas.drawCircle(mCirclePoint.getCenterX(), mCirclePoint.getCenterY(), 
                        mRadius - 1, pPaint);
            }
        }
        
        int mTriangleLength = mTriangleList.size();
        Point mTrianglePoint = null;
        // m advances together with j, so it indexes the same slot as the triangle point.
        for (int j = 0; j < mTriangleLength; j++, m++) {
            mTrianglePoint = mTriangleList.get(j);
            mTrangleColor = mTwoLineColor;
            if (mMaxGap > 0 && mLength == mIndexNum) {
                if (Math.abs(mLineData[m] - mLineTwoData[m]) == mMaxGap) {
                    mTrangleColor = getResources().getColor(R.color.colorF42C3F);
                }
            }
            if (mTrianglePoint != null) {
                drawTrangle(pCanvas, mTrianglePoint.getCenterX(), mTrianglePoint.getCenterY(), mTriangleSize,
                        mTrianglePaint, mTrangleColor);
                drawTrangle(pCanvas, mTrianglePoint.getCenterX(), mTrianglePoint.getCenterY(), mTriangleSize, pPaint,
                        pPaint.getColor());
            }
        }
    }

    private float getXGap(int num) {
        // 2n+1 gaps: n for bars and n+1 for the spaces around them. A num of 0 leaves a single gap
        // the width of the plot.
        return (getScrWidth() - mBorderWidth * 2) / (num * 2 + 1);
    }

    /**
     * Replaces all series, colours and labels at once, then schedules a redraw from any thread via
     * postInvalidate.
     */
    public void setData(double[] pBarData, double[] pFirstLineData, double[] pSecondLineData, int pFirstLineColor,
            int pSecondLineColor, int pBarColor, String[] pShowData, String[] pXIndex) {
        this.mBarData = pBarData;
        this.mLineData = pFirstLineData;
        this.mLineTwoData = pSecondLineData;
        this.mOneLineColor = pFirstLineColor;
        this.mTwoLineColor = pSecondLineColor;
        this.mBarColor = pBarColor;
        this.mShowData = pShowData;
        this.mXIndex = pXIndex;
        this.postInvalidate();
    }

    /**
     * Sets only the captions and labels, with no redraw request.
     */
    public void init(String[] pShowData, String[] pXIndex){
        this.mShowData = pShowData;
        this.mXIndex = pXIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Leaves room below the four mYGap rows for the label row, which sits 20 scaled units
        // under the baseline.
        int mHeight = (int) mYGap * 4 + (int) getScaleHeight(45.0f) + 1;
        setMeasuredDimension(mScrWidth, mHeight);
    }

    /**
     * The <code>setData</code> method 重写父类的方法提供多条曲线的统一接口
     * 
     * @param pDatas
     */
    @Override
    public void setData(List<double[]> pDatas) {
        // The list must hold at least three arrays, in the order bars, first line, second line.
        // Colours and labels are left unchanged.
        if(pDatas != null && !pDatas.isEmpty()) {
            mBarData = pDatas.get(0);
            mLineData = pDatas.get(1);
            mLineTwoData = pDatas.get(2);
            this.postInvalidate();
        }
    }

    /**
     * Sets colours and text without requesting a redraw, so the new values appear on the next
     * invalidate.
     */
    public void setOtherProperty(int pFirstLineColor, int pSecondLineColor, int pBarColor, String[] pShowData,
            String[] pXIndex0) {
        this.mOneLineColor = pFirstLineColor;
        this.mTwoLineColor = pSecondLineColor;
        this.mBarColor = pBarColor;
        this.mShowData = pShowData;
        this.mXIndex = pXIndex0;
    }
}
