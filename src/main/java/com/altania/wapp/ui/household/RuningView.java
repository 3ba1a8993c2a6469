/*
 * Draws a three-dot loading indicator in which one dot at a time is enlarged, moving left to right
 * every 400 ms. A Handler drives the cycle: each advance message moves count through 0, 1, 2,
 * redraws, and posts the next advance, while onDraw picks the dot layout from count. The cycle
 * starts once the view gets a size and ends on detach. The view's size comes only from the dot
 * radius, not from the parent's measure specs.
 */
package com.altania.wapp.ui.household;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.altania.wapp.R;

public class RuningView extends View {

    private Paint mPaint;
    private int color;
    private int radius;
    private int count = 0;
    private int padding = 0;
    private int bigRadius = 0;
    // what == 1 advances the animation, what == 2 stops it
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Returning here without posting another message ends the self-repeating chain.
            if (msg.what == 2) {
                return;
            }
            count++;
            if (count > 2) {
                count = 0;
            }
            // 重绘
            invalidate();
            // 重复传递数据
            sendEmptyMessageDelayed(1, 400);
        }
    };

    public RuningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.runingview, 0, 0);
        // Attribute indexes 0 and 1 follow the order of the runingview styleable; the defaults are
        // green and 5dp.
        color = tArray.getColor(0, Color.GREEN);

        radius = tArray.getDimensionPixelSize(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5f,
                getResources().getDisplayMetrics()));
        tArray.recycle();

        padding = radius * 2;
        // Integer division, e.g. radius 10 gives padding 20 and bigRadius 12.
        bigRadius = radius + (radius / 4);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (count) {
            case 0:

                // Every center has y = bigRadius, so the small dots sit vertically centered
                // against the big one; each x is the left extent of the preceding dots and gaps
                // plus this dot's radius.
                canvas.drawCircle(bigRadius, bigRadius, bigRadius, mPaint);
                canvas.drawCircle(bigRadius * 2 + padding + radius, bigRadius, radius, mPaint);
                canvas.drawCircle(bigRadius * 2 + padding + radius * 2 + padding + radius, bigRadius, radius, mPaint);

                break;
            case 1:
                canvas.drawCircle(radius, bigRadius, radius, mPaint);
                canvas.drawCircle(radius * 2 + padding + bigRadius, bigRadius, bigRadius, mPaint);
                canvas.drawCircle(bigRadius * 2 + padding + radius * 2 + padding + radius, bigRadius, radius, mPaint);

                break;
            case 2:
                canvas.drawCircle(radius, bigRadius, radius, mPaint);
                canvas.drawCircle(radius * 2 + padding + radius, bigRadius, radius, mPaint);
                canvas.drawCircle(radius * 2 + padding + radius * 2 + padding + bigRadius, bigRadius, bigRadius, mPaint);
                break;
            default:
                break;
        }
    }

    public void setColor(String colorstr) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised string.
        color = Color.parseColor(colorstr) ;
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One big dot, two small dots and two gaps, e.g. radius 10 gives 40 + 40 + 24 = 104 wide
        // and 24 high.
        int width = padding * 2 + radius * 4 + bigRadius * 2;
        int height = bigRadius * 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        handler.sendEmptyMessageDelayed(1, 400);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending advance messages stops redraws on a detached view.
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessageAtFrontOfQueue(msg);
    }
}
