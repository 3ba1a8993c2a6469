/*
 * Point style for one fault-chart line. Points are rings in line_color with a white centre, drawn
 * at the line's point radius and ring width. Values flagged by Utils.isDoubleMinValue are
 * disabled.
 */
package com.altania.wapp.ui.operate.center;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

class StationFaultCircleListener implements AnimationLineListener
{
    final StationFaultFragment fragment;
    
    StationFaultCircleListener(StationFaultFragment StationFaultFragment)
    {
        fragment = StationFaultFragment;
    }
    @Override
    public boolean isPointEnable(int pos, double val)
    {
        // Only the value decides; pos is ignored.
        return !Utils.isDoubleMinValue(val);
    }
    @Override
    public void onDrawPoint(AnimationLine animationLine,
        Canvas canvas,
        CanvasCoordinate canvasCoordinate,
        ValuePoint canvasPoint,
        int pos,
        Paint paint,
        double val)
    {
        // The ring colour is looked up through the fragment's getResources on every draw, which
        // needs the fragment attached to its activity.
        com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas,
            paint,
            canvasPoint,
            animationLine.getPointRadius(),
            animationLine.getRingWidth(),
            fragment.getResources().getColor(R.color.line_color),
            Color.WHITE);
    }
}
