/*
 * Holds one area's asset record: its name, numeric id, parent id, update time, and its installed
 * and planned subarray counts. A record is built through one of three constructors or the
 * defaultInstance factory, and then read or adjusted through the accessors. Equality and hashing
 * cover the id, name, both counts and update time, but not the parent id. So two records that
 * differ only in parent compare equal and land in the same hash bucket.
 */
package com.altania.wapp.business.asset.assetall;

public class AssetAreaInfo
{
    public static final String TAG = "AssetAreaInfo";
    
    public static final String KEY_AREA_NAME = "areaName";
    
    public static final String KEY_AREA_ID = "areaId";
    
    public static final String KEY_INSTALLED_SUBARRAY_NUM = "installedSubarrayNum";
    
    public static final String KEY_PLAN_SUBARRY_NUM = "planSubarryNum";
    
    public static final String KEY_UPDATA_TIME = "updataTime";
    
    private long mUpdataTime;
    
    public String mAreaName;
    
    public long mAreaId;
    
    private int mInstalledSubarrayNum;
    
    private int mPlanSubarryNum;
    
    /**
     * Public and left out of both equals and hashCode. Only the three-argument constructor sets
     * it; the five-argument one leaves it null.
     */
    public String mParentId;
    
    public AssetAreaInfo()
    {
        
    }
    
    /**
     * Update time and both subarray counts stay at zero.
     */
    public AssetAreaInfo(String areaName, long areaId, String parentId)
    {
        this.mAreaName = areaName;
        this.mAreaId = areaId;
        this.mParentId = parentId;
    }
    
    /**
     * The parent id stays null, and toString then prints it as the text null between quotes.
     */
    public AssetAreaInfo(long updataTime, String areaName, long areaId, int installedSubarrayNum, int planSubarryNum)
    {
        mUpdataTime = updataTime;
        mAreaName = areaName;
        mAreaId = areaId;
        mInstalledSubarrayNum = installedSubarrayNum;
        mPlanSubarryNum = planSubarryNum;
    }
    
    /**
     * 创建默认实例.
     */
    public static AssetAreaInfo defaultInstance()
    {
        // Placeholder record with name Empty, id 0, and zero counts and update time.
        return new AssetAreaInfo("Empty", 0, "");
    }
    
    /**
     * 获取更新时间.
     * 
     * @return 返回更新时间
     */
    public long getUpdataTime()
    {
        return mUpdataTime;
    }
    
    /**
     * 设置更新时间.
     * 
     * @param updataTime
     *            更新时间
     */
    public void setUpdataTime(long updataTime)
    {
        mUpdataTime = updataTime;
    }
    
    /**
     * 获取方阵名称.
     * 
     * @return 返回方阵名称
     */
    public String getAreaName()
    {
        return mAreaName;
    }
    
    /**
     * 获取方阵ID.
     * 
     * @return 返回方阵ID
     */
    public long getAreaId()
    {
        return mAreaId;
    }
    
    /**
     * 获取已安装子阵个数.
     * 
     * @return 返回已安装子阵个数
     */
    public int getInstalledSubarrayNum()
    {
        return mInstalledSubarrayNum;
    }
    
    /**
     * 设置已安装子阵个数.
     * 
     * @param installedSubarrayNum 已安装子阵个数
     */
    public void setInstalledSubarrayNum(int installedSubarrayNum)
    {
        // Changing a count while the object sits in a HashSet or is a HashMap key changes its
        // hash, so later lookups for it miss.
        mInstalledSubarrayNum = installedSubarrayNum;
    }
    
    /**
     * 获取计划安装子阵个数.
     * 
     * @return 计划安装子阵个数
     */
    public int getPlanSubarryNum()
    {
        return mPlanSubarryNum;
    }
    
    /**
     * 设置计划安装子阵个数.
     * 
     * @param planSubarryNum
     *            计划安装子阵个数
     */
    public void setPlanSubarryNum(int planSubarryNum)
    {
        mPlanSubarryNum = planSubarryNum;
    }
    
    @Override
    public String toString()
    {
        // A null name or parent id is written as the text null rather than causing an error.
        return "AssetAreaInfo{" + "mUpdataTime=" + mUpdataTime + ", mAreaName='" + mAreaName + '\'' + ", mAreaId="
            + mAreaId + ", mInstalledSubarrayNum=" + mInstalledSubarrayNum + ", mPlanSubarryNum=" + mPlanSubarryNum
            + ", mParentId='" + mParentId + '\'' + '}';
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 32 bits by XORing the high half into the low half, the same as
        // Long.hashCode. An id of 5 contributes 5, and an id of 2^32 contributes 1.
        result = prime * result + (int)(mAreaId ^ (mAreaId >>> 32));
        // A null name contributes 0, which matches equals treating two null names as equal.
        result = prime * result + ((mAreaName == null) ? 0 : mAreaName.hashCode());
        result = prime * result + mInstalledSubarrayNum;
        result = prime * result + mPlanSubarryNum;
        result = prime * result + (int)(mUpdataTime ^ (mUpdataTime >>> 32));
        // For id 5, a null name, zero counts and zero time, the result runs 31+5=36, then 1116,
        // 34596, 1072476 and 33246756. Larger values wrap on int overflow without error.
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a plain AssetAreaInfo
        // even when the fields match, and equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        AssetAreaInfo other = (AssetAreaInfo) obj;
        if (mAreaId != other.mAreaId)
            return false;
        // Two null names count as equal, while a null name against a non-null one does not.
        if (mAreaName == null)
        {
            if (other.mAreaName != null)
                return false;
        }
        else if (!mAreaName.equals(other.mAreaName))
            return false;
        if (mInstalledSubarrayNum != other.mInstalledSubarrayNum)
            return false;
        if (mPlanSubarryNum != other.mPlanSubarryNum)
            return false;
        if (mUpdataTime != other.mUpdataTime)
            return false;
        // Checks exactly the fields hashed above, so equal objects always share a hash code.
        return true;
    }
    
}
