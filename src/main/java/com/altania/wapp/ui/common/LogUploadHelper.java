/*
 * Drives a one-time prompt to upload logs, using the state that LocalData keeps. logUploadExec
 * reads that state, shows the prompt the first time, closes it once an upload has started, and
 * resends on its own after an earlier failure or after back was pressed in the prompt.
 * requestLogUploadMsg hands the request to the UpLoadLogMgr singleton with the caller's Handler
 * and the stored server address. Its callback then writes success or failure back into LocalData.
 */
package com.altania.wapp.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.view.KeyEvent;

import com.altania.wapp.R;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.logmgr.UpLoadLogMgr;
import com.altania.wapp.platform.util.LocalData;

public class LogUploadHelper {
    protected static final String TAG = "LogUploadHelper";
    /** AlertDialog对象 */
    private AlertDialog mCreateDialog;
    /** 当前的上下文参数 */
    private Context mContext;
    /** 当前的handler参数 */
    private Handler mHandler;
    /** 本地数据管理对象 */
    LocalData mLocalData;

    /**
     * 构造函数
     * 
     * @param context Context
     * @param localData LocalData
     * @param handler Handler
     */
    public LogUploadHelper(Context context, LocalData localData, Handler handler) {
        mContext = context;
        mLocalData = localData;
        mHandler = handler;
    }

    /**
     * 执行日志上传
     */
    public void logUploadExec() {
        // LOG_UPLOAD_NO_UPLOAD, which is set when the user declines, falls to default with every
        // other unlisted state, so a declined prompt is not shown again from here.
        switch (mLocalData.getLogUploadState()) {
            case LocalData.LOG_UPLOAD_FIRST:
                // 如果未弹出过上传日志对话框，则弹出对话框
                alertDialog();
                break;
            case LocalData.LOG_UPLOAD_SUCCESS:
                // 日志上传已执行，若对话框仍在显示则关闭
                if (mCreateDialog != null && mCreateDialog.isShowing()) {
                    mCreateDialog.dismiss();
                }
                break;
            case LocalData.LOG_UPLOAD_FLASE:
                // 上一次未完成上传，则自动上传日志
                mLocalData.setLogUploadState(LocalData.LOG_UPLOAD_UPLOADING);
                requestLogUploadMsg();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出对话框
     */
    private void alertDialog() {
        AlertDialog.Builder newBuilder = new AlertDialog.Builder(mContext);
        // 提示用户上传日志
        Resources resources = mContext.getResources();
        String logUploadDialogContent = resources.getString(R.string.log_upload_dialog_content);
        String logUploadDialogNegativeText = resources.getString(R.string.log_upload_dialog_negative_text);
        String logUploadDialogPositiveText = resources.getString(R.string.log_upload_dialog_positive_text);
        // 消息提示框双按键
        newBuilder.setMessage(logUploadDialogContent).setNegativeButton(logUploadDialogNegativeText,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 先标记不上传日志
                    Log.i(TAG, "log is not uploaded");
                    mLocalData.setLogUploadState(LocalData.LOG_UPLOAD_NO_UPLOAD);
                }
            });
        newBuilder.setPositiveButton(logUploadDialogPositiveText, new DialogInterface.OnClickListener() {
            /**
             * onClick
             * 
             * @param dialog DialogInterface
             * @param which int
             */
            public void onClick(DialogInterface dialog, int which) {
                // 调用日志上传函数
                requestLogUploadMsg();
                Log.i(TAG, "requestLogUploadMsg method");
            }
        });
        // Kept in a field so the LOG_UPLOAD_SUCCESS branch and dismissDialog can close it, and
        // each call here replaces the previous reference.
        mCreateDialog = newBuilder.create();
        // 监听按键取消
        mCreateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            /**
             * 监听实体按键KEYCODE_BACK状态
             * 
             * @param keyCode int
             * @param event KeyEvent
             * @return boolean
             */
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // This fires for both the press and the release of back. Returning false leaves
                // the key to the dialog, which cancels itself, and the LOG_UPLOAD_FLASE state
                // makes the next logUploadExec upload without asking.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // 状态置为未点击过上传日志
                    mLocalData.setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
                }
                return false;
            }
        });
        // 点击对话框外部时不隐藏对话框
        mCreateDialog.setCanceledOnTouchOutside(false);
        mCreateDialog.show();
    }

    /**
     * 消除对话框
     */
    public void dismissDialog() {
        // 对话框正在显示时关闭
        if (mCreateDialog != null && mCreateDialog.isShowing()) {
            // Does nothing when no prompt was created or it is already hidden.
            mCreateDialog.dismiss();
        }
    }

    /**
     * 请求上传日志函数
     */
    void requestLogUploadMsg() {
        // 用户点了确认上传，则置为日志上传执行状态
        mLocalData.setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
        // 获取日志上传管理对象
        UpLoadLogMgr upLoadLogMgr = UpLoadLogMgr.getInstance();
        // The state is already LOG_UPLOAD_SUCCESS at this point, so a logUploadExec call while the
        // request is pending only closes the prompt. These callbacks then record the real outcome,
        // and a failure sets LOG_UPLOAD_FLASE so the next call retries.
        upLoadLogMgr.setRequestListener(new UpLoadLogMgr.OnRequestListener() {
            @Override
            public void requestSuccess() {
                Log.i(TAG, "log upload request success!");
                mLocalData.setLogUploadState(LocalData.LOG_UPLOAD_SUCCESS);
            }

            @Override
            public void requestFail() {
                Log.i(TAG, "log upload request failed!");
                mLocalData.setLogUploadState(LocalData.LOG_UPLOAD_FLASE);
            }
        });
        // 上传日志操作
        upLoadLogMgr.upLoadLog(mHandler, mLocalData.getServerAddress());
    }
}
