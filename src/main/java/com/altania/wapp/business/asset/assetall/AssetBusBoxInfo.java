/*
 * Holds a bus box's id, name and parent id in public fields, with a factory for a placeholder
 * record. Equality and hashing use the id and name, so the parent id never affects whether two
 * boxes match.
 */
package com.altania.wapp.business.asset.assetall;

public class AssetBusBoxInfo
{
    public static final String BUS_BOX_NAME = "busBoxName";
    
    public static final String BUS_BOX_ID = "busBoxId";
    
    public long mBusBoxID;
    
    public String mBusBoxName;
    
    public String mParentId;
    
    /**
     * Leaves the id at 0 and both strings null.
     */
    public AssetBusBoxInfo()
    {
        
    }

    /**
     * Sets all three fields as given.
     */
    public AssetBusBoxInfo(long busBoxID, String busBoxName, String parentId)
    {
        this.mBusBoxID = busBoxID;
        this.mBusBoxName = busBoxName;
        this.mParentId = parentId;
    }
    
    /**
     * 创建默认实例.
     */
    public static AssetBusBoxInfo defaultInstance()
    {
        // Placeholder with id 0, the name-key constant as its name, and an empty parent id.
        return new AssetBusBoxInfo(0, BUS_BOX_NAME, "");
    }
    
    @Override
    public String toString()
    {
        return "AssetBusBoxInfo{" + "mBusBoxID=" + mBusBoxID + ", mBusBoxName='" + mBusBoxName + '\'' + ", mParentId="
            + mParentId + '}';
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // XOR of the id's high and low 32-bit halves, matching Long.hashCode.
        result = prime * result + (int)(mBusBoxID ^ (mBusBoxID >>> 32));
        result = prime * result + ((mBusBoxName == null) ? 0 : mBusBoxName.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so subclasses never compare equal to this type.
        if (getClass() != obj.getClass())
            return false;
        AssetBusBoxInfo other = (AssetBusBoxInfo)obj;
        if (mBusBoxID != other.mBusBoxID)
            return false;
        // Two null names count as equal.
        if (mBusBoxName == null)
        {
            if (other.mBusBoxName != null)
                return false;
        }
        else if (!mBusBoxName.equals(other.mBusBoxName))
            return false;
        return true;
    }
    
}
