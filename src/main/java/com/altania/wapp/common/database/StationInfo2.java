/*
 * Holds one station history entry, with every field set once in the constructor and no setters.
 * DatabaseHelper builds one from each station row when loading and reads its getters when saving.
 * On save, the user name and IP come from separate arguments, not from the object.
 */
package com.altania.wapp.common.database;

/**
 * 电站信息item
 * 
 */
public class StationInfo2 {

    /**
     * 用户名
     */
    private String userName;

    /**
     * ip
     */
    private String userIp;

    /**
     * 电站ID
     */
    private String stationId;

    /**
     * 电站名称
     */
    private String stationName;

    /**
     * 电站装机功率
     */
    private double stationInstall;

    /**
     * 电站状态
     */
    private String stationStatus;

    /**
     * 记录时间
     */
    private long recordTime;

    /**
     * Arguments run userName, userIp, stationId, stationName, stationInstall, stationStatus,
     * recordTime. Swapping two of the String arguments still compiles, and the values end up in
     * the wrong fields.
     */
    public StationInfo2(String userName, String userIp, String stationId, String stationName,
            double stationInstall, String stationStatus, long recordTime) {
        this.userName = userName;
        this.userIp = userIp;
        this.stationId = stationId;
        this.stationName = stationName;
        this.stationInstall = stationInstall;
        this.stationStatus = stationStatus;
        this.recordTime = recordTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public double getStationInstall() {
        return stationInstall;
    }

    public String getStationStatus() {
        return stationStatus;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "StationInfoItem{" + "userName='" + userName + '\'' + ", ip='" + userIp + '\''
                + ", stationID='" + stationId + '\'' + ", stationName='" + stationName + '\''
                + ", stationInstall=" + stationInstall + ", stationStatus='" + stationStatus + '\''
                + ", recordTime=" + recordTime + '}';
    }
}
