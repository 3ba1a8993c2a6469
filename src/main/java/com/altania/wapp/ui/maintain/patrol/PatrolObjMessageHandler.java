/*
 * Hands the patrol object screen's asynchronous results to PatrolObjViewActivity: object lists,
 * task create, update and complete replies, the current task, locally stored objects, and the
 * asset update check. The asset path runs in order. Code 57 compares the server's blueprint time
 * with the local database and either starts a download (status DOWNLOAD) or moves on. Code 55 then
 * sets DONE and moves on. Each case checks the object type and ignores mismatches.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.altania.wapp.R;
import com.altania.wapp.business.asset.AssetUpdatetimeInfo;
import com.altania.wapp.business.asset.database.AssetDatabase;
import com.altania.wapp.business.asset.downloader.AssetDataDownloader;
import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.patrol.PatrolCompleteRetMsg;
import com.altania.wapp.business.patrol.PatrolObjList;
import com.altania.wapp.business.patrol.PatrolTaskRetMsg;
import com.altania.wapp.business.patrol.PatrolUpdateRetMsg;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.business.patrol.entity.PatrolTask;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.List;

class PatrolObjMessageHandler
        extends Handler {
    final PatrolObjViewActivity activity;

    PatrolObjMessageHandler(PatrolObjViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message goes through this
     * switch. Runnables posted to this handler and any Handler.Callback are never run.
     */
    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 801: {
                if (msg.obj instanceof PatrolObjList) {
                    activity.handleObjList(msg);
                }
                break;
            }

            case 802: {
                if (msg.obj instanceof PatrolTaskRetMsg) {
                    activity.handleCreateTask(msg);
                }
                break;
            }

            case 805: {
                if (msg.obj instanceof PatrolUpdateRetMsg) {
                    activity.handleUpdateTask(msg);
                }
                break;
            }
            case 804: {
                if (msg.obj instanceof PatrolCompleteRetMsg) {
                    activity.handleComplete(msg);
                }
                break;
            }
            case 807: {
                if (msg.obj instanceof List) {
                    // Replaces the list's contents in place and keeps the same list object.
                    activity.mMyPatrolObjs.clear();
                    activity.mMyPatrolObjs.addAll((List<PatrolObj>) msg.obj);
                    // When isAllView is true, only the data is updated; the adapter and map
                    // markers are not refreshed.
                    if (!activity.isAllView) {
                        activity.patrolAdapter.notifyDataSetChanged();
                        activity.clearMapExcludeLocation();
                        activity.setMapPatrolMarker();
                    }
                }
                break;
            }
            case 806: {
                if (msg.obj instanceof PatrolTask) {
                    PatrolTask task = (PatrolTask) msg.obj;
                    // A task exists, so its id is kept and the local database is asked to load its
                    // objects, with replies sent to activity.mHandler.
                    activity.mTaskId = task.getTaskId();
                    Log.i("PatrolObjViewActivity", "taskId ：" + activity.mTaskId);
                    // 给本地database请求数据
                    activity.mPatrolDatabase.loadObjInfos(activity.mContext, activity.mTaskId, activity.mHandler, activity.loginIp);
                } else {
                    // No task: when isAllView is false, the object layout is hidden and the
                    // no-site marker is shown.
                    if (!activity.isAllView) {
                        activity.mLayoutObj.setVisibility(View.GONE);
                        activity.setNoSiteMarker();
                    }
                }
                break;
            }
            case 57: {
                if (msg.obj instanceof AssetUpdatetimeInfo) {
                    AssetUpdatetimeInfo info = (AssetUpdatetimeInfo) msg.obj;
                    if (info != null && info.getRetCode().equals(ServerRet.OK)) {
                        long updatetime = info.getUpdateTime();
                        long dataBaseTime = AssetDatabase.getLastBlueprintUpdatetime(LocalData.getInstance()
                                .getStationId());
                        Log.i("PatrolObjViewActivity", "mmm query mUpdatetime :" + updatetime);
                        Log.i("PatrolObjViewActivity", "mmm database Updatetime :" + dataBaseTime);
                        // Any difference in either direction starts a download; only equal times
                        // skip it. For example, server 1700 against local 1600 downloads, while
                        // 1600 against 1600 goes straight to jumpNextPage.
                        if (dataBaseTime != updatetime) {
                            AssetDataDownloader downloader = new AssetDataDownloader();
                            downloader.startDownload(activity.mDownLoadProgress);
                            activity.status = PatrolObjViewActivity.ViewStatus.DOWNLOAD;
                        } else {
                            activity.jumpNextPage();
                        }
                    } else {
                        // A return code other than OK shows a load-failed toast but still
                        // continues to the next page.
                        Toast.makeText(activity.mContext, activity
                                .getResources()
                                .getString(R.string.loadDataFailed), Toast.LENGTH_SHORT).show();
                        activity.jumpNextPage();
                    }
                }
                break;
            }
            case 55: {
                // Download finished: status becomes DONE and the flow continues the same way as
                // when the times matched.
                Toast.makeText(activity.mContext, R.string.update_success, Toast.LENGTH_SHORT).show();
                activity.status = PatrolObjViewActivity.ViewStatus.DONE;
                activity.jumpNextPage();
                break;
            }

            default: {
                break;
            }
        }
    }
}
