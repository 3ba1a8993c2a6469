/*
 * Applies background results to the PatrolStationGis screen on this handler's thread, dispatching
 * on the message code. Codes 803, 808 and 811 each hand patrol items to initGisItem: from a server
 * list, from a plain list, or from an unfinished report that also passes its images to loadImg.
 * Code 804 goes to handleComplete and 809 stores a working time. Code 2806 carries thumbnails,
 * which replace the shared static bitmap list and fill the picture grid, creating its adapter on
 * first use. Every message, handled or not, ends with one decrease of the progress dialog manager.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.patrol.PatrolItemList;
import com.altania.wapp.business.patrol.PatrolUnfinishedReport;
import com.altania.wapp.business.patrol.entity.PatrolItem;
import com.altania.wapp.platform.logmgr.Log;

import java.util.List;

class PatrolStationHandler extends Handler {
    final PatrolStationGis gis;

    PatrolStationHandler(PatrolStationGis psg) {
      gis = psg;
    }

    @Override
    public void handleMessage(Message msg)
    {
        ServerRet retCode;
        switch (msg.what)
        {
            case 803:
                if (msg.obj instanceof PatrolItemList)
                {
                    PatrolItemList itemList = (PatrolItemList)(msg.obj);
                    retCode = itemList.getRetCode();
                    if (ServerRet.OK == retCode)
                    {
                        // Items reach initGisItem only on an OK return code; otherwise the failure
                        // is logged and the screen keeps its current items.
                        PatrolItem[] mItems = itemList.getPatrolItems();
                        gis.initGisItem(mItems);
                    }
                    else
                    {
                        Log.i("PatrolStationGis", "PatrolItemList failed");
                    }
                }
                break;
            case 804:
                gis.handleComplete(msg);
                break;
            case 808:
                if (msg.obj instanceof List)
                {
                    List<?> items = (List<?>)msg.obj;
                    // toArray with a typed array needs every element of the list to be a
                    // PatrolItem.
                    gis.initGisItem(items.toArray(new PatrolItem[items.size()]));
                }
                break;
            case 809:
                // 记录DB查询到的进站时间
                gis.mWorkingTime = (Long)msg.obj;
                // Unlike the other codes, 809 has no type check, so the sender must put a Long in
                // obj.
                Log.i("PatrolStationGis", "数据库查询到的进站时间 mWorkingTime = " + gis.mWorkingTime);
                break;
            case 811:
                if (msg.obj != null && msg.obj instanceof PatrolUnfinishedReport)
                {
                    PatrolUnfinishedReport report = (PatrolUnfinishedReport)msg.obj;
                    retCode = report.getRetCode();
                    if (ServerRet.OK == retCode)
                    {
                      PatrolItem[] mItems = report.getItems();
                      gis.initGisItem(mItems);
                      gis.loadImg(report.getmImgs());
                    }
                    else
                    {
                      Log.i("PatrolStationGis", "PatrolItemList failed");
                    }
                }
                break;
            case 2806:
                if (msg.obj instanceof List)
                {
                    List<?> imgs = (List<?>)msg.obj;
                    // An empty result leaves the existing bitmaps and grid adapter untouched.
                    if (imgs.size() != 0)
                    {
                        PatrolStationGis.mGisVPAdapter.notifyDataSetChanged();
                        PatrolStationGis.mBitmaps.clear();
                        PatrolStationGis.mBitmaps.addAll((List<Bitmap>)imgs);
                        // The grid adapter is built on the first non-empty result and bound to the
                        // grid; later results only refresh it, because it reads mBitmaps by
                        // reference.
                        if (gis.picAdapter == null)
                        {
                            gis.picAdapter = new PatrolPicAdapter(PatrolStationGis.mContext, PatrolStationGis.mBitmaps);
                            PatrolStationGis.gvPic.setAdapter(gis.picAdapter);
                        }
                        else
                        {
                            gis.picAdapter.notifyDataSetChanged();
                        }
                    }
                }
            break;
            default:
                break;
        }
        // Runs after every code, including unknown ones, so the dialog count drops exactly once
        // per message.
        gis.mCustomProgressDialogManager.decrease();
    }
  }
