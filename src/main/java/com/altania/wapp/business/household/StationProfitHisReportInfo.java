/*
 * Holds one station's series of profit values, its id and a cumulative profit, filled from a
 * response's data object by parseJson or with random values by fillSimulationData. In simulation
 * the total is derived from the series, while parsing takes the total from the response as sent.
 */
package com.altania.wapp.business.household;

import com.altania.wapp.platform.util.JSONReader;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONObject;

public class StationProfitHisReportInfo extends HouseholdRetMsg
{
    /** 收益 **/
    public static final String KEY_POWERPROFIT = "powerProfit";
    /** 累计收益 **/
    public static final String KEY_CLTPROFIT = "cumulativeProfit";

    /** 电站识别码 **/
    private String sId;
    /** 收益 **/
    private double[] powerProfit;
    /** 累计收益 **/
    private double cumulativeProfit;

    @Override
    public boolean parseJson(JSONObject jsonObj) throws Exception
    {
        if (!super.parseJson(jsonObj))
        {
            return false;
        }

        JSONObject jsonData = jsonObj.getJSONObject("data");
        JSONReader jsonReader = new JSONReader(jsonData);

        // Reads the id, the series and the total under three separate keys; the parsed total isn't
        // checked against the series.
        sId = jsonReader.getString("sId");
        powerProfit = jsonReader.getDoubleValues(KEY_POWERPROFIT);
        cumulativeProfit = jsonReader.getDouble(KEY_CLTPROFIT);

        return true;
    }

    /**
     * Resets cumulativeProfit, then adds each random entry onto it. On a fresh object
     * the total is the sum of the 31 entries, each in [0, 1000), so entries averaging 500 give
     * about 15500.
     */
    @Override
    public boolean fillSimulationData(Object transParaObj)
    {
        SecureRandom random = new SecureRandom();
        sId = "station" + random.nextInt(5);
        powerProfit = new double[31];
        cumulativeProfit = 0;
        for (int i = 0; i < powerProfit.length; i++) {
            powerProfit[i] = random.nextDouble() * 1000;
            // After two entries of 200 and 300, cumulativeProfit is 500, and it keeps this running
            // sum through the last entry.
            cumulativeProfit += powerProfit[i];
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
     * Returns the stored array itself; setPowerProfit doesn't update cumulativeProfit, so the two
     * can drift apart.
     */
    public double[] getPowerProfit()
    {
        return powerProfit;
    }

    public void setPowerProfit(double[] powerProfit)
    {
        this.powerProfit = powerProfit;
    }

    public double getCumulativeProfit()
    {
        return cumulativeProfit;
    }

    @Override
    public String toString()
    {
        // Unlike the power report, this leaves out the inherited return code and update time.
        return "StationProfitHisReportInfo [sId=" + sId + ", powerProfit=" + Arrays.toString(powerProfit)
                + ", cumulativeProfit=" + cumulativeProfit + "]";
    }

    public void setCumulativeProfit(double cumulativeProfit)
    {
        this.cumulativeProfit = cumulativeProfit;
    }

}
