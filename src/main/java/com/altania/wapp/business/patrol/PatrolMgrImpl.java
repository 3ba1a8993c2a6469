/*
 * Sends the patrol-module requests to the server asynchronously through the shared NetRequest
 * singleton, using the auth mode held by LocalData. Most public request methods join a fixed path
 * onto baseUrl. The last three use baseUrl as given. Each one rejects a missing handler or an
 * invalid URL through isConditionMet and checks its own required arguments. It then packs the
 * arguments into string maps and passes them to netRequest together with a fresh reply builder,
 * the caller's Handler and a fixed per-request code. A true return only means the request was
 * handed off; the outcome is reported later through the handler, as the zip-failure path shows
 * with Message.obtain.
 */
package com.altania.wapp.business.patrol;

import android.os.Handler;
import android.os.Message;
import android.webkit.URLUtil;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.patrol.entity.PatrolItem;
import com.altania.wapp.business.patrol.entity.PatrolObj;
import com.altania.wapp.business.patrol.entity.PatrolReport;
import com.altania.wapp.business.patrol.entity.PatrolStep;
import com.altania.wapp.platform.http.HttpUtil;
import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.platform.util.ZipCompressing;
import com.altania.wapp.ui.maintain.patrol.bean.GeorelationAreaBean;
import com.altania.wapp.ui.maintain.patrol.bean.GeorelationAreaDateBean;
import com.altania.wapp.ui.maintain.patrol.bean.NavNetworkBean;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PatrolMgrImpl implements IPatrolMgr {

    public static final String TAG = "AlarmMgrImpl";

    public static final int INIT_TIMEOUT = 2000;

    private final NetRequest netRequest;

    private final LocalData localData;

    /**
     * Private, so the only instance is the one MgrHolder creates; both collaborators are fetched
     * once here and shared by every request.
     */
    private PatrolMgrImpl() {
        this.netRequest = NetRequest.getInstance();
        this.localData = LocalData.getInstance();
    }

    /**
     * MgrHolder is loaded only on the first call, so the instance is built lazily, and the JVM's
     * class-initialisation rules make that construction happen once even when several threads make
     * the first call together.
     */
    public static PatrolMgrImpl getInstance() {
        return MgrHolder.instance;
    }

    /**
     * Shared guard for every request method: it needs a non-null handler to report to and a URL
     * that Android's URLUtil.isValidUrl accepts. A false here makes the caller return false
     * without sending anything.
     */
    private boolean isConditionMet(Handler handler, String url) {
        if (handler == null) {
            return false;
        }
        if (url == null) {
            return false;
        }
        if (!URLUtil.isValidUrl(url)) {
            return false;
        }
        return true;
    }

    /**
     * Asks for the patrol objects of userName and refuses an empty name. The caller's message is
     * stored on the reply so it comes back with the response, and 801 is the code handed to
     * netRequest for the handler.
     */
    @Override
    public boolean requestPatrolObject(Handler handler, String baseUrl, String userName, Message message) {
        String url = HttpUtil.urlCat(baseUrl, "appGis/listAnnexObject");
        if (false == isConditionMet(handler, url)) {
            return false;
        }
        if (userName == null || userName.isEmpty()) {
            return false;
        }

        PatrolObjList reply = new PatrolObjList();
        reply.setUserDefinedMessage(message);

        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("userName", userName);

        netRequest.asynPost(url, Utils.createReqArgs(bodyMap), reply, handler, 801, localData.getAuthMode());
        return true;
    }
    
    /**
     * Creates a patrol task for the chosen objects, sending annexObjList next to the userName
     * field. Each PatrolObj contributes only its sId and annexObjId to that array. patrolObjs must
     * not be null, and an empty list sends an empty array. The new task id is read back by
     * PatrolTaskRetMsg.
     */
    @Override
    public boolean postPatrolTask(Handler handler, String baseUrl, String userName, List<PatrolObj> patrolObjs) {
        String url = HttpUtil.urlCat(baseUrl, "appGis/createAnnexTask");
        if (false == isConditionMet(handler, url)) {
            return false;
        }
        if (userName == null || userName.isEmpty()) {
            return false;
        }
        
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("userName", userName);

        PatrolTaskRetMsg reply = new PatrolTaskRetMsg();
        
        List<Map<String, String>> annexObjList = new ArrayList<Map<String, String>>();
        for (PatrolObj patrolObj : patrolObjs) {
            Map<String, String> annexObjMap = new HashMap<String, String>();
            annexObjMap.put("sId", patrolObj.getsId());
            annexObjMap.put("annexObjId", patrolObj.getAnnexObjId());
            
            annexObjList.add(annexObjMap);
        }

        Map<String, List<Map<String, String>>> listMap = new HashMap<String, List<Map<String, String>>>();
        listMap.put("annexObjList", annexObjList);

        netRequest.asynPost(url, Utils.createReqArgs(bodyMap, listMap), reply, handler, 802, localData.getAuthMode());
        
        return true;
    }

    /**
     * Fetches the check items for one station id; an empty sId is refused before anything is sent,
     * and 803 is the handler code.
     */
    @Override
    public boolean getPatrolCheckItems(Handler handler, String baseUrl, String sId) {
        String url = HttpUtil.urlCat(baseUrl, "appGis/listAnnexCheckItems");
        if (false == isConditionMet(handler, url)) {
            return false;
        }
        if (sId == null || sId.isEmpty()) {
            return false;
        }

        PatrolItemList reply = new PatrolItemList();

        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("sId", sId);

        netRequest.asynPost(url, Utils.createReqArgs(bodyMap), reply, handler, 803, localData.getAuthMode());
        return true;
    }

    /**
     * Uploads a finished patrol report together with one file. annexBaseInfo carries the report's
     * base map as a nested object, and annexSteps and annexItems carry the flattened steps and
     * items. The steps list must be non-null, while a null or empty items list just sends an empty
     * annexItems array.
     */
    @Override
    public boolean postPatrolComplete(Handler handler, String baseUrl, PatrolReport patrolReport, Message message) {
        String url = HttpUtil.urlCat(baseUrl, "appGis/completeAnnexObj");

        // 判断连接是否合法
        if (false == isConditionMet(handler, url)) {
            return false;
        }

        if (patrolReport == null) {
            return false;
        }

        // 构造消息，便于区分
        PatrolCompleteRetMsg reply = new PatrolCompleteRetMsg();
        reply.setUserDefinedMessage(message);

        // Raw type so a nested Map can be stored as the value of annexBaseInfo.
        Map bodyMap = new HashMap();
        Map<String, String> baseInfo = patrolReport.getBaseInfo();
        bodyMap.put("annexBaseInfo", baseInfo);
        
        // annexResult decides below whether the attachments directory is zipped or an empty
        // placeholder file is sent instead.
        String annexResult = baseInfo.get("annexResult");

        //巡检步伐
        List<Map<String, String>> patrolSteps = new ArrayList<Map<String, String>>();
        for (PatrolStep step : patrolReport.getSteps()) {
            Map<String, String> stepProperty = new HashMap<String, String>();
            // Numeric fields are sent as decimal strings, e.g. a step code of 3 becomes "3".
            stepProperty.put("stepCode", String.valueOf(step.getStepCode()));
            stepProperty.put("stepTime", String.valueOf(step.getStepTime()));
            stepProperty.put("stepRemark", step.getStepRemark());
            patrolSteps.add(stepProperty);
        }

        //巡检项报告
        List<Map<String, String>> patrolItems = new ArrayList<Map<String, String>>();
        List<PatrolItem> items = patrolReport.getItems();
        if(items != null && items.size() > 0) {
            for (PatrolItem item : patrolReport.getItems()) {
                Map<String, String> itemProperty = new HashMap<String, String>();
                itemProperty.put("annexItemId", item.getAnnexItemId());
                itemProperty.put("annexItemRemark", item.getAnnexItemRemark());
                itemProperty.put("annexItemResult", String.valueOf(item.getAnnexItemResult()));
                patrolItems.add(itemProperty);
            }
        }

        Map<String, List<Map<String, String>>> listMap = new HashMap<String, List<Map<String, String>>>();
        listMap.put("annexSteps", patrolSteps);
        listMap.put("annexItems", patrolItems);

        //取得压缩文件路径
        String attachsDirPath = patrolReport.getAttachsFile();
        
        // 创建存放空zip的文件夹
        File file = new File(PatrolReport.PATROL_ATTACH_ZIP_PATH);
        // Both branches put their file in this directory, so it is created first; a failed mkdirs
        // is only logged and the upload still goes ahead.
        if (!file.exists()) {
            if (file.mkdirs()) {
                Log.i(TAG, "zip mkdir success");
            } else {
                Log.i(TAG, "zip mkdir failed");
            }
        }
        
        // 结果为2时上传空文件
        if (String.valueOf(2).equals(annexResult)) {
        	// The name is fixed, so the same file is reused for every such report; createNewFile
        	// leaves an existing file as it is, and if it throws, the error is only logged and the
        	// upload is still attempted.
        	File zipFile = new File(PatrolReport.PATROL_ATTACH_ZIP_PATH, "for_patrol");
        	try {
				zipFile.createNewFile();
			} catch (IOException e) {
				Log.i(TAG, e.getMessage());
			}
        	// Uses the same code 804 as the zip branch, so the handler receives either outcome
        	// under one code.
        	netRequest.uploadFile(url, Utils.createReqArgs2(bodyMap, listMap), reply, zipFile, handler, 804, localData.getAuthMode());
        	
        }
        // 否则压缩附件目录后上传
        else {
        	// A missing attachments directory is created empty so the zip step still has a
        	// directory to pack.
        	File attachsDir = new File(attachsDirPath);
        	if (!attachsDir.exists())
        	{
        		Log.e(TAG, "there is no image file!");
        		attachsDir.mkdir();        		
        	}
        	
        	String zipFilePath = PatrolReport.PATROL_ATTACH_ZIP_PATH + File.separator;
        	// Timestamped name from getZipFileName, so reports zipped in different seconds do not
        	// overwrite each other's archive.
        	String zipFileName = getZipFileName();
        	
        	// Zipping runs on a new thread, and this method returns true before it finishes. The
        	// upload starts from onZipFinish with the path ZipCompressing reports, reusing the
        	// url, body maps and reply captured here.
        	new Thread(new ZipCompressing(zipFilePath,zipFileName, attachsDir, new ZipCompressing.OnZipOverListener() {
				@Override
				public void onZipFinish(String zipFilePath) {
					//上传zip文件
		            netRequest.uploadFile(url, Utils.createReqArgs2(bodyMap, listMap),
	                    reply, new File(zipFilePath), handler, 804, localData.getAuthMode());
				}

				// On failure nothing is uploaded and the handler receives the reply as an error.
				@Override
				public void onZipFail() {
					Log.i(TAG, "onZipFail failed");
					reply.setServerRet(ServerRet.ILLEGAL_STATE_EXCEPTION);
					Message.obtain(handler, 804, reply).sendToTarget();
				}
			})).start();
        }

        Log.d(TAG, "send postPatrolComplete request");
        return true;
    }

    /**
     * Sets a task's status; an empty taskId is refused, and the int state is sent as its decimal
     * string, e.g. 2 becomes "2".
     */
    @Override
    public boolean updateTaskStatus(Handler handler, String baseUrl, String taskId, int taskState) {
        String url = HttpUtil.urlCat(baseUrl, "appGis/updateTaskStatus");
        if (false == isConditionMet(handler, url)) {
            return false;
        }
        if (taskId == null || taskId.isEmpty()) {
            return false;
        }

        PatrolUpdateRetMsg reply = new PatrolUpdateRetMsg();

        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("taskId", taskId);
        bodyMap.put("taskStatus", String.valueOf(taskState));

        netRequest.asynPost(url, Utils.createReqArgs(bodyMap), reply, handler, 805, localData.getAuthMode());
        return true;
    }

    /**
     * ZIP_PREFIX is a SimpleDateFormat pattern; the underscore is not a pattern letter, so it is
     * copied literally into the name.
     */
    private static final String ZIP_PREFIX = "yyyyMMddHHmmss_";
    public static final String ZIP_SUBFIX = "patrol";

    /**
     * Formats the current local time with ZIP_PREFIX and appends ZIP_SUBFIX, giving 14 digits, an
     * underscore and "patrol"; two calls within the same second return the same name. A new
     * formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
     */
    private String getZipFileName() {
        SimpleDateFormat format = new SimpleDateFormat(ZIP_PREFIX, Locale.getDefault());
        String fileName = format.format(new Date()) + ZIP_SUBFIX;
        return fileName;
    }

    private static class MgrHolder {
        public static final PatrolMgrImpl instance = new PatrolMgrImpl();
    }

    @Override
    public void init() {

    }

    @Override
    public void cancelAllTask() {

    }

    @Override
    public void waitInitialized() {

    }

    /**
     * Requests the user's unfinished task report; an empty userName is refused, the reply is
     * parsed by PatrolUnfinishedTask, and 810 is the handler code.
     */
    @Override
	public boolean getAnnexTaskReport(Handler handler, String baseUrl, String userName){
		
		 String url = HttpUtil.urlCat(baseUrl, "appGis/getAnnexTaskReport");
		 
		 if (!isConditionMet(handler, url)) return false;
		 
		 if (userName == null || userName.isEmpty()) return false;
		 
		 PatrolUnfinishedTask reply = new PatrolUnfinishedTask();
		 
		 Map<String, String> map = new HashMap<String, String>();
		 map.put("userName", userName);
		
		 netRequest.asynPost(url, Utils.createReqArgs(map), reply, handler, 810, localData.getAuthMode());
		 
		 return true;
	}

	/**
	 * Requests the saved record of one patrol object within a task, parsed by
	 * PatrolUnfinishedReport. Only the handler and URL are checked, so null ids go into the body
	 * map as they are.
	 */
	@Override
	public boolean getAnnexTaskRecord(Handler handler, String baseUrl, String taskId, String stationId, String annexObjId){
		
			String url = HttpUtil.urlCat(baseUrl, "appGis/getAnnexTaskRecord");
		 
			if (!isConditionMet(handler, url)) return false;
		 
			PatrolUnfinishedReport reply = new PatrolUnfinishedReport();
		 
			Map<String, String> map = new HashMap<String, String>();
			map.put("taskId", taskId);
			map.put("sId", stationId);
			map.put("annexObjId", annexObjId);
		
			netRequest.asynPost(url, Utils.createReqArgs(map), reply, handler, 811, localData.getAuthMode());
			
			return true;
	}
	
	/**
	 * Uses baseUrl unchanged as the full request address, with no path appended and no body built;
	 * the reply is a NavNetworkBean with code 1006.
	 */
	@Override
	public boolean getNavNetwork(Handler handler, String baseUrl) {
		if (false == isConditionMet(handler, baseUrl)) {
			return false;
		}
		
		NavNetworkBean reply = new NavNetworkBean();

		netRequest.asynGetSuperMap(baseUrl, 
					reply, handler, 1006, localData.getAuthMode());

		return true;
	}
	
	/**
	 * Sends a fixed spatial-relation query to baseUrl: records from 0 onward, at most 1000
	 * expected, a CONTAIN relation with the border counted as inside, returning features and only
	 * geo-related results. The nested sourceFilter and referenceFilter maps are kept apart in
	 * objMap and passed to createReqArgs3 alongside the flat string fields.
	 */
	@Override
	public boolean getGeorelationArea(Handler handler, String baseUrl) {
		if (false == isConditionMet(handler, baseUrl)) {
			return false;
		}
		
		GeorelationAreaBean reply = new GeorelationAreaBean();

		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("isBorderInside", "true");
		bodyMap.put("startRecord", "0");
		bodyMap.put("expectCount", "1000");
		bodyMap.put("spatialRelationType", "CONTAIN");
		
		bodyMap.put("returnFeature", "true");
		bodyMap.put("returnGeoRelatedOnly", "true");

		Map<String, Object> objMap = new HashMap<String, Object>();
		
		Map<String, String> sourceMap = new HashMap<String, String>();
		sourceMap.put("attributeFilter", "SMID>0");
		
		Map<String, String> referenceMap = new HashMap<String, String>();
		referenceMap.put("name", "area_cg@db");
		referenceMap.put("attributeFilter", "SMID>0");
		
		objMap.put("sourceFilter", sourceMap);
		objMap.put("referenceFilter", referenceMap);
		
		netRequest.asynPostSuperMap(baseUrl, Utils.createReqArgs3(bodyMap, objMap), 
					reply, handler, 1007, localData.getAuthMode());

		return true;
	}
	
	/**
	 * Same unchanged-baseUrl pattern as getNavNetwork, replying through GeorelationAreaDateBean
	 * with code 1008.
	 */
	@Override
	public boolean getGeorelationAreaDate(Handler handler, String baseUrl) {
		if (false == isConditionMet(handler, baseUrl)) {
			return false;
		}
		GeorelationAreaDateBean reply = new GeorelationAreaDateBean();

		netRequest.asynGetSuperMap(baseUrl, 
					reply, handler, 1008, localData.getAuthMode());

		return true;
	}

}
