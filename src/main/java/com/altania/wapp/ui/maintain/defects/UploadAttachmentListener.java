/*
 * Reports the outcome of an attachment upload with a toast. An UploadAttachmentRet with an OK code
 * logs success and shows the uploaded toast, and any other code shows the upload-failed toast. The
 * arrival log line is written for every message, even those whose object is not an
 * UploadAttachmentRet, which are otherwise ignored.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.UploadAttachmentRet;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.common.MessageListener;

class UploadAttachmentListener extends MessageListener {
	
	final NewDefectActivity activity;
	
	UploadAttachmentListener(NewDefectActivity activity, int what) {
		super(what);
		this.activity=activity;
	}

	@Override
	public void onMesageReceive(Message msg) {
		Log.i("NewFlawActivity", "upLoadMessageReturn");
		Object obj = msg.obj;
		if (obj instanceof UploadAttachmentRet) {
			UploadAttachmentRet ret = (UploadAttachmentRet) obj;
			if (ServerRet.OK == ret.getRetCode()) {
				Log.i("NewFlawActivity", "UploadAttachmentSuccess");
				Toast.makeText(activity, R.string.attachment_images_uploaded, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, R.string.attachment_images_uploaded_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
