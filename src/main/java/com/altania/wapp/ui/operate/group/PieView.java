/*
 * Draws a small pie gauge: a stroked circle outline with a filled wedge that starts at the top and
 * sweeps clockwise by the percentage given to setSweepAngle. All sizes are design values scaled by
 * the screen width relative to 1080 pixels. They are computed once in initData, which each
 * constructor calls before the view can be measured or drawn.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class PieView extends View {
    public PieView(Context context) {
        super(context);
        initData();
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    private Paint mPaint, mArcPaint;

    private float mRadius;
    //屏幕的宽度
    private float mSrcWidth;
    //屏幕的高度
    private float mSrcHeight;
    private float maxAngle = 360;
    private float startAngle = -90;
    private float sweepAngle = 0;
    //UE基准值（1080*1920）
    private static final int SCREEN_WIDTH_1080 = 1080;
    private static final int SCREEN_WIDTH_1920 = 1920;


    private void initData() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mSrcWidth = dm.widthPixels;
        mSrcHeight = dm.heightPixels;

        // The screen width must be read first because getScaleWidth divides it; on a
        // 720-pixel-wide screen the radius is 20 × 720 / 1080 ≈ 13.3 px.
        mRadius = getScaleWidth(20);

        mPaint = new Paint();
        mPaint.setStrokeWidth(getScaleWidth(1));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);  //消除锯齿
        mPaint.setColor(Color.parseColor("#30c472"));

        mArcPaint = new Paint();

        mArcPaint.setStrokeWidth(getScaleWidth(1));
        mArcPaint.setStyle(Paint.Style.FILL);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setColor(Color.parseColor("#30c472"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and reserves the diameter plus 3 scaled pixels; with the 13.3
        // px radius above that is 26.7 + 2 = 28.7, truncated to 28 px.
        int width = (int) (mRadius * 2 + getScaleWidth(3));
        int height = (int) (mRadius * 2 + getScaleWidth(3));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
    }

    private void drawCircle(Canvas canvas) {
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
        // The wedge's bounding box matches the circle, and the start angle of -90 degrees puts its
        // first edge at the top.
        canvas.drawArc(new RectF(0, 0, mRadius * 2, mRadius * 2), startAngle, sweepAngle, true, mArcPaint);
    }

    /**
     * 设置进度
     *
     * @param percentage 进度(0~100之间)
     */
    public void setSweepAngle(double percentage) {
        // Maps a percentage onto degrees, e.g. 75 gives 270; invalidate triggers onDraw so the new
        // wedge appears.
        this.sweepAngle = (float) (maxAngle * percentage / 100);
        invalidate();
    }

    /**
     * 按照UE基准值宽度计算实际的像素宽度
     */
    private float getScaleWidth(float beforeChange) {
        return (mSrcWidth / SCREEN_WIDTH_1080) * beforeChange;
    }

    private float getScaleHeight(float beforeChange) {
        return (mSrcHeight / SCREEN_WIDTH_1920) * beforeChange;
    }
}
