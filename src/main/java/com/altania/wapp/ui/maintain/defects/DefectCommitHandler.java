/*
 * Receives results posted back to the commit activity and routes each one by its message code to
 * that activity's handlers. Before that, it broadcasts ACTION_DEFECTS_UPDATE for every message.
 * Each branch acts only when msg.obj has the expected result type. The commit, reject, hand-over
 * and draft branches lower the activity's progress dialog count before passing the result on. The
 * list branches store the returned list on the activity and open the worker picker screen or a
 * type picker, while a return code other than OK shows a toast. The handler reads and writes the
 * activity's views directly, so it must be created on the UI thread, because a Handler built
 * without a Looper binds to the thread that creates it.
 */
package com.altania.wapp.ui.maintain.defects;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.DefectReason;
import com.altania.wapp.business.defect.DeviceTypeList;
import com.altania.wapp.business.defect.UploadAttachmentRet;
import com.altania.wapp.business.defect.UserList;
import com.altania.wapp.business.defect.bean.DefectCommitResult;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.ui.maintain.defects.picker.worker.WorkerPickerActivity;

import java.io.Serializable;

/**
 * handler消息处理
 */
class DefectCommitHandler extends Handler {
    private final DefectCommitActivity activity;

    DefectCommitHandler(DefectCommitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The broadcast is sent before the switch, so it goes out even for unknown codes and for
        // payloads of the wrong type.
        Intent mIntent = new Intent("ACTION_DEFECTS_UPDATE");
        activity.sendBroadcast(mIntent);

        switch (msg.what) {
            case 1512:
                // 驳回的返回
                if (msg.obj instanceof DefectCommitResult) {
                    activity.mCustomProgressDialogManager.decrease();
                    DefectCommitResult result = (DefectCommitResult) msg.obj;

                    activity.handleReject(result);
                }
                break;

            case 1505:
                // 提交工单的返回
                if (msg.obj instanceof DefectCommitResult) {

                    activity.mCustomProgressDialogManager.decrease();

                    DefectCommitResult result = (DefectCommitResult) msg.obj;
                    activity.handleResult(result);

                }

                break;
            case 1511:
                // 移交的返回
                if (msg.obj instanceof DefectCommitResult) {
                    activity.mCustomProgressDialogManager.decrease();

                    DefectCommitResult result = (DefectCommitResult) msg.obj;

                    activity.handleHandOver(result);

                }

                break;
            case 1510:
                // 进入草稿箱的返回
                if (msg.obj instanceof DefectCommitResult) {
                    activity.mCustomProgressDialogManager.decrease();
                    DefectCommitResult result = (DefectCommitResult) msg.obj;
                    activity.handleCaogao(result);
                }
                break;
            case 1507:
                // 获取人员列表的返回
                if (msg.obj instanceof UserList) {
                    activity.mCustomProgressDialogManager.decrease();
                    UserList userList = (UserList) msg.obj;
                    // On an OK code the list is kept on the activity and passed, together with the
                    // current name, the site, a title and the chosen user name, to
                    // WorkerPickerActivity. Its result returns under request code 2801.
                    if (ServerRet.OK == userList.getRetCode()) {
                        activity.workerList = userList.getUserList();
                        Intent intent = new Intent();
                        // The cast requires the list object to be Serializable at runtime, or it
                        // throws ClassCastException.
                        intent.putExtra("workerList", (Serializable) activity.workerList);
                        // An empty person field passes null as selectName instead of an empty
                        // string.
                        intent.putExtra("selectName",
                                        TextUtils.isEmpty(activity.person.getText())
                                                        ? null
                                                        : activity.person.getText().toString());
                        intent.putExtra("mUserregistesite", activity.mUserregistesite);
                        intent.putExtra("title", activity.getResources().getString(R.string.select_staff));
                        intent.putExtra("userName", activity.chooseUserName);
                        intent.setClass(activity, WorkerPickerActivity.class);
                        activity.startActivityForResult(intent, 2801);
                    } else {
                        Toast.makeText(activity, "网络状况不佳，暂时无法获取人员列表", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1515:
                Log.i("DefectCommitActivity", "upLoadMessageReturn");
                // 上传图片
                if (msg.obj instanceof UploadAttachmentRet) {
                    UploadAttachmentRet uploadAttachmentRet = (UploadAttachmentRet) msg.obj;
                    // 返回成功
                    if (ServerRet.OK == uploadAttachmentRet.getRetCode()) {
                        // After an OK upload the activity's mFile is deleted when it is set. After
                        // a failure the file is kept and only a toast is shown.
                        if (null != activity.mFile)
                            activity.mFile.delete();
                        Log.i("DefectCommitActivity", "UploadAttachmentSuccess");
                        Toast.makeText(activity, R.string.attachment_images_uploaded, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, R.string.attachment_images_uploaded_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1517:
                // 查看设备类型
                if (msg.obj instanceof DeviceTypeList) {
                    DeviceTypeList resultList = (DeviceTypeList) msg.obj;
                    if (ServerRet.OK == resultList.getRetCode()) {
                        Log.i("DefectCommitActivity", "getDevTypeList Success");
                        activity.deviceTypeList = resultList.getDevTypeList();
                        // The device type list is stored on the activity before showDefTypePicker
                        // is called.
                        activity.showDefTypePicker();
                    } else {
                        Toast.makeText(activity, "网络状况不佳，暂时无法获取设备类型列表", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1518:
                // 查询故障原因列表
                if (msg.obj instanceof DefectReason) {
                    DefectReason defReason = (DefectReason) msg.obj;
                    if (ServerRet.OK == defReason.getRetCode()) {
                        Log.i("DefectCommitActivity", "getDefectTypeList Success");
                        activity.defTypeList = defReason.getReasonList();
                        // setData runs before show, so PickerDialog's onCreate finds an adapter,
                        // and the current flawTypeStr text becomes the name the dialog marks as
                        // selected.
                        activity.defTypePickerDialog.setData(activity.defTypeList, activity.flawTypeStr.getText()
                                        .toString());
                        activity.defTypePickerDialog.show();
                    } else {
                        Toast.makeText(activity, "网络状况不佳，暂时无法获取故障类型列表", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
