/*
 * Routes background results to the defect detail screen on the thread whose Looper was current
 * when the handler was created. Workflow lists (1504) go to handleFlowList and defect details
 * (1516) to handleDetail. Message -20 carries the file saved by AttachmentDownloadTask2, and -19
 * carries a string for the attachment name. Each case checks the payload type first, so a null or
 * mismatched object is ignored.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.AttachmentPath;
import com.altania.wapp.business.defect.DefectDetail;
import com.altania.wapp.business.defect.bean.DefectWorkFlowList;
import com.altania.wapp.platform.logmgr.Log;

import java.io.File;

class DefectDetailHandler extends Handler {
    final DefectDetailActivity activity;
    
    DefectDetailHandler(DefectDetailActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1504:// 获取缺陷审批流信息
                if (msg.obj instanceof DefectWorkFlowList) {
                    DefectWorkFlowList list = (DefectWorkFlowList) msg.obj;
                    activity.handleFlowList(list);
                }
                break;
            case 1506:// 下载附件
                if (msg.obj instanceof AttachmentPath) {
                    AttachmentPath path = (AttachmentPath) msg.obj;
                    // Only a ServerRet.OK reply is logged as a success.
                    if (ServerRet.OK == path.getRetCode()) {
                        Log.i("DefectDetailActivity", "getAttachmentPath success");
                        path.getFilePaths();
                    }
                }
                break;
            case 1516:
                if (msg.obj instanceof DefectDetail) {
                    DefectDetail detail = (DefectDetail) msg.obj;
                    activity.handleDetail(detail);
                }
                break;
            case -20:
                // The attachment name and colour are updated even when no file came with the
                // message.
                activity.attachName.setText(activity.stringForAttach);
                activity.attachName.setTextColor(activity.getResources().getColor(R.color.defect_tijiao));
                if (msg.obj != null && msg.obj instanceof File) {
                    activity.mFile = (File) msg.obj;
                    // The image is shown only when the lowercased fileType equals an entry of
                    // picTypes; "JPG" matches if picTypes holds "jpg". On the first match the
                    // attachment row is hidden, the image becomes clickable, canClickAttach is
                    // cleared and the loop stops. Other types keep the attachment row.
                    for (String s : activity.picTypes) {
                        if (activity.fileType.toLowerCase().equals(s)) {
                            Picasso.with(activity).load(activity.mFile).into(activity.ivShowImage);
                            activity.llAttachment.setVisibility(View.GONE);
                            activity.ivShowImage.setClickable(true);
                            activity.canClickAttach = false;
                            break;
                        }
                    }
                }
                break;
            case -19:
                if (msg.obj != null && msg.obj instanceof String) {
                    activity.attachName.setText((String) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
