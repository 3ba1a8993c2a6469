/*
 * Lets a list grow to the full height of all its rows, so the enclosing layout scrolls it rather
 * than the list scrolling itself.
 */
package com.altania.wapp.ui.maintain.plant;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {  
		  
	    public NoScrollListView(Context context) {  
	        super(context);  
	    }  
	  
	    public NoScrollListView(Context context, AttributeSet attrs) {  
	        super(context, attrs);  
	    }  
	  
	    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {  
	        super(context, attrs, defStyle);  
	    }  
	  
	    @Override  
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	  
	        // 以最大高度测量，使列表完整展开而不自身滚动
	        int heightSpec = MeasureSpec.makeMeasureSpec(  
	                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
	  
	        // The height spec is replaced with an AT_MOST bound, so rows are measured to their
	        // full total height.
	        super.onMeasure(widthMeasureSpec, heightSpec);  
	  
	    }  
	}
