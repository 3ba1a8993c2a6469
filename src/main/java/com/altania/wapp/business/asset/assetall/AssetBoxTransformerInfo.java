/*
 * Holds a box transformer's id, name and parent id in public fields. An instance is created empty,
 * from an id and name, or as a placeholder through defaultInstance. Equality and hashing compare
 * the id and name only.
 */
package com.altania.wapp.business.asset.assetall;

public class AssetBoxTransformerInfo
{
    public static final String BOX_TRANSFORMER_NAME = "boxTransformerName";
    
    public static final String BOX_TRANSFORMER_ID = "boxTransformerId";
    
    public long mBoxTransformerID;
    
    public String mBoxTransformerName;
    
    public String mParentId;
    
    /**
     * Leaves the id at 0 and both strings null until the fields are assigned directly.
     */
    public AssetBoxTransformerInfo()
    {
        
    }
    
    /**
     * The parent id is not set here and stays null until assigned.
     */
    public AssetBoxTransformerInfo(long boxTransformerID, String boxTransformerName)
    {
        this.mBoxTransformerID = boxTransformerID;
        this.mBoxTransformerName = boxTransformerName;
    }
    
    /**
     * 创建默认实例.
     */
    public static AssetBoxTransformerInfo defaultInstance()
    {
        // Placeholder with id 0, the name-key constant as its name, and a null parent id.
        return new AssetBoxTransformerInfo(0, BOX_TRANSFORMER_NAME);
    }
    
    @Override
    public String toString()
    {
        // The parent id is printed unquoted, so a null parent shows as null.
        return "AssetBoxTransformerInfo{" + "mBoxTransformerID=" + mBoxTransformerID + ", mBoxTransformerName='"
            + mBoxTransformerName + '\'' + ", mParentId=" + mParentId + '}';
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Folds the long id into an int by XORing its two 32-bit halves, as Long.hashCode does.
        result = prime * result + (int)(mBoxTransformerID ^ (mBoxTransformerID >>> 32));
        result = prime * result + ((mBoxTransformerName == null) ? 0 : mBoxTransformerName.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AssetBoxTransformerInfo other = (AssetBoxTransformerInfo)obj;
        if (mBoxTransformerID != other.mBoxTransformerID)
            return false;
        // Null-safe name comparison: two nulls match, and one null against a non-null name does
        // not.
        if (mBoxTransformerName == null)
        {
            if (other.mBoxTransformerName != null)
                return false;
        }
        else if (!mBoxTransformerName.equals(other.mBoxTransformerName))
            return false;
        return true;
    }
    
}
