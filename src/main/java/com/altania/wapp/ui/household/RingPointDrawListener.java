/*
 * Draws every point of an AnimationLines chart as a ring. It uses red and white colors and takes
 * the radius and ring width from the owning AnimationLines.
 */
package com.altania.wapp.ui.household;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;

class RingPointDrawListener implements AnimationLineListener {
    final AnimationLines lines;

    RingPointDrawListener(AnimationLines lines) {
        this.lines = lines;
    }

    @Override
    public boolean isPointEnable(int valueXIndex, double valueX) {
        // Returning true for every index means no point is skipped, whatever its value.
        return true;
    }

    @Override
    public void onDrawPoint(AnimationLine animationLine, Canvas canvas, CanvasCoordinate canvasCoordinate,
            ValuePoint valuePoint, int valueXIndex, Paint paint, double valueX) {
        // The size is read from lines on each draw, so changes to mPointRadius or mRingWidth show
        // on the next redraw.
        int curColor = Color.RED;

        // 绘制折线上的点
        Utils.drawRingCircular(canvas, paint, valuePoint, lines.mPointRadius, lines.mRingWidth, curColor, Color.WHITE);

    }
}
