/*
 * Tells the completion chart's animated line which points to draw, and paints each drawn point as
 * a ring. Values that Utils.isDoubleMinValue flags count as missing and get no point.
 */
package com.altania.wapp.ui.operate.center;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

class PowerCompletionLineListener implements AnimationLineListener
{
    final PowerCompletionActivity activity;

    PowerCompletionLineListener(PowerCompletionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean isPointEnable(int linePosition, double value)
    {
        return !Utils.isDoubleMinValue(value);
    }

    @Override
    public void onDrawPoint(AnimationLine al, Canvas canvas,
            CanvasCoordinate coordinate, ValuePoint point, int pointPosition,
            Paint paint, double value)
    {

        // The full name is needed because the platform Utils is imported for isPointEnable. Both
        // colour arguments use color7CDBFE, whereas the other line listeners pass white as the
        // second one.
        com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint,
                point, al.getPointRadius(), al.getRingWidth(),
                activity.getResources().getColor(R.color.color7CDBFE), activity
                        .getResources().getColor(R.color.color7CDBFE));

    }

}
