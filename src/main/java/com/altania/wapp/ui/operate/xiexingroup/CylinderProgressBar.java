/*
 * Draws a horizontal bar as a left cap, a filled rectangle and a right cap, and animates it from
 * its current value up to a target percentage. setProgress stores the target and starts a Handler
 * that raises mProgress by a thirtieth of the target every 30 ms. On each step
 * setCylinderProgressWidth turns the percentage into a pixel width and redraws. When the target is
 * reached, the label prepared by setPopwindow is re-added to its parent layout. Colours are hex
 * strings, parsed on every draw.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.annotation.SuppressLint;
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

@SuppressLint("HandlerLeak")
public class CylinderProgressBar extends View {

    /**
     * 右部小圆矩形的半径
     */
    private int mRectfHalfWidth = 2;

    /**
     * 进度条宽度
     */
    private int mCylinderWidth = 400;

    /**
     * 进度条高度
     */
    private int mCylinderHeight = 10;

    /**
     * 当前进度对应的宽度
     */
    private float mProgressWidth;

    /**
     * 进度条显示的总进度
     */
    float mTotalProgress = 0;

    /**
     * 进度条显示的当前进度
     */
    float mProgress;
    
    /**
     * 判断当前数据是否为第一次加载
     */
    private boolean isFirst = true;
    

    /**
     * 左部填满0%时的颜色
     */
    private String mLeftColorForZero = "#000000";

    /**
     * 左部填满非0%时的颜色
     */
    private String mLeftColorForNotZero = "#000000";

    /**
     * 中间填充的颜色
     */
    private String mProgressColor = "#000000";

    /**
     * 右部填充的颜色
     */
    private String mRightColor = "#000000";

    /**
     * 上下文环境
     */
    private Context mContext;

    /**
     * 弹出窗口显示文本
     */
    TextView popText;

    /**
     * 父布局
     */
    FrameLayout parentLayout;

    /**
     * 弹出窗口位置对象
     */
    FrameLayout.LayoutParams params;

    /**
     * 进度百分比的分母
     */
    private final static int DENOMINATOR = 100;

    /**
     * 百分百
     */
    private final static int HUNDRED_PERCENT = 100;

    /**
     * 0实际占比
     */
    private final static int ZERO_WIDTH = 0;

    public CylinderProgressBar(Context context) {
        super(context);
        mContext = context;
    }

    public CylinderProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 将进度条清0
     */
    public void clear() {
        // Only the logical progress is reset, so the next setProgress animation climbs from zero
        // again.
        mProgress = 0;
        invalidate();
    }

    /**
     * 重新定义进度
     * 
     * @param progress
     */
    public void setProgress(float progress) {
        mTotalProgress = progress;
        // Pending steps are dropped so only one animation runs; the new one continues from the
        // current mProgress, not from zero.
        handler.removeMessages(0);
        // 通过Handler逐步增加进度，首次加载延迟500ms后开始
        if(isFirst){
        	isFirst=false;
        	handler.sendEmptyMessageDelayed(0, 500);
        }else{
        	handler.sendEmptyMessageDelayed(0, 0);
        }
    }

    /**
     * 设置弹出窗口
     * 
     * @param parentHeight
     *            父布局的高度
     * @param denominator
     *            进度条表示的总值
     * @param lay
     *            父布局
     */
    @SuppressLint("InflateParams")
    public void setPopwindow(int parentHeight, int denominator, ViewGroup lay) {

        // The text reads mTotalProgress now, so it reflects the target set by the latest
        // setProgress call; a total of exactly zero shows "0" with no percent sign.
        popText = (TextView) View.inflate(mContext, R.layout.cylinder_progress_popwindow, null);
        if (Double.doubleToLongBits(mTotalProgress) == Double.doubleToLongBits(ZERO_WIDTH)) {
            popText.setText("0");
        } else {
            popText.setText(mTotalProgress + "%");
        }

        String popTextStr = popText.getText().toString().trim();
        int popTextLength;
        // One-character text is sized as two characters, so "0" gets a box 50 px wide at 25 px per
        // character.
        if (popTextStr.length() == 1) {
            popTextLength = 2;
        } else {
            popTextLength = popTextStr.length();
        }
        params = new FrameLayout.LayoutParams(popTextLength * 25, parentHeight);

        // 使弹出窗口位于进度条末尾、同时中间点在文字的中心点上
        if (mTotalProgress < HUNDRED_PERCENT) {
            // Example: with denominator 100, bar width 400 and text "50.0%" (5 characters, 125
            // px), the left margin is 200 + 42 - 62 = 180 and the top margin is 15 for a 10 px
            // bar.
            params.setMargins((int) (mTotalProgress / denominator * mCylinderWidth) + 42 - (25 * popTextLength / 2), (int) (1.5 * mCylinderHeight), 0, 0);
        } else {
            // At 100 or more, the label is placed at the position for 100 whatever the total is.
            params.setMargins(HUNDRED_PERCENT / denominator * mCylinderWidth + 42 - (25 * popTextLength / 2), (int) (1.5 * mCylinderHeight), 0, 0);
        }
        popText.setLayoutParams(params);

        // The cast requires lay to be a FrameLayout; the label is attached only later, by the
        // Handler.
        parentLayout = (FrameLayout) lay;

    }

    /**
     * 设置进度条大小
     * 
     * @param width
     *            宽度
     * @param height
     *            高度
     * @param rectfHalfWidth
     *            右侧半圆的半径
     */
    public void setWidthAndHeight(int width, int height, int rectfHalfWidth) {
        mRectfHalfWidth = rectfHalfWidth;
        // One radius is taken off because the right cap is centred on the progress end. Example:
        // width 400 and radius 2 give 398, and at full progress the cap spans 396 to 400.
        mCylinderWidth = width - rectfHalfWidth;
        mCylinderHeight = height;
    }

    /*
     * 设置进度条颜色，默认为黑色
     * 
     * @param colorForZero 0%填充色
     * 
     * @param notZero 0%以外其他填充色
     * 
     * @param middle 中间填充色
     * 
     * @param right 右侧填充色
     */
    public void setPaintColor(String colorForZero, String notZero, String middle, String right) {
        mLeftColorForZero = colorForZero;
        mLeftColorForNotZero = notZero;
        mProgressColor = middle;
        mRightColor = right;
    }

    /**
     * 设置进度条显示进度
     */
    void setCylinderProgressWidth() {

        mProgressWidth = mProgress / DENOMINATOR * mCylinderWidth;

        // 当进度宽度不大于小圆半径时，将宽度设置为小圆半径
        if (mProgressWidth <= mRectfHalfWidth && mProgressWidth > ZERO_WIDTH) {
            mProgressWidth = mRectfHalfWidth;
        }

        // 宽度不小于0
        if (mProgressWidth <= 0) {
            mProgressWidth = 0;
        }

        // 如果宽度超过进度条宽度，则设定为进度条宽度
        if (mProgressWidth >= mCylinderWidth) {
            mProgressWidth = mCylinderWidth;
        }

        // 调用invalidate方法，强制刷新onDraw方法，重绘圆柱
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // 设置消除锯齿
        paint.setAntiAlias(true);

        // 画进度条第一个小圆
        // Color.parseColor throws on a colour string it cannot parse.
        paint.setColor(Color.parseColor((mProgressWidth == ZERO_WIDTH) ? mLeftColorForZero : mLeftColorForNotZero));
        // The left cap is always drawn, in the zero colour while the width is 0, so an empty bar
        // still shows its start.
        canvas.drawOval(new RectF(ZERO_WIDTH, ZERO_WIDTH, mRectfHalfWidth * 2, mCylinderHeight), paint);

        // 填充第一个小圆和最后一个小圆中间的矩形
        if (mProgressWidth != ZERO_WIDTH) {
            paint.setColor(Color.parseColor(mProgressColor));
            // The fill runs from the left cap's centre to the progress end, where the right cap is
            // centred.
            canvas.drawRect(mRectfHalfWidth, ZERO_WIDTH, mProgressWidth, mCylinderHeight, paint);
        }

        // 画最后一个小圆
        if (mProgressWidth != ZERO_WIDTH) {
            paint.setColor(Color.parseColor(mRightColor));
            canvas.drawOval(new RectF(mProgressWidth - mRectfHalfWidth, ZERO_WIDTH, mProgressWidth + mRectfHalfWidth, mCylinderHeight), paint);
        }

    }

    /**
     * 每30ms增加总进度的1/30，完成后显示弹出窗口
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each step adds a thirtieth of the target, so a run from zero takes about 30 steps of
            // 30 ms whatever the target; for example, a target of 60 adds 2 per step.
            if (mProgress < mTotalProgress) {
                // 如果进度小于总进度则再增加
                if (mTotalProgress - mProgress < mTotalProgress / 30) {
                    mProgress = mTotalProgress;
                } else {
                    mProgress = mProgress + mTotalProgress / 30;
                }
                setCylinderProgressWidth();
                handler.sendEmptyMessageDelayed(0, 30);
            } else {
                // A target of 0 comes straight here. Removing the label first keeps repeated
                // animations from adding it twice. Index 2 needs the parent to hold at least two
                // other children.
                if (parentLayout != null) {
                    parentLayout.removeView(popText);
                    parentLayout.addView(popText, 2, params);
                }
            }
        }
    };
}
