/*
 * A HorizontalScrollView that passes every scroll offset change to an optional
 * DoubleTableScrollListner before running the normal scroll handling.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CHScrollViewFragment extends HorizontalScrollView {

	DoubleTableScrollListner listner;

	public CHScrollViewFragment(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CHScrollViewFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CHScrollViewFragment(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The listener is optional. Until setDoubleTableScrollListner is called, this view scrolls
		// like a plain HorizontalScrollView.
		if (null != listner) {
			listner.onScrollChanged(l, t, oldl, oldt);
		}
		super.onScrollChanged(l, t, oldl, oldt);

	}

	public void setDoubleTableScrollListner(DoubleTableScrollListner listner) {
		this.listner = listner;
	}

}
