/*
 * Applies results posted to the station map screen: patrol item lists, the working time, locally
 * loaded pictures and completion replies. Every path through the switch calls
 * mCustomProgressDialogManager.decrease() exactly once per message, including unknown codes.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.patrol.PatrolItemList;
import com.altania.wapp.business.patrol.entity.PatrolItem;
import com.altania.wapp.platform.logmgr.Log;

import java.util.List;

class GisMessageHandler
        extends Handler {
    final PatrolStationGis gis;

    GisMessageHandler(PatrolStationGis gis) {
        this.gis = gis;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A server reply. On OK its items go to initGisItem; otherwise a load-failed toast is
            // shown.
            case 803: {
                if (msg.obj instanceof PatrolItemList) {
                    PatrolItemList itemList = (PatrolItemList) msg.obj;
                    ServerRet retCode = itemList.getRetCode();
                    if (ServerRet.OK == retCode) {
                        PatrolItem[] patrolItems = itemList.getPatrolItems();
                        gis.initGisItem(patrolItems);
                    } else {
                        Toast.makeText(gis.mContext, gis
                                .getResources()
                                .getString(R.string.loadDataFailed), Toast.LENGTH_SHORT).show();
                        Log.i("PatrolStationGis", "PatrolItemList failed");
                    }
                }
                // falls through to the list handling below
            }

            // Reached directly with a local item list or by falling through from 803. The List
            // branch converts it to an array for initGisItem. The decrease here is the only one
            // for both cases.
            case 808: {
                if (msg.obj instanceof List) {
                    List<PatrolItem> patrolItems = (List<PatrolItem>) msg.obj;
                    PatrolItem[] myPatrolItems = patrolItems.toArray(new PatrolItem[patrolItems.size()]);
                    gis.initGisItem(myPatrolItems);
                }
                gis.mCustomProgressDialogManager.decrease();
                break;
            }
            case 809: {
                // Unboxes the posted Long into mWorkingTime.
                gis.mWorkingTime = (Long) msg.obj;
                gis.mCustomProgressDialogManager.decrease();
                break;
            }
            // Posted by LoadLocalPicsRunnable. The message's list only decides whether anything
            // loaded; the adapter and picView read the lists already stored on gis.
            case 2806: {
                if (msg.obj instanceof List) {
                    List<Bitmap> bitmaps = (List<Bitmap>) msg.obj;
                    if (bitmaps.size() != 0) {
                        gis.mGisVPAdapter.setBitmaps(gis.mOriginalBitmaps);
                        gis.mGisVPAdapter.notifyDataSetChanged();
                        //这里显示图片
                        gis.picView.setBitmaps(gis.mBitmaps);
                    }
                }
                gis.mCustomProgressDialogManager.decrease();
                break;
            }

            case 804: {
                // handleComplete receives the whole Message, not only its obj.
                gis.handleComplete(msg);
                gis.mCustomProgressDialogManager.decrease();
                break;
            }
            default: {
                gis.mCustomProgressDialogManager.decrease();
                break;
            }
        }
    }
}
