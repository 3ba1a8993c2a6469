/*
 * Supplies per-point rules to the profit report line chart. Values that Utils.isDoubleMinValue
 * flags get no point, and each shown point is drawn as a ring in line_color, with white as the
 * second colour.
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

class ProfitReportLineListener implements AnimationLineListener
{
    final ProfitReportActivity activity;

    ProfitReportLineListener(ProfitReportActivity activity)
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

        // The full name is needed because the platform Utils is imported for isPointEnable. Size
        // comes from the AnimationLine's point radius and ring width.
        com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint,
                point, al.getPointRadius(), al.getRingWidth(),
                activity.getResources().getColor(R.color.line_color), Color.WHITE);

    }

}
