/*
 * Holds one snapshot of power quality readings (six deviation values, freDeviation,
 * voltageUnbalance, currentUnbalance, six THD values and InterState) together with the time they
 * were updated. A snapshot is filled in one of two ways. parseJson copies each value from a JSON
 * object under the key constants declared here. fillSimulationData overwrites every value with a
 * random number and stamps the current time. Both paths write the same package-visible fields, so
 * whichever ran last decides what the getters and toString report. A server result and an Android
 * Message are kept alongside through their own setters and handed back as given.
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
 * Everything else in the class is storage plus getters that return the stored fields without
 * conversion.
 */
public class PlantPowerQualityDevInfo extends MtrUserDataBuilder
{
    /*Upper bound of the simulated values*/
    private static final double PROBABILITY = 100.00d;
    
    /**
     * Key names looked up in the JSON object by parseJson. Each constant feeds exactly one field,
     * and a key must match the object's name exactly, including case, or the value will not be
     * found under it.
     */
    public static final String KEY_UPDATA_TIME = "updataTime";
    
    public static final String KEY_UA_DEVIATION = "Ua_Deviation";
    
    public static final String KEY_UB_DEVIATION = "Ub_Deviation";
    
    public static final String KEY_UC_DEVIATION = "Uc_Deviation";
    
    public static final String KEY_UAB_DEVIATION = "Uab_Deviation";
    
    public static final String KEY_UBC_DEVIATION = "Ubc_Deviation";
    
    public static final String KEY_UCA_DEVIATION = "Uca_Deviation";
    
    public static final String KEY_FRE_DEVIATION = "freDeviation";
    
    public static final String KEY_VOLTAGE_UNBALANCE = "voltageUnbalance";
    
    public static final String KEY_CURRENT_UNBALANCE = "currentUnbalance";
    
    public static final String KEY_UA_THD = "Ua_thd";
    
    public static final String KEY_UB_THD = "Ub_thd";
    
    public static final String KEY_UC_THD = "Uc_thd";
    
    public static final String KEY_IA_THD = "Ia_thd";
    
    public static final String KEY_IB_THD = "Ib_thd";
    
    public static final String KEY_IC_THD = "Ic_thd";
    
    public static final String KEY_INTER_STATE = "InterState";
    
    /**
     * Only carried along with the data. Neither parseJson nor fillSimulationData touches it, and
     * toString leaves it out.
     */
    private Message mUserDefinedMessage;
    
    /** The updata time (ms.) */
    long mUpdataTime;
    
    /** Voltage deviation Ua_Deviation*/
    double ua_Deviation;
    
    /** Voltage deviation Ub_Deviation*/
    double ub_Deviation;
    
    /** Voltage deviation Uc_Deviation*/
    double uc_Deviation;
    
    /** Voltage deviation Uab_Deviation*/
    double uab_Deviation;
    
    /** Voltage deviation Ubc_Deviation*/
    double ubc_Deviation;
    
    /** Voltage deviation Uca_Deviation*/
    double uca_Deviation;
    
    /** Frequency deviation freDeviation*/
    double freDeviation;
    
    /** Voltage unbalance voltageUnbalance*/
    double voltageUnbalance;
    
    /** Current unbalance currentUnbalance*/
    double currentUnbalance;
    
    /** Voltage THD Ua_thd*/
    double ua_thd;
    
    /** Voltage THD Ub_thd*/
    double ub_thd;
    
    /** Voltage THD Uc_thd*/
    double uc_thd;
    
    /** Current THD Ia_thd*/
    double ia_thd;
    
    /** Current THD Ib_thd*/
    double ib_thd;
    
    /** Current THD Ic_thd*/
    double ic_thd;
    
    /** InterState*/
    double InterState;
    
    /**
     * Set only through setServerRet and read back through getRetCode. It stays null until
     * setServerRet is called.
     */
    ServerRet mRetCode;
    
    @Override
    public boolean parseJson(JSONObject jsonObject)
        throws Exception
    {
        // A null object returns false before any field is written, so earlier values remain, or
        // the Java defaults of 0 and 0.0 if nothing has filled this object yet.
        if (jsonObject == null)
        {
            return false;
        }
        
        // All reads go through this one JSONReader. If a read throws, the exception leaves through
        // the throws clause, and the fields assigned before that read keep their new values while
        // the rest keep their old ones.
        JSONReader reader = new JSONReader(jsonObject);
        
        // The update time is the only value read with getLong. Every other value in this method,
        // InterState included, is read with getDouble into a double field.
        mUpdataTime = reader.getLong(KEY_UPDATA_TIME);
        
        ua_Deviation = reader.getDouble(KEY_UA_DEVIATION);
        
        ub_Deviation = reader.getDouble(KEY_UB_DEVIATION);
        
        uc_Deviation = reader.getDouble(KEY_UC_DEVIATION);
        
        uab_Deviation = reader.getDouble(KEY_UAB_DEVIATION);
        
        ubc_Deviation = reader.getDouble(KEY_UBC_DEVIATION);
        
        uca_Deviation = reader.getDouble(KEY_UCA_DEVIATION);
        
        freDeviation = reader.getDouble(KEY_FRE_DEVIATION);
        
        voltageUnbalance = reader.getDouble(KEY_VOLTAGE_UNBALANCE);
        
        currentUnbalance = reader.getDouble(KEY_CURRENT_UNBALANCE);
        
        ua_thd = reader.getDouble(KEY_UA_THD);
        
        ub_thd = reader.getDouble(KEY_UB_THD);
        
        uc_thd = reader.getDouble(KEY_UC_THD);
        
        ia_thd = reader.getDouble(KEY_IA_THD);
        
        ib_thd = reader.getDouble(KEY_IB_THD);
        
        ic_thd = reader.getDouble(KEY_IC_THD);
        
        InterState = reader.getDouble(KEY_INTER_STATE);
        // Reaching this line means the time and all sixteen readings were assigned from the
        // object.
        return true;
    }
    
    /**
     * Ignores param. Replaces the time with System.currentTimeMillis() and each of the sixteen
     * readings with a fresh random value, then returns true on every call.
     */
    @Override
    public boolean fillSimulationData(Object param)
    {
        // SecureRandom.nextDouble() yields a value from 0 inclusive to 1 exclusive, so scaling by
        // PROBABILITY keeps every simulated reading in [0, 100). For example, a draw of 0.4137
        // becomes 41.37.
        double newScale = PROBABILITY;
        // A new generator is created on each call, so successive simulated snapshots share no
        // sequence and cannot be reproduced.
        SecureRandom mRand = new SecureRandom();
        mUpdataTime = System.currentTimeMillis();
        
        ua_Deviation = mRand.nextDouble() * newScale;
        
        ub_Deviation = mRand.nextDouble() * newScale;
        
        uc_Deviation = mRand.nextDouble() * newScale;
        
        uab_Deviation = mRand.nextDouble() * newScale;
        
        ubc_Deviation = mRand.nextDouble() * newScale;
        
        uca_Deviation = mRand.nextDouble() * newScale;
        
        freDeviation = mRand.nextDouble() * newScale;
        
        voltageUnbalance = mRand.nextDouble() * newScale;
        
        currentUnbalance = mRand.nextDouble() * newScale;
        
        ua_thd = mRand.nextDouble() * newScale;
        
        ub_thd = mRand.nextDouble() * newScale;
        
        uc_thd = mRand.nextDouble() * newScale;
        
        ia_thd = mRand.nextDouble() * newScale;
        
        ib_thd = mRand.nextDouble() * newScale;
        
        ic_thd = mRand.nextDouble() * newScale;
        
        // InterState is drawn like the measurements, so a simulated value is fractional anywhere
        // in [0, 100) rather than a whole number.
        InterState = mRand.nextDouble() * newScale;
        
        return true;
    }
    
    /**
     * getter for mUpdataTime
     * @return The updata time (ms.)
     */
    public long getmUpdataTime()
    {
        // Holds whatever the last fill wrote: the parsed updataTime, or the wall-clock
        // milliseconds from fillSimulationData. Before either has run it is 0.
        return mUpdataTime;
    }
    
    /**
     * getter for ua_Deviation
     * 
     * @return Ua_Deviation
     */
    public double getUa_Deviation()
    {
        return ua_Deviation;
    }
    
    /**
     * getter for ub_Deviation
     * 
     * @return Ub_Deviation
     */
    public double getUb_Deviation()
    {
        return ub_Deviation;
    }
    
    /**
     * getter for uc_Deviation
     * 
     * @return Uc_Deviation
     */
    public double getUc_Deviation()
    {
        return uc_Deviation;
    }
    
    /**
     * getter for uab_Deviation
     * 
     * @return Uab_Deviation
     */
    public double getUab_Deviation()
    {
        return uab_Deviation;
    }
    
    /**
     * getter for ubc_Deviation
     * 
     * @return Ubc_Deviation
     */
    public double getUbc_Deviation()
    {
        return ubc_Deviation;
    }
    
    /**
     * getter for uca_Deviation
     * 
     * @return Uca_Deviation
     */
    public double getUca_Deviation()
    {
        return uca_Deviation;
    }
    
    /**
     * getter for freDeviation
     * 
     * @return freDeviation
     */
    public double getFreDeviation()
    {
        return freDeviation;
    }
    
    /**
     * getter for voltageUnbalance
     * 
     * @return voltageUnbalance
     */
    public double getVoltageUnbalance()
    {
        return voltageUnbalance;
    }
    
    /**
     * getter for currentUnbalance
     * 
     * @return currentUnbalance
     */
    public double getCurrentUnbalance()
    {
        return currentUnbalance;
    }
    
    /**
     * getter for ua_thd
     * 
     * @return ua_thd
     */
    public double getUa_thd()
    {
        return ua_thd;
    }
    
    /**
     * getter for ub_thd
     * 
     * @return ub_thd
     */
    public double getUb_thd()
    {
        return ub_thd;
    }
    
    /**
     * getter for uc_thd
     * 
     * @return uc_thd
     */
    public double getUc_thd()
    {
        return uc_thd;
    }
    
    /**
     * getter for ia_thd
     * 
     * @return ia_thd
     */
    public double getIa_thd()
    {
        return ia_thd;
    }
    
    /**
     * getter for ib_thd
     * 
     * @return ib_thd
     */
    public double getIb_thd()
    {
        return ib_thd;
    }
    
    /**
     * getter for ic_thd
     * 
     * @return ic_thd
     */
    public double getIc_thd()
    {
        return ic_thd;
    }
    
    /**
     * getter for InterState
     * 
     * @return InterState
     */
    public double getInterState()
    {
        return InterState;
    }
    
    /**
     * Replaces any earlier result with the given reference, null included. getRetCode returns that
     * same reference, and toString prints it last.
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
     * Prints the fields in declaration order, skipping mUserDefinedMessage, with doubles in Java's
     * default text form. A null mRetCode appears as null.
     */
    @Override
    public String toString()
    {
        return "PlantPowerQualityDevInfo{" + "mUpdataTime=" + mUpdataTime + ", ua_Deviation=" + ua_Deviation
                + ", ub_Deviation=" + ub_Deviation + ", uc_Deviation=" + uc_Deviation + ", uab_Deviation=" + uab_Deviation
                + ", ubc_Deviation=" + ubc_Deviation + ", uca_Deviation=" + uca_Deviation + ", freDeviation="
                + freDeviation + ", voltageUnbalance=" + voltageUnbalance + ", currentUnbalance=" + currentUnbalance
                + ", ua_thd=" + ua_thd + ", ub_thd=" + ub_thd + ", uc_thd=" + uc_thd + ", ia_thd=" + ia_thd
                + ", ib_thd=" + ib_thd + ", ic_thd=" + ic_thd + ", InterState=" + InterState + ", mRetCode=" + mRetCode
                + '}';
    }
}
