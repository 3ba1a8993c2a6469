/*
 * Marks each irradiance line point with a single-colour dot in mAnimLineRadiatColor, sized from
 * the stroke width. Points holding exactly Double.MIN_VALUE are not enabled.
 */
package com.altania.wapp.ui.household;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;

class RadiantLineListener implements AnimationLineListener
{
    /** outer class */
    final SingleStationActivity activity;

    RadiantLineListener(SingleStationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean isPointEnable(int index, double value)
    {
        // Double.MIN_VALUE is the smallest positive double, not the most negative one. Only that
        // exact value is disabled, so zero and negative readings remain enabled.
        return !(value == Double.MIN_VALUE);
    }

    @Override
    public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate canvasCoordinate,
                            ValuePoint mappingPoint, int index, Paint animationPaint,
                            double value)
    {
        // The size argument is half the stroke width, for example 2 for a stroke of 4. Both colour
        // arguments are the activity's radiant colour.
        Utils.drawRingCircular(canvas, animationPaint, mappingPoint, line.getStrokeWidth() / 2, 0,
                activity.mAnimLineRadiatColor, activity.mAnimLineRadiatColor);

    }

}
