package com.altania.wapp.business.alarmmgr;

import java.io.Serializable;

/**
 * One alarm record. Fields are package-private so AlarmList fills them directly. Only the model
 * version, the resume date and its flag have setters.
 */
public class AlarmInfo implements Serializable {

    /**
     * Kept at 1L. Any field change must stay compatible with instances already serialized under
     * this id.
     */
    private static final long serialVersionUID = 1L;

    int mAlarmId; // 故障号

    int mCauseCode; // 故障原因类型

    String mAlarmName; // 故障名称

    int mSeverityId; // 故障等级

    String mAlarmDev; // 发生故障的设备

    String mDevTypeId; // 发生故障的设备类型

    String mAreaName; // 区域名称

    String mSubMatrixName; // 发生故障的设备从属的子矩阵名称

    int mCheckStatus; // 故障确认状态

    long mRasiedDat; // 故障发生时间

    long mModelVersionId; // 发生故障的设备从属的模型版本ID
    
    String mStationId; // 故障发生的电站ID
    
    /**
     * The empty default only holds for objects not filled by parseJson, which assigns whatever the
     * reader returns for stationName.
     */
    String mStationName = ""; // 故障发生的电站名称

    // 故障恢复时间
    long mResumeDate;
    // 是否有恢复时间
    boolean haveResumeDate = false;

    /**
     * getStationId
     * @return StationId
     */
    public String getStationId() {
        return mStationId;
    }

    /**
     * getStationName
     * @return StationName
     */
    public String getStationName() {
        return mStationName;
    }


    /**
     * getAlarmId
     * @return mAlarmId
     */
    public int getAlarmId() {
        return mAlarmId;
    }

    /**
     * getCauseCode
     * @return mCauseCode
     */
    public int getCauseCode() {
        return mCauseCode;
    }

    /**
     * getAlarmName
     * @return mAlarmName
     */
    public String getAlarmName() {
        return mAlarmName;
    }

    /**
     * getSeverityId
     * @return mSeverityId
     */
    public int getSeverityId() {
        return mSeverityId;
    }

    /**
     * getAlarmDev
     * @return String
     */
    public String getAlarmDev() {
        return mAlarmDev;
    }

    /**
     * getDevTypeId
     * @return String
     */
    public String getDevTypeId() {
        return mDevTypeId;
    }

    /**
     * getAreaName
     * @return String
     */
    public String getAreaName() {
        return mAreaName;
    }

    /**
     * getSubMatrixName
     * @return String
     */
    public String getSubMatrixName() {
        return mSubMatrixName;
    }

    /**
     * getCheckStatus
     * @return int
     */
    public int getCheckStatus() {
        return mCheckStatus;
    }

    /**
     * getRasiedDat
     * @return long
     */
    public long getRasiedDat() {
        return mRasiedDat;
    }

    /**
     * getModelVersionId
     * @return long
     */
    public long getModelVersionId() {
        return mModelVersionId;
    }

    /**
     * setModelVersionId
     * @param mModelVersionId
     */
    public void setModelVersionId(long mModelVersionId) {
        this.mModelVersionId = mModelVersionId;
    }

    /**
     * getmResumeDate
     * @return long
     */
    public long getmResumeDate() {
        return mResumeDate;
    }

    /**
     * setmResumeDate
     * @param mResumeDate
     */
    public void setmResumeDate(long mResumeDate) {
        this.mResumeDate = mResumeDate;
    }

    /**
     * isHaveResumeDate
     * @return boolean
     */
    public boolean isHaveResumeDate() {
        return haveResumeDate;
    }
    
    /**
     * setHaveResumeDate
     * @param haveResumeDate
     */
    public void setHaveResumeDate(boolean haveResumeDate) {
        this.haveResumeDate = haveResumeDate;
    }

    /**
     * The resume date and its flag are left out of this text.
     */
    @Override
    public String toString() {
        return "AlarmMessageInfo [mAlarmId=" + mAlarmId + ", mCauseCode=" + mCauseCode + ", mAlarmName=" + mAlarmName
                + ", mSeverityId=" + mSeverityId + ", mAlarmDev=" + mAlarmDev + ", mDevTypeId=" + mDevTypeId
                + ", mAreaName=" + mAreaName + ", mSubMatrixName=" + mSubMatrixName + ", mCheckStatus=" + mCheckStatus
                + ", mRasiedDat=" + mRasiedDat + ", mModelVersionId=" + mModelVersionId + ", mStationId="
                + mStationId + ", mStationName=" + mStationName + "]";
    }
    
    
}
