/*
 * Holds one power quality device as a numeric ID, a name and a parent ID string, and treats two
 * devices as equal when their ID and name match, ignoring the parent. hashCode uses the same two
 * fields, so it stays consistent with equals. The key constants name the ID and name fields, and
 * the name constant is reused as the default instance's name.
 */
package com.altania.wapp.business.asset.assetall;

public class AssetPowerQualityDevInfo {
    
    public static final String POWER_QUALITY_DEV_ID = "powerQualityDevId";

    public static final String POWER_QUALITY_DEV_NAME = "powerQualityDevName";

    private long mPowerQualityDevID;

    private String mPowerQualityDevName;

    public String mParentId;

    /*
     * 构造函数
     */
    public AssetPowerQualityDevInfo(long powerQualityDevID, String powerQualityDevName, String parentId)
    {
        this.mPowerQualityDevID = powerQualityDevID;
        this.mPowerQualityDevName = powerQualityDevName;
        this.mParentId = parentId;
    }

    //获取默认实例
    public static AssetPowerQualityDevInfo defaultInstance()
    {
        // The default has ID 0, the name key as its name and an empty parent.
        return new AssetPowerQualityDevInfo(0, POWER_QUALITY_DEV_NAME, "");
    }

    @Override
    public String toString() {
        return "AssetPowerQualityDevInfo{" +
                "mPowerQualityDevID=" + mPowerQualityDevID +
                ", mPowerQualityDevName='" + mPowerQualityDevName + '\'' +
                ", mParentId=" + mParentId +
                '}';
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folding XORs the high and low halves, so ID 1 and ID 4294967296 (1L << 32) give the same
        // hash, although equals still tells them apart.
        result = prime
                * result
                + (int) (mPowerQualityDevID ^ (mPowerQualityDevID >>> 32));
        result = prime * result
                + ((mPowerQualityDevName == null) ? 0
                        : mPowerQualityDevName.hashCode());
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
        AssetPowerQualityDevInfo other = (AssetPowerQualityDevInfo) obj;
        if (mPowerQualityDevID != other.mPowerQualityDevID)
            return false;
        if (mPowerQualityDevName == null)
        {
            if (other.mPowerQualityDevName != null)
                return false;
        }
        else
        {
            if (!mPowerQualityDevName.equals(other.mPowerQualityDevName))
                return false;
        }
        return true;
    }
}
