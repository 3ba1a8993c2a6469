/*
 * Supplies per-point behaviour for an AnimationLine shown by PowerPlanApprochActivityForGcl.
 * Points whose value Utils.isDoubleMinValue recognises are disabled. Every enabled point is drawn
 * as a ring whose two colours both come from the color7CDBFE resource.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

class PowerPlanApprochActivityForGclLineListener implements
        AnimationLineListener {
    final PowerPlanApprochActivityForGcl activityForGcl;

    PowerPlanApprochActivityForGclLineListener(
            PowerPlanApprochActivityForGcl activity) {
        this.activityForGcl = activity;
    }

    @Override
    public boolean isPointEnable(int arg0, double value) {

        // A value recognised by isDoubleMinValue disables the point; any other value, including
        // zero or a negative number, enables it.
        if (Utils.isDoubleMinValue(value)) {
            return false;
        }
        return true;
    }

    @Override
    public void onDrawPoint(AnimationLine line, Canvas canvas,
            CanvasCoordinate canvasCoor, ValuePoint point, int pos,
            Paint paint, double valueX) {
        // Radius and ring width are read from the line on every call, so changes to the line's
        // settings show up on the next draw without touching this listener.
        com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint,
                point, line.getPointRadius(), line.getRingWidth(),
                activityForGcl.getResources().getColor(R.color.color7CDBFE),
                activityForGcl.getResources().getColor(R.color.color7CDBFE));
    }
}
