/*
 * A process-wide singleton that turns alarm queries into asynchronous HTTP requests. Each request
 * method joins the caller's base URL with an endpoint suffix from IAlarmMgr and checks the URL and
 * handler with isConditionMet. It then creates a fresh result object to parse the reply and hands
 * both to NetRequest, together with the handler, a request number and the auth mode from
 * LocalData. Device and out-limit count and list queries use GET, with the filter map as a query
 * string. The repair-suggestion, below-expectation and risk-level queries POST a body built by
 * Utils.createReqArgs. A true return only means the request was handed to NetRequest; the reply is
 * handled by NetRequest and the result object, not by this class.
 */
package com.altania.wapp.business.alarmmgr;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.altania.wapp.platform.http.HttpUtil;
import com.altania.wapp.platform.http.NetRequest;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.SvrBgThread;
import com.altania.wapp.platform.util.Utils;
import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmMgrImpl implements IAlarmMgr
{
    /*
     * 阻塞初始化超时时间
     */ 
    public static final int INIT_TIMEOUT = 2000;

    /*
     * 日志TAG
     */ 
    public static final String TAG = "AlarmMgrImpl";
    
    public static final String USER_NAME = "userName";
    /**
     * Form key under which requestRiskLevel posts the login token from LocalData.
     */
    public static final String TOKEN = "token";
    
    private final SvrBgThread mSvrBgThread = null;
    /**
     * HTTP协议
     */
    private static final String URL_HTTP = "http://";

    /**
     * The JVM initializes this holder, and so creates the single instance, on the first
     * getInstance call, and class initialization runs only once even when several threads call at
     * the same moment.
     */
    private static class MgrHolder
    {
        public static final AlarmMgrImpl instance = new AlarmMgrImpl();
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AlarmMgrImpl()
    {
    }

    public static AlarmMgrImpl getInstance()
    {
        return MgrHolder.instance;
    }

    /*
     * 初始化AlarmManager
     */
    @Override
    public void init()
    {

    }

    /**
     * 阻塞调用，等待初始化完成
     */
    @Override
    public void waitInitialized()
    {

    }
    

    private boolean isConditionMet(Handler handler, String url)
    {
        if (null == handler)
        {
            return false;
        }

        if (null == url)
        {
            return false;
        }

        if (!URLUtil.isValidUrl(url))
        {
            return false;
        }

        return true;
    }

    /**
     * 请求告警数量
     * 
     * @param handler
     * @param url
     * @param invertorList
     * @param userDefinedMessage
     * @return
     */
    public boolean requestAlarmNum(Handler handler, String url, Map<String, String> invertorList, Message userDefinedMessage)
    {
        // Request number 2 is the default; the three-argument overload reaches here with a null
        // message and so also sends 2.
        return requestAlarmNum(handler, url, invertorList, userDefinedMessage, 2);
    }

    /**
     * 
     * 
     * @param handler
     * @param url
     * @param invertorList
     * @return
     */
    public boolean requestAlarmNum(Handler handler, String url, Map<String, String> invertorList)
    {
        // Passes a null user message, so the result object carries no message for the handler
        // side.
        return requestAlarmNum(handler, url, invertorList, null);
    }

    /**
     * 请求告警数量
     * 
     * @param handler
     * @param url
     * @param invertorList
     * @param userDefinedMessage
     * @param requestTime
     * @return
     */
    @Override
    public boolean requestAlarmNum(Handler handler, String url, Map<String, String> invertorList, Message userDefinedMessage, int requestTime)
    {
        // The suffix is joined to the base URL, and HttpUtil renders the map into a parameter
        // string with '?' as its separator. The whole string, not just the base, is what
        // isConditionMet validates.
        String qetStrURL = HttpUtil.urlCat(url, URL_NUM_QUERY_SUFFIX) + HttpUtil.urlParamterStringer("?", invertorList);

        if(!isConditionMet(handler, qetStrURL))
        {
            return false;
        }
        
        // Each request gets a fresh AlarmNumInfo as the parser for its reply. The type label only
        // affects toString, and true keeps the important count readable through
        // getImportantWarningNum.
        AlarmNumInfo alarmNumInfo = new AlarmNumInfo();
        alarmNumInfo.setUserDefinedMessage(userDefinedMessage);
        alarmNumInfo.setAlarmType("Device Alarm Num Info");
        alarmNumInfo.setHasImportantWarning(true);
        // Dispatch is asynchronous, so true means the GET was queued with NetRequest, not that it
        // succeeded.
        NetRequest.getInstance().asynGet(qetStrURL, alarmNumInfo, handler, requestTime, LocalData.getInstance().getAuthMode());
        return true;
    }

    /**
     * 
     * @param handler
     * @param url
     * @param invertorList
     * @param userDefinedMessage
     * @return
     */
    public boolean requestAlarmInfo(Handler handler, String url, Map<String, String> invertorList, Message userDefinedMessage)
    {
        // Same URL scheme as the count query, but with the alarm-info suffix; an AlarmList parses
        // the reply, sent under fixed request number 3.
        String qetStrURL = HttpUtil.urlCat(url, URL_INFO_QUERY_SUFFIX) + HttpUtil.urlParamterStringer("?", invertorList);
        if(!isConditionMet(handler, qetStrURL))
        {
            return false;
        }
        
        AlarmList alarmList = new AlarmList();
        alarmList.setUserDefinedMessage(userDefinedMessage);
        NetRequest.getInstance().asynGet(qetStrURL, alarmList, handler, 3, LocalData.getInstance().getAuthMode());
        return true;
    }

    /**
     * 
     * @param handler
     * @param url
     * @param invertorList
     * @return
     */
    public boolean requestAlarmInfo(Handler handler, String url, Map<String, String> invertorList)
    {
        return requestAlarmInfo(handler, url, invertorList, null);
    }


    /**
     * 
     * @param handler
     * @param url
     * @param list
     * @param userDefinedMessage
     * @param invertorList
     * @return
     */
    public boolean requestAlarmRepairSuggestion(Handler handler, String url, List<AlarmmgrListActivity.AdapterEntity> list, Message userDefinedMessage, Map<String, String> invertorList)
    {
        // Only the suffix goes into the URL here; the filter map travels in the POST body instead
        // of a query string.
        String qetStrURL = HttpUtil.urlCat(url, URL_REPAIR_SUGGESTION_QUERY_SUFFIX);
        if(!isConditionMet(handler, qetStrURL))
        {
            return false;
        }
        
        // Builds one map per adapter entity holding its cause code, model version and alarm id as
        // strings. The list must be non-null, because the for-each would throw
        // NullPointerException, and an empty list yields an empty causeCodeList.
        List<Map<String, String>> reqPostList = new ArrayList<Map<String, String>>();
        
        for (AlarmmgrListActivity.AdapterEntity ad : list)
        {
            Map<String, String> m = new HashMap<String, String>();
            m.put(KEY_CAUSE_CODE, String.valueOf(ad.causeId));
            m.put(KEY_MODEL_VERSION_ID, String.valueOf(ad.versionId));
            m.put(KEY_ALARM_ID, String.valueOf(ad.mAlarmId));
            reqPostList.add(m);
        }

        Map<String, List<Map<String, String>>> mapList = new HashMap<String, List<Map<String, String>>>();
        
        // The entries are nested under causeCodeList so that createReqArgs can merge them with the
        // filter map into one body.
        mapList.put(KEY_CAUSE_CODE_LIST, reqPostList);

        // Starts empty, so a failing createReqArgs, which is only logged, still leaves a non-null
        // body, and the request is posted with an empty string.
        String args = "";
        try
        {
            args = Utils.createReqArgs(invertorList, mapList);
        }
        catch (Exception e)
        {
            Log.e("requestAlarmRepairSuggestion", "requestAlarmRepairSuggestion createReqArgs error", e);
        }
        
        RepairList repairList = new RepairList();
        repairList.setUserDefinedMessage(userDefinedMessage);
        
        // Request number 4; a RepairList parses the reply.
        NetRequest.getInstance().asynPost(qetStrURL, args, repairList, handler, 4, LocalData.getInstance().getAuthMode());
        return true;
    }

    /**
     * Out-limit counts reuse the AlarmNumInfo parser with hasImportantWarning false. So
     * getImportantWarningNum returns Integer.MIN_VALUE, and the top-level parse branch leaves the
     * important count unread. The request number is fixed at 5.
     */
    public boolean requestLimitAlarmNum(Handler handler, String url, Map<String, String> invertorList, Message userDefinedMessage)
    {
        /*
         * 生成请求越限告警数量的URL
         */
        String qetStrURL = HttpUtil.urlCat(url, URL_LIMIT_NUM_QUERY_SUFFIX) + HttpUtil.urlParamterStringer("?", invertorList);
        if(!isConditionMet(handler, qetStrURL))
        {
            return false;
        }
        

        AlarmNumInfo alarmNumInfo = new AlarmNumInfo();
        alarmNumInfo.setUserDefinedMessage(userDefinedMessage);
        alarmNumInfo.setAlarmType("Out-limit Alarm Num Info");
        alarmNumInfo.setHasImportantWarning(false);
        NetRequest.getInstance().asynGet(qetStrURL, alarmNumInfo, handler, 5, LocalData.getInstance().getAuthMode());
        return true;
    }

    /**
     * A LimitAlarmList parses the reply, under fixed request number 6.
     */
    public boolean requestLimitAlarmInfo(Handler handler, String url, Map<String, String> invertorList, Message userDefinedMessage)
    {
        /*
         * 生成请求越限告警信息的URL
         */
        String qetStrURL = HttpUtil.urlCat(url, URL_LIMIT_INFO_QUERY_SUFFIX) + HttpUtil.urlParamterStringer("?", invertorList);
        if(!isConditionMet(handler, qetStrURL))
        {
            return false;
        }

        LimitAlarmList limitAlarmList = new LimitAlarmList();
        limitAlarmList.setUserDefinedMessage(userDefinedMessage);
        
        NetRequest.getInstance().asynGet(qetStrURL, limitAlarmList, handler, 6, LocalData.getInstance().getAuthMode());
        return true;

    }
    
    /**
     * Unlike the GET queries, the base URL first passes through Utils.generateUrlWithHttp before
     * the endpoint path is joined, and the filters are posted in the body.
     */
    @Override
    public boolean requestInefficientAlarmInfo(Handler handler, String url, Map<String, String> paramMap, Message userDefinedMessage){
        String qetStrURL = HttpUtil.urlCat(Utils.generateUrlWithHttp(url), URL_INEFFICIENT_ALARM_INFO);
        
        if(!isConditionMet(handler, qetStrURL))
        {
            return false;
        }
        

        // 创建请求参数
        
        if(paramMap == null)
        {
            // A null map is rejected only after the URL check, so the caller sees both failures
            // the same way: false, and nothing sent.
            return false;
        }
        
        // fieldNameList must be present and non-empty, because InefficientAlarmList otherwise
        // throws IllegalArgumentException, which escapes this method rather than returning false.
        // The entry is also posted, since the whole map goes into the body.
        String fieldNameList = paramMap.get(InefficientAlarmKey.KEY_FIELDNAMELIST);
        
        String postParams = Utils.createReqArgs(paramMap);
        // TextUtils.isEmpty is true for null as well, so a null from createReqArgs becomes an
        // empty body.
        if(TextUtils.isEmpty(postParams))
        {
            postParams = "";
        }
        
        InefficientAlarmList alarmList = new InefficientAlarmList(fieldNameList);
        
        // Request number 8.
        NetRequest.getInstance().asynPost(qetStrURL, postParams, alarmList, handler, 8, LocalData.getInstance().getAuthMode());
        return true;
    }

    /**
     * Posts only the login token, under key token, and parses the reply with RiskAlarmLevelBean
     * under request number 12.
     */
    @Override
    public boolean requestRiskLevel(Handler handler, String url){
        String qetStrURL = HttpUtil.urlCat(Utils.generateUrlWithHttp(url), URL_RISK_LEV);
        
        if(!isConditionMet(handler, qetStrURL))
        {
            return false;
        }
        
        RiskAlarmLevelBean riskAlarmLevelBean = new RiskAlarmLevelBean();
        Map<String,String> params = new HashMap<String,String>();
        params.put(TOKEN, LocalData.getInstance().getLoginToken());
        
        String args = Utils.createReqArgs(params);
        if(TextUtils.isEmpty(args)){
            args = "";
        }

        NetRequest.getInstance().asynPost(qetStrURL, args, riskAlarmLevelBean, handler, 12, LocalData.getInstance().getAuthMode());
        return true;
    }
    
    /**
     * Counts below-expectation alarms through the POST path with request number 7; as for device
     * alarms, AlarmNumInfo keeps the important count.
     */
    @Override
    public boolean requestInefficientAlarmNum(Handler handler, String url, Map<String, String> paramMap, Message userDefinedMessage){
        String qetStrURL = HttpUtil.urlCat(Utils.generateUrlWithHttp(url), URL_INEFFICIENT_ALARM_NUM);
        
        if(!isConditionMet(handler, qetStrURL))
        {
            return false;
        }
        
        String postParams = Utils.createReqArgs(paramMap);
        if(TextUtils.isEmpty(postParams))
        {
            postParams = "";
        }
        
        AlarmNumInfo alarmNumInfo = new AlarmNumInfo();
        alarmNumInfo.setHasImportantWarning(true);
        alarmNumInfo.setAlarmType("Below-expectation Alarm Num Info");
        alarmNumInfo.setUserDefinedMessage(userDefinedMessage);
        
        NetRequest.getInstance().asynPost(qetStrURL, postParams, alarmNumInfo, handler, 7, LocalData.getInstance().getAuthMode());
        
        return true;
    }

    /**
     * 取消请求
     * 
     * @param urlType
     */
    public void cancelTask(int urlType)
    {
        // The number is handed unchanged to NetRequest.cancelRequest; the request methods in this
        // class send the numbers 2 to 8 and 12.
        NetRequest.getInstance().cancelRequest(urlType);

    }

    public void cancelAllTask()
    {
    }

}
