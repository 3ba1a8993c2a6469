/*
 * Routes each message on the patrol object screen's handler by its what code to
 * PatrolObjViewActivity, either calling one of its handle methods or editing its shared fields
 * directly. The activity's lists (mMyPatrolObjs, mAllPatrolObjs, noRightPatrolObjs,
 * abortPatrolObjs), mTaskId, status and isAllView are read and written here, so the activity and
 * this class must agree on how they are used. isAllView gates most list and map refreshes: when it
 * is true, data is stored but the patrol object layer is not redrawn. Several branches call
 * mCustomProgressDialogManager.decrease, and in most branches a payload of an unexpected type is
 * dropped with no other effect.
 */
package com.altania.wapp.ui.maintain.patrol;

import android.content.Intent;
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
import com.altania.wapp.business.patrol.PatrolUnfinishedTask;
import com.altania.wapp.business.patrol.PatrolUpdateRetMsg;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.business.patrol.entity.PatrolTask;
import com.altania.wapp.business.plant.PlantList;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;

import java.util.Arrays;
import java.util.List;

/**
 * Handler处理各种事件
 * 
 */
class PatrolObjViewHandler extends Handler
{
    private final PatrolObjViewActivity activity;

    PatrolObjViewHandler(PatrolObjViewActivity activity)
    {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void dispatchMessage(Message msg)
    {
        switch (msg.what)
        {
            // 更新站点数据
            case 55:
                // toast提示
                Toast.makeText(activity.mContext, R.string.update_success, 0).show();
                
                // Status becomes DONE before the page jump; the download listener sets DONE the
                // same way on its failure path.
                activity.status = PatrolObjViewActivity.LoadStatus.DONE;//完成下载
                
                activity.jumpNextPage();
                break;
            case 57:
                // A payload of another type ends this case with no page jump and no download.
                if (msg.obj instanceof AssetUpdatetimeInfo)
                {
                    AssetUpdatetimeInfo updateInfo = (AssetUpdatetimeInfo) msg.obj;
                    // ret==0比较版本号
                    if (updateInfo != null && updateInfo.getRetCode().equals(ServerRet.OK))
                    {
                        // 拿出信息判断版本号
                        long mUpdatetime = updateInfo.getUpdateTime();
                        // The server time is compared with the one stored for the current station
                        // id; for example, server 12 and local 10 differ and start a download,
                        // while 12 and 12 go straight to the next page.
                        long mStationUpdatetime =
                            AssetDatabase.getLastBlueprintUpdatetime(LocalData.getInstance().getStationId());
        
                        Log.i("PatrolObjViewActivity", "mmm query mUpdatetime :" + mUpdatetime);
                        Log.i("PatrolObjViewActivity", "mmm database Updatetime :" + mStationUpdatetime);
        
                        // 版本号不一样才去下载信息
                        if (mStationUpdatetime != mUpdatetime)
                        {
                            // The download reports through mDownLoadProgress, and status is set to
                            // DOWNLOAD right after it is started.
                            new AssetDataDownloader().startDownload(activity.mDownLoadProgress);
                            
                            activity.status = PatrolObjViewActivity.LoadStatus.DOWNLOAD;//正在下载
                        }
                        else
                        {
                            activity.jumpNextPage();
                        }
                    }
                    else
                    {
                        // A non-OK reply is not retried; the page moves on with whatever asset
                        // data is already stored.
                        activity.jumpNextPage();
                    }
                }
                break;
            case 510:
                if (msg.obj instanceof PlantList)
                {
                    PlantList plantList = (PlantList) msg.obj;
                    activity.handleMaintainStationList(plantList);
                }
                // This runs outside the type check, so the progress dialog count drops even when
                // obj is not a PlantList.
                activity.mCustomProgressDialogManager.decrease();
                break;
            case 801:
                if (msg.obj instanceof PatrolObjList)
                {
                    PatrolObjList patrolObjs = (PatrolObjList) msg.obj;
                    activity.doWithAllPatrolObjs(patrolObjs);
                }
                break;
            case 802:
                if (msg.obj instanceof PatrolTaskRetMsg)
                {
                    // handleCreateTask, like handleComplete and handleUpdateTask below, receives
                    // the whole Message rather than the cast payload.
                    activity.handleCreateTask(msg);
                }
                break;
            case 807:
                if (msg.obj instanceof List)
                {
                    activity.mMyPatrolObjs.clear();
                    // The cast is unchecked, which is why the annotation is on the method, so the
                    // elements are assumed to be PatrolObj; the list is replaced, not appended to.
                    activity.mMyPatrolObjs.addAll((List<PatrolObj>) msg.obj);
                    
                    // In the all-objects view the new list is only stored; the adapter, markers
                    // and layout are left as they are.
                    if(activity.isAllView == false)
                    {
                        activity.patrolAdapter.notifyDataSetChanged();

                        activity.clearMapExcludeLocation();
                        activity.setMapPatrolMarker();

                        activity.mLayoutObj.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 810:
                // This is decreased before any checks, so it happens on every outcome, including a
                // failed or mistyped reply.
                activity.mCustomProgressDialogManager.decrease();

                if (msg.obj != null && msg.obj instanceof PatrolUnfinishedTask)
                {
                    PatrolUnfinishedTask patrolUnfinishedTask = (PatrolUnfinishedTask) msg.obj;

                    if (patrolUnfinishedTask.getRetCode().equals(ServerRet.OK))
                    {
                        PatrolTask task = patrolUnfinishedTask.getPatrolTask();
                        if (task != null)
                        {
                        	//设置附属站点名称
                    		activity.matchAnnexObjName(activity.mAllPatrolObjs, 
                    				patrolUnfinishedTask.getmPatrolObjs());

                        	// Annex names are matched from mAllPatrolObjs before this point
                        	// because the loop below moves objects whose annex name is still null
                        	// into noRightPatrolObjs.
                        	activity.mMyPatrolObjs.clear();
                            activity.mMyPatrolObjs.addAll(Arrays.asList(patrolUnfinishedTask.getmPatrolObjs()));
                            
                            //筛选出没有附属站点的站点
                            activity.noRightPatrolObjs.clear();
                            activity.abortPatrolObjs.clear();
                            // Example: A (name set, status 1), B (name null, status 1) and C (name
                            // set, status 0) leave only A in mMyPatrolObjs; B goes to
                            // noRightPatrolObjs and C to abortPatrolObjs, and one object can land
                            // in both.
                            for(PatrolObj item : patrolUnfinishedTask.getmPatrolObjs())
                            {
                            	if(item.getAnnexObjName() == null)
                            	{
                            		activity.noRightPatrolObjs.add(item);
                            	}
                            	
                            	if(item.getAnnexStatus() == 0)
                                {
                                	activity.abortPatrolObjs.add(item);
                                }
                            }
                            // removeAll matches by PatrolObj.equals, so any entry equal to a
                            // filtered object is removed as well.
                            activity.mMyPatrolObjs.removeAll(activity.noRightPatrolObjs);
                            activity.mMyPatrolObjs.removeAll(activity.abortPatrolObjs);

                            //给巡检点层更新数据
                            if(activity.isAllView == false)
                            {
                            	// The loading text and refresh button give way to the list, and
                            	// toastNoRightPatrolObj runs only after the adapter has been
                            	// notified.
                            	activity.stationLoading.setVisibility(View.GONE);
    		                    activity.refresh.setVisibility(View.GONE);
    		                    activity.mObjListView.setVisibility(View.VISIBLE);
    		                        
    		                    activity.patrolAdapter.notifyDataSetChanged();

    		                    activity.toastNoRightPatrolObj();		                        	
    		                		
    		                    activity.clearMapExcludeLocation();
    		                    activity.setMapPatrolMarker();

    		                    activity.mLayoutObj.setVisibility(View.VISIBLE);
                            }
                            
                        	// The task id is stored in both views, unlike the UI updates above,
                        	// which happen only outside the all-objects view.
                        	activity.mTaskId = task.getTaskId();
                        	
                        }
                        else
                        {
                        	// For an OK reply with no task, the object layout is hidden, and
                        	// setNoSiteMarker runs only once isMapLoad is true.
                        	if(activity.isAllView == false)
                        	{
                        		activity.mLayoutObj.setVisibility(View.GONE);
	                            if (activity.isMapLoad)
	                            {
	                            	activity.setNoSiteMarker();
	                            }
                        	}
                        }

                        // This is logged for both task outcomes, so after a null task it prints
                        // the id left from an earlier message.
                        Log.i("PatrolObjViewActivity", "taskId \uff1a" + activity.mTaskId);
                    }
                    else
                    {
                        // A non-OK reply leaves the lists untouched and shows the load failure
                        // text together with the refresh button.
                        activity.stationLoading.setText(activity.getString(R.string.load_failed));
                        activity.refresh.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 804:
                if (msg.obj instanceof PatrolCompleteRetMsg)
                {
                    activity.handleComplete(msg);
                }
                break;
            case 806:
                if(msg.obj != null  && msg.obj instanceof PatrolTask)
                {
                	PatrolTask patrolTask = (PatrolTask)msg.obj;
                	// mTaskId is set before loadObjInfos because it is passed in, along with
                	// mHandler and loginIp.
                	activity.mTaskId = patrolTask.getTaskId();
                    
                	Log.i("PatrolObjViewActivity", "taskId \uff1a" + activity.mTaskId);
                	activity.mPatrolDatabase
                             .loadObjInfos(activity.mContext, activity.mTaskId, activity.mHandler, activity.loginIp);
                }
                else if (activity.isAllView == false)
                {
                    // Without a task, the partial view hides the object layout and clears the
                    // markers, while the all-objects view keeps the layout visible.
                    activity.mLayoutObj.setVisibility(View.GONE);
                    activity.setNoSiteMarker();
                }
                else
                {
                    activity.mLayoutObj.setVisibility(View.VISIBLE);
                }
                break;
            case 805:
                if (msg.obj instanceof PatrolUpdateRetMsg)
                {
                    activity.handleUpdateTask(msg);
                }
                break;
            case 812:
                activity.mCustomProgressDialogManager.decrease();
                // The reply PatrolObj carries the originally clicked object in its user-defined
                // Message obj, and that original object is what gets passed on.
                if(msg.obj != null  && msg.obj instanceof PatrolObj)
                {
                    PatrolObj patrolObj = (PatrolObj)msg.obj;
                    int annexStatus = patrolObj.getAnnexStatus();
                    String remark = patrolObj.getRemark();
                    
                    PatrolObj oldPatrolObj = (PatrolObj) patrolObj.getUserDefinedMessage().obj;
                    
                    // Only a change from annex status 2 to 4 is copied onto the original, along
                    // with its remark; any other pair opens the page with the original unchanged.
                    if(oldPatrolObj.getAnnexStatus() == 2
                            && annexStatus == 4)
                    {
                        oldPatrolObj.setAnnexStatus(annexStatus);
                        oldPatrolObj.setRemark(remark);
                    }
                    
                    // isAllView is reset only after the GIS page is started, and only when obj was
                    // a PatrolObj.
                    Intent intent = new Intent(activity, PatrolStationGis.class);
                    intent.putExtra("taskId", activity.mTaskId);
                    intent.putExtra("patrolObj", (PatrolObj)oldPatrolObj);
                    activity.startActivity(intent);
                    
                    activity.isAllView = false;
                }
                break;
            default:
                break;
        }
    }
}
