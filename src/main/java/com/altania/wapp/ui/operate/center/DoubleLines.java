/*
 * Draws two data series as coloured polylines on one shared vertical scale, marking the first
 * series' points with circles and the second's with triangles, then adds x-axis labels and four
 * summary strings. setData or the per-series setters store arrays and request a redraw.
 * drawSpecificReport rebuilds mCircleList and mTriangleList on each pass through drawLine, and
 * handleCircle and handleTrangle then read those lists to draw markers, so lines must be drawn
 * before markers. mIndexNum fixes the horizontal spacing and gates both the extreme-value
 * highlight and the summary text. Scaling, spacing fields and the marker primitives are inherited
 * from AllCharts.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 双项折线图，双项负荷分析用
 */
public class DoubleLines extends AllCharts {

    /**
     * 圆点和三角形数据列表
     */
    private List<Point> mCircleList;
    /**
     * Both marker lists hold one entry per data index, with null where a value is missing, so list
     * index i matches data index i.
     */
    private List<Point> mTriangleList;
    /**
     * 日志Tag
     */
    private static final String MSG = "DoubleLines";

    /**
     * 数据
     */
    private double[] mDataOne = new double[0];
    /**
     * Empty by default. A value of Double.MIN_VALUE in either array marks a missing point.
     */
    private double[] mDataTwo = new double[0];
    /**
     * 第一个for循环次数
     */
    private int mIndexNum;
    /**
     * 默认圆点颜色
     */
    private int mCircleColor = Color.RED;
    /**
     * 默认三角形颜色
     */
    private int mTrangleColor = Color.BLUE;
    /**
     * 日期
     */
    private String[] mUnits = new String[0];
    /**
     * 最大值和平均值和驱动时长和额定容量
     */
    private String[] mShowData;

    /**
     * 存储文字边界的Rect
     */
    private Rect mTextBounds;

    /**
     * 总高度
     */
    private float mAllHeight;

    /**
     * 其中可画的那部分的高度
     */
    private float mActHeight;

    /**
     * The plot spans 3 * mYGap, and its baseline mAllHeight sits at 4 * mYGap plus 20 scaled
     * units. For example, with mYGap 100 and getScaleHeight(20) returning 20, the baseline is at
     * 420 and a full-height point at 120.
     */
    public DoubleLines(Context context) {
        super(context);
        mCircleList = new ArrayList<Point>();
        mTriangleList = new ArrayList<Point>();
        mAllHeight = 4 * mYGap + getScaleHeight(20);
        mActHeight = 3 * mYGap;
        mTextBounds = new Rect();
    }

    /**
     * 设置需要第一个for循环的次数
     *
     * @param mIndexNum 需要第一个for循环的次数
     */
    public void setIndexNum(int mIndexNum) {
        // Expected number of points per series. Drawing divides the width into mIndexNum + 1 gaps
        // and enables highlighting and summary text only when the data length matches this value.
        this.mIndexNum = mIndexNum;
    }

    /**
     * @Title：drawSpecificReport
     * @Description ：绘制双项双色折线图
     * @input ：Canvas对象
     * @return ：void
     */
    @Override
    public void drawSpecificReport(Canvas canvas) {
        try {
            mCircleList.clear();
            mTriangleList.clear();

            // Recomputed on every draw because drawUnits later overwrites mXGap with a spacing
            // based on the label count.
            mXGap = getXGap(mIndexNum);
            Paint paint = getPaint();

            Path path = new Path();
            paint.setColor(mCircleColor);

            // Both series use the larger of the two maxima, so their heights are comparable.
            // mMaxList needs at least two entries; otherwise the exception handler below ends the
            // pass.
            double doubleOneMax = mMaxList.get(0);
            double doubleTwoMax = mMaxList.get(1);
            double max = doubleOneMax > doubleTwoMax ? mMaxList.get(0) : mMaxList.get(1);
            drawLine(mDataOne, path, mCircleList, paint, canvas, max);
            Path path_trangle = new Path();

            paint.setColor(mTrangleColor);
            drawLine(mDataTwo, path_trangle, mTriangleList, paint, canvas, max);
            handleCircle(canvas, paint);
            handleTrangle(canvas, paint);
            drawUnits(canvas);
            paint.setTextSize(getScaleWidth(16));
            paint.setColor(getResources().getColor(R.color.textview_text_group_sumpower));
            // The summary text is shown only when the first series has exactly mIndexNum values.
            if (mDataOne.length == mIndexNum) {
                drawText(canvas, paint);
            }
        } catch (Exception e) {
            // Any exception is logged and the remaining steps of this pass are skipped, so only
            // part of the chart may be drawn.
            Log.e(MSG, MSG, e);
        }
    }

    /**
     * @param data  数据
     * @param path  路径
     * @param list  坐标数据存储集合
     * @param paint 画笔
     * @param c     画布
     * @param max   最大值
     * @Title：drawLine
     * @Description ：绘制折线图
     * @output ：void
     */
    private void drawLine(double[] data, Path path, List<Point> list, Paint paint, Canvas c, double max) {
        // Converts each value to a point, records it in list and strokes one path through the
        // present points. x is mXGap * (i + 1) + mBorderWidth for every i, since the i == 0 branch
        // gives the same result. For example, with width 1080, border 40 and 9 points, mXGap is
        // 1000 / 10 = 100 and the points fall at x = 140, 240, ..., 940.
        if (data != null) {
            float value_y;
            float value_x;
            boolean isFirst = true;
            double[] doubleScales = getScale(max, data);
            for (int i = 0, size = doubleScales.length; i < size; i++) {
                if (i == 0) {
                    value_x = mXGap + mBorderWidth;
                } else {
                    value_x = mXGap * (i + 1) + mBorderWidth;
                }

                // y is measured upward from the baseline mAllHeight. A scale of 0.5 with
                // mActHeight 300 puts the point 150 above the baseline.
                value_y = (float) (mAllHeight - mActHeight * doubleScales[i]);
                // Double.MIN_VALUE表示无数据，不画点
                if (data[i] != Double.MIN_VALUE) {
                    // The first present point starts the path, and the lineTo that follows adds a
                    // zero-length segment. Later points connect straight across any missing ones,
                    // so gaps do not break the line.
                    if (isFirst) {
                        path.moveTo(value_x, value_y);
                        isFirst=false;
                    }
                    list.add(new Point(value_x, value_y,-1));
                    if (!isFirst) {
                        path.lineTo(value_x, value_y);
                    }
                } else {
                    // The null keeps the list aligned with the data indices for the marker passes.
                    list.add(null);
                }
            }
            c.drawPath(path, paint);
        }
    }

    /**
     * mShowData must hold exactly four strings. The first two are drawn left-aligned at the border
     * on two rows. The last two are right-aligned 8 scaled units inside the right border, each
     * placed by subtracting its measured width.
     */
    private void drawText(Canvas canvas, Paint paint) {
        if (mShowData != null && mShowData.length == 4) {
            canvas.drawText(mShowData[0], mBorderWidth, getScaleHeight(16), paint);
            canvas.drawText(mShowData[1], mBorderWidth, getScaleHeight(40), paint);
            Rect rect = new Rect();
            paint.getTextBounds(mShowData[2], 0, mShowData[2].length(), rect);
            canvas.drawText(mShowData[2], mScrWidth - mBorderWidth - getScaleWidth(8) - rect.width(), getScaleHeight(16), paint);
            Rect rect1 = new Rect();
            paint.getTextBounds(mShowData[3], 0, mShowData[3].length(), rect1);
            canvas.drawText(mShowData[3], mScrWidth - mBorderWidth - getScaleWidth(8) - rect1.width(), getScaleHeight(40), paint);
        }
    }

    private void drawUnits(Canvas canvas) {
        int num = mUnits.length;

        // Label spacing comes from the label count, so labels sit under the points only when
        // mUnits.length equals the point count.
        mXGap = getXGap(mUnits.length);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(getScaleWidth(16));
        paint.setColor(getResources().getColor(R.color.textview_text_group_sumpower));

        for (int i = 0; i < num; i++) {
            float xGap;
            if (i == 0) {
                xGap = mXGap + mBorderWidth;
            } else {
                xGap = mXGap * (i + 1) + mBorderWidth;
            }
            paint.getTextBounds(mUnits[i], 0, mUnits[i].length(), mTextBounds);
            float width = mTextBounds.width();
            paint.setColor(getResources().getColor(R.color.textview_text_group_sumpower));
            // 超过12个时隔一个显示
            if (num > 12) {
                if (i % 2 == 0) {
                    // Each label is centred on its x by shifting it left by half its measured
                    // width, and sits 20 scaled units below the baseline.
                    canvas.drawText(mUnits[i], xGap - width / 2f, mAllHeight + getScaleHeight(20), paint);
                }
            } else {
                canvas.drawText(mUnits[i], xGap - width / 2f, mAllHeight + getScaleHeight(20), paint);
            }
        }
    }

    /**
     * 获得第一组数据最大值/最小值的index,并返回数组
     *
     * @return 当mode不是max或者min的时候，返回null
     */
    private int[] checkMode() {
        // mode 1 yields the max indices and mode 2 the min indices, with element 0 for the first
        // series and 1 for the second. Any other mode returns null, which turns highlighting off.
        int[] result = null;
        switch (mode) {
            case 2:
                int[] indexOfMinValues = new int[2];
                indexOfMinValues[0] = Utils.getIndexOfMinValue(mDataOne);
                indexOfMinValues[1] = Utils.getIndexOfMinValue(mDataTwo);
                result = indexOfMinValues;
                break;
            case 1:
                int[] indexOfMaxValues = new int[2];
                indexOfMaxValues[0] = Utils.getIndexOfMaxValue(mDataOne);
                indexOfMaxValues[1] = Utils.getIndexOfMaxValue(mDataTwo);
                result = indexOfMaxValues;
                break;
            default:
                break;
        }
        return result;
    }

    private void handleCircle(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.WHITE);

        int[] indexOfMinOrMaxValues = checkMode();
        for (int i = 0, size = mCircleList.size(); i < size; i++) {
            Point circlePoint = mCircleList.get(i);
            if (circlePoint != null) {
                int currentColor = mCircleColor;
                // Highlighting applies only when the point count equals mIndexNum.
                if (indexOfMinOrMaxValues != null && size == mIndexNum) {
                    // Values are compared rather than indices, so every point tied with the
                    // extreme value is highlighted.
                    if (mDataOne[i] == mDataOne[indexOfMinOrMaxValues[0]]) {
                        currentColor = getResources().getColor(R.color.colorF42C3F);
                    }
                }
                drawCircle(canvas, circlePoint.getCenterX(), circlePoint.getCenterY(), currentColor, mRadius);
                // A white disc one pixel smaller is painted over the marker drawn in the series or
                // highlight colour.
                canvas.drawCircle(circlePoint.getCenterX(), circlePoint.getCenterY(), mRadius - 1, paint);
            }
        }
    }

    private void handleTrangle(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(Color.WHITE);
        // A separate stroke paint outlines each triangle in the series or highlight colour with a
        // stroke of 2 scaled units. The shared paint, set above to white fill, then paints a
        // triangle one unit smaller inside it.
        Paint paintTrangle = new Paint();
        paintTrangle.setAntiAlias(true);
        paintTrangle.setColor(mTrangleColor);
        paintTrangle.setStyle(Paint.Style.STROKE);
        paintTrangle.setStrokeWidth(getScaleWidth(2));

        int[] indexOfMinOrMaxValues = checkMode();
        for (int i = 0, size = mTriangleList.size(); i < size; i++) {
            Point trianglePoint = mTriangleList.get(i);
            if (trianglePoint != null) {
                int currentColor = mTrangleColor;
                if (indexOfMinOrMaxValues != null && size == mIndexNum) {
                    if (mDataTwo[i] == mDataTwo[indexOfMinOrMaxValues[1]]) {
                        currentColor = getResources().getColor(R.color.colorF42C3F);
                    }
                }
                drawTrangle(canvas, trianglePoint.getCenterX(), trianglePoint.getCenterY(), mTriangleSize, paintTrangle, currentColor);
                drawTrangle(canvas, trianglePoint.getCenterX(), trianglePoint.getCenterY(), mTriangleSize - 1, paint, paint.getColor());
            }
        }
    }

    private float getXGap(int length) {
        // Splits the width inside both borders into length + 1 equal gaps, so the first and last
        // points each stay one gap away from a border.
        return (getScrWidth() - 2 * mBorderWidth) / (length + 1);
    }

    /**
     * 填充数据
     *
     * @param one    数据one
     * @param two    数据two
     * @param units  日期
     * @param values 最大值、平均值、驱动时长、额定容量
     */
    public void setData(double[] one, double[] two, String[] units, String[] values) {
        this.mDataOne = one;
        this.mDataTwo = two;
        this.mUnits = units;
        this.mShowData = values;

        mCircleList.clear();
        mTriangleList.clear();
        // Clears stale marker lists and schedules a redraw; postInvalidate may be called from any
        // thread.
        this.postInvalidate();
    }

    /**
     * 填充第一个数据
     *
     * @param t 数据one
     */
    public void setDataOne(double[] t) {
        this.mDataOne = t;
        mCircleList.clear();
        this.postInvalidate();
    }

    /**
     * 填充第二个数据
     *
     * @param t 数据two
     */
    public void setDataTwo(double[] t) {
        this.mDataTwo = t;
        mTriangleList.clear();
        this.postInvalidate();
    }

    /**
     * 修改默认圆圈颜色
     *
     * @param circleColor 修改圆圈颜色
     */
    public void setCircleColor(int circleColor) {
        this.mCircleColor = circleColor;
    }

    /**
     * 修改默认三角颜色
     *
     * @param trangleColor 修改三角颜色
     */
    public void setTrangleColor(int trangleColor) {
        this.mTrangleColor = trangleColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height covers the baseline at 4 * mYGap plus 20 scaled units, the labels 20 units below
        // it, and 5 more scaled units plus one pixel; width is mScrWidth.
        setMeasuredDimension(mScrWidth, (int)mYGap * 4 + (int) getScaleHeight(25 + 20) + 1);
    }

    @Override
    public void setData(List<double[]> list) {
        // Takes the first two arrays of the list as the two series. A null or empty list leaves
        // the data unchanged.
        if (null != list && !list.isEmpty()) {
            mDataOne = list.get(0);
            mDataTwo = list.get(1);
            this.postInvalidate();
        }
    }

    /**
     * 设置其它属性
     */
    public void setOtherPorperty(String[] units, String[] values) {
        // No redraw is requested, so new labels and summary strings appear on the next draw.
        this.mUnits = units;
        this.mShowData = values;
    }

}
