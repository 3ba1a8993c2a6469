/*
 * Draws, on each onDraw, the framing rectangle taken from the CameraManager singleton: a mask
 * around it, eight corner bars and a laser line. It then schedules a redraw of the rectangle's
 * area 30 ms later, so the animation keeps going while the view is being drawn. slideTop advances
 * by laserStep on each draw and wraps back near the top before reaching the bottom corners.
 */
package com.altania.wapp.ui.common.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.altania.wapp.ui.common.zxing.camera.CameraManager;

/**
 * 盖在相机预览上的取景框：框外半透明遮罩，框的四角和一条上下移动的扫描线
 */
public final class ViewfinderView extends View {

    /**
     * About 33 redraws per second.
     */
    private static final long ANIMATION_DELAY = 30L;

    /**
     * Black with 0x60 alpha.
     */
    private static final int MASK_COLOR = 0x60000000;

    private static final int CORNER_COLOR = Color.parseColor("#1d76d4");

    private static final int LASER_COLOR = Color.parseColor("#1d76d4");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * At density 3, this is 60 pixels, and cornerWidth is 12.
     */
    private final int cornerLength;

    private final int cornerWidth;

    /**
     * At density 3, the line moves 9 pixels on each draw.
     */
    private final int laserStep;

    /**
     * 扫描线到框顶的距离，-1为还没开始
     */
    private int slideTop = -1;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cornerLength = (int) (20 * density);
        cornerWidth = (int) (4 * density);
        laserStep = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        // Before init, or before openDriver has measured the screen, nothing is drawn and no
        // redraw is scheduled; the animation starts only at the next invalidate.
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        // The rectangle is in screen coordinates, so the mask lines up with it only when the view
        // fills the screen.
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(CORNER_COLOR);
        // Each corner is drawn as one horizontal and one vertical bar.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        slideTop += laserStep;
        // With a 675-pixel frame, 12-pixel corners and 9-pixel steps, the line goes from 8 to 662
        // and then jumps back to 12 once slideTop would reach 663.
        if (slideTop < 0 || frame.top + slideTop >= frame.bottom - cornerWidth) {
            slideTop = cornerWidth;
        }
        paint.setColor(LASER_COLOR);
        // The line sits inside the corner bars and is half a corner bar thick, but at least 1
        // pixel.
        canvas.drawRect(frame.left + cornerWidth, frame.top + slideTop, frame.right - cornerWidth,
                frame.top + slideTop + Math.max(1, cornerWidth / 2), paint);

        // Only the frame area is invalidated, not the whole view.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 重画取景框（扫描线从头开始）
     */
    public void drawViewfinder() {
        // Reset to -1 so the next onDraw starts the line near the top.
        slideTop = -1;
        invalidate();
    }
}
