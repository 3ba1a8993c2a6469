/*
 * Draws a ring split into three coloured wedges whose angles come from three fractions, revealed
 * clockwise from the top by an animation. setData turns the fractions into whole-degree angles
 * mOnePart and mTwoPart, with the third wedge taking whatever remains up to 360, then queues the
 * handler. The handler raises mProgress by 10 degrees every 20 ms and invalidates. onDraw compares
 * mProgress with the two angles to choose how many wedges to draw and how far, passing each wedge
 * to drawArc, which reuses the single mPaint and rectF.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

/**
 * @apiNote 三层渐进圆弧
 */
public class ThreePartCircle extends View {

    private static final String TAG = "ThreePartCircle";
    /** 全为零时的颜色 */
    private int mAllZeroColor;
    private int mOneCircleColor;
    private int mTwoCircleColor;
    private int mThreeCircleColor;
    /** 圆弧底色 */
    private int mOutCircleColor;
    /** 圆弧宽度 */
    private int mOneCircleWidth;
    /**
     * Like mOneCircleWidth, these serve as wedge radii in pixels; the largest of the three sets
     * the view size and the drawing centre.
     */
    private int mTwoCircleWidth;
    private int mThreeCircleWidth;
    /** 中间圆形半径 */
    private int mRadius;
    /** 第一部分圆弧角度 */
    private int mOnePart;
    /** 第二部分圆弧角度 */
    private int mTwoPart;
    /**
     * Reused by every drawArc call and reset before each draw, so no rectangle is allocated while
     * drawing.
     */
    private RectF rectF = new RectF();
    /**
     * Only setIsAllZero can make this true; setData clears it only for non-zero data.
     */
    private boolean mIsAllZero = false;
    /** 动画进行进度 */
    private int mProgress = 0;
    /** 画笔 */
    private Paint mPaint;
    /** 绘制用的handler */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick adds 10 degrees. From 0, the values 10 to 360 each schedule another tick
            // 20 ms later; the 37th tick reaches 370, is clamped to 360 and ends the chain.
            if (msg.what == 0) {
                mProgress += 10;
                if (mProgress <= 360) {
                    handler.sendEmptyMessageDelayed(0, 20);
                    postInvalidate();
                } else {
                    mProgress = 360;
                    postInvalidate();
                }
            }
        }
    };

    /** 屏幕宽度 */
    private int mSrcWidth;

    /**
     * 默认构造器
     * 
     * @param context 上下文
     */
    public ThreePartCircle(Context context) {
        this(context, null);
    }

    /**
     * 加载自定义属性的构造器
     * 
     * @param context 上下文
     * @param attrs 属性集合
     */
    public ThreePartCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean isIsAllZero() {
        return mIsAllZero;
    }

    public void setIsAllZero(boolean isAllZero) {
        this.mIsAllZero = isAllZero;
    }

    /**
     * setData does not reset mProgress, so set it to 0 first to replay the animation from the top;
     * nothing is redrawn here.
     */
    public void setProgress(int progress) {
        mProgress = progress;
    }

    /**
     * 构造器
     * 
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyle 自定义风格
     */
    public ThreePartCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获得xml中定义的属性值
        TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.ThreeCircle, defStyle, 0);
        // Only attributes that have a value are visited, so any attribute not set keeps its field
        // at 0.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // The case labels are positions within the ThreeCircle styleable, so they must follow
            // that declaration's order.
            switch (attr) {
                case 0: { // 全为零时的颜色
                    mAllZeroColor = a.getColor(attr, Color.GREEN);
                }
                    break;
                case 1: { // 中间圆形半径
                    mRadius = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
                }
                    break;
                case 2: { // 第一部分颜色
                    mOneCircleColor = a.getColor(attr, Color.BLUE);
                }
                    break;
                case 3: { // 第一部分宽度
                    mOneCircleWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX, 10f, getResources().getDisplayMetrics()));
                }
                    break;
                case 4: { // 圆弧底色
                    mOutCircleColor = a.getColor(attr, Color.BLACK);
                }
                    break;
                case 5: { // 第三部分颜色
                    mThreeCircleColor = a.getColor(attr, Color.GREEN);
                }
                    break;
                case 6: { // 第三部分宽度
                    mThreeCircleWidth = a.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10f,
                                    getResources().getDisplayMetrics()));
                }
                    break;
                case 7: { // 第二部分颜色
                    mTwoCircleColor = a.getColor(attr, Color.RED);
                }
                    break;
                case 8: { // 第二部分宽度
                    mTwoCircleWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX, 10f, getResources().getDisplayMetrics()));
                }
                    break;
                default:
            }
        }
        a.recycle();
        // Feeds getScaleWidth, which scales the drawing margin relative to a 1080-pixel-wide
        // screen.
        mSrcWidth = getResources().getDisplayMetrics().widthPixels;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Centre on both axes: the widest part plus a 5 px margin on a 1080-pixel screen.
            // Widths 100, 120 and 80 give 125, the middle of the 250-pixel square from onMeasure.
            float maxWidth = getMaxValueInThree() + getScaleWidth(5);
            // Angles start at -90, the top, and grow clockwise; while progress is within the first
            // part, only that wedge is drawn, swept as far as mProgress.
            if (mProgress <= mOnePart) { // 绘制第一部分进度
                int color = mOneCircleColor;
                // For all-zero data mOnePart is 360, so the whole animation stays in this branch.
                if (mIsAllZero) {
                    color = mAllZeroColor;
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(mOutCircleColor);
                    canvas.drawCircle(maxWidth, maxWidth, mThreeCircleWidth, mPaint);
                }
                drawArc(rectF, maxWidth, mOneCircleWidth, color, -90, mProgress, canvas);
            } else {
                // The first part is drawn complete, and the second starts where it ends, swept by
                // the progress beyond mOnePart.
                if (mProgress <= mOnePart + mTwoPart) { // 绘制第二部分进度
                    drawArc(rectF, maxWidth, mOneCircleWidth, mOneCircleColor, -90, mOnePart,
                            canvas);
                    drawArc(rectF, maxWidth, mTwoCircleWidth, mTwoCircleColor, mOnePart - 90,
                            mProgress - mOnePart, canvas);
                } else {
                    if (mProgress <= 360) {
                        drawArc(rectF, maxWidth, mOneCircleWidth, mOneCircleColor, -90, mOnePart,
                                canvas);
                        drawArc(rectF, maxWidth, mTwoCircleWidth, mTwoCircleColor,
                                mOnePart - 90, mTwoPart, canvas);
                        // The third wedge runs from the end of the second to the current progress,
                        // so at 360 it takes all the remaining degrees.
                        drawArc(rectF, maxWidth, mThreeCircleWidth, mThreeCircleColor,
                                mOnePart - 90 + mTwoPart, mProgress - mOnePart - mTwoPart, canvas);
                    }
                }
            }
            // At least one drawArc call has run by now, so this disc of mRadius uses the white
            // fill state that drawArc leaves in mPaint.
            if (mProgress >= 360) {
                canvas.drawCircle(maxWidth, maxWidth, mRadius, mPaint);
            }
        } catch (Exception e) {
            // Any drawing failure is logged, and the frame stays as drawn so far.
            Log.e(TAG, "ThreePartCircle error", e);
        }
    }

    /**
     * radius is the centre coordinate on both axes and centerWidth is the wedge radius; each call
     * paints three layers sharing the same start and sweep.
     */
    private void drawArc(RectF rectF, float radius, int centerWidth, int centerColor, int startAngle,
            int progress, Canvas canvas) {
        rectF.set(radius - centerWidth, radius - centerWidth, radius + centerWidth,
                radius + centerWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(centerColor);
        // useCenter is true, so the wedge is a pie slice reaching the centre.
        canvas.drawArc(rectF, startAngle, progress, true, mPaint);

        // Bounds of a circle of radius mRadius around the same centre, used by the two inner
        // layers.
        float centerRadius = radius - mRadius;
        float centerRadius1 = radius + mRadius;
        // 绘制中间圆形
        mPaint.setColor(Color.parseColor("#E4F9FE"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAlpha(110);
        mPaint.setStrokeWidth(getMaxValueInThree() / 8.0F);
        rectF.set(centerRadius, centerRadius, centerRadius1, centerRadius1);
        // A translucent band along the inner circle, its stroke width one eighth of the widest
        // part.
        canvas.drawArc(rectF, startAngle, progress, false, mPaint);

        mPaint.setAlpha(0);
        // setColor with an opaque colour replaces the alpha of 0 set just before, so this slice is
        // painted opaque white over the inner part of the coloured wedge.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(0);
        rectF.set(centerRadius, centerRadius, centerRadius1, centerRadius1);
        canvas.drawArc(rectF, startAngle, progress, true, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /* 获取最大值，重新设置控件宽高 */
        int maxWidth = getMaxValueInThree() * 2 + 10;
        setMeasuredDimension(maxWidth, maxWidth);
    }

    /**
     * 获取最大圆弧的值
     * 
     * @return 最大圆弧的值
     */
    private int getMaxValueInThree() {
        // Largest of the three part widths; for example, 100, 120 and 80 give 120.
        int i = mOneCircleWidth > mTwoCircleWidth ? mOneCircleWidth : mTwoCircleWidth;
        i = i > mThreeCircleWidth ? i : mThreeCircleWidth;
        return i;
    }

    /**
     * 根据比例计算具体像素
     * 
     * @param size 基于1080宽度的尺寸
     * @return 具体像素
     */
    private float getScaleWidth(float size) {
        // Scales a size given for a 1080-pixel-wide screen; for example, 5 becomes 2.5 on a
        // 540-pixel screen.
        return mSrcWidth / 1080f * size;
    }

    public void setData(float onePer, float twoPer, float threePer) {
        mOnePart = 0;
        mTwoPart = 0;
        // Exact zero for all three makes the first part span the full circle.
        if (onePer == 0F && twoPer == 0F && threePer == 0F) {
            mOnePart = 360;
            handler.sendEmptyMessageDelayed(0, 500);
            return;
        } else {
            mIsAllZero = false;
            // Fractions are truncated to whole degrees, and isLessThanOne lifts any non-zero
            // fraction that truncated to 0 up to 1 degree.
            int a = (int) (onePer * 360);
            int b = (int) (twoPer * 360);
            int c = (int) (threePer * 360);
            a = isLessThanOne(a, onePer);
            b = isLessThanOne(b, twoPer);
            c = isLessThanOne(c, threePer);
            // token is the leftover from truncation. For example, 0.333, 0.333 and 0.334 give 119,
            // 119 and 120, so token is 2 and b becomes 121.
            int token = 360 - (a + b + c);
            // A negative leftover comes from the 1-degree minimums and is taken from a or b when
            // that one is largest; 0.5, 0.5 and 0.002 give 180, 180 and 1, so a becomes 179.
            if (token < 0) {
                int maxInit = Math.max(Math.max(a, b), c);
                if (a == maxInit) {
                    a += token;
                } else if (b == maxInit) {
                    b += token;
                }
            } else if (b == 0) {
                if (a != 0) {
                    a += token;
                }
            } else {
                b += token;
            }
            // Only two angles are stored; the third is the span between their sum and 360.
            mTwoPart = b;
            mOnePart = a;
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Raises data to 1 only when it is below 1 while per is non-zero.
     */
    private int isLessThanOne(int data, float per) {
        if (data < 1) {
            if (per != 0) {
                data = 1;
            }
        }
        return data;
    }
}
