/*
 * Declares the alarm request API that AlarmMgrImpl implements, together with the shared constants:
 * request parameter keys, endpoint suffixes appended to a base URL, and code tables for alarm
 * status, type and level. Each request method returns whether it handed the request on, not
 * whether the server answered. InefficientAlarmKey gathers the keys for below-expectation queries
 * and the alarm states they can filter by.
 */
package com.altania.wapp.business.alarmmgr;

import android.os.Handler;
import android.os.Message;

import com.altania.wapp.ui.maintain.alarmmgr.AlarmmgrListActivity;

import java.util.List;
import java.util.Map;

public interface IAlarmMgr
{

    /**
     * 初始化
     */
    void init();

    /**
     * 阻塞调用，等待初始化完成
     */
    void waitInitialized();

    /**
     * 请求告警数量
     * 
     * @param handler
     * @param url
     * @param invertorList
     * @param userDefinedMessage
     */
    boolean requestAlarmNum(Handler handler, String url, Map<String, String> invertorList, Message userDefinedMessage);

    /*
     * 请求告警数量 
     * int timeOut:传给请求的消息编号
     */
    public boolean requestAlarmNum(Handler handler, String url, Map<String, String> invertorList, Message userDefinedMessage,
            int timeOut);

    /**
     * 请求告警数量
     * 
     * @param handler
     * @param url
     * @param invertorList
     */
    boolean requestAlarmNum(Handler handler, String url, Map<String, String> invertorList);

    /**
     * 请求告警信息
     * 
     * @param handler
     * @param url
     * @param invertorList
     * @param userDefinedMessage
     */
    boolean requestAlarmInfo(Handler handler, String url, Map<String, String> invertorList, Message userDefinedMessage);

    /**
     * 请求告警信息(不设置自定义消息)
     * 
     * @param handler
     * @param url
     * @param invertorList
     */
    boolean requestAlarmInfo(Handler handler, String url, Map<String, String> invertorList);

    /**
     * 请求所有的告警修复建议
     * 
     * @param handler
     * @param url
     * @param list
     * @param userDefinedMessage
     * @param invertorList
     */
    boolean requestAlarmRepairSuggestion(Handler handler, String url, List<AlarmmgrListActivity.AdapterEntity> list, Message userDefinedMessage,
            Map<String, String> invertorList);

    /**
     * 请求越限告警数量
     * 
     * @param handler
     * @param url
     * @param invertorList
     * @param userDefinedMessage
     */
    boolean requestLimitAlarmNum(Handler handler, String url, Map<String, String> invertorList, Message userDefinedMessage);

    /**
     * 请求越限告警信息
     * 
     * @param handler
     * @param url
     * @param invertorList
     * @param userDefinedMessage
     */
    boolean requestLimitAlarmInfo(Handler handler, String url, Map<String, String> invertorList, Message userDefinedMessage);

    /*
     * 请求能效告警信息
     * 参数中fieldNameList: 需要获取的字段
     */
    public boolean requestInefficientAlarmInfo(Handler handler, String url, Map<String, String> invertorList, Message userDefinedMessage);

    /**
     * Counts below-expectation alarms; the implementation posts the map as the request body.
     */
    public boolean requestInefficientAlarmNum(Handler handler, String url, Map<String, String> invertorList, Message userDefinedMessage);
    
    /**
     * Takes no filters, since the implementation posts only the login token.
     */
    public boolean requestRiskLevel(Handler handler, String url);

    void cancelAllTask();
    
    /**
     * Request parameter keys, put by callers into the filter maps that the implementation turns
     * into query strings or POST bodies.
     */
    public static final String KEY_DEVID = "devId";

    public static final String KEY_DAU_ID = "dauId";

    public static final String KEY_START_TIME = "startTime";

    public static final String KEY_END_TIME = "endTime";

    public static final String KEY_PAGE_NUMBER = "pageNumber";

    public static final String KEY_PAGE_SIZE = "pageSize";

    public static final String KEY_ALARM_TYPE = "alarmType";

    public static final String KEY_ALARM_LEVEL = "alarmLevel";

    public static final String KEY_AREA_ID = "areaId";

    public static final String KEY_SUB_MATRIXID = "subMatrixId";

    public static final String KEY_INVERTERID = "inverterId";

    public static final String KEY_ALARM_STATUS = "alarmStatus";

    /**
     * Key of the list of per-alarm maps in a repair-suggestion body; each map uses KEY_CAUSE_CODE,
     * KEY_MODEL_VERSION_ID and KEY_ALARM_ID below.
     */
    public static final String KEY_CAUSE_CODE_LIST = "causeCodeList";

    public static final String KEY_MODEL_VERSION_ID = "modelVersionId";

    public static final String KEY_ALARM_ID = "alarmId";

    public static final String KEY_CAUSE_CODE = "causeCode";

    /**
     * 告警数量请求Url查询后缀
     */
    public static final String URL_NUM_QUERY_SUFFIX = "alarmNum";

    /**
     * 告警信息请求Url查询后缀
     */
    public static final String URL_INFO_QUERY_SUFFIX = "alarmInfo";

    /**
     * 告警修复建议请求更新Url查询后缀
     */
    public static final String URL_REPAIR_SUGGESTION_QUERY_SUFFIX = "alarmRepairSuggestion";

    /**
     * 越限告警数量请求Url查询后缀
     */
    public static final String URL_LIMIT_NUM_QUERY_SUFFIX = "ycLimitAlarmNum";

    /**
     * 越限告警信息请求Url查询后缀
     */
    public static final String URL_LIMIT_INFO_QUERY_SUFFIX = "ycLimitAlarmInfo";
    
    /**
     * Unlike the suffixes above, these three are paths joined to a base URL that has first passed
     * through Utils.generateUrlWithHttp.
     */
    public static final String URL_INEFFICIENT_ALARM_INFO = "appAlarm/getAlarmInfo";
    
    public static final String URL_INEFFICIENT_ALARM_NUM = "appAlarm/getAlarmCount";
    
    public static final String URL_RISK_LEV = "fmCombined/getRiskLev";

    /**
     * Class used to describe Inefficient Alarm KEY
     */
    public static class InefficientAlarmKey
    {
        /**
         * Its value is a comma-separated list of response field names. InefficientAlarmList keeps
         * only those fields from each alarm and rejects an empty list.
         */
        public static final String KEY_FIELDNAMELIST = "fieldNameList";
        public static final String KEY_SID = "sid";
        /**
         * Filter key whose values are the STATE_ constants below, from 0 for unprocessed up to 4
         * for handled.
         */
        public static final String KEY_STATE = "state";
        
        /* Condition state used for searching alarm */
        /**
         * 未处理告警
         */
        public static final int STATE_UNPROCESSED = 0;
        
        /**
         * 已终止告警
         */
        public static final int STATE_TERMINATED = 1;
        
        /**
         * 已确认告警
         */
        public static final int STATE_CONFIRMED = 2;
        
        /**
         * 处理中告警
         */
        public static final int STATE_PROCESSING = 3;
        
        /**
         * 处理完告警
         */
        public static final int STATE_HANDLED = 4;
    }

    /**
     * 功能常量定义：告警状态
     */
    public class AlarmStatus
    {
        /**
         * 未处理
         */
        public static final int ALARM_STATUS_TODO = 0;

        /**
         * 已确认
         */
        public static final int ALARM_STATUS_CONFIRMED = 1;

        /**
         * 不处理
         */
        public static final int ALARM_STATUS_NO_HANDLE = 3;
    }

    /**
     * 功能常量定义：告警类型
     */
    public class AlarmType
    {
        /**
         * 设备故障
         */
        public static final int ALARM_TYPE_DEVICE = 1;
        
        /**
         * 
         * 越线告警
         */
        public static final int ALARM_TYPE_OVER_LINE = 2;
        
        /**
         * 能效告警
         */
        public static final int ALARM_TYPE_INEFFICIENCY = 3;

        /**
         * 缺陷
         */
        public static final int DEFECTS = 4;

        /**
         * 缺陷上报
         */
        public static final int DEFECTS_ATESI = 41;

        /**
         * 缺陷超时
         */
        public static final int DEFECTS_ATESI_OVERTIME = 42;

        /**
         * 全部消息类型
         */
        public static final int ALL_MESSAGE = 4;

        /**
         * 风险预警
         */
        public static final int ALARM_TYPE_RISK_EARLY_ALARM = 5;
        
        /**
         * 历史告警
         */
        public static final int ALARM_TYPE_HISTORY_ALARM = 6;

        
        /**
         * 异常类型
         */
        public static final int ILLEGLE_TYPE = -10;

    }

    /**
     * 功能常量定义：告警级别
     */
    public class AlarmLevel
    {
        /**
         * 未知告警
         */
        public static final int ALARM_LEVEL_UNKNOW = -1;

        /**
         * 重要告警
         */
        public static final int ALARM_LEVEL_IMPORTANT = 1;

        /**
         * 提示告警
         */
        public static final int ALARM_LEVEL_TIPS = 3;

        /**
         * 一般告警
         */
        public static final int ALARM_LEVEL_COMMON = 2;

        /**
         * 所有
         */
        public static final int ALARM_LEVEL_ALL = 4;
    }

}
