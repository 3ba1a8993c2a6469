/*
 * Point renderer for an animated line in the environment report. Points whose value is the double
 * minimum marker are hidden, and each remaining point is drawn as a triangle using the line2
 * colour and white.
 */
package com.altania.wapp.ui.operate.center;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

class EnvironmentTriangleLineListener implements AnimationLineListener {
    private final EnvironmentReportActivity activity;

    EnvironmentTriangleLineListener(EnvironmentReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isPointEnable(int index, double pointValue) {
        // Values for which Utils.isDoubleMinValue holds mark missing data, and returning false
        // tells the line that such a point is disabled.
        return !Utils.isDoubleMinValue(pointValue);
    }

    @Override
    public void onDrawPoint(AnimationLine animationLine, Canvas draw, CanvasCoordinate coordinates,
                            ValuePoint data, int index, Paint paint, double pointValue) {
        // A new Path for each point is handed to drawTriangle, so no outline state carries over
        // from one point to the next.
        Path path = new Path();
        com.altania.ui.overlayview.common.Utils.drawTriangle(draw, coordinates, path, data,
            animationLine.getPointRadius(), paint,
            animationLine.getRingWidth(),
            activity.getResources().getColor(R.color.line2_color), Color.WHITE);

    }

}
