/*
 * Draws a grid of 10 columns by 8 rows and fills about one box per 1.25 units of num, so a value
 * of 100 fills all 80. onMeasure derives the cell size from the measured size. setNum stores the
 * value and schedules a redraw. onDraw fills the boxes first and then draws the grid lines over
 * them.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.altania.wapp.platform.util.Utils;

public class AreaViewItemProgress extends View {

    private static final float PROPORTION = 0.8f;
    private static final int ZERO = 0;

    /**
     * Grid sizes used before the first measure; onMeasure replaces all four.
     */
    private int mBoxTotalHeight = 112;
    private int mBoxTotalWidth = 138;
    /**
     * A double, so ten columns span the width without integer truncation: 138 / 10 gives 13.8.
     */
    private double mBoxWidth = 13.8;
    private int mBoxHeight = 14;
    double num;

    public AreaViewItemProgress(Context context) {
        super(context);
    }

    public AreaViewItemProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNum(double num) {
        // A value flagged by Utils.isDoubleMinValue is stored as 0, which fills no box.
        // postInvalidate may be called from outside the UI thread.
        if(Utils.isDoubleMinValue(num)){
            this.num = 0;
        } else{
            this.num = num;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(5, 209, 227));
        myDrawRect(canvas, paint);

        Paint paintLine = new Paint();
        paintLine.setAntiAlias(true);
        paintLine.setColor(Color.rgb(206, 231, 233));
        drawRowLines(canvas, paintLine);
        drawColLines(canvas, paintLine);
    }

    private void myDrawRect(Canvas canvas, Paint paint) {
        int index = 0;
        double ability = num;

        // The fill count is the smallest whole number not below num * 0.8. For num 13 that is
        // 10.4, so 11 boxes fill: the full bottom row plus one box. Any value from 80 up is held
        // by the 80 cells, and a negative value fills nothing.
        ability = ability * PROPORTION;
        if (ability >= 80) {
            ability = 81;
        }

        // Rows go from the bottom up, and each row fills from right to left until index reaches
        // the count.
        for (int i = 8; i > 0; i--) {
            int j;
            int jMax = 10;
            for (j = jMax; j > 0 && index < ability; j--, index++) {
                canvas.drawRect(
                        (float) mBoxWidth * (j - 1),
                        (i - 1) * mBoxHeight,
                        (float) mBoxWidth * j,
                        i * mBoxHeight, paint);
            }
        }
    }

    private void drawColLines(Canvas canvas, Paint paint) {
        int jMax = 11;
        for (int j = 0; j < jMax; j++) {
            // Eleven lines mark the edges of the ten columns, from x 0 to the full width.
            canvas.drawLine((float) mBoxWidth * j, ZERO, (float) mBoxWidth * j, mBoxTotalHeight, paint);
        }
    }

    private void drawRowLines(Canvas canvas, Paint paint) {
        int iMax = 9;
        for (int i = 0; i < iMax; i++) {
            // Nine lines mark the edges of the eight rows, from y 0 to 8 * mBoxHeight.
            canvas.drawLine(ZERO, mBoxHeight * i, mBoxTotalWidth, mBoxHeight * i, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mBoxTotalHeight = getMeasuredHeight();
        // This uses integer division, so a height of 113 gives rows of 14 and puts the bottom grid
        // line at 112.
        mBoxHeight = getMeasuredHeight() / 8;
        mBoxTotalWidth = getMeasuredWidth();
        mBoxWidth = getMeasuredWidth() / (double) 10;
    }
}
