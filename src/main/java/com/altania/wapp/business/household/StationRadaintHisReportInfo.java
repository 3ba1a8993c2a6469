/*
 * Holds one station's series of radiance values and its id, filled from a response's data object
 * by parseJson or with 31 random values by fillSimulationData.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 按时段统计的当前光照强度。
 */
public class StationRadaintHisReportInfo extends HouseholdRetMsg
{
    /** 电站识别码 **/
    public static final String KEY_SID = "sId";
    /** 当前光照 **/
    public static final String KEY_RADIANT = "curRadiant";

    /** 电站识别码 **/
    private String sId;
    /** 当前光照 **/
    private double[] curRadiant;

    /**
     * Returns false and keeps earlier values when the inherited check fails; a missing data object
     * makes getJSONObject throw.
     */
    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception
    {
        if (!super.parseJson(jsonObj))
        {
            return false;
        }

        JSONObject jsonData = jsonObj.getJSONObject("data");
        JSONReader jsonReader = new JSONReader(jsonData);

        sId = jsonReader.getString(KEY_SID);
        curRadiant = jsonReader.getDoubleValues(KEY_RADIANT);

        return true;
    }

    /**
     * Ignores transParaObj; sId is one of station0 to station4, and each entry lies in [0, 1000),
     * so a draw of 0.42 gives 420.
     */
    @Override
    public boolean fillSimulationData(Object transParaObj)
    {
        SecureRandom random = new SecureRandom();
        sId = "station" + random.nextInt(5);
        curRadiant = new double[31];
        for (int i = 0; i < curRadiant.length; i++) {
            curRadiant[i] = random.nextDouble() * 1000;
        }
        return true;
    }

    public String getsId()
    {
        return sId;
    }

    public void setsId(String sId)
    {
        this.sId = sId;
    }

    /**
     * Returns the stored array itself rather than a copy.
     */
    public double[] getCurRadiant()
    {
        return curRadiant;
    }

    public void setCurRadiant(double[] curRadiant)
    {
        this.curRadiant = curRadiant;
    }

    @Override
    public String toString()
    {
        return "StationRadaintHisReportInfo [sId=" + sId + ", curRadiant=" + Arrays.toString(curRadiant) + "]";
    }

}
