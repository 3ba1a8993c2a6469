/*
 * Draws a fixed-size horizontal bar whose filled part grows in steps up to a target ratio. Colors
 * and pixel size come from layout attributes read in the constructor and also set the measured
 * size. setData starts the animation: after half a second a Handler message loop adds one
 * thirtieth of the target to the current ratio every 30 ms and redraws, until the target is
 * reached.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.altania.wapp.R;

public class HorizontalBar extends View {
    //底色
    private int mBackgroundColor;
    //填充色
    private int mFillColor;
    //高度
    private int mBarsHeight;
    //宽度
    private int mBarsWidth;

    //画笔
    private Paint mPaint;

    //当前比例
    float mRate;
    //目标比例
    float mRateMax;
    /**
     * Number of steps to reach the target; with DELAY_TIME of 30 ms the fill takes about 30 × 30 =
     * 900 ms after the initial delay.
     */
    private static final int COPIES = 30;
    private static final int DELAY_TIME = 30;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HorizontalBar.this.postInvalidate();
            if (mRate < mRateMax) {
                // When less than one step remains the ratio is set straight to the target, so the
                // last step lands on it instead of past it; e.g. a target of 0.6 gives steps of
                // 0.02.
                if ((mRateMax - mRate) < mRateMax/COPIES) {
                    mRate = mRateMax;
                } else {
                    mRate = mRate + mRateMax/COPIES;
                }
                // Reposts only while below the target, so the message after the target is reached
                // just redraws and ends the loop; a target of zero or less stops after one redraw.
                mHandler.sendEmptyMessageDelayed(0, DELAY_TIME);
            }
        }
    };

    public HorizontalBar(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // 解析属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.HorizontalBars, defStyleAttr, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            // Indices 0 to 3 are read as background color, fill color, height and width;
            // attributes missing from the layout are not visited and leave their field at 0.
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0: // 底色
                    mBackgroundColor = typedArray.getColor(attr, Color.RED);
                    break;
                case 1: // 填充色
                    mFillColor = typedArray.getColor(attr, Color.BLUE);
                    break;
                case 2: // 高度
                    // 默认设置为10px
                    mBarsHeight = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10, getResources().getDisplayMetrics()));
                    break;
                case 3: // 宽度
                    // 默认设置为10px
                    mBarsWidth = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10, getResources().getDisplayMetrics()));
                    break;
            }
        }
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2.0f);
    }

    public HorizontalBar(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public HorizontalBar(Context context){
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //背景
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(1, 1, mBarsWidth, mBarsHeight-1,  mPaint);
        //填充
        mPaint.setColor(mFillColor);
        // mRate is meant to run from 0 to 1; e.g. a width of 200 and a ratio of 0.5 put the fill's
        // right edge at 199 × 0.5 = 99.5 px.
        canvas.drawRect(1, 1, (mBarsWidth-1)*mRate, mBarsHeight-1,  mPaint);

        //边框
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#6FDDF9"));
        canvas.drawRect(0, 0,  mBarsWidth, mBarsHeight,  mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always reports the attribute width and height.
        setMeasuredDimension(mBarsWidth, mBarsHeight);
    }

    public void setData(float rate) {
        // Each call restarts from an empty bar and waits 500 ms before the first step.
        this.mRate = 0;
        this.mRateMax = rate;
        mHandler.sendEmptyMessageDelayed(0, 500);
    }
}
