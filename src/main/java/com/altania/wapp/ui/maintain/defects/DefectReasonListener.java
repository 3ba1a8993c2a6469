/*
 * Stores the defect type list from an OK DefectReason reply in defTypeList and opens
 * defTypePickerDialog with it. The type text currently shown is passed as the current selection. A
 * non-OK reply shows a network toast and no dialog. The dialog must already exist when the reply
 * arrives.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.DefectReason;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class DefectReasonListener extends MessageListener {
	
	final NewDefectActivity activity;
	
	DefectReasonListener(NewDefectActivity activity, int what) {
		super(what);
		this.activity=activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		Object obj = msg.obj;
		if (obj instanceof DefectReason) {
			DefectReason ret = (DefectReason) obj;
			if (ServerRet.OK == ret.getRetCode()) {
				Log.i("NewFlawActivity", "getDefectTypeList Success");
				activity.defTypeList = ret.getReasonList();
				activity.defTypePickerDialog.setData(activity.defTypeList, activity.tvFlawType.getText().toString());
				activity.defTypePickerDialog.show();
			} else {
				Toast.makeText(activity, "网络状况不佳，暂时无法获取故障类型列表", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
