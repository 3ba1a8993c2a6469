/*
 * Builds and sends the app's defect-related HTTP requests through one shared instance. Each
 * request method joins the server address with a path, checks the URL and handler with
 * isConditionMet, and adds the SSO token to the parameters; most methods also add the language
 * code. It then serialises the parameters and hands URL, arguments, a response builder from
 * DefectReqType, a message type and the stored auth mode to NetRequest. Methods return false when
 * the precondition fails and true once the request has been handed to NetRequest, so true says
 * nothing about the server's answer.
 */
package com.altania.wapp.business.defect.manager;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.altania.wapp.business.defect.DefectReqType;
import com.altania.wapp.business.defect.bean.DefectHistoryQuery;
import com.altania.wapp.common.WApplication;
import com.altania.wapp.platform.auth.AuthMgr;
import com.altania.wapp.platform.auth.AuthMode;
import com.altania.wapp.platform.http.HttpUtil;
import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.defects.InfoForQuery;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DefectMgrImpl implements IDefectMgr{
	public static final String TAG = "DefectMgrImpl";
	/**
	 * Parameter name under which the SSO token is sent.
	 */
	public static final String TOKEN_710 = "token710";

    public static final String ENCODING = "UTF-8";
    public static final int INIT_TIMEOUT = 2 * 1000;

    /**
     * SimpleDateFormat pattern; the trailing underscore is not a pattern letter, so it appears
     * literally in the output.
     */
    private static final String ZIP_PREFIX = "yyyyMMddHHmmss_";
    public static final String ZIP_SUBFIX = "Defect_Pictures";

	/**
	 * Both collaborators are fetched once in the constructor and shared by every request.
	 */
	private final NetRequest netRequest;
    private LocalData localData;
	
	/**
	 * Private, so the only instance is the one built by MgrHolder.
	 */
	private DefectMgrImpl() {
        netRequest = NetRequest.getInstance();
        localData = LocalData.getInstance();
	}
	
	/**
	 * Holder idiom: the JVM creates the instance on the first getInstance call, and class
	 * initialisation guarantees it is built once, even with concurrent callers.
	 */
	private static class MgrHolder {
		public static final DefectMgrImpl instance = new DefectMgrImpl();
	}
	
	public static DefectMgrImpl getInstance() {
		return MgrHolder.instance;
	}

	@Override
	public void init() {
	}

	/**
	 * Returns false for a null handler, a null URL, or a URL that URLUtil.isValidUrl rejects.
	 * Callers run this check before changing their parameters, so a failure leaves the caller's
	 * map untouched.
	 */
	private boolean isConditionMet(Handler handler, String reqUrl) {

        if(handler == null) {
            return false;
        }
        
        if(reqUrl == null) {
            return false;
        }
        
        if(!URLUtil.isValidUrl(reqUrl)) {
            return false;
        }
        
        return true;
    }
	
	/**
	 * Posts a defect request of the given type to the server.
	 *
	 * @return false if the handler is missing or the URL is invalid
	 */
    @Override
    public boolean requestDefectInfo(DefectReqType reqType, Handler handler,
    		String serverUrl, Map<String, String> paramData) {
        // Utils first gives the server address an http scheme, then the path suffix of the request
        // type is joined on.
        String httpScheme = Utils.generateUrlWithHttp(serverUrl);
    	String reqUrl = HttpUtil.urlCat(httpScheme, reqType.getSuffix());
        if (!isConditionMet(handler, reqUrl)) {
            return false;
        }
        // These puts change the caller's map, and they overwrite any value already under either
        // key; a null paramData throws here.
        paramData.put(TOKEN_710, AuthMgr.getInstance().getSSOToken());
        paramData.put("language_code", Utils.getConfigLanguge(WApplication.getContext()));
        String args = Utils.createReqArgs(paramData);

        // The builder created for this request type is what later parses the response.
        DefectUserDataBuider builder = DefectReqType.createRetMsgObj(reqType);
        Integer api = reqType.getAppMsgType();
        AuthMode authMode = this.localData.getAuthMode();
        this.netRequest.asynPost(reqUrl, args, builder, handler, api, authMode);
        return true;
    }

	public boolean requestWorkers(String sId, Handler handler,
								  String chileUrl, String taskDefKey, String currentTask,boolean isFaultType) {

		// Serialised as a JSON string with both filters empty, for example
		// {"username":"","name":""}, in HashMap order.
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("username", "");
		queryMap.put("name", "");
		JSONObject json = new JSONObject(queryMap);

		Map<String, String> paramData = new HashMap<String, String>();

		// isFaultType chooses between the only two ticket types sent here.
		if(isFaultType) {
			paramData.put("ticketType", "fault");
		}else{
			paramData.put("ticketType", "workTicketTwo");
		}

		// Only the exact string true sends true; null or any other text sends false.
		if("true".equals(currentTask)){
			paramData.put("currentTask","true");
		}else{
			paramData.put("currentTask","false");
		}

		// A null or empty taskDefKey is left out rather than sent blank.
		if(!TextUtils.isEmpty(taskDefKey)) {
			paramData.put("taskDefKey", taskDefKey);
		}
		paramData.put("sId", sId);
		paramData.put("query", json.toString());
		paramData.put("rp", "1000");//获取条数
		paramData.put("page", "1");
		paramData.put("isPass", "true");
		paramData.put("registSite", "");//消缺点的id
		paramData.put("isCheck", "true");
		paramData.put("isApp", "app");
		// chileUrl serves as the server address, and requestDefectInfo can still return false for
		// it.
		return DefectMgrImpl.this.requestDefectInfo(DefectReqType.DEFECT_WORKER, handler,
								chileUrl, paramData);
	}

	//获取参数字典信息
	public boolean requestParamGetInfo(Handler handler,String serverUrl) {
		Map<String, String> paramData = new HashMap<String, String>();
		paramData.put("paramName","ticketDefectType");//消缺点故障类型

		return DefectMgrImpl.this.requestDefectInfo(DefectReqType.GET_PARAM_GETINFO,handler,serverUrl,paramData);
	}

	//获取指定负责人
	public boolean requestBestSuitableAssian(Handler handler,String procDefId, String procInsId, String procStatus,
											 String sId, String serverUrl) {

		Map<String, String> paramData = new HashMap<String, String>();
		paramData.put("procDefId", procDefId);
		paramData.put("procInsId", procInsId);
		paramData.put("procStatus", procStatus);
		paramData.put("sId", sId);
		paramData.put("isApp", "app");

		return DefectMgrImpl.this.requestDefectInfo(DefectReqType.GET_BEST_SUITABLE_ASSIAN,handler,serverUrl,paramData);
	}

	/**
	 * Passes the caller's map straight through, so that map also receives the token and language
	 * entries.
	 */
	public boolean requestListProcessRuning(Handler handler,String serverUrl,Map<String, String> paramData) {
		return DefectMgrImpl.this.requestDefectInfo(DefectReqType.GET_LIST_PROCESS_RUNING,handler,serverUrl,paramData);
	}

	public boolean requestDefectInfoWithObject(DefectReqType reqType, Handler handler,
			String serverUrl, Map<String, String> paramData , List<DefectHistoryQuery> queryInfo){
	    String httpScheme = Utils.generateUrlWithHttp(serverUrl);
	    String reqUrl = HttpUtil.urlCat(httpScheme, reqType.getSuffix());
	    if (!isConditionMet(handler, reqUrl)) {
	        return false;
	    }
	    paramData.put(TOKEN_710, AuthMgr.getInstance().getSSOToken());
	    paramData.put("language_code", Utils.getConfigLanguge(WApplication.getContext()));
	    
	    //CHECKSTYLE:OFF	    
	    Map<String, Map<String, String>> obj = new HashMap<String, Map<String, String>>();
	    // Each pass writes to the same query key, so after the loop obj holds only the fields of
	    // the last list entry. An empty list leaves obj empty, and a null list throws.
	    for (DefectHistoryQuery queryData : queryInfo) {
            Map<String, String> sub = new HashMap<String, String>();
            sub.put("defectGradeQueryInfo", queryData.getDefectGradeQueryInfo());
            sub.put("procInsState", queryData.getProcInsState());
            sub.put("defectStatusQueryInfo", queryData.getDefectStatusQueryInfo());
            sub.put("dfFindTimeStart", queryData.getDfFindTimeStart());
            sub.put("dfFindTimeEnd", queryData.getDfFindTimeEnd());
            obj.put("query", sub);
        }
	    //CHECKSTYLE:ON
	    String args = Utils.createReqArgs3(paramData, obj);
	
	    DefectUserDataBuider builder = DefectReqType.createRetMsgObj(reqType);
	    Integer api = reqType.getAppMsgType();
	    AuthMode authMode = this.localData.getAuthMode();
	    this.netRequest.asynPost(reqUrl, args, builder, handler, api, authMode);
	    return true;
	}

	public boolean requestDefectInfoWithObject2(DefectReqType reqType, Handler handler,
            String serverUrl, Map<String, String> paramData , List<InfoForQuery> queryInfo){
        String httpScheme = Utils.generateUrlWithHttp(serverUrl);
        String reqUrl = HttpUtil.urlCat(httpScheme, reqType.getSuffix());
        if (!isConditionMet(handler, reqUrl)) {
            return false;
        }
        paramData.put(TOKEN_710, AuthMgr.getInstance().getSSOToken());
        paramData.put("language_code", Utils.getConfigLanguge(WApplication.getContext()));
        
        Map<String, Map<String, String>> obj = new HashMap<String, Map<String, String>>();
        // As with the query list above, every element writes the taskMessage key, so only the last
        // element's fields are sent.
        for (InfoForQuery queryData : queryInfo) {
            Map<String, String> sub = new HashMap<String, String>();
            sub.put("taskDesc", queryData.getTaskDesc());
            sub.put("taskOperation", queryData.getTaskOperation());
            obj.put("taskMessage", sub);
        }
        
        String args = Utils.createReqArgs3(paramData, obj);
    
        DefectUserDataBuider builder = DefectReqType.createRetMsgObj(reqType);
        Integer api = reqType.getAppMsgType();
        AuthMode authMode = this.localData.getAuthMode();
        this.netRequest.asynPost(reqUrl, args, builder, handler, api, authMode);
        return true;
    }
	
	// jsonData is sent as a nested object under Key
	public boolean postDefectInfoWithJson(DefectReqType reqType, Handler handler,
            String serverUrl, Map<String, String> paramData ,  Map<String, String> jsonData,
            String Key){
        String httpScheme = Utils.generateUrlWithHttp(serverUrl);
        String reqUrl = HttpUtil.urlCat(httpScheme, reqType.getSuffix());
        if (!isConditionMet(handler, reqUrl)) {
            return false;
        }
        paramData.put(TOKEN_710, AuthMgr.getInstance().getSSOToken());
        paramData.put("language_code", Utils.getConfigLanguge(WApplication.getContext()));
        
        Map<String, Map<String, String>> obj = new HashMap<String, Map<String, String>>();
        obj.put(Key, jsonData);
        
        String args = Utils.createReqArgs3(paramData, obj);
    
        DefectUserDataBuider builder = DefectReqType.createRetMsgObj(reqType);
        Integer api = reqType.getAppMsgType();
        AuthMode authMode = this.localData.getAuthMode();
        this.netRequest.asynPost(reqUrl, args, builder, handler, api, authMode);
        return true;
    }

    public boolean deleteDefectPic(Handler handler, String chileUrl,
                             String serverUrl, String defectCode, String type) {
        String httpScheme = Utils.generateUrlWithHttp(serverUrl);
        // Uses a fixed path instead of a DefectReqType suffix, and builds its own map, so no
        // language_code is sent.
        String reqUrl = HttpUtil.urlCat(httpScheme,  "defect/newFaultAndDeletePic");
        if (!isConditionMet(handler, reqUrl)) {
            return false;
        }
        Map<String, String> paramData = new HashMap<String, String>();
        // chileUrl is sent as the fault type here, not used as an address.
        paramData.put("faultType", chileUrl);
        paramData.put("defectId", defectCode);
        paramData.put(TOKEN_710, AuthMgr.getInstance().getSSOToken());
        paramData.put("isDeletePic", type);
        String args = Utils.createReqArgs(paramData);

        // The builder comes from ATTACH_DELETE, while the message type is the literal below rather
        // than that type's getAppMsgType.
        DefectUserDataBuider builder = DefectReqType.createRetMsgObj(DefectReqType.ATTACH_DELETE);
        int api = 1522;
        AuthMode authMode = this.localData.getAuthMode();
        this.netRequest.asynPost(reqUrl, args, builder, handler, api, authMode);
        return true;
    }

	public boolean uploadAttachment(Handler handler, String serverUrl,
			String faultNoStr, String URLStr, String faultStr) {
        String httpScheme = Utils.generateUrlWithHttp(serverUrl);
        String reqUrl = HttpUtil.urlCat(httpScheme, DefectReqType.UPLOAD_PIC.getSuffix());
        if (!isConditionMet(handler, reqUrl)) {
            return false;
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("businessId", faultNoStr);
        // The file name is the current time in milliseconds plus .jpg, so two uploads in the same
        // millisecond get the same name.
        param.put("fileName", String.valueOf(System.currentTimeMillis())+".jpg");

		File file = null;
		// A null path, or a path with no file behind it, ends the call with false after the URL
		// check has passed; nothing is sent.
		if (URLStr != null) {
			file = new File(URLStr);
			if (!file.exists()) {
				Log.e(TAG, "there is no image file!");
				return false;
			}
		} else {
			return false;
		}

		// convert the parameter map into a JSON string
		String args = null;
		try {
			// Builds a flat JSON object from param, such as
			// {"businessId":"<faultNoStr>","fileName":"<millis>.jpg"}, in HashMap order.
			JSONStringer arg = new JSONStringer().object();
			for (Map.Entry<String, String> key : param.entrySet()) {
				String k = key.getKey();
				String v = key.getValue();
				arg.key(k).value(v);
			}
			arg.endObject();
			args = arg.toString();
		} catch (JSONException e) {
			Log.e(TAG, "create Upload File args error", e);
		}

		DefectUserDataBuider builder = DefectReqType.createRetMsgObj(DefectReqType.UPLOAD_PIC);
		Integer api = 1515;
		AuthMode authMode = this.localData.getAuthMode();
		// Unlike the posts above, this goes through upLoadDefectApx with the file, and faultNoStr
		// is passed again even though it is already inside args.
		this.netRequest.upLoadDefectApx(reqUrl, args, builder, file, handler,
				api, authMode, faultNoStr);

		return true;
	}
	
	private String getZipFileName() {
		// Produces a fourteen-digit local timestamp followed by an underscore and Defect_Pictures.
		SimpleDateFormat sdf = new SimpleDateFormat(ZIP_PREFIX, Locale.getDefault());
		String name = sdf.format(new Date());
		return name + ZIP_SUBFIX;
	}

	@Override
	public void cancelAllTask() {
        // nothing
	}

	@Override
	public void waitInitialized() {
	}
}
