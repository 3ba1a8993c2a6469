/*
 * Draws each point of the live power line as a dot in the activity's mAnimLinePowerColor, sized
 * from the line's stroke width. Points whose value Utils.isDoubleMinValue recognises are not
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

class PowerLineListener implements AnimationLineListener
{
    /** outer class */
    final SingleStationActivity activity;

    PowerLineListener(SingleStationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean isPointEnable(int index, double value)
    {
        // Disables any point whose value Utils.isDoubleMinValue accepts. Every other value,
        // including zero, is enabled.
        return !Utils.isDoubleMinValue(value);
    }

    @Override
    public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate canvasCoordinate,
                            ValuePoint mappingPoint, int index, Paint animationPaint,
                            double value)
    {
        // Passes half the stroke width, so a stroke of 6 gives 3, along with 0 and the same colour
        // twice. The mark therefore tracks the line's thickness and is a single colour.
        com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, animationPaint, mappingPoint,
                line.getStrokeWidth() / 2, 0,
                activity.mAnimLinePowerColor, activity.mAnimLinePowerColor);

    }

}
