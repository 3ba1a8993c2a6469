/*
 * Static helpers for chart drawing. They convert dp to pixels with rounding and space axis labels
 * so they don't overlap. They also draw point markers (a ring, or a triangle with a border) at a
 * ValuePoint's canvas coordinates. The drawing helpers change the Paint they are given (antialias,
 * style, color, stroke width) and leave it in that state.
 */
package com.altania.ui.overlayview.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 图表绘制的工具方法
 */
public final class Utils
{
    private Utils()
    {
    }

    /**
     * dp转像素（四舍五入）
     */
    public static int dp2Px(Context context, float dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds a positive result to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 计算刻度文字的间隔：每隔多少个点画一个刻度文字，文字才不会重叠。
     * 例如宽300像素、12个点、文字宽50像素时，每个点占25像素，间隔为2。
     *
     * @param canvasWidth 画布宽度
     * @param textWidth 一个刻度文字所需的宽度（含间距）
     * @param count 点的个数
     * @return 间隔，不小于1
     */
    public static int calcTextIncreaseSize(int canvasWidth, int textWidth, int count)
    {
        // Any non-positive input gives a step of 1 instead of dividing by zero or returning 0.
        if (canvasWidth <= 0 || count <= 0 || textWidth <= 0)
        {
            return 1;
        }
        // The product is computed in double so it cannot overflow int, and ceil rounds up.
        // 50·13/300 ≈ 2.17 gives 3, so every third label is drawn.
        int step = (int) Math.ceil((double) textWidth * count / canvasWidth);
        return Math.max(1, step);
    }

    /**
     * 在点的画布坐标处画一个圆环：外圆为ringColor，内圆（半径为radius - ringWidth）为innerColor
     */
    public static void drawRingCircular(Canvas canvas, Paint paint, ValuePoint point, float radius,
            float ringWidth, int ringColor, int innerColor)
    {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ringColor);
        canvas.drawCircle(point.mCanvasX, point.mCanvasY, radius, paint);
        float innerRadius = radius - ringWidth;
        // When the ring is as wide as the radius or wider, the inner circle is skipped and the
        // marker is a solid dot in ringColor.
        if (innerRadius > 0)
        {
            paint.setColor(innerColor);
            canvas.drawCircle(point.mCanvasX, point.mCanvasY, innerRadius, paint);
        }
    }

    /**
     * 在点的画布坐标处画一个正三角形（外接圆半径为radius）：内部填充innerColor，边框为color、宽ringWidth
     */
    public static void drawTriangle(Canvas canvas, CanvasCoordinate coordinate, Path path, ValuePoint point,
            float radius, Paint paint, float ringWidth, int color, int innerColor)
    {
        float x = point.mCanvasX;
        float y = point.mCanvasY;
        // For an equilateral triangle with circumradius r, half a side is r·√3/2. The apex is r
        // above the centre and the base is r/2 below it. With r = 10, the apex is at (x, y−10) and
        // the base corners are at (x±8.66, y+5).
        float halfSide = (float) (radius * Math.sqrt(3) / 2);
        path.reset();
        path.moveTo(x, y - radius);
        path.lineTo(x + halfSide, y + radius / 2);
        path.lineTo(x - halfSide, y + radius / 2);
        path.close();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerColor);
        canvas.drawPath(path, paint);

        // The stroke is drawn after the fill over the same path, so the border lies on top of the
        // fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
