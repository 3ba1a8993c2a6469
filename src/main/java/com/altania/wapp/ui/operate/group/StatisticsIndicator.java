/*
 * Draws one stroked line across the screen width with an upward triangular notch whose apex sits
 * at mPosition, over a filled background. Moving the notch with setPosition redraws it at once.
 * The view always measures itself to the screen width and the triangle height plus one pixel.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.altania.wapp.R;

public class StatisticsIndicator extends View {


    private Paint mPaint;
    private Path mPath;

    // 等腰三角形高度
    private float mTriangleHeight = 10.0f;
    // 等腰三角形底边的一半宽度
    private float mHalfOfTriangleWidth = 10.0f;
    // 屏幕总宽度，要画横线
    private int mSrcWidth = this.getResources().getDisplayMetrics().widthPixels;

    // 等腰三角形底边中垂线距离屏幕左侧的距离
    private float mPosition;

    public StatisticsIndicator(Context context) {
        super(context);
        // 等腰三角形画笔定义
        mPaint = new Paint();
        // 设置镂空画笔
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);  // 设置等腰三角形画笔的宽度
        mPaint.setAntiAlias(true);  // 设置等腰三角形画笔防锯齿
        mPaint.setColor(Color.parseColor("#4FB8FF"));  // 设置等腰三角形画笔的颜色
        // 等腰三角形路径定义
        mPath = new Path();
    }

    // 获取等腰三角形底边中垂线距离屏幕左侧的距离
    public float getPosition() {
        return mPosition;
    }

    public void setPosition(float position) {
        this.mPosition = position;
        invalidate();  // 重绘
    }

    public float getTriangleHeight() {
        return mTriangleHeight;
    }

    // 设置等腰三角形的高度
    public void setTriangleHeight(float triangleHeight) {
        // The height and half-width setters do not redraw or remeasure; new values take effect on
        // the next layout and draw pass.
        this.mTriangleHeight = triangleHeight;
    }

    public float getHalfOfTriangleWidth() {
        return mHalfOfTriangleWidth;
    }

    // 设置等腰三角形底边一半的宽度
    public void setHalfOfTriangleWidth(float halfOfTriangleWidth) {
        this.mHalfOfTriangleWidth = halfOfTriangleWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: with mPosition 100 and the default sizes of 10, the path runs (0,10), (90,10),
        // (100,0), (110,10), then (screen width,10).
        super.onDraw(canvas);
        // 重新设置画布背景颜色
        canvas.drawColor(getResources().getColor(R.color.llyt_bg_group_topparent));
        // 清除上一次绘制的路径
        mPath.reset();
        // 设置等腰三角形路径起点坐标
        mPath.moveTo(0, mTriangleHeight);
        // 设置等腰三角形路径第2个点
        mPath.lineTo(mPosition - mHalfOfTriangleWidth, mTriangleHeight);
        // 设置等腰三角形路径第3个点
        mPath.lineTo(mPosition, 0);
        // 设置等腰三角形路径第4个点
        mPath.lineTo(mPosition + mHalfOfTriangleWidth, mTriangleHeight);
        // 设置等腰三角形路径第5个点
        mPath.lineTo(mSrcWidth, mTriangleHeight);
        // 将等腰三角形路径稿画在画布上
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size chosen by super.onMeasure; the default height of 10 gives 11 pixels.
        setMeasuredDimension(mSrcWidth, (int) mTriangleHeight + 1);
    }

    /**
     * Wipes the whole canvas to transparent by painting it with the CLEAR transfer mode.
     */
    protected void clearCanvas(Canvas canvas) {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }
}
