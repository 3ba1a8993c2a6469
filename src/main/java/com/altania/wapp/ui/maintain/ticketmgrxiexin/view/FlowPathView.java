package com.altania.wapp.ui.maintain.ticketmgrxiexin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 流程步骤的节点：中间一个圆点，左右各一条连线（可去掉）。
 * 选中的节点和它的连线为蓝色，否则为灰色。
 */
public class FlowPathView extends View {

    private static final int CHOICE_COLOR = Color.parseColor("#1d76d4");

    private static final int NORMAL_COLOR = Color.parseColor("#a7a7aa");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean isChoice;

    private boolean isNeedLeftLine = true;

    private boolean isNeedRightLine = true;

    public FlowPathView(Context context) {
        super(context);
    }

    public FlowPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsChoice(boolean isChoice) {
        this.isChoice = isChoice;
        invalidate();
    }

    public void setIsNeedLeftLine(boolean isNeedLeftLine) {
        this.isNeedLeftLine = isNeedLeftLine;
        invalidate();
    }

    public void setIsNeedRightLine(boolean isNeedRightLine) {
        this.isNeedRightLine = isNeedRightLine;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = dp(16);
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = Math.min(dp(5), Math.min(width, height) / 2f);
        mPaint.setColor(isChoice ? CHOICE_COLOR : NORMAL_COLOR);
        mPaint.setStrokeWidth(dp(2));
        if (isNeedLeftLine) {
            canvas.drawLine(0, cy, cx - radius, cy, mPaint);
        }
        if (isNeedRightLine) {
            canvas.drawLine(cx + radius, cy, width, cy, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
