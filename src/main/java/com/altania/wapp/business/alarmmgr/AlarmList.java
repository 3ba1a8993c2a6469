/*
 * Holds one alarm-list response: an update time, an alarm count, an array of AlarmInfo records and
 * a server return code. parseJson fills it from a JSON object, one AlarmInfo per element of the
 * alarmList array. fillSimulationData fills it with generated sample alarms instead, and both
 * replace the array wholesale. The return code is stored and read through synchronized accessors,
 * and a separate slot can carry an Android Message alongside the data.
 */
package com.altania.wapp.business.alarmmgr;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmList extends MtrUserDataBuilder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 故障有效信息列表
     */
    public static final String KEY_ALARM_ALARM_LIST = "alarmList";

    /**
     * 故障列表总个数
     */
    public static final String KEY_ALARM_NUM = "alarmNum";

    /**
     * 故障号
     */
    public static final String KEY_ALARM_ID = "alarmId";

    /**
     * 故障原因类型
     */
    public static final String KEY_CAUSE_CODE = "causeCode";

    /**
     * 故障名称
     */
    public static final String KEY_ALARM_NAME = "alarmName";

    /**
     * 故障等级
     */
    public static final String KEY_SEVERITY_ID = "severityId";

    /**
     * 发生故障的设备
     */
    public static final String KEY_ALARM_DEV = "alarmDev";

    /**
     * 发生故障的设备类型
     */
    public static final String KEY_DEVTYPE_ID = "devType";

    /**
     * 区域名称
     */
    public static final String KEY_AREA_NAME = "areaName";
    
    /**
     * 发生故障的设备从属的子矩阵名称
     */
    public static final String KEY_SUBMATRIX_NAME = "subMatrixName";

    /**
     * 故障确认状态
     */
    public static final String KEY_CHECK_STATUS = "checkStatus";

    /**
     * 故障发生时间
     */
    public static final String KEY_RASIED_DATE = "rasiedDate";

    /**
     * 发生故障的设备从属的模型版本ID
     */
    public static final String KEY_MODEL_VERSION_ID = "modelVersionId";

    /**
     * 故障恢复时间
     */
    public static final String KEY_RESUME_DATE = "resumeDate";
    
    /**
     * 故障发生的电站ID
     */
    public static final String KEY_STATION_ID = "stationId";
    
    /**
     * 故障发生的电站名称
     */
    public static final String KEY_STATION_NAME = "stationName";
    
    /**
     * 故障列表数据最新更新时间
     */
    public static final String KEY_UPDATE_TIME = "updataTime";

    /**
     * Comes from updataTime in parseJson, or from the current clock in fillSimulationData.
     */
    long mUpdataTime;

    /**
     * This is the count as sent; parseJson does not compare it with the array, so it can differ
     * from mAlarmInfos.length.
     */
    int mAlarmNum;

    /**
     * Null until a parse or simulation fill runs, and replaced by a new array each time one does.
     */
    AlarmInfo[] mAlarmInfos;
    
    /**
     * The accessors in this class lock this object when reading or writing the code.
     */
    ServerRet mRetCode;

    /**
     * getUpdataTime
     * @return long
     */
    public long getUpdataTime() {
        return mUpdataTime;
    }
    
    /**
     * getAlarmNum
     * @return int
     */
    public int getAlarmNum() {
        return mAlarmNum;
    }

    /**
     * getAlarmInfos
     * @return AlarmInfo[]
     */
    public AlarmInfo[] getAlarmInfos() {
        return mAlarmInfos;
    }
    
    /**
     * getRetCode
     * @return ServerRet
     */
    public synchronized ServerRet getRetCode() {
        return mRetCode;
    }

    @Override
    public boolean parseJson(JSONObject object) throws Exception {
        // A null object leaves every field unchanged and reports failure.
        if (object == null) {
            return false;
        }
        JSONReader reader = new JSONReader(object);
        mUpdataTime = reader.getLong(KEY_UPDATE_TIME);
        mAlarmNum = reader.getInt(KEY_ALARM_NUM);
        JSONArray ar = reader.getJSONArray(KEY_ALARM_ALARM_LIST);
        // The array is sized from the list itself, not from alarmNum.
        int size = ar.length();
        mAlarmInfos = new AlarmInfo[size];
        for (int i = 0; i < size; i++) {
            mAlarmInfos[i] = new AlarmInfo();
            JSONObject obj = ar.getJSONObject(i);
            JSONReader reader1 = new JSONReader(obj);
            mAlarmInfos[i].mAlarmId = reader1.getInt(KEY_ALARM_ID);
            mAlarmInfos[i].mCauseCode = reader1.getInt(KEY_CAUSE_CODE);
            mAlarmInfos[i].mAlarmName = reader1.getString(KEY_ALARM_NAME);
            mAlarmInfos[i].mSeverityId = reader1.getInt(KEY_SEVERITY_ID);
            mAlarmInfos[i].mAlarmDev = reader1.getString(KEY_ALARM_DEV);
            mAlarmInfos[i].mDevTypeId = reader1.getString(KEY_DEVTYPE_ID);
            mAlarmInfos[i].mAreaName = reader1.getString(KEY_AREA_NAME); 
            mAlarmInfos[i].mSubMatrixName = reader1.getString(KEY_SUBMATRIX_NAME);
            mAlarmInfos[i].mCheckStatus = reader1.getInt(KEY_CHECK_STATUS);
            mAlarmInfos[i].mRasiedDat = reader1.getLong(KEY_RASIED_DATE);
            mAlarmInfos[i].mModelVersionId = reader1.getLong(KEY_MODEL_VERSION_ID);
            mAlarmInfos[i].mStationId = reader1.getString(KEY_STATION_ID);
            mAlarmInfos[i].mStationName = reader1.getString(KEY_STATION_NAME);
            // resumeDate is read whether or not the key is present; the flag set below records its
            // presence.
            mAlarmInfos[i].mResumeDate = reader1.getLong(KEY_RESUME_DATE);
            // 报文中含有"resumeDate"关键字时标记为有恢复时间
            if (obj.toString().contains(KEY_RESUME_DATE)) {
                mAlarmInfos[i].haveResumeDate = true;
                
            }
            
        }

        return true;
    }

    @Override
    public boolean fillSimulationData(Object data) {
        mUpdataTime = System.currentTimeMillis();
        SecureRandom rand = new SecureRandom();
        // nextInt(20) yields 0 to 19 alarms, so the simulated list can be empty.
        mAlarmNum = rand.nextInt(20);
        mAlarmInfos = new AlarmInfo[mAlarmNum];
        for (int i = 0; i < mAlarmNum; i++) {
            mAlarmInfos[i] = new AlarmInfo();
            mAlarmInfos[i].mAlarmId = i;
            mAlarmInfos[i].mCauseCode = i;
            mAlarmInfos[i].mAlarmName = "ERROR";
            mAlarmInfos[i].mSeverityId = 1;
            mAlarmInfos[i].mAlarmDev = "SDFG";
            mAlarmInfos[i].mDevTypeId = "123";
            mAlarmInfos[i].mAreaName = "ASDF";
            mAlarmInfos[i].mSubMatrixName = "#2";
            mAlarmInfos[i].mCheckStatus = 0;
            mAlarmInfos[i].mRasiedDat = 1415858099313L;
            mAlarmInfos[i].mModelVersionId = i;
            // This is string concatenation, not addition: index 2 gives station ID 21.
            mAlarmInfos[i].mStationId = i + "1";
            mAlarmInfos[i].mStationName = "电站A";
        }
        // Although the fields are filled, the result is false. Every simulated alarm keeps
        // haveResumeDate false and mResumeDate 0.
        return false;
    }

    /**
     * 设置服务器返回码
     * 
     * @param retcode
     *            服务器返回码
     */
    @Override
    public synchronized void setServerRet(ServerRet retcode) {
        // Being synchronized with getRetCode means a code set on one thread is visible to a reader
        // on another.
        this.mRetCode = retcode;
    }

    @Override
    public String toString() {
        return "AlarmList [mUpdataTime=" + mUpdataTime + ", mAlarmNum=" + mAlarmNum + ", mAlarmInfos="
                + Arrays.toString(mAlarmInfos) + ", mRetCode=" + mRetCode + "]";
    }
    
    /**
     * 此对象提供的Messager化消息体
     */
    private Message mUserDefinedMessage;
    
    /**
     * Description: getUserDefinedMessage<br>
     */
    public Message getUserDefinedMessage() {
        return mUserDefinedMessage;
    }
    
    /**
     * Description: setUserDefinedMessage <br>
     * 
     * @param mUserDefinedMessage
     */
    public void setUserDefinedMessage(Message mUserDefinedMessage) {
        // Unlike the return-code accessors, these are not synchronized.
        this.mUserDefinedMessage = mUserDefinedMessage;
    }
}
