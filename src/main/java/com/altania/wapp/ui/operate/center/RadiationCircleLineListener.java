/*
 * Point style for one radiation chart line. Each point is a ring in line_color with a white
 * centre, drawn at the line's point radius and ring width. Any point whose value
 * Utils.isDoubleMinValue flags is disabled.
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

class RadiationCircleLineListener implements AnimationLineListener
{
    final RadiationFragment fragment;
    
    RadiationCircleLineListener(RadiationFragment RadiationFragment)
    {
        fragment = RadiationFragment;
    }
    @Override
    public boolean isPointEnable(int pos, double val)
    {
        // Only the value decides; pos is ignored, so a series slot holding the marker value is
        // disabled wherever it sits.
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
        // The ring colour is read from the fragment's resources on every point draw.
        com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas,
            paint,
            canvasPoint,
            animationLine.getPointRadius(),
            animationLine.getRingWidth(),
            fragment.getResources().getColor(R.color.line_color),
            Color.WHITE);
    }
}
