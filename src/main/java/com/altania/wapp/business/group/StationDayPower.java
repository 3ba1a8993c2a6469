/*
 * Adds a day power value, a type, a clickable flag, an ip string and an isStation flag to the id
 * and name from Station. Only the power takes part in equals, hashCode and toString beyond the
 * parent's state.
 */
package com.altania.wapp.business.group;

/**
 * 全部电站／个人组功率
 *
 */
public class StationDayPower extends Station
{
    /**
     * 全部电站／个人组功率
     */
    private double mProductPower;

    //类型，0（给给andriod使用代表全部电站或者个人组），1（给Android使用代表全部电站下的区域）
    private int type;
    /**
     * This is an int flag, not a boolean, and StationDayPowerList fills it from the JSON key
     * "isCanClick".
     */
    private int isCanClick; // 是否可点击
    private String stationIp; // 电站ip


    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getIsCanClick()
    {
        return isCanClick;
    }

    public void setIsCanClick(int isCanClick)
    {
        this.isCanClick = isCanClick;
    }

    public String getStationIp()
    {
        return stationIp;
    }

    public void setStationIp(String stationIp)
    {
        this.stationIp = stationIp;
    }

    /**
     * Like type, isCanClick and stationIp, this field plays no part in equals, hashCode or
     * toString.
     */
    private boolean isStation;

    public boolean isStation()
    {
        return isStation;
    }

    public void setIsStation(boolean isStation)
    {
        this.isStation = isStation;
    }

    /**
     * 获取全部电站／个人组功率
     * @return 全部电站／个人组功率
     */
    public double getmProductPower()
    {
        return mProductPower;
    }

    /**
     * 设置全部电站／个人组功率
     * @param mProductPower 全部电站／个人组功率
     */
    public void setmProductPower(double mProductPower)
    {
        this.mProductPower = mProductPower;
    }
    /**
     * Only mProductPower is folded in on top of the parent's hash. Objects differing only in type,
     * isCanClick, stationIp or isStation therefore hash alike, which agrees with equals.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(mProductPower);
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
        if (getClass() != obj.getClass())
        {
            return false;
        }
        StationDayPower other = (StationDayPower) obj;
        // Bit patterns are compared, so NaN powers are equal and 0.0 differs from -0.0, matching
        // hashCode.
        if (Double.doubleToLongBits(mProductPower) != Double
                .doubleToLongBits(other.mProductPower))
        {
            return false;
        }
        return true;
    }
    @Override
    public String toString()
    {
        // The output lists power, id and name only; the other fields are left out.
        return "StationDayPower [mProductPower=" + mProductPower
                + ", stationId=" + stationId + ", stationName=" + stationName
                + "]";
    }
}
