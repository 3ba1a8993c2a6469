/*
 * Toggles the station grid under the map between expanded and collapsed. The state is tracked in
 * activity.isOpen, and the arrow icon flips to match.
 */
package com.altania.wapp.ui.operate.xiexingroup;

import android.view.View;
import android.widget.RelativeLayout;

import com.altania.wapp.R;

class MapToggleClickListener implements View.OnClickListener {

	final OperateOverViewActivityNew activity;

	MapToggleClickListener(final OperateOverViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 电站列表点击下拉
		if (!activity.isOpen) {
			// Opening hides the keyboard and doubles the grid's current height, e.g. 300 px
			// becomes 600 px.
			activity.hideKeyboard();
			activity.isOpen = true;
			int tempheight = activity.mMapGridList.getHeight() * 2;
			RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) activity.mMapGridList
					.getLayoutParams();
			relParams.height = tempheight;
			activity.mMapGridList.setLayoutParams(relParams);
			activity.mIvScreen.setImageResource(R.drawable.icon_arrow_up);
			// Both branches register maplist as a focus view on the scroll view after the height
			// change.
			activity.sv.addFocusView(activity.maplist);
		} else {
			activity.isOpen = false;
			int tempheight = activity.mMapGridList.getHeight();
			RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) activity.mMapGridList
					.getLayoutParams();
			// Closing halves the current height and truncates toward zero through the int cast,
			// e.g. 301 px gives 150 px.
			relParams.height = (int) (tempheight - tempheight * 0.5);
			activity.mMapGridList.setLayoutParams(relParams);
			activity.mIvScreen.setImageResource(R.drawable.icon_arrow_down);
			activity.sv.addFocusView(activity.maplist);
		}
	}
}
