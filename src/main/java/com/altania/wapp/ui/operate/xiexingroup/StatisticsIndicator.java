/*
 * Draws a thin line across the full screen width with an upward triangular peak, over a solid
 * background colour; the x position of the peak's tip is set from outside. setPosition moves the
 * peak and redraws at once, while the size setters only take effect at the next draw or layout.
 * Only a Context constructor exists, so the view is built in code.
 */
package com.altania.wapp.ui.operate.xiexingroup;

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

    private Paint mPaint;//画笔

    private Path mPath;//三角形的路径

    private float mPosition;//特指x轴方向的位置

    private float mTriangleHeight = 10; //三角形高度

    private float mHalfOfTriangleWidth = 10;//三角形底边一半

    /**
     * Read once, while the view is built; onMeasure and onDraw both use it as the full width.
     */
    private int mSrcWidth = getResources().getDisplayMetrics().widthPixels;

    public StatisticsIndicator(Context context) {
        super(context);

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#4FB8FF"));

        mPath = new Path();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored: width is always the screen width, and height is the
        // triangle height plus one, 11 px with the defaults.
        setMeasuredDimension(mSrcWidth, (int)mTriangleHeight+1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.llyt_bg_group_topparent));
        //绘制三角形
        mPath.reset();
        // The path runs along y = mTriangleHeight from the left edge to the peak's left foot, up
        // to the tip at y 0, back down, and on to the right edge; with position 200 and half width
        // 10 the feet sit at x 190 and 210.
        mPath.moveTo(0, mTriangleHeight);
        mPath.lineTo(mPosition - mHalfOfTriangleWidth, mTriangleHeight);
        mPath.lineTo(mPosition, 0);
        mPath.lineTo(mPosition + mHalfOfTriangleWidth, mTriangleHeight);

        mPath.lineTo(mSrcWidth, mTriangleHeight);

        canvas.drawPath(mPath, mPaint);

    }

    //清空画布
    protected void clearCanvas(Canvas canvas){
        // Drawing with CLEAR mode wipes every pixel of the canvas to transparent.
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public void setHalfOfTriangleWidth(float mHalfOfTriangleWidth) {
        this.mHalfOfTriangleWidth = mHalfOfTriangleWidth;
    }

    public float getHalfOfTriangleWidth() {
        return mHalfOfTriangleWidth;
    }

    public void setPosition(float position) {
        this.mPosition = position;
        invalidate();
    }

    public float getPosition() {
        return mPosition;
    }

    public void setTriangleHeight(float mTriangleHeight) {
        this.mTriangleHeight = mTriangleHeight;
    }

    public float getTriangleHeight() {
        return mTriangleHeight;
    }
}
