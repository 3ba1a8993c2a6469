/*
 * Point listener for the radiation curve that mirrors the power one but draws its markers in the
 * activity's mAnimLineRadiatColor.
 */
package com.altania.wapp.ui.household;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;

class RadiantPointListener implements AnimationLineListener
{
    
    final NewSingleStationActivity activity;
    
    RadiantPointListener(NewSingleStationActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public boolean isPointEnable(int groupID, double value)
    {
        // Only an exact Double.MIN_VALUE, the smallest positive double, hides a point; zero and
        // negative values are still drawn.
        if (value == Double.MIN_VALUE)
        {
            return false;
        }
        return true;
    }
    
    @Override
    public void onDrawPoint(AnimationLine line, Canvas canvas, CanvasCoordinate tranform, ValuePoint valPoint, int groupID, Paint pt,
        double value)
    {
        // Both colour arguments get the same activity colour, and the marker radius is half the
        // line's stroke width.
        Utils.drawRingCircular(canvas, pt, valPoint, line.getStrokeWidth() / 2, 0, activity.mAnimLineRadiatColor, activity.mAnimLineRadiatColor);
    }
    
}
