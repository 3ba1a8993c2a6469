/*
 * Holds one server entry, made of an IP, a station name and an update time, and names the matching
 * table columns for the helper.
 */
package com.altania.wapp.common.database;

public class ServerInfoItem {
    public static final String TAG = "ServerIPItem";

    /**
     * Column names that AppDatabaseHelper uses for the server table. Renaming one changes the
     * schema only for new databases, since onCreate skips tables that already exist.
     */
    public static final String KEY_UPDATE_TIME = "UpdateTime";
    public static final String KEY_SERVER_IPADDR = "ServerIpAddr";
    public static final String KEY_STATION_NAME = "StationName";
    
    /**
     * Serves as the sort key, newest first, and as part of the match when deleting a row.
     */
    private long mUpdateTime;
    private String mServerIpAddr;
    private String mStationName;
    
    public ServerInfoItem() {
        
    }
    
    public ServerInfoItem(long mUpdateTime, String mServerIpAddr,
            String mStationName) {
        super();
        this.mUpdateTime = mUpdateTime;
        this.mServerIpAddr = mServerIpAddr;
        this.mStationName = mStationName;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }
    public String getServerIpAddr() {
        return mServerIpAddr;
    }
    public String getStationName() {
        return mStationName;
    }
    public void setUpdateTime(long mUpdateTime) {
        this.mUpdateTime = mUpdateTime;
    }
    public void setServerIpAddr(String mServerIPAddr) {
        this.mServerIpAddr = mServerIPAddr;
    }
    public void setStationName(String mStationName) {
        this.mStationName = mStationName;
    }

    @Override
    public String toString() {
        return "ServerInfoItem [mUpdateTime=" + mUpdateTime + ", mServerIpAddr=" + mServerIpAddr + ", mStationName="
                + mStationName + "]";
    }
    
}
