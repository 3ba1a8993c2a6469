/*
 * A TextView that always reports itself as focused and ignores focus changes, so a marquee
 * ellipsize keeps scrolling even while another view holds real focus.
 */
package com.altania.wapp.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {
	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
	
	@Override
    protected void onFocusChanged(boolean focused, int direction,
    		Rect previouslyFocusedRect) {

    }
}
