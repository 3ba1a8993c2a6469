/*
 * Receives the user list and opens WorkerPickerActivity so a finder can be chosen. On an OK reply,
 * the activity's workerList is refilled and sent along with the current finder name,
 * mUserregistesite and a localized title. The pick comes back to the activity's onActivityResult
 * under request code 2801. A non-OK reply shows a network toast and opens nothing.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.UserList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;
import com.altania.wapp.ui.maintain.defects.picker.worker.WorkerPickerActivity;

import java.io.Serializable;

class WorkerListListener extends MessageListener {
	
	final NewDefectActivity activity;
	
	WorkerListListener(NewDefectActivity activity, int what) {
		super(what);
		this.activity=activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		if (msg.obj instanceof UserList) {
			UserList workerList = (UserList) msg.obj;
			if (ServerRet.OK == workerList.getRetCode()) {
				Log.i("NewFlawActivity", "getWorkerList Success");
				// The list is cleared and refilled in place, so the activity keeps the same
				// workerList object.
				activity.workerList.clear();
				activity.workerList.addAll(workerList.getUserList());
				Intent it = new Intent();
				// The Serializable cast requires workerList to be a serializable List such as
				// ArrayList; otherwise it throws at runtime.
				it.putExtra("workerList", (Serializable) activity.workerList);
				// An empty finder field is sent as null rather than as an empty string.
				it.putExtra("selectName",
						TextUtils.isEmpty(activity.etFlawFinder.getText()) ? null : activity.etFlawFinder.getText().toString());
				it.putExtra("mUserregistesite", activity.mUserregistesite);
				it.putExtra("title", activity.getResources().getString(R.string.select_discoverer));
				it.setClass(activity, WorkerPickerActivity.class);
				activity.startActivityForResult(it, 2801);
			} else {
				Toast.makeText(activity, "网络状况不佳，暂时无法获取人员列表", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
