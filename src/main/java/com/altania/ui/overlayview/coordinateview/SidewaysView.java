/*
 * Draws the same four-line horizontal grid as GridBaseView, but labels only the x axis and thins
 * those labels to fit. The widest label from getMaxText is measured, and that width plus the text
 * margin goes to Utils.calcTextIncreaseSize together with the canvas width and the point count.
 * Labels are then drawn only at every step-th index.
 */
package com.altania.ui.overlayview.coordinateview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.altania.ui.overlayview.common.Utils;

/**
 * Description ：只显示X轴刻度的网格
 *
 */
public class SidewaysView extends BaseCoordinate {

    public SidewaysView(Context context) {
        super(context);
    }

    /**
     * 绘制方法
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {

        mCoordinate.setCanvasWidth(getMeasuredWidth());
        mCoordinate.setCanvasHeight(getMeasuredHeight());

        // 更新maxX=maxY
        mCoordinate.setMaxX(mCoordinate.getMaxY());

        // 画横线，第一条为实线，其余为虚线
        mLinePaint.setStrokeWidth(Utils.dp2Px(getContext(), mLineSize));
        mLinePaint.setColor(mLineColor);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND); // 笔刷图形样式
        mLinePaint.setStrokeCap(Paint.Cap.ROUND); // 笔刷笔触样式
        float x1 = mCoordinate.getCanvasX(0);
        float x2 = mCoordinate.getCanvasX(mCoordinate.getMaxX());
        float value = 0;
        float yStep = mCoordinate.getMaxY() / 3.0F;
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                mLinePaint.setPathEffect(null);
            } else {
                mLinePaint.setPathEffect(mPathEffect);
            }
            float y = mCoordinate.getCanvasY(value) + Utils.dp2Px(getContext(), mLineSize) / 2;
            canvas.drawLine(x1, y, x2, y, mLinePaint);
            value += yStep;
        }

        // 计算间隔时间刻度
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(Utils.dp2Px(getContext(), mTextSize));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        String maxText = mCoordinateAdapter.getMaxText(mPointLength);
        // The label is measured after setTextSize, so its width matches the size the labels are
        // drawn in.
        float maxWidth = mTextPaint.measureText(maxText);

        // Both widths are in pixels: the margin is converted from dp and then added to the
        // truncated label width.
        int step = Utils.calcTextIncreaseSize(
                (int) mCoordinate.getCanvasWidth(),
                (int) maxWidth + Utils.dp2Px(getContext(), mTextMargin),
                mPointLength);
        // With 24 points and a step of 3, labels go at indexes 0, 3, and so on up to 21. The loop
        // only advances if step is at least 1.
        for (int i = 0; i < mPointLength; i += step) {

            String xText = mCoordinateAdapter.getText(i, mPointLength);
            onDrawXValue(canvas, i, xText);
        }
    }
}
