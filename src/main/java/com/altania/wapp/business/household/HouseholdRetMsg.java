/*
 * Base for household replies: holds the result code and update time from the reply header, plus
 * the statisticUnit the request asked for. A subclass such as HouseholdRightInfo calls parseJson
 * here first, then reads its own fields from the data object. Equality and hashing look only at
 * the result code and update time.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.platform.util.JSONReader;

import org.json.JSONObject;

public abstract class HouseholdRetMsg extends HouseholdUserDataBuilder
{
    public static final String KEY_RET_CODE = "retCode";
    
    public static final String KEY_UPDATA_TIME = "updataTime";
    
    public static final String KEY_DATA = "data";
    
    public static final String KEY_LIST = "list";
    
    public static final String KEY_STATIONNAME = "stationName";
    
    public static final String KEY_SID = "sId";
    
    public static final String KEY_INVERTER_ID = "inverterId";
    
    public static final String EPTYE = "";

    public static final String TAG = "HouseholdRetMsg";

    ServerRet mRetCode;

    String mUpdataTime;

    /** The statisticUnit the reply was asked for; null when the request sent none. */
    String mStatisticUnit;

    /**
     * Package-private no-argument constructor, reached through newInstance in createRetMsgObj.
     * Subclasses in other packages must use the two-argument constructor.
     */
    HouseholdRetMsg()
    {
    }
    
    public HouseholdRetMsg(ServerRet retCode, String updataTime)
    {
        mRetCode = retCode;
        mUpdataTime = updataTime;
    }

    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception
    {
        if (null == jsonObj)
        {
            return false;
        }
        
        JSONReader reader = new JSONReader(jsonObj);
        // retCode is read as a number and mapped through ServerRet.parseString. Only these two
        // header fields are read here; the data payload is left to subclasses.
        mRetCode = ServerRet.parseString(reader.getLong(KEY_RET_CODE));
        mUpdataTime = reader.getString(KEY_UPDATA_TIME);
        return true;
    }

    /**
     * Returns false for null data and leaves the fields unchanged. Otherwise it sets OK and uses
     * the current millisecond clock, as a decimal string, for the update time.
     */
    @Override
    public boolean fillSimulationData(Object data)
    {
        if (null == data)
        {
            return false;
        }
        mRetCode = ServerRet.OK;
        mUpdataTime = String.valueOf(System.currentTimeMillis());
        return true;
    }

    public ServerRet getRetCode()
    {
        return this.mRetCode;
    }

    public String getUpdataTime()
    {
        return mUpdataTime;
    }

    public void setUpdataTime(String updataTime)
    {
        this.mUpdataTime = updataTime;
    }

    public String getStatisticUnit()
    {
        return mStatisticUnit;
    }

    @Override
    public synchronized void setServerRet(ServerRet retCode)
    {
        this.mRetCode = retCode;
    }

    @Override
    public String toString()
    {
        // The label reads UniformRetMsg rather than the class name, and mStatisticUnit is left
        // out.
        return "UniformRetMsg [mRetCode=" + mRetCode + ", mUpdataTime="
            + mUpdataTime + "]";
    }

    /**
     * Combines only mRetCode and mUpdataTime, matching equals; mStatisticUnit and subclass fields
     * do not count.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result =
            prime * result
                + ((mRetCode == null) ? 0 : mRetCode.hashCode());
        result =
            prime * result
                + ((mUpdataTime == null) ? 0 : mUpdataTime.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires an exact class match, so replies of two different subclasses are never equal,
        // even with the same header.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        HouseholdRetMsg other = (HouseholdRetMsg) obj;
        // Result codes are compared by reference, not with equals.
        if (mRetCode != other.mRetCode)
        {
            return false;
        }
        if (mUpdataTime == null)
        {
            if (other.mUpdataTime != null)
            {
                return false;
            }
        }
        else if (!mUpdataTime.equals(other.mUpdataTime))
        {
            return false;
        }
        return true;
    }
}
