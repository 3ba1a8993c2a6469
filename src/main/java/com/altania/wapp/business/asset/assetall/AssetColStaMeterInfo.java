/*
 * Holds one colStaMeter's id, name and parent id for the asset list. Id and name are private and
 * fixed at construction, while the parent id is public. Equality and hashing depend on the id and
 * name alone.
 */
package com.altania.wapp.business.asset.assetall;

/**
 * ColStaMeter资产列表对应的实体数据.
 */
public class AssetColStaMeterInfo
{
    public static final String COL_STA_METER_NAME = "colStaMeterName";
    
    public static final String COL_STA_METER_ID = "colStaMeterId";
    
    private long mColStaMeterID;
    
    private String mColStaMeterName;
    
    public String mParentId;
    
    /**
     * With no no-argument constructor, every instance comes from here or from defaultInstance.
     */
    public AssetColStaMeterInfo(long colStaMeterID, String colStaMeterName, String parentId)
    {
        this.mColStaMeterID = colStaMeterID;
        this.mColStaMeterName = colStaMeterName;
        this.mParentId = parentId;
    }
    
    /**
     * 创建默认实例.
     */
    public static AssetColStaMeterInfo defaultInstance()
    {
        // Placeholder with id 0, the name-key constant as its name, and an empty parent id.
        return new AssetColStaMeterInfo(0, COL_STA_METER_NAME, "");
    }
    
    @Override
    public String toString()
    {
        // The name is quoted and the parent id is not; both print null when absent.
        return "AssetColStaMeterInfo{" + "mColStaMeterID=" + mColStaMeterID + ", mColStaMeterName='"
            + mColStaMeterName + '\'' + ", mParentId=" + mParentId + '}';
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // For id 3 and a null name, the result runs 31+3=34, then 34*31+0=1054.
        result = prime * result + (int)(mColStaMeterID ^ (mColStaMeterID >>> 32));
        result = prime * result + ((mColStaMeterName == null) ? 0 : mColStaMeterName.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class check keeps equals symmetric with any subclass.
        if (getClass() != obj.getClass())
            return false;
        AssetColStaMeterInfo other = (AssetColStaMeterInfo)obj;
        if (mColStaMeterID != other.mColStaMeterID)
            return false;
        // Null names on both sides are equal; a null against a non-null name is not.
        if (mColStaMeterName == null)
        {
            if (other.mColStaMeterName != null)
                return false;
        }
        else if (!mColStaMeterName.equals(other.mColStaMeterName))
            return false;
        return true;
    }
    
}
