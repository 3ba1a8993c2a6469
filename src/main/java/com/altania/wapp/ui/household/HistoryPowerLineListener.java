/*
 * Draws points on the history power line in mAnimLineHistoryPowerColor, with the dot size chosen
 * from the activity's historyPowerValid flag. Points that Utils.isDoubleMinValue matches are not
 * enabled.
 */
package com.altania.wapp.ui.household;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.wapp.platform.util.Utils;

class HistoryPowerLineListener implements AnimationLineListener
{
    /** outer class */
    final SingleStationActivity activity;

    HistoryPowerLineListener(SingleStationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean isPointEnable(int index, double value)
    {
        // Uses the same test as the live power line, so the history and live charts accept the
        // same set of values.
        return !Utils.isDoubleMinValue(value);
    }

    @Override
    public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate canvasCoordinate,
                            ValuePoint mappingPoint, int index, Paint animationPaint,
                            double value)
    {
        // historyPowerValid is read on every draw call, so a change on the activity takes effect
        // at the next redraw. A value of 1 gives a fixed size of 8 whatever the stroke width. Any
        // other value uses half the stroke width, so a stroke of 4 gives 2.
        if (activity.historyPowerValid == 1) {
            com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, animationPaint, mappingPoint, 8, 0,
                    activity.mAnimLineHistoryPowerColor, activity.mAnimLineHistoryPowerColor);
        } else {
            com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, animationPaint, mappingPoint,
                    line.getStrokeWidth() / 2, 0,
                    activity.mAnimLineHistoryPowerColor, activity.mAnimLineHistoryPowerColor);
        }

    }

}
