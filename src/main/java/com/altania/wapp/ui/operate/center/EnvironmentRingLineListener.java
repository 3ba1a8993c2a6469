/*
 * Point renderer for an animated line in the environment report. Points whose value is the double
 * minimum marker are hidden, and each remaining point is drawn as a ring using the line colour and
 * white.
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

class EnvironmentRingLineListener implements AnimationLineListener {
    private final EnvironmentReportActivity activity;

    EnvironmentRingLineListener(EnvironmentReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isPointEnable(int index, double pointValue) {
        // Values for which Utils.isDoubleMinValue holds mark missing data, and returning false
        // tells the line that such a point is disabled.
        return !Utils.isDoubleMinValue(pointValue);
    }

    @Override
    public void onDrawPoint(AnimationLine animationLine, Canvas drawInfo, CanvasCoordinate coordinates,
                            ValuePoint data, int index, Paint paint, double pointValue) {
        // The ring size follows the line's own point radius and ring width, so the markers match
        // the line they sit on.
        com.altania.ui.overlayview.common.Utils.drawRingCircular(drawInfo, paint, data,
            animationLine.getPointRadius(), animationLine.getRingWidth(),
            activity.getResources().getColor(R.color.line_color), Color.WHITE);
    }
}
