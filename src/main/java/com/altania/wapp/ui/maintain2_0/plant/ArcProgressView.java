/*
 * Draws a ring that shows a percentage as a clockwise arc from the top, with the value and a label
 * written in its centre. setData stores the percentage and the label, then starts a handler loop
 * after 500 ms. The loop grows the swept angle by 10 degrees every 30 ms and asks for a redraw
 * each time. onDraw paints the part of the sweep inside the percentage arc in the progress colour
 * and the rest in the background colour, and draws the text only when the sweep is exactly 360.
 * Radius and stroke widths are scaled by screen width over 480 pixels, and onMeasure sizes the
 * view from them.
 */
package com.altania.wapp.ui.maintain2_0.plant;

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

/**
 * 
 * 阵列页面圆形进度条
 */
public class ArcProgressView extends View
{
    /**
     * paint
     */
    private Paint mPaint;

    /**
     * Reused by onDraw to receive text bounds, first for the percentage string and then for the
     * label.
     */
    private Rect mRect;

    /**
     * Oval that every arc is drawn on; onDraw sets it again on each pass from the radius and the
     * progress stroke width.
     */
    private RectF mRectF;

    /**
     * 圆环背景颜色、进度颜色
     */
    private int mArcBackgroundColor, mProgressColor;

    /**
     * 圆环背景宽度、进度宽度、半径
     *
     */
    private int mBackPaintWidth, mProPaintWidth;

    /**
     * Ring radius in pixels; onMeasure and the text positions in onDraw depend on it as well as
     * the arcs.
     */
    private float mRadius;

    /**
     * Angle swept so far, in degrees; it starts at 1, the handler raises it to at most 360, and
     * the centre text appears only at 360.
     */
    int mStepProgress = 1;

    /**
     * Percentage to show, where 100 fills the ring; it is formatted for the centre text and
     * converted to degrees by getMaxProgress.
     */
    private double mProgress;

    /**
     * 设置圆环中间名字 如录入发电量...
     */
    private String mFlagName;

    private Context mContext;

    /**
     * 
     * @param context
     *            Context
     */
    public ArcProgressView(Context context)
    {
        super(context);
        mContext = context;
        initData();
    }

    /**
     * 
     * @param stepProgress
     *            int
     */
    public void setStepProgress(int stepProgress)
    {
        this.mStepProgress = stepProgress;
    }

    private void initData()
    {
        // On a 720-pixel-wide screen the scale is 1.5, giving radius 49.5 and stroke widths 3 and
        // 4, because the int cast drops the .5 of 4.5.
        mRadius = 33 * (getScale());
        mBackPaintWidth = (int) (2 * (getScale()));
        mProPaintWidth = (int) (3 * (getScale()));
        mArcBackgroundColor = this.getResources().getColor(R.color.arc_background_color);
        mProgressColor = this.getResources().getColor(R.color.progress_color);
        mProgress = 0;
        mFlagName = this.getResources().getString(R.string.ele_rate);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿
        mRectF = new RectF();
        mRect = new Rect();
    }

    /**
     * 
     * @param radius
     *            半径
     * @param backPaintWidth
     *            圆环背景宽度
     * @param proPaintWidth
     *            圆环宽度
     * @param arcBackgroundColor
     *            背景颜色
     * @param progressColor
     *            进度颜色
     */
    public void setOtherProperty(float radius, int backPaintWidth, int proPaintWidth, int arcBackgroundColor,
            int progressColor)
    {
        this.mRadius = radius;
        this.mBackPaintWidth = backPaintWidth;
        this.mProPaintWidth = proPaintWidth;
        this.mArcBackgroundColor = arcBackgroundColor;
        this.mProgressColor = progressColor;
    }

    /**
     * 
     * @param progress
     *            进度
     * @param produceName
     *            进度条中间的名字
     */
    public void setData(double progress, String produceName)
    {
        this.mProgress = progress;
        this.mFlagName = produceName;

        // The values are stored at once but the sweep starts only after 500 ms; each call posts
        // another start message.
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Created on the thread that constructs the view, so its messages are handled there; message 0
     * is the only one acted on.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
            case 0:
                // Each tick adds 10 degrees every 30 ms, running 1, 11, … 351, then capped at 360
                // so the text in onDraw gets drawn.
                if (mStepProgress < 360)
                {
                    postInvalidate();
                    mStepProgress = Math.min(mStepProgress + 10, 360);
                    mHandler.sendEmptyMessageDelayed(0, 30);
                }
                else
                {
                    // The message after the step that reaches 360 lands here and ends the loop by
                    // not posting another one; the redraw shows the final state with the text.
                    mStepProgress = 360;
                    postInvalidate();
                }
                break;

            default:
                break;
            }
        };
    };

    @Override
    protected void onDraw(Canvas canvas)
    {

        float maxPro = getMaxProgress(mProgress);// 获取最大的进度，即每次转化360,多余的部分为stepProgress-maxPro;
        // The oval is inset by the progress stroke width on each side, so with radius 33 and width
        // 3 it spans 3 to 69 inside the 72-pixel square set by onMeasure.
        mRectF.set(mProPaintWidth, mProPaintWidth, mRadius * 2 + mProPaintWidth, mRadius * 2 + mProPaintWidth);

        // While the sweep is inside the percentage arc, only the progress colour is drawn, up to
        // the sweep; after that the whole percentage arc is drawn and the background colour fills
        // from its end to the sweep. For 25 percent maxPro is 90, so at a sweep of 200 the
        // progress covers 90 degrees and the background the next 110. Above 100 percent maxPro
        // exceeds 360, so only this first branch ever draws.
        if (mStepProgress < maxPro)
        {// 当步进小于进度时，进度条前景（颜色明显的进度）
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mProgressColor);
            mPaint.setStrokeWidth(mProPaintWidth);
            canvas.drawArc(mRectF, -90, mStepProgress, false, mPaint); // 从-90
                                                                       // 度开始画，顺时针
        }
        else if (mStepProgress <= 360)
        {// 当步进大于进度时，进度条背景颜色
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mProgressColor);
            mPaint.setStrokeWidth(mProPaintWidth);
            canvas.drawArc(mRectF, -90, maxPro, false, mPaint);
            mPaint.setColor(mArcBackgroundColor);
            mPaint.setStrokeWidth(mBackPaintWidth);
            canvas.drawArc(mRectF, -90 + maxPro, mStepProgress - maxPro, false, mPaint);
        }

        // The text uses the fill style, and each line is centred horizontally on the ring's centre
        // x, mProPaintWidth plus mRadius, using the width of its measured bounds.
        if (mStepProgress == 360)
        {// 动画结束后，在圆环中间画出进度值和名字
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(getResources().getColor(R.color.progress_color));// 获取电站实时发电的颜色
            mPaint.setTextSize(14 * getScale());
            String str = NumberFormatPresident.numberFormat(mProgress, "###,##0.0", "%");
            mPaint.getTextBounds(str, 0, str.length(), mRect);
            // The value's baseline is 5 scaled pixels above mRadius, and the label's baseline is 5
            // scaled pixels plus the label height below it, so the two lines sit on either side of
            // the middle.
            canvas.drawText(str, mProPaintWidth + mRadius - mRect.width() / 2.0F, mRadius - 5 * getScale(), mPaint);

            mPaint.setTextSize(12 * getScale());
            mPaint.setColor(getResources().getColor(R.color.textview_text_group_sumpower));// 灰色，获取文字提示的颜色
            mPaint.getTextBounds(mFlagName, 0, mFlagName.length(), mRect);
            int width = mRect.width();
            int height = mRect.height();
            canvas.drawText(mFlagName, mProPaintWidth + mRadius - width / 2.0F, mRadius + 5 * getScale() + height,
                    mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // The parent's measure specs do not affect the size: the view is always a square of twice
        // the radius plus twice the progress stroke width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置 ArcProgressView 控件的大小
        setMeasuredDimension((int) (mRadius * 2 + mProPaintWidth * 2), (int) (mRadius * 2 + mProPaintWidth * 2));
    }

    private float getScale()
    {
        // The scale is screen width in pixels over 480, read from the default display on each
        // call, so a 480-pixel-wide screen gives 1 and the literal sizes are used as written.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;// 获取分辨率宽度
        return width / 480f;// 取出每个分辨率下的比例
    }

    /**
     * 全部进度，即360。 得到 当进度为100*x（x可为任何正整数，譬如200、300...）的最大进度； eg.进度为99.5，则最大进度为358.2
     * 进度为100，则 最大进度为360； 进度为200，则最大进度也为360
     * @param progress
     * @return float
     */
    private float getMaxProgress(double progress)
    {
        // Degrees per percent is 3.6, so 50 gives 180 and 150 gives 540; the result is not
        // clamped.
        double temp = 360 / 100.0;
        return (float) (progress * temp);
    }
}
