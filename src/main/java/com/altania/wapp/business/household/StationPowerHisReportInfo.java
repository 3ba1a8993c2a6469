/*
 * Holds one station's series of grid-connected power values along with its id and cumulative
 * power, filled from a response's data object by parseJson or with random values by
 * fillSimulationData. parseJson reads the three values only after the inherited check passes, and
 * toString reports them with the inherited return code and update time.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 按时段统计电站的发电量。
 */
public class StationPowerHisReportInfo extends HouseholdRetMsg
{
    /** 电站识别码 **/
    public static final String KEY_SID = "sId";
    /** 并网电量 **/
    public static final String KEY_GCPOWER = "gridConnectedPower";
    /** 累计发电量 **/
    public static final String KEY_CLTPOWER = "cumulativePower";

    /** 电站识别码 **/
    private String sId;
    /** 并网电量 **/
    private double[] gridConnectedPower;
    /** 累计发电量 **/
    private double cumulativePower;

    /**
     * When the inherited check returns false, nothing is read and the previous values stay.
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
        gridConnectedPower = jsonReader.getDoubleValues(KEY_GCPOWER);
        cumulativePower = jsonReader.getDouble(KEY_CLTPOWER);

        return true;
    }

    /**
     * Ignores transParaObj. The 31 entries each lie in [0, 1000), and cumulativePower is a
     * separate draw in [0, 10000), not the sum of the array; a draw of 0.5 gives 500 for an entry
     * or 5000 for the total.
     */
    @Override
    public boolean fillSimulationData(Object transParaObj)
    {
        SecureRandom random = new SecureRandom();
        sId = "station" + random.nextInt(5);
        gridConnectedPower = new double[31];
        for (int i = 0; i < gridConnectedPower.length; i++) {
            gridConnectedPower[i] = random.nextDouble()*1000;
        }
        cumulativePower = random.nextDouble()*10000;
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
     * Returns the stored array itself, so changes a caller makes show up in this object; the
     * setter likewise keeps the caller's array.
     */
    public double[] getGridConnectedPower()
    {
        return gridConnectedPower;
    }

    public void setGridConnectedPower(double[] gridConnectedPower)
    {
        this.gridConnectedPower = gridConnectedPower;
    }

    public double getCumulativePower()
    {
        return cumulativePower;
    }

    public void setCumulativePower(double cumulativePower)
    {
        this.cumulativePower = cumulativePower;
    }

    @Override
    public String toString()
    {
        return "StationPowerHisReportInfo [sId=" + sId + ", gridConnectedPower=" + Arrays.toString(gridConnectedPower)
                + ", cumulativePower=" + cumulativePower + ", mRetCode=" + mRetCode + ", mUpdataTime="
                + mUpdataTime + "]";
    }

}
