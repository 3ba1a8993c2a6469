/*
 * Builds asset-service request URLs from a caller-supplied base URL, a fixed suffix per operation
 * and optional ID path segments or query parameters, then hands each request to the shared
 * NetRequest singleton as an asynchronous GET or PUT. Each request method validates the handler
 * and a URL through isConditionMet before anything is sent. It then creates a fresh response
 * object to receive the server reply and passes it with the handler, a fixed integer per method
 * and the auth mode read from LocalData at call time. A true return means only that the request
 * was submitted; the outcome reaches the caller later through uiHandler.
 */
package com.altania.wapp.business.asset;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.altania.wapp.business.asset.assetall.AssetAllList;
import com.altania.wapp.platform.auth.AuthMode;
import com.altania.wapp.platform.auth.AuthRightType;
import com.altania.wapp.platform.http.HttpUtil;
import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrVarietyLocalData;
import com.altania.wapp.platform.util.Utils;

import java.util.Map;

/**
 * Implementation of the IAssetMgr.<br>
 */
public class AssetMgrImpl implements IAssetMgr {
    /**
     * Singleton pattern: a static inner class.
     */
    private static class MgrHolder {
        /**
         * The holder class is initialised only when getInstance first touches it, so the single
         * instance is created lazily and the JVM's class-initialisation rules keep it unique
         * without explicit locking.
         */
        public static final AssetMgrImpl instance = new AssetMgrImpl();
    }

    public static final String TAG = "AssetMgrImpl";

    public static final int INIT_TIMEOUT = 2000;

    /**
     * Private so the only instance is the one held by MgrHolder.
     */
    private AssetMgrImpl()
    {

    }

    public static AssetMgrImpl getInstance() {
        return MgrHolder.instance;
    }

    /**
     * Check that the handler is set and the request URL is a valid URL.
     * @param uiHandler
     * @param requestUrl
     */
    private boolean isConditionMet(final Handler uiHandler, final String requestUrl) {
        if (null == uiHandler) {
            Log.e(TAG, "null uiHandler");
            return false;
        }

        if (null == requestUrl) {
            Log.e(TAG, "null requestUrl");
            return false;
        }
        
        // Rejects strings that URLUtil does not recognise as a URL, for example a bare host or a
        // relative path; the failure is logged together with the rejected string.
        if (!URLUtil.isValidUrl(requestUrl)) {
            Log.e(TAG, "invalid requestUrl:" + requestUrl);
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     * @param uiHandler
     * @param assetUrl
     * @param urlParamMap
     * @param userMsg
     * @param mapData
     * @return
     */
    @Override
    public boolean requestAssetList(final Handler uiHandler, final String assetUrl, final Map<String, String> urlParamMap,
            final Message userMsg,
            final Map<String, String> mapData) {
        
        // Only the bare base URL is checked here, before the suffix and IDs are appended, whereas
        // requestScanResult and requestUpdateTime check the fully built URL including the query
        // string.
        if (!isConditionMet(uiHandler, assetUrl)) {
            return false;
        }
        
        StringBuffer urlBuf = new StringBuffer();
        urlBuf.append(HttpUtil.urlCat(assetUrl, URL_ASSET_LIST_SUFFIX));

        String areaIdStr= null;
        String subarrayIdStr=null;
        String inverterIdStr=null;
        if(urlParamMap != null) {
            areaIdStr= urlParamMap.get(KEY_AREA_ID);
            subarrayIdStr= urlParamMap.get(KEY_SUBARRAY_ID);
            inverterIdStr= urlParamMap.get(KEY_INVERTER_ID);

        }
        // The level follows how many IDs are given: none gives level 1 and the plain blueprint
        // URL; areaId "3" alone gives level 2 and blueprint/3; areaId "3" with subarrayId "5"
        // gives level 3 and blueprint/3/5; adding inverterId "8" gives level 4 and
        // blueprint/3/5/8. A subarrayId or inverterId without an areaId matches no branch, so the
        // level stays 1 and those IDs are ignored.
        int infoRequireLevel=1;
        if (areaIdStr != null && subarrayIdStr== null) {
            infoRequireLevel = 2;
            urlBuf.append('/');
            urlBuf.append(areaIdStr);

        } else if (areaIdStr != null && subarrayIdStr != null && inverterIdStr == null) {
            infoRequireLevel = 3;
            urlBuf.append('/');
            urlBuf.append(areaIdStr);

            urlBuf.append('/');
            urlBuf.append(subarrayIdStr);

        } else if (areaIdStr != null && subarrayIdStr != null && inverterIdStr  != null) {
            infoRequireLevel = 4;
            urlBuf.append('/');
            urlBuf.append(areaIdStr);

            urlBuf.append('/');
            urlBuf.append(subarrayIdStr);

            urlBuf.append('/');
            urlBuf.append(inverterIdStr);

        }
        // The query string built from mapData goes after all path segments, so IDs always sit in
        // the path and the remaining parameters in the query.
        String requestUrl = urlBuf.toString()
                + HttpUtil.urlParamterStringer("?", mapData);
        NetRequest netTool = NetRequest.getInstance();
        // The response object gets the computed level, the same urlParamMap for its simulation
        // data and the caller's userMsg, so one AssetList instance carries everything the reply
        // handling needs.
        AssetList assetList = new AssetList(infoRequireLevel);
        assetList.setFillSimulationDataMap(urlParamMap);
        assetList.setUserDefinedMessage(userMsg);

        netTool.asynGet(requestUrl, assetList, uiHandler, 51,
                LocalData.getInstance().getAuthMode());

        return true;
    }

    /**
     * {@inheritDoc}
     * @param uiHandler
     * @param assetUrl
     * @param urlParamMap
     * @param mapData
     * @return
     */
    @Override
    public boolean requestAssetList(final Handler uiHandler, final String assetUrl,
            final Map<String, String> urlParamMap, final Map<String, String> mapData) {

        // Convenience overload that forwards with no user-defined message.
        return requestAssetList(uiHandler, assetUrl, urlParamMap, null, mapData);

    }

    /**
     * {@inheritDoc}
     * @param uiHandler
     * @param assetUrl
     * @param mapData
     * @return
     */
    @Override
    public boolean requestScanResult(final Handler uiHandler, final String assetUrl,
            final Map<String, String> mapData) {
        // Here the URL is fully assembled first and the validity check runs on the result, so a
        // malformed base URL is caught together with the suffix and query.
        String requestUrl = HttpUtil.urlCat(assetUrl,
                URL_SCAN_RESULT_SUFFIX)
                + HttpUtil.urlParamterStringer("?", mapData);
        
        if (!isConditionMet(uiHandler, requestUrl)) {
            return false;
        }
        
        NetRequest netTool = NetRequest.getInstance();
        AssetScanResult requestMsg = new AssetScanResult();

        netTool.asynGet(requestUrl, requestMsg, uiHandler,
                52, LocalData.getInstance().getAuthMode());

        return true;
    }

    /**
     * {@inheritDoc}
     * @param uiHandler
     * @param assetUrl
     * @param bodyMap
     * @return
     */
    @Override
    public boolean requestAssetEntry(final Handler uiHandler, final String assetUrl,
            final Map<String, String> bodyMap) {
        String requestUrl = HttpUtil.urlCat(assetUrl,
                URL_ASSET_ENTRY_SUFFIX);
        
        if (!isConditionMet(uiHandler, requestUrl)) {
            return false;
        }
        
        NetRequest netTool = NetRequest.getInstance();
        AssetReportInfo requestMsg = new AssetReportInfo();


        AuthMode authMode = LocalData.getInstance().getAuthMode();
        // A null or empty body from createReqArgs is replaced by "" so asynPut always receives a
        // non-null string; the same rule is applied in requestDeviceRegister.
        String body = Utils.createReqArgs(bodyMap);
        if(TextUtils.isEmpty(body)) body="";
        netTool.asynPut(requestUrl, body, requestMsg,uiHandler,
                53,authMode);

        return true;
    }

    /**
     * {@inheritDoc}
     * @param uiHandler
     * @param assetUrl
     * @param bodyMap
     * @return
     */
    @Override
    public boolean requestDeviceRegister(Handler uiHandler, String assetUrl, Map<String, String> bodyMap) {
        String requestUrl = HttpUtil.urlCat(assetUrl,
                URL_DEVICE_REGISTER_SUFFIX);
        
        if (!isConditionMet(uiHandler, requestUrl)) {
            return false;
        }
        
        NetRequest netTool = NetRequest.getInstance();
        // Mirrors requestAssetEntry except for the deviceRegister suffix, the DeviceRegisterRet
        // response object and integer 54.
        DeviceRegisterRet requestMsg = new DeviceRegisterRet();
        AuthMode authMode = LocalData.getInstance().getAuthMode();
        String body = Utils.createReqArgs(bodyMap);
        if(TextUtils.isEmpty(body)) body="";
        netTool.asynPut(requestUrl, body, requestMsg,uiHandler,
                54,authMode);

        return true;
    }

    /**
     * {@inheritDoc}
     * @param uiHandler
     * @param assetUrl
     * @param mapData
     * @return
     */
    @Override
    public boolean requestUpdateTime(final Handler uiHandler, final String assetUrl,
            final Map<String, String> mapData) {
        // GET on the blueprint update-time suffix; the reply is parsed into an
        // AssetUpdatetimeInfo.
        String requestUrl = HttpUtil.urlCat(assetUrl,
                URL_ASSET_UPDATETIME_SUFFIX)
                + HttpUtil.urlParamterStringer("?", mapData);
        
        if (!isConditionMet(uiHandler, requestUrl)) {
            return false;
        }
        
        NetRequest netTool = NetRequest.getInstance();
        AssetUpdatetimeInfo requestMsg = new AssetUpdatetimeInfo();

        netTool.asynGet(requestUrl, requestMsg, uiHandler, 
                57, LocalData.getInstance()
                        .getAuthMode());

        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean requestInverterState(final Handler uiHandler, final String assetUrl, final Map<String, String> urlParams,
            final Map<String, String> mapData) {
        
        if (!isConditionMet(uiHandler, assetUrl)) {
            return false;
        }
        StringBuffer requestUrlBuf = new StringBuffer();
        requestUrlBuf.append(HttpUtil.urlCat(assetUrl, URL_ASSET_INVERTERSTAT_SUFFIX));
        // The type starts as AREA when no areaId is given. With areaId "3" only it becomes SUBARRY
        // and the URL ends inverterstat/3; with areaId "3" and subarrayId "5" it becomes INVERTER
        // and the URL ends inverterstat/3/5. There is no inverter-ID level here, and a subarrayId
        // without an areaId is ignored.
        AssetInfoType type = AssetInfoType.AREA;
        
        String areaIdStr = null;
        String subarrayIdStr = null;
        
        if (null != urlParams) {
            areaIdStr = urlParams.get(KEY_AREA_ID);
            subarrayIdStr = urlParams.get(KEY_SUBARRAY_ID);
        }
        if (null != areaIdStr && null == subarrayIdStr) {
            type = AssetInfoType.SUBARRY;
            requestUrlBuf.append('/');
            requestUrlBuf.append(areaIdStr);
        } else if (null != areaIdStr && null != subarrayIdStr) {
            type = AssetInfoType.INVERTER;
            requestUrlBuf.append('/');
            requestUrlBuf.append(areaIdStr);
            requestUrlBuf.append('/');
            requestUrlBuf.append(subarrayIdStr);
        }
        
        String requestUrl = requestUrlBuf.toString()
                + HttpUtil.urlParamterStringer("?", mapData);
        NetRequest netTool = NetRequest.getInstance();
        // The chosen type goes into the AssetInverterState response object, so parsing depends on
        // the same branch that built the path.
        netTool.asynGet(requestUrl, new AssetInverterState(type), uiHandler,
                58, LocalData.getInstance().getAuthMode());
        
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUrl() {
        // Base URL for this module is the server address stored in SvrVarietyLocalData under the
        // APP_FIXED_MAN right.
        return SvrVarietyLocalData.getInstance().getIP(AuthRightType.APP_FIXED_MAN);
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public void init() {
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void waitInitialized() {
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancelAllTask() {
		
	}
    /**
     * Cancel a Request.
     */
	
    public void cancelRequest(final int task) {
        // Forwards the task number straight to NetRequest; this class keeps no record of submitted
        // tasks.
        NetRequest.getInstance().cancelRequest(task);
    }
    
    /**
     * {@inheritDoc}
     * @param uiHandler
     * @param assetUrl
     * @param stationId
     */
    @Override
	public boolean requestBlueprintAll(final Handler uiHandler, final String assetUrl, final String stationId) {
        if (!isConditionMet(uiHandler, assetUrl)) {
            return false;
        }
        // The query is assembled by hand as blueprintAll?stationId=<id>, with stationId appended
        // as given; StringBuffer writes a null stationId as the text null.
        StringBuffer urlBuf = new StringBuffer();
        urlBuf.append(HttpUtil.urlCat(assetUrl, URL_ASSET_ALL_LIST_SUFFIX));
        urlBuf.append("?");
        urlBuf.append(KEY_STATION_ID);
        urlBuf.append("=");
        urlBuf.append(stationId);
        String requestUrl = urlBuf.toString();
        NetRequest netTool = NetRequest.getInstance();
        AssetAllList assetList = new AssetAllList();
        // The station ID is also stored on the response object alongside the URL it was sent in.
        assetList.setStationId(stationId);

        netTool.asynGet(requestUrl, assetList, uiHandler, 59,
                LocalData.getInstance().getAuthMode());

        return true;
	}
}
