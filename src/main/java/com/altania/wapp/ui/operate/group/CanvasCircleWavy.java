/*
 * Draws a circular gauge whose green fill rises to a level set by a percentage, animating from
 * empty up to the value passed to setProgress, with the percentage printed in the middle.
 * setProgress cancels pending ticks, stores the target and posts the first message after 500 ms.
 * The Handler then raises mProgress by one thirtieth of the target every 30 ms, calling
 * postInvalidate each time, until it overshoots and clamps. onDraw reads mProgress, isMax and
 * mOriginalProgress, the state it shares with the Handler, and rebuilds all geometry from the
 * current width on every frame.
 */
package com.altania.wapp.ui.operate.group;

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

/**
 * 圆形图表（类似水位）
 */
public class CanvasCircleWavy extends View
{
    /**
     * Full scale: the fill level and the animation ceiling are both measured against 100.
     */
    private static final int DEFAULTPROGRESS = 100;
    
    /**
     * Below this level the fill is drawn as the lower circular segment; from it upward, as
     * everything except the upper segment.
     */
    private static final int HALFPROGRESS = 50;
    
    private static final int DEFAULTTEXTSIZE = 20;
    
    // 圆形的半径
    private int mRadius;
    
    // 圆心坐标
    private float xCenter = 0;
    private float yCenter = 0;
    
    // 波浪线画笔
    private Paint wavePaint;
    
    private double mProgress = 0.00D;
    
    /**
     * Value exactly as passed to setProgress; it is printed instead of mProgress while isMax is
     * set, so an over-range or flagged value still shows as given.
     */
    private double mOriginalProgress;
    
    /**
     * Animation target; when it is 0 the Handler stops after one redraw.
     */
    private double maxProgress;
    
    private int mPadding;// 内边距
    
    private int mTextSize = DEFAULTTEXTSIZE;// 字体大小
    
    /**
     * Set when the target exceeds 100 at the end of the animation, or when setProgress gets a
     * value Utils.isDoubleMinValue accepts.
     */
    private boolean isMax = false;
    
    /**
     * Each message is one animation tick on the thread that created the view: a tick either clamps
     * mProgress and stops, or redraws and queues the next tick 30 ms later.
     */
    private Handler mHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            // Stop once the last step overshot the target or went past 100. Example: target 60
            // steps by 2, and the tick that reaches about 62 clamps back to 60; target 150 steps
            // by 5 and stops at 105, past 100 though still below 150.
            if (mProgress > maxProgress || mProgress > DEFAULTPROGRESS)
            {
                // A target over 100 cannot be drawn fully, so the fill stops at a full circle and
                // isMax makes onDraw print the original value.
                if (maxProgress > DEFAULTPROGRESS)
                {
                    isMax = true;
                    mProgress = DEFAULTPROGRESS;
                }
                else
                {
                    mProgress = maxProgress;
                }
                postInvalidate();
                return;
            }
            
            postInvalidate();
            // With a zero target the step would be 0 and ticks would repeat forever, so no tick is
            // queued and the redraw above is the only one.
            if (Double.doubleToLongBits(maxProgress) != Double.doubleToLongBits(0))
            {
                // Thirty equal steps reach the target, so the fill takes about 30 ticks, roughly
                // 0.9 s after the initial 500 ms delay, whatever the target.
                mProgress += maxProgress / (30);
                mHandler.sendEmptyMessageDelayed(0, 30);
            }
            
        }
        
    };
    
    public CanvasCircleWavy(Context context)
    {
        this(context, null);
    }
    
    public CanvasCircleWavy(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    /**
     * The one- and two-argument constructors both end here, reading the text size and padding
     * attributes from the layout and theme.
     */
    public CanvasCircleWavy(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CanvasCircleWavy,
                defStyleAttr,
                0);
        
        // Without these attributes the padding keeps 0 and the text size keeps DEFAULTTEXTSIZE.
        if (attributes.hasValue(R.styleable.CanvasCircleWavy_textSize))
        {
            mTextSize = attributes.getDimensionPixelSize(R.styleable.CanvasCircleWavy_textSize,
                    DEFAULTTEXTSIZE);
        }
        
        if (attributes.hasValue(R.styleable.CanvasCircleWavy_cirPadding))
        {
            mPadding = attributes.getDimensionPixelSize(R.styleable.CanvasCircleWavy_cirPadding,
                    5);
        }
        // The TypedArray must not be read after it is recycled.
        attributes.recycle();
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        int height = getHeight();
        int width = getWidth();
        
        // The circle is sized from the width only, and the arc bounds below are centred on it.
        mRadius = width / 2 - mPadding;
        xCenter = width / 2f;
        yCenter = height / 2f;
        
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setColor(Color.parseColor("#81DC6F"));
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        
        // Levels above 100 are drawn as a full circle.
        double drawProgress = mProgress > DEFAULTPROGRESS ? DEFAULTPROGRESS : mProgress;
        // deltaSinH is the distance from the centre to the fill line and deltaCosV half the chord
        // there. Example, radius 100 at 25%: deltaSinH = |50 - 100| = 50 and deltaCosV =
        // sqrt(10000 - 2500) ≈ 86.6; at 75% deltaSinH is also 50, with the line above the centre.
        float deltaSinH = (float)Math.abs((2 * mRadius
                * drawProgress
                / DEFAULTPROGRESS - mRadius));
        
        float deltaCosV = Math.abs((float)Math.sqrt(mRadius * mRadius
                - deltaSinH * deltaSinH));
        
        // Square bounding box of the circle, used by both drawArc calls.
        RectF rectf = new RectF(xCenter - mRadius,
                yCenter - mRadius,
                xCenter + mRadius,
                yCenter + mRadius);
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // White disc first, so the unfilled part of the circle is white beneath the fill.
        canvas.drawCircle(xCenter,
                yCenter,
                mRadius,
                paint);
        
        // Below half, the sector swept clockwise from asin(deltaSinH/r) through twice
        // asin(deltaCosV/r) lies under the fill line; for the 25% example that is 30° to 150°.
        // Because useCenter is true it includes the triangle down from the centre, which the white
        // triangle below paints over to leave only the segment.
        if (drawProgress < HALFPROGRESS)
        {
            canvas.drawArc(rectf,
                    (float)Math.toDegrees(Math.asin(deltaSinH / mRadius)),
                    2 * (float)Math.toDegrees(Math.asin(deltaCosV / mRadius)),
                    true,
                    wavePaint);
            
            Path sectorPath = new Path();
            sectorPath.moveTo(xCenter - deltaCosV, yCenter + deltaSinH - 1); // 此点为多边形的起点
            sectorPath.lineTo(xCenter, yCenter);
            sectorPath.lineTo(xCenter + deltaCosV, yCenter + deltaSinH - 1);
            sectorPath.close(); // 使这些点构成封闭的多边形
            // The 2 px stroke widens the white triangle past the sector's two radial edges.
            wavePaint.setStrokeWidth(2f);
            wavePaint.setColor(Color.WHITE);
            canvas.drawPath(sectorPath, wavePaint);
            
            // A two-point path draws only as a stroked line, giving the darker surface line along
            // the chord, 1 px above it like the triangle.
            Path mPath = new Path();
            
            mPath.moveTo(xCenter - deltaCosV, yCenter + deltaSinH - 1); // 此点为多边形的起点
            mPath.lineTo(xCenter + deltaCosV, yCenter + deltaSinH - 1);
            mPath.close(); // 使这些点构成封闭的多边形
            wavePaint.setStrokeWidth(1f);
            wavePaint.setColor(Color.parseColor("#4AB735"));
            canvas.drawPath(mPath, wavePaint);
            
        }
        
        // From half upward the sweep starts at -asin(deltaSinH/r) and covers 360° less twice
        // asin(deltaCosV/r), leaving out only the top sector; for 75% that runs from -30° round to
        // 210°. At exactly 50 the sweep is 180°, the lower half.
        if (drawProgress >= HALFPROGRESS)
        {
            canvas.drawArc(rectf,
                    -(float)Math.toDegrees(Math.asin((double)deltaSinH / mRadius)),
                    360 - 2 * (float)Math.toDegrees(Math.asin((double)deltaCosV / mRadius)),
                    true,
                    wavePaint);
            
            // This triangle keeps the fill colour, closing the gap between the sector's radii and
            // the chord so that the green area becomes everything below the fill line.
            Path sectorPath = new Path();
            sectorPath.moveTo(xCenter - deltaCosV + 1, yCenter - deltaSinH + 1); // 此点为多边形的起点
            sectorPath.lineTo(xCenter, yCenter);
            sectorPath.lineTo(xCenter + deltaCosV - 1, yCenter - deltaSinH + 1);
            sectorPath.close(); // 使这些点构成封闭的多边形
            wavePaint.setStrokeWidth(2f);
            canvas.drawPath(sectorPath, wavePaint);
            
            Path mPath = new Path();
            mPath.moveTo(xCenter - deltaCosV + 1, yCenter - deltaSinH + 1); // 此点为多边形的起点
            mPath.lineTo(xCenter + deltaCosV - 1, yCenter - deltaSinH + 1);
            mPath.close(); // 使这些点构成封闭的多边形
            wavePaint.setStrokeWidth(1f);
            wavePaint.setColor(Color.parseColor("#4AB735"));
            canvas.drawPath(mPath, wavePaint);
            
        }
        
        // 添加当前百分比字符串
        wavePaint.setTextSize(mTextSize);
        // The text reuses wavePaint once the fill drawing is done, sized at mTextSize pixels.
        wavePaint.setColor(Color.parseColor("#636363"));
        String progressNumText;
        
        // While isMax is false the text follows the animated value, so it counts up with the fill.
        if (isMax)
        {
            progressNumText = NumberFormatPresident.numberFormat(mOriginalProgress,
                    "###,##0.0",
                    "%");
        }
        else
        {
            progressNumText = NumberFormatPresident.numberFormat(mProgress,
                    "###,##0.0",
                    "%");
        }
        // Measured bounds centre the text: half its width left of the centre, the baseline half
        // its height below.
        Rect bounds = new Rect();
        wavePaint.getTextBounds(progressNumText, 0, progressNumText.length(), bounds);
        canvas.drawText(progressNumText,
                xCenter - bounds.width() / 2f,
                yCenter + bounds.height() / 2f,
                wavePaint);
        
        // Outline last, so it lies over the fill and the surface line at the circle's edge.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#4AB735"));
        canvas.drawCircle(xCenter,
                yCenter,
                mRadius,
                paint);
        
    }
    
    public void setProgress(double progress)
    {
        // Removing all pending messages first keeps an earlier animation from running alongside
        // the new one; every call starts the fill from 0.
        mHandler.removeCallbacksAndMessages(null);
        mProgress = 0;
        isMax = false;
        mOriginalProgress = progress;
        // A value Utils.isDoubleMinValue accepts is not animated: the target becomes 0, nothing is
        // filled, and isMax makes the text show the value as given.
        if (Utils.isDoubleMinValue(progress))
        {
            maxProgress = 0;
            isMax = true;
            postInvalidate();
        }
        else
        {
            maxProgress = progress;
            // 0.5秒后启动圆形线进度条
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
    }
    
}
