/*
 * Draws a two-series line chart on a grid of 12 vertical ticks and 5 dashed horizontal rules,
 * scaling every size from a 1080×1920 reference to the screen. setMaxNum fixes the value that maps
 * to the top of the plot. setData stores the full series and starts a Handler loop that every 30
 * ms copies a longer prefix into mLineOneData and mLineTwoData and invalidates, so the lines grow
 * point by point. onDraw redraws the grid, labels, both paths and the point circles from those
 * prefixes, and adds the max-value caption only once the whole series is shown. Double.MIN_VALUE
 * marks a point with no data.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 双条折线图
 *
 */
public class DoubleLinesView extends View {
    /**
     * Prefix of the first series revealed so far by the animation; onDraw plots only this.
     */
    private double[] mLineOneData = {};

    private double[] mLineTwoData = {};

    private DashPathEffect mEffect;

    private float mXOffset;

    /**
     * Horizontal pixel distance between adjacent ticks and data points: the floor of the plot
     * width divided by 11.
     */
    private float mXSpace;

    private float mYSpace;

    private float mSrcWidth;

    /**
     * Holds the display height in pixels, used as the base of getScaleHeight.
     */
    private float mSrcHeight;

    /**
     * Pixel height from the top of the view down to the x axis: a scaled 80 px top band plus five
     * ySpace steps.
     */
    private float mAllHeight;

    /**
     * Height of the plotted value range; a value equal to maxNum is drawn at mAllHeight -
     * mActHeight.
     */
    private float mActHeight;

    /**
     * Value mapped to the top of the plot and printed in the caption; it stays 0 until setMaxNum
     * is called.
     */
    private double maxNum;

    private float mReportOffset;

    private Paint mXYPaint;

    private Paint mPaint;

    private float mDisPlayWidth;

    private static final int CHART_X_COUNT = 5;

    private boolean isMonth = true;

    private Context mContent;

    /**
     * Full series from setData; each animation frame copies a prefix from these.
     */
    private double[] initLineOne;

    private double[] initLineTwo;

    /**
     * Length of the first series; the animation stops once index exceeds it.
     */
    private int size = 0;

    /**
     * Number of points to show in the next animation frame, counting from 1 up to size.
     */
    private int index = 1;

    /**
     * The larger of the two series' last non-missing indexes; a highlighted vertical line is drawn
     * there.
     */
    private int mValidIndex;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                if (index > size) {
                    return;
                }

                // Arrays.copyOf with length index yields the first index points; for example,
                // index 3 gives elements 0 to 2. A shorter second series is padded with zeros.
                mLineOneData = Arrays.copyOf(initLineOne, index);
                mLineTwoData = Arrays.copyOf(initLineTwo, index);
                postInvalidate();
                // The next frame is queued before index increments, and the frame where index
                // reaches size + 1 just returns, which ends the loop.
                sendEmptyMessageDelayed(0, 30);
                index++;
            }
        };
    };

    /**
     * 折线图构造方法
     * 
     * @param srcWidth
     *            原始Width，这里没有Height，因为纵轴的刻度高度一样
     * @param reportOffset
     *            坐标系原点的X坐标
     * @param xOffset
     *            最左边的条形图和坐标系的偏移量
     * @param ySpace
     *            每相邻两个纵坐标y值之间的距离
     */
    public DoubleLinesView(Context context, float srcWidth, float reportOffset, float xOffset,
        float ySpace) {
        super(context);
        mContent = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mDisPlayWidth = dm.widthPixels;
        mSrcHeight = dm.heightPixels;
        mSrcWidth = getScaleWidth(srcWidth);
        mReportOffset = getScaleWidth(reportOffset);
        mXOffset = getScaleWidth(xOffset);
        mYSpace = getScaleHeight(ySpace);
        initData();
    }

    public void setMaxNum(double max) {
        maxNum = max;
    }

    public void setMonth(boolean isMonth) {
        this.isMonth = isMonth;
    }

    private float getScaleWidth(float num) {
        // Example: on a 720 px wide screen the scale is 720/1080 ≈ 0.667, so 40 becomes about
        // 26.7.
        float scale = mDisPlayWidth / 1080.0f;
        return (scale * num);
    }

    private float getScaleHeight(float num) {
        float scale = mSrcHeight / 1920.0f;
        return (scale * num);
    }

    /**
     * 初始化参数
     */
    public void initData() {
        // 图形区域宽度
        float actWidth = mSrcWidth - (mXOffset + mReportOffset) * 2;
        // 横坐标分成11个间隔，共12个刻度
        mXSpace = (float) Math.floor(actWidth / (CHART_X_COUNT * 2 + 1));
        // 纵轴的所有高度（有补位）
        mAllHeight = getScaleHeight(80) + mYSpace * CHART_X_COUNT;
        // 纵轴需要呈现部分（无补位）
        mActHeight = mYSpace * CHART_X_COUNT;

        // Grid paint. drawXY resets its color each frame because drawLines recolors it for the
        // highlight line.
        mXYPaint = new Paint();
        mXYPaint.setStyle(Paint.Style.STROKE);
        mXYPaint.setStrokeWidth(1f);
        mXYPaint.setAntiAlias(true);
        mXYPaint.setColor(getResources().getColor(R.color.colorA6DAFE));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // Dashes 15 px on and 5 px off with phase 1, applied to the grid lines in drawXY.
        mEffect = new DashPathEffect(new float[] {15, 5 }, 1);
    }

    /**
     * 调用invalidate()时执行的方法，刷新view时被调用
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(getScaleWidth(40f));
            mPaint.setColor(getResources().getColor(R.color.textview_text_group_sumpower));

            // drawXY leaves the dash effect on mXYPaint, so the vertical ticks drawn next are
            // dashed too.
            drawXY(mAllHeight, CHART_X_COUNT * mYSpace, canvas);
            final int startX = 0;
            // Twelve positions, 0 to 11, each mXSpace apart from the plot's left edge; only even
            // positions get a label, giving six labels.
            for (int i = startX; i < CHART_X_COUNT * 2 + 2; i++) {
                float startXValue = mXOffset + mReportOffset + mXSpace * i;
                if (i % 2 == 0) {
                    drawIndex(canvas, mAllHeight, i, startXValue);
                }
                canvas.drawLine(startXValue, getScaleHeight(80), startXValue, mAllHeight, mXYPaint);
            }

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(getScaleWidth(2));

            mPaint.setColor(getResources().getColor(R.color.color00C600));
            // Series one is drawn before series two, so where they overlap the second path lies on
            // top.
            drawLines(canvas, mPaint, mLineOneData, mValidIndex);

            mPaint.setColor(getResources().getColor(R.color.color7CDBFE));
            drawLines(canvas, mPaint, mLineTwoData, mValidIndex);

            drawRealCircle(canvas, mLineOneData, mLineTwoData);

            // The caption appears only after the handler has revealed every point.
            if (index > size) {
                drawTextOnTop(getScaleHeight(50), canvas);
            }
        } catch (Exception e) {
            // Any failure while drawing is logged, and the rest of the frame is skipped instead of
            // being propagated.
            Log.e("error", "there is a fatal error", e);
        }
    }

    /*
     * 画各折点线段，Double.MIN_VALUE表示无数据
     */
    private void drawLines(Canvas canvas, Paint paint, double[] data, int validIndex) {
        float startXValue;
        float startYValue;
        Path path = new Path();

        if (null == data) {
            return;
        }
        int length = data.length;
        float[] dataScale = getDataScale(data);
        boolean isEmpty = true;
        for (int i = 0; i < length; i++) {
            startXValue = mXOffset + mReportOffset + mXSpace * i;
            // Example: with maxNum 1000 and a value of 500 the scale is 0.5, so the point sits
            // mActHeight/2 above the axis.
            startYValue = mAllHeight - dataScale[i] * mActHeight;
            // The highlight line appears once the revealed prefix reaches validIndex; it recolors
            // mXYPaint.
            if (i == validIndex) {
                mXYPaint.setColor(getResources().getColor(R.color.color6DD571));
                canvas.drawLine(startXValue, getScaleHeight(80), startXValue, mAllHeight, mXYPaint);
            }
            // Missing points are skipped without breaking the path, so the next valid point is
            // joined straight to the previous one.
            if (data[i] != Double.MIN_VALUE) {
                if (isEmpty) {
                    path.moveTo(startXValue, mAllHeight - dataScale[i] * mActHeight);
                    isEmpty = false;
                } else {
                    path.lineTo(startXValue, startYValue);
                }
            }
        }
        canvas.drawPath(path, paint);
    }

    // 获取最后一个有效值的下标
    private int getValidIndex(double[] lineOneData) {
        int index = -1;
        if (null != lineOneData) {
            index = lineOneData.length;
            // Scans backwards from the end and returns the last index whose value is not
            // Double.MIN_VALUE, or -1 for null or all-missing data. Example: {4, 7, MIN} gives 1.
            while (--index >= 0) {
                if (lineOneData[index] != Double.MIN_VALUE) {
                    break;
                }

            }
        }
        return index;
    }

    // 画横坐标下面的标题
    private void drawIndex(Canvas canvas, float mAllHeight, int index, float startXValue) {
        float startYValue = getScaleHeight(50);
        // Labels show the position + 1. In month mode, position 0 prints the current year plus
        // month 1, and the other even positions print 3, 5, up to 11 with the month suffix. In the
        // other mode only the number is printed. The offsets shift the text to the left of its
        // tick.
        if( index == 0){
            if (isMonth) {
                canvas.drawText(getYear()+getResources().getString(R.string.view_year) +(index + 1)+ getResources().getString(R.string.view_month),
                        startXValue - getScaleWidth(67), mAllHeight + getScaleHeight(45), mPaint);
            } else {
                canvas.drawText((index + 1) + "", startXValue - getScaleWidth(10), mAllHeight
                        + startYValue, mPaint);
            }
        }
        else {
            if (isMonth) {
                canvas.drawText((index + 1) + getResources().getString(R.string.view_month),
                        startXValue - getScaleWidth(22), mAllHeight + getScaleHeight(45), mPaint);
            } else {
                canvas.drawText((index + 1) + "", startXValue - getScaleWidth(10), mAllHeight
                        + startYValue, mPaint);
            }
        }
    }

    // 画折点实心圆圈
    private void drawRealCircle(Canvas canvas, double[] lineOneData, double[] lineTwoData) {
        if (null == lineOneData || null == lineTwoData) {
            return;
        }
        // The loop length comes from series one; the body reads the mLineOneData and mLineTwoData
        // fields, which are the arrays onDraw passes in.
        int length = lineOneData.length;
        float[] oneDataScale = getDataScale(lineOneData);
        float[] twoDataScale = getDataScale(lineTwoData);
        final float radius = getScaleWidth(9);
        float startXValue, startOneYValue, startTwoYValue;

        int validIndexOne = getValidIndex(lineOneData);
        int validIndexTwo = getValidIndex(lineTwoData);
        for (int index = 0; index < length; index++) {
            startXValue = mXOffset + mReportOffset + mXSpace * index;
            startOneYValue = mAllHeight - oneDataScale[index] * mActHeight;
            startTwoYValue = mAllHeight - twoDataScale[index] * mActHeight;
            if (mLineOneData[index] != Double.MIN_VALUE) {
                // A series-one point below series two at the same index is drawn as a filled
                // colorFF4800 circle with a halo; otherwise it is green, with a halo only at its
                // own last valid point.
                if (mLineOneData[index] < mLineTwoData[index]) {
                    drawCircle(getResources().getColor(R.color.colorFF4800),
                        getResources().getColor(R.color.colorFF4800), radius, true, startXValue,
                        startOneYValue, canvas);
                } else {
                    int color = getResources().getColor(R.color.color00C600);
                    if (index == validIndexOne) {
                        drawCircle(color, color, radius, true, startXValue, startOneYValue, canvas);
                    } else {
                        drawCircle(color, color, radius, false, startXValue, startOneYValue, canvas);
                    }
                }
            }

            // Series-two points use color7CDBFE, with a halo only at series two's last valid
            // point.
            if (mLineTwoData[index] != Double.MIN_VALUE) {
                int color = getResources().getColor(R.color.color7CDBFE);
                if (index == validIndexTwo) {
                    drawCircle(color, color, radius, true, startXValue, startTwoYValue, canvas);
                } else {
                    drawCircle(color, color, radius, false, startXValue, startTwoYValue, canvas);
                }
            }
        }
    }

    /**
     * 画圈圈，通用方法，有外环和无外环分开
     */
    private void drawCircle(int innerCircleId, int outerCircleId, float radius, boolean isHaloNeed,
        float startX, float startY, Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        if (isHaloNeed) {
            mPaint.setColor(outerCircleId);
            mPaint.setAlpha(110);
            // The halo radius is radius × 5/3 at alpha 110 of 255; with a base radius of 9 scaled,
            // that is about 15.
            canvas.drawCircle(startX, startY, (2 * radius / 3) + radius, mPaint);
            // setColor replaces the whole ARGB value, so the inner circle uses the color's own
            // alpha, not the 0 set here.
            mPaint.setAlpha(0);
            mPaint.setStrokeWidth(0);
            mPaint.setColor(innerCircleId);
            canvas.drawCircle(startX, startY, radius, mPaint);
        } else {
            mPaint.setColor(innerCircleId);
            canvas.drawCircle(startX, startY, radius, mPaint);
        }
    }

    // 画坐标系的横向虚线
    private void drawXY(float mAllHeight, float mActHeight, Canvas canvas) {
        mXYPaint.setColor(getResources().getColor(R.color.colorA6DAFE));
        mXYPaint.setPathEffect(mEffect);
        // Draws five rules at mAllHeight - i × (mActHeight / 4) for i from 0 to 4, splitting the
        // value range into four bands; the parameters shadow the fields of the same names.
        for (int i = 0; i < CHART_X_COUNT; i++) {
            mXYPaint.setStrokeWidth(2);
            canvas.drawLine(mReportOffset, mAllHeight - i * (mActHeight / 4), mSrcWidth
                - mReportOffset, mAllHeight - i * (mActHeight / 4), mXYPaint);
        }
    }

    /**
     * 顶部标题显示的text
     */
    private void drawTextOnTop(float startY, Canvas canvas) {
        float startX = mReportOffset;
        // Prints maxNum formatted with the grouping pattern "###,###" and the kwh_with_point
        // string resource at the plot's left edge.
        mPaint.setColor(getResources().getColor(R.color.textview_text_group_sumpower));
        // 非标列表title设置为为数据的实际maxNum
        canvas.drawText(NumberFormatPresident.numberFormat(maxNum, "###,###",
            mContent.getResources().getString(R.string.kwh_with_point)), startX, startY, mPaint);
    }

    // 获取当前的年
    private String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * 系统calculate宽和高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int hightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, hightMeasureSpec);

        // The height is a scaled 80 px top band, plus five ySpace steps, plus a scaled 55 px band
        // holding the x labels, plus 1 to cover int truncation; the width is the scaled source
        // width.
        setMeasuredDimension((int) mSrcWidth,
            (int) (getScaleHeight(80) + (CHART_X_COUNT * mYSpace) + getScaleHeight(55)) + 1);
    }

    /**
     * 外部获取的数据源
     * 
     */
    public void setData(double[] initLineOne, double[] initLineTwo) {
        this.initLineOne = initLineOne;
        this.initLineTwo = initLineTwo;
        // size is taken from the first series only.
        this.size = initLineOne.length;
        // Removing pending frames and resetting index restarts the animation from the first point
        // when data is replaced mid-run.
        handler.removeMessages(0);
        index = 1;
        mValidIndex = Math.max(getValidIndex(initLineOne), getValidIndex(initLineTwo));
        // The first frame comes after 500 ms; later frames follow every 30 ms.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 根据最大值计算各数据所占的比例
     * 
     */
    private float[] getDataScale(double[] data) {
        float[] dataScale = {};
        if (null != data) {
            double max = this.maxNum;
            // When the max is accepted, each value becomes value/max as a float; for example,
            // 250/1000 gives 0.25. When Utils.isDoubleMinValue(max) is true, the empty array is
            // returned.
            if (!Utils.isDoubleMinValue(max)) {
                dataScale = new float[data.length];
                for (int i = 0; i < data.length; i++) {
                    dataScale[i] = (float) data[i] / (float) max;
                }
            }
        }
        return dataScale;
    }

}
