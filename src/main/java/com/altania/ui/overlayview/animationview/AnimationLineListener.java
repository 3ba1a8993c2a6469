package com.altania.ui.overlayview.animationview;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;

/**
 * 动画线的点的监听：决定哪些点有效，以及怎样画点
 */
public interface AnimationLineListener
{
    /**
     * 画一个点（点的画布坐标已设置）
     *
     * @param line 动画线
     * @param canvas 画布
     * @param coordinate 坐标系
     * @param point 点
     * @param position 点的索引
     * @param paint 画笔
     * @param value 点的原始值
     */
    void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate coordinate, ValuePoint point,
            int position, Paint paint, double value);

    /**
     * 点是否有效；无效的点不画，也不与前后的点连线
     *
     * @param position 点的索引
     * @param value 点的原始值
     * @return 有效时为true
     */
    boolean isPointEnable(int position, double value);
}
