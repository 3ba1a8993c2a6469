/*
 * Draws a translucent gray ellipse that grows in a loop, used as a loading indicator at one side
 * of the view. The constructor reads the styled sizes first and then derives the ellipse's
 * starting top and bottom edges from them. It then builds one ValueAnimator that moves the bottom
 * edge from that start down to the full height. Each animation frame updates the shared fields x,
 * top_Y and bottom_Y and asks for a redraw, and onDraw turns those fields into an oval. The fluent
 * setters change the same animator that startAnimation runs.
 */
package com.altania.wapp.ui.operate.center.newcenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.altania.wapp.R;

/**
 * 加载过度效果的圆形进度条
 */

public class Indicator extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Shared by every frame: a gray fill with alpha 50, so the ellipse is faint.
     */
    private Paint mPaint;

    /**
     * Picks the branch taken in both onAnimationUpdate and onDraw; any value other than LEFT is
     * drawn as RIGHT.
     */
    private int orientation = LEFT;

    public static final int LEFT = 1;

    public static final int RIGHT = 2;

    /**
     * 默认宽度（半径)
     */
    private int maxWidth = 20;

    /**
     * 小宽度（半径)
     */
    private int minWidth = 10;

    /**
     * 默认高度
     */
    private int maxHeight = 300;

    /**
     * 最小高度
     */
    private int minHei = 200;

    /**
     * 持续时间
     */
    private long duration = 1000;

    /**
     * Derived from maxHeight and minHei, so the resting ellipse is centred vertically. With the
     * defaults 300 and 200, startTY is 50 and endBY is 250.
     */
    private int startTY;

    private int endBY;

    /**
     * 动画重复次数
     */
    private int repeatCount = 5;

    private ValueAnimator valueAnimator;

    /**
     * Stays 0, as do top_Y and bottom_Y, until the first animation frame, so the view draws an
     * empty oval before startAnimation.
     */
    private int x;

    private int top_Y;

    private int bottom_Y;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the derived values below, so that sizes from XML feed startTY, endBY and
        // the animator range.
        initArgs(context,attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.GRAY);
        mPaint.setAlpha(50);
        mPaint.setStyle(Paint.Style.FILL);
        startTY = (maxHeight - minHei) / 2;
        endBY = startTY + minHei;

        // Animates only the bottom edge, from 250 to 300 with the defaults. A repeat count of 5
        // gives six passes in total.
        valueAnimator = ValueAnimator.ofInt(endBY,maxHeight);
        valueAnimator.addUpdateListener(this);
        valueAnimator.setDuration(duration);
        valueAnimator.setRepeatCount(repeatCount);
    }

    /**
     * 初始化属性
     */
    private void initArgs(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,R.styleable.YHIndicator,0,0);
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            // 属性下标：0 最大高度，1 最大宽度，2 最小高度，3 最小宽度，4 方向
            switch (attr) {
                case 4:
                    orientation = ta.getInt(attr,LEFT);
                    break;
                case 1:
                    maxWidth = ta.getDimensionPixelSize(attr,20);
                    break;
                case 3:
                    minWidth = ta.getDimensionPixelSize(attr,10);
                    break;
                case 0:
                    maxHeight = ta.getDimensionPixelSize(attr,300);
                    break;
                case 2:
                    minHei = ta.getDimensionPixelSize(attr,200);
                    break;
            }
        }
        // Recycled after the loop; the TypedArray cannot be read after this.
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF oval = new RectF();
        if(orientation == LEFT){
            // Centred on the left edge, so only the right half of the ellipse falls inside the
            // view.
            oval.set(-x,top_Y,x,bottom_Y);
        }else{
            oval.set(x,top_Y,maxWidth - x + maxWidth,bottom_Y);
        }
        canvas.drawOval(oval,mPaint);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int bottomY = (int) animation.getAnimatedValue();
        // step runs from 0 to maxHeight - endBY. Raising top_Y by the same step grows the ellipse
        // equally up and down.
        int step = bottomY - endBY;
        top_Y = startTY - step;
        bottom_Y = bottomY;
        // Maps the step range onto the width range. With the defaults, (20 - 10) / (300 - 250) =
        // 0.2, so on LEFT x goes from 10 to 20.
        float k = ((maxWidth - minWidth) * 1.0f / (maxHeight - endBY));
        if(orientation == LEFT){
            x = (int) (minWidth + k * step);
        }else {
            x = (int)(maxWidth - k * step - minWidth);
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always reports maxWidth by maxHeight, whatever the parent's measure specs are.
        setMeasuredDimension(maxWidth,maxHeight);
    }

    /**
     * 加载的方向
     * @param orientation  LEFT  RIGHT
     */
    public Indicator setOrientation(int orientation){
        // Touches no animator state; it takes effect on the next frame and draw.
        this.orientation = orientation;
        return this;
    }

    /**
     * 设置动画的持续时间
     * @param duration ms
     */
    public Indicator setDuration(int duration){
        this.duration = duration;
        valueAnimator.setDuration(this.duration);
        return this;
    }

    /**
     * 设置重复次数
     * @param count 重复次数
     */
    public Indicator setRepeatCount(int count){
        this.repeatCount = count;
        valueAnimator.setRepeatCount(this.repeatCount);
        return this;
    }

    /**
     * 开启动画
     */
    public void startAnimation(){
        if(valueAnimator.isRunning()) {
            valueAnimator.reverse();
        }
        valueAnimator.start();
    }
}
