/*
 * Stores the defect level list from an OK reply in defLevelList and opens defLevelPickerDialog
 * with it. The level text currently shown is passed as the current selection. A non-OK reply shows
 * a network toast and no dialog. The dialog must already exist when the reply arrives.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.bean.DefectLevel;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class DefectLevelListener extends MessageListener {
	
	final NewDefectActivity activity;
	
	DefectLevelListener(NewDefectActivity activity, int what) {
		super(what);
		this.activity=activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		Object obj = msg.obj;
		if (obj instanceof DefectLevel) {
			DefectLevel ret = (DefectLevel) obj;
			if (ServerRet.OK == ret.getRetCode()) {
				Log.i("NewFlawActivity", "getDefectLevelList Success");
				activity.defLevelList = ret.getDefLevelList();
				activity.defLevelPickerDialog.setData(activity.defLevelList, activity.tvFlawLevel.getText().toString());
				activity.defLevelPickerDialog.show();
			} else {
				Toast.makeText(activity, "网络状况不佳，暂时无法获取缺陷级别列表", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
