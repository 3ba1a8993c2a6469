/*
 * Applies server replies to DefectsActivity, choosing the branch by msg.what: 1513 carries a
 * delete result, 1501 defect counts, 1502 a page of defect history and 1503 the defect levels.
 * Each branch checks the payload type first and ignores anything else.
 */
package com.altania.wapp.ui.maintain.defects;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.defect.bean.DefectCommitResult;
import com.altania.wapp.business.defect.bean.DefectHistoryList;
import com.altania.wapp.business.defect.bean.DefectLevel;
import com.altania.wapp.business.defect.bean.DefectNumber;

class DefectsActivityHandler extends Handler {
    final DefectsActivity activity;

    DefectsActivityHandler(DefectsActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        DefectCommitResult commitResult;
        switch (msg.what) {

            case 1513: {
                if (msg.obj instanceof DefectCommitResult) {
                    commitResult = (DefectCommitResult) msg.obj;
                    // On success any batch selection is cleared and the list is reloaded. On
                    // failure the server's message is preferred, and the generic failure text is
                    // used only when that message is empty.
                    if (commitResult.getRetCode() == ServerRet.OK) {
                        // The selection reset is skipped when the adapter is null or holds no
                        // rows.
                        if ((this.activity.adapter != null) && (this.activity.adapter.getList() != null) && (this.activity.adapter.getList().size() != 0)) {
                            this.activity.setAdapterListUnchecked(this.activity.adapter.getList());
                            this.activity.selectItem.setText(R.string.by_batch);
                        }
                        Toast.makeText(this.activity, R.string.deletion_succeeded, 0).show();
                        this.activity.requestList();
                    } else if (!TextUtils.isEmpty(commitResult.getMessage())) {
                        Toast.makeText(this.activity, commitResult.getMessage(), 0).show();
                    } else {
                        Toast.makeText(this.activity, R.string.deletion_failed, 0).show();
                    }
                }
                break;
            }
            case 1501: {
                if ((msg.obj instanceof DefectNumber)) {
                    DefectNumber defectNumber = (DefectNumber) msg.obj;
                    this.activity.praseNum(defectNumber);
                }

                break;
            }
            case 1502:
                // The refresh animation ends before the type check, so the indicator stops even
                // when the payload is not a DefectHistoryList.
                this.activity.ptrFrameLayout.refreshComplete();
                if (msg.obj instanceof DefectHistoryList) {
                    DefectHistoryList historyList = (DefectHistoryList) msg.obj;
                    this.activity.handleList(historyList);
                }

                break;
            case 1503:
                if (msg.obj instanceof DefectLevel) {
                    DefectLevel defectLevel = (DefectLevel) msg.obj;
                    this.activity.handleLevel(defectLevel);
                }

                break;

            default:
                break;
        }
    }
}
