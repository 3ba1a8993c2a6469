/*
 * Holds one year's value together with that year's per-station ratio records, and bases equality,
 * hashing and text output on the year and the array's contents.
 */
package com.altania.wapp.business.group;

import java.util.Arrays;

/** 报表分析-能源分析，某个年份的所有电站绩效比
 */
public class StationPerRatioStat
{
    //电站年份
    private int powerYear;

    //电站绩效比数组
    private StationPerRatio[] stationPerRatioArray = null;

    public int getPowerYear()
    {
        return powerYear;
    }

    public void setPowerYear(int powerYear)
    {
        this.powerYear = powerYear;
    }

    public StationPerRatio[] getStationPerRatioArray()
    {
        return stationPerRatioArray;
    }

    public void setStationPerRatioArray(StationPerRatio[] stationPerRatioArray)
    {
        this.stationPerRatioArray = stationPerRatioArray;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + powerYear;
        // Arrays.hashCode hashes element by element, so equal arrays held by different instances
        // give the same code, in step with the Arrays.equals test in equals. A null array also
        // hashes consistently.
        result = prime * result + Arrays.hashCode(stationPerRatioArray);
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain StationPerRatioStat.
        if (getClass() != obj.getClass())
            return false;
        StationPerRatioStat other = (StationPerRatioStat) obj;
        if (powerYear != other.powerYear)
            return false;
        if (!Arrays.equals(stationPerRatioArray, other.stationPerRatioArray))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        return "StationPerRatioStat [powerYear=" + powerYear
                + ", stationPerRatioArray=" + Arrays.toString(stationPerRatioArray) + "]";
    }

}
