/*
 * Decides which points of the power curve are drawn and draws them. Values that
 * Utils.isDoubleMinValue flags are hidden, and every other point gets a ring marker in the
 * activity's mAnimLinePowerColor.
 */
package com.altania.wapp.ui.household;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.wapp.platform.util.Utils;

class PowerPointListener implements AnimationLineListener
{
    final NewSingleStationActivity activity;

    PowerPointListener(NewSingleStationActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean isPointEnable(int groupID, double value)
    {
        if (Utils.isDoubleMinValue(value))
        {
            return false;
        }
        return true;
    }

    @Override
    public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate tranform, ValuePoint valPoint, int groupID, Paint pt,
        double value)
    {
        // The marker radius is half the line's stroke width, so thicker lines get larger markers;
        // the group id and the value do not change the drawing.
        com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, pt, valPoint, line.getStrokeWidth() / 2, 0, activity.mAnimLinePowerColor, activity.mAnimLinePowerColor);

    }

}
