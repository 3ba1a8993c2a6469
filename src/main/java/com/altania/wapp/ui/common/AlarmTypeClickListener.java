/*
 * Forwards a tap on the alarm-type row to the owning AlarmTypePopupWindow's callback with type 1.
 * The label is the abnormal_alarm string when LocalData.getIs630Node() is true, and the
 * equipment_alarm string otherwise.
 */
package com.altania.wapp.ui.common;

import android.view.View;
import android.view.View.OnClickListener;

import com.altania.wapp.R;
import com.altania.wapp.platform.util.LocalData;

class AlarmTypeClickListener implements OnClickListener {
	AlarmTypeClickListener(AlarmTypePopupWindow alarmTypePopupWindow) {
	    this.alarmTypePopupWindow = alarmTypePopupWindow;
	}
	
	@Override
	public void onClick(View v) {
	    // With no callback registered the tap does nothing, and the popup is not dismissed here in
	    // either case.
	    if (alarmTypePopupWindow.onSelectFinish != null) {
	        if(LocalData.getInstance().getIs630Node()){
	            alarmTypePopupWindow.onSelectFinish.selectItem(alarmTypePopupWindow.mContext
	                    .getResources().getString(R.string.abnormal_alarm),
	                    1);
            }else{
                alarmTypePopupWindow.onSelectFinish.selectItem(alarmTypePopupWindow.mContext
                        .getResources().getString(R.string.equipment_alarm),
                        1);
            }
	        
	    }
	}

	final AlarmTypePopupWindow alarmTypePopupWindow;
}
