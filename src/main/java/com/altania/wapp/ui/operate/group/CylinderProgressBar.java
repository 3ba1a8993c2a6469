/*
 * Draws a horizontal progress bar as a flattened cylinder: an oval left cap, a rectangular body
 * and an oval right cap at the end of the filled length. setProgress sets the target, and the
 * Handler moves mProgress toward it by one thirtieth of the target every 30 ms, turning it into a
 * pixel width through setCylinderProgressWidth and redrawing. setWidthAndHeight and setPaintColor
 * supply the sizes and colours onDraw reads; otherwise they stay at a 400 by 10 px bar in black.
 * setPopwindow builds a label from the current target, which the Handler attaches to the given
 * layout once the animation finishes.
 */
package com.altania.wapp.ui.operate.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altania.wapp.R;

public class CylinderProgressBar extends View
{
    /**
     * Half width of each cap oval in pixels, and the smallest non-zero filled width.
     */
    private int mRectfHalfWidth = 2;
    
    /**
     * Length available to the fill in pixels; setWidthAndHeight stores the given width less the
     * cap radius.
     */
    private int mCylinderWidth = 400;// 初始宽
    
    private int mCylinderHeight = 10; // 初始高度
    
    private float mProgressWidth;// 计算后得到的进度条的宽，不超过圆柱进度条总宽mCylinderWidth
    
    /**
     * Animated value in percent; setProgress does not reset it, so a new target animates on from
     * where the last one stopped.
     */
    float mProgress;
    
    float mTotalProgress = 0;
    
    /**
     * Only the first setProgress waits 500 ms before its first tick.
     */
    private boolean isFirst = true;
    
    private final static int ZERO_WIDTH = 0;
    
    private final static int HUNDRED_PERCENT = 100;
    
    private final static int DENOMINATOR = 100;
    
    /**
     * Label from setPopwindow; parentLayout and params come from the same call and are used by the
     * Handler when the animation ends.
     */
    TextView popText;
    
    FrameLayout parentLayout;
    
    FrameLayout.LayoutParams params;
    
    /**
     * Colour strings go to Color.parseColor on every draw, which throws for an unparseable string.
     */
    private String mLeftColorForZero = "#000000";
    
    private String mLeftColorForNotZero = "#000000";
    
    private String mProgressColor = "#000000";
    
    private String mRightColor = "#000000";
    
    private Context mContext;
    
    /**
     * One tick steps up by a thirtieth of the target, snapping onto it when less than one step
     * remains; e.g. target 50 steps by about 1.67. Once mProgress is no longer below the target,
     * no tick is queued and the label is reattached.
     */
    Handler handler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            
            // A target at or below the current value ends at once without shrinking the bar; only
            // clear() brings mProgress back to 0.
            if (mProgress < mTotalProgress)
            {
                if ((mTotalProgress - mProgress) < (mTotalProgress / 30))
                {
                    mProgress = mTotalProgress;
                }
                else
                {
                    mProgress += mTotalProgress / 30;
                }
                setCylinderProgressWidth();
                handler.sendEmptyMessageDelayed(0, 30);
            }
            else
            {
                // Without a prior setPopwindow there is no parent, and nothing is attached.
                if (parentLayout != null)
                {
                    // Removing first keeps a repeated finish from adding a view that already has a
                    // parent, which addView rejects; index 2 needs at least two other children in
                    // the parent.
                    parentLayout.removeView(popText);
                    parentLayout.addView(popText, 2, params);
                }
            }
            
        }
    };
    
    public CylinderProgressBar(Context context)
    {
        super(context);
        mContext = context;
    }
    
    public CylinderProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    
    public void clear()
    {
        // Resets only the animated value, so the next setProgress animates from zero.
        mProgress = 0;
        invalidate();
        
    }
    
    /**
     * 用于设置进度，刷新界面
     * 
     * @param progress
     */
    public void setProgress(float progress)
    {
        mTotalProgress = progress;
        // Pending ticks are cancelled so only one animation runs; the next tick reads the new
        // target.
        handler.removeMessages(0);
        if (isFirst)
        {
            isFirst = false;
            handler.sendEmptyMessageDelayed(0, 500);
        }
        else
        {
            handler.sendEmptyMessageDelayed(0, 0);
        }
    }
    
    /**
     * 设置进度条中的文字显示
     * 
     * @param mCylinderUpanddownMargintmp
     * @param maxValue
     * @param parentLayoutNew
     */
    public void setPopwindow(int mCylinderUpanddownMargintmp,
            int maxValue,
            ViewGroup parentLayoutNew)
    {
        
        // The label text follows mTotalProgress as a float: 45.5 shows 45.5%, 45 shows 45.0%, and
        // 0 shows 0.
        popText = (TextView) inflate(mContext,
                R.layout.cylinder_progress_popwindow,
                null);
        
        if (Double.doubleToLongBits(mTotalProgress) == Double.doubleToLongBits(ZERO_WIDTH))
        {
            popText.setText("0");
        }
        else
        {
            popText.setText(mTotalProgress + "%");
        }
        String text = popText.getText().toString().trim();
        int textLen = text.length();
        // 只有一个字符时按两个字符的宽度计算
        if (textLen == 1)
        {
            textLen += 1;
        }
        // 设置控件的大小
        int progressBackgroundHeight = mCylinderHeight;
        // 25 px per character: 45.0% is 5 characters, so 125 px; a lone 0 counts as 2, giving 50
        // px.
        int viewWidth = textLen * 25;
        params = new FrameLayout.LayoutParams(viewWidth, mCylinderUpanddownMargintmp);
        // 设置控件的相对位置
        if (mTotalProgress < HUNDRED_PERCENT)
        {
            // The label is centred on the fill end, offset 42 px. Example: 45 of max 100 on a 400
            // px bar with a 125 px label gives 180 + 42 - 62 = 160 px; the top margin is 1.5 bar
            // heights, 15 px for a 10 px bar.
            params.setMargins((int) (mTotalProgress / maxValue * mCylinderWidth) + 42 - viewWidth
                    / 2,
                    (int) (progressBackgroundHeight * 1.5),
                    0,
                    0);
        }
        else
        {
            // At 100 or more the label sits at the full-bar position; HUNDRED_PERCENT / maxValue
            // is integer division, so with maxValue 100 the factor is exactly 1.
            params.setMargins((HUNDRED_PERCENT / maxValue) * mCylinderWidth + 42 - viewWidth / 2,
                    (int) (progressBackgroundHeight * 1.5),
                    0,
                    0);
        }
        popText.setLayoutParams(params);
        // The cast requires a FrameLayout, matching the FrameLayout.LayoutParams built above.
        parentLayout = (FrameLayout) parentLayoutNew;
    }
    
    public void setWidthAndHeight(int mCylinderWidth, int mCylinderHeight,
            int mRectfRadius)
    {
        // The stored width leaves room for the right cap: width 400 with radius 5 stores 395, so a
        // full bar's cap ends at 400.
        this.mRectfHalfWidth = mRectfRadius;
        this.mCylinderWidth = mCylinderWidth - mRectfRadius;
        this.mCylinderHeight = mCylinderHeight;
        
    }
    
    public void setPaintColor(String leftColorZero, String leftColor, String progressColor,
            String rightColor)
    {
        mLeftColorForZero = leftColorZero;
        mLeftColorForNotZero = leftColor;
        mProgressColor = progressColor;
        mRightColor = rightColor;
    }
    
    void setCylinderProgressWidth()
    {
        // Progress is always read against 100 here, e.g. 45 on 395 px gives about 177.8 px. A
        // small positive width is raised to the cap radius so the body rectangle never runs
        // backwards; negatives become 0, and anything past the bar length is capped.
        mProgressWidth = (mProgress / 100) * mCylinderWidth;
        
        if ((mProgressWidth <= mRectfHalfWidth) && (mProgressWidth > 0))
        {
            mProgressWidth = mRectfHalfWidth;
        }
        
        if (mProgressWidth <= 0)
        {
            mProgressWidth = 0;
        }
        if (mProgressWidth >= mCylinderWidth)
        {
            mProgressWidth = mCylinderWidth;
        }
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The left cap is always drawn, in the zero colour while the width is 0. Otherwise the
        // body follows from mRectfHalfWidth to the progress end, then the right cap centred on
        // that end, which is drawn last over the body.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 左边椭圆，依据进度计算颜色值
        String leftColor = mProgressWidth == 0 ? mLeftColorForZero : mLeftColorForNotZero;
        
        paint.setColor(Color.parseColor(leftColor));
        
        RectF rectfLeft = new RectF(0,
                0,
                mRectfHalfWidth * 2,
                mCylinderHeight);
        canvas.drawOval(rectfLeft, paint);
        
        // 中间矩形
        if (mProgressWidth != 0)
        {
            paint.setColor(Color.parseColor(mProgressColor));
            
            canvas.drawRect(mRectfHalfWidth, 0, mProgressWidth, mCylinderHeight, paint);
        }
        
        // 右边椭圆
        if (mProgressWidth != 0)
        {
            paint.setColor(Color.parseColor(mRightColor));
            
            RectF rectfRight = new RectF(mProgressWidth - mRectfHalfWidth,
                    0,
                    mProgressWidth + mRectfHalfWidth,
                    mCylinderHeight);
            canvas.drawOval(rectfRight, paint);
        }
        
    }
}
