/*
 * Holds the summary of one area or plant as six values, filled in one of two ways: parseJson
 * copies them from a server JSON object, and fillSimulationData writes random values. The server
 * result code and a caller-supplied Message are kept beside them through their setters and are not
 * touched by either fill path. The six data fields are package-private, so other classes in this
 * package can read or write them without the getters.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * 
 * 分区或电站信息
 * 
 */
public class PlantAreaInfo extends MtrUserDataBuilder {
    public static final String KEY_UPDATA_TIME = "updataTime";

    public static final String KEY_AREA_ID = "areaId";

    public static final String KEY_AREA_POWER = "areaPower";

    public static final String KEY_AREA_POWERKW = "areaPowerKw";

    public static final String KEY_ALARMNUMOF_SUBAREA = "alarmNumOfArea";

    public static final String KEY_TRANSFER_EFFICIENCY = "transferEfficiency";

    private Message mUserDefinedMessage;

    long mUpdataTime;

    long mAreaId;

    double mAreaPower;

    double mAreaPowerKw;

    int mAlarmNumOfSubArea;

    double mTransferEfficiency;

    /**
     * Null until setServerRet is called.
     */
    ServerRet mRetCode;

    /**
     * 
     * 获取服务器返回结果码
     * 
     * 
     */
    public ServerRet getRetCode() {
        return mRetCode;
    }

    public PlantAreaInfo() {

    }

    /**
     * Returns false for a null object and leaves every field as it was. Otherwise it reads the six
     * keys in order and returns true; if a read throws, the exception propagates and fields
     * assigned before it keep their new values.
     */
    @Override
    public boolean parseJson(JSONObject userData) throws Exception {
        if (userData == null) {
            return false;
        }

        JSONReader reader = new JSONReader(userData);

        mUpdataTime = reader.getLong(KEY_UPDATA_TIME);

        mAreaId = reader.getLong(KEY_AREA_ID);

        mAreaPower = reader.getDouble(KEY_AREA_POWER);

        mAreaPowerKw = reader.getDouble(KEY_AREA_POWERKW);

        mAlarmNumOfSubArea = reader.getInt(KEY_ALARMNUMOF_SUBAREA);

        mTransferEfficiency = reader.getDouble(KEY_TRANSFER_EFFICIENCY);

        return true;

    }

    /**
     * Ignores simPara and always returns true. The id is fixed at 1 and the rest are random whole
     * numbers: power 0 to 98,999,999, power in kW 0 to 999,999, alarms 0 to 249 and efficiency 0
     * to 99. The two power values are drawn separately, so neither is derived from the other.
     */
    @Override
    public boolean fillSimulationData(Object simPara) {
        SecureRandom random = new SecureRandom();

        mUpdataTime = System.currentTimeMillis();

        mAreaId = 1;

        mAreaPower = random.nextInt(99000000);

        mAreaPowerKw = random.nextInt(1000000);

        mAlarmNumOfSubArea = random.nextInt(250);

        mTransferEfficiency = random.nextInt(100);

        return true;
    }

    @Override
    public void setServerRet(ServerRet ret) {
        mRetCode = ret;
    }

    /**
     * Prints the area fields under the labels mSubAreaId, mSubAreaPower and mSubAreaPowerKw, so
     * log searches must use those labels rather than the field names.
     */
    @Override
    public String toString() {
        return "PlantAreaInfo [mUpdataTime=" + mUpdataTime + ", mSubAreaId=" + mAreaId + ", mSubAreaPower="
                + mAreaPower + ", mSubAreaPowerKw=" + mAreaPowerKw + ", mAlarmNumOfSubArea=" + mAlarmNumOfSubArea
                + ", mTransferEfficiency=" + mTransferEfficiency + ", mRetCode=" + mRetCode + "]";
    }

    /**
     * 获取时间戳
     * 
     */
    public long getUpdataTime() {
        return mUpdataTime;
    }

    /**
     * 获取分区ID
     * 
     */
    public long getSubAreaId() {
        return mAreaId;
    }

    /**
     * 获取分区或电站功率
     * 
     */
    public double getSubAreaPower() {
        return mAreaPower;
    }

    /**
     * 获取分区或电站功率
     * 
     */
    public double getSubAreaPowerKw() {
        return mAreaPowerKw;
    }

    /**
     * 获取分区或电站对应告警数量
     * 
     */
    public int getAlarmNumOfSubArea() {
        return mAlarmNumOfSubArea;
    }

    /**
     * 
     * 获取效率
     * 
     */
    public double getTransferEfficiency() {
        return mTransferEfficiency;
    }

    public Message getUserDefinedMessage() {
        return mUserDefinedMessage;
    }

    public void setUserDefinedMessage(Message userDefinedMessage) {
        this.mUserDefinedMessage = userDefinedMessage;
    }

    /**
     * Overwrites the id from parseJson or fillSimulationData, and a later call to either replaces
     * it again.
     */
    public void setAreaId(long areaId) {
        this.mAreaId = areaId;
    }
}
