/*
 * Draws a circular progress ring that sweeps clockwise from the top and then shows the value as a
 * percentage above a label. setData stores the value and name and, after 500 ms, starts the
 * Handler loop that raises mStepProgress and redraws. onDraw paints the progress colour up to
 * mProgress * 3.6 degrees, then the background colour over the rest of the swept angle, and adds
 * the text once the sweep reaches 360. Sizes scale with screen width through getScale, and
 * onMeasure fixes the view to the ring's diameter plus stroke.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.NumberFormatPresident;

public class ArcProgressView extends View {
    /**
     * Ring radius in pixels; the bounding square and the measured size both derive from it.
     */
    private float mRadius;
    private int mBackPaintWidth;
    private int mProPaintWidth;
    private int mArcBackgroundColor;
    private int mProgressColor;
    /**
     * Treated as a percent: values above 100 exceed 360 degrees, so the progress arc follows the
     * sweep to the full circle and the background arc is never drawn.
     */
    private double mProgress;//当前进度
    private Context mContext;
    /**
     * Current swept angle in degrees, starting at 1; every drawing branch and the text condition
     * test it.
     */
    int mStepProgress = 1;
    // Animates the arc by 10 degrees every 30 ms until the full circle is drawn
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (mStepProgress < 360) {
                    postInvalidate();
                    mStepProgress = Math.min(mStepProgress + 10, 360);
                    handler.sendEmptyMessageDelayed(0, 30);
                } else {
                    // The step goes 1, 11, … 351 and is then capped at 360.
                    // onDraw draws the text only at exactly 360.
                    mStepProgress = 360;
                    postInvalidate();
                }
            }
        }
    };
    private RectF mRectF;
    private String mFlagName;
    private Paint mPaint;
    private Rect mRect;

    /**
     * Sets the swept angle directly; with 360 the next draw shows the full ring and the text.
     */
    public void setStepProgress(int stepProgress) {
        mStepProgress = stepProgress;
    }

    public ArcProgressView(Context context) {
        super(context);
        mContext = context;
        initData();
    }


    private void initData() {
        // Default radius 33 and strokes 2 and 3, all multiplied by getScale; on a 1080 px wide
        // screen the scale is 2.25, giving radius 74.25 px and strokes 4 and 6 px after
        // truncation.
        mRadius = getScale() * 33;
        mBackPaintWidth = (int) (2 * getScale());
        mProPaintWidth = (int) (3 * getScale());
        mArcBackgroundColor = getResources().getColor(R.color.arc_background_color);
        mProgressColor = getResources().getColor(R.color.progress_color);
        mProgress = 0;
        mFlagName = getResources().getString(R.string.ele_rate);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mRectF = new RectF();
        mRect = new Rect();
    }

    /**
     * Requests neither layout nor redraw, so the new values take effect at the next measure and
     * draw.
     */
    public void setOtherProperty(float radius, int backPaintWidth, int proPaintWidth, int arcBackgroundColor, int progressColor) {
        mRadius = radius;
        mBackPaintWidth = backPaintWidth;
        mProPaintWidth = proPaintWidth;
        mArcBackgroundColor = arcBackgroundColor;
        mProgressColor = progressColor;
    }

    public void setData(double progress, String name) {
        mProgress = progress;
        mFlagName = name;
        // mStepProgress is not reset, so a call after the sweep has finished redraws the new value
        // at once, and a call during the sweep starts a second message chain advancing it too.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float getMaxProgress = getMaxProgress(mProgress);
        // The square is inset by the progress stroke width so strokes centred on the oval stay
        // inside the measured size.
        mRectF.set(mProPaintWidth, mProPaintWidth, mRadius * 2 + mProPaintWidth, mRadius * 2 + mProPaintWidth);
        // With mProgress 50 the limit is 180, so steps 1 to 171 draw the progress colour alone.
        if (mStepProgress < getMaxProgress) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mProgressColor);
            mPaint.setStrokeWidth(mProPaintWidth);
            canvas.drawArc(mRectF, -90, mStepProgress, false, mPaint);
        } else if (mStepProgress <= 360) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mProgressColor);
            mPaint.setStrokeWidth(mProPaintWidth);
            canvas.drawArc(mRectF, -90, getMaxProgress, false, mPaint);

            mPaint.setColor(mArcBackgroundColor);
            mPaint.setStrokeWidth(mBackPaintWidth);
            canvas.drawArc(mRectF, -90 + getMaxProgress, mStepProgress - getMaxProgress, false, mPaint);
        }

        if (mStepProgress == 360) {
            mPaint.setStyle(Paint.Style.FILL);
            // Uses the resource colour, not mProgressColor, so a colour given to setOtherProperty
            // leaves this text unchanged.
            mPaint.setColor(getResources().getColor(R.color.progress_color));
            mPaint.setTextSize(14 * getScale());
            String str = NumberFormatPresident.numberFormat(mProgress,"###,##0.00", "%");
            mPaint.getTextBounds(str, 0, str.length(), mRect);
            int width = mRect.width();
            // Centres the value horizontally on mProPaintWidth + mRadius using its measured
            // bounds; the baseline sits 5 scaled units above mRadius.
            canvas.drawText(str, mProPaintWidth + mRadius - width / 2f, mRadius - 5 * getScale(), mPaint);

            mPaint.setTextSize(12 * getScale());
            mPaint.setColor(getResources().getColor(R.color.textview_text_group_sumpower));
            mPaint.getTextBounds(mFlagName, 0, mFlagName.length(), mRect);
            width = mRect.width();
            int height = mRect.height();
            // The name's baseline sits its own height plus 5 scaled units below mRadius, placing
            // it under the value.
            canvas.drawText(mFlagName, mProPaintWidth + mRadius - width / 2f, mRadius + 5 * getScale() + height, mPaint);

        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are overridden; at scale 1 the size is 66 + 6 = 72 px square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) (2 * mRadius + 2 * mProPaintWidth), (int) (2 * mRadius + 2 * mProPaintWidth));
    }

    // Scale factor relative to a 480 px wide screen
    private float getScale() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels / 480f;
    }

    /**
     * Converts a percent to degrees: 25 gives 90, 100 gives 360.
     */
    private float getMaxProgress(double mProgress) {
        return (float) (mProgress * 3.6);
    }


}
