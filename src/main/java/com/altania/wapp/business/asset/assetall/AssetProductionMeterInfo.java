/*
 * Holds one production meter as a numeric ID, a name and a parent ID string, with equals and
 * hashCode based on the ID and name only, so meters that differ just in parent collapse together
 * in hash-based collections. The key constants name the ID and name fields, and the name constant
 * is reused as the default instance's placeholder name.
 */
package com.altania.wapp.business.asset.assetall;

public class AssetProductionMeterInfo {
    public static final String PRODUCTION_METER_ID = "productionMeterId";

    public static final String PRODUCTION_METER_NAME = "productionMeterName";

    private long mProductionMeterID;

    private String mProductionMeterName;

    public String mParentId;

    /*
     * 构造函数
     */
    public AssetProductionMeterInfo(long productionMeterID, String productionMeterName, String parentId)
    {
        this.mProductionMeterID = productionMeterID;
        this.mProductionMeterName = productionMeterName;
        this.mParentId = parentId;
    }
    
    //获取默认实例
    public static AssetProductionMeterInfo defaultInstance()
    {
        // The default has ID 0, the name key as its name and an empty parent.
        return new AssetProductionMeterInfo(0, PRODUCTION_METER_NAME, "");
    }

    @Override
    public String toString() {
        return "AssetProductionMeterInfo{" +
                "mProductionMeterID=" + mProductionMeterID +
                ", mProductionMeterName='" + mProductionMeterName + '\'' +
                ", mParentId=" + mParentId +
                '}';
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + (int) (mProductionMeterID ^ (mProductionMeterID >>> 32));
        result = prime * result
                + ((mProductionMeterName == null) ? 0
                        : mProductionMeterName.hashCode());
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
        AssetProductionMeterInfo other = (AssetProductionMeterInfo) obj;
        // The ID is compared first, so a mismatch returns false before the name is looked at. A
        // null name matches only another null name.
        if (mProductionMeterID != other.mProductionMeterID)
            return false;
        if (mProductionMeterName == null)
        {
            if (other.mProductionMeterName != null)
                return false;
        }
        else
        {
            if (!mProductionMeterName.equals(other.mProductionMeterName))
                return false;
        }
        return true;
    }
}
