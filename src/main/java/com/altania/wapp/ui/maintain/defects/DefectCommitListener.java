/*
 * Reacts to a defect commit reply. A DefectCommitResult with an OK code closes NewDefectActivity
 * and shows the submit-ok toast. Any other code shows the submit-failed toast and keeps the screen
 * open. Messages carrying another object type are ignored.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.bean.DefectCommitResult;
import com.altania.wapp.ui.common.MessageListener;

class DefectCommitListener extends MessageListener {
	
	final NewDefectActivity activity;
	
	DefectCommitListener(NewDefectActivity activity, int what) {
		super(what);
		this.activity=activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		if (msg.obj instanceof DefectCommitResult) {
			final DefectCommitResult result = (DefectCommitResult) msg.obj;
			if (result.getRetCode() == ServerRet.OK) {
				activity.finish();
				Toast.makeText(activity, R.string.submit_ok, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, R.string.submittal_failed, Toast.LENGTH_SHORT).show();
			}
		}

	}

}
