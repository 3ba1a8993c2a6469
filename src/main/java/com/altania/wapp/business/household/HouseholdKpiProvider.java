/*
 * Builds household KPI requests and sends them through the shared NetRequest, using one instance
 * for the whole process. Each request method joins the base URL with the request type's suffix and
 * fills a parameter map. It then creates the reply object from the request type and passes
 * everything to request. request checks the handler and URL, then calls asynPost with the auth
 * mode from LocalData. The reply object, the handler and the type's message number are all handed
 * to asynPost together.
 */
package com.altania.wapp.business.household;

import android.os.Handler;
import android.webkit.URLUtil;

import com.altania.wapp.business.common.IUserDatabuilder;
import com.altania.wapp.platform.http.HttpUtil;
import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;

import java.util.HashMap;

public class HouseholdKpiProvider implements IHouseholdKpiProvider
{
    private static final long INIT_TIMEOUT = 2000L;

    public static final String TAG = "HouseholdKpiProvider";

    /**
     * Both singletons are fetched once, when this provider is built, and kept for its lifetime.
     */
    private final NetRequest netRequest = NetRequest.getInstance();

    private final LocalData localData = LocalData.getInstance();

    private HouseholdKpiProvider()
    {
    }

    /**
     * The holder class is loaded only on the first call, so the instance is created lazily. JVM
     * class initialization makes that creation happen once, even with concurrent callers.
     */
    public static HouseholdKpiProvider getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder
    {
        static final HouseholdKpiProvider INSTANCE = new HouseholdKpiProvider();
    }

    /**
     * Returns false without sending when isConditionMet rejects the handler or URL. Otherwise it
     * calls asynPost and returns true, which only means the request was handed off, not that the
     * server answered. A null databuilder from createRetMsgObj is passed on unchanged.
     */
    private boolean request(final Handler handler, final String url,
            final IUserDatabuilder databuilder, final int appMsgType,
            final HashMap<String, String> reqParams)
    {
        if (!this.isConditionMet(handler, url))
            return false;

        this.netRequest.asynPost(url, Utils.createReqArgs(reqParams), databuilder,
                handler, appMsgType, localData.getAuthMode());

        return true;

    }

    /**
     * Checks run in order: null handler, null URL, then URLUtil.isValidUrl, and each failure logs
     * its own message. isValidUrl accepts only strings that start with a scheme it knows, so a
     * joined URL with no scheme is rejected.
     */
    private boolean isConditionMet(final Handler navHandler,
            final String requestUrl)
    {
        if (navHandler == null)
        {
            Log.e(TAG, "Invalid uiHandler");
            return false;
        }
        if (requestUrl == null)
        {
            Log.e(TAG, "Invalid requestUrl");
            return false;
        }
        if (!URLUtil.isValidUrl(requestUrl))
        {
            Log.e(TAG, "Invalid requestUrl:" + requestUrl);
            return false;
        }
        return true;
    }

    @Override
    public boolean requestCountKpi(HouseholdReqType type, Handler uiHander,
            String mainUrl, long refTime, String userName)
    {
        // The URL is joined before validation, so isConditionMet checks the joined string, not
        // mainUrl alone. A null type throws here, before any check runs.
        String requestUrl = HttpUtil.urlCat(mainUrl, type.getSuffix());
        HashMap<String, String> reqParams = new HashMap<String, String>();
        // refTime is converted with the time zone stored in LocalData, then sent as a decimal
        // string.
        reqParams.put("statisticTime", String.valueOf(Utils
                .timeMobileToServer(refTime, LocalData.getInstance().getTimeZone())));
        reqParams.put("userName", userName);
        return this.request(uiHander, requestUrl, HouseholdReqType.createRetMsgObj(type),
                type.getAppMsgType(), reqParams);
    }

    /**
     * Unlike the other overloads, this one writes userName into the map the caller passes in, so a
     * reused map keeps that entry. A null map throws NullPointerException here.
     */
    public boolean requestCountKpi(HouseholdReqType type, Handler uiHander,
            String mainUrl, String userName, HashMap<String, String> reqParams)
    {
        String requestUrl = HttpUtil.urlCat(mainUrl, type.getSuffix());
        reqParams.put("userName", userName);
        return this.request(uiHander, requestUrl, HouseholdReqType.createRetMsgObj(type),
                type.getAppMsgType(), reqParams);
    }

    /**
     * Sends the same parameters as the first requestCountKpi, plus sId.
     */
    public boolean requestCountKpi(HouseholdReqType type, Handler uiHander,
            String mainUrl, long refTime, String userName, String sId)
    {
        String requestUrl = HttpUtil.urlCat(mainUrl, type.getSuffix());
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("statisticTime", String.valueOf(Utils
                .timeMobileToServer(refTime, LocalData.getInstance().getTimeZone())));
        reqParams.put("userName", userName);
        reqParams.put("sId", sId);
        return this.request(uiHander, requestUrl, HouseholdReqType.createRetMsgObj(type),
                type.getAppMsgType(), reqParams);
    }
    
    /**
     * Sends statisticTime and sId only, with no userName.
     */
    @Override
    public boolean requestSingleKpi(HouseholdReqType type, Handler uiHander,
            String mainUrl, long refTime, String sId)
    {
        String requestUrl = HttpUtil.urlCat(mainUrl, type.getSuffix());
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("statisticTime", String.valueOf(Utils
                .timeMobileToServer(refTime, LocalData.getInstance().getTimeZone())));
        reqParams.put("sId", sId);
        return this.request(uiHander, requestUrl, HouseholdReqType.createRetMsgObj(type),
                type.getAppMsgType(), reqParams);
    }

    @Override
    public boolean requestSingleKpi(HouseholdReqType type, Handler uiHander,
            String mainUrl, long refTime, String sId,String statisticUnit)
    {
        String requestUrl = HttpUtil.urlCat(mainUrl, type.getSuffix());
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("statisticTime", String.valueOf(Utils
                .timeMobileToServer(refTime, LocalData.getInstance().getTimeZone())));
        reqParams.put("sId", sId);
        reqParams.put("statisticUnit", statisticUnit);
        // The reply keeps the unit it was asked for, so a screen can tell it from a reply to an
        // earlier request for another unit.
        HouseholdRetMsg retMsg = HouseholdReqType.createRetMsgObj(type);
        // createRetMsgObj returns null when the reply class cannot be instantiated. In that case
        // the unit is not recorded, and request still runs with a null reply object.
        if (null != retMsg)
        {
            retMsg.mStatisticUnit = statisticUnit;
        }
        return this.request(uiHander, requestUrl, retMsg,
                type.getAppMsgType(), reqParams);
    }
    
    /**
     * Adds inverterId alongside sId and the converted time.
     */
    @Override
    public boolean requestInverterKpi(HouseholdReqType type, Handler uiHander,
            String mainUrl, long refTime, String sId,String inverterId)
    {
        String requestUrl = HttpUtil.urlCat(mainUrl, type.getSuffix());
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("statisticTime", String.valueOf(Utils
                .timeMobileToServer(refTime, LocalData.getInstance().getTimeZone())));
        reqParams.put("sId", sId);
        reqParams.put("inverterId", inverterId);
        return this.request(uiHander, requestUrl, HouseholdReqType.createRetMsgObj(type),
                type.getAppMsgType(), reqParams);
    }
    
    /**
     * Sends only the token, with no time. With HOUSEHOLD_RIGHT, the reply object is a
     * HouseholdRightInfo.
     */
    @Override
    public boolean requestRightKpi(HouseholdReqType type, Handler uiHander,
            String mainUrl, String token)
    {
        String requestUrl = HttpUtil.urlCat(mainUrl, type.getSuffix());
        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("token", token);
        return this.request(uiHander, requestUrl, HouseholdReqType.createRetMsgObj(type),
                type.getAppMsgType(), reqParams);
    }

    @Override
    public void init()
    {
    }

    @Override
    public void waitInitialized()
    {
    }

    /**
     * Has no body, so requests already passed to asynPost are not cancelled by this method.
     */
    @Override
    public void cancelAllTask()
    {
    }
    
}
