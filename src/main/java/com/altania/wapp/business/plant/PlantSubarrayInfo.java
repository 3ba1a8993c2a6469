/*
 * Holds the figures for one sub-matrix: its id, two power values, an alarm count and a transfer
 * efficiency, with an update time. parseJson reads them from a JSON object under the declared
 * keys. fillSimulationData sets them to fixed constants rather than random numbers, so every
 * simulated instance differs only in its timestamp. A server result and an Android Message are
 * carried alongside through their setter and getter pairs.
 */
package com.altania.wapp.business.plant;

import android.os.Message;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

/**
 * Subarray Info.<br>
 * 
 */
public class PlantSubarrayInfo extends MtrUserDataBuilder
{
    
    public static final String KEY_UPDATA_TIME = "updataTime";
    
    public static final String KEY_SUBMATRIX_ID = "subMatrixId";
    
    public static final String KEY_SUBMATRIX_POWER = "subMatrixPower";
    
    public static final String KEY_SUBMATRIX_POWERKW = "subMatrixPowerKw";
    
    public static final String KEY_ALARMNUMOF_SUBMATRIX = "alarmNumOfSubMatrix";
    
    public static final String KEY_TRANSFER_EFFICIENCY = "transferEfficiency";
    
    long mUpdataTime;
    
    /**
     * Held as a long but filled through getInt in parseJson, so a parsed id always fits in int
     * range before it is widened.
     */
    long mSubMatrixId;
    
    double mSubMatrixPower;
    
    double mSubMatrixPowerKw;
    
    /**
     * Read with getInt, so the alarm count is a whole number; the simulation sets it to 20.
     */
    int mAlarmNumOfSubMatrix;
    
    double mTransferEfficiency;
    
    /**
     * Set through setServerRet and returned by getRetCode. It stays null until a result is
     * supplied.
     */
    ServerRet mRetCode;
    
    /**
     * Only stored and returned. Neither fill method touches it, and toString leaves it out.
     */
    private Message mUserDefinedMessage;
    
    @Override
    public boolean parseJson(JSONObject jsonObject)
        throws Exception
    {
        // A null object returns false before any field is written, so earlier values or the Java
        // defaults remain.
        if (jsonObject == null)
        {
            return false;
        }
        
        // If a read throws, the exception leaves through the throws clause, and the fields
        // assigned before it keep their new values.
        JSONReader reader = new JSONReader(jsonObject);
        
        mUpdataTime = reader.getLong(KEY_UPDATA_TIME);
        
        mSubMatrixId = reader.getInt(KEY_SUBMATRIX_ID);
        
        mSubMatrixPower = reader.getDouble(KEY_SUBMATRIX_POWER);
        
        mSubMatrixPowerKw = reader.getDouble(KEY_SUBMATRIX_POWERKW);
        
        mAlarmNumOfSubMatrix = reader.getInt(KEY_ALARMNUMOF_SUBMATRIX);
        
        mTransferEfficiency = reader.getDouble(KEY_TRANSFER_EFFICIENCY);
        return true;
    }
    
    /**
     * Ignores param and always returns true. Only mUpdataTime changes between calls. The other
     * five fields receive the same constants each time; for example, mTransferEfficiency takes the
     * int 40, widened to 40.0.
     */
    @Override
    public boolean fillSimulationData(Object param)
    {
        mUpdataTime = System.currentTimeMillis();
        
        mSubMatrixId = 1;
        
        mSubMatrixPower = 999.99;
        
        mSubMatrixPowerKw = 999.99;
        
        mAlarmNumOfSubMatrix = 20;
        
        mTransferEfficiency = 40;
        
        return true;
    }
    
    @Override
    public void setServerRet(ServerRet mRetCode)
    {
        this.mRetCode = mRetCode;
    }
    
    /**
     * Uses square brackets and lists every field except mUserDefinedMessage, ending with mRetCode,
     * which prints as null when no result was set.
     */
    @Override
    public String toString()
    {
        return "PlantSubarrayInfo [mUpdataTime=" + mUpdataTime + ", mSubMatrixId=" + mSubMatrixId
                + ", mSubMatrixPower=" + mSubMatrixPower + ", mSubMatrixPowerKw=" + mSubMatrixPowerKw
                + ", mAlarmNumOfSubMatrix=" + mAlarmNumOfSubMatrix + ", mTransferEfficiency=" + mTransferEfficiency
                + ", mRetCode=" + mRetCode + "]";
    }
    
    /**
     * Returns the parsed updataTime, or the wall-clock milliseconds from the last
     * fillSimulationData call, or 0 before either has run.
     */
    public long getUpdataTime()
    {
        return mUpdataTime;
    }
    
    public long getSubMatrixId()
    {
        return mSubMatrixId;
    }
    
    public double getSubMatrixPower()
    {
        return mSubMatrixPower;
    }
    
    public double getSubMatrixPowerKw()
    {
        return mSubMatrixPowerKw;
    }
    
    public int getAlarmNumOfSubMatrix()
    {
        return mAlarmNumOfSubMatrix;
    }
    
    public double getTransferEfficiency()
    {
        return mTransferEfficiency;
    }
    
    public ServerRet getRetCode()
    {
        return mRetCode;
    }
    
    public Message getUserDefinedMessage()
    {
        return mUserDefinedMessage;
    }
    
    public void setUserDefinedMessage(Message mUserDefinedMessage)
    {
        this.mUserDefinedMessage = mUserDefinedMessage;
    }
    
}
