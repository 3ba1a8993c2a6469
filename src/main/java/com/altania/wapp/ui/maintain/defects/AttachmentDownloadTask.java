/*
 * Runnable that builds the attachment download URL from mUrl, dfId and stationId. It makes sure
 * the local FusionSolar/Picture/Defects folder exists, then asks NetRequest to fetch the file into
 * it under mFileName, passing the activity's handler and the current auth mode.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Environment;

import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.util.LocalData;

import java.io.File;

class AttachmentDownloadTask implements Runnable {
	
	final NewDefectActivity activity;
	
	AttachmentDownloadTask(NewDefectActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		String urlStr = activity.mUrl + "/defect/downloadAttachement.do?" + "dfId=" + activity.dfId + "&sId="
				+ activity.stationId;
		// External storage is the root only when it is mounted. Otherwise the app cache directory
		// is used, giving for example <cache>/FusionSolar/Picture/Defects.
		String saveDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? Environment.getExternalStorageDirectory().getAbsolutePath() : activity.getCacheDir().getAbsolutePath();
		saveDir += File.separator + "FusionSolar" + File.separator + "Picture" + File.separator + "Defects";

		File localFile = new File(saveDir);

		// mkdirs also creates any missing parent folders, such as FusionSolar and Picture.
		if (!localFile.exists()) {
			localFile.mkdirs();
		}

		NetRequest.getInstance().getFile(urlStr, activity.mHandler,
				1521,
				LocalData.getInstance().getAuthMode(), activity.mFileName, localFile);
	}

}
