/*
 * Builds and sends asynchronous HTTP POST requests for station KPI data through one shared
 * instance. Each public request method first checks the UI handler and the server URL, joins the
 * server URL to an API path with urlCat, and fills a string map of form fields. It then hands the
 * encoded fields, a response object that parses the reply, the handler, a message type and the
 * auth mode from LocalData to NetRequest.asynPost. A true result means the post was handed off,
 * not that it finished; false means nothing was sent.
 */
package com.altania.wapp.business.operation;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *         As a singleton to manage all operation related
 * 
 */
public class OperationMgr implements IOperationMgr {
	private final static String TAG = "OperationMgr";

	// 创建网络请求对象
	private final NetRequest netRequest;
	private final LocalData localData;

	/**
	 * Holder-class idiom: the instance is built the first time getInstance runs, and JVM class
	 * initialization builds it once.
	 */
	private static class OperationMgrHolder {
		public static final OperationMgr instance = new OperationMgr();
	}

	/**
	 * Both collaborators are fetched once here and reused by every request this instance sends.
	 */
	private OperationMgr() {
		netRequest = NetRequest.getInstance();
		localData = LocalData.getInstance();
	}

	public static OperationMgr getInstance() {
		return OperationMgrHolder.instance;
	}

	/**
	 * Empty: the request methods check only the handler and URL, so no call to init is needed
	 * before them.
	 */
	@Override
	public void init() {
	}

	@Override
	public void waitInitialized() {
	}
	
	/**
	 * @param handler
	 * @return
	 */
	private boolean isConditionMet(Handler handler) {
		// Only the handler is checked here; each caller checks the server URL in its own step.
		if (null == handler) {
			Log.e(TAG, "UI Handler haven't set .");
			return false;
		}
		return true;
	}

	/**
	 * @param handler
	 * @param URL
	 * @return
	 */
	private boolean isConditionMet(Handler handler, String URL) {
		// Used by requestDataNew; rejects a null handler, a null URL or one that
		// URLUtil.isValidUrl refuses, without logging, and the caller logs once.
		if (null == handler) {
			return false;
		}
		if (URL == null) {
			return false;
		}
		if (!URLUtil.isValidUrl(URL)) {
			return false;
		}
		return true;
	}

	/**
	 * Checks run in order: non-null head, the head's own rules (request type, statistic unit,
	 * positive time), then URL syntax; the first failure returns false.
	 */
	private boolean isValidInputParameters(OptMsgHead optMsgHead,
			String serverUrl) {

		if (optMsgHead == null) {
			Log.e(TAG, "null optMsgHead");
			return false;
		}

		if (!optMsgHead.isValidOptMsgHead()) {
			return false;
		}

		if (!URLUtil.isValidUrl(serverUrl)) {
			Log.e(TAG, "Invalid URL:" + serverUrl);
			return false;
		}

		return true;
	}

	/**
	 * The head's ReqType gives the URL suffix, the reqType code, the message type and the response
	 * object. reqMessage is stored on that object and comes back with the reply; the
	 * three-argument request passes null.
	 */
	public boolean request(Handler mainThreadHandler, String serverUrl,
			OptMsgHead optMsgHead, Message reqMessage) {
		// 条件检测，条件不满足,则退出
		if (!isConditionMet(mainThreadHandler)) {
			Log.e(TAG, "Operation Manager not initialize");
			return false;
		}
		// 参数检测
		if (!isValidInputParameters(optMsgHead, serverUrl)) {
			Log.e(TAG, "Invalid Input Parameters");
			return false;
		}

		/* 将URL与业务后缀拼接起来，生成HTTP请求地址 */
		String concatUrl = urlCat(serverUrl, optMsgHead.getKPIType()
				.getSuffix());

		Map<String, String> kpiTypeMap = new HashMap<String, String>();
		ReqType reqType = optMsgHead.getKPIType();

		// Fixed keys go in first and optional entries after, so an optional entry such as
		// "stationId" replaces the fixed value. A null station id becomes the text "null" through
		// String.valueOf.
		kpiTypeMap.put(KEY_REQ_TYPE, String.valueOf(reqType.getCode()));
		kpiTypeMap.put(KEY_STATISTIC_UNIT,
				String.valueOf(optMsgHead.getStatisticUnit().getCode()));
		kpiTypeMap.put(KEY_STATISTIC_TIME,
				String.valueOf(optMsgHead.getStatisticTime()));
		kpiTypeMap.put(KEY_STATION_ID,
				String.valueOf(optMsgHead.getStationId()));

		// 可选参数
		Map<String, String> optionalParam = optMsgHead.getOptionalParam();
		if (null != optionalParam) {
			for (Map.Entry<String, String> entry : optionalParam.entrySet()) {
				kpiTypeMap.put(entry.getKey(), entry.getValue());
			}
		}
		// addRequestValues runs before createReqArgs encodes the map, so any entry the response
		// object adds is sent with the request.
		OptRetMsgHead optRetMsgHead = ReqType.createRetMsgObj(reqType);
		optRetMsgHead.addRequestValues(kpiTypeMap);
		// setRequestHead keeps a clone, so later changes to the caller's head fields do not show
		// in the head stored with the response.
		optRetMsgHead.setRequestHead(optMsgHead);

		// 用户自定义的参数，随响应一起返回
		optRetMsgHead.setUserDefinedMessage(reqMessage);
		netRequest.asynPost(concatUrl,
				Utils.createReqArgs(kpiTypeMap),
				optRetMsgHead,
				mainThreadHandler,
				reqType.getAppMsgType(),
				localData.getAuthMode());
		return true;
	}
	
	/**
	 * Posts a caller-built map to a full URL with no suffix joining; the caller supplies the
	 * parser and message type. A null or empty encoding from createReqArgs is sent as an empty
	 * string.
	 */
	public boolean requestDataNew(String URL, Map<String, String> kpiTypeMap,
            IUserDatabuilder dataBuilder, Handler mainHandler, int type) {

        NetRequest netRequest = NetRequest.getInstance();
        if (!isConditionMet(mainHandler, URL)) {
            Log.e(TAG, "requestDataNew isConditionMet is false");
            return false;
        }

        String temp = "";
        temp = Utils.createReqArgs(kpiTypeMap);
        netRequest.asynPost(URL, (TextUtils.isEmpty(temp) ? "" : temp), 
                            dataBuilder, mainHandler, type,
                            LocalData.getInstance().getAuthMode());
        return true;
}

	/**
	 * Unlike request, only the handler and URL are checked; each argument goes into the map as
	 * given under a literal key, the reply is parsed by a new GenericStationKpi and delivered with
	 * message type 412.
	 */
	@Override
	public boolean requestAllKpi(Handler mainThreadHandler, String serverUrl,
			String stationIds, int statisticUnit, String statisticTimeFrom,
			String statisticTimeTo, String fieldName) {
		// 条件检测，条件不满足,则退出
		if (!isConditionMet(mainThreadHandler)) {
			Log.e(TAG, "Operation Manager not initialize");
			return false;
		}

		if (!URLUtil.isValidUrl(serverUrl)) {
			Log.e(TAG, "Invalid URL:" + serverUrl);
			return false;
		}

		/* 将URL与业务后缀拼接起来，生成HTTP请求地址 */
		String concatUrl = urlCat(serverUrl, URL_ALL_STATION_KPI);

		Map<String, String> kpiTypeMap = new HashMap<String, String>();

		kpiTypeMap.put("stationIds", stationIds);
		kpiTypeMap.put("statisticUnit", String.valueOf(statisticUnit));
		kpiTypeMap.put("statisticTimeFrom", statisticTimeFrom);
		kpiTypeMap.put("statisticTimeTo", statisticTimeTo);
		kpiTypeMap.put("fieldName", fieldName);

		GenericStationKpi stationKpi = new GenericStationKpi();

		netRequest.asynPost(concatUrl,
				Utils.createReqArgs(kpiTypeMap),
				stationKpi,
				mainThreadHandler,
				412,
				localData.getAuthMode());

		return true;
	}

	/**
	 * Same flow as requestAllKpi with only station ids and field name sent; the reply goes to a
	 * new GenericStationRealTimeKpi and comes back with message type 413.
	 */
	@Override
	public boolean requestRealTimeAllKpi(Handler mainThreadHandler,
			String serverUrl, String stationIds, String fieldName) {
		// 条件检测，条件不满足,则退出
		if (!isConditionMet(mainThreadHandler)) {
			Log.e(TAG, "Operation Manager not initialize");
			return false;
		}
		// 参数检测
		if (!URLUtil.isValidUrl(serverUrl)) {
			Log.e(TAG, "Invalid URL:" + serverUrl);
			return false;
		}

		String concatUrl = urlCat(serverUrl, URL_REAL_TIME_ALL_STATION_KPI);

		Map<String, String> kpiTypeMap = new HashMap<String, String>();

		kpiTypeMap.put("stationIds", stationIds);
		kpiTypeMap.put("fieldName", fieldName);

		GenericStationRealTimeKpi realTimeKpi = new GenericStationRealTimeKpi();

		netRequest.asynPost(concatUrl,
				Utils.createReqArgs(kpiTypeMap),
				realTimeKpi,
				mainThreadHandler,
				413,
				localData.getAuthMode());
		return true;
	}

	/**
	 * The suffix and message type come from the head's ReqType, but only the station id is sent,
	 * under KEY_SID; statistic unit and time are neither checked nor sent, and no request head is
	 * attached to the response object.
	 */
	@Override
	public boolean getCurrencyType(Handler mainThreadHandler, String serverUrl,
			OptMsgHead optMsgHead) {
		// 条件检测，条件不满足,则退出
		if (!isConditionMet(mainThreadHandler)) {
			Log.e(TAG, "Operation Manager not initialize");
			return false;
		}
		// 参数检测
		if (!URLUtil.isValidUrl(serverUrl)) {
			Log.e(TAG, "Invalid URL:" + serverUrl);
			return false;
		}

		/* 将URL与业务后缀拼接起来，生成HTTP请求地址 */
		String concatUrl = urlCat(serverUrl, optMsgHead.getKPIType()
				.getSuffix());
		Map<String, String> kpiTypeMap = new HashMap<String, String>();

		ReqType reqType = optMsgHead.getKPIType();

		kpiTypeMap.put(KEY_SID, optMsgHead.getStationId());

		netRequest.asynPost(concatUrl,
				Utils.createReqArgs(kpiTypeMap),
				ReqType.createRetMsgObj(reqType),
				mainThreadHandler,
				reqType.getAppMsgType(),
				localData.getAuthMode());
		return true;
	}

	/**
	 * Has no body, so posts already handed to NetRequest are not stopped by it.
	 */
	public void cancelAllTask() {

	}

	/**
	 * Adds one slash only when the server URL lacks a trailing one: "base" + "appKpi/x" gives
	 * "base/appKpi/x", and "base/" gives the same. A suffix that starts with "/" yields a double
	 * slash, and a null serverUrl throws NullPointerException at endsWith.
	 */
	@Override
	public String urlCat(String serverUrl, String URLSuffix) {
		StringBuffer localURL = new StringBuffer();
		localURL.append(serverUrl);
		if (!serverUrl.endsWith("/")) {
			localURL.append('/');
		}
		localURL.append(URLSuffix);

		return localURL.toString();
	}

	/**
	 * Passes no user message, so getUserDefinedMessage on the response object returns null.
	 */
	@Override
	public boolean request(Handler mainThreadHandler, String serverUrl,
			OptMsgHead optMsgHead) {
		return request(mainThreadHandler, serverUrl, optMsgHead, null);
	}
}
