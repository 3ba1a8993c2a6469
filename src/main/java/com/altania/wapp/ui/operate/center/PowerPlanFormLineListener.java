/*
 * Controls the plan form chart line. Points whose value Utils.isDoubleMinValue flags are disabled,
 * and every enabled point is drawn as a ring using the line_color resource, with white as the
 * second colour.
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

class PowerPlanFormLineListener implements AnimationLineListener {
	private final PowerPlanFormActivity activity; 
	PowerPlanFormLineListener(PowerPlanFormActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean isPointEnable(int linePosition, double value) {
		return !Utils.isDoubleMinValue(value);
	}

	@Override
	public void onDrawPoint(AnimationLine al, Canvas canvas,
			CanvasCoordinate coordinate, ValuePoint point, int pointPosition,
			Paint paint, double value) {

		// Radius and ring width come from the AnimationLine itself, so point size follows the
		// line's own settings rather than anything set in this listener.
		com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint,
				point, al.getPointRadius(), al.getRingWidth(),
				activity.getResources().getColor(
						R.color.line_color), Color.WHITE);

	}

}
