/*
 * Draws points on the history power line of SingleStationStatus in mAnimLineHistoryPowerColor,
 * with the dot size chosen by the status's historyPowerValid flag. Points that
 * Utils.isDoubleMinValue matches are not enabled.
 */
package com.altania.wapp.ui.household;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.wapp.platform.util.Utils;

class HistoryLineListener implements AnimationLineListener
{
    /** out class */
    final SingleStationStatus status;

    HistoryLineListener(SingleStationStatus status)
    {
        this.status = status;
    }

    @Override
    public boolean isPointEnable(int index, double value)
    {
        // Disables any point whose value Utils.isDoubleMinValue matches, using the same test as
        // the other power line listeners.
        return !Utils.isDoubleMinValue(value);
    }

    @Override
    public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate canvasCoordinate,
                            ValuePoint mappingPoint, int index, Paint animationPaint,
                            double value)
    {
        // historyPowerValid is read on each draw. A value of 1 fixes the size at 8, and any other
        // value uses half the stroke width, so a stroke of 6 gives 3. Both colour arguments are
        // always the same history colour.
        if (status.historyPowerValid == 1) {
            com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, animationPaint, mappingPoint, 8, 0,
                    status.mAnimLineHistoryPowerColor, status.mAnimLineHistoryPowerColor);
        } else {
            com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, animationPaint, mappingPoint,
                    line.getStrokeWidth() / 2, 0,
                    status.mAnimLineHistoryPowerColor, status.mAnimLineHistoryPowerColor);
        }

    }

}
