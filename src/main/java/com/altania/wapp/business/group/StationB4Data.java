/*
 * Holds one station's same-day generation power and radiation intensity on top of the id and name
 * inherited from Station. Equality and hashing extend the parent's with both doubles, compared by
 * their bit patterns.
 */
package com.altania.wapp.business.group;

public class StationB4Data extends Station
{
    public static final String TAG = "StationB4Data";

    /**
     * 当天电站发电功率
     */
    private double mProductPower;

    /**
     * 当天所采集到的电站辐照强度
     */
    private double mRadiationIntensity;

    /**
     * 获取当天电站发电功率
     * @return 当天电站发电功率
     */
    public double getProductPower()
    {
        return mProductPower;
    }

    /**
     * 获取当天所采集到的电站辐照强度
     * @return 当天所采集到的电站辐照强度
     */
    public double getRadiationIntensity()
    {
        return mRadiationIntensity;
    }

    /**
     * 设置当天电站发电功率
     * @param productPower 当天电站发电功率
     */
    void setProductPower(double productPower)
    {
        mProductPower = productPower;
    }

    /**
     * 设置当天所采集到的电站辐照强度
     * @param radiationIntensity 当天所采集到的电站辐照强度
     */
    void setRadiationIntensity(double radiationIntensity)
    {
        mRadiationIntensity = radiationIntensity;
    }

    @Override
    public String toString()
    {
        return "StationB4Data [mProductPower=" + mProductPower
                + ", mRadiationIntensity=" + mRadiationIntensity
                + ", stationId=" + stationId + ", stationName=" + stationName
                + "]";
    }

    /**
     * Each double is folded from 64 bits to 32 by XOR-ing its halves, the same fold
     * Double.hashCode uses. This matches the bitwise comparison in equals.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(mProductPower);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(mRadiationIntensity);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!super.equals(obj))
        {
            return false;
        }
        // The exact class must match, so a subclass instance never equals a StationB4Data even
        // with the same field values.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        StationB4Data other = (StationB4Data) obj;
        // Bit patterns are compared instead of ==, so NaN equals NaN while 0.0 and -0.0 differ, in
        // step with hashCode.
        if (Double.doubleToLongBits(mProductPower)
                != Double.doubleToLongBits(other.mProductPower))
        {
            return false;
        }
        if (Double.doubleToLongBits(mRadiationIntensity)
                != Double.doubleToLongBits(other.mRadiationIntensity))
        {
            return false;
        }
        return true;
    }
}
