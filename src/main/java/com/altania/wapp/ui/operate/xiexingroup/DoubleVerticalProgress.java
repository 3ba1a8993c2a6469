/*
 * Draws a bar chart of twelve slots, each with two bars side by side. Behind the bars are a solid
 * left and bottom frame, four dashed horizontal guides and dashed slot lines; labels sit under
 * every other slot, and a right-aligned caption is drawn at the top. The width is divided into 28
 * units, with slot i centred at 2·i units. The height is divided into 10 units, with one unit kept
 * free at the top and one at the bottom, so bars fill the 0.8·height between them. setProgressData
 * stores target values and starts a Handler loop; after 500 ms it grows each bar by a thirtieth of
 * its target every 30 ms, and onDraw reads only the current values.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

import java.util.Arrays;

/**
 * 斜星群-站点指标统计-柱状图
 */
public class DoubleVerticalProgress extends View {
    private static final String TAG = "DoubleVerticalProgress";
    /**
     * Target value for each bar of each series; mProgress1Data and mProgress2Data hold the
     * current, growing values.
     */
    private double[] mProgress1DataMaxs;
    private double[] mProgress2DataMaxs;
    private double[] mProgress1Data;
    private double[] mProgress2Data;
    private int mProgressSum1;
    private int mProgressSum2;
    private PathEffect mEffect;
    boolean mIsNeed2Send = false;
    private double mMax;

    /**
     * Slot centres at units 2, 4, … 24 leave four units free on the right; a width of 480 puts
     * centres 34.3 pixels apart.
     */
    private static int mHorizontalPerBg = 28;

    /**
     * One tenth of the height is kept as top margin and one tenth as bottom margin.
     */
    private static int mVerticalPerBg = 10;
    /**
     * Targets that equal Double.MIN_VALUE or are zero or negative never grow, because current
     * values start at 0. With a target of 90, each tick adds 3, and once less than one step
     * remains the value snaps to the target instead of overshooting. A tick that moves no bar
     * still redraws but queues nothing, which ends the loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            for (int i = 0; i < mProgress1DataMaxs.length; i++) {
                if (Double.MIN_VALUE != mProgress1DataMaxs[i]) {
                    // 需要使其增长至target
                    if (mProgress1Data[i] < mProgress1DataMaxs[i]) {
                        if ((mProgress1DataMaxs[i] - mProgress1Data[i]) < (mProgress1DataMaxs[i] / 30)) {
                            mProgress1Data[i] = (mProgress1DataMaxs[i]);

                        } else {
                            mProgress1Data[i] += mProgress1DataMaxs[i] / 30;
                        }
                        mIsNeed2Send = true;
                    }
                }
            }

            for (int j = 0; j < mProgress2DataMaxs.length; j++) {
                if (Double.MIN_VALUE != mProgress2DataMaxs[j]) {
                    // 需要使其增长至target
                    if (mProgress2Data[j] < mProgress2DataMaxs[j]) {
                        if ((mProgress2DataMaxs[j] - mProgress2Data[j]) < (mProgress2DataMaxs[j] / 30)) {
                            mProgress2Data[j] = (mProgress2DataMaxs[j]);

                        } else {
                            mProgress2Data[j] += mProgress2DataMaxs[j] / 30;
                        }
                        mIsNeed2Send = true;
                    }
                }
            }
            postInvalidate();
            if (mIsNeed2Send) {
                // 延时30ms再次刷新
                mHandler.sendEmptyMessageDelayed(0, 30);
            }
            // Cleared so that the next tick reports only its own progress.
            mIsNeed2Send = false;
        }
    };

    private int mWidthPixels;

    private int mHeightPixels;

    private String mRightText = "";

    private Paint mPaint = new Paint();
    /**
     * Bar width in pixels, recomputed from the width in init.
     */
    private float mProgressWidth = 10;
    private Context mContext;

    public DoubleVerticalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DoubleVerticalProgress(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Takes the height from the parent's spec on every measure pass, replacing the display or
     * setWidthAndHeight height; the width is left unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mHeightPixels = height;
    }

    /**
     * Design sizes are based on 480 by 854; a width of 960 doubles every scaled width.
     */
    private float getScaleWidth(float dpi) {
        return mWidthPixels / 480F * dpi;
    }

    private float getScaleHeight(float dpi) {
        return mHeightPixels / 854F * dpi;
    }

    /**
     * Copies the targets, so later changes to the caller's arrays do not move the bars, and
     * restarts both series from zero. Before the first call both counts are 0, so no bars are
     * drawn.
     */
    public void setProgressData(double[] progress1Max, double[] progress2Max, double max) {
        mProgress1DataMaxs = Arrays.copyOf(progress1Max, progress1Max.length);
        mProgress2DataMaxs = Arrays.copyOf(progress2Max, progress2Max.length);
        mProgress1Data = new double[mProgress1DataMaxs.length];
        mProgress2Data = new double[mProgress2DataMaxs.length];
        mProgressSum1 = progress1Max.length;
        mProgressSum2 = progress2Max.length;
        mMax = max;
        // Removing a queued tick stops an earlier animation from running alongside the new one.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    public void setRightText(String mText) {
        mRightText = "年累计上网电量：" + mText;
        postInvalidate();
    }

    /**
     * Later draws use these sizes, but the dash lengths and bar width were already computed from
     * the display width in init.
     */
    public void setWidthAndHeight(int width, int height) {
        mWidthPixels = width;
        mHeightPixels = height;
    }

    /**
     * The dash lengths and bar width are computed only here, from the display width.
     */
    private void init() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        mWidthPixels = metric.widthPixels; // 屏幕宽度（像素）
        mHeightPixels = metric.heightPixels; // 屏幕高度（像素）

        // 绘制虚线
        mEffect = new DashPathEffect(new float[] {getScaleWidth(5), getScaleWidth(2)}, 1);
        mProgressWidth = getScaleWidth(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mContext.getResources().getColor(R.color.color_90D2FD));
        mPaint.setAntiAlias(true); // 消除锯齿
        mPaint.setStrokeWidth(2);
        // 画边框
        drawBgLines(canvas);
        // 画进度条
        drawProgressBar(canvas);
        // 画十二个数据
        drawTextDownTable(canvas);
        // 画最右侧文字
        drawRightText(canvas);
    }

    /**
     * 画最右侧文字
     *
     * @param canvas
     */
    private void drawRightText(Canvas canvas) {
        Paint mPaint_text = new Paint();
        mPaint_text.setColor(mContext.getResources().getColor(R.color.commom_text_default));
        mPaint_text.setTextSize(getScaleWidth(16));// 设置画布上显示数字的字体大小
        mPaint_text.setAntiAlias(true); // 消除锯齿
        String str = mRightText;
        Rect bounds = new Rect();
        mPaint_text.getTextBounds(str, 0, str.length(), bounds);
        // Subtracts the measured text width so the caption ends 45 design pixels from the right
        // edge.
        int index = bounds.width();
        canvas.drawText(str, mWidthPixels - getScaleWidth(45) - index, getScaleHeight(55), mPaint_text);
    }

    /**
     * 画十二个数据
     *
     * @param canvas
     */
    private void drawTextDownTable(Canvas canvas) {
        Paint mPaint_text = new Paint();
        mPaint_text.setAntiAlias(true); // 消除锯齿
        mPaint_text.setColor(mContext.getResources().getColor(R.color.commom_text_default));
        mPaint_text.setTextSize(getScaleWidth(14));// 设置画布上显示数字的字体大小
        String[] months = mContext.getResources().getStringArray(R.array.months_in_year);
        // Only odd months get a label. Each one is placed under slot num at 2·num units, shifted
        // left by 10 design pixels and 10 pixels above the bottom edge, so months must hold at
        // least 11 entries.
        for (int num = 1; num <= 12; num++) {
            // 单数显示坐标显示
            if (num % 2 != 0) {
                int startAxle = num * 2;
                canvas.drawText(months[num - 1], (float) startAxle * mWidthPixels / mHorizontalPerBg
                                - getScaleWidth(10),
                        mHeightPixels - 10, mPaint_text);
            }
        }
    }

    /**
     * 画进度条
     *
     * @param canvas
     */
    private void drawProgressBar(Canvas canvas) {
        mPaint.setColor(mContext.getResources().getColor(R.color.color_9AD6FF));
        // A bar's top is the top margin plus (1 − value / mMax) of the 0.8·height bar area. For H
        // = 854, mMax = 100 and value 50, that is (100 − 50) · 683.2 / 100 + 85.4 = 427, and every
        // bar ends at the baseline 768.6. First-series bars run from centre − mProgressWidth to
        // the centre.
        for (int i = 1; i <= mProgressSum1; i++) {
            canvas.drawRect(
                    i * 2 * (float) mWidthPixels / mHorizontalPerBg - mProgressWidth,
                    (100 - (float)(mProgress1Data[i - 1] / mMax) * 100)
                            * (mHeightPixels - 2 * (float) mHeightPixels / mVerticalPerBg)
                            / 100 + (float) mHeightPixels / mVerticalPerBg,
                    i * 2 * (float) mWidthPixels / mHorizontalPerBg, (float) mHeightPixels
                            - (float) mHeightPixels / mVerticalPerBg, mPaint);
        }

        for (int i = 1; i <= mProgressSum2; i++) {
            try {
                mPaint.setColor(mContext.getResources().getColor(R.color.color_7AE27D));
                // Second-series bars start 1 pixel right of the slot centre, leaving a gap after
                // the first-series bar.
                float startX = i * 2 * (float) mWidthPixels / mHorizontalPerBg + 1;
                float startY = (100 - (float)(mProgress2Data[i - 1] / mMax) * 100)
                        * (mHeightPixels - 2 * (float) mHeightPixels / mVerticalPerBg) / 100
                        + (float) mHeightPixels / mVerticalPerBg;
                float endX = i * 2 * (float) mWidthPixels / mHorizontalPerBg + mProgressWidth + 1;
                float endY = (float) mHeightPixels - (float) mHeightPixels / mVerticalPerBg;
                mPaint.setColor(mContext.getResources().getColor(R.color.color_7AE27D));
                canvas.drawRect(startX, startY, endX, endY, mPaint);
            } catch (Exception e) {
                // The fallback bar uses the current value directly as a percentage of the bar
                // area, without dividing by mMax.
                Log.e(TAG, "drawProgressBar exception", e);
                mPaint.setColor(mContext.getResources().getColor(R.color.color_7AE27D));
                canvas.drawRect(
                        i * 2 * (float) mWidthPixels / mHorizontalPerBg + 1,
                        ((100 - (float) mProgress2Data[i - 1]) * (mHeightPixels - 2 * (float) mHeightPixels / mVerticalPerBg)) / 100
                                + (float) mHeightPixels / mVerticalPerBg,
                        i * 2 * (float) mWidthPixels / mHorizontalPerBg + mProgressWidth + 1, mHeightPixels
                                - (float) mHeightPixels / mVerticalPerBg, mPaint);
            }

        }
    }

    /**
     * 画进度条背景中的虚线
     *
     * @param canvas
     */
    private void drawBgLines(Canvas canvas) {
        // 画边框
        drawFrame(canvas);
        // 画虚线
        drawContentFrame(canvas);
    }

    /**
     * 画进度条中的虚线
     *
     * @param canvas
     */
    private void drawContentFrame(Canvas canvas) {
        // drawLine draws a line under any style; the path effect is what makes these lines dashed.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1);
        mPaint.setPathEffect(mEffect);
        // 画4条横轴虚线
        for (int i = 1; i <= 4; i++) {
            // For i = 1 to 4, y is 0.7, 0.5, 0.3 and 0.1 of the height, splitting the bar area
            // above the 0.9 baseline into quarters; the top line matches a full bar.
            canvas.drawLine(0, (float) mHeightPixels
                            - (float) mHeightPixels * (1 + 2 * i)
                            / mVerticalPerBg,
                    mWidthPixels, (float) mHeightPixels
                            - (float) mHeightPixels * (1 + 2 * i)
                            / mVerticalPerBg, mPaint);
        }
        for (int j = 1; j <= 12; j++) {
            // Each slot centre gets a dashed vertical line from 0.1 to 0.9 of the height.
            canvas.drawLine(j * 2 * (float) mWidthPixels / mHorizontalPerBg, (float) mHeightPixels
                            - 9 * (float) mHeightPixels / mVerticalPerBg,
                    j * 2 * (float) mWidthPixels / mHorizontalPerBg, (float) mHeightPixels
                            - (float) mHeightPixels / mVerticalPerBg, mPaint);
        }
        // Cleared so that the next frame's frame lines, drawn first, come out solid.
        mPaint.setPathEffect(null);
    }

    /**
     * 画进度条虚线上下的两个框
     *
     * @param canvas
     */
    private void drawFrame(Canvas canvas) {
        // The left edge runs from the top down to the baseline, and the baseline spans the full
        // width at 0.9 of the height.
        canvas.drawLine(0, 0, 0, (float) mHeightPixels
                - (float) mHeightPixels / mVerticalPerBg, mPaint);

        canvas.drawLine(0, (float) mHeightPixels
                        - (float) mHeightPixels / mVerticalPerBg, mWidthPixels,
                (float) mHeightPixels - (float) mHeightPixels
                        / mVerticalPerBg, mPaint);

    }
}
