/*
 * Holds one cabinet record as a numeric ID, a name and a parent ID string; equals and hashCode
 * both use only the ID and name and leave mParentId out. The string constants name the ID and name
 * keys, and the name constant doubles as the default instance's placeholder name.
 */
package com.altania.wapp.business.asset.assetall;

public class AssetPhoCabinetInfo {
    public static final String PHO_CABINET_ID = "phoCabinetId";

    public static final String PHO_CABINET_NAME = "phoCabinetName";

    private long mPhoCabinetID;

    private String mPhoCabinetName;

    public String mParentId;

    /*
     * 构造函数
     */
    public AssetPhoCabinetInfo(long phoCabinetID, String phoCabinetName, String parentId)
    {
        this.mPhoCabinetID = phoCabinetID;
        this.mPhoCabinetName = phoCabinetName;
        this.mParentId = parentId;
    }
    
    //获取默认实例
    public static AssetPhoCabinetInfo defaultInstance()
    {
        return new AssetPhoCabinetInfo(0, PHO_CABINET_NAME, "");
    }

    @Override
    public String toString() {
        return "AssetPhoCabinetInfo{" +
                "mPhoCabinetID=" + mPhoCabinetID +
                ", mPhoCabinetName='" + mPhoCabinetName + '\'' +
                ", mParentId=" + mParentId +
                '}';
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The long ID is folded to an int by XORing its high and low 32 bits, then mixed with the
        // name hash; for ID 5 and a null name the result is 31 * (31 * 1 + 5) + 0 = 1116.
        result = prime
                * result
                + (int) (mPhoCabinetID ^ (mPhoCabinetID >>> 32));
        result = prime * result
                + ((mPhoCabinetName == null) ? 0
                        : mPhoCabinetName.hashCode());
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
        AssetPhoCabinetInfo other = (AssetPhoCabinetInfo) obj;
        if (mPhoCabinetID != other.mPhoCabinetID)
            return false;
        if (mPhoCabinetName == null)
        {
            if (other.mPhoCabinetName != null)
                return false;
        }
        else
        {
            if (!mPhoCabinetName.equals(other.mPhoCabinetName))
                return false;
        }
        return true;
    }
}
