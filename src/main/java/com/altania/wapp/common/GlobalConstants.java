/*
 * Holds the shared constants that other classes read: string keys and broadcast action names,
 * display units and separators, number-format patterns, unit conversion factors, and the default
 * lists of station summary fields. It has no logic of its own. A key's value is the contract
 * between the code that writes a value under that key and the code that reads it back, so changing
 * a string here changes both sides together. Most members are final, but a few public statics are
 * not and can be reassigned.
 */
package com.altania.wapp.common;

public class GlobalConstants {
    public static final String FALSE = "false";
    public static final String TRUE = "true";
    public static final double TEN_HUNDRED = 10000;
    /**
     * The three alarm risk level labels are not final, unlike most constants here, so any class
     * can reassign them at runtime and every later reader sees the new text.
     */
    public static String ALARM_RISK_LEVEL_IMPORT = "严重";
    public static String ALARM_RISK_LEVEL_COMMON = "次要";
    public static String ALARM_RISK_LEVEL_TIPS = "提示";
    public static final String ENCODING = "UTF-8";
    public static final String XMPP_MESSAGE_XMLNS = "http://vendor.example/push/token";;
    public static final String XMPP_MSG = "msg";
    public static final String XMPP_MSG_TYPE = "msgType";
    public static final String XMPP_SID_MSG = "msg_sid";
    /**
     * Comma-separated field keys, eight in all, listed in display order; splitting on "," yields
     * the keys with no spaces to trim.
     */
    public static final String DEFAULT_SHOW_ORDER = "stationStateCapacity1,stationStateNum1,curPower,monthPower,yearPower,monthFulfilmentRatio,yearFulfilmentRatio,runDay";

    /**
     * Eleven keys, with performanceRatio last.
     */
    public static final String DEFAULT_HIDE_ORDER = "stationStateCapacity2,stationStateNum2,stationStateCapacity3,stationStateNum3,stationStateCapacity4,stationStateNum4,totalStationNum,totalCapacity,installedCapacity,allPower,performanceRatio";
    /**
     * Exactly the hide list above without its trailing performanceRatio entry, giving a choice
     * between the list with that field and the list without it.
     */
    public static final String DEFAULT_HIDE_ORDER_NO_PR = "stationStateCapacity2,stationStateNum2,stationStateCapacity3,stationStateNum3,stationStateCapacity4,stationStateNum4,totalStationNum,totalCapacity,installedCapacity,allPower";
    /**
     * The leading comma lets this be appended straight onto one of the order lists above, for
     * example DEFAULT_SHOW_ORDER + STATION_NAME, while each key stays separated by a single comma.
     */
    public static final String STATION_NAME = ",stationStateName1,stationStateName2,stationStateName3,stationStateName4";

    /**
     * Not final, so its value of 90 can be changed at runtime by any class.
     */
    public static int CAM_ORI = 90;
    public final static String USER_NAME = "userName"; // 用户名字段
    public final static String KEY_M_NAME = "MNAME"; //当前班次
    public final static String KEY_SOURCE_TYPE = "sourceType";
    public static final String STATION_ID = "sId";
    public static final double THOUSAND = 1000;
    public static final double KW_TO_W = THOUSAND;
    public static final double MW_TO_KW = THOUSAND;
    /**
     * Built from THOUSAND, so it equals 1,000,000; for example, 2.5 MW times MW_TO_W gives
     * 2,500,000 W.
     */
    public static final double MW_TO_W = THOUSAND * THOUSAND;
    public static final double KM_TO_M = THOUSAND;
    public static final double GW_TO_MW = THOUSAND;
    public static final double GW_TO_KW = THOUSAND * THOUSAND;
    /**
     * Written in java.text.DecimalFormat pattern syntax: "###,##0.00" renders 1234.5 as
     * "1,234.50", and the 0 before the decimal point keeps a leading zero, so 0.5 becomes "0.50".
     */
    public static final String FORMAT_HASHTAG = "###,###";
    public static final String FORMAT_HASHTAG_WITH_THREE = "###,##0.000";
    public static final String FORMAT_HASHTAG_WITH_ZERO = "###,##0.00";
    public static final String FORMAT_HASHTAG_WITH_ZERO1 = "###,##0.0";
    public static final String BLANK_VALUE = "";
    public static final String BLANK_BR = "&nbsp;<br></br>&nbsp;";
    public static final String BLANK_SPACE = " ";
    public static final String INVALID_DATA = "N/A";
    public static final String UNIT_KW = " kW";
    public static final String KW_TEXT = "kW";
    public static final String MW_TEXT = "MW";
    public static final String WM_TEXT = "W/m²";
    public static final String KWM_TEXT = "kW/m²";

    public static final String MWM_TEXT = "MW/m²";
    public static final String GW_TEXT = "GW";
    public static final String UNIT_T = " t";
    public static final String UNIT_M = "m";
    public static final String UNIT_M3 = "m³";
    public static final String UNIT_RMB = "¥";
    public static final String UNIT_DOLLAR = "$";
    /**
     * By value, UNITKW holds the energy unit "kWh" and UNITKWH below holds the power unit "kW", so
     * pick by the string, not the name.
     */
    public static final String UNITKW = "kWh";
    public static final String UNITKWM2 = "kWh/㎡";
    public static final String UNITKWH = "kW";
    public static final String UNIT_KM = "km";
    public static final String FORMAT = "###";
    public static final String FORMAT_HASHTAG_WITH_FIVE = "###,##0.00000";
    /**
     * These two patterns have no 0 before the decimal point, so as DecimalFormat patterns they
     * render 0.5 as ".500" and ".50" rather than with a leading zero.
     */
    public static final String FORMAT_WITH_THREE = "###.000";
    public static final String FORMAT_WITH_ZERO = "###.00";
    public static final String UNIT_TONNE = "t";
    /**
     * Both carry an inner space, so "( " + "12" + " )" yields "( 12 )".
     */
    public static final String LEFT_PARENTHESIS = "( ";
    public static final String RIGHT_PARENTHESIS = " )";
    public static final String KEY_IS_MAINTAIN = "isMaintain";
    public static final String KEY_IS_MAINTAIN_CENTER = "isMaintainCenter";
    public static final String ISFROMHOUSHOLD = "ISFROMHOUSHOLD";

    public static final String WIFI_LOCK_TAG = "WIFI_LOCK_TAG";
    public static final String CHARACTERTYPE = "CHARACTERTYPE";
    public final static String PERMISSION_ACTIVITY_FINISH = "com.altania.wapp.permission.ACTIVITY_FINISH";
    // 服务相关action
    public static final String ACTION_UNLOCKED = "ACTION_UNLOCKED";
    public static final String ACTION_SHOW_NOTIFICATION = "org.androidpn.client.SHOW_NOTIFICATION";
    public static final String ACTION_APP_EXIT = "ACTION_APP_EXIT";
    public static final String ACTION_SHOW_NOTIFICATION_XIEXIN = "org.androidpn.client.SHOW_NOTIFICATION_XIEXIN";
    public final static String KEY_IS_XIEXIN = "isXiexin";
    public final static String KEY_DOMAIN_ID = "domainId";
    public final static String KEY_IP_LIST = "iplist";

    public static final String SLASH = " / ";
    public static final String COLON = " : ";
    public static final String COMMA = ", ";
    public static final String MODEL_EP820 = "EP820";
    public static final String PERCENT = "%";
    public static final String FROM_WHERE = "from_where";
    /**
     * Upper and lower password length bounds, 50 and 8 characters.
     */
    public static final int MOST_PWD_LENGTH = 50;
    public static final int LEAST_PWD_LENGTH = 8;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String MODEL_SDK = "sdk";
    public static final String ZERO = "0";

    /* 巡检任务相关变量 */
    public static final String PATROL_TASK_ID = "taskId";
    public static final String PATROL_OBJ = "patrolObj";
    public static final String PATROL_STATION_ID = "patrolStationId";
    public static final String HYPHEN = "-";
    public static final String OTHERSLASH = "/";
    public static final int PATROL_IMAGES_MAX = 15;
    public static final String LATITUDE = "latitude ";
    public static final String LONGITUDE = "longitude";
    /**
     * Value 30000; read as milliseconds it is 30 seconds.
     */
    public static final long HEART_BEAT_INTERVAL = 30000;
    /**
     * The count and day keys from the order lists above.
     */
    public static final String[] PRESERVING_INTEGERS = {"totalStationNum",
            "runDay", "stationStateNum1", "stationStateNum2",
            "stationStateNum3", "stationStateNum4"};
    /**
     * The capacity keys from the order lists above.
     */
    public static final String[] PRESERVING_MW = {"stationStateCapacity1",
            "stationStateCapacity2", "stationStateCapacity3",
            "stationStateCapacity4", "totalCapacity", "installedCapacity"};
    /**
     * Display text made of 99 followed by a plus sign.
     */
    public static final String SHOW99 = "99+";
    public static final String SERVER_VER = "serverVersion";
    public static final String YW_STATION_LIST = "stationList";// 设备文件的设备列表
    public static final String YW_STATION_LIST_SIZE = "stationListSize"; // 同步之后电站的个数
	public static final String STATION_IP = "stationIp";// 电站IP
    
    /** 同步电站设备过程中存储logicRoot */ 
    public static final String OPERATION_ID = "OPERATION_ID"; 
    /** 同步电站设备过程中存储logicRoot下的电站列表 */ 
    public static final String OPERATION_STATION_INFO_LIST = "OPERATION_STATION_INFO_LIST"; 
    /** 同步电站设备过程中存储ip */ 
    public static final String OPERATION_IP = "OPERATION_IP"; 
    /** 同步电站设备过程中存储标记  */ 
    public static final String OPERATION_STATE = "OPERATION_STATE"; 
    public static final String ACTION_TICKET_UPDATE = "ACTION_TICKET_UPDATE";
    public static final String ACTION_DEFECTS_UPDATE = "ACTION_DEFECTS_UPDATE";
    public static final String ACTION_ASSETS_UPDATE = "ACTION_ASSETS_UPDATE";

    public static final String GPS_BROADCAST = "gps_update";
    public static final String USERNAME = "userName";
    public static final String ASSET_NAME = "ASSET_NAME";
    public static final String ELEC_TYPE_DATA = "ELEC_TYPE_DATA";
    public static final String ASSETS_INFO = "assets_info";
    public static final String TICKETMGR_TYPE = "TICKETMGR_TYPE";

    public static final String KEY_IS_REALTIME = "isRealTime";

    public static final String ACTION_SEND_HEART = "ACTION_SEND_HEART";
    public static final String ACTION_RECEIVE_HEART = "ACTION_RECEIVE_HEART";
    public static final String ISPASS = "isPass";

    public static final String ASSET_INVERTER_FLAG = "ASSET_INVERTER_FLAG";
    public static final String ASSET_INVERTER_BUNDLE = "ASSET_INVERTER_BUNDLE";
    public static final String ASSET_INVERTER_REPORT_LIST = "ASSET_INVERTER_REPORT_LIST";
    public static final String ASSET_INVERTER_ENABLE_LIST = "ASSET_INVERTER_ENABLE_LIST";
    /**
     * Two constants, pr and ts; KEY_SOURCE_TYPE holds the matching key string.
     */
    public static enum SourceType{
    	pr,ts
    }
}
