/*
 * Thin wrappers over the system DownloadManager. startDownLoad enqueues a download and returns its
 * ID, which the caller has to keep in order to pass it to cancelDownLoad or getProcess later.
 */
package com.altania.wapp.platform.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

public class DownLoadUtil {

	public static long startDownLoad(Context context,String url,String path){
		Uri downloadUri = Uri.parse(url);   
		DownloadManager.Request request = new DownloadManager.Request(downloadUri);
	
		
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		request.setTitle("下载");   
		request.setDescription("正在下载");   
		request.setAllowedOverRoaming(false);   
		// path is resolved under the app's own external files Downloads directory, not the shared
		// public one.
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, path);   
	    DownloadManager downloadManager= (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);   
		// enqueue returns at once while the system service runs the download; the returned ID is
		// the only handle to it.
		long id = downloadManager.enqueue(request);
		
		return id;
	}
	public static void cancelDownLoad(Context context,long id){
		DownloadManager downloadManager= (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManager.remove(id);
	}
	public static String getProcess(Context context,long id){
		// Stays "NA" when no download matches the ID, for example after cancelDownLoad has removed
		// it.
		String process_num = "NA";
		DownloadManager downloadManager= (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        //筛选下载任务，传入任务ID，可变参数
        query.setFilterById(id);

        Cursor c = downloadManager.query(query);
        if(c.moveToFirst()){
        int downloadColumnIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
        int totalbytesColumnIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES); 
        // Progress is a "done/total" string of raw byte counts, e.g. "1024/4096"; the total reads
        // -1 while the size is still unknown.
        process_num = c.getString(downloadColumnIndex)+"/"+c.getString(totalbytesColumnIndex);
        }
        // The cursor is closed whether or not a row was found.
        c.close();
		return process_num;
	} 
}
