/*
 * Handles the reply to submitting a location for CommitLocaltionActivity. When the reply has an OK
 * return code, its isSuccess string decides the outcome: success shows a toast and finishes the
 * activity, anything else shows a failure toast. Every message, handled or not, dismisses the
 * progress dialog and is reported as consumed.
 */
package com.altania.wapp.ui.household;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.household.HouseholdLocaltionInfo;

/**
 * 提交地址信息的结果处理程序
 *
 */

class CommitLocationResultCallback implements Handler.Callback {
    final CommitLocaltionActivity activity;

    CommitLocationResultCallback(CommitLocaltionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2915:
                if ((msg.obj instanceof HouseholdLocaltionInfo)) {
                    HouseholdLocaltionInfo localtionInfo = (HouseholdLocaltionInfo) msg.obj;
                    // A return code other than OK shows no toast at all; only the dialog is closed
                    // below.
                    if (localtionInfo.getRetCode() == ServerRet.OK) {
                        // Only the exact lowercase string "true" counts as success. Null or any
                        // other value shows the failure toast.
                        if ("true".equals(localtionInfo.getIsSuccess())) {
                            Toast.makeText(activity.mContext, activity.getResources().getString(R.string.set_localtion_success), Toast.LENGTH_SHORT)
                                    .show();
                            activity.finish();
                        } else {
                            Toast.makeText(activity.mContext, activity.getResources().getString(R.string.set_localtion_failed), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
                break;
            default:
                break;
        }

        // This runs on every path, including after finish() was called.
        activity.mCustomProgressDialogManager.dismiss();

        // Returning true tells the Handler the message was handled, so the Handler's own
        // handleMessage is not called.
        return true;
    }
}
