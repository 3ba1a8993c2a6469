/*
 * Draws sparse markers on the personal power line of StationPersonPowerActivity. Points whose
 * value Utils.isDoubleMinValue matches are not enabled. Markers are drawn only at every twelfth
 * index.
 */
package com.altania.wapp.ui.household;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

class PowerAnimationLineListener implements AnimationLineListener
{
    /** outer class */
    final StationPersonPowerActivity activity;

    PowerAnimationLineListener(StationPersonPowerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean isPointEnable(int index, double value)
    {
        // Uses the same value test as the other power line listeners.
        return !Utils.isDoubleMinValue(value);
    }

    @Override
    public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate canvasCoordinate,
                            ValuePoint mappingPoint, int index, Paint animationPaint,
                            double value)
    {
        // Only indexes 0, 12, 24 and so on get a marker. For example, index 13 draws nothing.
        if ((index % 12) == 0)
        {
            // Uses fixed arguments of 4 and 1 instead of the stroke width, so the marker size
            // never follows the line thickness.
            com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, animationPaint, mappingPoint, 4, 1,
                    activity.getResources().getColor(R.color.power_color), Color.WHITE);
        }
    }

}
