/*
 * Drawing callbacks for the real-time power line. A point is disabled when Utils.isDoubleMinValue
 * holds for its value. Each enabled point is drawn as a ring in the line_color resource with white
 * as the second color, sized by the line's point radius and ring width.
 */
package com.altania.wapp.ui.maintain;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.altania.ui.overlayview.animationview.AnimationLine;
import com.altania.ui.overlayview.animationview.AnimationLineListener;
import com.altania.ui.overlayview.common.CanvasCoordinate;
import com.altania.ui.overlayview.common.ValuePoint;
import com.altania.wapp.R;
import com.altania.wapp.platform.util.Utils;

class RealTimeLineListener implements AnimationLineListener {
    final RealTimePowerActivity activity;
    RealTimeLineListener(RealTimePowerActivity activity) {
        this.activity = activity;
    }
    

	@Override
	public boolean isPointEnable(int index, double value) {
		// This test matches the Double.MIN_VALUE padding that PlantInfoListener2 writes into
		// unfilled chart slots.
		return !Utils.isDoubleMinValue(value);
	}

	@Override
	public void onDrawPoint(AnimationLine line, Canvas canvas,
			CanvasCoordinate canvaseCoordinate, ValuePoint canvasPoint,
			int index, Paint paint, double dataItem) {
		// The color is looked up from resources again for every point drawn.
		int color = activity.getResources().getColor(R.color.line_color);
		com.altania.ui.overlayview.common.Utils.drawRingCircular(canvas, paint, canvasPoint,
				line.getPointRadius(), line.getRingWidth(), color, Color.WHITE);
	}

}
