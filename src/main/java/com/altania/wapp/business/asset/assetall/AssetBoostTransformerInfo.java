/*
 * Holds a boost transformer's numeric id and name, plus a parent id, for the asset list. Id and
 * name are private and set only through the constructor, while the parent id is a public field.
 * Equality and hashing use only the id and name.
 */
package com.altania.wapp.business.asset.assetall;

/**
 * 升压变压器资产列表对应的实体数据.
 * 
 */
public class AssetBoostTransformerInfo
{
    public static final String BOOST_TRANSFORMER_NAME = "boostTransformerName";
    
    public static final String BOOST_TRANSFORMER_ID = "boostTransformerId";
    
    private long mBoostTransformerID;
    
    private String mBoostTransformerName;
    
    public String mParentId;
    
    public AssetBoostTransformerInfo(long boostTransformerID, String boostTransformerName, String parentId)
    {
        mBoostTransformerID = boostTransformerID;
        mBoostTransformerName = boostTransformerName;
        // Stored as given, including null; the parent id is never read by equals or hashCode.
        mParentId = parentId;
    }
    
    /**
     * 创建默认实例.
     */
    public static AssetBoostTransformerInfo defaultInstance()
    {
        // Placeholder that uses the name-key constant itself as the display name, with id 0.
        return new AssetBoostTransformerInfo(0, BOOST_TRANSFORMER_NAME, "");
    }
    
    @Override
    public String toString()
    {
        // The parent id is printed without quotes, unlike the name.
        return "AssetBoostTransformerInfo{" + "mBoostTransformerID=" + mBoostTransformerID
            + ", mBoostTransformerName='" + mBoostTransformerName + '\'' + ", mParentId=" + mParentId + '}';
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Same 64-bit fold as Long.hashCode: an id of 7 adds 7 after the multiply by 31.
        result = prime * result + (int)(mBoostTransformerID ^ (mBoostTransformerID >>> 32));
        result = prime * result + ((mBoostTransformerName == null) ? 0 : mBoostTransformerName.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses exact class comparison rather than instanceof, so only objects of this very class
        // can match.
        if (getClass() != obj.getClass())
            return false;
        AssetBoostTransformerInfo other = (AssetBoostTransformerInfo)obj;
        if (mBoostTransformerID != other.mBoostTransformerID)
            return false;
        // Two null names are equal; a null name against a non-null one is not.
        if (mBoostTransformerName == null)
        {
            if (other.mBoostTransformerName != null)
                return false;
        }
        else if (!mBoostTransformerName.equals(other.mBoostTransformerName))
            return false;
        return true;
    }
    
}
