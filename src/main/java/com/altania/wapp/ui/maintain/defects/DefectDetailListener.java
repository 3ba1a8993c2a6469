/*
 * Passes a DefectDetail reply with an OK code to NewDefectActivity.setDraft so the activity can
 * load that defect. Any other code or object type is ignored without feedback.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.DefectDetail;
import com.altania.wapp.ui.common.MessageListener;

class DefectDetailListener extends MessageListener {
	
	final NewDefectActivity activity;
	
	DefectDetailListener(NewDefectActivity activity, int what) {
		super(what);
		this.activity=activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		Object obj = msg.obj;
		if (obj instanceof DefectDetail) {
			DefectDetail ret = (DefectDetail) obj;
			if (ServerRet.OK == ret.getRetCode()) {
				activity.setDraft(ret);
			}

		}

	}

}
