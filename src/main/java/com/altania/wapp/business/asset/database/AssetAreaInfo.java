/*
 * Holds one area's asset data: its name and id, a background update time, the planned and
 * installed subarray counts, and the array of subarray records beneath it. When no array has been
 * set, the array getter returns an empty array and the lookup by subarray id returns a default
 * record, so callers need not check for null. calcNumber derives both counts from the subarray
 * array, first asking each subarray to recount its own DAUs. The counts are therefore only current
 * after calcNumber has run on the array now set. Equality and hashing cover every field, with the
 * subarray array compared element by element.
 */
package com.altania.wapp.business.asset.database;

import com.altania.wapp.platform.logmgr.Log;

import java.util.Arrays;

/**
 * 电站区域资产信息
 */
public class AssetAreaInfo
{
    /**
     * 日志Tag
     */
    public static final String TAG = "AssetAreaInfo";
    
    public static final String KEY_UPDATA_TIME = "updataTime";
    
    public static final String KEY_AREA_NAME = "areaName";
    
    public static final String KEY_AREA_ID = "areaId";
    
    public static final String KEY_INSTALLED_SUBARRAY_NUM = "installedSubarrayNum";
    
    public static final String KEY_PLAN_SUBARRY_NUM = "planSubarryNum";
    
    /**
     * 背景更新时间
     */
    private long mUpdataTime;
    
    /**
     * 区域名称
     */
    public final String mAreaName;
    
    /**
     * 区域id
     */
    public final long mAreaId;
    
    /**
     * 安装的组串数目
     */
    private int mInstalledSubarrayNum;
    
    /**
     * 规划的组串数目
     */
    private int mPlanSubarryNum;
    
    /**
     * 构造函数
     * 
     * @param areaName 区域名
     * @param areaId 区域id
     */
    public AssetAreaInfo(String areaName, long areaId)
    {
        // This constructor leaves the update time and both counts at zero and sets no subarray
        // array, until the setters or calcNumber fill them.
        mAreaName = areaName;
        mAreaId = areaId;
    }
    
    /**
     * 构造函数
     * 
     * @param updataTime 背景更新时间
     * @param areaName 区域名
     * @param areaId 区域id
     * @param installedSubarrayNum 安装的组串数目
     * @param planSubarryNum 规划的组串数目
     */
    public AssetAreaInfo(long updataTime, String areaName, long areaId, int installedSubarrayNum, int planSubarryNum)
    {
        this.mUpdataTime = updataTime;
        this.mAreaName = areaName;
        this.mAreaId = areaId;
        this.mInstalledSubarrayNum = installedSubarrayNum;
        this.mPlanSubarryNum = planSubarryNum;
    }
    
    /**
     * 默认取值信息，防止空指针
     * 
     * @return 默认取值信息
     */
    public static AssetAreaInfo defaultInstance()
    {
        // The default area is named "Empty", has id 0 and has no subarrays, so getSubarryInfos on
        // it returns an empty array and getAssetSubarryInfo returns the subarray default.
        return new AssetAreaInfo("Empty", 0);
    }
    
    /**
     * 获取下面的组串信息
     * 
     * @return 组串信息数组
     */
    public AssetSubarryInfo[] getSubarryInfos()
    {
        if (mSubarryInfos == null)
        {
            // A missing array is logged and replaced by a fresh zero-length array. A set array is
            // returned itself, not a copy, so changes made through the result affect this area.
            Log.e(TAG, "null AssetSubarryInfo !");
            return new AssetSubarryInfo[0];
        }
        return mSubarryInfos;
    }
    
    /**
     * 设置下面的组串信息
     * 
     * @param subarryInfos 组串信息数组
     */
    public void setSubarryInfos(AssetSubarryInfo[] subarryInfos)
    {
        // The array is stored as given and the counts are not recomputed here, so call calcNumber
        // afterwards to refresh them.
        this.mSubarryInfos = subarryInfos;
    }
    
    /**
     * 获取背景更新时间
     * 
     * @return 背景更新时间
     */
    public long getUpdataTime()
    {
        return mUpdataTime;
    }
    
    /**
     * 设置背景更新时间
     * 
     * @param updataTime 背景更新时间
     */
    public void setUpdataTime(long updataTime)
    {
        this.mUpdataTime = updataTime;
    }
    
    /**
     * 获取区域名称
     * 
     * @return 区域名称
     */
    public String getAreaName()
    {
        return mAreaName;
    }
    
    /**
     * 获取区域ID
     * 
     * @return 区域ID
     */
    public long getAreaId()
    {
        return mAreaId;
    }
    
    /**
     * 获取安装的组串数目
     * 
     * @return 安装的组串数目
     */
    public int getInstalledSubarrayNum()
    {
        return mInstalledSubarrayNum;
    }
    
    /**
     * 设置安装的组串数目
     * 
     * @param num 安装的组串数目
     */
    public void setInstalledSubarrayNum(int num)
    {
        this.mInstalledSubarrayNum = num;
    }
    
    /**
     * 获取规划的组串总数
     * 
     * @return 规划的组串总数
     */
    public int getPlanSubarryNum()
    {
        return mPlanSubarryNum;
    }
    
    /**
     * 设置规划的组串总数
     * 
     * @param num 规划的组串总数
     */
    public void setPlanSubarryNum(int num)
    {
        this.mPlanSubarryNum = num;
    }
    
    /**
     * 获取组串信息
     * 
     * @param subarryId 组串Id
     * @return 组串信息
     */
    public AssetSubarryInfo getAssetSubarryInfo(long subarryId)
    {
        // Starting from the subarray default means a missing array or an unmatched id still
        // returns a non-null record.
        AssetSubarryInfo info = AssetSubarryInfo.defaultInstance();
        if (mSubarryInfos == null)
        {
            return info;
        }
        // Linear scan that stops at the first element whose id matches, so with duplicate ids the
        // earlier element wins; a null element in the array throws here.
        for (AssetSubarryInfo subarryInfo : mSubarryInfos)
        {
            if (subarryInfo.mSubarryId == subarryId)
            {
                info = subarryInfo;
                Log.d(TAG, "Find SubarryInfo by id:" + subarryId);
                break;
            }
        }
        
        return info;
    }
    
    /**
     * 重新统计已安装的组串数量和规划总数
     */
    public void calcNumber()
    {
        // Both counts restart at zero, so a null array yields 0 planned and 0 installed instead of
        // keeping earlier values.
        mInstalledSubarrayNum = 0;
        mPlanSubarryNum = 0;
        
        if (mSubarryInfos != null)
        {
            // Every subarray in the array counts as planned. Example: three subarrays holding 0, 2
            // and 1 DAUs give a planned count of 3 and an installed count of 2.
            mPlanSubarryNum = mSubarryInfos.length;
            for (AssetSubarryInfo subarryInfo : mSubarryInfos)
            {
                // Each subarray recounts before being tested, so getInstalledDauNum below reads a
                // fresh value.
                subarryInfo.calcNumber();
                
                // 只要组串中装有DAU，记为已安装组串
                if (subarryInfo.getInstalledDauNum() >= 1)
                {
                    mInstalledSubarrayNum++;
                }
            }
        }
    }
    
    /**
     * 组串信息
     */
    private AssetSubarryInfo[] mSubarryInfos;
    
    @Override
    public String toString()
    {
        return "\n\t" + "AssetAreaInfo [mUpdataTime=" + mUpdataTime + ", mAreaName=" + mAreaName + ", mAreaId="
            + mAreaId + ", mInstalledSubarrayNum=" + mInstalledSubarrayNum + ", mPlanSubarryNum=" + mPlanSubarryNum
            + "," + "mSubarryInfos=" + Arrays.toString(mSubarryInfos) + "]";
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Long fields are folded to int by XOR of their high and low 32 bits, the same mixing
        // Long.hashCode uses.
        result = prime * result + (int)(mAreaId ^ (mAreaId >>> 32));
        result =
            prime * result
                + ((mAreaName == null) ? 0 : mAreaName.hashCode());
        result =
            prime * result
                + mInstalledSubarrayNum;
        result =
            prime
                * result
                + mPlanSubarryNum;
        // Arrays.hashCode hashes the subarray elements, matching the element-wise Arrays.equals in
        // equals, so equal areas get equal hashes.
        result = prime * result + Arrays.hashCode(mSubarryInfos);
        result = prime * result + (int)(mUpdataTime ^ (mUpdataTime >>> 32));
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an instance of a subclass never equals a plain
        // AssetAreaInfo.
        if (getClass() != obj.getClass())
            return false;
        AssetAreaInfo other = (AssetAreaInfo)obj;
        if (mAreaId != other.mAreaId)
            return false;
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
        // Because the counts and the array take part in equality, running calcNumber or replacing
        // the array can change whether two areas are equal.
        if (!Arrays.equals(mSubarryInfos, other.mSubarryInfos))
            return false;
        if (mUpdataTime != other.mUpdataTime)
            return false;
        return true;
    }
    
}
