/*
 * Point style for one radiation chart line. Each enabled point is drawn as a triangle outlined in
 * line2_color with a white fill, sized from the line's point radius and ring width. Values flagged
 * by Utils.isDoubleMinValue are disabled.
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

class RadiationTriangleLineListener implements AnimationLineListener
{
    final RadiationFragment fragment;
    
    RadiationTriangleLineListener(RadiationFragment RadiationFragment)
    {
        fragment = RadiationFragment;
    }
    @Override
    public boolean isPointEnable(int pos, double val)
    {
        // Only the value decides; pos plays no part.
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
        // A new Path is made for every point, so each triangle starts from an empty path.
        Path path = new Path();
        // 绘制三角形（白色填充）
        com.altania.ui.overlayview.common.Utils.drawTriangle(canvas,
            canvasCoordinate,
            path,
            canvasPoint,
            animationLine.getPointRadius(),
            paint,
            animationLine.getRingWidth(),
            fragment.getResources().getColor(R.color.line2_color),
            Color.WHITE);
    }
}
