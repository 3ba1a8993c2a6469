/*
 * Reads a series of time labels and power values for one domain from the "data" object. parseJson
 * then runs two steps. setMaxPower scans the values for the largest one, skipping entries equal to
 * Double.MIN_VALUE. getCurrentIndex turns the wall-clock time into a 5-minute slot number, which
 * getEndLength returns as a point count. fillSimulationData makes 200 points with two runs of
 * marker values, and setEmptyData clears both arrays.
 */
package com.altania.wapp.business.group;

import com.altania.wapp.platform.util.JSONReader;
import com.altania.wapp.platform.util.Utils;

import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;

public class BigScreenPowerCurve extends UniformRetMsg
{

    private String domainId;
    private String domainName;
    /**
     * These two arrays are read independently from "time" and "outKwList", and their lengths are
     * never compared.
     */
    private String [] powerTimeStamp;
    private double[]  powerValue;
    /**
     * The 5-minute slot of the current time of day, set during parseJson.
     */
    private int currentIndex;
    /**
     * The largest non-marker power value, never below 0.
     */
    private double maxPowerValue;
    /**
     * Set by setMaxPower to one past the last non-marker index. If every value is a marker it
     * keeps its earlier value, 0 at first.
     */
    private int endLength; //X坐标从1到endLength

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setMaxPowerValue(double maxPowerValue) {
        this.maxPowerValue = maxPowerValue;
    }

    public double getMaxPowerValue() {
        return maxPowerValue;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String[] getPowerTimeStamp() {
        return powerTimeStamp;
    }

    public void setPowerTimeStamp(String[] powerTimeStamp) {
        this.powerTimeStamp = powerTimeStamp;
    }

    public double[] getPowerValue() {
        return powerValue;
    }

    public void setPowerValue(double[] powerValue) {
        this.powerValue = powerValue;
    }

    @Override
    public boolean parseJson(JSONObject json) throws Exception
    {
        JSONReader data = new JSONReader(json.getJSONObject("data"));
        domainId = data.getString(KEY_DOMAIN_ID);
        domainName = data.getString(KEY_DOMAIN_NAME);
        powerTimeStamp = data.getStringValues(KEY_TIME_STAMP);
        powerValue = data.getDoubleValues(KEY_POWER_VALUE);
        // setMaxPower must run after powerValue is assigned because it scans that array.
        // getCurrentIndex reads only the clock.
        setMaxPower();
        getCurrentIndex();
        return super.parseJson(json);
    }

    private void getCurrentIndex()
    {
        // The last space-separated part of the formatted time must be "hours:minutes:seconds" for
        // the split below to work.
        String currTime = Utils.getFormatTimeYYMMDDHHmmss2(System.currentTimeMillis());
        String[] timeSplit = currTime.split(" ");
        int size = timeSplit.length;
        String time = timeSplit[size - 1];
        String[] hourMinSec = time.split(":");
        // Example: 10:07:30 gives 36000 + 420 + 30 = 36450 seconds. 36450 / 300 = 121 with
        // remainder 150, so the index is 121.
        int secs = Integer.valueOf(hourMinSec[0]) * 60 * 60 + Integer.valueOf(hourMinSec[1]) * 60
                + Integer.valueOf(hourMinSec[2]);
        int temp = secs % 300; //5分钟为间隔
        int index = secs / 300;
        // Exactly on a boundary the index steps back one. 10:05:00 gives 36300 seconds, 121 with
        // remainder 0, so 120. Midnight gives -1.
        index = temp == 0 ? (index - 1) : index;
        setCurrentIndex(index);
    }

    private void setMaxPower()
    {
        //找到值不为最小值的最大值，初始化为0，后期如果有负值需要修正
        double max = 0;
        // Example: [3, MIN_VALUE, 7, MIN_VALUE] gives endLength 3 and max 7. Marker entries count
        // for neither.
        for (int i = 0; i < powerValue.length; i++)
        {
            if (Utils.isDoubleMinValue(powerValue[i]))
            {
                continue;
            }
            else
            {
                endLength = i + 1;
            }

            // Because max starts at 0, negative values never raise it, and an empty or
            // all-negative array gives 0.
            if(powerValue[i] > max)
            {
                max = powerValue[i];
            }
        }
        setMaxPowerValue(max);
    }

    public int getEndLength() {
        // Derived from currentIndex, not from the endLength field. An index of -1 gives 0 and an
        // index of 120 gives 121.
        return currentIndex + 1 <= 0 ? 0 : currentIndex + 1;
    }

    @Override
    public boolean fillSimulationData(Object pValue)
    {
        domainId = "domainId";
        domainName = "M_ZONE";
        // Labels and values share an index over 200 points.
        powerTimeStamp = new String[200];
        powerValue = new double[200];
        Random rand = new Random();
        for(int i = 0;i < 200;i++)
        {
            // Labels run from "5:00" at i = 0 to "204:00" at i = 199. Indices 51–69 and 101–129
            // get Double.MIN_VALUE.
            powerTimeStamp[i] = (i + 5) + ":00";
            if ((i > 50) && (i < 70))
            {
                powerValue[i] = Double.MIN_VALUE;
            }
            else if ((i > 100) && (i < 130))
            {
                powerValue[i] = Double.MIN_VALUE;
            }
            else {
                powerValue[i] = rand.nextDouble() * 100;
            }

        }
        // currentIndex is not set here. getEndLength keeps whatever an earlier parse left, and a
        // new object has 0, which gives 1.
        setMaxPower();
        // The result comes from the base class's fillSimulationData.
        return super.fillSimulationData(pValue);
    }

    /**
     * Only the ids and arrays are cleared. maxPowerValue, currentIndex and endLength keep their
     * earlier values.
     */
    public void setEmptyData() {
        domainId = "";
        domainName = "";
        powerTimeStamp = new String[0];
        powerValue = new double[0];
    }

    @Override
    public String toString() {
        // Leaves out currentIndex, maxPowerValue and endLength.
        return "BigScreenPowerCurve{" +
                "domainId='" + domainId + '\'' +
                ", domainName='" + domainName + '\'' +
                ", powerTimeStamp=" + Arrays.toString(powerTimeStamp) +
                ", powerValue=" + Arrays.toString(powerValue) +
                '}';
    }

    /**
     * 地区 Id
     */
    public static final String KEY_DOMAIN_ID = "domainId";

    /**
     * 地区名称
     */
    public static final String KEY_DOMAIN_NAME = "domainName";

    /**
     * 时间戳
     */
    public static final String KEY_TIME_STAMP = "time";

    /**
     * 功率值
     */
    public static final String KEY_POWER_VALUE= "outKwList";
}
