/*
 * Draws a pie chart of up to three shares that grows clockwise from twelve o'clock as mProgress
 * rises toward 360 degrees. setData turns three fractions into whole-degree sizes for shares one
 * and two, with share three taking the rest of the circle, and posts message 0 to handler after
 * 500 ms. setProgress sets how many degrees are shown but does not redraw. Each share is a filled
 * wedge whose radius is its own width attribute, with a white centre of radius mRadius, so the
 * shares read as a ring whose outer edges can differ.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

public class ThreePartCircle extends View {
    /**
     * Degree sizes of shares one and two, set by setData. Share three is not stored; it is
     * whatever lies between their sum and 360.
     */
    private int mOnePart;
    private int mTwoPart;
    private Paint mPaint;
    private RectF rectF = new RectF();
    /**
     * Radius of the white centre and of the pale ring. The coloured band of each share lies
     * between this radius and the share's width.
     */
    private int mRadius;
    private int mOneCircleColor;
    private int mTwoCircleColor;
    private int mOutCircleColor;
    private int mThreeCircleColor;
    private int mOneCircleWidth;
    private int mTwoCircleWidth;
    private int mThreeCircleWidth;
    private boolean mIsAllZero = false;
    private int mAllZeroColor;
    /**
     * Degrees swept so far. onDraw compares it with the cumulative share boundaries.
     */
    int mProgress = 0;
    private int mSrcWidth;
    private static final String TAG = "ThreePartCircle";
    /**
     * setData posts message 0 here 500 ms after it stores new share sizes.
     */
    Handler handler = new ThreePartCircleHandler(this);

    public ThreePartCircle(Context context) {
        this(context, null);
    }

    public ThreePartCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreePartCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.as, defStyleAttr, 0);
        // getIndexCount counts only the attributes actually set in the layout or style. An
        // attribute left unset keeps its field at 0, and the default passed below is never used
        // for it.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                // Case labels are attribute indices within R.styleable.as.
                case 2:
                    mOneCircleColor = typedArray.getColor(attr, 0xff0000ff);
                    break;
                case 4:
                    mOutCircleColor = typedArray.getColor(attr, 0xff000000);
                    break;
                case 7:
                    mTwoCircleColor = typedArray.getColor(attr, 0xffff0000);
                    break;
                case 1:
                    mRadius = typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
                    break;
                case 3:
                    mOneCircleWidth = typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10, getResources().getDisplayMetrics()));
                    break;
                case 8:
                    mTwoCircleWidth = typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10, getResources().getDisplayMetrics()));
                    break;
                case 5:
                    mThreeCircleColor = typedArray.getColor(attr, 0xff00ff00);
                    break;
                case 6:
                    mThreeCircleWidth = typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 10, getResources().getDisplayMetrics()));
                    break;
                case 0:
                    mAllZeroColor = typedArray.getColor(attr, 0xff00ff00);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen width in pixels, the basis for getScaleWidth.
        mSrcWidth = dm.widthPixels;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
    }

    /**
     * Draws one share in three layers on the reused rf square, centred at (center, center) because
     * the view's centre has equal x and y. First comes a filled wedge of radius circleWidth. Then
     * a pale translucent arc of radius mRadius is stroked at one eighth of the largest share
     * width. Last, a white wedge of radius mRadius covers the middle, so only the outer half of
     * the pale stroke shows. mPaint is left white with stroke width 0.
     */
    private void drawArc(RectF rf, float center, int circleWidth, int color, int startAngle, int arcAngle, Canvas canvas) {
        float left = center - circleWidth;
        float right = center + circleWidth;
        rf.set(left, left, right, right);
        // 外边圆圈
        mPaint.setAntiAlias(true);
        // Style and width are reset on every call because the previous call left FILL_AND_STROKE
        // with width 0, and onDraw may have set STROKE.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(color);
        canvas.drawArc(rf, startAngle, arcAngle, true, mPaint);

        float leftSecond = center - mRadius;
        float rightSecond = center + mRadius;
        // 外边圆和内边圆中间环
        int remainingColor = Color.parseColor("#E4F9FE");
        mPaint.setColor(remainingColor);
        //画圆环
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAlpha(110);
        // With widths 120, 100 and 80, the ring is stroked 15 px wide.
        mPaint.setStrokeWidth(getMaxValueInThree() / 8f);
        rf.set(leftSecond, leftSecond, rightSecond, rightSecond);
        canvas.drawArc(rf, startAngle, arcAngle, false, mPaint);

        mPaint.setAlpha(0);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(0);
        rf.set(leftSecond, leftSecond, rightSecond, rightSecond);
        canvas.drawArc(rf, startAngle, arcAngle, true, mPaint);
    }

    /**
     * Largest of the three share radii. It sets both the measured size and the centre position.
     */
    private int getMaxValueInThree() {
        int max = mOneCircleWidth > mTwoCircleWidth ? mOneCircleWidth : mTwoCircleWidth;
        max = max > mThreeCircleWidth ? max : mThreeCircleWidth;
        return max;
    }

    /**
     * Scales a length given for a 1080-pixel-wide screen to this screen; on a 720-pixel screen, 5
     * becomes about 3.33.
     */
    private float getScaleWidth(float width) {
        return mSrcWidth / 1080f * width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            int maxValue = getMaxValueInThree();
            float offset = getScaleWidth(5);
            // The centre sits one largest radius plus the scaled margin in from the top-left
            // corner. drawArc also uses centerX as the y coordinate.
            float centerX = offset + maxValue;
            float centerY = offset + maxValue;

            // Branches follow the cumulative boundaries. Within share one, part of it is drawn;
            // within one plus two, all of one and part of two; up to 360, both plus part of three;
            // above 360, no share at all. Example: with shares 180 and 108 at progress 200, 180
            // degrees of share one start at -90 and 20 degrees of share two start at 90.
            if (mProgress <= mOnePart) {

                int oneCircleColorLoad = mOneCircleColor;
                // In the all-zero case setData made share one 360 degrees, so this branch covers
                // the whole sweep. It outlines a circle of the third radius and fills share one in
                // mAllZeroColor.
                if (mIsAllZero) {
                    oneCircleColorLoad = mAllZeroColor;
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(mOutCircleColor);
                    canvas.drawCircle(centerX, centerY, mThreeCircleWidth, mPaint);
                }
                drawArc(rectF, centerX, mOneCircleWidth, oneCircleColorLoad, -90, mProgress, canvas);

            } else if (mProgress <= mOnePart + mTwoPart) {

                drawArc(rectF, centerX, mOneCircleWidth, mOneCircleColor, -90, mOnePart, canvas);
                drawArc(rectF, centerX, mTwoCircleWidth, mTwoCircleColor, mOnePart - 90, mProgress - mOnePart, canvas);
            } else if (mProgress <= 360) {

                drawArc(rectF, centerX, mOneCircleWidth, mOneCircleColor, -90, mOnePart, canvas);

                drawArc(rectF, centerX, mTwoCircleWidth, mTwoCircleColor, mOnePart - 90, mTwoPart, canvas);

                // Share three starts where share two ends and spans up to the current progress.
                drawArc(rectF, centerX, mThreeCircleWidth, mThreeCircleColor, mOnePart - 90 + mTwoPart,
                        mProgress - mOnePart - mTwoPart, canvas);
            }

            // 中间圆---放最后一层
            if (mProgress >= 360) {
                // The centre disc is drawn with mPaint in whatever state earlier drawArc calls
                // left it.
                canvas.drawCircle(centerX, centerY, mRadius, mPaint);
            }
        } catch (Exception e) {
            // A drawing exception is logged and the rest of the frame is skipped.
            Log.e(TAG, "ThreePartCircle error", e);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Ignores the measure specs and sizes the view as a square twice the largest radius plus
        // 10 px; a largest radius of 100 gives 210 by 210.
        int maxValue = getMaxValueInThree() * 2 + 10;
        setMeasuredDimension(maxValue, maxValue);
    }

    public boolean isIsAllZero() {
        return mIsAllZero;
    }

    public void setIsAllZero(boolean isAllZero) {
        this.mIsAllZero = isAllZero;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }

    /**
     * Expects fractions summing to about 1. Each one is truncated to whole degrees, with at least
     * 1 degree for any non-zero fraction. A shortfall below 360 goes to share two, or to share one
     * if two is zero. An excess comes off share one or two, whichever is the largest of the three.
     */
    public void setData(float mPartOne, float mPartTwo, float mPartThree) {

        // All-zero input only takes effect if setIsAllZero(true) was called first; share one then
        // becomes the full circle. Otherwise nothing changes and no message is posted.
        if (mPartOne == 0 && mPartTwo == 0 && mPartThree == 0) {

            if (mIsAllZero) {
                mOnePart = 360;
                handler.sendEmptyMessageDelayed(0, 500);
            }

        } else {
            // Real data clears the all-zero flag so onDraw uses the normal colours.
            mIsAllZero = false;
            int iMPartOne = (int) (mPartOne * 360);
            iMPartOne = isLessThanOne(iMPartOne, mPartOne);
            int iMPartTwo = (int) (mPartTwo * 360);
            iMPartTwo = isLessThanOne(iMPartTwo, mPartTwo);
            int iMPartThree = (int) (mPartThree * 360);
            iMPartThree = isLessThanOne(iMPartThree, mPartThree);
            // Example shortfall: 0.333 three times gives 119 each (0.333*360 = 119.88), remnant 3,
            // so share two becomes 122. Example excess: 0.998, 0.0001 and 0.0001 give 359, 1 and
            // 1, remnant -1, so share one becomes 358.
            int remnant = 360 - (iMPartOne + iMPartTwo + iMPartThree);
            if (remnant < 0) {
                int max = Math.max(Math.max(iMPartOne, iMPartTwo), iMPartThree);
                if (iMPartOne == max) {
                    iMPartOne += remnant;
                } else if (iMPartTwo == max) {
                    iMPartTwo += remnant;
                }
            } else {
                if (iMPartTwo != 0) {
                    iMPartTwo += remnant;
                } else if (iMPartOne != 0) {
                    iMPartOne += remnant;
                }
            }
            mTwoPart = iMPartTwo;
            mOnePart = iMPartOne;
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    /**
     * Raises a truncated count to 1 when its fraction is non-zero, so 0.001 (0.36 degrees) still
     * shows as a one-degree sliver.
     */
    private int isLessThanOne(int iMPartOne, float mPartOne) {
        if (iMPartOne < 1 && mPartOne != 0f) {
            iMPartOne = 1;
        }
        return iMPartOne;
    }

}
