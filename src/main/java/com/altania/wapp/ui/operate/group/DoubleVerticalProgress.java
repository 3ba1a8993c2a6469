/*
 * Draws a bar chart with two bar series side by side on dashed grid columns, month labels along
 * the bottom and a right-aligned caption near the top. Callers pass target values and a shared
 * maximum to setProgressData. The shown values are then zeroed, and the Handler raises them toward
 * the targets by one thirtieth per 30 ms tick, calling postInvalidate after each tick so onDraw
 * redraws the bars higher. Every drawing helper changes the one shared Paint, so onDraw resets its
 * color and stroke width at the start of each frame.
 */
package com.altania.wapp.ui.operate.group;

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

public class DoubleVerticalProgress extends View {

    private static final String TAG = "DoubleVerticalProgress";

    /**
     * 水平方向上的格子数量
     */
    private static int mHorizontalPerBg = 28;
    /**
     * 垂直方向上的格子数
     */
    private static int mVerticalPerBg = 10;
    /**
     * 第一维的收益数
     */
    private int mProgressSum1;
    /**
     * 第二维的收益数
     */
    private int mProgressSum2;
    /**
     * 宽度的像素值
     */
    private int mWidthPixels;
    /**
     * 高度的像素值
     */
    private int mHeightPixels;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 绘制背景的画笔
     */
    private Paint mPaint;
    /**
     * 收益条的宽度
     */
    private float mProgressWidth;
    /**
     * 收益数据1
     */
    private double[] mProgress1Data;
    /**
     * 收益数据1的目标
     */
    private double[] mProgress1DataMaxs;
    /**
     * 收益数据2
     */
    private double[] mProgress2Data;
    /**
     * 收益数据2的目标
     */
    private double[] mProgress2DataMaxs;
    /**
     * 用于平滑效果
     */
    boolean mIsNeed2Send = false;
    /**
     * 所有收益中的最大值
     */
    private double mMax;

    /**
     * 刷新界面的Handler
     */
    private Handler mHandler = new Handler() {
        // Each tick moves every entry whose target is not Double.MIN_VALUE and whose shown value
        // is below the target up by target/30, so a full bar takes about 30 ticks (roughly 0.9 s).
        // Shown values start at 0, so targets of zero or less never pass the test and those bars
        // stay empty.
        @Override
        public void handleMessage(Message msg) {
            for (int i = 0; i < mProgress1DataMaxs.length; i++) {
                if (Double.MIN_VALUE != mProgress1DataMaxs[i]
                        && mProgress1Data[i] < mProgress1DataMaxs[i]) {
                    // When less than one step remains, the value snaps to the target instead of
                    // overshooting it; e.g. a target of 10 gives steps of 0.333…, and a
                    // floating-point sum that stops just short of 10 is closed exactly.
                    if ((mProgress1DataMaxs[i] - mProgress1Data[i]) < (mProgress1DataMaxs[i] / 30)) {
                        mProgress1Data[i] = mProgress1DataMaxs[i];
                    } else {
                        mProgress1Data[i] += mProgress1DataMaxs[i] / 30;
                    }
                    mIsNeed2Send = true;
                }
            }
            for (int i = 0; i < mProgress2DataMaxs.length; i++) {
                if (Double.MIN_VALUE != mProgress2DataMaxs[i]
                        && mProgress2Data[i] < mProgress2DataMaxs[i]) {
                    if ((mProgress2DataMaxs[i] - mProgress2Data[i]) < (mProgress2DataMaxs[i] / 30)) {
                        mProgress2Data[i] = mProgress2DataMaxs[i];
                    } else {
                        mProgress2Data[i] += mProgress2DataMaxs[i] / 30;
                    }
                    mIsNeed2Send = true;
                }
            }
            // 刷新界面
            postInvalidate();
            // The chain of ticks stops on the first tick where no entry moved in either series;
            // that tick has already invalidated, so the final values are drawn.
            if (mIsNeed2Send) {
                mHandler.sendEmptyMessageDelayed(0, 30);
            }
            // The flag is cleared after the check so each tick decides for itself.
            mIsNeed2Send = false;
        }
    };
    /**
     * 右上角的文本
     */
    private String mRightText = "";
    /**
     * 虚线样式
     */
    private PathEffect mEffect;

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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height follows layout. The width stays at the screen width from init or the
        // value passed to setWidthAndHeight, and a later measure pass replaces any height set
        // there.
        mHeightPixels = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * 根据设置的宽度按比例缩放图形
     *
     * @param width 宽度
     * @return 以当前的宽度为基准 按比例转换后的大小
     */
    private float getScaleWidth(float width) {
        // Converts a size designed for a 480-wide layout to the current width; e.g. 10 at a width
        // of 1080 gives 10 × 1080 / 480 = 22.5.
        return width * mWidthPixels / 480;
    }

    /**
     * 根据设置的高度按比例缩放图形
     *
     * @param height 高度
     * @return 以当前的高度为基准 按比例转换后的大小
     */
    private float getScaleHeight(float height) {
        // Converts a size against an 854-high layout; e.g. 55 at a height of 1708 gives 110.
        return height * mHeightPixels / 854;
    }

    /**
     * 设置图表数据
     *
     * @param data1    第一程数据
     * @param data2    第二程数据
     * @param maxValue 最大值(上面数据的最大值)
     */
    public void setProgressData(double[] data1, double[] data2, double maxValue) {
        // 保护调用者的数据不被修改
        mProgress1DataMaxs = Arrays.copyOf(data1, data1.length);
        mProgress2DataMaxs = Arrays.copyOf(data2, data2.length);

        // 将收益数据设为0 用于做平滑效果
        mProgress1Data = new double[mProgress1DataMaxs.length];
        // The new arrays hold zeros, so every bar restarts from empty on each call.
        mProgress2Data = new double[mProgress2DataMaxs.length];

        // 第一程收益
        mProgressSum1 = data1.length;

        // 第二程收益
        mProgressSum2 = data2.length;

        // Both series are divided by this value, so a value equal to it fills the bar up to the
        // top grid line.
        this.mMax = maxValue;
        // Clearing pending ticks keeps an earlier animation from running alongside the new one,
        // which would double the step rate.
        mHandler.removeMessages(0);
        // Nothing here invalidates the view, so the first redraw with the new data comes from that
        // first tick.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 设置右侧的文本
     *
     * @param label 文本内容
     */
    public void setRightText(String label) {
        // The caption is used on the next draw. A null label would throw in drawRightText when its
        // length is taken.
        this.mRightText = label;
    }

    /**
     * 设置宽度和高度
     *
     * @param widthPixels  图表的宽度
     * @param heightPixels 图表的高度
     */
    public void setWidthAndHeight(int widthPixels, int heightPixels) {
        mWidthPixels = widthPixels;
        mHeightPixels = heightPixels;
    }

    /**
     * 初始化的相关设置
     */
    private void init() {
        // 默认使用屏幕的宽度和高度
        mPaint = new Paint();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidthPixels = dm.widthPixels;
        mHeightPixels = dm.heightPixels;
        // 初始化虚线效果
        mEffect = new DashPathEffect(new float[] {
                getScaleWidth(5), getScaleWidth(2)
        }, 1);
        // The bar width and the dash pattern are derived once from the screen width, and
        // setWidthAndHeight does not recompute them.
        mProgressWidth = getScaleWidth(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The frame is drawn with this color and width 2 each frame, because drawProgressBar
        // leaves the bar colors on the paint and drawContentFrame leaves width 1.
        mPaint.setColor(mContext.getResources().getColor(R.color.color_90D2FD));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        // 绘制背景
        drawBgLines(canvas);

        // 绘制收益条
        drawProgressBar(canvas);

        // 绘制底部的表格
        drawTextDownTable(canvas);
        // 绘制Right的文本
        drawRightText(canvas);
    }

    /**
     * 绘制最右边的Label
     *
     * @param canvas 画布
     */
    private void drawRightText(Canvas canvas) {
        // A separate Paint keeps text settings off the shared chart paint.
        Paint textPaint = new Paint();
        textPaint.setColor(mContext.getResources().getColor(R.color.commom_text_default));
        textPaint.setTextSize(getScaleWidth(16));
        textPaint.setAntiAlias(true);
        // 获取文本边界
        String label = mRightText;
        Rect bounds = new Rect();
        // The measured bounds right-align the caption so that it ends 45 design units from the
        // right side (101.25 px at width 1080), with its baseline 55 design units down.
        textPaint.getTextBounds(label, 0, label.length(), bounds);
        // 在右上角绘制
        canvas.drawText(label, mWidthPixels - getScaleWidth(45) - bounds.width(),
                getScaleHeight(55), textPaint);
    }

    /**
     * 绘制底部表格
     *
     * @param canvas 画布
     */
    private void drawTextDownTable(Canvas canvas) {
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(mContext.getResources().getColor(R.color.commom_text_default));
        textPaint.setTextSize(getScaleWidth(14));
        // The loop below reads indexes 0 to 10, so the array needs at least 11 names.
        String[] monNames = mContext.getResources().getStringArray(R.array.months_in_year);
        for (int i = 1; i <= 12; i++) {
            // 只绘制奇数月份的名称
            if (i % 2 != 0) {
                // Each label starts 10 design units left of its grid line at i·W/14 and sits 10 px
                // above the bottom; e.g. month 3 at width 1400 starts at 300 minus that offset.
                canvas.drawText(monNames[i - 1], (float) (i * 2 * mWidthPixels) / mHorizontalPerBg
                        - (getScaleWidth(10)), mHeightPixels - 10, textPaint);
            }

        }
    }

    /**
     * 绘制收益条
     *
     * @param canvas 画布
     */
    private void drawProgressBar(Canvas canvas) {
        // 设置画笔颜色
        mPaint.setColor(mContext.getResources().getColor(R.color.color_9AD6FF));
        // Series 1 bars end at grid line x = 2i·W/28 and extend mProgressWidth to its left. Top =
        // H/10 + (1 − value/max)·0.8H and bottom = 0.9H; e.g. H = 1000 with a value at half of max
        // gives top 100 + 50 × 800 / 100 = 500, so the bar fills half of the 800 px band.
        for (int i = 1; i <= mProgressSum1; i++) {
            // 每隔一格 绘制一个条
            canvas.drawRect((float) (2 * i * mWidthPixels)
                            / mHorizontalPerBg
                            - mProgressWidth,
                    // 最高的是100
                    (float) mHeightPixels
                            / mVerticalPerBg
                            + ((100 - (float) (mProgress1Data[i - 1] / mMax) * 100)
                            * (mHeightPixels - (2.0F * mHeightPixels / mVerticalPerBg)) / 100)
                            // 底部高度在第9格一直到第0格 不能占满
                    , (float) (2 * i * mWidthPixels) / mHorizontalPerBg,
                    mHeightPixels - ((float) mHeightPixels / mVerticalPerBg),
                    // 设置画笔属性
                    mPaint);
        }
        // Series 2 bars start one pixel right of the same grid line and extend mProgressWidth to
        // the right, so each pair straddles its line.
        for (int i = 1; i <= mProgressSum2; i++) {
            try {
                // 设置画笔颜色
                mPaint.setColor(mContext.getResources().getColor(R.color.color_7AE27D));
                canvas.drawRect(
                        // 偏移一个像素
                        1 + (float) (2 * i * mWidthPixels)
                                / mHorizontalPerBg
                        // 最高的是100
                        , (float) mHeightPixels
                                / mVerticalPerBg
                                + ((100 - (float) (mProgress2Data[i - 1] / mMax) * 100)
                                * (mHeightPixels - (2.0F * mHeightPixels / mVerticalPerBg)) / 100)
                        // 底部高度在第9格一直到第0格 不能占满
                        , 1 + (float) (2 * i * mWidthPixels)
                                / mHorizontalPerBg + mProgressWidth
                        , mHeightPixels - ((float) mHeightPixels / mVerticalPerBg),
                        // 设置画笔属性
                        mPaint);
            } catch (Exception e) {
                Log.e(TAG, "drawProgressBar exception", e);
                // 设置画笔颜色
                mPaint.setColor(mContext.getResources().getColor(R.color.color_7AE27D));
                // The fallback repeats the draw using the raw value as a percentage of 100,
                // without dividing by mMax.
                canvas.drawRect(
                        // 偏移一个像素
                        1 + (float) (2 * i * mWidthPixels) / mHorizontalPerBg
                        , (float) mHeightPixels
                                / mVerticalPerBg
                                + ((100 - (float) (mProgress2Data[i - 1])) * (mHeightPixels - (2.0F * mHeightPixels / mVerticalPerBg)) / 100)
                        // 底部高度在第9格一直到第0格
                        , 1 + (float) (2 * i * mWidthPixels)
                                / mHorizontalPerBg + mProgressWidth
                        , mHeightPixels - ((float) mHeightPixels / mVerticalPerBg),
                        // 设置画笔属性
                        mPaint);
            }
        }
    }

    /**
     * 绘制背景
     *
     * @param canvas 画布
     */
    private void drawBgLines(Canvas canvas) {
        // 绘制外边框
        drawFrame(canvas);
        // 绘制内边框
        drawContentFrame(canvas);
    }

    /**
     * 绘制内边框
     *
     * @param canvas 画布
     */
    private void drawContentFrame(Canvas canvas) {
        // 设置绘制背景
        mPaint.setStyle(Paint.Style.FILL);
        // Fill style remains set for the bars drawn next, so their rectangles come out solid.
        mPaint.setStrokeWidth(1);
        // The dash effect lasts only until the reset at the end of this method, so the bars and
        // the next frame's outer frame are drawn solid.
        mPaint.setPathEffect(mEffect);
        // 绘制水平线 4条
        for (int i = 1; i <= 4; i++) {
            // The lines sit (2i+1)/10 of the height above the bottom; for i = 1..4 that is at
            // 0.7H, 0.5H, 0.3H and 0.1H, the last matching the top of a full bar.
            canvas.drawLine(0, mHeightPixels - (mHeightPixels * (float) (2 * i + 1) / mVerticalPerBg),
                    mWidthPixels, mHeightPixels - ((float) (2 * i + 1) * mHeightPixels / mVerticalPerBg),
                    mPaint);
        }
        // 绘制垂直线 12条
        for (int i = 1; i <= 12; i++) {
            // The vertical lines share the bars' x positions, i/14 of the width, and span the 0.1H
            // to 0.9H plot band.
            canvas.drawLine(
                    // 绘制垂直线
                    (float) (2 * i * mWidthPixels) / mHorizontalPerBg, mHeightPixels
                            - (mHeightPixels * 9.0F / mVerticalPerBg), (float) (2 * i * mWidthPixels)
                            / mHorizontalPerBg, mHeightPixels - ((float) mHeightPixels / mVerticalPerBg),
                    // 绘制的时候使用这个进行绘制
                    mPaint);
        }

        // 还原画笔
        mPaint.setPathEffect(null);
    }

    /**
     * 绘制边框
     *
     * @param canvas 画布
     */
    private void drawFrame(Canvas canvas) {
        // startX,startY 线起始点的坐标 stopX，stopY终点坐标
        // 左侧的线
        canvas.drawLine(0, 0, 0, mHeightPixels - ((float) mHeightPixels / mVerticalPerBg), mPaint);
        // 下侧的线
        canvas.drawLine(0, mHeightPixels - ((float) mHeightPixels / mVerticalPerBg), mWidthPixels,
                mHeightPixels - ((float) mHeightPixels / mVerticalPerBg), mPaint);
    }

}
