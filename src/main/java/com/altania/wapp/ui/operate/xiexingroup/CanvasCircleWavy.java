/*
 * Draws a circular fill gauge whose green level rises to a percentage, with a percentage label at
 * the centre. setProgress stores the target and, after a 500 ms delay, starts the handler. The
 * handler adds a thirtieth of the target to mProgress every 30 ms and redraws, until the value
 * passes the target or 100, then clamps it. onDraw turns mProgress into a water line across the
 * circle and fills the part below it.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.NumberFormatPresident;
import com.altania.wapp.platform.util.Utils;

public class CanvasCircleWavy extends View {
    private static final int DEFAULTPROGRESS = 100;
    private static final int HALFPROGRESS = DEFAULTPROGRESS / 2;
    private static final int DEFAULTTEXTSIZE = 20;
    private Paint          wavePaint;
    //圆心坐标
    private float          xCenter = 0;
    private float          yCenter = 0;
    //进度值
    private double         mProgress = 0.0;
    /**
     * Set when the target is above 100 and for a flagged input, so the label shows the original
     * value even though the fill stops at full.
     */
    private boolean        isMax = false;
    //目标进度值
    private double         maxProgress;
    //原始进度
    private double         mOriginalProgress;
    //内边距，默认为5
    private int            mPadding;
    //文字大小
    private int            mTextSize;
    private int            mRadius;

    /**
     * For a target of 60 the step is 2, so mProgress goes 0, 2, … 60 and then 62. That fails the
     * check and is clamped back to 60, which ends the loop. For 150 the step is 5 and the value
     * overshoots to 105, so isMax is set and the fill stays at 100. A zero target redraws once and
     * stops, since adding zero could never pass the check.
     */
    private Handler        mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!(mProgress <= maxProgress && mProgress <= DEFAULTPROGRESS)) {
                if (maxProgress > DEFAULTPROGRESS) {
                    isMax = true;
                    mProgress = DEFAULTPROGRESS;
                }else{
                    mProgress = maxProgress;
                }
                postInvalidate();
            } else {
                postInvalidate();
                //等于0进度条消失
                if (Double.doubleToLongBits(maxProgress)!=Double.doubleToLongBits(0.0)) {
                    mProgress += maxProgress / 30;
                    mHandler.sendEmptyMessageDelayed(0, 30);
                }
            }
        }
    };

    public CanvasCircleWavy(Context context) {
        this(context, null);
    }

    public CanvasCircleWavy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanvasCircleWavy(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CanvasCircleWavy, defStyleAttr, 0);
        // Styleable index 2 gives the text size and index 1 the padding. When an attribute is
        // absent its field stays 0.
        if (t.hasValue(2)) {
            mTextSize = t.getDimensionPixelSize(2, DEFAULTTEXTSIZE);
        }
        if (t.hasValue(1)) {
            mPadding = t.getDimensionPixelSize(1, 5);
        }
        t.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // The radius comes from the width alone, and the circle is centred in both directions.
        mRadius = width / 2 - mPadding;
        xCenter = (float) (width / 2.0); //  圆心X坐标
        yCenter = (float) (height / 2.0); // 圆心Y坐标
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.parseColor("#81DC6F"));
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        double mCurrProgress =
                (mProgress > DEFAULTPROGRESS) ? DEFAULTPROGRESS : mProgress;
        // currHeight is the water line's distance from the centre and currLength is half the chord
        // at that line. For radius 100 at 25%, currHeight is |50 − 100| = 50 and currLength is
        // √(10000 − 2500) ≈ 86.6.
        float currHeight = (float) Math.abs((2.0 * mRadius * mCurrProgress / DEFAULTPROGRESS) - mRadius);
        float currLength = (float) Math.abs(Math.sqrt(mRadius * mRadius - currHeight * currHeight));
        RectF rectf = new RectF(mPadding,
                yCenter - mRadius, mRadius + width / 2, yCenter + mRadius);
        float currAngle = 0.0f;
        Path waterPath;

        //底层大的圆--白色部分
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);
        canvas.drawCircle(xCenter, yCenter, mRadius, circlePaint);
        // Below half, the pie wedge starts at asin(50/100) = 30° clockwise from the right and
        // sweeps 2·asin(0.866) = 120°, ending at 150°. The white triangle from the centre to the
        // chord ends then covers the wedge's part above the water line, leaving only the segment
        // below it.
        if (mCurrProgress < HALFPROGRESS) {
            currAngle = (float) Math.toDegrees(Math.asin(currHeight / mRadius));
            canvas.drawArc(rectf, currAngle, 2 * (float) Math.toDegrees(Math.asin(currLength / mRadius)), true,
                    wavePaint);
            waterPath = new Path();
            waterPath.moveTo(xCenter - currLength, yCenter + currHeight - 1);
            waterPath.lineTo(xCenter, yCenter);//添加一个新的点到这条线
            waterPath.lineTo(xCenter + currLength, yCenter + currHeight - 1);
            waterPath.close();//封闭该条线，使起点与终点连接
            wavePaint.setStrokeWidth(2.0f);
            wavePaint.setColor(Color.WHITE);
            canvas.drawPath(waterPath, wavePaint);

            // A closed two-point path, drawn with the fill-and-stroke paint, shows as a darker
            // line along the surface.
            Path wave = new Path();
            wave.moveTo(xCenter - currLength, yCenter + currHeight - 1);
            wave.lineTo(xCenter + currLength, yCenter + currHeight - 1);
            wave.close();
            wavePaint.setStrokeWidth(1.0f);
            wavePaint.setColor(Color.parseColor("#4AB735"));
            canvas.drawPath(wave, wavePaint);

        }
        // At 75% the wedge starts at −30° and runs through the bottom for 360° − 120° = 240°,
        // leaving an open wedge at the top. The triangle, still in the fill colour, fills the gap
        // between the centre and the chord.
        if (mCurrProgress >= HALFPROGRESS) {
            currAngle = -(float) Math.toDegrees(Math.asin((double) currHeight / (double) mRadius));
            canvas.drawArc(rectf, currAngle, 360 - 2 * (float) Math.toDegrees(Math.asin((double) currLength / (double) mRadius)), true,
                    wavePaint);
            waterPath = new Path();
            waterPath.moveTo(xCenter - currLength + 1, yCenter - currHeight + 1);
            waterPath.lineTo(xCenter, yCenter);//添加一个新的点到这条线
            waterPath.lineTo(xCenter + currLength - 1, yCenter - currHeight + 1);
            waterPath.close();//封闭该条线，使起点与终点连接
            wavePaint.setStrokeWidth(2.0f);
            canvas.drawPath(waterPath, wavePaint);

            Path wave = new Path();
            wave.moveTo(xCenter - currLength + 1, yCenter - currHeight + 1);
            wave.lineTo(xCenter + currLength - 1, yCenter - currHeight + 1);
            wave.close();
            wavePaint.setStrokeWidth(1.0f);
            wavePaint.setColor(Color.parseColor("#4AB735"));
            canvas.drawPath(wave, wavePaint);

        }
        wavePaint.setTextSize(mTextSize);
        wavePaint.setColor(Color.parseColor("#636363"));
        // While animating, the label follows mProgress. Once isMax is set it formats the original
        // input instead, such as 150.0% over a full gauge.
        String progress = isMax ? NumberFormatPresident.numberFormat(mOriginalProgress, "###,##0.0", "%")
                : NumberFormatPresident.numberFormat(mProgress, "###,##0.0", "%");
        Rect rect = new Rect();
        wavePaint.getTextBounds(progress, 0, progress.length(), rect);
        canvas.drawText(progress, xCenter - rect.width() / 2f, yCenter
                        + rect.height() / 2f, wavePaint);
        // The ring is drawn after the fill and the label, so it sits over the fill's edge.
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3.0f);
        circlePaint.setColor(Color.parseColor("#4AB735"));
        canvas.drawCircle(xCenter, yCenter, mRadius, circlePaint);
    }

    public void setProgress(double percent) {
        mOriginalProgress = percent;
        // A flagged input draws the gauge empty without animating. mProgress is reset, so a
        // later call animates from zero.
        if (Utils.isDoubleMinValue(percent)) {
            maxProgress = 0.0;
            mProgress = 0.0;
            isMax = true;
            postInvalidate();
        } else {
            maxProgress = percent;
            isMax = false;
            // Clearing queued ticks keeps an earlier animation from running alongside the new one.
            // mProgress is not reset, so the new run continues from the current level. Going from
            // 80 to a new target of 40 jumps to 40 on the first tick.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
    }
}
