/*
 * Scales a TextView's text so its measured width equals the width of the view being laid out, once
 * per adapter while its isNeedAdapta flag is true.
 */
package com.altania.wapp.ui.maintain.plant;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

class TextAutoSizeListener implements View.OnLayoutChangeListener
{
	final AreaViewActivity.AreaViewAdapter adapter;
	final TextView textView;

	TextAutoSizeListener(AreaViewActivity.AreaViewAdapter adapter, TextView textView)
	{
		this.adapter = adapter;
		this.textView = textView;
	}

	@Override
	public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft,
			int oldTop, int oldRight, int oldBottom)
	{
		// 通过默认获取的长度，调整为需求文字大小
		float width = v.getWidth();// 获取宽度
		float textWidth = textView.getPaint().measureText(textView.getText().toString());
		float textSize = textView.getTextSize();
		if (textWidth != width && adapter.isNeedAdapta)
		{
			adapter.isNeedAdapta = false;
			// New size is width times old size over text width: a 300 px view with 400 px text at
			// 40 px gives 30 px. The flag is cleared first, so later layouts, including the one
			// this resize causes, change nothing while it stays false.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * textSize / textWidth);
		}
	}
}
