/*
 * Decides how points of the power plan animated line are drawn. Points whose value
 * Utils.isDoubleMinValue reports as the minimum marker are skipped, and every other point gets a
 * ring.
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

class PowerPlanDrawPointListener implements AnimationLineListener {
    
    private final PowerPlanApprochActivity activity;
    
    PowerPlanDrawPointListener(PowerPlanApprochActivity activ) {
        activity = activ;
    }
    
    /**
     * Returns false only for the minimum-value marker; for example, a real reading such as 0.0 is
     * still drawn.
     */
    @Override
    public boolean isPointEnable(int pos, double mValue) {
        // 该点是否有效（true,有效的点，在该点绘制内容；false,无效的点，即取默认值,视为不画）
        return !Utils.isDoubleMinValue(mValue);
    }
    
    /**
     * Draws a ring centred on the point, sized by the line's point radius and ring width, using
     * the same color resource, color7CDBFE, for both color arguments.
     */
    @Override
    public void onDrawPoint(AnimationLine animationLine, Canvas canvas,
            CanvasCoordinate coordinate, ValuePoint point, int pos, Paint paint, double mValue) {
        // 以point对象的点坐标为圆心，在该点上绘制圆环
        com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, point,
            animationLine.getPointRadius(), animationLine.getRingWidth(),
            activity.getResources().getColor(R.color.color7CDBFE),
            activity.getResources().getColor(R.color.color7CDBFE));
    }
}
