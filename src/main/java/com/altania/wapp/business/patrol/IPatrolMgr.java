package com.altania.wapp.business.patrol;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.business.patrol.entity.PatrolReport;

import java.util.List;

/**
 * Patrol service endpoints and operations. The appGis paths are relative, while the two constants
 * starting with http are complete URLs on their own.
 */
public interface IPatrolMgr
{
    String URL_CHECK_LIST_SUFFIX = "appGis/listAnnexCheckItems";
    String URL_COMPLETE_PATROL_SUFFIX = "appGis/completeAnnexObj";
    String URL_CREATE_TASK_SUFFIX = "appGis/createAnnexTask";
    String URL_GET_ANNEX_TASK_RECORD = "appGis/getAnnexTaskRecord";
    String URL_GET_ANNEX_TASK_REPORT = "appGis/getAnnexTaskReport";
    /**
     * Format string for String.format with four positional arguments: first point x and y, then
     * second point x and y. Arguments "1", "2", "3", "4" give nodes=[{"x":1,"y":2},{"x":3,"y":4}].
     * Edges are weighted by SmLength, and every result part is requested.
     */
    String URL_GET_NAV_NETWORK = "http://203.0.113.10:8090/iserver/services/transportationAnalyst-navigation_v1/rest/networkanalyst/nav_Network@db/path.json?nodes=[{\"x\":%1$s,\"y\":%2$s},{\"x\":%3$s,\"y\":%4$s}]&hasLeastEdgeCount=false&parameter={\"resultSetting\":{\"returnEdgeIDs\":true, \"returnNodeIDs\":true, \"returnPathGuides\":true, \"returnRoutes\":true, \"returnEdgeFeatures\":true, \"returnEdgeGeometry\":true, \"returnNodeFeatures\":true, \"returnNodeGeometry\":true}, \"weightFieldName\":\"SmLength\"}";
    String URL_PATROL_LIST_SUFFIX = "appGis/listAnnexObject";
    /**
     * Complete URL with no placeholders, unlike the navigation format string.
     */
    String URL_POST_GEORELATION_AREA = "http://203.0.113.10:8090/iserver/services/spatialAnalysis-navigation_v1/restjsr/spatialanalyst/datasets/area_cg@db/georelation.json";
    String URL_UPDATE_TASK_SUFFIX = "appGis/updateTaskStatus";

    /**
     * 等待业务初始化完毕
     */
    public void waitInitialized();
    
    /**
     * 清除所有未完成的任务
     */
    public void cancelAllTask();
    
    /**
     *  业务初始化方法
     */
    public void init();
    
    /**
     *  获取巡查任务
     * @param hd
     */
    public boolean requestPatrolObject(Handler hd, String stationId, String mtrType, Message message);
    
    /**
     *  推送巡查结果
     * @param hd
     * @param report
     */
    public boolean postPatrolComplete(Handler hd, String taskId, PatrolReport report, Message message);
    
    /**
     * 创建巡查任务
     * @param hd
     * @param stationId
     * @param taskName
     * @param objects
     */
    public boolean postPatrolTask(Handler hd , String stationId , String taskName,List<PatrolObj> objects);

    /**
     * 获取巡查项列表
     * @param hd
     * @param stationId
     * @param mtrType 
     */
    public boolean getPatrolCheckItems(Handler hd, String stationId, String mtrType);
    
    /**
     * get the patrol route network
     * 
     * @param hd
     * @param coordinatePair
     */
    public boolean getNavNetwork(Handler hd, String coordinatePair);

    /**
     *getGeorelationArea
     * @param handler
     * @param areaId
     */
    public boolean getGeorelationArea(Handler handler, String areaId);
    
    /**
     *getGeorelationAreaDate
     * @param handler
     * @param areaId
     */
    public boolean getGeorelationAreaDate(Handler handler, String areaId);
    
    /**
     * 巡检：更新巡检状态 
     * @param handler
     * @param taskId
     * @param stationId
     * @param taskStatus
     */
    public boolean updateTaskStatus(Handler handler, String taskId,String stationId, int taskStatus);
    
    /**
     * 巡检：获取巡检任务上报内容
     * @param handler
     * @param stationId
     * @param taskId
     */
    public boolean getAnnexTaskReport(Handler handler, String stationId, String taskId);
    
    /**
     * 巡检：获取巡检记录
     * @param handler
     * @param stationId
     * @param startTime
     * @param endTime
     * @param taskName
     */
    public boolean getAnnexTaskRecord(Handler handler, String stationId, String startTime, String endTime,String taskName);
    
}
