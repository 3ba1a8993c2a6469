/*
 * Hides the station screen's soft keyboard as soon as the user starts dragging the list; scroll
 * position updates are ignored.
 */
package com.altania.wapp.ui.maintain;

import android.widget.AbsListView;

class StationListScrollListener2 implements AbsListView.OnScrollListener
{
    final MiantainStationList stationList;
    
    StationListScrollListener2(MiantainStationList paramMiantainStationList)
    {
        this.stationList = paramMiantainStationList;
    }
    
    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
    {
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the start of a finger drag triggers this; fling and idle states leave the keyboard
		// as it is.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
		{
			this.stationList.hideSoftInput();
		}
	}
}
