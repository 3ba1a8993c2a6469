/*
 * Plain holder for the device ID, device type and gather timestamp that go with an uploaded log,
 * read and written through getters and setters and rendered by toString. No value is checked: the
 * strings may be null and the timestamp may be any long.
 */
package com.altania.wapp.platform.logmgr;

/**
 * 日志文件上传以及结果实体
 */
public class UpLoadLogEntity
{
    /**
     * 设备ID
     */
    private String mDeviceId;
    
    /**
     * 设备类型
     */
    private String mDeviceType;
    
    /**
     * 采集日志的时间（时间戳）
     */
    private long mGatherTime;
    
    /**
     * deviceId
     * 
     * @return deviceId
     */
    public String getDeviceId()
    {
        return mDeviceId;
    }
    
    /**
     * deviceId
     * 
     * @param deviceId
     */
    public void setDeviceId(String deviceId)
    {
        this.mDeviceId = deviceId;
    }
    
    /**
     * DeviceType
     * 
     * @return DeviceType
     */
    public String getDeviceType()
    {
        return mDeviceType;
    }
    
    /**
     * DeviceType
     * 
     * @param deviceType
     */
    public void setDeviceType(String deviceType)
    {
        this.mDeviceType = deviceType;
    }
    
    /**
     * GatherTime
     * 
     * @return gatherTime
     */
    public long getGatherTime()
    {
        // Returns 0 until setGatherTime is called, because that is the default for an unset long
        // field.
        return mGatherTime;
    }
    
    /**
     * GatherTime
     * 
     * @param gatherTime
     */
    public void setGatherTime(long gatherTime)
    {
        this.mGatherTime = gatherTime;
    }
    
    /**
     * toString
     */
    @Override
    public String toString()
    {
        return "UpLoadLogEntity [mDeviceId=" + mDeviceId + ", mDeviceType=" + mDeviceType + ", mGatherTime="
            + mGatherTime + "]";
    }
}
