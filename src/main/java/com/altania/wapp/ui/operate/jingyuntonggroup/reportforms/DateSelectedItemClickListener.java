/*
 * Reacts to a tap on one cell of a DateSelectedWindow list. It first resets the checks of the
 * tapped list. In single mode it then either reports getCheckDate() to mOnDateCheckListener and
 * closes the window, or, for a year cell while months are shown, stores checkYear and refreshes
 * the month list. In multi mode it toggles the cell's check box and text colour.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.reportforms;

import android.graphics.Color;
import android.view.View;

class DateSelectedItemClickListener implements View.OnClickListener{
	final DateSelectedWindow.DateSelectedAdapter adapter;
	final DateSelectedWindow.DateSelectedAdapter.ViewHolder holder;
	final DateSelectedWindow.DataBean callback;
	DateSelectedItemClickListener(DateSelectedWindow.DateSelectedAdapter adapter,DateSelectedWindow.DateSelectedAdapter.ViewHolder holder,DateSelectedWindow.DataBean callback){
		this.adapter = adapter;
		this.holder = holder;
		this.callback = callback;
	}
	@Override
	public void onClick(View v) {
		adapter.window.resetDateChecked(adapter.isYear);
		if(!adapter.window.modulCheck){//单选
			if(adapter.window.onlyYear){
				holder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
				callback.setChecked(true);
				adapter.window.mOnDateCheckListener.onDateChecked(adapter.window.getCheckDate());
				adapter.window.dismiss();
			}else {
				if(!adapter.isYear){
					holder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
					callback.setChecked(true);
					adapter.window.mOnDateCheckListener.onDateChecked(adapter.window.getCheckDate());
					adapter.window.dismiss();
				}else{
					holder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
					callback.setChecked(true);
					// The year label is parsed as an int, so a label that is not a number throws
					// NumberFormatException. The window stays open so a month can still be picked.
					adapter.window.checkYear = Integer.parseInt(callback.getDate());
					adapter.window.mMonthAdapter.notifyDataSetChanged();
				}
			}
		}else{//双选
			// The check box state decides the toggle: a checked cell turns grey and unchecked, any
			// other turns blue and checked.
			if(holder.checkBox.isChecked()){
				holder.tvName.setTextColor(Color.parseColor("#333333"));
				holder.checkBox.setChecked(false);
				callback.setChecked(false);
			}else{
				if(adapter.isYear){
					adapter.window.checkYear = Integer.parseInt(callback.getDate());
					if(null!=adapter.window.mMonthAdapter){
						adapter.window.mMonthAdapter.notifyDataSetChanged();
					}
				}
				holder.tvName.setTextColor(Color.parseColor("#2ba8e9"));
				holder.checkBox.setChecked(true);
				callback.setChecked(true);
			}
		}
	}

}
