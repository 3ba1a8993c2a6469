/*
 * Downloads a defect's attachment with a blocking HTTP GET and saves it under a Picture/Defects
 * folder. It then posts message -20 with the saved File to the activity's mHandler for display.
 * The URL is built from requestUrl, dfid and the stored station id, and the file is named
 * stationId_dfid_stringForAttach. A response without a downloadFileName header sets uploadHasPic
 * false and sends no message. Any exception is logged, and again no message is sent.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Environment;
import android.os.Message;

import com.altania.wapp.platform.http.HttpClientProxy;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class AttachmentDownloadTask2 implements Runnable {
    final DefectDetailActivity activity;
    
    AttachmentDownloadTask2(DefectDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        InputStream input = null;
        OutputStream output = null;
        try {
            String stationId = LocalData.getInstance().getStationId();
            String downloadUrl = "http://" + activity.requestUrl + "/defect/downloadAttachement.do?dfId=" + activity.dfid
                    + "&sId=" + stationId;
            Log.d("DefectDetailActivity", "downloadUrl" + downloadUrl);
            HttpGet httpRequest = HttpClientProxy.getHttpGet(downloadUrl);
            HttpResponse httpResponse = HttpClientProxy.httpClientBuilder().execute(httpRequest);
            Header contentTypeHeader = httpResponse.getFirstHeader("downloadFileName");
            String defectFileName = stationId + "_" 
                    + activity.dfid + "_"
                    + activity.stringForAttach;
            // Only the header's presence matters here; without it, the response is treated as
            // having no attachment.
            if (contentTypeHeader == null) {
                activity.uploadHasPic = false;
                return;
            }
            input = httpResponse.getEntity().getContent();
            String status = Environment.getExternalStorageState();
            String sdCardDir;
            // External storage is used when mounted; otherwise the app's cache directory is the
            // root of the folder chain.
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                sdCardDir = activity.getCacheDir().getAbsolutePath();
            }
            // 工单附件下载目录
            String sp_save_path = sdCardDir + File.separator + "FusionSolar"
                    + File.separator + "Picture" + File.separator
                    + "Defects";
            File sp_dirs = new File(sp_save_path);
            // mkdirs also creates missing parent folders. If it fails, the FileOutputStream below
            // throws, and the catch logs the error.
            if (!sp_dirs.exists()) {
                sp_dirs.mkdirs();
            }
            File file = new File(sp_dirs, defectFileName);
            output = new FileOutputStream(file);
            // Copies in 4096-byte chunks and writes only the count read each time, so a final
            // 1000-byte read writes exactly 1000 bytes.
            byte buffer[] = new byte[4096];
            int temp;
            while ((temp = input.read(buffer)) != -1) {
                output.write(buffer, 0, temp);
            }
            input.close();
            output.close();
            // The message is sent only after both streams are closed, so the handler receives a
            // complete file.
            Message msg = new Message();
            msg.what = -20;
            msg.obj = file;
            activity.mHandler.sendMessage(msg);
        } catch (Exception e) {
            Log.e("DefectDetailActivity", e.toString());
        } finally {
            // The streams are closed again here to cover exceptions thrown partway through the
            // copy.
            if (input != null) {
                try {
                    input.close();
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
