/*
 * A horizontal scroll container that never intercepts touches, so children get every gesture and
 * scrolling comes only from events they leave unhandled.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class InverterScrollView extends HorizontalScrollView{

	public InverterScrollView(Context context) {
		super(context);
		init();
	}

	public InverterScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public InverterScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
	}
	
	/**
	 * Returning false keeps scrolling from taking over a gesture a child is handling.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

}
