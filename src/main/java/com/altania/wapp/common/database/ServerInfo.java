package com.altania.wapp.common.database;

/**
 * 服务器信息
 * 
 */
public class ServerInfo {

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 服务器ip地址
     */
    private String serverIpAddr;

    /**
     * 电站名称
     */
    private String stationName;

    /**
     * 构造函数
     */
    public ServerInfo() {
        super();
    }

    /**
     * 构造函数
     * 
     * @param updateTime
     *            更新时间
     * @param serverIpAddr
     *            服务器ip地址
     * @param stationName
     *            电站名称
     */
    public ServerInfo(long updateTime, String serverIpAddr, String stationName) {
        this.updateTime = updateTime;
        this.serverIpAddr = serverIpAddr;
        this.stationName = stationName;
    }

    /**
     * 获取更新时间
     * 
     * @return 更新时间
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * 设置电站名称
     * 
     * @param stationName
     *            电站名称
     */
    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    /**
     * 获取服务器IP地址
     * 
     * @return 服务器IP地址
     */
    public String getServerIpAddr() {
        return serverIpAddr;
    }

    /**
     * 获取电站名称
     * 
     * @return 电站名称
     */
    public String getStationName() {
        return stationName;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ServerInfoItem [mUpdateTime=" + updateTime + ", mServerIpAddr=" + serverIpAddr
                + ", mStationName=" + stationName + "]";
    }
}
