package com.altania.wapp.business.group;

import java.util.Arrays;

/** 通用报表-电量报表
 *  电站电量达成率列表对象，列表展示一个电站的达成率
 */
public class StationPowerFulFillRatio extends Station
{
    // 电量达成率
    private double fulfilmentRatio;
    //计划发电量
    private double[] planPowerArray;
    //实际发电量
    private double[] productPowerArray;
    // 是子系统 还是多个电站的聚合
    private boolean mIsStation = true;
    // 电站类型
    private int stationType = 2;
    // 可以点击的状态
    private int isCanClick;
    // 电站ip地址
    private String stationIp;
    // 电站或聚合电站的状态
    private int type;

    /** 电站类型 [方法描述]
     * @return int [返回类型说明]
     */
    public int getType()
    {
        // The setters and getters below store and return values and references as given. Array
        // arguments are not copied.
        return type;
    }
    /** 电站类型 [方法描述]
     * @param type 电站类型 [参数说明]
     * @return void [返回类型说明]
     */
    public void setType(int type)
    {
        this.type = type;
    }
    /** 是否可点击 [方法描述]
     * @return int [返回类型说明]
     */
    public int getIsCanClick()
    {
        return isCanClick;
    }
    /** 是否可点击 [方法描述]
     * @param isCanClick 是否可点击 [参数说明]
     * @return void [返回类型说明]
     */
    public void setIsCanClick(int isCanClick)
    {
        this.isCanClick = isCanClick;
    }
    /** 设置电站类型 [方法描述]
     * @param stationType 电站类型 [参数说明]
     * @return void [返回类型说明]
     */
    public void setStationType(int stationType)
    {
        this.stationType = stationType;
    }
    /** 获取电站类型 [方法描述]
     * @return int [返回类型说明]
     */
    public int getStationType()
    {
        // This is 2 until set. The list parser never sets it, so parsed rows keep 2.
        return stationType;
    }
    /** 设置是否是电站 [方法描述]
     * @param mIsStation 是否是电站 [参数说明]
     * @return void [返回类型说明]
     */
    public void setIsStation(boolean mIsStation)
    {
        this.mIsStation = mIsStation;
    }
    /** 是否是电站 [方法描述]
     * @return boolean [返回类型说明]
     */
    public boolean getIsStation()
    {
        // This is true until set. The list parser never sets it either.
        return mIsStation;
    }
    /** 获取电站ip [方法描述]
     * @return String [返回类型说明]
     */
    public String getStationIp()
    {
        return stationIp;
    }
    /** 设置电站ip [方法描述]
     * @param stationIp 电站ip [参数说明]
     * @return void [返回类型说明]
     */
    public void setStationIp(String stationIp)
    {
        this.stationIp = stationIp;
    }
    /** 获取电量达成率 [方法描述]
     * @return double [返回类型说明]
     */
    public double getFulfilmentRatio()
    {
        return fulfilmentRatio;
    }
    /** 设置电量达成率 [方法描述]
     * @param fulfilmentRatio 电量达成率 [参数说明]
     * @return void [返回类型说明]
     */
    public void setFulfilmentRatio(double fulfilmentRatio)
    {
        this.fulfilmentRatio = fulfilmentRatio;
    }
    /** 获取计划发电量 [方法描述]
     * @return double[] [返回类型说明]
     */
    public double[] getPlanPowerArray()
    {
        return planPowerArray;
    }
    /** 设置计划发电量 [方法描述]
     * @param planPowerArray 计划发电量 [参数说明]
     * @return void [返回类型说明]
     */
    public void setPlanPowerArray(double[] planPowerArray)
    {
        this.planPowerArray = planPowerArray;
    }
    /** 获取实际发电量 [方法描述]
     * @return double[] [返回类型说明]
     */
    public double[] getProductPowerArray()
    {
        return productPowerArray;
    }
    /** 设置实际发电量 [方法描述]
     * @param productPowerArray 实际发电量 [参数说明]
     * @return void [返回类型说明]
     */
    public void setProductPowerArray(double[] productPowerArray)
    {
        this.productPowerArray = productPowerArray;
    }
    @Override
    public String toString()
    {
        return "StationPowerFulFillRatio [fulfilmentRatio=" + fulfilmentRatio + ", planPowerArray="
                + Arrays.toString(planPowerArray) + ", productPowerArray="
                + Arrays.toString(productPowerArray) + ", stationId=" + stationId
                + ", stationName=" + stationName + "]";
    }
    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Beyond what Station contributes, only the ratio and the two arrays are hashed. type,
        // isCanClick, stationIp, mIsStation and stationType are left out, so rows differing only
        // in those hash alike.
        int result = super.hashCode();
        long temp;
        temp = Double.doubleToLongBits(fulfilmentRatio);
        // This folds the 64 raw bits of the double into 32. For example, 1.0 has bits
        // 0x3FF0000000000000, and the high word XOR the low word gives 0x3FF00000.
        result = prime * result + (int)(temp ^ (temp >>> 32));
        result = prime * result + Arrays.hashCode(planPowerArray);
        result = prime * result + Arrays.hashCode(productPowerArray);
        return result;
    }
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        StationPowerFulFillRatio other = (StationPowerFulFillRatio)obj;
        // Comparing raw bits makes NaN equal to NaN and treats 0.0 and -0.0 as different, unlike
        // ==.
        if (Double.doubleToLongBits(fulfilmentRatio) != Double
            .doubleToLongBits(other.fulfilmentRatio))
            return false;
        // Arrays.equals compares element by element, so the arrays must match in both length and
        // order.
        if (!Arrays.equals(planPowerArray, other.planPowerArray))
            return false;
        if (!Arrays.equals(productPowerArray, other.productPowerArray))
            return false;
        return true;
    }

}
