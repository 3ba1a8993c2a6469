/*
 * Draws a chart of two line series over twelve fixed x positions, with dashed horizontal guides,
 * vertical guide lines, labels under every other position, a marker on each point and the maximum
 * value printed above the plot. All sizes are converted from a 1080 by 1920 design grid to display
 * pixels in the constructor and initData, and onMeasure reports a matching fixed size. setData
 * stores the full series and starts a Handler loop. After 500 ms that loop reveals one more point
 * every 30 ms by copying longer prefixes into the two arrays onDraw reads. Values equal to
 * Double.MIN_VALUE mark missing points, which get no path vertex and no marker.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.annotation.SuppressLint;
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
 * 组件指标统计双曲线
 */

public class DoubleLinesView extends View {
    /**
     * Number of vertical steps: the plot height is this many times mYSpace, and drawXY draws this
     * many dashed guides.
     */
    private static final int CHART_X_COUNT = 5;

    /**
     * Prefixes of the two series that are currently shown; each Handler tick replaces them with
     * copies one element longer.
     */
    private double[] mLineOneData = new double[0];
    private double[] mLineTwoData = new double[0];
    private float mDisPlayWidth;
    // 设备屏幕实际高度
    private float mSrcHeight;

    // 设备实际宽度
    private float mSrcWidth;
    // left和right的边距
    private float mReportOffset;

    /**
     * Vertical unit in pixels; the plot from zero up to maxNum is five of these tall.
     */
    private float mYSpace;

    // Y轴的实际高度
    private float mActHeight;

    // 每个X周之间的距离
    private float mXSpace;
    // Y轴到x轴0坐标的高度
    private float mAllHeight;

    /**
     * Extra left indent, added to mReportOffset, before the first point.
     */
    private float mXOffset;

    private Paint mXYPaint;
    private DashPathEffect mEffect;
    private Paint mPaint;
    private Context mContent;
    /**
     * True gives month labels under the points; false gives plain position numbers.
     */
    private boolean isMonth = true;
    /**
     * Highest last-present index over both full series; drawLines draws a highlighted vertical
     * line there once that point is revealed.
     */
    private int mValidIndex;
    /**
     * Every value is drawn as value / maxNum of the plot height, and this number is printed at the
     * top.
     */
    private double maxNum;
    private double[] initLineOne;
    private double[] initLineTwo;
    /**
     * Length of the first full series, which is also the number of animation ticks.
     */
    private int size = 0;
    /**
     * Number of points currently revealed; it is size + 1 once the animation has finished.
     */
    private int index = 1;
    /**
     * The Handler is built without an explicit Looper, so it runs on the thread that constructs
     * the view. Each message 0 reveals one more point, redraws and queues the next tick until
     * index passes size, and then nothing more is queued.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (index <= size) {
                    // Arrays.copyOf pads with 0.0 when initLineTwo is shorter than index, so both
                    // prefixes have length index.
                    mLineOneData = Arrays.copyOf(initLineOne, index);
                    mLineTwoData = Arrays.copyOf(initLineTwo, index);

                    postInvalidate();
                    handler.sendEmptyMessageDelayed(0, 30);
                    index++;
                }
            }
        }
    };

    public void setMaxNum(double max) {
        maxNum = max;
    }

    public void setMonth(boolean isMonth) {
        this.isMonth = isMonth;
    }

    /**
     * Every size argument is in design pixels: widths are scaled against a 1080-wide design and
     * y_space against a 1920-tall one.
     */
    public DoubleLinesView(Context context, float srcWidth, float reportOffset, float xOffset, float y_space) {
        super(context);
        mContent = context;
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        mDisPlayWidth = metric.widthPixels; // 屏幕宽度（像素）
        mSrcHeight = metric.heightPixels; // 屏幕高度（像素）

        mSrcWidth = getScaleWidth(srcWidth);
        mReportOffset = getScaleWidth(reportOffset);
        mXOffset = getScaleWidth(xOffset);
        mYSpace = getScaleHeight(y_space);
        initData();
    }

    /**
     * For example, 40 on a 720-pixel-wide display gives 720 / 1080 * 40 ≈ 26.7.
     */
    private float getScaleWidth(float dpValue) {
        return mDisPlayWidth / 1080 * dpValue;
    }

    private float getScaleHeight(float dpValue) {
        return mSrcHeight / 1920 * dpValue;
    }

    /**
     * Twelve points need eleven gaps between the two margins. For example, srcWidth 1080, xOffset
     * 40 and reportOffset 30 give floor((1080 - 140) / 11) = 85 pixels per gap.
     */
    public void initData() {
        // 右侧也要留出边距
        mXSpace = (float) Math.floor((float) (mSrcWidth - (mXOffset + mReportOffset) * 2) / (float) 11);
        // mAllHeight is the y of the zero line: a top margin of 80 design pixels plus the plot
        // height.
        mAllHeight = getScaleHeight(80);
        // Y轴的所有高度
        mAllHeight += mYSpace * CHART_X_COUNT;
        // Y轴的实际高度

        mActHeight = mYSpace * CHART_X_COUNT;

        mXYPaint = new Paint();
        mXYPaint.setStyle(Paint.Style.STROKE);
        mXYPaint.setStrokeWidth(1);
        mXYPaint.setAntiAlias(true);
        mXYPaint.setColor(this.getResources().getColor(R.color.colorA6DAFE));
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Dashes are 15 pixels with 5-pixel gaps. drawXY installs this effect on mXYPaint, so the
        // vertical guides later drawn with that paint are dashed as well.
        mEffect = new DashPathEffect(new float[] {15, 5}, 1);
    }

    /**
     * Maps each value to a fraction of maxNum. For example, 30 with maxNum 120 gives 0.25, which
     * is drawn a quarter of mActHeight above the zero line. The result is empty when data is null
     * or Utils.isDoubleMinValue(maxNum) holds.
     */
    private float[] getDataScale(double[] data) {
        double max = maxNum;
        float[] scales = new float[0];

        if(data != null && !Utils.isDoubleMinValue(max)) {
            scales = new float[data.length];
            for(int i=0; i<data.length; i++) {
                scales[i] = (float)data[i] / (float)max;
            }
        }
        return scales;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(getScaleWidth(40));// 设置画布上显示数字的字体大小
            mPaint.setColor(this.getResources().getColor(R.color.textview_text_group_sumpower));
            // drawXY sets mXYPaint back to the grid colour on every frame, replacing any highlight
            // colour left from the previous frame.
            drawXY(mAllHeight, mYSpace * CHART_X_COUNT, canvas);
            for (int i = 0; i < 12; i++) {
                // 横坐标增加到12个点
                float x = (mXOffset + mReportOffset + (mXSpace * i));
                // Only even indices get a label, which puts labels under positions 1, 3, 5, 7, 9
                // and 11.
                if(i%2 == 0) {
                    drawIndex(canvas, mAllHeight, i, x);
                }
                // 根据坐标画竖线
                canvas.drawLine(x, getScaleHeight(80), x, mAllHeight, mXYPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(getScaleWidth(2));
            mPaint.setColor(this.getResources().getColor(R.color.color00C600));
            // Both calls receive the same mValidIndex, so the highlight line is drawn twice in the
            // same place.
            drawLines(canvas, mPaint, mLineOneData, mValidIndex);
            mPaint.setColor(this.getResources().getColor(R.color.color7CDBFE));
            drawLines(canvas, mPaint, mLineTwoData, mValidIndex);
            drawRealCircle(canvas, mLineOneData, mLineTwoData);
            // The maximum-value text appears only after every point has been revealed.
            if(index > size) {
                drawTextOnTop(getScaleHeight(50), canvas);
            }
        } catch (Exception e) {
            // A failure while drawing is logged, and the rest of the frame is not drawn.
            Log.e("error", "there is a fatal error", e);
        }
    }

    /**
     * 绘制两条曲线
     * @param canvas
     * @param paint
     * @param data
     */
    private void drawLines(Canvas canvas, Paint paint, double[] data, int validIndex) {
        Path precyclePath = new Path(); //路径1
        if(data == null) {
            return;
        }
        int maxIndex = data.length;
        boolean isFirstLine = true;
        float[] dataScale = getDataScale(data);
        for (int i = 0; i < maxIndex; i++) {
            // 判断折线图的点
            float x = (mXOffset + mReportOffset + (mXSpace * i));
            float y = mAllHeight - (dataScale[i] * mActHeight);
            // mXYPaint keeps this highlight colour until drawXY resets it on the next frame.
            if(i == validIndex) {
                mXYPaint.setColor(this.getResources().getColor(R.color.color6DD571));
                canvas.drawLine(x, getScaleHeight(80), x, mAllHeight, mXYPaint);
            }
            // Missing points are left out of the path, so the line runs straight across a gap to
            // the next present point.
            if(data[i] != Double.MIN_VALUE) {
                if (isFirstLine) {
                    isFirstLine = false;
                    precyclePath.moveTo(x, mAllHeight - (dataScale[i] * mActHeight));
                } else {
                    precyclePath.lineTo(x, y);
                }
            }
        }
        canvas.drawPath(precyclePath, paint);
    }

    /**
     * 获取集合里最后有效值的索引
     * @param data
     * @return
     */
    private int getValidIndex(double[] data) {
        // Scans from the end and stops at the first value that is not Double.MIN_VALUE. For
        // example, [3, 5, MIN, MIN] gives 1; an all-missing or empty array counts down to -1, and
        // null also gives -1.
        if(data != null) {
            int maxIndex = data.length;
            while(--maxIndex >= 0) {
                if(data[maxIndex] == Double.MIN_VALUE) {
                    continue;
                }
                break;
            }
            return maxIndex;
        }
        return -1;
    }

    /**
     * 绘制横坐标的内容
     * @param canvas
     * @param allHeight
     * @param xIndex
     * @param X
     */
    private void drawIndex(Canvas canvas, float allHeight, int xIndex, float X) {
        float index_text_space = getScaleHeight(50);
        // 画横坐标时，在所坐标下面画内容
        if (xIndex == 0) {
            // 第一个月份
            if(isMonth) {
                // Only the first label includes the current year, and it is shifted further left
                // (67 design pixels instead of 22).
                String monthString = getYear()
                        + this.getResources().getString(R.string.view_year) + (xIndex + 1) + this.getResources().getString(R.string.view_month);
                canvas.drawText(monthString, X - getScaleWidth(67), allHeight + getScaleHeight(45),
                        mPaint);
            } else {
                canvas.drawText("" + (xIndex + 1), X - getScaleWidth(10), allHeight + index_text_space, mPaint);
            }
        } else {
            if(isMonth) {
                canvas.drawText((xIndex + 1) + this.getResources().getString(R.string.view_month), X - getScaleWidth(22), allHeight + getScaleHeight(45),
                        mPaint);
            } else {
                canvas.drawText("" + (xIndex + 1), X - getScaleWidth(10), allHeight + index_text_space, mPaint);
            }
        }
    }

    /**
     * Loops over data1's length but reads mLineOneData and mLineTwoData directly, so it relies on
     * onDraw passing exactly those two arrays, which have equal length.
     */
    private void drawRealCircle(Canvas canvas, double[] data1, double[] data2) {
        if (data1 != null && data2 != null) {
            int maxIndex = data1.length;
            float[] dataScale1 = getDataScale(data1);
            float[] dataScale2 = getDataScale(data2);
            // Each series gets a haloed marker only at its own last present point.
            final int maxValidIndex1 = getValidIndex(data1);
            final int maxValidIndex2 = getValidIndex(data2);
            // 绘制实时数据
            for (int i = 0; i < maxIndex; i++) {
                // 根据对应的index画圈
                float x = (mXOffset + mReportOffset + (mXSpace * i));
                float y1 = mAllHeight - (dataScale1[i] * mActHeight);
                float y2 = mAllHeight - (dataScale2[i] * mActHeight);
                if (mLineOneData[i] != Double.MIN_VALUE) {
                    // A first-series point lying below the second series at the same position is
                    // drawn in colorFF4800 with a halo, at any position.
                    if (mLineOneData[i] < mLineTwoData[i]) {
                        drawCircle(this.getResources().getColor(R.color.colorFF4800),
                                this.getResources().getColor(R.color.colorFF4800), getScaleWidth(9), true, x, y1,
                                canvas);
                    } else {
                        int color = this.getResources().getColor(R.color.color00C600);
                        if (i == maxValidIndex1) {
                            drawCircle(color, color, getScaleWidth(9), true, x, y1, canvas);
                        } else {
                            drawCircle(color, color, getScaleWidth(9), false, x, y1, canvas);
                        }
                    }
                }

                if (mLineTwoData[i] != Double.MIN_VALUE) {
                    int color = this.getResources().getColor(R.color.color7CDBFE);
                    if (i == maxValidIndex2) {
                        drawCircle(color, color, getScaleWidth(9), true, x, y2, canvas);
                    } else {
                        drawCircle(color, color, getScaleWidth(9), false, x, y2, canvas);
                    }
                }
            }
        }
    }

    /**
     * 绘制圆形
     * @param solidColor 实心填充色
     * @param haloColor
     * @param radius
     * @param halo
     * @param x
     * @param y
     * @param canvas
     */
    private void drawCircle(int solidColor, int haloColor, float radius, boolean halo, float x, float y,
                            Canvas canvas) {
        // With a halo, a ring of radius 5/3 · radius (9 gives 15) is drawn at alpha 110 of 255,
        // and the solid circle is drawn over it.
        mPaint.setStyle(Paint.Style.FILL);
        if (halo) {
            mPaint.setColor(haloColor);
            mPaint.setAlpha(110);
            canvas.drawCircle(x, y, radius + radius * 2 / 3, mPaint);
            // The setColor call below takes the alpha from the colour again, so the solid circle
            // is not transparent.
            mPaint.setAlpha(0);
            mPaint.setStrokeWidth(0);
            // 绘制实心
            mPaint.setColor(solidColor);
            canvas.drawCircle(x, y, radius, mPaint);
        } else {
            mPaint.setColor(solidColor);
            canvas.drawCircle(x, y, radius, mPaint);
        }
    }

    /**
     * 绘制横向虚线
     * @param allHeight
     * @param yOffset
     * @param canvas
     */
    private void drawXY(float allHeight, float yOffset, Canvas canvas) {
        // 绘制虚线
        mXYPaint.setColor(this.getResources().getColor(R.color.colorA6DAFE));
        mXYPaint.setPathEffect(mEffect);
        // The guides are yOffset / 4 apart, so i = 0 to 4 runs from the zero line up to allHeight
        // - yOffset, which is the top of the vertical guides.
        float y_space = yOffset / 4;
        for (int i = 0; i < CHART_X_COUNT; i++) {
            mXYPaint.setStrokeWidth(2);
            // 横轴
            canvas.drawLine(mReportOffset, allHeight - (i * y_space), mSrcWidth - mReportOffset,
                    allHeight - (i * y_space), mXYPaint);
        }
    }

    /**
     * 绘制纵坐标最上面的内容
     * @param allHeight
     * @param canvas
     */
    private void drawTextOnTop(float allHeight, Canvas canvas) {
        // The baseline sits at 50 design pixels, above the top guide at 80, and starts at the left
        // margin.
        mPaint.setColor(this.getResources().getColor(R.color.textview_text_group_sumpower));
        canvas.drawText(
                NumberFormatPresident.numberFormat(maxNum, "###,###", mContent.getResources().getString(R.string.kwh_with_point)),
                mReportOffset,
                allHeight, mPaint);
    }

    private String getYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height covers the 80-pixel top margin, the plot, and 55 design pixels below the zero
        // line for the labels drawn 45 to 50 pixels under it. The parent's measure specs are
        // overridden.
        int space = (int) (mYSpace * CHART_X_COUNT + getScaleHeight(80) + getScaleHeight(55));
        setMeasuredDimension((int) mSrcWidth, space +1);
    }

    /**
     * data1 must be non-null because its length is read, and that length sets the animation
     * length. A queued tick is removed before index is reset, so an earlier animation cannot run
     * alongside the new one.
     */
    public void setData(double[] data1, double[] data2) {
        initLineOne = data1;
        initLineTwo = data2;
        size = initLineOne.length;
        mValidIndex = Math.max(getValidIndex(data1), getValidIndex(data2));
        handler.removeMessages(0);
        index = 1;
        handler.sendEmptyMessageDelayed(0, 500);
    }
}
