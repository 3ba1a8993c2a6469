/*
 * Holds two series for one station: output values in outKwList and radiation values in
 * radiantList, along with stationName and the update time. parseJson fills all four from a JSON
 * object. fillSimulationData replaces only the two arrays, with 288 random entries each. The array
 * getters and setters pass the stored arrays themselves, so a change made through a returned or
 * supplied array shows up in this object.
 */
package com.altania.wapp.business.plant;

import com.altania.wapp.business.common.ServerRet;
import com.altania.wapp.business.monitoring.MtrUserDataBuilder;
import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONObject;

public class PlantPowerRadIntCurveInfo extends MtrUserDataBuilder
{
    public static final String KEY_UPDATA_TIME = "updataTime";
    
    public static final String KEY_STATION_NAME = "stationName";

    public static final String KEY_OUTKWLIST = "outKwList";

    public static final String KEY_RADIANTLIST = "radiantList";

    /** The updata time (ms.) */
    long mUpdataTime;
    
    String stationName;
    
    /**
     * Null until parseJson, fillSimulationData or setOutKwList assigns it. In that state toString
     * prints null through Arrays.toString.
     */
    private double[] outKwList;

    private double[] radiantList;
    
    ServerRet mRetCode;
    
    @Override
    public boolean parseJson(JSONObject jsonObject) throws Exception
    {
        // A null object returns false and leaves the time, the name and both arrays as they were.
        if (jsonObject == null)
        {
            return false;
        }
        
        JSONReader reader = new JSONReader(jsonObject);
        
        mUpdataTime = reader.getLong(KEY_UPDATA_TIME);
        
        stationName = reader.getString(KEY_STATION_NAME);
        
        // Each list arrives as a whole double array whose length comes from the JSON. After
        // parsing, the two lists can therefore differ in length, whereas simulation always gives
        // both 288 entries.
        outKwList = reader.getDoubleValues(KEY_OUTKWLIST);
        
        radiantList = reader.getDoubleValues(KEY_RADIANTLIST);
        
        return true;
    }

    @Override
    public boolean fillSimulationData(Object param)
    {
        // Ignores param and leaves mUpdataTime and stationName unchanged. Output entries fall in
        // [0, 30) and radiation entries in [0, 40). For example, a draw of 0.5 gives 15.0 in the
        // first loop and 20.0 in the second.
        SecureRandom secureRandom = new SecureRandom();
        int len = 288;
        outKwList = new double[len];
        radiantList = new double[len];
        for (int i = 0; i < outKwList.length; i++)
        {
            outKwList[i] = secureRandom.nextDouble() * (double) 30;
        }
        for (int i = 0; i < radiantList.length; i++)
        {
            radiantList[i] = secureRandom.nextDouble() * (double) 40;
        }
        return true;
    }

    public long getUpdataTime()
    {
        return mUpdataTime;
    }

    public void setUpdataTime(long updataTime)
    {
        this.mUpdataTime = updataTime;
    }

    public String getStationName()
    {
        return stationName;
    }

    public void setStationName(String stationName)
    {
        this.stationName = stationName;
    }

    public double[] getOutKwList()
    {
        return outKwList;
    }

    public void setOutKwList(double[] outKwList)
    {
        this.outKwList = outKwList;
    }

    public double[] getRadiantList()
    {
        return radiantList;
    }

    public void setRadiantList(double[] radiantList)
    {
        this.radiantList = radiantList;
    }

    @Override
    public void setServerRet(ServerRet mRetCode)
    {
        this.mRetCode = mRetCode;
    }

    public ServerRet getRetCode()
    {
        return mRetCode;
    }

    @Override
    public String toString()
    {
        // Arrays.toString writes each series in full, so a simulated object prints all 576
        // entries.
        return "PlantPowerRadIntCurveInfo{" + "mUpdataTime=" + mUpdataTime + ", stationName='" + stationName + '\''
                + ", outKwList=" + Arrays.toString(outKwList) + ", radiantList=" + Arrays.toString(radiantList)
                + ", mRetCode=" + mRetCode + '}';
    }
}
