/*
 * Draws a twelve-month line chart of two cost series, per-watt cost in one colour and per-kWh cost
 * in another, over a dashed grid with month labels along the bottom and cost labels on the left.
 * The constructor works out every size once, by scaling design values against a 1080×1920 layout
 * to the real screen size. setPointValues fills the two month arrays, stores the maximum and picks
 * a money unit, then asks for a redraw. onDraw draws the grid, then the month labels, which also
 * record each month's x position, then the y labels, and last the polylines, which use those x
 * positions. A negative month value means "no data", so that month is skipped.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.business.group.GroupCostInfo;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.text.DecimalFormat;

/**
 * 成本平均
 */
public class CostInfoView extends View {
    /**
     * Reference width that design pixel values are written for; getScaleWidth divides the real
     * screen width by it.
     */
    private static final int SCREEN_WIDTH_1080 = 1080;// 布局屏幕宽度
    /**
     * Reference height used by getScaleHeight, even though the name says width.
     */
    private static final int SCREEN_WIDTH_1920 = 1920;// 布局屏幕高度
    /**
     * Number of month slots; it sets the size of every per-month array and the column spacing
     * mXSpec.
     */
    private static final int ALL_POINTS = 12;// 总共的月份数量

    // 布局中的行间距
    private float lineSpec = 80;
    // 文字高度
    private float textHeight = 60;
    /**
     * Scaled text row height, used to place the x labels and to add room for text to the measured
     * height.
     */
    private float mTextHeight;

    // 1、折线画笔
    private Paint mWallCostPaint;
    private Paint mHourCostPaint;

    private Paint mPaint;
    private Paint mTextPaint;
    private Paint mTouchPaint;

    private Rect mTextBounds;

    // 标题和y轴最大值
    private String mTitle = "月度运维成本";
    /**
     * Raw maximum cost from the data; drawPoint scales point heights by it, while the y labels use
     * showMaxValue.
     */
    private float mMaxValue = 0.03f;
    private DecimalFormat decimalFormat = new DecimalFormat("0.000");// 保留三位小数
    //将成本值放到对应点，看分布
    private float[] mPointX = new float[ALL_POINTS]; // 每个点对应的横坐标

    // 2、图形的起点
    private float mStratX; // X轴的始点
    /**
     * Right-hand margin: the grid and axis stop this far before the screen's right edge.
     */
    private float mReportXOffset; // X轴的偏离间距
    private float mStartY; // Y轴的始点
    /**
     * Baseline y for the plotted points: a value of 0 is drawn at this height, and the month
     * labels sit one text row below it.
     */
    private float mXStartHeight;
    // 3、各月的成本值
    private float[] mWattCostValues = {-0.01f, -0.01f, -0.01f, -0.01f, -0.01f, -0.01f, -0.01f,
            -0.01f, -0.01f, -0.01f, -0.01f, -0.01f}; // 每瓦成本的值
    /**
     * Both series start at -0.01 in every month, so a fresh view draws no circles or lines until
     * data is set.
     */
    private float[] mHourCostValues = {-0.01f, -0.01f, -0.01f, -0.01f, -0.01f, -0.01f, -0.01f,
            -0.01f, -0.01f, -0.01f, -0.01f, -0.01f}; // 每kWh成本的值

    //X轴 Y轴的间距
    private float mXSpec;
    /**
     * Scaled vertical gap between grid lines; five gaps make up mYMaxHeight.
     */
    private float mYSpec;
    private float mYMaxHeight;
    /**
     * Total measured height of the view: plot area plus three text rows plus a margin.
     */
    private float mAllHeight;

    // 4、辅助
    private String moneyUnits = "元";// 单位
    /**
     * Screen width in pixels; every width in this view, including the measured view width, is
     * based on it.
     */
    private float mSrcWidth;
    private float mSrcHeight;
    private PathEffect mEffect;
    /**
     * Canvas from the most recent onDraw, kept so drawTouchLine can draw onto it outside onDraw.
     */
    private Canvas mCanvas;
    /**
     * Starts equal to mMaxValue and is divided down when setPointValues switches to a larger money
     * unit.
     */
    private float showMaxValue = mMaxValue;// y轴的最大值

    public CostInfoView(Context context) {
        this(context, null);
    }

    public CostInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CostInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化
        initData();
    }

    /**
     * Derives all layout values from the display size, so the chart always matches the screen
     * width rather than the space its parent offers.
     */
    private void initData() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mSrcWidth = dm.widthPixels;
        mSrcHeight = dm.heightPixels;

        // Dash pattern of 10 drawn and 5 skipped, in scaled width units, with a phase of 1.
        mEffect = new DashPathEffect(new float[]{getScaleWidth(10), getScaleWidth(5)}, 1);
        mTextHeight = getScaleHeight(textHeight);
        // The top grid line sits one text row plus a small gap below the top edge, which leaves
        // room for the unit label above it.
        mStartY = getScaleHeight(10) + mTextHeight;
        mStratX = getScaleWidth(150);
        mYSpec = getScaleHeight(lineSpec);
        mReportXOffset = getScaleWidth(80);
        // The plot width is split into twelve equal columns. For example, on a 1080-wide screen
        // the scale is 1, so the spacing is (1080 - 150 - 80) / 12 ≈ 70.8 px.
        mXSpec = (mSrcWidth - mStratX - mReportXOffset) / ALL_POINTS;

        mYMaxHeight = mYSpec * 5;
        // On a 1080×1920 screen: mYMaxHeight = 80 × 5 = 400, so the total height is 400 + 3 × 60 +
        // 20 = 600 px.
        mAllHeight = mYMaxHeight + mTextHeight * 3 + getScaleWidth(20);

        mXStartHeight = mYMaxHeight + mTextHeight;

        // Paints are built after the sizes because their stroke widths and text size come from the
        // same scale.
        initPaint();
    }

    private void initPaint() {
        // 折线画笔
        mWallCostPaint = new Paint();
        mWallCostPaint.setStrokeWidth(getScaleWidth(2));
        mWallCostPaint.setStyle(Paint.Style.STROKE);
        mWallCostPaint.setAntiAlias(true);
        mWallCostPaint.setColor(Color.parseColor("#20cb8d"));

        mHourCostPaint = new Paint();
        mHourCostPaint.setStrokeWidth(getScaleWidth(2));
        mHourCostPaint.setStyle(Paint.Style.STROKE);
        mHourCostPaint.setAntiAlias(true);
        mHourCostPaint.setColor(Color.parseColor("#2ba8e9"));

        mPaint = new Paint();
        mPaint.setStrokeWidth(getScaleWidth(2));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.COLOR_BBBBBB));

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextSize(getScaleWidth(25));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#000000"));

        mTouchPaint = new Paint();
        mTouchPaint.setStrokeWidth(getScaleWidth(2));
        mTouchPaint.setStyle(Paint.Style.STROKE);
        mTouchPaint.setAntiAlias(true);
        mTouchPaint.setColor(Color.parseColor("#2ba8e9"));

        mTextBounds = new Rect();
    }

    /**
     * 设置view的宽和高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure spec is not used: the view always reports the full screen width and
        // mAllHeight.
        setMeasuredDimension((int) mSrcWidth, (int) mAllHeight);
    }

    private float getScaleWidth(float val) {
        // Converts a width given for a 1080-wide layout to this screen. For example, on a 720-wide
        // screen getScaleWidth(150) = 720 / 1080 × 150 = 100.
        return mSrcWidth / SCREEN_WIDTH_1080 * val;
    }

    private float getScaleHeight(float val) {
        // Converts a height given for a 1920-high layout to this screen, the same way
        // getScaleWidth does for widths.
        return mSrcHeight / SCREEN_WIDTH_1920 * val;
    }

    /**
     * 绘制折线图
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景及坐标轴，x坐标 y坐标
        drawBackground(canvas);
        // This must run before drawPoint, because it fills mPointX, which drawPoint uses for every
        // circle's x position.
        drawTextX(canvas);
        drawTextY(canvas);
        // 绘制月折现图
        drawPoint(canvas);
        // Kept after drawing so drawTouchLine can reuse this canvas.
        mCanvas = canvas;
    }

    /**
     * 绘制y轴上的背景线
     */
    private void drawBackground(Canvas canvas) {
        // mPaint is shared between the dashed grid and the solid axis, so the dash effect and
        // stroke width are set here and cleared again below.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getScaleWidth(1));
        mPaint.setPathEffect(mEffect);
        float y;
        Path path = new Path();
        // Draws five dashed lines, starting at mStartY and spaced mYSpec apart, one level for each
        // y label.
        for (int i = 0; i < 5; i++) {
            y = mStartY + mYSpec * i;
            path.reset();
            path.moveTo(mStratX, y);
            path.lineTo(mSrcWidth - mReportXOffset, y);
            canvas.drawPath(path, mPaint);
        }
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(getScaleWidth(2));
        // The solid bottom axis is one mYSpec below the last dashed line, at mStartY +
        // mYMaxHeight.
        canvas.drawLine(mStratX, mStartY + mYMaxHeight,
                mSrcWidth - mReportXOffset, mStartY + mYMaxHeight, mPaint);
    }

    /**
     * 绘制x轴的文字（月份）
     *
     * @param canvas
     */
    private void drawTextX(Canvas canvas) {
        for (int i = 0; i < ALL_POINTS; ) {
            // The counter is pre-incremented so the label reads 1 to 12 while i - 1 indexes the
            // array from 0.
            String xStr = (++i) + "";
            mTextPaint.getTextBounds(xStr, 0, xStr.length(), mTextBounds);
            // Each label sits 20 scaled units into its column. On a 1080 screen, month 1 is at x =
            // 170 and month 2 at about 240.8.
            float x = mStratX + (i - 1) * mXSpec + getScaleWidth(20);
            mPointX[i - 1] = x;
            canvas.drawText(xStr, x, mXStartHeight + mTextHeight, mTextPaint);
        }
        // 绘制x轴单位
        mTextPaint.getTextBounds("月", 0, 1, mTextBounds);
        // The month unit is placed just past the end of the twelfth column, on the baseline row.
        canvas.drawText("月", mStratX + mXSpec * ALL_POINTS + getScaleWidth(10),
                mXStartHeight, mTextPaint);
    }

    /**
     * 绘制y轴的文字（成本值）
     *
     * @param canvas
     */
    private void drawTextY(Canvas canvas) {
        mTextPaint.getTextBounds(moneyUnits, 0, moneyUnits.length(), mTextBounds);
        // The unit label is drawn right-aligned to the left of the plot's left edge, with its
        // baseline at one text height from the top.
        canvas.drawText(moneyUnits, mStratX - mTextBounds.width() - getScaleWidth(20),
                mTextBounds.height(), mTextPaint);// 单位
        // The labels step by a fifth of showMaxValue. With showMaxValue 2.5 they read 2.500,
        // 2.000, 1.500, 1.000 and 0.500 from the top grid line down; no zero label is drawn.
        float temp = showMaxValue / 5;
        float y;
        for (int i = 5; i >= 1; i--) {
            y = mStartY + mYSpec * (5 - i);
            String yStr = "" + decimalFormat.format(temp * i);
            mTextPaint.getTextBounds(yStr, 0, yStr.length(), mTextBounds);
            canvas.drawText(yStr, mStratX - mTextBounds.width() - getScaleWidth(20),
                    y + mTextBounds.height() / 2, mTextPaint);
        }
    }

    /**
     * 绘制点
     *
     * @param canvas
     */
    private void drawPoint(Canvas canvas) {
        // Points are scaled by the raw mMaxValue, while the y labels use showMaxValue in the
        // converted unit. A value equal to mMaxValue rises mYMaxHeight above mXStartHeight. A zero
        // mMaxValue gives a scale of 0, so all points sit on the baseline.
        float scale = mMaxValue == 0 ? 0 : mYMaxHeight / mMaxValue;
        // Circle radius. Line segments start and end this far from the circle centres, so the
        // lines touch the circle edges instead of crossing them.
        float startCircleSpec = getScaleWidth(10);
        Path path = new Path();
        float value;
        // 每瓦成本折线
        if (mWattCostValues[0] >= 0) {
            value = mXStartHeight - (mWattCostValues[0]) * scale;
            canvas.drawCircle(mPointX[0], value, startCircleSpec, mWallCostPaint);
        }
        // The pen is moved to month 1 even when it has no data; that is harmless, because a lineTo
        // only follows when the previous month holds a value.
        path.moveTo(mPointX[0] + startCircleSpec, mXStartHeight - (mWattCostValues[0]) * scale);
        for (int i = 1; i < mWattCostValues.length; i++) {
            // Months with no data draw nothing. The next valid month gets only a circle and a new
            // start point, which leaves a gap in the line.
            if (mWattCostValues[i] < 0) {
                continue;
            }
            if (mWattCostValues[i - 1] >= 0) {
                path.lineTo(mPointX[i] - startCircleSpec, mXStartHeight - (mWattCostValues[i]) * scale);
            }
            canvas.drawCircle(mPointX[i], mXStartHeight - (mWattCostValues[i]) * scale, startCircleSpec, mWallCostPaint);
            path.moveTo(mPointX[i] + startCircleSpec, mXStartHeight - (mWattCostValues[i]) * scale);
        }
        canvas.drawPath(path, mWallCostPaint);

        path.reset();
        // 每kWh成本折线
        if (mHourCostValues[0] >= 0) {
            value = mXStartHeight - (mHourCostValues[0]) * scale;
            canvas.drawCircle(mPointX[0], value, startCircleSpec, mHourCostPaint);
        }
        // Same method as the per-watt series: circles on valid months, and segments only between
        // two valid months in a row.
        path.moveTo(mPointX[0] + startCircleSpec, mXStartHeight - (mHourCostValues[0]) * scale);
        for (int i = 1; i < mHourCostValues.length; i++) {
            if (mHourCostValues[i] < 0) {
                continue;
            }
            if (mHourCostValues[i - 1] >= 0) {
                path.lineTo(mPointX[i] - startCircleSpec, mXStartHeight - (mHourCostValues[i]) * scale);
            }
            canvas.drawCircle(mPointX[i], mXStartHeight - (mHourCostValues[i]) * scale, startCircleSpec, mHourCostPaint);
            path.moveTo(mPointX[i] + startCircleSpec, mXStartHeight - (mHourCostValues[i]) * scale);
        }
        canvas.drawPath(path, mHourCostPaint);
    }

    private float getCircleX(float centerx, float r, float arc) {
        // Returns the x of a point on a circle of radius r around centerx. An arc of 0 gives the
        // centre x itself.
        return (float) (centerx + Math.sin(arc * 0.017453292F) * r);
    }

    private float getCircleY(float centery, float r, float arc) {
        // The cosine is subtracted because screen y grows downward, so an arc of 0 lands directly
        // above the centre.
        return (float) (centery - Math.cos(arc * 0.017453292F) * r);
    }

    private String getToastValue(float value) {
        // Negative values, the no-data marker, and values that Utils.isFloatMinValue flags are
        // shown as N/A.
        if (value < 0 || Utils.isFloatMinValue(value)) {
            return "N/A元";
        } else {
            // Chooses a unit by size before formatting. For example, 250000 goes to the 万元 branch
            // and is divided down to 25.
            if (value > 100000000) {
                return NumberFormatPresident.numberFormat(value / 100000000, "###,##0.000") + "亿元";
            } else if (value > 10000) {
                return NumberFormatPresident.numberFormat(value / 10000, "###,##0.000") + "万元";
            } else {
                return NumberFormatPresident.numberFormat(value, "###,##0.000") + "元";
            }
        }
    }

    /**
     * Returns one of four fixed angles, chosen by flag and by whether value is above middle.
     */
    private float getArc(float value, float middle, boolean flag) {
        if (flag) {
            return value > middle ? 225 : 315;

        } else {
            return value > middle ? 135 : 45;
        }
    }

    /**
     * @param info Wap请求回的成本平均数据
     */
    public void setPointValues(GroupCostInfo info) {
        // Only the first entry of getCostInfoBeenList is read. Months in this call that have no
        // data keep whatever value they held before, so call reset to clear them.
        for (int i = 0; i < info.getCostInfoBeenList()[0].getList().length; i++) {
            GroupCostInfo.CostInfo infoBeen = info.getCostInfoBeenList()[0].getList()[i];
            int pos = 0;
            // The month comes from the last two characters of the collect time, for example "…08"
            // gives slot 7. A suffix that is not 01 to 12 leaves pos at 0, so that record is
            // written into January.
            switch (infoBeen.getCollectTime().substring(infoBeen.getCollectTime().length() - 2)) {
                case "01":
                    pos = 0;
                    break;
                case "02":
                    pos = 1;
                    break;
                case "03":
                    pos = 2;
                    break;
                case "04":
                    pos = 3;
                    break;
                case "05":
                    pos = 4;
                    break;
                case "06":
                    pos = 5;
                    break;
                case "07":
                    pos = 6;
                    break;
                case "08":
                    pos = 7;
                    break;
                case "09":
                    pos = 8;
                    break;
                case "10":
                    pos = 9;
                    break;
                case "11":
                    pos = 10;
                    break;
                case "12":
                    pos = 11;
                    break;
            }
            // 每瓦成本
            mWattCostValues[pos] = (float) infoBeen.getPerWattCost();
            // 每kWh成本
            mHourCostValues[pos] = (float) infoBeen.getPerKilowattHourCost();

        }
        // The maximum is taken from the data object rather than worked out from the month values.
        mMaxValue = (float) info.getMaxCostValue();
        showMaxValue = mMaxValue;
        // 最大值的转换
        if (mMaxValue > 10000) {
            moneyUnits = "万元";
            showMaxValue = mMaxValue / 10000;
        }
        if (mMaxValue > 1000000) {
            moneyUnits = "百万元";
            showMaxValue = mMaxValue / 1000000;
        }
        if (mMaxValue > 100000000) {
            moneyUnits = "亿元";
            showMaxValue = mMaxValue / 100000000;
        }


        // Only requests a redraw; onDraw then uses the new arrays, unit and maximum.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch sequence for this view, and nothing is drawn in
        // response.
        return true;
    }

    /**
     * 绘制触摸线和数值
     *
     * @param x      触点的x
     * @param y      触点的y
     * @param values 以逗号分隔的数值
     */
    private void drawTouchLine(final float x, final float y, String values) {
        // Each comma-separated piece becomes one text row in the box.
        final String[] valuesArrays = values.split(",");

        // One-element arrays let the anonymous Runnable change these totals, because captured
        // locals must be effectively final.
        final float[] width = {0};
        final float[] heightText = {0};
        // run() is called directly rather than start(), so the body runs on the calling thread
        // before this method returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 1 画横线和竖线
                mCanvas.drawLine(mStratX, y, mSrcWidth, y, mTouchPaint);
                mCanvas.drawLine(x, 0, x, mXStartHeight, mTouchPaint);
                // 2 用values数组的内容,算出最大宽度
                for (String value : valuesArrays) {
                    mTextPaint.getTextBounds(value, 0, value.length(), mTextBounds);
                    width[0] = width[0] > mTextBounds.width() ? width[0] : mTextBounds.width();
                }

                // 3 根据点所在的象限绘制文字和边框
                RectF rectF = new RectF();
                // The box opens toward the middle of the view: to the right of x in the left half
                // and to the left of x in the right half.
                if (x <= mSrcWidth / 2) {
                    if (y <= mAllHeight / 2) {
                        // In the upper half the rows stack downward from y in order; each step
                        // adds one row height plus a 3-unit gap.
                        for (int i = 0; i < valuesArrays.length; i++) {
                            mTextPaint.getTextBounds(valuesArrays[i], 0, valuesArrays[i].length(), mTextBounds);
                            heightText[0] = heightText[0] + mTextBounds.height() + getScaleHeight(3);
                            mCanvas.drawText(valuesArrays[i], x + getScaleWidth(10), (y + heightText[0]) + getScaleHeight(20), mTextPaint);
                        }
                        rectF.left = x + getScaleWidth(5);
                        rectF.top = y + getScaleHeight(10);
                        rectF.right = rectF.left + width[0] + getScaleWidth(10);
                        rectF.bottom = y + getScaleHeight(30) + heightText[0];
                    } else {//Y方向在下半区
                        // In the lower half the rows are stacked upward from y starting with the
                        // last one, so the first value still ends up on top.
                        for (int i = valuesArrays.length - 1; i >= 0; i--) {
                            mTextPaint.getTextBounds(valuesArrays[i], 0, valuesArrays[i].length(), mTextBounds);
                            heightText[0] = heightText[0] + mTextBounds.height() + getScaleHeight(3);
                            mCanvas.drawText(valuesArrays[i], x + getScaleWidth(10), (y - heightText[0]) + getScaleHeight(10), mTextPaint);
                        }
                        rectF.left = x + getScaleWidth(5);
                        rectF.top = y - getScaleHeight(20) - heightText[0];
                        rectF.right = rectF.left + width[0] + getScaleWidth(10);
                        rectF.bottom = (y - getScaleHeight(5));
                    }
                } else { //X方向在右半区
                    if (y <= mAllHeight / 2) {
                        for (int i = 0; i < valuesArrays.length; i++) {
                            mTextPaint.getTextBounds(valuesArrays[i], 0, valuesArrays[i].length(), mTextBounds);
                            heightText[0] = heightText[0] + mTextBounds.height() + getScaleHeight(3);
                            // In the right half each row's left edge is pulled back by the widest
                            // row's width, so the text ends just left of x.
                            mCanvas.drawText(valuesArrays[i], (x - width[0]) - getScaleWidth(10), (y + heightText[0]) + getScaleHeight(10), mTextPaint);
                        }
                        rectF.right = x - getScaleWidth(5);
                        rectF.bottom = y + getScaleHeight(15) + heightText[0];

                        rectF.left = rectF.right - width[0] - getScaleWidth(10);
                        rectF.top = (y + getScaleHeight(10));
                    } else { //Y在下半区
                        for (int i = valuesArrays.length - 1; i >= 0; i--) {
                            mTextPaint.getTextBounds(valuesArrays[i], 0, valuesArrays[i].length(), mTextBounds);
                            heightText[0] = heightText[0] + mTextBounds.height() + getScaleHeight(3);
                            mCanvas.drawText(valuesArrays[i], (x - width[0]) - getScaleWidth(10), (y - heightText[0]) + getScaleHeight(10), mTextPaint);
                        }
                        rectF.right = x - getScaleWidth(5);
                        rectF.bottom = (y - getScaleHeight(5));

                        rectF.left = rectF.right - getScaleWidth(10) - width[0];
                        rectF.top = y - getScaleHeight(20) - heightText[0];
                    }
                }
                //绘制边框
                mCanvas.drawRect(rectF, mTouchPaint);
                // Asks for a redraw from any thread once the line and box are drawn.
                postInvalidate();
            }
        }).run();
    }

    // 重置数据并重新绘制
    public void reset() {
        // Puts the no-data marker back in both series, so the next onDraw draws no circles or
        // lines. The unit and maximum stay as they were.
        for (int i = 0; i < ALL_POINTS; i++) {
            mWattCostValues[i] = -0.01f;
            mHourCostValues[i] = -0.01f;
        }
        invalidate();
    }
}
