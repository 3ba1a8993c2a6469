/*
 * Holds one PID snapshot: state, voltage, current, temperature, two PV voltages, three line
 * voltages and grid frequency, plus a timestamp. parseJson fills it from server JSON and
 * fillSimulationData fills it with random values. Both paths overwrite the same fields. The return
 * code and Android Message are stored separately and kept across refills.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

public class PlantPidInfo extends MtrUserDataBuilder {
    private Message mUserDefinedMessage;
    public static final String KEY_UPDATA_TIME = "updataTime";
    public static final String KEY_PID_STATE = "pidState";
    public static final String KEY_PID_U = "pidU";
    public static final String KEY_PID_I = "pidI";
    public static final String KEY_PID_TEMP = "pidTemp";
    public static final String KEY_PV1_U = "PV1_U";
    public static final String KEY_PV2_U = "PV2_U";
    public static final String KEY_UAB = "Uab";
    public static final String KEY_UBC = "Ubc";
    public static final String KEY_UAC = "Uac";
    public static final String KEY_GRID_FREQUENCY = "gridFrequency";

    long mUpdataTime;
    /**
     * pidState and pidI are longs read with getLong, while the other readings are doubles;
     * changing either type means changing its reader call and its simulated value to match.
     */
    long pidState;
    double pidU;
    long pidI;
    double pidTemp;
    double pv1_U;
    double pv2_U;
    double uab;
    double ubc;
    double uac;
    double gridFrequency;

    ServerRet mRetCode;
    /**
     * False only for a null object; otherwise reads every key in order and returns true. A reader
     * exception propagates, leaving earlier fields updated and the rest unchanged.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception {
        if(null == jsonObj){
            return false;
        }
        JSONReader reader = new JSONReader(jsonObj);
        mUpdataTime = reader.getLong(KEY_UPDATA_TIME);
        pidState = reader.getLong(KEY_PID_STATE);
        pidU = reader.getDouble(KEY_PID_U);
        pidI = reader.getLong(KEY_PID_I);
        pidTemp = reader.getDouble(KEY_PID_TEMP);
        pv1_U = reader.getDouble(KEY_PV1_U);
        pv2_U = reader.getDouble(KEY_PV2_U);
        uab = reader.getDouble(KEY_UAB);
        ubc = reader.getDouble(KEY_UBC);
        uac = reader.getDouble(KEY_UAC);
        gridFrequency = reader.getDouble(KEY_GRID_FREQUENCY);
        return true;
    }

    /**
     * Ignores obj and always returns true. nextInt(100) gives whole numbers 0 to 99 for the two
     * longs, while each double is nextDouble times 100 in [0, 100), e.g. 0.25 gives 25.0.
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        SecureRandom random = new SecureRandom();
        // 随机生成模拟数据,数值为100以内的数
        mUpdataTime = System.currentTimeMillis();
        pidState = random.nextInt(100);
        pidU = random.nextDouble()*100;
        pidI = random.nextInt(100);
        pidTemp = random.nextDouble()*100;
        pv1_U = random.nextDouble()*100;
        pv2_U = random.nextDouble()*100;
        uab = random.nextDouble()*100;
        ubc = random.nextDouble()*100;
        uac = random.nextDouble()*100;
        gridFrequency = random.nextDouble()*100;
        return true;
    }

    public long getmUpdataTime() {
        return mUpdataTime;
    }

    public long getPidState() {
        return pidState;
    }

    public double getPidU() {
        return pidU;
    }

    public long getPidI() {
        return pidI;
    }

    public double getPidTemp() {
        return pidTemp;
    }

    public double getPv1_U() {
        return pv1_U;
    }

    public double getPv2_U() {
        return pv2_U;
    }

    public double getUab() {
        return uab;
    }

    public double getUbc() {
        return ubc;
    }

    public double getUac() {
        return uac;
    }

    public double getGridFrequency() {
        return gridFrequency;
    }

    /**
     * Replaces any earlier return code; getRetCode returns it.
     */
    @Override
    public void setServerRet(ServerRet ret) {
        mRetCode = ret;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }
    public void setUserDefinedMessage(Message mUserDefinedMessage) {
        this.mUserDefinedMessage = mUserDefinedMessage;
    }

    public Message getUserDefinedMessage() {
        return mUserDefinedMessage;
    }

    /**
     * Debug text with the timestamp, each reading and the return code; the Message is not
     * included.
     */
    @Override
   public String toString() {
       return "PlantPidInfo{" 
              + "mUpdataTime=" + mUpdataTime
              + ", pidState=" + pidState
              + ", pidU=" + pidU
              + ", pidI=" + pidI
              + ", pidTemp=" + pidTemp
              + ", pv1_U=" + pv1_U
              + ", pv2_U=" + pv2_U
              + ", uab=" + uab
              + ", ubc=" + ubc
              + ", uac=" + uac
              + ", gridFrequency=" + gridFrequency
              + ", mRetCode=" + mRetCode
              + "}";
           
   }
}
