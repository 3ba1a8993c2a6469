/*
 * Holds one snapshot of twenty-four numeric readings plus an update timestamp, filled either from
 * a server JSON object by parseJson or with random values by fillSimulationData. Both fill methods
 * write the same package-visible fields, so whichever ran last decides what the getters return. A
 * server result code and an Android Message can be attached separately and travel with the
 * readings. toString dumps the timestamp, every reading and the result code for logging.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

public class PlantNonProductionMeterInfo extends MtrUserDataBuilder
{
    /**
     * JSON key names that parseJson reads, one per field below and in the same order. Changing a
     * value here changes which server key feeds that field.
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
     * Reading fields, 0 until parseJson or fillSimulationData assigns them. They are
     * package-private, so other classes in this package can read or overwrite them without the
     * getters.
     */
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
     * This field and the other three pos/rev fields are long rather than double. parseJson reads
     * them with getLong, and the simulator gives them whole numbers.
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
     * The only private field, and the only state that toString leaves out.
     */
    private Message mUserDefinedMessage;

    @Override
    public boolean parseJson(final JSONObject object)
        throws Exception
    {
        // A null object returns false before any field is touched, so the previous snapshot stays
        // intact.
        if (null == object)
        {
            return false;
        }

        // Every read goes through one reader in declaration order. If a read throws, the fields
        // assigned before it already hold new values while the rest keep old ones, so a failed
        // parse can leave a mixed snapshot.
        JSONReader reader = new JSONReader(object);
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

    @Override
    public boolean fillSimulationData(final Object object)
    {
        // The argument is ignored. A fresh SecureRandom is created on each call, and the method
        // always returns true.
        SecureRandom random = new SecureRandom();

        // The timestamp is the real current epoch time in milliseconds, not a random value.
        mUpdataTime = System.currentTimeMillis();
        // nextDouble() lies in [0, 1), so each double reading falls in [0, 100): a draw of 0.4237
        // gives 42.37.
        uab = random.nextDouble() * 100;
        ubc = random.nextDouble() * 100;
        uca = random.nextDouble() * 100;
        ua = random.nextDouble() * 100;
        ub = random.nextDouble() * 100;
        uc = random.nextDouble() * 100;
        ia = random.nextDouble() * 100;
        ib = random.nextDouble() * 100;
        ic = random.nextDouble() * 100;
        activePower = random.nextDouble() * 100;
        reactivePower = random.nextDouble() * 100;
        // nextInt(100) yields 0 to 99 inclusive, widened to long. The four long fields therefore
        // never reach 100 in simulation.
        posActivePower = random.nextInt(100);
        powerFactor = random.nextDouble() * 100;
        revActivePower = random.nextInt(100);
        posReactivePower = random.nextInt(100);
        revReactivePower = random.nextInt(100);
        actPowerPa = random.nextDouble() * 100;
        actPowerPb = random.nextDouble() * 100;
        actPowerPc = random.nextDouble() * 100;
        reaPowerQa = random.nextDouble() * 100;
        reaPowerQb = random.nextDouble() * 100;
        reaPowerQc = random.nextDouble() * 100;
        apparentPower = random.nextDouble() * 100;
        gridFrequency = random.nextDouble() * 100;
        return true;
    }

    /**
     * Getters return the values from the most recent fill, or 0 if neither fill method has run.
     */
    public long getmUpdataTime()
    {
        return mUpdataTime;
    }

    public double getUab()
    {
        return uab;
    }

    public double getUbc()
    {
        return ubc;
    }

    public double getUca()
    {
        return uca;
    }

    public double getUa()
    {
        return ua;
    }

    public double getUb()
    {
        return ub;
    }

    public double getUc()
    {
        return uc;
    }

    public double getIa()
    {
        return ia;
    }

    public double getIb()
    {
        return ib;
    }

    public double getIc()
    {
        return ic;
    }

    public double getActivePower()
    {
        return activePower;
    }

    public double getReactivePower()
    {
        return reactivePower;
    }

    public long getPosActivePower()
    {
        return posActivePower;
    }

    public double getPowerFactor()
    {
        return powerFactor;
    }

    public long getRevActivePower()
    {
        return revActivePower;
    }

    public long getPosReactivePower()
    {
        return posReactivePower;
    }

    public long getRevReactivePower()
    {
        return revReactivePower;
    }

    public double getActPowerPa()
    {
        return actPowerPa;
    }

    public double getActPowerPb()
    {
        return actPowerPb;
    }

    public double getActPowerPc()
    {
        return actPowerPc;
    }

    public double getReaPowerQa()
    {
        return reaPowerQa;
    }

    public double getReaPowerQb()
    {
        return reaPowerQb;
    }

    public double getReaPowerQc()
    {
        return reaPowerQc;
    }

    public double getApparentPower()
    {
        return apparentPower;
    }

    public double getGridFrequency()
    {
        return gridFrequency;
    }

    /**
     * Stores the reference as given and does not affect the readings. Until it is called,
     * getRetCode returns null and toString prints "null" for it.
     */
    @Override
    public void setServerRet(final ServerRet mRetCode)
    {
        this.mRetCode = mRetCode;
    }

    public ServerRet getRetCode()
    {
        return mRetCode;
    }

    /**
     * Attaches an Android Message that rides along with this object, and getUserDefinedMessage
     * hands back that same reference.
     */
    public void setUserDefinedMessage(final Message mUserDefinedMessage)
    {
        this.mUserDefinedMessage = mUserDefinedMessage;
    }

    public Message getUserDefinedMessage()
    {
        return mUserDefinedMessage;
    }

    @Override
    public String toString()
    {
        // The label omits the Plant prefix of the class name, and the user-defined Message is not
        // printed.
        return "NonProductionMeterInfo{" + "mUpdataTime=" + mUpdataTime + ", uab=" + uab + ", ubc="
            + ubc + ", uca=" + uca + ", ua=" + ua + ", ub=" + ub + ", uc=" + uc + ", ia=" + ia
            + ", ib=" + ib + ", ic=" + ic + ", activePower=" + activePower + ", reactivePower="
            + reactivePower + ", posActivePower=" + posActivePower + ", powerFactor="
            + powerFactor + ", revActivePower=" + revActivePower + ", posReactivePower="
            + posReactivePower + ", revReactivePower=" + revReactivePower + ", actPowerPa="
            + actPowerPa + ", actPowerPb=" + actPowerPb + ", actPowerPc=" + actPowerPc
            + ", reaPowerQa=" + reaPowerQa + ", reaPowerQb=" + reaPowerQb + ", reaPowerQc="
            + reaPowerQc + ", apparentPower=" + apparentPower + ", gridFrequency="
            + gridFrequency + ", mRetCode=" + mRetCode + '}';
    }
}
