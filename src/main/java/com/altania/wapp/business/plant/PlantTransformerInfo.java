/*
 * Holds one snapshot of a transformer's readings: three line voltages, three phase voltages, three
 * phase currents, active and reactive power, power factor, grid frequency and oil temperature,
 * plus its ID, connection state and update time. parseJson fills every reading from a server JSON
 * object using the KEY_ constants as field names. fillSimulationData fills the same fields with
 * fixed sample values instead. Callers then read the values through the getters, and the server
 * result code is stored separately through setServerRet.
 */
package com.altania.wapp.business.plant;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * 描述：监控信息响应内容
 */
public class PlantTransformerInfo extends MtrUserDataBuilder{
    public static final String TAG = "PlantTransformerInfo";

    /**
     * JSON key read into mUpdataTime. The string must match the field name the server sends, so
     * the constant can be renamed but its value cannot change.
     */
    public static final String KEY_UPDATE_TIME = "updataTime";

    public static final String KEY_TRANSFORMER_ID = "transformerId";

    public static final String KEY_CONNSTATE = "connstate";

    /**
     * Keys for the three line-to-line voltages, read into mUab, mUbc and mUca.
     */
    public static final String KEY_U_AB = "uab";
    public static final String KEY_U_BC = "ubc";
    public static final String KEY_U_CA = "uca";
    /**
     * Keys for the three phase voltages, read into mUa, mUb and mUc.
     */
    public static final String KEY_U_A = "ua";
    public static final String KEY_U_B = "ub";
    public static final String KEY_U_C = "uc";

    /**
     * Keys for the three phase currents, read into mIa, mIb and mIc.
     */
    public static final String KEY_I_A = "ia";
    public static final String KEY_I_B = "ib";
    public static final String KEY_I_C = "ic";

    public static final String KEY_ACTIVEPOWER = "activePower";
    public static final String KEY_REACTIVEPOWER = "reactivePower";
    public static final String KEY_POWERFACTOR = "powerFactor";
    public static final String KEY_GRIDFREQUENCY = "gridFrequency";
    public static final String KEY_OILTEMPERATURE = "oilTemperature";

    /**
     * 监控设备ID
     */
    long mTransformerId;
    /**
     * 连接状态
     */
    int mConnstate;
    /**
     * 线电压AB相
     */
    double mUab;
    /**
     * 线电压BC相
     */
    double mUbc;
    /**
     * 线电压CA相
     */
    double mUca;
    /**
     * 相电压A
     */
    double mUa;

    /**
     * 相电压B
     */
    double mUb;

    /**
     * 相电压C
     */
    double mUc;

    /**
     * 相电流A
     */
    double mIa;

    /**
     * 相电流B
     */
    double mIb;

    /**
     * 相电流C
     */
    double mIc;

    /**
     * 有功功率
     */
    double mActivePower;
    /**
     * 无功功率
     */
    double mReactivePower;
    /**
     * 功率因数
     */
    double mPowerFactor;
    /**
     * 电网频率
     */
    double mGridFrequency;

    /**
     * 油温
     */
    double mOilTemperature;
    /**
     * 信息更新时间
     */
    long mUpdataTime;

    /**
     * 错误码
     */
    ServerRet mRetCode;

    /**
     * Returns the long exactly as parsed, with no unit conversion here. Only the simulation path
     * is known to store epoch milliseconds.
     */
    public long getUpdataTime() {
        return mUpdataTime;
    }

    public long getTransformerId() {
        return mTransformerId;
    }

    public int getConnstate() {
        return mConnstate;
    }

    public double getUab() {
        return mUab;
    }

    public double getUbc() {
        return mUbc;
    }

    public double getUca() {
        return mUca;
    }

    public double getUa() {
        return mUa;
    }

    public double getUb() {
        return mUb;
    }

    public double getUc() {
        return mUc;
    }

    public double getIa() {
        return mIa;
    }

    public double getIb() {
        return mIb;
    }

    public double getIc() {
        return mIc;
    }

    public double getActivePower() {
        return mActivePower;
    }

    public double getReactivePower() {
        return mReactivePower;
    }

    public double getPowerFactor() {
        return mPowerFactor;
    }

    public double getGridFrequency() {
        return mGridFrequency;
    }



    public double getOilTemperature() {
        return mOilTemperature;
    }


    /**
     * Stays null until setServerRet is called, because neither parseJson nor fillSimulationData
     * assigns it.
     */
    public ServerRet getRetCode() {
        return mRetCode;
    }

    /**
     * A null object returns false and leaves every field unchanged. Otherwise each reading field
     * is overwritten and the method returns true. What a missing key yields depends on JSONReader.
     */
    @Override
    public boolean parseJson(JSONObject json) throws Exception {
        if (null == json) {
            return false;
        }
        JSONReader r = new JSONReader(json);

        // Each read is independent of the others, so their order does not matter. The result code
        // is deliberately not touched here.
        mUpdataTime = r.getLong(KEY_UPDATE_TIME);
        mTransformerId = r.getLong(KEY_TRANSFORMER_ID);
        mConnstate = r.getInt(KEY_CONNSTATE);

        mUab = r.getDouble(KEY_U_AB);
        mUbc = r.getDouble(KEY_U_BC);
        mUca = r.getDouble(KEY_U_CA);
        mUa = r.getDouble(KEY_U_A);
        mUb = r.getDouble(KEY_U_B);
        mUc = r.getDouble(KEY_U_C);

        mIa = r.getDouble(KEY_I_A);
        mIb = r.getDouble(KEY_I_B);
        mIc = r.getDouble(KEY_I_C);

        mActivePower = r.getDouble(KEY_ACTIVEPOWER);
        mReactivePower = r.getDouble(KEY_REACTIVEPOWER);
        mPowerFactor = r.getDouble(KEY_POWERFACTOR);
        mGridFrequency = r.getDouble(KEY_GRIDFREQUENCY);
        mOilTemperature = r.getDouble(KEY_OILTEMPERATURE);
        return true;
    }

    /**
     * objRet is ignored. The method always returns true and leaves mRetCode as it was.
     */
    @Override
    public boolean fillSimulationData(Object objRet) {
                // Uses the current clock in milliseconds, so the sample snapshot always looks
                // freshly updated.
                mUpdataTime = System.currentTimeMillis();
                mTransformerId = 1;
                mConnstate = 0;
                mUab = 23.230;
                mUbc = 123.321;
                mUca = 312.3123;
                mUa = 4234.131;
                mUb = 312.313;
                mUc = 31.3231;
                mIa = 31.321;
                mIb = 312.3123;
                mIc = 3123.123;
                mActivePower = 313.313;
                mReactivePower = 4234.234;
                mPowerFactor = 542.432;
                mGridFrequency = 353.214;
                mOilTemperature = 4214.4214;
        return true;
    }

    @Override
    public void setServerRet(ServerRet code) {
        mRetCode = code;
    }

    /**
     * Builds a one-line dump of every reading for logging. The result code is not included.
     */
    @Override
    public String toString() {
        StringBuilder localString = new StringBuilder();
        localString.append("PlantTransformerInfo[");
        localString.append("mUpdataTime:" + mUpdataTime);
        localString.append(",mTransformerId:" + mTransformerId);
        localString.append(",mConnstate:" + mConnstate);
        localString.append(",mUab:" + mUab);
        localString.append(",mUbc:" + mUbc);
        localString.append(",mUca:" + mUca);
        localString.append(",mUa:" + mUa);
        localString.append(",mUb:" + mUb);
        localString.append(",mUc:" + mUc);
        localString.append(",mIa:" + mIa);
        localString.append(",mIb" + mIb);
        localString.append(",mIc:" + mIc);
        localString.append(",mActivePower" + mActivePower);
        localString.append(",mReactivePower:" + mReactivePower);
        localString.append(",mPowerFactor" + mPowerFactor);
        localString.append(",mGridFrequency:" + mGridFrequency);
        localString.append(",mOilTemperature:" + mOilTemperature);

        localString.append("]");
        return localString.toString();
    }
}
