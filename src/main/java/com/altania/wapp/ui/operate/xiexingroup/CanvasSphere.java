/*
 * Draws a spherical fill gauge over a background bitmap: a green level rising to a percentage,
 * with an ellipse across the top giving the surface a tilted look. The label at the centre shows
 * the target percentage or "N/A". Sizes come from the bitmap rather than the view. setProgress
 * resets the state and, after 500 ms, starts the handler, which raises mProgress by a thirtieth of
 * the target every 30 ms and redraws until it passes the target or 100. onDraw uses mProgress only
 * for the fill level.
 */
package com.altania.wapp.ui.operate.xiexingroup;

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

public class CanvasSphere extends View {
    private static final int CIRCLEDEGREE = 360;
    private static final int DEFAULTPROGRESS = 100;
    private static final int HALFPROGRESS = DEFAULTPROGRESS / 2;
    private static final int DEFAULT_TEXTSIZE = 30;
    private static final int DEFAULT_SHORTAXIS = 20;
    private static final int DEFAULT_RESERVED_WIDTH = 5;

    double mProgress;
    double mMaxProgress;
    private int reservedWidth;
    private int rectShortAxis;
    private int mTextSize;
    private Bitmap mBitmap;
    private float xCenter;
    private float yCenter;
    private float radius;
    private boolean isInvalid;

    /**
     * A target of 40 steps by 40/30 per tick. Once mProgress passes 40 it is clamped to exactly 40
     * and the loop ends. A target over 100 stops at 100. No flag records the cap, since the label
     * reads mMaxProgress directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!(mProgress <= mMaxProgress && mProgress <= DEFAULTPROGRESS)) {
                if (mMaxProgress > DEFAULTPROGRESS) {
                    mProgress = DEFAULTPROGRESS;
                } else {
                    mProgress = mMaxProgress;
                }
                postInvalidate();
            } else {
                postInvalidate();
                if (Double.doubleToLongBits(mMaxProgress) != Double.doubleToLongBits(0.0)) {
                    mHandler.sendEmptyMessageDelayed(0, 30);
                    mProgress += mMaxProgress / 30;
                }
            }
        }
    };

    public CanvasSphere(Context context) {
        this(context, null);
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slice_circle_bg);
        }
    }

    public CanvasSphere(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slice_circle_bg);
        }
    }

    /**
     * Every field is reset here and the background bitmap is decoded from a drawable resource.
     * Styleable index 3 sets the text size, index 1 the reserved width and index 2 the short axis.
     * Absent attributes leave their field at 0.
     */
    public CanvasSphere(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgress = 0.0;
        reservedWidth = 0;
        rectShortAxis = 0;
        mMaxProgress = 0.0;
        xCenter = 0;
        yCenter = 0;
        radius = 0;
        isInvalid = false;
        mBitmap = null;
        TypedArray t = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CanvasSphere, defStyleAttr, 0);
        if (t.hasValue(3)) {
            mTextSize = t.getDimensionPixelSize(3, DEFAULT_TEXTSIZE);
        }
        if (t.hasValue(1)) {
            reservedWidth = t.getDimensionPixelSize(1,
                    DEFAULT_RESERVED_WIDTH);
        }
        if (t.hasValue(2)) {
            rectShortAxis = t.getDimensionPixelSize(2,
                    DEFAULT_SHORTAXIS);
        }
        t.recycle();
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slice_circle_bg);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint circlePaint = new Paint();
        circlePaint.setStyle(
                Paint.Style.FILL_AND_STROKE);
        circlePaint.setAntiAlias(true);
        // The bitmap, drawn at the top-left corner, fixes the geometry: the centre sits at half
        // its width and height, and the radius is half its width minus reservedWidth. A 200 px
        // bitmap with reservedWidth 10 gives centre 100 and radius 90.
        int canvasHeight = mBitmap.getHeight();
        int canvasWidth = mBitmap.getWidth();
        canvas.drawBitmap(mBitmap, 0, 0, circlePaint);
        xCenter = (float) (canvasWidth / 2.0); //  圆心X坐标
        yCenter = (float) (canvasHeight / 2.0); // 圆心Y坐标
        radius = xCenter - reservedWidth; // 正圆半径长度
        double currProgress = (mProgress > DEFAULTPROGRESS) ? DEFAULTPROGRESS : mProgress;
        float currHeight = (float) Math.abs((2.0 * radius * currProgress / DEFAULTPROGRESS) - radius);
        float currLength = (float) Math.abs(Math.sqrt(radius * radius - currHeight * currHeight));
        float currHeightShortRadius = currLength / radius * rectShortAxis;
        RectF rectf = new RectF(reservedWidth, reservedWidth, radius
                + xCenter, radius + yCenter);
        float currAngle = 0.0f;
        Path waterPath;
        circlePaint.setColor(getResources().getColor(R.color.color_00cc27));

        // Below half, the wedge from the centre is painted green and the triangle above the water
        // line is painted light gray. The ellipse across the chord is then drawn in the brighter
        // green as the surface.
        if (currProgress < HALFPROGRESS) {
            currAngle = (float) Math.toDegrees(Math.asin(currHeight / radius));
            canvas.drawArc(rectf, currAngle, 2 * (float) Math.toDegrees(Math.asin(currLength / radius)), true,
                    circlePaint);
            waterPath = new Path();
            waterPath.moveTo(xCenter - currLength, xCenter + currHeight - 1);
            waterPath.lineTo(xCenter, yCenter);
            waterPath.lineTo(xCenter + currLength, xCenter + currHeight - 1);
            waterPath.close();
            circlePaint.setStrokeWidth(2.0f);
            int mPlaneLineColor = getResources().getColor(R.color.color_d7d7d7);
            circlePaint.setColor(mPlaneLineColor);
            canvas.drawPath(waterPath, circlePaint);
            int mWaveColor = getResources().getColor(R.color.color_03ef2f);
            circlePaint.setColor(mWaveColor);
            RectF circleRect = new RectF(xCenter - currLength + 1, xCenter + currHeight - currHeightShortRadius,
                    xCenter + currLength - 1, xCenter + currHeight + currHeightShortRadius);
            canvas.drawOval(circleRect, circlePaint);

        }
        // At or above half, the wedge covers all but the top. The triangle is filled in the same
        // green to close the gap up to the chord, and the ellipse again marks the surface.
        if (currProgress >= HALFPROGRESS) {
            currAngle = -(float) Math.toDegrees(Math.asin((double) currHeight / (double) radius));
            canvas.drawArc(rectf, currAngle, CIRCLEDEGREE - 2 * (float) Math.toDegrees(Math.asin((double) currLength / (double) radius)),
                    true, circlePaint);
            waterPath = new Path();
            waterPath.moveTo(xCenter - currLength + 1, xCenter - currHeight + 1);
            waterPath.lineTo(xCenter, yCenter);
            waterPath.lineTo(xCenter + currLength - 1, xCenter - currHeight + 1);
            waterPath.close();
            circlePaint.setStrokeWidth(2.0f);
            canvas.drawPath(waterPath, circlePaint);
            int mWaveColor1 = getResources().getColor(R.color.color_03ef2f);
            circlePaint.setColor(mWaveColor1);
            RectF circleRect = new RectF(xCenter - currLength + 1, xCenter - currHeight - currHeightShortRadius,
                    xCenter + currLength - 1, xCenter - currHeight + currHeightShortRadius);
            canvas.drawOval(circleRect, circlePaint);
        }
        circlePaint.setTextSize(mTextSize);
        circlePaint.setColor(Color.WHITE);
        // The label uses mMaxProgress, so it shows the final target at once while the fill is
        // still rising. A flagged input shows "N/A" over an empty fill.
        String progress = isInvalid ? "N/A" : NumberFormatPresident.numberFormat(mMaxProgress, "###,##0.0", "%");
        Rect rect = new Rect();
        circlePaint.getTextBounds(progress, 0, progress.length(), rect);
        canvas.drawText(progress, xCenter - rect.width() / 2f, yCenter
                        + rect.height() / 2f, circlePaint);
    }

    public void setProgress(double percent) {

        // Each call clears queued ticks and resets mProgress to zero, so a new value always
        // animates up from empty rather than from the current level.
        mHandler.removeMessages(0);
        mProgress = 0.0;
        mMaxProgress = 0.0;
        isInvalid = false;
        if (Utils.isDoubleMinValue(percent)) {
            mMaxProgress = 0.0;
            isInvalid = true;
            postInvalidate();

        } else {
            mMaxProgress = percent;
            mHandler.sendEmptyMessageDelayed(0, 500);
        }

    }
}
