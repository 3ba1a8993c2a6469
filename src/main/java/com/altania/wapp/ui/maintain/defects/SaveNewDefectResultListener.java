/*
 * Handles the reply to saving or submitting a defect. On an OK code it picks a toast from the
 * reply text, stores dfId, uploads changed attachments, broadcasts a refresh and closes the
 * screen. A non-OK code shows the submit-failed toast and leaves the screen open.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.SaveNewDefectRet;
import com.altania.wapp.ui.common.MessageListener;

class SaveNewDefectResultListener extends MessageListener {
	
	final NewDefectActivity activity;
	
	SaveNewDefectResultListener(NewDefectActivity activity, int what) {
		super(what);
		this.activity=activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		Object obj = msg.obj;
		if (obj instanceof SaveNewDefectRet) {
			SaveNewDefectRet ret = (SaveNewDefectRet) obj;
			if (ServerRet.OK == ret.getRetCode()) {
				final String success = "success";
				final String hasNullFields = "hasNullFields";
				final String procStartFailed = "procStartFailed";
				// msgId maps the reply text: success gives 1, hasNullFields gives 2 and
				// procStartFailed keeps 0. Any other text gives (char) -1, which is 65535 and
				// lands in the silent default case.
				char msgId = 0;
				switch (ret.getRetMsg()) {
				case success:
					msgId = 1;
					break;

				case hasNullFields:
					msgId = 2;
					break;

				case procStartFailed:
					break;

				default:
					msgId = (char) -1;
					break;
				}
				switch (msgId) {
				case 0:
					// msgId 0 shows the filed toast when submitType is 6001 and the saved toast
					// otherwise. For example, procStartFailed with submitType 6001 shows filed.
					if (activity.submitType == 6001) {
						Toast.makeText(activity, R.string.filed, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(activity, R.string.saved, Toast.LENGTH_LONG).show();
					}
					break;
				case 1:
					Toast.makeText(activity, R.string.submitted, Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(activity, R.string.content_incomplete_saved, Toast.LENGTH_LONG).show();
					break;
				default:
					break;

				}
				activity.dfId = ret.getDfId();
				// As in the other save path, the upload needs a returned id, at least one bitmap
				// and attachChange set.
				if (activity.dfId != null && activity.mBitmaps.size() > 0 && activity.attachChange) {
					activity.upLoadAttachments();
				}
				activity.sendRefreshBoroadCast();
				activity.finish();

			} else {
				Toast.makeText(activity, R.string.defect_list_submit_failed, Toast.LENGTH_SHORT).show();
			}

		}
	}

}
