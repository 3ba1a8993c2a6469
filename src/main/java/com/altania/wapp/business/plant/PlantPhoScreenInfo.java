/*
 * Holds one snapshot of screen readings: three measured currents, total active and reactive power,
 * power factor, two unbalance values and three status values, all doubles, plus a long timestamp.
 * parseJson fills them from a server JSON object and fillSimulationData fills them with random
 * numbers. Both paths overwrite the same fields, so the last one run decides what the getters
 * return. The return code and the Android Message are set separately and survive either refill.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

public class PlantPhoScreenInfo extends MtrUserDataBuilder {
    public static final String KEY_UPDATA_TIME = "updataTime";
    public static final String KEY_MEASURE_IA = "measureIa";
    public static final String KEY_MEASURE_IB = "measureIb";
    public static final String KEY_MEASURE_IC = "measureIc";
    public static final String KEY_ACT_TOTAL_POWER = "actTotalPower";
    public static final String KEY_REA_TOTAL_POWER = "reaTotalPower";
    /**
     * Same key text as the cabinet class uses for power factor; parseJson looks up exactly this
     * spelling.
     */
    public static final String KEY_POWER_FACTOR = "powerFcator";
    public static final String KEY_CURRENT_UNBALANCE = "currentUnbalance";
    public static final String KEY_VOLTAGE_UNBALANCE = "voltageUnbalance"; 
    public static final String KEY_OVER_FIRST_MOVE = "overFirstMove";
    public static final String KEY_OVER_SECOND_MOVE = "overSecondMove";
    public static final String KEY_INTER_STATE = "InterState";
    /**
     * Snapshot time: read as a long from the JSON, or the current epoch milliseconds when
     * simulating.
     */
    long mUpdataTime;
    double measureIa;
    double measureIb;
    double measureIc;
    double actTotalPower;
    double reaTotalPower;
    double powerFactor;
    double currentUnbalance;
    double voltageUnbalance; 
    double overFirstMove;
    double overSecondMove;
    double interState;
    /**
     * Caller-supplied Message, only stored and returned; it is left out of toString.
     */
    private Message mUserDefinedMessage;

    /**
     * Return code set by setServerRet; no fill path resets it.
     */
    ServerRet mRetCode;
    /**
     * A null object gives false before any field changes; otherwise each key is read in order and
     * the method returns true. An exception from the reader propagates, leaving earlier fields
     * updated and later ones at their old values.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception {
        if(null == jsonObj){
            return false;
        }
        JSONReader reader = new JSONReader(jsonObj);
        mUpdataTime = reader.getLong(KEY_UPDATA_TIME);
        measureIa = reader.getDouble(KEY_MEASURE_IA);
        measureIb = reader.getDouble(KEY_MEASURE_IB);
        measureIc = reader.getDouble(KEY_MEASURE_IC);
        actTotalPower = reader.getDouble(KEY_ACT_TOTAL_POWER);
        reaTotalPower = reader.getDouble( KEY_REA_TOTAL_POWER);
        powerFactor = reader.getDouble(KEY_POWER_FACTOR);
        currentUnbalance = reader.getDouble(KEY_CURRENT_UNBALANCE);
        voltageUnbalance = reader.getDouble(KEY_VOLTAGE_UNBALANCE); 
        overFirstMove = reader.getDouble( KEY_OVER_FIRST_MOVE);
        overSecondMove = reader.getDouble( KEY_OVER_SECOND_MOVE);
        interState = reader.getDouble(KEY_INTER_STATE);
        return true;
    }

    /**
     * Ignores obj and always returns true; each reading becomes nextDouble times 100, a value in
     * [0, 100), e.g. 0.9 gives 90.0.
     */
    @Override
    public boolean fillSimulationData(Object obj) {
        // A fresh generator each call, so simulated snapshots are not repeatable.
        SecureRandom random = new SecureRandom();
        // 随机生成模拟数据,数值为100以内的数
        mUpdataTime = System.currentTimeMillis();
        measureIa = random.nextDouble()*100;
        measureIb = random.nextDouble()*100;
        measureIc = random.nextDouble()*100;
        actTotalPower = random.nextDouble()*100;
        reaTotalPower = random.nextDouble()*100; 
        powerFactor = random.nextDouble()*100;
        currentUnbalance = random.nextDouble()*100;
        voltageUnbalance = random.nextDouble()*100;
        overFirstMove = random.nextDouble()*100; 
        overSecondMove = random.nextDouble()*100;
        interState = random.nextDouble()*100;
        return true;
    }
    
    /**
     * Returns 0 until a fill method has run, as the fields start at Java defaults.
     */
    public long getmUpdataTime() {
        return mUpdataTime;
    }

    public double getMeasureIa() {
        return measureIa;
    }

    public double getMeasureIb() {
        return measureIb;
    }

    public double getMeasureIc() {
        return measureIc;
    }

    public double getActTotalPower() {
        return actTotalPower;
    }

    public double getReaTotalPower() {
        return reaTotalPower;
    }

    public double getPowerFactor() {
        return powerFactor;
    }

    public double getCurrentUnbalance() {
        return currentUnbalance;
    }

    public double getVoltageUnbalance() {
        return voltageUnbalance;
    }

    public double getOverFirstMove() {
        return overFirstMove;
    }

    public double getOverSecondMove() {
        return overSecondMove;
    }

    public double getInterState() {
        return interState;
    }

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
     * One-line debug text in field order, including the return code, which prints "null" when
     * unset.
     */
    @Override
   public String toString() {
       return "PlantPhoScreenInfo{" 
              + "mUpdataTime=" + mUpdataTime
              + ", measureIa=" + measureIa
              + ", measureIb=" + measureIb
              + ", measureIc=" + measureIc
              + ", actTotalPower=" + actTotalPower
              + ", reaTotalPower=" + reaTotalPower
              + ", powerFactor=" + powerFactor
              + ", currentUnbalance=" + currentUnbalance
              + ", voltageUnbalance=" + voltageUnbalance
              + ", overFirstMove=" + overFirstMove
              + ", overSecondMove=" + overSecondMove
              + ", interState=" + interState 
              + ", mRetCode=" + mRetCode
              + "}";
           
   }
}
