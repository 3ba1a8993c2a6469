/*
 * Draws a fixed-size chart of two series of twelve values each, planned and produced, over a grid
 * with labelled axes. setData stores the values, picks a unit prefix and five left-axis labels
 * from the maximum, then calls invalidate. onDraw then draws the grid, the labels and the two
 * polylines in that order, all reading the shared arrays and maxPower. Sizes are computed once in
 * the constructor from the screen's pixel size, scaled from a 1080 by 1920 reference, so the view
 * ignores the space its parent offers. A value below zero marks a missing point, drawn neither as
 * a dot nor as a line end.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

import java.text.DecimalFormat;

public class PlanApprochView extends View {

    private static final int SCREEN_WIDTH_1080 = 1080;
    private static final int SCREEN_WIDTH_1920 = 1920;
    private static final int ALL_POINTS = 12; // 总的点数
    private Paint mBasePaint; // 笔刷概要
    private Rect mTextBounds; // 字符矩形
    private Paint mTextPaint; // 文字笔刷
    private Paint mLinePowerPaint; // 直线点点笔刷
    private PathEffect mEffect; // 虚线效果
    /**
     * Width of one grid column: the screen width minus leftPadding, split into 13 parts. That
     * gives 12 columns plus one cell of margin for the y labels; on a 1080-pixel screen it is
     * (1080 − 50) / 13 ≈ 79.2 px.
     */
    private float mSingleWidth; // 单个格子宽度
    /**
     * Equal to the column width, so grid cells are square.
     */
    private float mSingleHeight; // 单个格子高度
    private float mSrcWidth;
    private float mSrcHeight;
    /**
     * Seven cells: one above the top grid line for the titles, five between grid lines, and one
     * below the axis for the x labels.
     */
    private float mAllHeight; // 整个 view 的高度
    private float leftPadding;

    /** 左侧的比例值数据, 从上至下 */
    private float[] leftScaleData = new float[] { 0, 0, 0, 0, 0 };

    /** 发电量单位 */
    private String powerUnit = "kWh";

    /** 图表模型中的最大值 */
    private float maxPower = 0;

    /**
     * Planned values, one per column; -1 means no point. Every setData call resets all slots to -1
     * before filling them.
     */
    private float[] planPowers = new float[] { -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1};

    /**
     * Produced values, with the same layout and the same -1 rule as planPowers.
     */
    private float[] productPowers = new float[] { -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1};

    /**
     * Left-axis labels always show two decimals, so 0.5 prints as "0.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public PlanApprochView(Context context) {
        this(context, null);
    }

    public PlanApprochView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanApprochView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private void initData() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        mSrcWidth = dm.widthPixels;
        mSrcHeight = dm.heightPixels;
        // Dash pattern of 10 px on and 5 px off at 1080-pixel width, scaled to the actual screen.
        mEffect = new DashPathEffect(new float[] { getScaleWidth(10), getScaleWidth(5) }, 1);
        leftPadding = getScaleWidth(50);
        mSingleWidth = (mSrcWidth - leftPadding) / (ALL_POINTS + 1);
        mSingleHeight = mSingleWidth;
        mAllHeight = mSingleHeight * 7; // 7个单位高度
        mBasePaint = new Paint();
        mBasePaint.setStrokeWidth(getScaleWidth(1));
        mBasePaint.setStyle(Paint.Style.STROKE);
        mBasePaint.setAntiAlias(true);
        mBasePaint.setColor(Color.parseColor("#cccccc"));
        mLinePowerPaint = new Paint();
        mLinePowerPaint.setStrokeWidth(getScaleWidth(2));
        mLinePowerPaint.setStyle(Paint.Style.STROKE);
        mLinePowerPaint.setAntiAlias(true);
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextSize(getScaleWidth(23));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#000000"));
        mTextBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are overridden: the view always asks for the full screen
        // width and seven cell heights.
        setMeasuredDimension((int) mSrcWidth, (int) mAllHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: the grid goes first so that the labels and data lines are drawn on top of
        // it.
        drawBaseLine(canvas);
        drawText(canvas);
        drawPowerLine(canvas);
    }

    private void drawBaseLine(Canvas canvas) {
        // 画横线
        canvas.drawLine(mSingleWidth * 1 + leftPadding, mSingleHeight * 6,
                mSingleWidth * 12 + leftPadding + getScaleWidth(50),
                mSingleHeight * 6, mBasePaint);

        // 画纵线，左侧起始的线较长
        canvas.drawLine(mSingleWidth * 1 + leftPadding,
                mSingleHeight
                        - getScaleHeight(30), mSingleWidth * 1 + leftPadding,
                mSingleHeight * 6, mBasePaint);

        // Columns 1 to 12 sit at x = leftPadding + i × column width. The first pass repeats the
        // lower part of the taller left axis.
        for (int i = 0; i < ALL_POINTS; i++) {
            canvas.drawLine(mSingleWidth * (i + 1) + leftPadding, mSingleHeight,
                    mSingleWidth * (i + 1) + leftPadding, mSingleHeight * 6,
                    mBasePaint);
        }

        mBasePaint.setStyle(Paint.Style.STROKE);
        // Only the five horizontal guides at heights of 1 to 5 cells are dashed. The guide at 1
        // cell is where the maximum value lands.
        mBasePaint.setPathEffect(mEffect);
        // 路径
        Path path = new Path();
        // 虚线
        for (int i = 1; i <= 5; i++) {
            path.reset(); // 重置路径
            path.moveTo(mSingleWidth * 1 + leftPadding, mSingleHeight * i);
            path.lineTo(mSingleWidth * 12 + leftPadding, mSingleHeight * i);
            canvas.drawPath(path, mBasePaint);
        }
        // The paint is shared with the solid axis lines drawn at the start of the next onDraw, so
        // the dash effect must be cleared here.
        mBasePaint.setPathEffect(null);
    }

    private void drawText(Canvas canvas) {
        // 画横坐标文字
        float baseHeight = mSingleHeight * 6;
        for (int i = 0; i < ALL_POINTS; i++) {
            String text = (i + 1) + "";
            // Each label 1 to 12 is centred under its column using the measured text width. It is
            // placed one text height plus 20 scaled pixels below the axis.
            mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);

            // 以基线为基准居中绘制
            canvas.drawText(text, mSingleWidth * (i + 1)
                    - mTextBounds.width()
                    / 2 + leftPadding, mTextBounds.height() + baseHeight
                    + getScaleHeight(20), mTextPaint);
        }

        // 画纵坐标文字
        for (int i = 0; i < leftScaleData.length; i++) {
            // Index 0 belongs to the top guide and holds the largest label, so label i sits at y =
            // (i + 1) cells. It is vertically centred on its line and right-aligned 20 scaled
            // pixels left of the axis.
            String text = decimalFormat.format(leftScaleData[i]);
            mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);

            canvas.drawText(text, mSingleWidth + leftPadding
                            - mTextBounds.width() - getScaleWidth(20),
                    mSingleHeight * (i + 1) + mTextBounds.height() / 2,
                    mTextPaint);
        }

        // 发电量单位
        String text = "(" + powerUnit + ")";
        String yield = getResources().getString(R.string.yield); // 发电量

        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        // The unit and the yield title are both centred on the left axis above the grid. The
        // title's baseline is at one text height, and the unit's is at two text heights plus 5
        // scaled pixels.
        canvas.drawText(text, mSingleWidth + leftPadding - mTextBounds.width()
                / 2, mTextBounds.height() * 2 + getScaleHeight(5), mTextPaint);

        mTextPaint.getTextBounds(yield, 0, yield.length(), mTextBounds);
        canvas.drawText(yield, mSingleWidth + leftPadding - mTextBounds.width()
                / 2, mTextBounds.height(), mTextPaint);
    }

    /**
     * 画线
     */
    private void drawPowerLine(Canvas canvas) {
        // Radius of each hollow dot. Segments stop this far from the dot centres horizontally, so
        // lines meet the dot edges instead of crossing them.
        float cycle = getScaleWidth(6); // 折点数据圆球
        // Pixels per raw unit, chosen so that maxPower maps to the top guide five cells above the
        // axis. With maxPower 2,500,000 and a 79.2 px cell, 1,250,000 plots 2.5 cells up. A zero
        // maximum gives 0, which keeps every point on the axis and avoids dividing by zero.
        float singleScaleHeight = maxPower == 0 ? 0 : 5 * mSingleHeight / maxPower;
        // 路径
        Path path = new Path();

        // ===============绘制计划发电量==========================

        // 按顺序画圆点
        mLinePowerPaint.setColor(Color.parseColor("#64c5ff"));
        if (planPowers[0] >= 0) {
            canvas.drawCircle(mSingleWidth + leftPadding, mSingleHeight * 6
                    - planPowers[0] * singleScaleHeight, cycle, mLinePowerPaint);
        }
        // The start position is set even when the first value is missing. It only becomes a line
        // start when planPowers[0] is non-negative, because the loop draws a segment only when the
        // previous value is too.
        path.moveTo(mSingleWidth + leftPadding + cycle, mSingleHeight * 6
                - planPowers[0] * singleScaleHeight);

        // 按顺序画线段
        for (int i = 1; i < planPowers.length; i++) {
            // Missing values are skipped entirely. Since the segment test below looks at i − 1, a
            // gap also breaks the line on its far side.
            if (planPowers[i] < 0) {
                continue;
            }

            // 有效数据, 连线
            if (planPowers[i - 1] >= 0) {
                path.lineTo(mSingleWidth * (i + 1) + leftPadding - cycle,
                        mSingleHeight * 6 - planPowers[i] * singleScaleHeight);
            }
            // 画圆点
            canvas.drawCircle(mSingleWidth * (i + 1) + leftPadding, mSingleHeight
                    * 6 - planPowers[i] * singleScaleHeight, cycle, mLinePowerPaint);
            // Moving the pen past each dot makes every segment a separate subpath, running from
            // this dot's edge to the next one.
            path.moveTo(mSingleWidth * (i + 1) + leftPadding + cycle,
                    mSingleHeight * 6 - planPowers[i] * singleScaleHeight);
        }
        canvas.drawPath(path, mLinePowerPaint);
        // Reset so the produced series does not redraw the planned segments in its own colour.
        path.reset();

        // ==============绘制实际发电量====================
        mLinePowerPaint.setColor(Color.parseColor("#30c472"));
        // The produced series is drawn the same way as the planned one, in a second colour on top
        // of it.
        if (productPowers[0] >= 0) {
            canvas.drawCircle(mSingleWidth + leftPadding, mSingleHeight * 6
                    - productPowers[0] * singleScaleHeight, cycle, mLinePowerPaint);
        }
        path.moveTo(mSingleWidth + leftPadding + cycle, mSingleHeight * 6
                - productPowers[0] * singleScaleHeight);

        // 按顺序画线段
        for (int i = 1; i < productPowers.length; i++) {
            if (productPowers[i] < 0) {
                continue;
            }

            // 有效数据, 连线
            if (productPowers[i - 1] >= 0) {
                path.lineTo(mSingleWidth * (i + 1) + leftPadding - cycle,
                        mSingleHeight * 6 - productPowers[i] * singleScaleHeight);
            }
            // 画圆点
            canvas.drawCircle(mSingleWidth * (i + 1) + leftPadding, mSingleHeight
                    * 6 - productPowers[i] * singleScaleHeight, cycle, mLinePowerPaint);
            path.moveTo(mSingleWidth * (i + 1) + leftPadding + cycle,
                    mSingleHeight * 6 - productPowers[i] * singleScaleHeight);
        }
        canvas.drawPath(path, mLinePowerPaint);
    }

    /**
     * 主动设置图表
     */
    public void setData(double maxData, double[] planData, double[] productData) {
        this.maxPower = (float) maxData; // 默认设置最大值为数据中的最大值
        /** 重置历史值 */
        resetHistoryData();

        // Values flagged by Utils.isDoubleMinValue stay at -1 and are treated as missing. Each
        // array has twelve slots, so longer input throws ArrayIndexOutOfBoundsException; shorter
        // input leaves the remaining slots missing.
        if(planData != null){
            for(int index = 0 ; index < planData.length; index ++) {
                if (!Utils.isDoubleMinValue(planData[index])) {
                    planPowers[index] = (float) planData[index];
                }
            }
        }
        if(productData != null){
            for(int index = 0 ; index < productData.length; index ++) {
                if (!Utils.isDoubleMinValue(productData[index])) {
                    productPowers[index] = (float) productData[index];
                }
            }
        }

        // The unit prefix and the scaled maximum depend on the configured language. Languages
        // ending in "zh" or "ja" use steps of 10^8 and 10^4, and all others use 10^9, 10^6 and
        // 10^3. powerUnit was reset to "kWh" above, so repeated calls do not stack prefixes.
        String language = Utils.getConfigLanguge(getContext());
        if (language.endsWith("zh")) {
            if (maxData > 100000000) {
                this.maxPower = (float) maxData / 100000000;
                powerUnit = getResources().getString(R.string.billion) + powerUnit;
            } else if (maxData > 10000) {
                this.maxPower = (float) maxData / 10000;
                powerUnit = getResources().getString(R.string.thousand) + powerUnit;
            }
        } else {
            if (language.endsWith("ja")) {
                if (maxData > 100000000) {
                    this.maxPower = (float) maxData / 100000000;
                    powerUnit = getResources().getString(R.string.billion) + powerUnit;
                } else if (maxData > 10000) {
                    this.maxPower = (float) maxData / 10000;
                    powerUnit = getResources().getString(R.string.thousand) + powerUnit;
                }
            } else {
                if (maxData > 1000000000) {
                    this.maxPower = (float) maxData / 1000000000;
                    powerUnit = getResources().getString(R.string.billion) + powerUnit;
                } else if (maxData > 1000000) {
                    this.maxPower = (float) maxData / 1000000;
                    powerUnit = getResources().getString(R.string.million) + powerUnit;
                } else if (maxData > 1000) {
                    this.maxPower = (float) maxData / 1000;
                    powerUnit = getResources().getString(R.string.thousand) + powerUnit;
                }
            }
        }
        // 计算左侧数据
        float singlePower = maxPower / leftScaleData.length;
        // The labels split the scaled maximum into five equal steps. For example, an English
        // maxData of 2,500,000 scales to 2.5 with the million prefix, giving 2.50, 2.00, 1.50,
        // 1.00 and 0.50 from top to bottom.
        for (int i = leftScaleData.length - 1; i >= 0; i--) {
            leftScaleData[i] = singlePower * (leftScaleData.length - i);
        }
        // The raw maximum is restored because the plotted arrays stay in raw units; only the
        // labels use the scaled value.
        this.maxPower = (float) maxData;

        // 重绘
        invalidate();
    }

    /**
     * 归零数据
     */
    private void resetHistoryData() {
        // Clears both series to missing and drops any unit prefix left from the last call. Both
        // arrays have the same length, so one loop covers them.
        powerUnit = "kWh";
        for (int i = 0; i < productPowers.length; i++) {
            productPowers[i] = -1;
            planPowers[i] = -1;
        }
    }

    /**
     * 在 1080 p 上的值转换成当前设备上的值, 单位像素
     */
    private float getScaleWidth(float data) {
        // Converts a length given for a 1080-pixel-wide screen; for example, 50 becomes 100 on a
        // 2160-pixel-wide screen.
        return mSrcWidth / SCREEN_WIDTH_1080 * data;
    }

    /**
     * 在 1920 p 上的值转换成当前设备上的值, 单位像素
     */
    private float getScaleHeight(float data) {
        // Height counterpart of getScaleWidth, based on a 1920-pixel-tall screen and used here
        // only for small vertical offsets.
        return mSrcHeight / SCREEN_WIDTH_1920 * data;
    }

}
