/*
 * Holds an EMI's id, name and parent id, with a factory for a placeholder. The id and name are
 * fixed at construction and are the only fields used for equality and hashing.
 */
package com.altania.wapp.business.asset.assetall;

/**
 * EMI资产列表对应的实体数据.
 */
public class AssetEmiInfo
{
    public static final String EMI_NAME = "emiName";
    
    public static final String EMI_ID = "emiId";
    
    private long mEmiID;
    
    private String mEmiName;
    
    public String mParentId;
    
    /**
     * Every instance comes from this constructor, since there is no no-argument one.
     */
    public AssetEmiInfo(long emiID, String emiName, String parentId)
    {
        this.mEmiID = emiID;
        this.mEmiName = emiName;
        this.mParentId = parentId;
    }
    
    /**
     * 创建默认实例.
     */
    public static AssetEmiInfo defaultInstance()
    {
        // Placeholder with id 0, the name-key constant as its name, and an empty parent id.
        return new AssetEmiInfo(0, EMI_NAME, "");
    }
    
    @Override
    public String toString()
    {
        return "AssetEmiInfo{" + "mEmiID=" + mEmiID + ", mEmiName='" + mEmiName + '\'' + ", mParentId=" + mParentId
            + '}';
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Folds the long id into an int by XORing its two 32-bit halves.
        result = prime * result + (int)(mEmiID ^ (mEmiID >>> 32));
        result = prime * result + ((mEmiName == null) ? 0 : mEmiName.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class.
        if (getClass() != obj.getClass())
            return false;
        AssetEmiInfo other = (AssetEmiInfo)obj;
        if (mEmiID != other.mEmiID)
            return false;
        // Two null names are equal.
        if (mEmiName == null)
        {
            if (other.mEmiName != null)
                return false;
        }
        else if (!mEmiName.equals(other.mEmiName))
            return false;
        return true;
    }
    
}
