/*
 * Shows a short toast for two system download broadcasts: a finished download, naming its download
 * ID, and a tap on a download notification; any other action is ignored.
 */
package com.altania.wapp.platform.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class DownLoadCompleteReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
		// The ID shows as -1 when the broadcast carries no download ID extra.
		Toast.makeText(context, "编号："+intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)+"的下载任务已经完成！",Toast.LENGTH_SHORT).show(); 
		}else if(intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){
		Toast.makeText(context, "点击通知栏消息", Toast.LENGTH_SHORT).show(); 
		}
	}
	

}
