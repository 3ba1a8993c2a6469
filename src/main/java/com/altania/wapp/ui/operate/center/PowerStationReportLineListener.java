/*
 * Drives the loss rate line on the station report. A point is enabled unless its value equals
 * Double.MIN_VALUE, the marker computeFulfilmentPercent writes for missing inputs. Enabled points
 * are drawn as rings in loss_color with white.
 */
package com.altania.wapp.ui.operate.center;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.Utils;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.wapp.R;

class PowerStationReportLineListener implements AnimationLineListener {
    final PowerStationReportFragment fragment;

    PowerStationReportLineListener(final PowerStationReportFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isPointEnable(final int position, final double list) {
        return !(list == Double.MIN_VALUE);
    }

    public void onDrawPoint(AnimationLine al, Canvas canvas,
            CanvasCoordinate coordinate, ValuePoint point, int pointPosition,
            Paint paint, double values) {
        // Uses the overlay view library's Utils, imported here, rather than the platform Utils
        // used by the other listeners.
        Utils.drawRingCircular(canvas, paint, point, al.getPointRadius(),
                al.getRingWidth(),
                fragment.getResources().getColor(R.color.loss_color), Color.WHITE);
    }

}
