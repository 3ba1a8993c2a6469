/*
 * Handles a tap on a row of a DateSelectedWindowNew list, where adapter.dateType 1, 2 and 3 mark
 * the year, month and day lists. The tapped position is marked through resetDateChecked(type,
 * position). A tap on the finest list shown (years only, months, or days) closes the window. A tap
 * on a coarser list stores the chosen year or month text and notifies that list's adapter and the
 * finer ones.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.view.View;

class DateSelectedNewItemClickListener implements View.OnClickListener {
	final DateSelectedWindowNew.DateSelectedAdapter adapter;
	final int position;
	DateSelectedNewItemClickListener(DateSelectedWindowNew.DateSelectedAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// Without months only the year list exists, so the position is marked as a year whatever
		// dateType is.
		if(!adapter.window.showMonth){
			adapter.window.resetDateChecked(1,position);
			adapter.window.dismiss();
		}else{
			if(adapter.window.showMonth && !adapter.window.showDay){
				if(adapter.dateType == 1){
					adapter.window.resetDateChecked(1,position);
					adapter.window.checkYear = ((DateSelectedWindowNew.DateItem) adapter.window.yearList.get(position)).getText();
					adapter.window.mYearAdapter.notifyDataSetChanged();
					adapter.window.mMonthAdapter.notifyDataSetChanged();
					
				}else{
					adapter.window.resetDateChecked(2,position);
					adapter.window.mMonthAdapter.notifyDataSetChanged();
					adapter.window.dismiss();
				}
			}else{
				if(adapter.dateType == 1){
					adapter.window.resetDateChecked(1,position);
					adapter.window.checkYear = ((DateSelectedWindowNew.DateItem) adapter.window.yearList.get(position)).getText();
					adapter.window.mYearAdapter.notifyDataSetChanged();
					adapter.window.mMonthAdapter.notifyDataSetChanged();
					adapter.window.mDayAdapter.notifyDataSetChanged();
				}else if(adapter.dateType == 2){
					adapter.window.resetDateChecked(2,position);
					adapter.window.checkMonth = ((DateSelectedWindowNew.DateItem) adapter.window.monthList.get(position)).getText();
					adapter.window.mMonthAdapter.notifyDataSetChanged();
					adapter.window.mDayAdapter.notifyDataSetChanged();
				}else{
					adapter.window.resetDateChecked(3,position);
					adapter.window.mDayAdapter.notifyDataSetChanged();
					adapter.window.dismiss();
				}
			}
		}
	}

}
