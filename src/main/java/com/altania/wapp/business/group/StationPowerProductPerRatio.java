/*
 * Adds a performance ratio and two environment-instrument fields to a station record; equality and
 * hashing use the inherited Station state plus the ratio only.
 */
package com.altania.wapp.business.group;

/** 电站绩效比对象
 */
public class StationPowerProductPerRatio extends Station
{
    // 绩效比
    private double performanceRatio;
    // 是否配置环境仪表 默认为1
    private int haveEnvironmentalInstrument = 1;
    // 是否统计未配置环境仪的电站 默认为""
    private String isShowNoEnvironmental = "";

    public double getPerformanceRatio()
    {
        return performanceRatio;
    }

    public void setPerformanceRatio(double performanceRatio)
    {
        this.performanceRatio = performanceRatio;
    }

    /** 是否配置环境仪表 [方法描述]
     * @return int [返回类型说明]
     */
    public int getHaveEnvironmentalInstrument()
    {
        return haveEnvironmentalInstrument;
    }

    /** 设置是否有配置环境仪表 [方法描述]
     * @param haveEnvironmentalInstrument 是否配置环境仪表
     * @return void [返回类型说明]
     */
    public void setHaveEnvironmentalInstrument(int haveEnvironmentalInstrument)
    {
        this.haveEnvironmentalInstrument = haveEnvironmentalInstrument;
    }

    /** 是否统计未配置环境仪的电站 [方法描述]
     * @return String [返回类型说明]
     */
    public String getIsShowNoEnvironmental()
    {
        return isShowNoEnvironmental;
    }

    /** 设置是否统计未配置环境仪的电站 [方法描述]
     * @param isShowNoEnvironmental 是否统计未配置环境仪的电站
     * @return void [返回类型说明]
     */
    public void setIsShowNoEnvironmental(String isShowNoEnvironmental)
    {
        this.isShowNoEnvironmental = isShowNoEnvironmental;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Starts from the superclass hash and mixes in the ratio's bit pattern, folding its 64
        // bits into 32 with XOR, in step with the doubleToLongBits test in equals.
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(performanceRatio);
        result = prime * result + (int)(temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        // Station.equals is consulted before the class check. haveEnvironmentalInstrument and
        // isShowNoEnvironmental are never compared, so two records that differ only in those
        // fields count as equal and hash alike.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        StationPowerProductPerRatio other = (StationPowerProductPerRatio)obj;
        // doubleToLongBits compares bit patterns, so unlike ==, NaN equals NaN while 0.0 and -0.0
        // differ.
        if (Double.doubleToLongBits(performanceRatio) != Double
            .doubleToLongBits(other.performanceRatio))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        // The output lists only the ratio and the inherited id and name.
        return "StationPowerProductPerRatio [performanceRatio=" + performanceRatio + ", stationId="
                + stationId + ", stationName=" + stationName + "]";
    }


}
