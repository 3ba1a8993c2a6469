/*
 * Serializable value holder for one out-limit alarm, covering ids, names, severity, status, times
 * and station. Most fields are package-private with getters only, so only code in this package can
 * assign them. Model version, clear time, cause reason, interval and the clear-time flag also have
 * public setters.
 */
package com.altania.wapp.business.alarmmgr;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java serialization, for example as an
 * Intent extra. Every field is a String or a primitive, so nothing else has to be serializable.
 */
public class LimitAlarmInfo implements Serializable
{
    
    /**
     * 关于该类的序列化，@see{@link Serializable}
     */
    private static final long serialVersionUID = 1L;

    
    public String getStationId(){
        return mStationId;
    }
    
    public String getStationName(){
        return mStationName;
    }
    
    /**
     * 告警ID
     */
    int mAlarmId;

    /**
     * 原因代码
     */
    int mCauseCode;

    /**
     * 告警名称
     */
    String mAlarmName;

    /**
     * 告警级别
     */
    int mSeverityId;

    /**
     * 告警设备
     */
    String mAlarmDev;
    
    /**
     * Held as a String, unlike the numeric ids beside it.
     */
    String mDevTypeId;

    /**
     * 区域名称
     */
    String mAreaName;

    /**
     * 子方阵名称
     */
    String mSubMatrixName;

    /**
     * 告警状态
     */
    int mCheckStatus;

    /**
     * 告警产生时间
     */
    long mRasiedDat;
    
    long mModelVersionId;
    
    String mStationId;
    
    String mStationName;
    
    
    String belongInterval;
    
    public String getBelongInterval() {
		return belongInterval;
	}

	public void setBelongInterval(String belongInterval) {
		this.belongInterval = belongInterval;
	}

	public long getClearTime() {
		return clearTime;
	}

	public void setClearTime(long clearTime) {
		this.clearTime = clearTime;
	}
	
	public String getCauseReason() {
		return causeReason;
	}

	public void setCauseReason(String causeReason) {
		this.causeReason = causeReason;
	}

	public boolean getHaveClearTime() {
		return haveClearTime;
	}

	public void setHaveClearTime(boolean haveClearTime) {
		this.haveClearTime = haveClearTime;
	}

	long clearTime;
	
	String causeReason;
	
	/**
	 * Has its own setter, and nothing in this class links it to clearTime, so callers set the two
	 * separately.
	 */
	boolean haveClearTime;
    
    
    public int getAlarmId(){
        return mAlarmId;
    }
    
    public int getCauseCode(){
        return mCauseCode;
    }
    
    public String getAlarmName(){
        return mAlarmName;
    }
    
    public int getSeverityId(){
        return mSeverityId;
    }
    
    public String getAlarmDev(){
        return mAlarmDev;
    }
    
    public String getDevTypeId(){
        return mDevTypeId;
    }
    
    public String getAreaName(){
        return mAreaName;
    }
    
    public String getSubMatrixName(){
        return mSubMatrixName;
    }
    
    public int getCheckStatus(){
        return mCheckStatus;
    }
    
    public long getRasiedDat(){
        return mRasiedDat;
    }
    
    public long getModelVersionId(){
        return mModelVersionId;
    }
    
    public void setModelVersionId(long modelVersionId){
        mModelVersionId = modelVersionId;
    }
    
    @Override
    public String toString()
    {
        // The label reads AlarmMessageInfo, and the output leaves out belongInterval, clearTime,
        // causeReason and haveClearTime, so those values must be read through their getters.
        return "AlarmMessageInfo [mAlarmId=" + mAlarmId + ", mCauseCode=" + mCauseCode + ", mAlarmName=" + mAlarmName
                + ", mSeverityId=" + mSeverityId + ", mAlarmDev=" + mAlarmDev + ", mDevTypeId=" + mDevTypeId
                + ", mAreaName=" + mAreaName + ", mSubMatrixName=" + mSubMatrixName + ", mCheckStatus=" + mCheckStatus
                + ", mRasiedDat=" + mRasiedDat + ", mModelVersionId=" + mModelVersionId + ", mStationId=" + mStationId
                + ", mStationName=" + mStationName + "]";
    }

}
