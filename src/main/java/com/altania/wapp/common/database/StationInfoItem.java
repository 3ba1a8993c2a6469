/*
 * Holds one station monitoring snapshot tied to a user name and IP, and names the columns of the
 * station table. Every item is built through the seven-argument constructor, since the class has
 * no no-argument constructor.
 */
package com.altania.wapp.common.database;

/**
 * 站点监控信息
 */

public class StationInfoItem {
    public static final String TAG = "StationInfoItem";

    /**
     * Column names for the station table. KEY_USER_NAME and KEY_IP together scope every query,
     * trim and delete in AppDatabaseHelper.
     */
    public static final String KEY_USER_NAME = "UserName";
    public static final String KEY_IP = "UserIP";
    public static final String KEY_RECORD_TIME = "RecordTime";
    public static final String KEY_STATION_ID = "StationID";
    public static final String KEY_STATION_INSTALL = "StationInstall";
    public static final String KEY_STATION_NAME = "StationName";
    public static final String KEY_STATION_STATUS = "StationStatus";


    /**
     * userName and ip are not written on insert, because the helper stores its own parameters in
     * those columns; these fields matter when rows are read back.
     */
    private String userName;
    private String ip;
    private String stationID;
    private String stationName;
    /**
     * Stored in a column declared long, but read back with getDouble.
     */
    private double stationInstall;
    private String stationStatus;
    /**
     * Serves as the sort key for queries, newest first, and is the value deleteOldRecord uses to
     * pick the oldest rows.
     */
    private long recordTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getStationID() {
        return stationID;
    }

    public void setStationID(String stationID) {
        this.stationID = stationID;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public double getStationInstall() {
        return stationInstall;
    }

    public void setStationInstall(double stationInstall) {
        this.stationInstall = stationInstall;
    }

    public String getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(String stationStatus) {
        this.stationStatus = stationStatus;
    }

    /**
     * The argument order differs from the column order, and the helper passes values in this
     * order.
     */
    public StationInfoItem(String userName, String ip, String stationID, String stationName, double stationInstall,
            String stationStatus, long recordTime) {
        super();
        this.userName = userName;
        this.ip = ip;
        this.stationID = stationID;
        this.stationName = stationName;
        this.stationInstall = stationInstall;
        this.stationStatus = stationStatus;
        this.recordTime = recordTime;
    }
    
    @Override
    public String toString() {
        return "StationInfoItem{" +
                "userName='" + userName + '\'' +
                ", ip='" + ip + '\'' +
                ", stationID='" + stationID + '\'' +
                ", stationName='" + stationName + '\'' +
                ", stationInstall=" + stationInstall +
                ", stationStatus='" + stationStatus + '\'' +
                ", recordTime=" + recordTime +
                '}';
    }
}
