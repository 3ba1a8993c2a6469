/*
 * Holds one snapshot from a meter. It covers three line voltages, three phase voltages and three
 * phase currents. It also holds total active, reactive and apparent power, power factor, grid
 * frequency, per-phase active and reactive power, and four counters kept as long. parseJson reads
 * every value from a JSON object using the KEY_ constants, fillSimulationData swaps in random
 * values, and setServerRet stores the caller's result object. The getters only return stored
 * fields. The attached android Message is stored for the caller and is not part of toString.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

public class PlantGatewayMeterInfo extends MtrUserDataBuilder {
    /**
     * Each KEY_ string must match the incoming JSON member name exactly, including case, because
     * parseJson looks values up by these strings alone.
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
     * This key string is spelled differently from the powerFactor field, and parseJson reads
     * whichever JSON member carries exactly this string, so editing it changes which member is
     * read.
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

    long mUpdataTime;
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
     * posActivePower, revActivePower, posReactivePower and revReactivePower are long. parseJson
     * reads them with getLong, and the simulation gives them whole numbers; every other reading is
     * a double.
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

    ServerRet mRetCode;
    /**
     * A Message attached by the caller, returned unchanged by the getter and excluded from
     * toString.
     */
    private Message mUserDefinedMessage;

    public PlantGatewayMeterInfo() {
        super();
    }

    @Override
    public boolean parseJson(JSONObject resJson) throws Exception {
        // Null input returns false without touching any field.
        if (null == resJson) {
            return false;
        }
        JSONReader jsonReader = new JSONReader(resJson);
        // Assignments run in declaration order. If a read throws, the fields already assigned keep
        // their new values and the later ones keep the old ones, so a failed parse can leave a
        // snapshot mixing two updates.
        this.mUpdataTime = jsonReader.getLong(KEY_UPDATA_TIME);
        this.uab = jsonReader.getDouble(KEY_UAB);
        this.ubc = jsonReader.getDouble(KEY_UBC);
        this.uca = jsonReader.getDouble(KEY_UCA);
        this.ua = jsonReader.getDouble(KEY_UA);
        this.ub = jsonReader.getDouble(KEY_UB);
        this.uc = jsonReader.getDouble(KEY_UC);
        this.ia = jsonReader.getDouble(KEY_IA);
        this.ib = jsonReader.getDouble(KEY_IB);
        this.ic = jsonReader.getDouble(KEY_IC);
        this.activePower = jsonReader.getDouble(KEY_ACTIVE_POWER);
        this.reactivePower= jsonReader.getDouble(KEY_REACTIVE_POWER);
        this.posActivePower = jsonReader.getLong(KEY_POS_ACTIVE_POWER);
        this.powerFactor = jsonReader.getDouble(KEY_POWER_FACTOR);
        this.revActivePower = jsonReader.getLong(KEY_REV_ACTIVE_POWER);
        this.posReactivePower = jsonReader.getLong(KEY_POS_REACTIVE_POWER);
        this.revReactivePower = jsonReader.getLong(KEY_REV_REACTIVE_POWER);
        this.actPowerPa = jsonReader.getDouble(KEY_ACT_POWER_PA);
        this.actPowerPb = jsonReader.getDouble(KEY_ACT_POWER_PB);
        this.actPowerPc = jsonReader.getDouble(KEY_ACT_POWER_PC);
        this.reaPowerQa = jsonReader.getDouble(KEY_REA_POWER_QA);
        this.reaPowerQb = jsonReader.getDouble(KEY_REA_POWER_QB);
        this.reaPowerQc = jsonReader.getDouble(KEY_REA_POWER_QC);
        this.apparentPower = jsonReader.getDouble(KEY_APPARENT_POWER);
        this.gridFrequency = jsonReader.getDouble(KEY_GRID_FREQUENCY);
        return true;
    }

    @Override
    public boolean fillSimulationData(Object dataInfo) {
        // Each call creates a fresh SecureRandom. Every double reading becomes nextDouble() * 100,
        // in [0, 100); for example, 0.4 gives 40.0. Values are drawn independently, so the
        // simulated voltages, currents, powers and frequency need not agree with each other.
        SecureRandom rand = new SecureRandom();
        // The timestamp is the current wall-clock time in milliseconds, not a value from the
        // random source.
        this.mUpdataTime = System.currentTimeMillis();
        this.uab = rand.nextDouble() * 100;
        this.ubc = rand.nextDouble() * 100;
        this.uca = rand.nextDouble() * 100;
        this.ua = rand.nextDouble() * 100;
        this.ub = rand.nextDouble() * 100;
        this.uc = rand.nextDouble() * 100;
        this.ia = rand.nextDouble() * 100;
        this.ib = rand.nextDouble() * 100;
        this.ic = rand.nextDouble() * 100;
        this.activePower= rand.nextDouble() * 100;
        this.reactivePower= rand.nextDouble() * 100;
        // nextInt(100) gives an integer from 0 to 99, which is widened to long for the four
        // counter fields.
        this.posActivePower = rand.nextInt(100);
        // The power factor is drawn from the same [0, 100) range as the other readings.
        this.powerFactor = rand.nextDouble() * 100;
        this.revActivePower = rand.nextInt(100);
        this.posReactivePower = rand.nextInt(100);
        this.revReactivePower = rand.nextInt(100);
        this.actPowerPa = rand.nextDouble() * 100;
        this.actPowerPb = rand.nextDouble() * 100;
        this.actPowerPc = rand.nextDouble() * 100;
        this.reaPowerQa = rand.nextDouble() * 100;
        this.reaPowerQb = rand.nextDouble() * 100;
        this.reaPowerQc = rand.nextDouble() * 100;
        this.apparentPower = rand.nextDouble() * 100;
        this.gridFrequency = rand.nextDouble() * 100;
        // The dataInfo argument is not used, and the method returns true on every call.
        return true;
    }

    /**
     * Returns the update time exactly as parsed or simulated, with no conversion.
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

    @Override
    public void setServerRet(ServerRet retCode) {
        // The reference is stored as given, and getRetCode returns the same object.
        mRetCode = retCode;
    }

    public ServerRet getRetCode() {
        return mRetCode;
    }

    /**
     * The Message is held only so the caller can read it back later; nothing else in this class
     * uses it.
     */
    public void setUserDefinedMessage(Message userDefinedMessage) {
        this.mUserDefinedMessage = userDefinedMessage;
    }

    public Message getUserDefinedMessage() {
        return this.mUserDefinedMessage;
    }

    @Override
    public String toString() {
        // Lists the timestamp, all readings and mRetCode in declaration order. String
        // concatenation prints a null mRetCode as "null".
        return "PlantGatewayMeterInfo{" +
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
