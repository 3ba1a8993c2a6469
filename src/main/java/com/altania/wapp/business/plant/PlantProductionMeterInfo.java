/*
 * Holds one snapshot of meter readings with the time of the update. The readings are uab through
 * uc, ia through ic, total and per-phase active and reactive power, power factor, apparent power,
 * grid frequency, and four pos and rev totals. parseJson copies each reading from a JSON object
 * under the key constants declared here. fillSimulationData overwrites all of them with random
 * values and the current time. The four totals are longs and every other reading is a double, and
 * both paths keep that split. Getters return the stored fields unchanged, and a server result and
 * an Android Message are carried alongside through their own setters.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;

import org.json.JSONObject;

/**
 * Plugs into MtrUserDataBuilder by overriding parseJson, fillSimulationData and setServerRet.
 * Everything else in the class is storage and accessors.
 */
public class PlantProductionMeterInfo extends MtrUserDataBuilder
{
    /*Upper bound of the simulated values*/
    private static final double PROBABILITY = 100.00d;
    
    /**
     * Key names looked up in the JSON object by parseJson. Each constant feeds exactly one field,
     * and the strings are matched exactly, including case, so changing one changes which JSON
     * entry is read.
     */
    public static final String KEY_UPDATA_TIME = "updataTime";
    
    /** 线电压, ab, bc, ca */
    public static final String KEY_UAB = "Uab";
    
    public static final String KEY_UBC = "Ubc";
    
    public static final String KEY_UCA = "Uca";
    
    /** 相电压, a, b, c */
    public static final String KEY_UA = "Ua";
    
    public static final String KEY_UB = "Ub";
    
    public static final String KEY_UC = "Uc";
    
    /** 相电流 */
    public static final String KEY_IA = "Ia";
    
    public static final String KEY_IB = "Ib";
    
    public static final String KEY_IC = "Ic";
    
    /** 总有功功率 */
    public static final String KEY_ACTIVE_POWER = "activePower";
    
    /** 总无功功率 */
    public static final String KEY_REACTIVE_POWER = "reactivePower";
    
    /** 正向有功总电能 */
    public static final String KEY_POS_ACTIVE_POWER = "posActivePower";
    
    /** 功率因数 */
    public static final String KEY_POWER_FACTOR = "powerFcator";
    
    /** 反向有功总电能 */
    public static final String KEY_REV_ACTIVE_POWER = "revActivePower";
    
    /** 正向无功总电能 */
    public static final String KEY_POS_REACTIVE_POWER = "posReactivePower";
    
    /** 反向无功总电能 */
    public static final String KEY_REV_REACTIVE_POWER = "revReactivePower";
    
    /** 有功功率, a, b, c */
    public static final String KEY_ACT_POWER_PA = "actPowerPa";
    
    public static final String KEY_ACT_POWER_PB = "actPowerPb";
    
    public static final String KEY_ACT_POWER_PC = "actPowerPc";
    
    /** 无功功率, a, b, c */
    public static final String KEY_REA_POWER_QA = "reaPowerQa";
    
    public static final String KEY_REA_POWER_QB = "reaPowerQb";
    
    public static final String KEY_REA_POWER_QC = "reaPowerQc";
    
    /** 视在功率 */
    public static final String KEY_APPARENT_POWER = "apparentPower";
    
    /** 电网频率 */
    public static final String KEY_GRID_FREQUENCY = "gridFrequency";
    
    /**
     * Only carried along with the data. Neither parseJson nor fillSimulationData touches it, and
     * toString leaves it out.
     */
    private Message mUserDefinedMessage;
    
    /** The updata time (ms.) */
    long mUpdataTime;
    
    /** 线电压, ab, bc, ca */
    double uab;
    
    double ubc;
    
    double uca;
    
    /** 相电压, a, b, c */
    double ua;
    
    double ub;
    
    double uc;
    
    /**
     * Like the u fields above, ia, ib and ic are doubles read under KEY_IA, KEY_IB and KEY_IC and
     * simulated in [0, 100).
     */
    double ia;
    
    double ib;
    
    double ic;
    
    /** 总有功功率 */
    double activePower;
    
    /** 总无功功率 */
    double reactivePower;
    
    /** 正向有功总电能 */
    long posActivePower;
    
    /** 功率因数 */
    double powerFactor;
    
    /** 反向有功总电能 */
    long revActivePower;
    
    /** 正向无功总电能 */
    long posReactivePower;
    
    /** 反向无功总电能 */
    long revReactivePower;
    
    /** 有功功率, a, b, c */
    double actPowerPa;
    
    double actPowerPb;
    
    double actPowerPc;
    
    /** 无功功率, a, b, c */
    double reaPowerQa;
    
    double reaPowerQb;
    
    double reaPowerQc;
    
    /** 视在功率 */
    double apparentPower;
    
    /** 电网频率 */
    double gridFrequency;
    
    /**
     * Set only through setServerRet and returned by getRetCode. It stays null until a result is
     * supplied.
     */
    ServerRet mRetCode;
    
    @Override
    public boolean parseJson(JSONObject jsonObject)
        throws Exception
    {
        // A null object returns false before any field is written, so earlier values, or the Java
        // defaults of 0 and 0.0, remain.
        if (jsonObject == null)
        {
            return false;
        }
        
        // All reads go through this one JSONReader. If a read throws, the exception leaves through
        // the throws clause, and the fields assigned before it keep their new values.
        JSONReader reader = new JSONReader(jsonObject);
        
        // The time and the four pos and rev totals are the only values read with getLong. All
        // others use getDouble.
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
        
        // Read with getLong into a long field, in contrast to the double readings around it. The
        // getter for it returns long for the same reason.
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
     * Ignores param, stamps the time with System.currentTimeMillis() and returns true on every
     * call. Each double reading gets nextDouble() scaled by PROBABILITY, giving [0, 100); for
     * example, 0.73 becomes 73.0.
     */
    @Override
    public boolean fillSimulationData(Object param)
    {
        double newScale = PROBABILITY;
        // A new generator is created on each call, so consecutive simulated snapshots are not
        // reproducible.
        SecureRandom mRand = new SecureRandom();
        mUpdataTime = System.currentTimeMillis();
        
        uab = mRand.nextDouble() * newScale;
        
        ubc = mRand.nextDouble() * newScale;
        
        uca = mRand.nextDouble() * newScale;
        
        ua = mRand.nextDouble() * newScale;
        
        ub = mRand.nextDouble() * newScale;
        
        uc = mRand.nextDouble() * newScale;
        
        ia = mRand.nextDouble() * newScale;
        
        ib = mRand.nextDouble() * newScale;
        
        ic = mRand.nextDouble() * newScale;
        
        activePower = mRand.nextDouble() * newScale;
        
        reactivePower = mRand.nextDouble() * newScale;
        
        // 1 * (int) 100.0 is just 100, so nextInt returns a whole number from 0 to 99 that widens
        // to long. For example, a draw of 57 stores 57, and these totals are never fractional in
        // simulation.
        posActivePower = mRand.nextInt(1 * (int) newScale);
        
        // powerFactor gets the same [0, 100) scaling as the other doubles, so simulated values can
        // be far above 1.
        powerFactor = mRand.nextDouble() * newScale;
        
        revActivePower = mRand.nextInt(1 * (int) newScale);
        
        posReactivePower = mRand.nextInt(1 * (int) newScale);
        
        revReactivePower = mRand.nextInt(1 * (int) newScale);
        
        actPowerPa = mRand.nextDouble() * newScale;
                
        actPowerPb = mRand.nextDouble() * newScale;
        
        actPowerPc = mRand.nextDouble() * newScale;
        
        reaPowerQa = mRand.nextDouble() * newScale;
                
        reaPowerQb = mRand.nextDouble() * newScale;
        
        reaPowerQc = mRand.nextDouble() * newScale;
        
        apparentPower = mRand.nextDouble() * newScale;
        
        gridFrequency = mRand.nextDouble() * newScale;
        
        return true;
    }
    
    /**
     * getter for mUpdataTime
     * @return The updata time (ms.)
     */
    public long getmUpdataTime()
    {
        // Holds whatever the last fill wrote: the parsed updataTime, or the wall-clock
        // milliseconds from fillSimulationData. It is 0 before either has run.
        return mUpdataTime;
    }
    
    /**
     * getter for uab
     * @return The uab
     */
    public double getUab()
    {
        return uab;
    }
    
    /**
     * getter for ubc
     * @return The ubc
     */
    public double getUbc()
    {
        return ubc;
    }
    
    /**
     * getter for uca
     * @return The uca
     */
    public double getUca()
    {
        return uca;
    }
    
    /**
     * getter for ua
     * @return The ua
     */
    public double getUa()
    {
        return ua;
    }
    
    /**
     * getter for ub
     * @return The ub
     */
    public double getUb()
    {
        return ub;
    }
    
    /**
     * getter for uc
     * @return The uc
     */
    public double getUc()
    {
        return uc;
    }
    
    /**
     * getter for ia
     * @return The ia
     */
    public double getIa()
    {
        return ia;
    }
    
    /**
     * getter for ib
     * @return The ib
     */
    public double getIb()
    {
        return ib;
    }
    
    /**
     * getter for ic
     * @return The ic
     */
    public double getIc()
    {
        return ic;
    }
    
    /**
     * getter for activePower
     * @return The activePower
     */
    public double getActivePower()
    {
        return activePower;
    }
    
    /**
     * getter for reactivePower
     * @return The reactivePower
     */
    public double getReactivePower()
    {
        return reactivePower;
    }
    
    /**
     * getter for posActivePower
     * @return The posActivePower
     */
    public long getPosActivePower()
    {
        return posActivePower;
    }
    
    /**
     * getter for powerFactor
     * @return The powerFactor
     */
    public double getPowerFactor()
    {
        return powerFactor;
    }
    
    /**
     * getter for revActivePower
     * @return The revActivePower
     */
    public long getRevActivePower()
    {
        return revActivePower;
    }
    
    /**
     * getter for posReactivePower
     * @return The posReactivePower
     */
    public long getPosReactivePower()
    {
        return posReactivePower;
    }
    
    /**
     * getter for revReactivePower
     * @return The revReactivePower
     */
    public long getRevReactivePower()
    {
        return revReactivePower;
    }
    
    /**
     * getter for actPowerPa
     * @return The actPowerPa
     */
    public double getActPowerPa()
    {
        return actPowerPa;
    }
    
    /**
     * getter for actPowerPb
     * @return The actPowerPb
     */
    public double getActPowerPb()
    {
        return actPowerPb;
    }
    
    /**
     * getter for actPowerPc
     * @return The actPowerPc
     */
    public double getActPowerPc()
    {
        return actPowerPc;
    }
    
    /**
     * getter for reaPowerQa
     * @return The reaPowerQa
     */
    public double getReaPowerQa()
    {
        return reaPowerQa;
    }
    
    /**
     * getter for reaPowerQb
     * @return The reaPowerQb
     */
    public double getReaPowerQb()
    {
        return reaPowerQb;
    }
    
    /**
     * getter for reaPowerQc
     * @return The reaPowerQc
     */
    public double getReaPowerQc()
    {
        return reaPowerQc;
    }
    
    /**
     * getter for apparentPower
     * @return The apparentPower
     */
    public double getApparentPower()
    {
        return apparentPower;
    }
    
    /**
     * getter for gridFrequency
     * @return The gridFrequency
     */
    public double getGridFrequency()
    {
        return gridFrequency;
    }
    
    /**
     * Replaces any earlier result with the given reference, null included. getRetCode hands back
     * that same reference.
     */
    @Override
    public void setServerRet(ServerRet mRetCode)
    {
        this.mRetCode = mRetCode;
    }
    
    public ServerRet getRetCode()
    {
        return mRetCode;
    }
    
    /**
     * Stores the reference as given. This class never reads it except to return it from
     * getUserDefinedMessage.
     */
    public void setUserDefinedMessage(Message mUserDefinedMessage)
    {
        this.mUserDefinedMessage = mUserDefinedMessage;
    }
    
    public Message getUserDefinedMessage()
    {
        return mUserDefinedMessage;
    }
    
    /**
     * Prints the fields in declaration order, skipping mUserDefinedMessage, with the four totals
     * as whole numbers and the rest in Java's default double form.
     */
    @Override
    public String toString()
    {
        return "PlantProductionMeterInfo{" + "mUpdataTime=" + mUpdataTime + ", uab=" + uab + ", ubc=" + ubc
                + ", uca=" + uca + ", ua=" + ua + ", ub=" + ub + ", uc=" + uc + ", ia=" + ia + ", ib=" + ib + ", ic="
                + ic + ", activePower=" + activePower + ", reactivePower=" + reactivePower + ", posActivePower="
                + posActivePower + ", powerFactor=" + powerFactor + ", revActivePower=" + revActivePower
                + ", posReactivePower=" + posReactivePower + ", revReactivePower=" + revReactivePower
                + ", actPowerPa=" + actPowerPa + ", actPowerPb=" + actPowerPb + ", actPowerPc=" + actPowerPc
                + ", reaPowerQa=" + reaPowerQa + ", reaPowerQb=" + reaPowerQb + ", reaPowerQc=" + reaPowerQc
                + ", apparentPower=" + apparentPower + ", gridFrequency=" + gridFrequency + ", mRetCode=" + mRetCode
                + '}';
    }
}
