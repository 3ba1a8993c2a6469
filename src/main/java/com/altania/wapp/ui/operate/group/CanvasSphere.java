/*
 * Draws a sphere-style gauge: a background bitmap, a green fill rising inside a circle to the
 * percentage set, and an ellipse on the fill line as its surface, with the target percentage
 * printed in white at the centre. setProgress stores the target and starts the tick cycle after
 * 500 ms. The Handler adds one thirtieth of mMaxProgress to mProgress every 30 ms and redraws
 * until it overshoots, then clamps. All geometry comes from the bitmap's pixel size, not the
 * view's, and the bitmap is drawn unscaled at the top-left corner.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class CanvasSphere extends View
{
    /**
     * Full scale for the fill; the drawn level is clamped to it.
     */
    private static final int DEFAULTPROGRESS = 100;
    
    private static final int HALFPROGRESS = 50;
    
    // 文字默认大小
    private static final int DEFAULT_TEXTSIZE = 30;
    
    private static final int CIRCLEDEGREE = 360;
    
    /**
     * Fallback half-height in pixels of the surface ellipse, reached when the chord is a full
     * diameter.
     */
    private static final int DEFAULT_SHORTAXIS = 20;
    
    /**
     * Target from setProgress, and also the number printed, so the label shows the final value
     * from the first frame while the fill is still rising.
     */
    double mMaxProgress = 0.00D;
    
    /**
     * Animated fill level, from 0 up to the target or 100.
     */
    double mProgress = 0.00D;
    
    /**
     * 进度圆环画笔的宽
     */
    private int reservedWidth = DEFAULT_RESERVED_WIDTH;
    
    /**
     * 内圆球弧的短轴
     */
    private int rectShortAxis = DEFAULT_SHORTAXIS;
    
    /**
     * Decoded in the constructor and drawn on every frame; onDraw reads it without a null check.
     */
    private Bitmap mBitmap = null;
    
    private float xCenter = 0;
    
    private float yCenter = 0;
    
    private float radius = 0;
    
    private int mTextSize = DEFAULT_TEXTSIZE;// 字体大小
    
    /**
     * Set by setProgress for a value Utils.isDoubleMinValue accepts; the label then reads N/A and
     * nothing is filled.
     */
    private boolean isInvalid = false;
    
    /**
     * Although declared after reservedWidth, this is a compile-time constant, so the field
     * initialiser above already sees 5.
     */
    private static final int DEFAULT_RESERVED_WIDTH = 5;
    
    /**
     * One tick per message: clamp and stop once past the target or 100, otherwise redraw and queue
     * the next tick in 30 ms. The tick is queued before the increment; this is harmless, since it
     * cannot run until this method returns on the same looper.
     */
    Handler mHandler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            
            if (mProgress > mMaxProgress || mProgress > DEFAULTPROGRESS)
            {
                // A target above 100 stops the fill at a full circle; no flag is needed because
                // the label already shows mMaxProgress.
                if (mMaxProgress > DEFAULTPROGRESS)
                {
                    mProgress = DEFAULTPROGRESS;
                }
                else
                {
                    mProgress = mMaxProgress;
                }
                postInvalidate();
                return;
            }
            
            postInvalidate();
            // With a zero target no tick is queued, so the invalid case ends after a single
            // redraw.
            if (Double.doubleToLongBits(mMaxProgress) != Double.doubleToLongBits(0))
            {
                mHandler.sendEmptyMessageDelayed(0, 30);
                mProgress += mMaxProgress / 30;
            }
            
        }
        
    };
    
    /**
     * The other two constructors both reach this one, which reads the text size, ring width and
     * ellipse height attributes and then decodes the background bitmap.
     */
    public CanvasSphere(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CanvasSphere,
                defStyleAttr,
                0);
        // Missing attributes leave the fields at the fallbacks set where they are declared.
        if (a.hasValue(R.styleable.CanvasSphere_textViewSize))
        {
            mTextSize = a.getDimensionPixelSize(R.styleable.CanvasSphere_textViewSize,
                    DEFAULT_TEXTSIZE);
        }
        if (a.hasValue(R.styleable.CanvasSphere_reservedWidth))
        {
            reservedWidth = a.getDimensionPixelSize(R.styleable.CanvasSphere_reservedWidth,
                    DEFAULT_RESERVED_WIDTH);
        }
        if (a.hasValue(R.styleable.CanvasSphere_circuleHeight))
        {
            rectShortAxis = a.getDimensionPixelSize(R.styleable.CanvasSphere_circuleHeight,
                    DEFAULT_SHORTAXIS);
        }
        a.recycle();
        if (mBitmap == null)
        {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slice_circle_bg);
        }
    }
    
    public CanvasSphere(Context context)
    {
        this(context, null);
        if (mBitmap == null)
        {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slice_circle_bg);
        }
    }
    
    public CanvasSphere(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        if (mBitmap == null)
        {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slice_circle_bg);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        float bitmapHeight = mBitmap.getHeight();
        float bitmapWidth = mBitmap.getWidth();
        // Circle centre is the bitmap's centre and its radius the half width less reservedWidth,
        // e.g. a 200 px wide bitmap with width 5 gives radius 95.
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        xCenter = bitmapWidth / 2f;
        yCenter = bitmapHeight / 2f;
        radius = xCenter - reservedWidth;
        
        // Same level geometry as the flat gauge: deltaSinH is the distance from the centre to the
        // fill line, deltaCosV half the chord there.
        double drawProgress = mProgress > DEFAULTPROGRESS ? DEFAULTPROGRESS : mProgress;
        float deltaSinH = (float)Math.abs((2 * radius
                * drawProgress
                / DEFAULTPROGRESS - radius));
        
        float deltaCosV = Math.abs((float)Math.sqrt(radius * radius
                - deltaSinH * deltaSinH));
        
        // The ellipse half-height shrinks with the chord: rectShortAxis at 50%, toward 0 near
        // empty or full. Example: radius 100, rectShortAxis 20 at 25% gives deltaCosV ≈ 86.6, so
        // about 17.3, and an ellipse about 34.6 px tall.
        float ovalHeight = deltaCosV / radius * rectShortAxis;
        // Bounding box of the circle; its left edge, reservedWidth, equals xCenter - radius.
        RectF rectf = new RectF(reservedWidth,
                reservedWidth,
                xCenter + radius,
                yCenter + radius);
        
        paint.setColor(getResources().getColor(R.color.color_00cc27));
        
        // Below half: the arc sector under the fill line, then a triangle in a second colour over
        // its part above the chord, leaving the segment.
        if (drawProgress < HALFPROGRESS)
        {
            canvas.drawArc(rectf,
                    (float)Math.toDegrees(Math.asin(deltaSinH / radius)),
                    2 * (float)Math.toDegrees(Math.asin(deltaCosV / radius)),
                    true,
                    paint);
            
            Path sectorPath = new Path();
            sectorPath.moveTo(xCenter - deltaCosV, xCenter + deltaSinH - 1); // 此点为多边形的起点
            sectorPath.lineTo(xCenter, yCenter);
            sectorPath.lineTo(xCenter + deltaCosV, xCenter + deltaSinH - 1);
            sectorPath.close(); // 使这些点构成封闭的多边形
            paint.setStrokeWidth(2f);
            paint.setColor(getResources().getColor(R.color.color_d7d7d7));
            canvas.drawPath(sectorPath, paint);
            
            paint.setColor(getResources().getColor(R.color.color_03ef2f));
            // Surface ellipse spans the chord, inset 1 px at each end, centred vertically on the
            // fill line.
            canvas.drawOval(new RectF(xCenter - deltaCosV + 1,
                    xCenter + deltaSinH - ovalHeight,
                    xCenter + deltaCosV - 1,
                    xCenter + deltaSinH + ovalHeight), paint);
        }
        
        // From half upward: everything but the top sector, then a triangle in the same fill colour
        // closing the gap between the sector's radii and the chord, then the surface ellipse.
        if (drawProgress >= HALFPROGRESS)
        {
            canvas.drawArc(rectf,
                    -(float)Math.toDegrees(Math.asin((double)deltaSinH / radius)),
                    CIRCLEDEGREE
                            - 2 * (float)Math.toDegrees(Math.asin((double)deltaCosV / radius)),
                    true,
                    paint);
            
            Path sectorPath = new Path();
            sectorPath.moveTo(xCenter - deltaCosV + 1, xCenter - deltaSinH + 1); // 此点为多边形的起点
            sectorPath.lineTo(xCenter, yCenter);
            sectorPath.lineTo(xCenter + deltaCosV - 1, xCenter - deltaSinH + 1);
            sectorPath.close(); // 使这些点构成封闭的多边形
            paint.setStrokeWidth(2f);
            canvas.drawPath(sectorPath, paint);
            
            paint.setColor(getResources().getColor(R.color.color_03ef2f));
            canvas.drawOval(new RectF(xCenter - deltaCosV + 1,
                    xCenter - deltaSinH - ovalHeight,
                    xCenter + deltaCosV - 1,
                    xCenter - deltaSinH + ovalHeight), paint);
        }
        
        // Label reuses the fill paint, in white at mTextSize pixels.
        paint.setTextSize(mTextSize);
        paint.setColor(Color.WHITE);
        
        String progressNumText;
        
        if (isInvalid)
        {
            progressNumText = "N/A";
        }
        else
        {
            // Prints the target rather than the animated level.
            progressNumText = NumberFormatPresident.numberFormat(mMaxProgress,
                    "###,##0.0",
                    "%");
        }
        // Centred from measured bounds: half the width left of the centre, the baseline half the
        // height below.
        Rect bounds = new Rect();
        paint.getTextBounds(progressNumText, 0, progressNumText.length(), bounds);
        canvas.drawText(progressNumText,
                xCenter - bounds.width() / 2f,
                yCenter + bounds.height() / 2f,
                paint);
    }
    
    public void setProgress(double progress)
    {
        // Cancels pending ticks and resets the fill, so each call animates from empty.
        mHandler.removeMessages(0);
        mMaxProgress = 0;
        mProgress = 0;
        isInvalid = false;
        // Flagged values skip the animation: nothing is filled and the label reads N/A.
        if (Utils.isDoubleMinValue(progress))
        {
            mMaxProgress = 0;
            isInvalid = true;
            postInvalidate();
        }
        else
        {
            mMaxProgress = progress;
            mHandler.sendEmptyMessageDelayed(0, 500);
        }
        
    }
    
}
