/*
 * Handles a commit acknowledgement under the message code given to its constructor. A
 * DefectCommitResult with an OK code closes NewDefectActivity and shows the submit-ok toast. A
 * non-OK code shows the submit-failed toast. Any other object in the message is ignored.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.bean.DefectCommitResult;
import com.altania.wapp.ui.common.MessageListener;

class DefectCommitAckListener extends MessageListener {

	final NewDefectActivity activity;

	DefectCommitAckListener(NewDefectActivity activity, int what) {
		super(what);
		this.activity=activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		Object obj = msg.obj;
		if (obj instanceof DefectCommitResult) {
			DefectCommitResult result = (DefectCommitResult) msg.obj;
			if (result.getRetCode() == ServerRet.OK) {
				activity.finish();
				Toast.makeText(activity, R.string.submit_ok, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, R.string.submittal_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
