/*
 * Point style for one line of the radiation chart. Each point is drawn as a square reaching the
 * line's point radius out from its centre, filled white and outlined in line3_color at the line's
 * ring width. Points are disabled by position, not value: any index held in
 * fragment.mIsContainInValidatePointOnPos is switched off.
 */
package com.altania.wapp.ui.operate.center;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.wapp.R;

class RadiationRectLineListener implements AnimationLineListener
{
    final RadiationFragment fragment;
    
    RadiationRectLineListener(RadiationFragment RadiationFragment)
    {
        fragment = RadiationFragment;
    }
    @Override
    public boolean isPointEnable(int pos, double val)
    {
        // Unlike the other listeners, this ignores val, so a position in the fragment's set is
        // disabled whatever value it holds.
        return !fragment.mIsContainInValidatePointOnPos.contains(pos);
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
        // 绘制节点白色填充正方形
        paint.setColor(Color.WHITE);
        paint.setStyle(Style.FILL);
        // The fill is drawn before the outline so the stroke pass paints over its edge. For
        // example, a centre at (100, 50) with radius 6 gives the square from (94, 44) to (106,
        // 56).
        canvas.drawRect((int)canvasPoint.getCanvasX() - animationLine.getPointRadius(),
            (int)canvasPoint.getCanvasY() - animationLine.getPointRadius(),
            (int)canvasPoint.getCanvasX() + animationLine.getPointRadius(),
            (int)canvasPoint.getCanvasY() + animationLine.getPointRadius(),
            paint);
        
        /** 绘制节点正方形边线 */
        paint.setColor(fragment.getResources().getColor(R.color.line3_color));
        // 设置画笔空心
        paint.setStyle(Style.STROKE);
        // The outline thickness comes from the AnimationLine's ring width, so it follows that
        // line's settings.
        paint.setStrokeWidth(animationLine.getRingWidth());
        // 绘制矩形
        canvas.drawRect((int)(canvasPoint.getCanvasX() - animationLine.getPointRadius()),
            (int)(canvasPoint.getCanvasY() - animationLine.getPointRadius()),
            (int)(canvasPoint.getCanvasX() + animationLine.getPointRadius()),
            (int)(canvasPoint.getCanvasY() + animationLine.getPointRadius()),
            paint);
    }
}
