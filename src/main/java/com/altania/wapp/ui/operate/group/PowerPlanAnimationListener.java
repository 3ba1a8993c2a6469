/*
 * Supplies point rules and point drawing for an animated line on PowerPlanApprochActivity.
 * isPointEnable rejects values that Utils.isDoubleMinValue flags. onDrawPoint draws each point it
 * is called for as a ring circle, using both colors from R.color.color7CDBFE.
 */
package com.altania.wapp.ui.operate.group;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

class PowerPlanAnimationListener implements AnimationLineListener {

    final PowerPlanApprochActivity activity;

    PowerPlanAnimationListener(final PowerPlanApprochActivity powerPlanApprochActivity) {
        activity = powerPlanApprochActivity;
    }

    @Override
    public boolean isPointEnable(final int lineIndex, final double pointValue) {
        // Values flagged by Utils.isDoubleMinValue are reported as disabled, so that value can
        // mark a gap in the line's data.
        return !Utils.isDoubleMinValue(pointValue);
    }

    /**
     * The radius and ring width come from the AnimationLine, so the line's settings control point
     * size. Both color arguments resolve the same resource, so each point is drawn in one color.
     */
    @Override
    public void onDrawPoint(final AnimationLine animationLine, final Canvas canvas, final CanvasCoordinate coord, final ValuePoint point, final int pointIndex,
        final Paint paint, double pointValue) {
        // 绘制点
        com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas,
                                                                paint,
                                                                point,
                                                                animationLine.getPointRadius(),
                                                                animationLine.getRingWidth(),
                                                                activity.getResources().getColor(R.color.color7CDBFE),
                                                                activity.getResources().getColor(R.color.color7CDBFE));
    }

}
