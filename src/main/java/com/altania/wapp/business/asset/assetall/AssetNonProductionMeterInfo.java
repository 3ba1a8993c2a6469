/*
 * Holds one non-production meter as a numeric ID, a display name and a parent ID string, with
 * equality and hashing based on the ID and name only. Two instances that differ only in mParentId
 * compare equal and hash alike, so they collapse to one entry in hash-based sets and maps. The two
 * string constants give key names for the ID and name, and the name constant also serves as the
 * default instance's placeholder name.
 */
package com.altania.wapp.business.asset.assetall;

public class AssetNonProductionMeterInfo {
    public static final String NON_PRODUCTION_METER_ID = "nonProductionMeterId";

    public static final String NON_PRODUCTION_METER_NAME = "nonProductionMeterName";

    private long mNonProductionMeterID;

    private String mNonProductionMeterName;

    public String mParentId;

    /*
     * 构造函数
     */
    public AssetNonProductionMeterInfo(long nonProductionMeterID,
            String nonProductionMeterName, String parentId)
    {
        this.mNonProductionMeterID = nonProductionMeterID;
        this.mNonProductionMeterName = nonProductionMeterName;
        this.mParentId = parentId;
    }
    
    //获取默认实例
    public static AssetNonProductionMeterInfo defaultInstance()
    {
        // The placeholder has ID 0, the name key constant as its name and an empty parent ID, so
        // it equals any other instance built with ID 0 and that same name, whatever its parent.
        return new AssetNonProductionMeterInfo(0, NON_PRODUCTION_METER_NAME, "");
    }

    @Override
    public String toString() {
        return "AssetNonProductionMeterInfo{" +
                "mNonProductionMeterID=" + mNonProductionMeterID +
                ", mNonProductionMeterName='" + mNonProductionMeterName + '\'' +
                ", mParentId=" + mParentId +
                '}';
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + (int) (mNonProductionMeterID ^ (mNonProductionMeterID >>> 32));
        result = prime * result
                + ((mNonProductionMeterName == null) ? 0
                        : mNonProductionMeterName.hashCode());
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
        AssetNonProductionMeterInfo other = (AssetNonProductionMeterInfo) obj;
        if (mNonProductionMeterID != other.mNonProductionMeterID)
            return false;
        if (mNonProductionMeterName == null)
        {
            if (other.mNonProductionMeterName != null)
                return false;
        }
        else
        {
            if (!mNonProductionMeterName.equals(other.mNonProductionMeterName))
                return false;
        }
        return true;
    }
}
