/*
 * Receives the result of a file download and passes it to the activity's mHandler as a Message.
 * Failures are sent with what = 1111 and the error text; successes are sent with what = 1112 and
 * the File. On success it first records the file path and marks the picture as present and
 * downloaded.
 */
package com.altania.wapp.ui.maintain.ticketmgrxiexin.operationticket;

import android.os.Message;

import com.altania.wapp.ui.maintain.ticketmgrxiexin.utils.FileCallBack;

import java.io.File;

class FileDownloadCallBack extends FileCallBack {
    final OpreationTicketFinalityActivity activity;

    FileDownloadCallBack(OpreationTicketFinalityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onFailure(String errorCode, String msg) {
        Message message = new Message();
        message.obj = msg;
        message.what = 1111;
        activity.mHandler.sendMessage(message);
    }

    @Override
    protected void onSuccess(File response) {
        // The path is only updated for a non-null file. The flags and the 1112 message are sent
        // even when response is null.
        if (null != response) {
            activity.mFilePath = response.getAbsolutePath();
        }

        activity.mHasPic = true;
        activity.mAttachmentHasDonwnload = true;

        Message message = new Message();
        message.obj = response;
        message.what = 1112;
        activity.mHandler.sendMessage(message);
    }
}
