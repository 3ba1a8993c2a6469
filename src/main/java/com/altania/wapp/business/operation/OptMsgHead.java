/*
 * Carries what one KPI request needs: request type, statistic unit, station id, start time and
 * optional extra fields. OperationMgr reads it to choose the URL suffix and fill the form fields,
 * checks it with isValidOptMsgHead, and keeps a clone on the response object. Constructors that
 * take a time convert it from device time to the server time zone held in LocalData, while
 * setStatisticTime stores its value unchanged.
 */
package com.altania.wapp.business.operation;

import com.altania.wapp.business.common.ReqType;
import com.altania.wapp.business.common.StatisticUnit;
import com.altania.wapp.platform.logmgr.Log;
import com.altania.wapp.platform.util.LocalData;
import com.altania.wapp.platform.util.Utils;

import java.util.Map;

/**
 * 
 *         操作公共消息头信息，包括KPI类型、统计单位、统计时间、场站ID和可选参数
 * 
 */
public class OptMsgHead implements Cloneable {

    public static final String TAG = "OptMsgHead";

    public static final String REQ_VALUE = "TRUE";       // 请求参数类型为值

    public static final String REQ_NONE = "FALSE";      // 请求参数类型为空

    /**
     * Fields are package-private so OptRetMsgHead reads mReqType and mStatisticUnit directly.
     */
    ReqType mReqType;

    StatisticUnit mStatisticUnit;

    Map<String, String> mOptionalParam;

    // 场站ID
    String mStationId;
    
    
    // 历史数据初始时间 : 服务端期望的时区的时间
    long mStatisticTime;

    /**
     * A default head fails isValidOptMsgHead until a type, a unit and a positive time are set.
     */
    public OptMsgHead() {
        mReqType = ReqType.INVALID;
        mStatisticUnit = StatisticUnit.INVALID;
        mStatisticTime = 0;
    }

    /**
     * The device-time argument is converted once here and only the server-side value is kept.
     */
    public OptMsgHead(ReqType reqType, StatisticUnit statisticUnit,
            long statisticTime) {
        mReqType = reqType;
        mStatisticUnit = statisticUnit;
        
        //将数据转换为服务器端期望的时区的数据
        fillWithServerData(statisticTime);
    }
    
    /**
     * Delegates so the time is converted the same way, then adds the station.
     */
    public OptMsgHead(ReqType reqType, StatisticUnit statisticUnit,
            String stationId, long statisticTime) {
        this(reqType,statisticUnit,statisticTime);

        mStationId = stationId;
    }

    /**
     * Leaves the unit null and the time 0, so request rejects such a head; getCurrencyType accepts
     * it because it checks only the handler and URL.
     */
    public OptMsgHead(ReqType reqType, String stationId) {
        mReqType = reqType;
        mStationId = stationId;
    }

    /**
     * Returns the same field as getReqType.
     */
    public ReqType getKPIType() {
        return mReqType;
    }

    public StatisticUnit getStatisticUnit() {
        return mStatisticUnit;
    }

    public long getStatisticTime() {
        return mStatisticTime;
    }

    public ReqType getReqType() {
        return mReqType;
    }

    public void setReqType(ReqType reqType) {
        this.mReqType = reqType;
    }

    public void setStatisticUnit(StatisticUnit statisticUnit) {
        this.mStatisticUnit = statisticUnit;
    }

    public void setStatisticTime(long statisticTime) {
        this.mStatisticTime = statisticTime;
    }

    public String getStationId() {
        return mStationId;
    }

    public void setStationId(String stationId) {
        this.mStationId = stationId;
    }

    /**
     * Returns the stored map itself; OperationMgr copies its entries into the request after the
     * fixed keys.
     */
    public Map<String, String> getOptionalParam() {
        return mOptionalParam;
    }
    
    public void setOptionalParam(Map<String, String> optionalParam) {
        this.mOptionalParam = optionalParam;
    }

    @Override
    public String toString() {
        return "OptMsgHead [mReqType=" + mReqType + ", mStatisticUnit="
                + mStatisticUnit + ", mStationId=" + mStationId
                + ", mStatisticTime=" + mStatisticTime + ", mOptionalParam="
                + mOptionalParam + "]";
    }

    /**
     * Uses the same three fields as equals; station id and optional fields are left out, so two
     * heads that differ only there are equal and hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((mReqType == null) ? 0 : mReqType.hashCode());
        // Folds the long into an int by XOR of its high and low 32 bits.
        result = prime * result
                + (int) (mStatisticTime ^ (mStatisticTime >>> 32));
        result = prime * result
                + ((mStatisticUnit == null) ? 0 : mStatisticUnit.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OptMsgHead other = (OptMsgHead) obj;
        if (mReqType != other.mReqType)
            return false;
        if (mStatisticTime != other.mStatisticTime)
            return false;
        if (mStatisticUnit != other.mStatisticUnit)
            return false;
        return true;
    }

    /**
     * Checks type, unit, then time; the default time of 0, or any time that converts to 0 or
     * below, fails.
     */
    public boolean isValidOptMsgHead() {
        if (mReqType == null || mReqType == ReqType.INVALID) {
            Log.e(TAG, "null mReqType");
            return false;
        }

        if (mStatisticUnit == null
                || mStatisticUnit == StatisticUnit.INVALID) {
            Log.e(TAG, "null mStatisticUnit");
            return false;
        }

        if (mStatisticTime <= 0) {
            Log.e(TAG, "invalid mStatisticTime");
            return false;
        }

        return true;
    }
    
    /**
     * Shallow copy: the optional map is shared with the original. Because the class implements
     * Cloneable the catch is not reached, so the result is not null.
     */
    @Override
    protected Object clone() {
        OptMsgHead result = null;
        try {
            result = (OptMsgHead) super.clone();
        } catch (CloneNotSupportedException ex) {
           Log.e(TAG, "Exception", ex);
        }
        return result;
    }
    
    /**
     * The parameter shares the field's name, so the field is set through this.
     */
    private void fillWithServerData(long mStatisticTime) {
        
        LocalData localData = LocalData.getInstance();
        // Uses the time zone in LocalData at construction time; a later change does not alter
        // heads already built.
        this.mStatisticTime = Utils.timeMobileToServer(mStatisticTime , localData.getTimeZone());
    }
}
