/*
 * Sets a ListView's layout size from its adapter's rows instead of leaving the list to size
 * itself.
 */
package com.altania.wapp.ui.operate.xiexingroup.maintablayout.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class UtilTools {

	/*** 动态设置ListView的高度 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// Measures only the first row with unspecified specs (measure(0, 0)) and treats every row
		// as that tall. Example: 5 rows of 40 px with a 2 px divider give 200 + 8 = 208 px. Width
		// becomes the first row's measured width. An empty adapter sets both to 0, and a null
		// adapter leaves the layout untouched.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int itemWidth=0;
		int count = listAdapter.getCount();
		if(count>0){
			View listItem = listAdapter.getView(0, null, listView);
			listItem.measure(0, 0);
			totalHeight = listItem.getMeasuredHeight()*count ;
			itemWidth = listItem.getMeasuredWidth();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(count - 1, 0));
		params.width=itemWidth;
		listView.setLayoutParams(params);
	}
}
