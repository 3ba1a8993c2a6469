package com.altania.wapp.common.database;

/**
 * 数据库字段名
 * 
 */
class ItemBase {

    /** 用户名 */
    public static final String USER_NAME = "UserName";

    /** 用户密码 */
    public static final String USER_PW = "UserPW";

    /** 记录时间 */
    public static final String UPDATE_TIME = "UpdateTime";

    /** 服务器IP地址 */
    public static final String SERVER_IP_ADDR = "ServerIpAddr";

    /** 用户IP地址 */
    public static final String USER_IP = "UserIP";

    /** 电站名称 */
    public static final String STATION_NAME = "StationName";

    /** 电站ID */
    public static final String STATION_ID = "StationID";

    /** 记录日期 */
    public static final String RECORD_TIME = "RecordTime";

    /** 装机功率 */
    public static final String STATION_INSTALL = "StationInstall";

    /** 电站状态 */
    public static final String STATION_STATUS = "StationStatus";

}
