/*
 * Holds a combiner box's id, name and parent id in public fields. The id and name can also be read
 * and changed through the getters and setters. Equality and hashing use only the id and name, so
 * changing either of them changes how the object matches in hash collections.
 */
package com.altania.wapp.business.asset.assetall;

/**
 * 汇流箱资产数据.
 * 
 */
public class AssetCombineInfo
{
    public static final String COMBINERBOX_NAME = "combinerBoxName";
    
    public static final String COMBINERBOX_ID = "combinerBoxId";
    
    public long mCombinerBoxID;
    
    public String mCombinerBoxName;
    
    public String mParentId;
    
    /**
     * Leaves the id at 0 and the name and parent id null.
     */
    public AssetCombineInfo()
    {
        
    }
    
    /**
     * The parent id is not set here and stays null until assigned directly.
     */
    public AssetCombineInfo(long combinerBoxBoxID, String combinerBoxName)
    {
        this.mCombinerBoxID = combinerBoxBoxID;
        this.mCombinerBoxName = combinerBoxName;
    }
    
    /**
     * 创建默认实例.
     */
    public static AssetCombineInfo defaultInstance()
    {
        // Placeholder with id 0, the name-key constant as its name, and a null parent id.
        return new AssetCombineInfo(0, COMBINERBOX_NAME);
    }
    
    /**
     * Func Desc 获取汇流箱ID.
     */
    public long getCombinerBoxID()
    {
        return mCombinerBoxID;
    }
    
    /**
     * Func Desc 设置汇流箱ID.
     * 
     * @param combinerBoxID 汇流箱ID
     */
    public void setCombinerBoxID(long combinerBoxID)
    {
        // Changing the id or name while the object is a HashSet element or HashMap key moves its
        // hash, so lookups for it then miss.
        this.mCombinerBoxID = combinerBoxID;
    }
    
    /**
     * Func Desc 获取汇流箱名称.
     */
    public String getCombinerBoxName()
    {
        return mCombinerBoxName;
    }
    
    /**
     * Func Desc 设置汇流箱名称.
     * 
     * @param combinerBoxName 汇流箱名称
     */
    public void setCombinerBoxName(String combinerBoxName)
    {
        // Accepts null, which equals and hashCode both handle.
        this.mCombinerBoxName = combinerBoxName;
    }
    
    @Override
    public String toString()
    {
        // A null parent id prints as the text null between quotes.
        return "AssetCombineInfo{" + "mCombinerBoxID=" + mCombinerBoxID + ", mCombinerBoxName='" + mCombinerBoxName
            + '\'' + ", mParentId='" + mParentId + '\'' + '}';
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id like Long.hashCode; for example, id 2 with a null name gives
        // (31+2)*31 = 1023.
        result = prime * result + (int)(mCombinerBoxID ^ (mCombinerBoxID >>> 32));
        result = prime * result + ((mCombinerBoxName == null) ? 0 : mCombinerBoxName.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so only AssetCombineInfo objects themselves can be equal.
        if (getClass() != obj.getClass())
            return false;
        AssetCombineInfo other = (AssetCombineInfo)obj;
        if (mCombinerBoxID != other.mCombinerBoxID)
            return false;
        // Null-safe name comparison that mirrors the null-to-0 rule in hashCode.
        if (mCombinerBoxName == null)
        {
            if (other.mCombinerBoxName != null)
                return false;
        }
        else if (!mCombinerBoxName.equals(other.mCombinerBoxName))
            return false;
        return true;
    }
    
}
