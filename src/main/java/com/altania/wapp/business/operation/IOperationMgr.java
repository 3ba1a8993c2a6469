package com.altania.wapp.business.operation;

import android.os.Handler;

/**
 * Request entry points. The URL_* constants are relative suffixes that urlCat appends to a
 * configured server URL.
 */
public interface IOperationMgr
{
    static final int INIT_TIMEOUT = 2000;
    
    /**
     * Name of the request parameter that carries the numeric ReqType code in OperationMgr.request.
     */
    static final String KEY_REQ_TYPE = "reqType";
    
    static final String KEY_REQ_VALUE = "TRUE";

    static final String KEY_REQ_NONE = "FALSE";

    /**
     * Parameter name that getCurrencyType uses for the station id. It is the only field that call
     * sends.
     */
    static final String KEY_SID = "sId";
    
    static final String KEY_STATION_ID = "stationId";
    
    static final String KEY_STATISTIC_UNIT = "statisticUnit";

    static final String KEY_STATISTIC_TIME = "statisticTime";
    
    /**
     * Suffixes have no leading slash because urlCat inserts one when the server URL lacks a
     * trailing slash.
     */
    static final String URL_SUFFIX_STATION_INFO = "appKpi/getStationInfoListByUser";
    
    static final String URL_SUFFIX_KPI = "appKpi/listStationKpi";
    
    static final String URL_SUFFIX_STATION_REPORT = "appKpi/getStationReport";
    
    static final String URL_SUFFIX_RT_KPI = "appKpi/getStationRealTimeKpi";
    
    static final String URL_ALL_STATION_KPI = "appKpi/getAllStationKpi";
    
    /**
     * This suffix sits under "app/", not "appKpi/" like its neighbours. Keep the prefix exactly as
     * it is.
     */
    static final String URL_REAL_TIME_ALL_STATION_KPI = "app/getAllStationRealTimeKpi";
    
    static final String URL_SUFFIX_STATION_ALL = "appKpi/getStationKpiAll";
    
    static final String URL_POWER_COMPLETE_RATE = "appKpi/PowerCompleteRate";
    
    static final String URL_GRID_CONNECTED_POWER = "appKpi/GridConnectedPower";
    
    static final String URL_YM_SUFFIX_KPI = "baseOnBase";
    
    static final String URL_CURRENCY_TYPE = "appMultiLanguage/getCurrencyType";
    
    static final String URL_PUSH_LOGIN = "push/register";
    
    void init();
    
    void waitInitialized() throws InterruptedException, IllegalArgumentException, IllegalMonitorStateException;
    
    /**
     * generate the full URL by concatenating the server URL and server suffix
     * @param serverUrl: pre-configured server URL
     * @param URLSuffix: server URL suffix (indicate which API to call)
     * @return String: the full URL
     */
    String urlCat(String serverUrl, String URLSuffix);
    
    /**
     * Asynchronous HTTP POST Request
     * @param mainThreadHandler
     * @param serverUrl: Server URL
     * @param optMsgHead:
     *              1. indicate which API to call
     *              2. user request data
     */
    boolean request(Handler mainThreadHandler,
                    String serverUrl,
                    OptMsgHead optMsgHead);
    
    /**
     * 所有场站KPI数据
     * @param mainThreadHandler
     * @param serverUrl
     * @param stationIds
     * @param statisticUnit
     * @param statisticTimeFrom
     * @param statisticTimeTo
     * @param fieldName
     * @return
     */
    boolean requestAllKpi(Handler mainThreadHandler,
                          String serverUrl,
                          String stationIds,
                          int statisticUnit,
                          String statisticTimeFrom,
                          String statisticTimeTo,
                          String fieldName);
    
    /**
     * 实时所有场站KPI
     * @param mainThreadHandler
     * @param serverUrl
     * @param stationIds
     * @param fieldName
     * @return
     */
    boolean requestRealTimeAllKpi(Handler mainThreadHandler,
                                  String serverUrl,
                                  String stationIds,
                                  String fieldName);
    
    /**
     * OperationMgr takes the endpoint from the ReqType suffix of optMsgHead, not from
     * URL_CURRENCY_TYPE, and sends only its station id.
     */
    boolean getCurrencyType(Handler mainThreadHandler,
                            String serverUrl,
                            OptMsgHead optMsgHead);
}
