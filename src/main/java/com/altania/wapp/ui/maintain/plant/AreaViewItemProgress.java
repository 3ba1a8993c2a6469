/*
 * Draws a 10 by 8 grid of boxes and fills as many of them as the efficiency value passed to setNum
 * calls for. Filling starts at the bottom-right box, runs leftwards along a row and then moves up
 * one row at a time. onMeasure sizes the boxes from the measured view size. onDraw paints the
 * filled boxes first and then the grid lines over them.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.altania.wapp.platform.util.Utils;

public class AreaViewItemProgress extends View {

    /**
     * Defaults used until onMeasure replaces them with sizes taken from the measured view.
     */
    private int mBoxHeight = 14; // 单个方格高度
    private double mBoxWidth = 13.8; // 单个方格宽度

    private int mBoxTotalHeight = 112; // 整个图形的总高度
    private int mBoxTotalWidth = 138; // 整个图形的总宽度
    private static final int ZERO = 0;

    /**
     * Efficiency in percent; 100 fills all 80 boxes.
     */
    double num;
    // 乘以 0.8 以补方格的个数
    private static final float PROPORTION = 0.8f;

    public AreaViewItemProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreaViewItemProgress(Context context) {
        super(context);
    }

    public void setNum(double currentTransferEfficiency) {
        // A value that Utils.isDoubleMinValue flags is drawn as 0; postInvalidate lets this be
        // called from any thread.
        if (Utils.isDoubleMinValue(currentTransferEfficiency)) {
            this.num = ZERO;
        } else {
            this.num = currentTransferEfficiency;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.rgb(5, 209, 227));

        myDrawRect(canvas, mPaint);

        // draw rows and cols
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.rgb(206, 231, 233));

        drawRowLines(canvas, linePaint);
        drawColLines(canvas, linePaint);
    }

    private void myDrawRect(Canvas canvas, Paint mPaint) {
        // fill rectangle number
        double modify = num * PROPORTION;
        // modify 有出现没全部填满的现象
        if (modify >= 80) {
            // Any value from 80 up passes the comparison for all 80 boxes.
            modify = 81;
        }

        // number of boxes filled so far
        int count = 0;
        for (int i = 8; i > 0; i--) {
            for (int j = 10; j > 0; j--) {
                if (count < modify) {
                    canvas.drawRect((float) mBoxWidth * (j - 1), mBoxHeight * (i - 1), (float) mBoxWidth * j,
                            mBoxHeight * i, mPaint);
                } else {
                    // Leaves only the inner loop; each later row also stops at its first box
                    // because count is already at or above modify.
                    break;
                }
                count++;
            }
        }

    }

    private void drawColLines(Canvas canvas, Paint linePaint) {
        for (int i = 0; i < 11; i++) {
            // float startX, startY, stopX, stopY
            canvas.drawLine((float) mBoxWidth * i, ZERO, (float) mBoxWidth * i, mBoxTotalHeight, linePaint);
        }

    }

    private void drawRowLines(Canvas canvas, Paint linePaint) {
        for (int i = 0; i < 9; i++) {
            // float startX, startY, stopX, stopY
            canvas.drawLine(ZERO, mBoxHeight * i, mBoxTotalWidth, mBoxHeight * i, linePaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置布局高度
        mBoxTotalHeight = getMeasuredHeight();
        mBoxHeight = getMeasuredHeight() / 8;

        // 设置布局宽度
        mBoxTotalWidth = getMeasuredWidth();
        // Double division lets the ten columns span the full measured width without rounding.
        mBoxWidth = getMeasuredWidth() / 10d;
    }
}
