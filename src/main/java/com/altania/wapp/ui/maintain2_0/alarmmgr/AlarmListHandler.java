/*
 * Routes results for AlarmmgrListActivity: a code 2 message with an AlarmNumInfo goes to
 * parseAlarmNumInfo when the server answered OK, and a code 3 message with an AlarmList goes to
 * parseAlarmList. Unlike the main screen's handler, this one dismisses the progress dialog only on
 * the failure paths. Those paths also reset the list screen: the adapter is rebound to the
 * activity's current list, the empty tips are set, paging returns to page 1 and the refresh frame
 * is finished.
 */
package com.altania.wapp.ui.maintain2_0.alarmmgr;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.alarmmgr.AlarmList;
import com.altania.wapp.business.alarmmgr.AlarmNumInfo;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.logmgr.Log;

import in.srain.cube.views.ptr.PtrFrameLayout;

class AlarmListHandler extends Handler {
    final AlarmmgrListActivity activity;

    AlarmListHandler(AlarmmgrListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 2: {
                if(msg.obj instanceof AlarmNumInfo) {
                    AlarmNumInfo alarmNumInfo = (AlarmNumInfo)msg.obj;
                    ServerRet retCode = alarmNumInfo.getRetCode();
                    if(ServerRet.OK == retCode) {
                        this.activity.parseAlarmNumInfo(alarmNumInfo);
                    } else {
                        // The server-error branch and the wrong-payload branch below run the same
                        // reset steps and must be changed together.
                        if(this.activity.mCustomProgressDialogManager != null) {
                            this.activity.mCustomProgressDialogManager.dismiss();
                        }

                        Log.i("AlarmmgrListActivity", "parseAlarmNumInfo: server return error.");
                        this.activity.mAlarmAdapter.setData(this.activity.mAlarmInfoList);
                        this.activity.mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
                        this.activity.mTextEmpty.setText(this.activity.getResources().getString(R.string.no_alarm));
                        // Resetting to 1 means the next paging request starts again from the first
                        // page, whatever page was being fetched.
                        this.activity.mCurrentPageNumber = 1;
                        // Ends the running refresh so the frame can be pulled again; setMode then
                        // puts it back in the Mode.REFRESH mode.
                        this.activity.ptrFrameLayout.refreshComplete();
                        this.activity.ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                    }
                } else {
                    if(this.activity.mCustomProgressDialogManager != null) {
                        this.activity.mCustomProgressDialogManager.dismiss();
                    }

                    Toast.makeText(this.activity.mContext, R.string.unknownTarget, Toast.LENGTH_SHORT).show();
                    this.activity.mAlarmAdapter.setData(this.activity.mAlarmInfoList);
                    this.activity.mImageEmpty.setImageResource(R.drawable.ic_lv_empty_tips);
                    this.activity.mTextEmpty.setText(this.activity.getResources().getString(R.string.no_alarm));
                    this.activity.mCurrentPageNumber = 1;
                    this.activity.ptrFrameLayout.refreshComplete();
                    this.activity.ptrFrameLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                break;
            }
            case 3: {
                // A code 3 message with any other payload type is dropped with no feedback, and
                // the progress dialog is left as it is.
                if(msg.obj instanceof AlarmList) {
                    this.activity.parseAlarmList(((AlarmList)msg.obj));
                }
                break;
            }
        }
    }
}
