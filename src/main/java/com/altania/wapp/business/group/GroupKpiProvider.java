/*
 * Sends group KPI, unified-statistics and station ticket requests. Each public method joins the
 * base URL with the request type's suffix, builds POST parameters or takes a ready body, and picks
 * the reply object that will parse the answer. It then hands all of this to NetRequest.asynPost,
 * together with the caller's Handler and the stored auth mode. Before sending, the private request
 * overloads check the Handler and the URL, and they return false without sending when either check
 * fails. Each message type sent is recorded in okhttpTags, so cancelAllTask can later pass every
 * one to OkHttpUtils.cancelTag.
 */
package com.altania.wapp.business.group;

import android.os.Handler;
import android.webkit.URLUtil;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.platform.http.HttpUtil;
import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

public class GroupKpiProvider implements IGroupKpiProvider {
    public static final String TAG = "GroupKpiProvider";
    
    private final NetRequest netRequest = NetRequest.getInstance();
    private final LocalData localData = LocalData.getInstance();
    /**
     * Keys and values are the same message type. Entries are only added, never removed, so the map
     * holds every type requested since the instance was created.
     */
    private HashMap<Integer, Integer> okhttpTags = new HashMap<Integer, Integer>();

    private GroupKpiProvider() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches InstanceHolder, and
     * class initialization runs once, so all callers share one provider.
     */
    private static class InstanceHolder {
        final static GroupKpiProvider INSTANCE = new GroupKpiProvider();
    }

    public static GroupKpiProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final int INIT_TIMEOUT = 2000;

    @Override
    public void init() {
    }

    @Override
    public void waitInitialized() {
    }

    /**
     * The checks run in order: null Handler, null URL, then Android's URLUtil.isValidUrl. The
     * first failure is logged and yields false.
     */
    private boolean isConditionMet(Handler uiHandler, String requestUrl) {
        if (null == uiHandler) {
            Log.e(TAG, "Invalid uiHandler");
            return false;
        }

        if (null == requestUrl) {
            Log.e(TAG, "Invalid requestUrl");
            return false;
        }

        if (false == URLUtil.isValidUrl(requestUrl)) {
            Log.e(TAG, "Invalid requestUrl:" + requestUrl);
            return false;
        }

        return true;
    }

    /**
     * Sends a prepared String body as is, while the overload below converts a parameter map with
     * Utils.createReqArgs. Both record the type before sending and return true once the call is
     * handed off, not when a reply arrives.
     */
    private boolean request(Handler uiHandler, String requestUrl, IUserDatabuilder retMsgObj, int appRetMsgType, String body) {
        if (false == isConditionMet(uiHandler, requestUrl)) {
            return false;
        }
        
        okhttpTags.put(appRetMsgType, appRetMsgType);
        netRequest.asynPost(requestUrl, body, retMsgObj, uiHandler, appRetMsgType, localData.getAuthMode());

        return true;
    }
    
    private boolean request(Handler uiHandler, String requestUrl, IUserDatabuilder retMsgObj, int appRetMsgType, java.util.Map<String, ?> params) {
        if (false == isConditionMet(uiHandler, requestUrl)) {
            return false;
        }
        
        okhttpTags.put(appRetMsgType, appRetMsgType);
        netRequest.asynPost(requestUrl, Utils.createReqArgs(params), retMsgObj, uiHandler, appRetMsgType, localData.getAuthMode());

        return true;
    }
    
	@Override
    public boolean requestGroupKpi(GroupReqType reqType, Handler uiHandler, String baseUrl, long time) {
        String requestUrl = HttpUtil.urlCat(baseUrl, reqType.getSuffix());
        
        HashMap<String, String> params = new HashMap<String, String>();

        // The device time is converted with the time zone stored in LocalData, then sent as a
        // decimal string under statisticTime.
        long unixTime = Utils.timeMobileToServer(time, LocalData.getInstance().getTimeZone());
        params.put("statisticTime", String.valueOf(unixTime));
        
        // The reply object comes from the request type, so each type is parsed by its own
        // UniformRetMsg subclass.
        UniformRetMsg retMsgObj = GroupReqType.createRetMsgObj(reqType);
        okhttpTags.put(reqType.getAppMsgType(), reqType.getAppMsgType());

        return this.request(uiHandler, requestUrl, retMsgObj, reqType.getAppMsgType(), params);
    }
    
    /**
     * Unlike the long-time overload, the caller supplies the complete body and no parameters are
     * added.
     */
    public boolean requestGroupKpi(GroupReqType reqType, Handler uiHandler, String baseUrl, String body) {
        String requestUrl = HttpUtil.urlCat(baseUrl, reqType.getSuffix());

        UniformRetMsg retMsgObj = GroupReqType.createRetMsgObj(reqType);
        okhttpTags.put(reqType.getAppMsgType(), reqType.getAppMsgType());

        return this.request(uiHandler, requestUrl, retMsgObj, reqType.getAppMsgType(), body);
    }

    @Override
    public boolean requestGroupKpi(GroupReqType reqType, Handler uiHandler, String baseUrl, java.util.Map body) {
        String requestUrl = HttpUtil.urlCat(baseUrl, reqType.getSuffix());
        UniformRetMsg retMsgObj = GroupReqType.createRetMsgObj(reqType);
        okhttpTags.put(reqType.getAppMsgType(), reqType.getAppMsgType());

        return this.request(uiHandler, requestUrl, retMsgObj, reqType.getAppMsgType(), body);
    }

    @Override
    public boolean requestUnitedGroupKpi(GroupReqType reqType, Handler uiHandler, String baseUrl, String fieldName, int statisticUnit, String startTime,
            String endTime) {
        String requestUrl = HttpUtil.urlCat(baseUrl, reqType.getSuffix());
        HashMap<String, String> params = new HashMap<String, String>();
        // All four parameters are sent as strings. statisticUnit goes in its decimal form, so 2
        // becomes "2", and startTime and endTime pass through unchanged.
        params.put("statisticTimeFrom", startTime);
        params.put("statisticTimeTo", endTime);
        params.put("fieldName", fieldName);
        params.put("statisticUnit", String.valueOf(statisticUnit));

        // The reply object here is a GroupUnification carrying the field name, not one made from
        // the request type.
        GroupUnification unification = new GroupUnification();
        unification.setFiledName(fieldName);
        okhttpTags.put(reqType.getAppMsgType(), reqType.getAppMsgType());

        return this.request(uiHandler, requestUrl, unification, reqType.getAppMsgType(), params);
    }

    @Override
    public boolean requestStationTicket(GroupReqType reqType, Handler uiHandler, String baseUrl, GroupTicketTypeEnum type, long time) {
        String requestUrl = HttpUtil.urlCat(baseUrl, reqType.getSuffix());
        
        HashMap<String, String> params = new HashMap<String, String>();
        long unixTime = Utils.timeMobileToServer(time, LocalData.getInstance().getTimeZone());
        params.put("statisticTime", String.valueOf(unixTime));
        // ticketType carries the enum's type code as a string, alongside the converted
        // statisticTime.
        params.put("ticketType", String.valueOf(type.getTypeCode()));
        
        UniformRetMsg retMsgObj = GroupReqType.createRetMsgObj(reqType);
        okhttpTags.put(reqType.getAppMsgType(), reqType.getAppMsgType());

        return this.request(uiHandler, requestUrl, retMsgObj, reqType.getAppMsgType(), params);
    }

    @Override
    public boolean requestStationTicket(GroupReqType reqType, Handler uiHandler, String baseUrl, GroupTicketTypeEnum type, long time, String domainId) {
        String requestUrl = HttpUtil.urlCat(baseUrl, reqType.getSuffix());
        
        HashMap<String, String> params = new HashMap<String, String>();
        long unixTime = Utils.timeMobileToServer(time, LocalData.getInstance().getTimeZone());
        params.put("statisticTime", String.valueOf(unixTime));
        params.put("ticketType", String.valueOf(type.getTypeCode()));
        // Identical to the overload above apart from the extra domainId parameter.
        params.put("domainId", domainId);
        
        UniformRetMsg retMsgObj = GroupReqType.createRetMsgObj(reqType);
        okhttpTags.put(reqType.getAppMsgType(), reqType.getAppMsgType());

        return this.request(uiHandler, requestUrl, retMsgObj, reqType.getAppMsgType(), params);
    }

    @Override
    public void cancelAllTask() {
        // Cancels by message type only and does not clear okhttpTags, so a later call cancels the
        // same types again.
        for(Integer appMsgType : okhttpTags.keySet()) {
            OkHttpUtils.getInstance().cancelTag(appMsgType);
        }
    }
}
