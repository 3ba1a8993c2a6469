/*
 * Holds one patrol object: its station and object identifiers and names, inspection status and
 * counters, coordinates, and the progress recorded while it is inspected (in and out times, photo
 * path, remark). It also implements IClusterStationInfo, answering with the station name, a fixed
 * ONLINE state and a fixed type of 1, so it can be handed to code that works with station
 * information. It is Serializable, so it can be passed as a whole object. PatrolSQLiteHelper
 * stores identity, status, coordinates and progress fields, but lastAnnexTime, annexedDays and the
 * household flag are not persisted and come back as defaults after a reload.
 */
package com.altania.wapp.business.patrol.entity;

import com.altania.wapp.business.group.StationStateEnum;
import com.altania.wapp.ui.common.cluster.IClusterStationInfo;

import java.io.Serializable;

/**
 * 巡检设备类
 */
public class PatrolObj implements IClusterStationInfo, Serializable
{
    /**
     * 序列化版本
     */
    private static final long serialVersionUID = 1L;

    /**
     * 标识站点
     */
    private String sId;

    /**
     * 站点名称
     */
    private String sName;

    /**
     * 标识设备
     */
    private String annexObjId;

    /**
     * 设备名称
     */
    private String annexObjName;

    /**
     * 上次巡检时间
     */
    private long lastAnnexTime;

    /**
     * 已巡检天数
     */
    private int annexedDays;

    /**
     * 巡检状态
     */
    private int annexStatus;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 是否为户用站点
     */
    private boolean mIsHouseHold = false;

    /**
     * 巡检开始时间
     */
    private long inTime;

    /**
     * 巡检完成时间
     */
    private long outTime;

    /**
     * 照片路径
     */
    private String picsPath;

    /**
     * 巡检备注
     */
    private String remark;

    private String taskId;

    private transient android.os.Message userDefinedMessage;

    public String getTaskId() { return taskId; }

    public void setTaskId(String taskId) { this.taskId = taskId; }

    public android.os.Message getUserDefinedMessage() { return userDefinedMessage; }

    public void setUserDefinedMessage(android.os.Message msg) { this.userDefinedMessage = msg; }

    /** A patrol object carries no capacity: the "no data" marker. */
    @Override
    public double getCapacity() { return Double.MIN_VALUE; }

    /**
     * 空的构造函数
     */
    public PatrolObj()
    {

    }

    /**
     * 构造函数,根据巡检设备标识设置巡检对象
     * @param sId    站点标识
     * @param aId    巡检对象标识
     */
    public PatrolObj(String sId, String aId)
    {
        // Sets only the two identifiers. Names, coordinates and times keep their defaults of null,
        // 0 and 0.0, and the household flag stays false.
        this.sId = sId;
        this.annexObjId = aId;
    }

    /**
     * 构造函数,根据站点，巡检任务信息
     * @param sId sId
     * @param sName sName
     * @param aId aId
     * @param aName aName
     * @param lastAnnexTime lastAnnexTime
     * @param annexedDays annexedDays
     * @param annexStatus annexStatus
     * @param longitude longitude
     * @param latitude latitude
     * @param startTime startTime
     * @param stopTime stopTime
     * @param picsPath picpath
     * @param remark remark           
     */
    public PatrolObj(String sId, String sName, String aId, String aName,
            long lastAnnexTime, int annexedDays, int annexStatus,
            double longitude, double latitude,
            long startTime, long stopTime, String picsPath, String remark)
    {
        // startTime and stopTime are stored as inTime and outTime, the same fields the getters and
        // the database helper use.
        this.sId = sId;
        this.sName = sName;
        this.annexObjId = aId;
        this.annexObjName = aName;
        this.lastAnnexTime = lastAnnexTime;
        this.annexedDays = annexedDays;
        this.annexStatus = annexStatus;
        this.longitude = longitude;
        this.latitude = latitude;
        this.inTime = startTime;
        this.outTime = stopTime;
        this.picsPath = picsPath;
        this.remark = remark;
    }

    /**
     * 获取巡检设备标识
     * @return 设备id
     */
    public String getAnnexObjId()
    {
        return annexObjId;
    }

    /**
     * 获取巡检设备名称
     * @return 设备名称
     */
    public String getAnnexObjName()
    {
        return annexObjName;
    }

    /**
     * 获取巡检状态
     * @return 巡检状态
     */
    public int getAnnexStatus()
    {
        return annexStatus;
    }

    /**
     * 获取站点已巡检天数
     * @return 已巡检天数
     */
    public int getAnnexedDays()
    {
        return annexedDays;
    }

    /**
     * 获取设备进入站点的时间
     * @return inTime
     */
    public long getInTime()
    {
        return inTime;
    }

    /**
     * 获取上次巡检时间
     * @return  lastAnnexTime
     */
    public long getLastAnnexTime()
    {
        return lastAnnexTime;
    }

    /**
     * 获取纬度
     * @return latitude
     */
    public double getLatitude()
    {
        return latitude;
    }

    /**
     * 获取经度
     * @return longitude
     */
    public double getLongitude()
    {
        return longitude;
    }

    /**
     * 获取离开站点完成巡检的时间
     * @return outTime
     */
    public long getOutTime()
    {
        return outTime;
    }

    /**
     * 获取巡检照片地址
     * @return picsPath 巡检照片地址
     */
    public String getPicsPath()
    {
        return picsPath;
    }

    /**
     * 获取巡检备注
     * @return 巡检备注
     */
    public String getRemark()
    {
        return remark;
    }

    /**
     * 获取对象的名称,即站点名称
     *
     * @return 对象的名称
     */
    @Override
    public String getStationName()
    {
        // Returns sName, so it is null when only the two-argument constructor was used.
        return sName;
    }

    /**
     * 获取对象的状态,始终为{@link StationStateEnum#ONLINE}
     *
     * @return 对象的状态
     */
    @Override
    public StationStateEnum getStationState()
    {
        // Does not depend on annexStatus or any other field. Every instance reports ONLINE.
        return StationStateEnum.ONLINE;
    }

    /**
     * 此对象的类型
     *
     * @return 对象的类型
     */
    @Override
    public int getStationType()
    {
        // A constant with no backing field, so every PatrolObj reports type 1.
        return 1;
    }

    /**
     * 获取站点标识
     * @return 站点标识
     */
    public String getsId()
    {
        return sId;
    }

    /**
     * 获取站点名称
     * @return 站点名称
     */
    public String getsName()
    {
        return sName;
    }

    /**
     * 判断对象是否为户用站点
     *
     * @return 对象是否为户用站点
     */
    @Override
    public boolean isHouseHold()
    {
        // Stays false unless setHouseHold has been called on this instance.
        return mIsHouseHold;
    }

    /**
     * 设置巡检设备标识
     * @param annexObjId 设备id
     */
    public void setAnnexObjId(String annexObjId)
    {
        this.annexObjId = annexObjId;
    }

    /**
     * 设置巡检设备名称
     * @param annexObjName 设备名称
     */
    public void setAnnexObjName(String annexObjName)
    {
        this.annexObjName = annexObjName;
    }

    /**
     * 设置巡检状态
     * @param annexStatus 巡检状态
     */
    public void setAnnexStatus(int annexStatus)
    {
        this.annexStatus = annexStatus;
    }

    /**
     * 设置已巡检天数
     * @param annexedDays 已巡检天数
     */
    public void setAnnexedDays(int annexedDays)
    {
        this.annexedDays = annexedDays;
    }

    /**
     * 标记站点为户用站点
     */
    public void setHouseHold()
    {
        // There is no setter that clears this flag, so once set it stays true for the object's
        // lifetime.
        this.mIsHouseHold = true;
    }

    /**
     * 设置巡检开始时间
     * @param inTime inTime
     */
    public void setInTime(long inTime)
    {
        this.inTime = inTime;
    }

    /**
     * 设置上次巡检时间
     * @param lastAnnexTime  lastAnnexTime
     */
    public void setLastAnnexTime(long lastAnnexTime)
    {
        this.lastAnnexTime = lastAnnexTime;
    }

    /**
     * 设置纬度
     * @param latitude 纬度
     */
    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    /**
     * 设置经度
     * @param longitude 经度
     */
    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    /**
     * 设置离开站点完成巡检的时间
     * @param outTime 巡检完成时间
     */
    public void setOutTime(long outTime)
    {
        this.outTime = outTime;
    }

    /**
     * 设置巡检照片地址
     * @param picsPath 巡检照片地址
     */
    public void setPicsPath(String picsPath)
    {
        this.picsPath = picsPath;
    }

    /**
     * 设置巡检备注
     * @param remark 巡检备注
     */
    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    /**
     * 设置站点标识
     * @param sId 站点标识
     */
    public void setsId(String sId)
    {
        this.sId = sId;
    }

    /**
     * 设置站点名称
     * @param sName 站点名称
     */
    public void setsName(String sName)
    {
        this.sName = sName;
    }

    /**
     * toString方法
     * @return String
     */
    @Override
    public String toString()
    {
        // Prints every field, including picsPath and remark, with the string fields wrapped in
        // single quotes.
        return "PatrolObj{" +
                "sId='" + sId + '\'' +
                ", sName='" + sName + '\'' +
                ", annexObjId='" + annexObjId + '\'' +
                ", annexObjName='" + annexObjName + '\'' +
                ", lastAnnexTime=" + lastAnnexTime +
                ", annexedDays=" + annexedDays +
                ", annexStatus=" + annexStatus +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", mIsHouseHold=" + mIsHouseHold +
                ", inTime=" + inTime +
                ", outTime=" + outTime +
                ", picsPath='" + picsPath + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
