/*
 * A HorizontalScrollView that never takes a gesture away from its children, so touches on child
 * views stay with them. It still gets the touches that no child consumes.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class InverterScrollView extends HorizontalScrollView {

	public InverterScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public InverterScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public InverterScrollView(Context context) {
		super(context);
		init();
	}

	private void init() {

	}

	// Never intercept touches, so child views receive them.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return false;
	}

}
