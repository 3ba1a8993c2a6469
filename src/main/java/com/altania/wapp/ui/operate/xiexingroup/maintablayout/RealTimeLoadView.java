/*
 * Draws a fixed-size line chart of one day's load: axes, a grid, time and unit labels, a title
 * with a legend stroke, and the load curve. The layout is computed once in initData from the
 * display size, with design pixels for a 1080x1920 screen scaled to the real one. setPowerValue,
 * setMaxPowerValue and setPowerTimeTemps store data and call invalidate, and onDraw hands off to
 * drawAxis, which runs every drawing step in order. drawAxis sets mXSpec before the text, curve
 * and title steps read it, and all steps reconfigure one shared Paint. setToastValue and
 * handlePowerUnit3 turn a data index into time and value strings for the registered listener.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

import java.text.DecimalFormat;

public class RealTimeLoadView extends View{

    /**
     * Number of evenly spaced x slots between 00:00 and 24:00; setPowerValue must not store more
     * values than this, or drawPoint reads past mPowerValuesPointX.
     */
    private static final int ALL_POINTS = 288;
    private static final int SCREEN_WIDTH_1080 = 1080;
    private static final int SCREEN_WIDTH_1920 = 1920;
    private float mSrcWidth;
    private float mSrcHeight;
    private Paint mPaint;
    private float heightSpec = 50;
    private float textHeight = 30;
    private float mAllHeight;
    private float mYSpec;
    private float mYUpHeight;
    private float mYRealHeight;
    private Rect textBounds;
    private float mStartPointX;
    private float mStartPointY;
    private float mXPointY;
    private Canvas mCanvas;
    private float mXSpec;
    private double mMaxPowerValues = 0;
    private float[] mPowerValuesPointX = new float[ALL_POINTS];
    private float[] mPowerValuesPointY = new float[ALL_POINTS];
    private double[] mPowerValues;
    private Path pointPath;
    String yTopText = "kW";
    private boolean pointPathIsNeedMove = false;
    private String[] powerTimeTemps;
    private DecimalFormat decimalFormat = new DecimalFormat(".00");
    private OnRealTimeLoadTouchListener realTimeLoadTouchListener = null;

    public RealTimeLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    public RealTimeLoadView(Context context){
        this(context,null);
    }

    public RealTimeLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * On a 1080x1920 screen both scale factors are 1, giving mYSpec 50, mStartPointX 100,
     * mStartPointY 80, mYUpHeight 450, mYRealHeight 600, mXPointY 480 and mAllHeight 660.
     */
    private void initData() {
        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        mSrcWidth = mDisplayMetrics.widthPixels;
        mSrcHeight = mDisplayMetrics.heightPixels;
        mYSpec = getScaleHeight(heightSpec);
        mStartPointX = getScaleWidth(100);
        mStartPointY = getScaleHeight(heightSpec) + getScaleHeight(textHeight);
        mYUpHeight = mYSpec * 9;
        mYRealHeight = mYUpHeight + mYSpec * 3;
        mAllHeight = mYRealHeight + getScaleHeight(textHeight) * 2;
        mXPointY = mYUpHeight + getScaleHeight(textHeight);
        textBounds = new Rect();
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setStrokeWidth(getScaleWidth(2));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.COLOR_BBBBBB));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The incoming specs are overridden: the view is always as wide as the screen and
        // mAllHeight tall, whatever the layout asks for.
        setMeasuredDimension((int) mSrcWidth, (int) mAllHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxis(canvas);
        mCanvas = canvas;
    }
    private void drawAxis(Canvas canvas) {
        //画X轴
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setStrokeWidth(getScaleWidth(4));
        // Both ends lie at mXPointY (mYUpHeight plus one text height), so the X axis is
        // horizontal; at 1080x1920 it runs from x 60 to 1050 at y 480.
        canvas.drawLine(mStartPointX - getScaleWidth(40), mXPointY,
                mSrcWidth - getScaleWidth(30), mYUpHeight + getScaleHeight(textHeight), mPaint);
        //画Y轴
        canvas.drawLine(mStartPointX, mStartPointY, mStartPointX, mYRealHeight, mPaint);
        // 画Y轴的刻度线
        mPaint.setStrokeWidth(getScaleWidth(2));
        for (int i = 1; i < 11; i++) {
            canvas.drawLine(mStartPointX, mStartPointY + i * mYSpec,
                    mSrcWidth - getScaleWidth(30), mStartPointY + i * mYSpec, mPaint);
        }
        //画X轴的刻度线
        mPaint.setStrokeWidth(getScaleWidth(4));
        // Half of the plot width, so the 12:00 and 24:00 ticks fall at mStartPointX plus one and
        // two mXSpec; at width 1080 this is (1080 - 100 - 50) / 2 = 465, with ticks at x 565 and
        // 1030.
        mXSpec = (mSrcWidth - mStartPointX - getScaleWidth(50)) / 2;
        // Each tick rises 14 scaled pixels from the axis, because its lower end equals mXPointY.
        canvas.drawLine(mStartPointX + mXSpec, mXPointY - getScaleHeight(14),
                mStartPointX + mXSpec, mYUpHeight + getScaleHeight(textHeight), mPaint);
        canvas.drawLine(mStartPointX + mXSpec * 2, mXPointY - getScaleHeight(14),
                mStartPointX + mXSpec * 2, mYUpHeight + getScaleHeight(textHeight), mPaint);
        // These steps run after mXSpec is set, since the labels, curve points and title position
        // all depend on it.
        drawXText(canvas);
        drawYText(canvas);
        drawPoint(canvas);
        drawTitle(canvas);
    }
    /**
     * X轴文字内容
     * @param canvas canvas
     */
    private void drawXText(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setStrokeWidth(getScaleWidth(1));
        mPaint.setTextSize(getScaleWidth(20));
        mPaint.getTextBounds("00:00",0,5,textBounds);
        // 00:00 is left-aligned just right of the Y axis, 12:00 is centered on its tick and 24:00
        // ends at its tick, all on a baseline half a grid step below the axis.
        canvas.drawText("00:00",mStartPointX + getScaleWidth((float) 5),
                mXPointY + mYSpec / 2,mPaint);
        mPaint.getTextBounds("12:00",0,5,textBounds);
        canvas.drawText("12:00",mStartPointX + mXSpec - (textBounds.width() / 2),
                mXPointY + mYSpec / 2,mPaint);
        mPaint.getTextBounds("24:00",0,5,textBounds);
        canvas.drawText("24:00",mStartPointX + mXSpec * 2 - textBounds.width(),
                mXPointY + mYSpec / 2,mPaint);
    }

    /**
     * 左边文字内容
     * @param canvas canvas
     */
    private void drawYText(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setStrokeWidth(getScaleWidth((float) 0));
        mPaint.setTextSize(getScaleWidth(25));
        // Below 1000 the raw double is shown by string concatenation, such as 850.0; at 1000 or
        // more the unit becomes MW and 2500 is shown as 2.50.
        String maxValue = mMaxPowerValues + "";
        if (mMaxPowerValues >= 1000) {
            yTopText = "MW";
            maxValue = decimalFormat.format(mMaxPowerValues / 1000);
        } else {
            yTopText = "kW";
        }
        mPaint.getTextBounds(yTopText, 0, yTopText.length(), textBounds);
        // The unit text is centered horizontally over the Y axis, just above its top.
        canvas.drawText(yTopText, mStartPointX - textBounds.width() / 2,
                mStartPointY - getScaleHeight(10), mPaint);
        mPaint.setTextSize(getScaleWidth(20));
        mPaint.getTextBounds("0", 0, 1, textBounds);
        // Labels are right-aligned 10 scaled pixels left of the axis: 0 sits on the X axis, and
        // the maximum sits on the first grid line, where drawPoint plots a value equal to the
        // maximum.
        canvas.drawText("0", mStartPointX - textBounds.width() - getScaleWidth(10),
                mXPointY - getScaleHeight(10), mPaint);
        mPaint.getTextBounds(maxValue, 0, maxValue.length(), textBounds);
        canvas.drawText(maxValue, mStartPointX - textBounds.width() - getScaleWidth(10),
                mStartPointY + mYSpec, mPaint);
    }

    /**
     * 标题及图例
     * @param canvas canvas
     */
    private void drawTitle(Canvas canvas) {
        mPaint.setStrokeWidth(getScaleWidth((float) 0));
        mPaint.setTextSize(getScaleWidth(35));
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.getTextBounds("实时负荷曲线", 0, 6, textBounds);
        // The title ends at the 24:00 tick, and the legend stroke is drawn 50 scaled pixels wide,
        // 20 to its left.
        float titleX = mStartPointX + mXSpec * 2 - textBounds.width();
        canvas.drawText("实时负荷曲线", titleX, mStartPointY - getScaleHeight(10), mPaint);
        mPaint.setStrokeWidth(getScaleWidth(8));
        mPaint.setColor(Color.parseColor("#009cff"));
        canvas.drawLine(titleX - getScaleWidth(70), mStartPointY - getScaleHeight(15),
                titleX - getScaleWidth(20), mStartPointY - getScaleHeight(15), mPaint);
    }

    /**
     * 画负荷曲线
     * @param canvas canvas
     */
    private void drawPoint(Canvas canvas) {
        // Pixels per unit, so that the maximum spans seven grid steps from the axis; with max 2000
        // at 1080x1920, yMax is 350 / 2000 = 0.175, and a value of 1000 is drawn at y 480 - 175 =
        // 305. When the maximum is not positive, every point lies on the axis.
        float yMax = mMaxPowerValues > 0 ? (float) ((mYUpHeight - mYSpec * 2) / mMaxPowerValues) : 0;
        // At width 1080 the slots are 930 / 288, about 3.23 pixels apart, so index 287 lands at
        // about x 1026.7.
        float pointSpec = mXSpec * 2 / ALL_POINTS;
        for (int i = 0; i < ALL_POINTS; i++) {
            mPowerValuesPointX[i] = mStartPointX + i * pointSpec;
        }
        // The x slots are filled first, but with no data only the axes and labels are drawn.
        if (mPowerValues == null || mPowerValues.length == 0) {
            return;
        }
        pointPath = new Path();
        pointPathIsNeedMove = false;
        // A first value flagged by Utils.isDoubleMinValue starts the path on the axis instead of
        // at a computed height.
        if (Utils.isDoubleMinValue(mPowerValues[0])) {
            pointPath.moveTo(mPowerValuesPointX[0], mXPointY);
        } else {
            // 第一点
            pointPath.moveTo(mPowerValuesPointX[0], (float) (mXPointY - yMax * mPowerValues[0]));
        }
        // 第二个点后续点
        for (int i = 1; i < mPowerValues.length; i++) {
            if (Utils.isDoubleMinValue(mPowerValues[i])) {
                // A flagged value only moves the pen to the view's top edge without drawing, and
                // the flag makes the next valid point start a new segment, so gaps leave breaks in
                // the curve.
                pointPath.moveTo(mPowerValuesPointX[i], 0);
                pointPathIsNeedMove = true;
            } else if (pointPathIsNeedMove) {
                pointPath.moveTo(mPowerValuesPointX[i], (float) (mXPointY - yMax * mPowerValues[i]));
                pointPathIsNeedMove = false;
            } else {
                pointPath.lineTo(mPowerValuesPointX[i], (float) (mXPointY - yMax * mPowerValues[i]));
                pointPathIsNeedMove = false;
            }
        }
        mPaint.setColor(Color.parseColor("#009cff"));
        mPaint.setStrokeWidth(getScaleWidth(2));
        canvas.drawPath(pointPath, mPaint);
    }

    /**
     * 设置数据
     * @param powerValue Array
     */
    public void setPowerValue(double[] powerValue, int allDataNumber) {
        // The array is allocated before the empty check, so an empty powerValue with a nonzero
        // count leaves that many zeros, which plot flat along the axis.
        mPowerValues = new double[allDataNumber];
        if (powerValue.length == 0 || allDataNumber == 0) {
            return;
        }
        // Requires allDataNumber to be no larger than powerValue.length, and no larger than
        // ALL_POINTS for drawing.
        for (int i = 0; i < allDataNumber; i++) {
            mPowerValues[i] = powerValue[i];
        }
        // 最后一个点的值无效或不大于0时取它的前一个值，否则取自己
        if (allDataNumber > 1 && (Utils.isDoubleMinValue(mPowerValues[allDataNumber - 1]) || mPowerValues[allDataNumber - 1] <= 0)) {
            // For example, the values 5, 7, 0 become 5, 7, 7; a single value is never replaced.
            mPowerValues[allDataNumber - 1] = mPowerValues[allDataNumber - 2];
        }
        invalidate();
    }

    /**
     * 设置时间
     * @param floatDec 时间
     */
    public void setPowerTimeTemps(String[] floatDec){
        this.powerTimeTemps = floatDec;
        invalidate();
    }

    /**
     * 设置最大值
     * @param valuesMax max
     */
    public void setMaxPowerValue(double valuesMax){
        this.mMaxPowerValues = valuesMax;
        invalidate();
    }
    /**
     * Converts a design size for a 1080-wide screen, so 100 on a 720-wide screen gives about 66.7.
     */
    private float getScaleWidth(float pxValue) {
        float scaleValue = SCREEN_WIDTH_1080;
        return mSrcWidth / scaleValue * pxValue;
    }
    /**
     * Same as getScaleWidth, but for heights against a 1920-high design screen.
     */
    private float getScaleHeight(float pxValue) {
        float scaleValue = SCREEN_WIDTH_1920;
        return mSrcHeight / scaleValue * pxValue;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent (event);
    }
    private void setToastValue(int point) {
        if (realTimeLoadTouchListener!=null){
            // An index past the stored data hides the readout with an empty time; otherwise
            // powerTimeTemps must have an entry at that index.
            if (point>=mPowerValues.length){
                realTimeLoadTouchListener.onTouch("", "-", false);
            }else if (mPowerValues[point] == Double.MAX_VALUE) {
                realTimeLoadTouchListener.onTouch(powerTimeTemps[point], "-", true);
            } else {
                String[] value = handlePowerUnit3(mPowerValues[point]);
                realTimeLoadTouchListener.onTouch(powerTimeTemps[point], value[0] + value[1], true);
            }
        }
    }

    public void setOnRealTimeLoadTouchListener(OnRealTimeLoadTouchListener listener){
        this.realTimeLoadTouchListener = listener;
    }

    public interface OnRealTimeLoadTouchListener{
        void onTouch(String time,String value,boolean isVisible);
    }
    private String[] handlePowerUnit3(double value) {
        String[] s = new String[2];
        if (Utils.isDoubleMinValue(value)) {
            s[0] = "N/A";
            s[1] = "kW";
        } else {
            // For non-negative doubles the raw bit patterns order the same way as the values, so
            // this acts as value >= 1000; a negative value has the sign bit set, so its long is
            // negative and it stays in kW.
            if (Double.doubleToLongBits(value) >= Double.doubleToLongBits(1000)) {
                s[0] = NumberFormatPresident.numberFormat(value / 1000, "###,##0.00");
                s[1] = "MW";
            } else {
                s[0] = NumberFormatPresident.numberFormat(value, "###,##0.00");
                s[1] = "kW";
            }
        }
        return s;
    }
}
