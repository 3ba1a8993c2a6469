/*
 * Holds one reading of a three-phase meter for the plant overview: voltages, phase currents, total
 * and per-phase active and reactive power, four long-valued counters, apparent power, power factor
 * and grid frequency. The values come from one of two overridden entry points: parseJson copies
 * each field from a JSON object under the KEY_ constants, while fillSimulationData fills the same
 * fields with random numbers. Either one, when it completes, overwrites every measurement field.
 * The server result and the Android Message are set through their own setters and are not touched
 * by either fill path, and the getters expose the stored values unchanged.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * @description 电站总览--复合能量块汇流表
 */

public class PlantColStaMeterInfo extends MtrUserDataBuilder {

    /**
     * JSON key names read by parseJson, one per measurement field; the string text, not the
     * constant name, is what has to match the incoming object.
     */
    public static final String KEY_UPDATA_TIME = "updataTime";
    public static final String KEY_UAB = "Uab";
    public static final String KEY_UBC = "Ubc";
    public static final String KEY_UCA = "Uca";
    public static final String KEY_UA = "Ua";
    public static final String KEY_UB = "Ub";
    public static final String KEY_UC = "Uc";
    public static final String KEY_IA = "Ia";
    public static final String KEY_IB = "Ib";
    public static final String KEY_IC = "Ic";
    public static final String KEY_ACTIVE_POWER = "activePower";
    public static final String KEY_REACTIVE_POWER = "reactivePower";
    public static final String KEY_POS_ACTIVE_POWER = "posActivePower";
    /**
     * Its text is powerFcator, and that exact spelling is the key parseJson looks up for
     * powerFactor, so changing the text changes which JSON entry is read.
     */
    public static final String KEY_POWER_FACTOR = "powerFcator";
    public static final String KEY_REV_ACTIVE_POWER = "revActivePower";
    public static final String KEY_POS_REACTIVE_POWER = "posReactivePower";
    public static final String KEY_REV_REACTIVE_POWER = "revReactivePower";
    public static final String KEY_ACT_POWER_PA = "actPowerPa";
    public static final String KEY_ACT_POWER_PB = "actPowerPb";
    public static final String KEY_ACT_POWER_PC = "actPowerPc";
    public static final String KEY_REA_POWER_QA = "reaPowerQa";
    public static final String KEY_REA_POWER_QB = "reaPowerQb";
    public static final String KEY_REA_POWER_QC = "reaPowerQc";
    public static final String KEY_APPARENT_POWER = "apparentPower";
    public static final String KEY_GRID_FREQUENCY = "gridFrequency";

    /**
     * Update timestamp; fillSimulationData sets it from System.currentTimeMillis, so simulated
     * values are milliseconds since the epoch.
     */
    long mUpdataTime;
    /**
     * Voltages named by pair (uab, ubc, uca) and by single phase (ua, ub, uc), then currents ia to
     * ic, all kept as doubles.
     */
    double uab;
    double ubc;
    double uca;
    double ua;
    double ub;
    double uc;
    double ia;
    double ib;
    double ic;
    double activePower;
    double reactivePower;
    /**
     * The four pos/rev counters are longs rather than doubles, so parseJson reads them with
     * getLong and fillSimulationData gives them whole numbers.
     */
    long posActivePower;
    double powerFactor;
    long revActivePower;
    long posReactivePower;
    long revReactivePower;
    double actPowerPa;
    double actPowerPb;
    double actPowerPc;
    double reaPowerQa;
    double reaPowerQb;
    double reaPowerQc;
    double apparentPower;
    double gridFrequency;

    // 请求状态是否成功
    ServerRet mRetCode;
    // 消息
    private Message mUserDefinedMessage;

    /**
     * Fills every measurement field with random values and the current time in place of a parsed
     * reply; always returns true.
     */
    @Override
    public boolean fillSimulationData(Object extra) {
        // A new SecureRandom on each call, so the values differ from call to call and cannot be
        // reproduced.
        SecureRandom rand = new SecureRandom();
        mUpdataTime = System.currentTimeMillis();
        // nextDouble() is in [0, 1), so each double field lands in [0, 100); for example 0.4231
        // becomes 42.31.
        uab = rand.nextDouble()*100;
        ubc = rand.nextDouble()*100;
        uca = rand.nextDouble()*100;
        ua  = rand.nextDouble()*100;
        ub = rand.nextDouble()*100;
        uc = rand.nextDouble()*100;
        ia = rand.nextDouble()*100;
        ib = rand.nextDouble()*100;
        ic = rand.nextDouble()*100;
        activePower = rand.nextDouble()*100;
        reactivePower = rand.nextDouble()*100;
        // nextInt(100) gives a whole number from 0 to 99, widened to long for the counter fields.
        posActivePower = rand.nextInt(100);
        // powerFactor gets the same [0, 100) range as the other doubles.
        powerFactor =  rand.nextDouble()*100;
        revActivePower = rand.nextInt(100);
        posReactivePower = rand.nextInt(100);
        revReactivePower = rand.nextInt(100);
        actPowerPa =  rand.nextDouble()*100;
        actPowerPb = rand.nextDouble()*100;
        actPowerPc = rand.nextDouble()*100;
        reaPowerQa = rand.nextDouble()*100;
        reaPowerQb = rand.nextDouble()*100;
        reaPowerQc = rand.nextDouble()*100;
        apparentPower = rand.nextDouble()*100;
        gridFrequency= rand.nextDouble()*100;
        return true;
    }

    /**
     * Copies every field from the JSON object through JSONReader, one key per field in declaration
     * order; if a read throws, fields read before the failing key keep their new values and the
     * later ones keep their old values.
     */
    @Override
    public boolean parseJson(JSONObject object) throws Exception {
        // A null object returns false and leaves all fields unchanged.
        if (null == object)
        {
            return false;
        }

        JSONReader reader = new JSONReader(object);
        // The timestamp and the four counter fields are read as longs; all others as doubles.
        mUpdataTime = reader.getLong(KEY_UPDATA_TIME);
        uab = reader.getDouble(KEY_UAB);
        ubc = reader.getDouble(KEY_UBC);
        uca = reader.getDouble(KEY_UCA);
        ua = reader.getDouble(KEY_UA);
        ub = reader.getDouble(KEY_UB);
        uc = reader.getDouble(KEY_UC);
        ia = reader.getDouble(KEY_IA);
        ib = reader.getDouble(KEY_IB);
        ic = reader.getDouble(KEY_IC);
        activePower = reader.getDouble(KEY_ACTIVE_POWER);
        reactivePower = reader.getDouble(KEY_REACTIVE_POWER);
        posActivePower = reader.getLong(KEY_POS_ACTIVE_POWER);
        powerFactor = reader.getDouble(KEY_POWER_FACTOR);
        revActivePower = reader.getLong(KEY_REV_ACTIVE_POWER);
        posReactivePower = reader.getLong(KEY_POS_REACTIVE_POWER);
        revReactivePower = reader.getLong(KEY_REV_REACTIVE_POWER);
        actPowerPa = reader.getDouble(KEY_ACT_POWER_PA);
        actPowerPb = reader.getDouble(KEY_ACT_POWER_PB);
        actPowerPc = reader.getDouble(KEY_ACT_POWER_PC);
        reaPowerQa = reader.getDouble(KEY_REA_POWER_QA);
        reaPowerQb = reader.getDouble(KEY_REA_POWER_QB);
        reaPowerQc = reader.getDouble(KEY_REA_POWER_QC);
        apparentPower = reader.getDouble(KEY_APPARENT_POWER);
        gridFrequency = reader.getDouble(KEY_GRID_FREQUENCY);

        return true;
    }

    /**
     * Returns the timestamp from the last parse or simulation, or 0 if neither has run yet.
     */
    public long getmUpdataTime() {
        return mUpdataTime;
    }

    public double getUab() {
        return uab;
    }

    public double getUbc() {
        return ubc;
    }

    public double getUca() {
        return uca;
    }

    public double getUa() {
        return ua;
    }

    public double getUb() {
        return ub;
    }

    public double getUc() {
        return uc;
    }

    public double getIa() {
        return ia;
    }

    public double getIb() {
        return ib;
    }

    public double getIc() {
        return ic;
    }

    public double getActivePower() {
        return activePower;
    }

    public double getReactivePower() {
        return reactivePower;
    }

    public long getPosActivePower() {
        return posActivePower;
    }

    public double getPowerFactor() {
        return powerFactor;
    }

    public long getRevActivePower() {
        return revActivePower;
    }

    public long getPosReactivePower() {
        return posReactivePower;
    }

    public long getRevReactivePower() {
        return revReactivePower;
    }

    public double getActPowerPa() {
        return actPowerPa;
    }

    public double getActPowerPb() {
        return actPowerPb;
    }

    public double getActPowerPc() {
        return actPowerPc;
    }

    public double getReaPowerQa() {
        return reaPowerQa;
    }

    public double getReaPowerQb() {
        return reaPowerQb;
    }

    public double getReaPowerQc() {
        return reaPowerQc;
    }

    public double getApparentPower() {
        return apparentPower;
    }

    public double getGridFrequency() {
        return gridFrequency;
    }

    /**
     * Stores the server result; neither parseJson nor fillSimulationData touches it, so it
     * survives a refill of the data.
     */
    @Override
    public void setServerRet(ServerRet ret) {
        this.mRetCode = ret;
    }

    /**
     * 获取服务器返回值
     * @return
     */
    public ServerRet getRetCode() {
        return mRetCode;
    }

    /**
     *设置用户信息
     */
    public void setUserDefinedMessage(Message userDefinedMessage) {
        // Keeps an Android Message alongside the data; this class only stores and returns it.
        mUserDefinedMessage = userDefinedMessage;
    }

    /**
     * 获取用户信息
     */
    public Message getUserDefinedMessage() {
        return this.mUserDefinedMessage;
    }

    /**
     * Lists every measurement field and mRetCode; the stored Message is left out.
     */
    @Override
    public String toString() {
        return "PlantColStaMeterInfo{" +
                "mUpdataTime=" + mUpdataTime +
                ", uab=" + uab +
                ", ubc=" + ubc +
                ", uca=" + uca +
                ", ua=" + ua +
                ", ub=" + ub +
                ", uc=" + uc +
                ", ia=" + ia +
                ", ib=" + ib +
                ", ic=" + ic +
                ", activePower=" + activePower +
                ", reactivePower=" + reactivePower +
                ", posActivePower=" + posActivePower +
                ", powerFactor=" + powerFactor +
                ", revActivePower=" + revActivePower +
                ", posReactivePower=" + posReactivePower +
                ", revReactivePower=" + revReactivePower +
                ", actPowerPa=" + actPowerPa +
                ", actPowerPb=" + actPowerPb +
                ", actPowerPc=" + actPowerPc +
                ", reaPowerQa=" + reaPowerQa +
                ", reaPowerQb=" + reaPowerQb +
                ", reaPowerQc=" + reaPowerQc +
                ", apparentPower=" + apparentPower +
                ", gridFrequency=" + gridFrequency +
                ", mRetCode=" + mRetCode +
                '}';
    }
}
