/*
 * Gauge view that draws a dial bitmap and a pointer bitmap rotated to show a value from 0 to 100.
 * setPointerRotate sets the target angle and run schedules tickRunnable. After a 500 ms delay,
 * tickRunnable moves the pointer from 0 toward the target by one sixtieth of it every 30 ms and
 * requests a redraw at each step. onDraw centres both bitmaps on a point taken from dimension
 * resources and shrinks them to fit when they are larger than the view.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;

public class AnalogClockProgressbar extends View
{
    private static final String TAG = "AnalogClockProgressbar";

    private BitmapDrawable bmdDial;

    // 外表盘Bitmap
    private Bitmap mBmpDial;

    // 指针Drawable
    private BitmapDrawable bmdPointer;

    private Bitmap mBmpPointer;

    // 指针目标角度与当前角度
    private float maxPointerRotate, pointerRotate;

    private Handler tickHandler;

    // 表盘宽高
    private int mWidth;

    private int mHeight;

    // 指针宽高
    private int mTempWidth;

    private int mTempHeight;

    private int width;

    private int mViewHeight;

    // 表盘中心点
    private int centerX, centerY;

    /**
     * 构造函数
     * 
     * @param context
     */
    public AnalogClockProgressbar(Context context)
    {
        this(context, null);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public AnalogClockProgressbar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        try
        {

            mBmpDial = BitmapFactory.decodeResource(getResources(), R.drawable.dish_progress);
            bmdDial = new BitmapDrawable(getResources(), mBmpDial);
        }
        catch (Exception e)
        {
            Log.e(TAG, "mBmpDial is null, maybe getResources() is null", e);
        }
        mWidth = mBmpDial.getWidth();
        mHeight = mBmpDial.getHeight();
        Log.d(TAG, "mWidth is " + mWidth + " mHeight is " + mHeight);

        try
        {
            mBmpPointer = BitmapFactory.decodeResource(getResources(), R.drawable.pointer_progress);
            bmdPointer = new BitmapDrawable(getResources(), mBmpPointer);
        }
        catch (Exception e)
        {
            Log.e(TAG, "mBmpPointer is null, maybe getResources() is null", e);
        }
        mTempWidth = mBmpPointer.getWidth();
        mTempHeight = mBmpPointer.getHeight();
        Log.d(TAG, "mTempWidth is " + mTempWidth + " mTempHeight is " + mTempHeight);

        // The view size comes from dimension resources, not from measurement, and the centre point
        // is derived from it.
        width = (int) (context.getResources().getDimension(R.dimen.analogclock_progress_bar_width));
        mViewHeight = (int) (context.getResources().getDimension(R.dimen.analogclock_progress_bar_height));
        Log.d(TAG, "Height is " + mViewHeight + " width is " + width);
        centerX = width / 2;
        centerY = mViewHeight / 2;
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public AnalogClockProgressbar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public float getPointerRotate()
    {
        return pointerRotate;
    }

    /**
     * Maps 0..100 to 0..300 degrees, clamping values above 100; for example, 50 gives 150. The
     * pointer restarts from 0 on every call, so each update replays the sweep. Negative input is
     * not clamped, and the first tick then sets the pointer straight to the negative target.
     */
    public void setPointerRotate(double ish)
    {
        // 0-100 转成0-300度
        maxPointerRotate = 0f;
        pointerRotate = 0f;
        ish = (ish > 100) ? 100 : ish;
        maxPointerRotate = (float) (ish * 3);
        run();
    }

    public void run()
    {
        // The Handler is created on first use and binds to the calling thread's Looper, so the
        // first call must come from a thread that has one.
        if (tickHandler == null)
        {
            tickHandler = new Handler();
        }
        // Removing the pending runnable makes repeated calls restart the animation rather than run
        // several at once.
        tickHandler.removeCallbacks(tickRunnable);
        tickHandler.postDelayed(tickRunnable, 500);
    }

    private Runnable tickRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            if (pointerRotate < maxPointerRotate)
            {

                // Each tick adds one sixtieth of the target. A target of 150 degrees advances 2.5
                // degrees per tick over about 60 ticks, roughly 1.8 s. Once the pointer reaches or
                // passes the target it is snapped to it and no further tick is posted.
                pointerRotate += maxPointerRotate / 60.0;
                postInvalidate();
                tickHandler.postDelayed(tickRunnable, 30);
            }
            else
            {
                pointerRotate = maxPointerRotate;
                postInvalidate();
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float scale = 1;
        int saveCount = canvas.getSaveCount();
        // Only scales down, by the tighter of the two ratios, around the centre; a 300 px square
        // dial in a 200 px square view is drawn at 2/3.
        if (width < mWidth || mViewHeight < mHeight)
        {
            scale = Math.min((float) width / mWidth, (float) mViewHeight / mHeight);
            canvas.save();
            canvas.scale(scale, scale, centerX, centerY);
        }
        bmdDial.setBounds(centerX - mWidth / 2, centerY - mHeight / 2, centerX + mWidth / 2, centerY + mHeight / 2);
        bmdDial.draw(canvas);
        // The pointer's bottom edge sits at the centre, so the bitmap stands upright from the
        // pivot.
        bmdPointer.setBounds(centerX - mTempWidth / 2, centerY - mTempHeight, centerX + mTempWidth / 2, centerY);
        // The -150 degree offset makes 0 point 150 degrees counter-clockwise from straight up and
        // 300 point 150 degrees clockwise.
        canvas.rotate(pointerRotate - 150f, centerX, centerY);
        bmdPointer.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
