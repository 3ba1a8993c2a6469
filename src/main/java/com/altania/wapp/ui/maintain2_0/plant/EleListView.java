/*
 * A ListView that measures itself at the full height of its rows rather than at the height its
 * parent offers.
 */
package com.altania.wapp.ui.maintain2_0.plant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class EleListView extends ListView {
	public EleListView(Context context, AttributeSet attrs, int def) {
		super(context, attrs, def);
	}

	public EleListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EleListView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by 2 keeps the size inside the bits a MeasureSpec reserves for size, clear of
		// the mode bits.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
