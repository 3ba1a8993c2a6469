/*
 * Draws a vertical column of letters and reports the letter under the finger when it is lifted.
 * onSizeChanged derives the text size, gap and horizontal offset from the view width. onDraw
 * centers the column vertically and stores that top offset. onTouchEvent uses the same top offset
 * and row step to turn a touch Y into an array index. Nothing is drawn or reported until
 * setLetters supplies a non-null array.
 */
package com.altania.wapp.ui.operate.center;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.altania.wapp.platform.logmgr.Log;

/**
 * A-Z滑动字母view
 */
public class SlidLetters extends View {

    /**
     * Labels in top-to-bottom order; null until setLetters, and while null onDraw draws nothing
     * and no callback fires.
     */
    private String[] letters = null;
    /**
     * 控件的宽
     */
    private int width;
    /**
     * 控件的高
     */
    private int height;
    /**
     * 绘制文字的Y轴位置
     */
    private int top;
    /**
     * 绘制的X轴位置
     */
    private int left;
    /**
     * 文字的高
     */
    private int textHei;

    /**
     * Row under the finger during a gesture, or -1 when there is none; it is set on touch, clamped
     * and reported on release, then reset.
     */
    int index = -1;

    /**
     * 被选中字母的侦听器
     */
    private OnLetterSelect mOnLetterSelect;

    private Paint mTextPaint;
    /**
     * 文字缩放大小
     */
    private int textSize;
    /**
     * 字母之间的间隙
     */
    private int paddingTop;

    private Context mContext;
    /**
     * 回調接口
     * 
     */
    public interface OnLetterSelect {
        /**
         * 无效字符串
         */
        String INVALID = "-1";

        /**
         * 返回选中的相关的字母
         *
         * @param word
         */
        public void letterNum(String word);
    }

    public SlidLetters(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);// 实心
        mContext = context;
    }

    /**
     * 获取文字的高度
     *
     * @return
     */
    private int getTextHeight() {
        Rect bounds = new Rect();
        mTextPaint.getTextBounds("A", 0, 1, bounds);
        return bounds.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (letters != null) {
            canvas.drawColor(getResources().getColor(android.R.color.transparent));
            int length = letters.length;
            // Each letter takes one text height plus one gap, so 26 letters with textHei 14 and a
            // 10 px gap make a 624 px column; top goes negative when the view is shorter than
            // that.
            int allHeight = textHei * length + paddingTop * length;

            top = (this.height - allHeight) / 2;

            int num = 0;
            for (int i = 0; i < length; i++) {
                mTextPaint.setColor(Color.parseColor("#0075ff"));
                // The step is added before drawing because drawText places text by its baseline,
                // so the first baseline lands one full step below top.
                num += textHei + paddingTop;
                canvas.drawText(this.letters[i], left, top + num, mTextPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        Log.i("-----------------", "onSizeChanged--" + (letters == null));
        // 获取控件的宽高
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();

        // Both sizes follow the width: a 40 px wide view gets 20 px text and 10 px gaps.
        this.textSize = width / 2;
        this.paddingTop = width / 4;
        // 根据控件宽度自适应字母大小
        mTextPaint.setTextSize(this.textSize);
        this.textHei = this.getTextHeight();
        // Centers the column horizontally, using the width of "G" as a typical letter width.
        this.left = (width - (int) mTextPaint.measureText("G")) / 2;
    }

    /**
     * 根据触摸位置计算选中的字母，抬起时回调
     *
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i = 0;
        float y = event.getY();
        if (y > top && y < this.height - top) {
            // Reverses the onDraw layout: with top 38 and a step of 24, y 100 gives (100-38)/24 =
            // 2.58, truncated to index 2. A touch outside the column leaves index as it was.
            i = (int) ((y - top) / (this.textHei + paddingTop));
            this.index = i;
            invalidate();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mOnLetterSelect != null && this.index != -1 && this.letters != null) {
                // Clamping keeps the reported row inside the array, for example when a touch at
                // the bottom edge divides to letters.length.
                if (this.index < 0) {
                    this.index = 0;
                }
                if (this.index >= this.letters.length) {
                    this.index = this.letters.length - 1;
                }
                mOnLetterSelect.letterNum(this.letters[this.index]);
            }
            this.index = -1;
            invalidate();
        }
        // Consuming every event, including the first press, keeps the following move and up events
        // coming to this view.
        return true;
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnLetterSelect(OnLetterSelect onLetterSelect) {
        mOnLetterSelect = onLetterSelect;
    }

}
