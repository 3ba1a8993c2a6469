/*
 * Handles the server's reply to saving a new defect. On success it stores the returned dfId,
 * uploads changed attachments, broadcasts a refresh and closes NewDefectActivity. When
 * ifAutoSubmit is set, it then pushes the saved defect into the workflow through defectMgr,
 * reusing the activity's shared mParams and mTaskMessage maps.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.DefectReqType;
import com.altania.wapp.business.defect.SaveNewDefectRet;
import com.altania.wapp.ui.common.MessageListener;

class SaveNewDefectListener extends MessageListener {
	
	final NewDefectActivity activity;
	
	SaveNewDefectListener(NewDefectActivity activity, int what) {
		super(what);
		this.activity=activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		Object obj = msg.obj;
		if (obj instanceof SaveNewDefectRet) {
			SaveNewDefectRet ret = (SaveNewDefectRet) msg.obj;
			if (ServerRet.OK == ret.getRetCode()) {
				activity.dfId = ret.getDfId();
				// Attachments are uploaded only when three things hold: the server returned an id,
				// at least one bitmap is held, and attachChange is set.
				if (activity.dfId != null && activity.mBitmaps.size() > 0 && activity.attachChange) {
					activity.upLoadAttachments();
				}
				activity.sendRefreshBoroadCast();
				activity.finish();
				// finish() only schedules the close, so the activity's maps, handler and defectMgr
				// are still usable for the workflow request below.
				if (activity.ifAutoSubmit) {
						activity.mParams.put("keys", "isPass");
						activity.mParams.put("values", "true");
						activity.mParams.put("assignee", activity.mParams.get("assign"));		
					// An empty mProcInsId means no process exists yet. In that case the new dfId
					// becomes the process id and is sent as batchSubmitIds in a CAOGAO_START
					// request. Otherwise the existing id goes out as batchProcInsIds in a
					// DEFECT_COMMIT request. Both branches rename assignee to receiveMan in the
					// task message and drop modify.
					if (TextUtils.isEmpty(activity.mProcInsId)) {
						activity.mProcInsId = ret.getDfId();
						activity.mParams.put("batchSubmitIds", activity.mProcInsId);
						activity.mTaskMessage.put("receiveMan", activity.mTaskMessage.get("assignee"));
						activity.mTaskMessage.remove("assignee");
						activity.mParams.remove("modify");
						activity.defectMgr.postDefectInfoWithJson(
								DefectReqType.CAOGAO_START, activity.mHandler, activity.mUrl, activity.mParams,
								activity.mTaskMessage, "taskMessage");
						//继续走流程
					} else {
						activity.mParams.put("batchProcInsIds", activity.mProcInsId);
						activity.mTaskMessage.put("receiveMan", activity.mTaskMessage.get("assignee"));
						activity.mTaskMessage.remove("assignee");
						activity.mParams.remove("modify");
						boolean commitResult = activity.defectMgr.postDefectInfoWithJson(
								DefectReqType.DEFECT_COMMIT, activity.mHandler, activity.mUrl, activity.mParams,
								activity.mTaskMessage, "taskMessage");
						// The failure toast shows here only when postDefectInfoWithJson returns
						// false.
						if (!Boolean.valueOf(commitResult)) {
							Toast.makeText(activity, R.string.submittal_failed, Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			} else {
				Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
