/*
 * Parses a server JSON object into an update time, an alarm count and an array of LimitAlarmInfo
 * entries, plus five top-level string values describing a signal whose value lies outside its
 * target range. parseJson builds one LimitAlarmInfo per element of the "alarmList" array and
 * writes its fields directly, which works because both classes share a package. fillSimulationData
 * fills the array with ten fixed sample entries instead. The server return code goes through
 * synchronized set and get methods, and an Android Message can be attached to travel with the
 * result.
 */
package com.altania.wapp.business.alarmmgr;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 告警列表，其中包含了信号量越限的结构信息
 * 
 */
public class LimitAlarmList extends MtrUserDataBuilder implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only stored and returned by the accessors at the end of the class; nothing here reads it.
     */
    private Message mUserDefinedMessage;

    /** 数据JSON中更新时间字段 */
    public final static String KEY_UPDATE_TIME = "updataTime";
    
    /** 数据更新时间 */
    long mUpdataTime;
    
    /** 数据JSON中告警数量字段 */
    public final static String KEY_ALARM_NUM = "alarmNum";
    
    /** 告警数量 */
    int mAlarmNum;
    
    /** 数据JSON中告警信息列表字段 */
    public final static String KEY_ALARM_ALARM_LIST = "alarmList";
    
    /** 告警信息数组 */
    LimitAlarmInfo[] mAlarmInfos;

    /** 告警信息中的字段 */
    public final static String KEY_ALARM_ID = "alarmId";

    public final static String KEY_CAUSE_CODE = "causeCode";

    public final static String KEY_ALARM_NAME = "alarmName";

    public final static String KEY_SEVERITY_ID = "severityId";

    public final static String KEY_ALARM_DEV = "alarmDev";

    public final static String KEY_DEVTYPE_ID = "devType";

    public final static String KEY_AREA_NAME = "areaName";

    public final static String KEY_SUBMATRIX_NAME = "subMatrixName";

    public final static String KEY_CHECK_STATUS = "checkStatus";

    public final static String KEY_RASIED_DATE = "rasiedDate";

    public final static String KEY_MODEL_VERSION_ID = "modelVersionId";

    public final static String KEY_STATION_ID = "stationId";

    public final static String KEY_STATION_NAME = "stationName";

    /** 故障恢复时间 */
    public final static String KEY_CLEAR_TIME = "clearTime";
    
    /** 故障原因 */
    public final static String KEY_CAUSE_REASON = "causeReason";
    
    /** 信号量实时值 */
    public static final String KEY_REAL_TIME_VALUE = "realTime_value";
    
    /** 目标值上限 */
    public static final String KEY_UP_TARGET_VALUE = "up_target_value";
    
    /** 目标值下限 */
    public static final String KEY_LOWER_TARGET_VALUE= "lower_target_value";
    
    /** 信号量名称 */
    public static final String KEY_SIGNAL_NAME = "signal_name";
    
    /** 实时值所属区间 */
    public static final String KEY_BELONG_INTERVAL = "belong_interval";

    /**
     * These five values come from the top level of the response, not from each alarm entry, so
     * this belongInterval is separate from the per-alarm belongInterval filled in parseJson.
     */
    String realTimeValue;

    String upTargetValue;

    String lowerTargetValue;

    String signalName;

    String belongInterval;
    
    /**
     * Written by setServerRet and read by getRetCode, both synchronized on this object, so a
     * thread reading the code sees the last value set by another thread.
     */
    ServerRet mRetCode;
    
    /**
     * parseJson does not touch this or causeReason; it writes clear time and cause reason into
     * each LimitAlarmInfo instead, so these change only through their setters.
     */
    long clearTime;
    
    String causeReason;

    String stationId;

    String stationName;
    
    public long getUpdataTime() {
        return mUpdataTime;
    }

    /**
     * Taken from the alarmNum key as sent, not counted from the array, so it can differ from
     * getAlarmInfos().length.
     */
    public int getAlarmNum() {
        return mAlarmNum;
    }

    /**
     * Returns the internal array itself, so changes made by the caller show here; it is null until
     * parseJson or fillSimulationData has run.
     */
    public LimitAlarmInfo[] getAlarmInfos() {
        return mAlarmInfos;
    }

    public synchronized ServerRet getRetCode() {
        return mRetCode;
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

    /**
     * Returns false only for a null object; otherwise it overwrites every parsed field and returns
     * true, and any exception thrown while reading goes on to the caller.
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (null == json) {
            return false;
        }
        JSONReader reader = new JSONReader(json);

        mUpdataTime = reader.getLong(KEY_UPDATE_TIME);

        mAlarmNum = reader.getInt(KEY_ALARM_NUM);

        // 解析告警信息列表
        JSONArray alarmListArray = reader
                .getJSONArray(KEY_ALARM_ALARM_LIST);
        // The array is sized from the real list length, not from alarmNum; an empty list gives a
        // zero-length array and the loop is skipped.
        int cnt = alarmListArray.length();

        mAlarmInfos = new LimitAlarmInfo[cnt];
        for (int i = 0; i < cnt; i++) {
            mAlarmInfos[i] = new LimitAlarmInfo();
            JSONObject alarmObject = alarmListArray.getJSONObject(i);
            JSONReader alarmReader = new JSONReader(alarmObject);

            mAlarmInfos[i].mAlarmId = alarmReader.getInt(KEY_ALARM_ID);
            mAlarmInfos[i].mCauseCode = alarmReader
                    .getInt(KEY_CAUSE_CODE);
            mAlarmInfos[i].mAlarmName = alarmReader
                    .getString(KEY_ALARM_NAME);
            mAlarmInfos[i].mSeverityId = alarmReader
                    .getInt(KEY_SEVERITY_ID);
            mAlarmInfos[i].mAlarmDev = alarmReader
                    .getString(KEY_ALARM_DEV);
            mAlarmInfos[i].mDevTypeId = alarmReader
                    .getString(KEY_DEVTYPE_ID);
            mAlarmInfos[i].mAreaName = alarmReader
                    .getString(KEY_AREA_NAME);
            mAlarmInfos[i].mSubMatrixName = alarmReader
                    .getString(KEY_SUBMATRIX_NAME);
            mAlarmInfos[i].mCheckStatus = alarmReader
                    .getInt(KEY_CHECK_STATUS);
            mAlarmInfos[i].mRasiedDat = alarmReader
                    .getLong(KEY_RASIED_DATE);
            mAlarmInfos[i].mModelVersionId = alarmReader
                    .getLong(KEY_MODEL_VERSION_ID);
            mAlarmInfos[i].mStationId=alarmReader.getString(KEY_STATION_ID);
            mAlarmInfos[i].mStationName=alarmReader.getString(KEY_STATION_NAME);
            mAlarmInfos[i].belongInterval=alarmReader.getString(KEY_BELONG_INTERVAL);
            // The clear time is always read, but haveClearTime is set only when the text
            // "clearTime" appears anywhere in the entry's serialized JSON, value text included.
            // For example, {"clearTime":0} sets it to true, while an entry without that text
            // leaves it unchanged.
            mAlarmInfos[i].clearTime=alarmReader.getLong(KEY_CLEAR_TIME);
            mAlarmInfos[i].causeReason=alarmReader.getString(KEY_CAUSE_REASON);
            if(alarmObject.toString().contains(KEY_CLEAR_TIME))
            {
                mAlarmInfos[i].haveClearTime = true;
            }
        }
        // 下面是扩展的超范围的信号量的数据值
		realTimeValue = reader.getString(KEY_REAL_TIME_VALUE);
		upTargetValue = reader.getString(KEY_UP_TARGET_VALUE);
		lowerTargetValue = reader.getString(KEY_LOWER_TARGET_VALUE);
		signalName = reader.getString(KEY_SIGNAL_NAME);
		belongInterval = reader.getString(KEY_BELONG_INTERVAL);

        return true;
    }

    /**
     * Builds ten entries with alarm and cause codes 0 to 9 and otherwise identical sample values,
     * then returns false. Station, clear time, cause reason and interval are not set on the
     * entries.
     */
    @Override
    public boolean fillSimulationData(Object arg) {

        mUpdataTime = System.currentTimeMillis();

        mAlarmNum = 10;

        mAlarmInfos = new LimitAlarmInfo[10];

        for (int i = 0; i < 10; i++) {
            mAlarmInfos[i] = new LimitAlarmInfo();
            mAlarmInfos[i].mAlarmId = i;
            mAlarmInfos[i].mCauseCode = i;
            mAlarmInfos[i].mAlarmName = "ERROR";
            mAlarmInfos[i].mSeverityId = 1;
            mAlarmInfos[i].mAlarmDev = "SDFG";
            mAlarmInfos[i].mDevTypeId = "123";
            mAlarmInfos[i].mAreaName = "ASDF";
            mAlarmInfos[i].mSubMatrixName = "#2";
            mAlarmInfos[i].mCheckStatus = 123;
            mAlarmInfos[i].mRasiedDat = 1415858099313L;
            mAlarmInfos[i].mModelVersionId = i;
        }
        realTimeValue = "123";
        upTargetValue = "1000";
        lowerTargetValue = "100";
        signalName = "test";
        belongInterval = "test_inverter";
        return false;
    }

    @Override
    public synchronized void setServerRet(ServerRet retCode) {
        this.mRetCode = retCode;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" when no array has been built yet, so this is usable before
        // parsing.
        return "AlarmList [mUpdataTime=" + mUpdataTime + ", mAlarmNum="
                + mAlarmNum + ", mAlarmInfos="
                + Arrays.toString(mAlarmInfos) + ", realTimeValue=" + realTimeValue + ", upTargetValue=" + upTargetValue 
                + ", lowerTargetValue=" + lowerTargetValue + ", signalName=" + signalName + ", belongInterval=" + belongInterval
                + ", mRetCode=" + mRetCode + "]";
    }

    public Message getUserDefinedMessage() {
        return mUserDefinedMessage;
    }

    public void setUserDefinedMessage(Message userDefinedMessage) {
        this.mUserDefinedMessage = userDefinedMessage;
    }
   
}
